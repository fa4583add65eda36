/*
 * Runs a keypad dialog that pays a bill with a member's points. Digits build a member number, and
 * when it reaches 11 characters the member is looked up locally; if the cloud link is up, a
 * background thread logs in and fetches the remaining points from the server. The reply comes back
 * to mainCashHandler on the main thread, which fills the points field and the cash value at 100
 * points per yuan. The pay key compares that cash value with the bill amount set through
 * setShowMode and reports to the callback, either directly or after a UIAlertView. member_surplus
 * links these steps: edits that leave 11 or fewer characters clear it, and only a successful reply
 * sets it again.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

public class MemberIntegialPayDialog extends DialogFragment{

	/**
	 * Bill amount as text, set by setShowMode; the pay key parses it with Float.parseFloat, so it
	 * must hold a number.
	 */
	private String payMonety;
	
	TextView money;
	EditText member_edit_surplus;
	/**
	 * Shows the entered number; it is only refreshed while the entry has 11 or fewer characters.
	 */
	private EditText editShow;//显示的编号
	private View view;
	
	private OnClickMemberIntegialPayDialog callback;	//单击回调
	private OnFastPayDlgBtnClickListener btnClickListener;	//单击监听
	
	Handler mainCashHandler;
	/**
	 * Created on the main thread when a lookup starts, and dismissed by the handler or by the
	 * lookup thread when the query fails.
	 */
	ProgressDialog pd;	//查询会员信息时的进度框
	
	/**
	 * Points as text, or null while no points belong to the number shown; the pay key refuses to
	 * go on while it is null.
	 */
	private String member_surplus; //会员剩余积分
	
	
	/**
	 * Must be set before the pay key is used; the cast throws ClassCastException for an object
	 * that does not implement OnClickMemberIntegialPayDialog.
	 */
	public void setCallback(Object callback) {
		this.callback = (OnClickMemberIntegialPayDialog) callback;
	}
	/**
	 * Stores the bill amount in payMonety, a plain field rather than the arguments bundle.
	 */
	public void setShowMode(String showMode) {
		payMonety = showMode;
	}
	
	/**输入的会员号*/
	private StringBuffer strShow;
	private boolean showState;

	/**会员剩余积分*/
	float wallet_balance=0;
	
	/*
	 * 面向用户弹出的类
	 */
	public static MemberIntegialPayDialog newInstance(int title, int r_id, String showMode) {
		MemberIntegialPayDialog frag = new MemberIntegialPayDialog();
		
		// Only title and layout id go into the arguments; the amount lives in the field set here.
		frag.setShowMode(showMode);
		
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", r_id);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		getArguments().getInt("title");
		int r_id = getArguments().getInt("resourceID");
		
		view = View.inflate(getActivity(), r_id, null);
		
		Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
		dlg.setContentView(view);
		
		btnClickListener = new OnFastPayDlgBtnClickListener();
		
		// 输入的会员号
		strShow = new StringBuffer("");
		
		initView();
		
		// Created in onCreateDialog on the main thread so the lookup thread can post its reply
		// back; only messages with what == 1 are handled.
		mainCashHandler=new Handler(){
			
			public void handleMessage(Message msg) {
				
				
				if(msg.what==1){
					
					JSONObject json=(JSONObject) msg.obj;
					try {
						// Only a SUCCESS result updates the points; any other result just closes
						// the progress dialog, leaving member_surplus null so pay stays refused.
						if(json.getString("result").equals("SUCCESS")){
							
							JSONObject data=json.getJSONObject("data");
							wallet_balance=(float) data.getDouble("remainingScore");
							
							member_edit_surplus.setText(wallet_balance+"");
							// Example: a remainingScore of 2500 shows 2500.0 in the points field
							// and 可抵25.0元, since 100 points count as one yuan.
							money.setText("可抵"+(wallet_balance/100)+"元");
							member_surplus = wallet_balance+"";
						}
						if(pd!=null)pd.dismiss();
						
					} catch (JSONException e) {
						if(pd!=null)pd.dismiss();
						e.printStackTrace();
					}
					
				}
				
				
			}
			
		};
		
		return dlg;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window gets a fixed 500 by 600 pixels whatever the screen size.
		getDialog().getWindow().setLayout(500, 600);
	}
	
	@Override
	public void onStop() {
		showState = false;
		// The dialog closes itself by calling onStop, which removes this fragment itself: its tag
		// "" is shared with the alerts it opens, and a lookup by tag would remove the alert and
		// leave this dialog to be restored without its amount.
		getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		
		super.onStop();
	}
	
	/**
	 * 初始化一些view
	 */
	private void initView() {
		//显示编号要显示的 
		editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
		member_edit_surplus = (EditText) view.findViewById(R.id.etpassword2);
	
		money = (TextView) view.findViewById(R.id.textView103);
		
		//读取默认积分
		member_surplus = member_edit_surplus.getText().toString();
		
		// The layout's default text in the points field must parse as a float, or parseFloat
		// throws while the dialog is being created.
		money.setText("可抵"+(Float.parseFloat(member_surplus)/100)+"元");
		
		
		//数字按钮初始化操作
		Button button0 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num0);
		Button button01 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num1);
		Button button02 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num2);
		Button button03 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num3);
		Button button1 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num4);
		Button button12 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num5);
		Button button13 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num6);
		Button button2 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num7);
		Button button22 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num8);
		Button button23 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num9);
		Button button24 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);
		Button button26 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
		Button buttonCancel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
		Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
		
		// All keys share one listener, which dispatches on the view id.
		button0.setOnClickListener(btnClickListener);
		button01.setOnClickListener(btnClickListener);
		button02.setOnClickListener(btnClickListener);
		button03.setOnClickListener(btnClickListener);
		button1.setOnClickListener(btnClickListener);
		button12.setOnClickListener(btnClickListener);
		button13.setOnClickListener(btnClickListener);
		button2.setOnClickListener(btnClickListener);
		button22.setOnClickListener(btnClickListener);
		button23.setOnClickListener(btnClickListener);
		button24.setOnClickListener(btnClickListener);
		button26.setOnClickListener(btnClickListener);
		buttonCancel.setOnClickListener(btnClickListener);
		buttonPay.setOnClickListener(btnClickListener);
	}
	
	
	private void changeShowEdit() {
		Log.e("cz_pay", strShow.toString());
		// Points belong to the number shown; keys past the 11th leave it as it is.
		if(strShow.length() <= 11) member_surplus = null;
			
		if(strShow.length() < 11){//搜索会员号还没输入完整
			editShow.setText(strShow.toString());
		}else if(strShow.length() == 11){//搜索会员号输入完整
			editShow.setText(strShow.toString());
			// The local member record supplies the server id for the remote query; when there is
			// no match, only a toast is shown and no request is sent.
			Membership ms =new  CashierFunc(getActivity()).getMemberShipByCode(editShow.getText().toString());
			if(ms != null){//找到对应会员
				Membership m=new  CashierFunc(getActivity()).getMemberShipByCode(editShow.getText().toString());
				// The remote query runs only when cloudStaus is 1; otherwise a toast is shown and
				// the points stay null.
				if(MyResManager.getInstance().cloudStaus==1){
					pd=ProgressDialog.show(getActivity(), "提示","正在查询会员信息,请稍等……");
					Thread loginTread =new Thread(){
						@Override
						public void run() {
							try{
								//开始登录
								PosConfig.init( MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
								// Each query configures the API and logs in again with the stored
								// POS credentials before asking for the member by server id.
								PosApi.login( new  CashierFunc(getActivity()).getPosCode(),
										 new  CashierFunc(getActivity()).getPassword(),
										 new  CashierFunc(getActivity()).getTenant(),
										 new  CashierFunc(getActivity()).getBranch());
								
								// String.replace swaps every occurrence of null in the reply for
								// 0, so getDouble can read fields that came back as null.
								String result=PosApi.qryVipById(m.getServer_id()+"").replace("null", "0");
								
								Log.e("member_integral_result", result+"");
								JSONObject json_data;
								try {
									json_data = new JSONObject(result);
									Message msg=new Message();
									msg.what=1;
									msg.obj=json_data;
									// A reply that is not valid JSON sends no message; the
									// progress dialog is closed in the catch below.
									mainCashHandler.sendMessage(msg);
									
								} catch (JSONException e1) {
									if(pd!=null)pd.dismiss();
									e1.printStackTrace();
								}     
								
							}catch (Exception e) {
								// A failure in login or the query closes the progress dialog and
								// sends no message, so the points stay null.
								if(pd!=null)pd.dismiss();
								e.printStackTrace();
							}
							
						}
					};
					loginTread.start();
				
				}else{
					
					Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
				}
				
			}
			else{
				Toast.makeText(getActivity(), "会员编号不存在",Toast.LENGTH_SHORT).show();
			}
		}
		
	
	}
	
	public interface OnClickMemberIntegialPayDialog {
		public void OnClickMemberIntegialPayDialogSure(String sure, float needToPay);
	}
	
	/**
	 * dialog的监听事件
	 */
	public class OnFastPayDlgBtnClickListener implements Button.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.button_cashier_cashier_discount_num0:
				strShow.append(0);
				changeShowEdit();
				break;
				
				
			case R.id.button_cashier_cashier_discount_num1:
				strShow.append(1);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num2:
				strShow.append(2);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num3:
				strShow.append(3);
				changeShowEdit();
				break;
				
				
			case R.id.button_cashier_cashier_discount_num4:
				strShow.append(4);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num5:
				strShow.append(5);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num6:
				strShow.append(6);
				changeShowEdit();
				break;
				
				
			case R.id.button_cashier_cashier_discount_num7:
				strShow.append(7);
				changeShowEdit();
				break;
				
				
			case R.id.button_cashier_cashier_discount_num8:
				strShow.append(8);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num9:
				strShow.append(9);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_dot:
				strShow.append('.');
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num00:
				strShow.append("00");
				changeShowEdit();
				break;
				
				
			// Cancel clears the entry and closes the dialog without calling the callback.
			case R.id.button_cashier_cashier_discount_cancle:
				editShow.setText("");
				strShow = new StringBuffer();
				onStop();
				break; 
				
			case R.id.button_cashier_cashier_discount_pay://付款
				// Needs at least 11 characters on display and points from a SUCCESS reply for the
				// number shown.
				if(editShow.getText().toString() ==null || editShow.getText().toString().length() < 11 || member_surplus == null){
					Toast.makeText(getActivity(), "请输入正确的会员号", Toast.LENGTH_SHORT).show();
				}else{
					// Example: 2500 points and a bill of 20 give 25 >= 20, so the callback gets OK
					// and (25 - 20) * 100 = 500, the points left after paying.
					if(Float.parseFloat(member_surplus)/100 >= Float.parseFloat(payMonety)) {
						//积分可抵金额 >= 需付金额
						Log.e("111", "1111");
						callback.OnClickMemberIntegialPayDialogSure("OK", ((Float.parseFloat(member_surplus)/100) - (Float.parseFloat(payMonety)))*100);
						onStop();
					} else {
						// Reached only when the points fall short; with zero points no partial
						// payment is offered, and both buttons just close the alert and this
						// dialog.
						if(Float.parseFloat(member_surplus) == 0){//会员积分本来就是0
							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("会员支付","会员积分为0，请使用其他方式付款", "确定", "取消");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									builder.onStop();
									onStop();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									builder.onStop();
									onStop();
								}
							});
							builder.show(getFragmentManager(), "");
						} else {//会员积分存在,但是金额<需要支付的金额
							Log.e("222", "222");
							// Example: 1500 points on a bill of 20 gives 15 < 20; confirming
							// closes both dialogs and passes the points text and 0 to the
							// callback, while cancelling closes them with no callback.
							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("会员支付", "卡中积分不足，是否使用卡中余额支付该账单部分金额？", "确定", "取消");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									builder.onStop();
									onStop();
									callback.OnClickMemberIntegialPayDialogSure(member_surplus,0);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									MemberIntegialPayDialog.this.onStop();
									builder.onStop();
								}
							});
							builder.show(getFragmentManager(), "");
						}
					}
				}
				break; 
				
			case R.id.button_cashier_cashier_discount_del:
				// Delete on an empty entry changes nothing but still refreshes; dropping a
				// character from an 11-digit number clears the points, and typing back to 11 runs
				// a fresh lookup.
				if(strShow.length() > 0)
					strShow.deleteCharAt(strShow.length()-1);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num10:
				// These preset keys replace the whole entry with the preset digits instead of
				// appending to it.
				strShow.delete(0, strShow.length());
				strShow.append(10);
				changeShowEdit();
				break;
				
				
			case R.id.button_cashier_cashier_discount_num20:
				strShow.delete(0, strShow.length());
				strShow.append(20);
				changeShowEdit();
				break;
				
			case R.id.button_cashier_cashier_discount_num50:
				strShow.delete(0, strShow.length());
				strShow.append(50);
				changeShowEdit();
				break;
				
				
			case R.id.button_cashier_cashier_discount_num80:
				strShow.delete(0, strShow.length());
				strShow.append(80);
				changeShowEdit();
				break;
				
			default:
				break;
			}
			
		}
	
	}
	
}
