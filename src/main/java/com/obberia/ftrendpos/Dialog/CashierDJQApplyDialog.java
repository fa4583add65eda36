/*
 * A dialog fragment that reads a voucher code, either from Enter-terminated key events on the code
 * field or from an on-screen digit keypad, and validates it on a background thread. When type is 0
 * it calls PosApi.validateDJQ and reads a JSON reply. Any other type calls MiyaHelper.applyMiyaQ
 * and reads a result map. On success it switches to the UI thread, passes the deduction amount to
 * the callback and dismisses. The discount path reads and updates the shared MyResManager cashing
 * message.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.ftrendpos.Entity.NetPaymentOper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.MiyaHelper;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.Map;

import org.json.JSONObject;

public class CashierDJQApplyDialog extends DialogFragment {
    private View view;
    private StringBuffer strShow;
    private  OnFastPayDlgBtnClickListener btnClickListener;
    private OnClickCashierDJQApplyDialog callback;
    private int type = 0; //0是代金券，其他为米雅券
    EditText et_code;
    private NetPaymentOper netPaymentOper;
    ProgressDialog pd;
    /**
     * Guards only the face-value path, so a second successful validation in the same dialog does
     * not report the amount twice. It is reset each time the dialog is created.
     */
    private boolean applied;
    
    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Casts the argument, so an object that does not implement the callback interface throws
	 * ClassCastException here.
	 */
	public void setCallback(Object object) {
        this.callback = (OnClickCashierDJQApplyDialog) object;
    }
    
    public static CashierDJQApplyDialog newInstance() {
    	CashierDJQApplyDialog frag = new CashierDJQApplyDialog();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.dialog_cashier_djq_apply, null);	
		Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
		dlg.setContentView(view);
		btnClickListener = new OnFastPayDlgBtnClickListener();
		strShow = new StringBuffer("");
		applied = false;
		initView();
		return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Removes the fragment registered under this dialog's tag, if it is still present, with
     * commitAllowingStateLoss, so the removal does not throw after state has been saved.
     */
    @Override
    public void onStop(){
    	Log.i("", "---->tag"+getTag());
		Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
		if (fragment != null) {
			getActivity().getFragmentManager()
			.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
    	super.onStop();
    }
          
    private void initView() {
    	et_code = (EditText) view.findViewById(R.id.et_code);
    	View.OnKeyListener onKey = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // Only the key-down of Enter triggers validation. Returning true consumes it, so
				 // a scanner's Enter does not also reach the field's default handling.
				 if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER 
						 && event.getAction() == KeyEvent.ACTION_DOWN){
					 validateDJQ(et_code.getText().toString());
					 et_code.requestFocus();
					 return true;
				 }
				 return false;
			}
		};
		et_code.setOnKeyListener(onKey);
		// TYPE_NULL suppresses the soft keyboard, so text arrives only from hardware key events or
		// the keypad below.
		et_code.setInputType(InputType.TYPE_NULL);
		et_code.requestFocus();
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validateDJQ(et_code.getText().toString());
			}
		});
		Button btn_cancel= (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss() still leads to onStop, which removes the fragment by tag.
				dismiss();
			}
		});
    	//数字键盘
    	Button button0 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num0);
    	Button button1 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num1);
    	Button button2 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num2);
    	Button button3 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num3);
    	Button button4 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num4);
    	Button button5 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num5);
    	Button button6 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num6);
    	Button button7 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num7);
    	Button button8 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num8);
    	Button button9 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num9);
    	Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
    	
        //为按钮设置点击监听
    	button0.setOnClickListener(btnClickListener);
    	button1.setOnClickListener(btnClickListener);
    	button2.setOnClickListener(btnClickListener);
    	button3.setOnClickListener(btnClickListener);
    	button4.setOnClickListener(btnClickListener);
    	button5.setOnClickListener(btnClickListener);
    	button6.setOnClickListener(btnClickListener);
    	button7.setOnClickListener(btnClickListener);
    	button8.setOnClickListener(btnClickListener);
    	button9.setOnClickListener(btnClickListener);
    	buttonDel.setOnClickListener(btnClickListener);
    }
   
  
    /**
     * Starts a new worker thread on every call, so several quick submissions can run in parallel.
     * Results reach the callback only through runOnUiThread, and each path dismisses only on
     * success.
     */
    void validateDJQ(final String code){
    	if(type == 0){
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject jsonObject=null;
					try {
						// The network call runs on this worker thread; only the callback and
						// dismiss are moved to the UI thread.
						String result = PosApi.validateDJQ(code);
						jsonObject = new JSONObject(result);
						if(jsonObject.getBoolean("isSuccess")){
							// A missing faceValue gives 0. A missing discount gives 100, so the
							// reply is then treated as a plain face-value voucher.
							final float face_value = (float) jsonObject.getJSONObject("data").optDouble("faceValue",0);
							final int discount = jsonObject.getJSONObject("data").optInt("discount",100);
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									//discount为100时按面值抵扣，否则按折扣计算抵扣金额
									if (discount == 100){
										if (applied) return;
										applied = true;
										callback.OnClickCashierDJQApplyDialogSure(face_value);
									}else{
										// The isUsedDiscount flag on the shared cashing message
										// lets only one discount-type voucher apply per
										// transaction. It is set after the callback below.
										if (MyResManager.getInstance().theCashingMessage.isUsedDiscount == 1){
											ContextUtil.showUIAlertNormal("该笔单据已经使用了折扣券,不能继续使用", getActivity());
											return;
								    	}
										// The deduction is what the discount takes off. Example:
										// realPrice 80 and discount 85 gives 80 - 80*85*0.01,
										// about 12. That value goes through ContextUtil.toTwoFloat
										// as a string and is parsed back into a float.
										callback.OnClickCashierDJQApplyDialogSure
											(Float.parseFloat(ContextUtil.toTwoFloat(""+
														(MyResManager.getInstance().theCashingMessage.realPrice -
														MyResManager.getInstance().theCashingMessage.realPrice
														*discount*0.01 ))));
										MyResManager.getInstance().theCashingMessage.isUsedDiscount = 1;
									}
									
									dismiss();
								}
							});
						}else{
							// Failure alerts are shown from the worker thread through
							// ContextUtil.showUIAlertNormal, and the dialog stays open for another
							// try.
							ContextUtil.showUIAlertNormal("验证失败,原因:" + jsonObject.getString("message"), getActivity());
						}
					} catch (Exception e) {
						ContextUtil.showUIAlertNormal("验证失败,原因:"+e.getMessage(), getActivity());
						LogHandler.getInstance().saveLogInfo2File("卡券验证异常:"+e.getMessage()+","+jsonObject);
						e.printStackTrace();
					}
				}
			}).start();
    	}else{
    		
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					Map resultMap=null;
					try {
						
						// Map-based result; only RETCODE "00" counts as success.
						resultMap = MiyaHelper.applyMiyaQ(code);
						String ret_code = (String) resultMap.get("RETCODE");
						if(ret_code!=null&&ret_code.equals("00")){
							final Map finalResultMap = resultMap;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String F2 = (String) finalResultMap.get("F2");
									// Drops the first character and keeps the text up to the first
									// "|", then divides it by 100. Example: "X1500|..." gives
									// "1500" and an amount of 15.
									F2 = F2.substring(1,F2.indexOf("|"));
									float subCount = Float.parseFloat(ContextUtil.toTwoFloat(""+Float.parseFloat(F2)/100));
									callback.OnClickCashierDJQApplyDialogSure(subCount);
									dismiss();
								}
							});
						}else{
							// Shows F1 followed by RETMSG. The text is blanked only when that
							// combined string is exactly "null".
							String res = (String) resultMap.get("F1")+(String) resultMap.get("RETMSG");
							ContextUtil.showUIAlertNormal("验证失败,原因:"+(res==null||res.equals("null")?"":res), getActivity());
						}
						
					} catch (Exception e) {
						// Uses the exception message when it is present and not the text "null";
						// otherwise it shows fixed timeout wording. The log line includes whatever
						// result map was received.
						ContextUtil.showUIAlertNormal("验证失败,可能是网络超时原因:"+(e.getMessage()!=null&&!e.getMessage().equals("null")?e.getMessage():"网络超时"), getActivity());
						LogHandler.getInstance().saveLogInfo2File("卡券验证异常:"+e.getMessage()+resultMap);
						e.printStackTrace();
					}
				}
			}).start();
    	}
    }
    /**
     * Expects what 0 to clear the code field, and what 1 to carry a Float in obj, which is
     * reported through the callback before the dialog is dismissed.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 0:
				et_code.setText("");
				break;
			case 1:
				callback.OnClickCashierDJQApplyDialogSure((Float)msg.obj);
				dismiss();
				break;
			default:
				break;
			}
    	};
    };
    
    /**
     * Replaces the whole field with the keypad buffer, so pressing a keypad key after a scan
     * discards the scanned text.
     */
    private void changeShowEdit(){
    	et_code.setText(""+strShow.toString());
    }
	class OnFastPayDlgBtnClickListener implements android.view.View.OnClickListener{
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
			// Deleting on an empty buffer leaves it empty, but the field is still rewritten from
			// the buffer.
			case R.id.button_cashier_cashier_discount_del:
				if (strShow.length() > 0){
					strShow.deleteCharAt(strShow.length() - 1);
				}
				changeShowEdit();
				break;
	
			default:
				break;
			}
		}
	}
	//回调接口
	public interface OnClickCashierDJQApplyDialog{
	    /**
	     * Receives the deduction amount, either a face value, a computed discount amount or the
	     * amount parsed from F2.
	     */
	    void OnClickCashierDJQApplyDialogSure(float sumCount);
	    //对外提供一个折扣的设置接口
	    void OnClickCashierDJQApplyDiscountDialogSure(int discount);
	}
	
}
