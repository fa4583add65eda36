/*
 * A numeric keypad dialog for entering a discount amount against the current sale's realPrice,
 * held in MyResManager. Each key press edits strShow, and changeShowEdit parses it into payNum and
 * writes that to editShow. A text watcher on editShow then checks the value against realPrice and
 * a five-character limit, and shows the amount after the discount. Confirm checks the value again,
 * including the current user's discount_amount, passes it to the callback and calls onStop, which
 * removes this fragment by its tag. setCallback must be called before cancel or confirm is
 * pressed, because both call the callback directly.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.HashMap;

/**
 * 页面功能:优惠金额的dialog
 */
public class CashierMainYouhuiDialog extends DialogFragment {

	private OnClickCashierMainYouhuiDialog    callback;
	
	/**
	 * Set to false in onStop. Outside code can read and set it through the accessors below.
	 */
	private boolean showState = false;
	
	public void setCallback(Object s) {
		// The cast means the object passed must implement OnClickCashierMainYouhuiDialog, or a
		// ClassCastException is thrown here.
		callback = (OnClickCashierMainYouhuiDialog) s;
	}
	
	public boolean isShowState() {
		return showState;
	}

	public void setShowState(boolean showState) {
		this.showState = showState;
	}


	private StringBuffer strShow;/** 输入的金额的字符串 */
	private OnFastPayDlgBtnClickListener btnClickListener;/** 按钮的点击事件监听 */

	private HashMap<String, Double> hm;

	private EditText editShow;// 输入金额的显示
	EditText			editTextAfter;/** 优惠后 */
	/**
	 * The last value parsed from strShow. It falls back to 0 when strShow cannot be parsed.
	 */
	private float payNum;/** 根据strShow改变后的输入的钱的数目转化为float类型 */
	private float change;

	private View view;

	private int haveChooseListPosition;

	public CashierMainYouhuiDialog() {
	}

	/**
	 * @param r_id
	 *            对话框的布局id
	 */
	// 创建一个新的实例的时候，使用下面的方法来穿件新的实例，用来传递数据
	public static CashierMainYouhuiDialog newInstance(int title, int r_id, int showMode) {
		// onCreateDialog reads the "title" and "resourceID" keys, so instances must be built here.
		// showMode is not stored in the arguments.
		CashierMainYouhuiDialog frag = new CashierMainYouhuiDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", r_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		int r_id = getArguments().getInt("resourceID");
		view = View.inflate(getActivity(), r_id, null);
		Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
		dlg.setContentView(view);
		btnClickListener = new OnFastPayDlgBtnClickListener();
		// Starts at "0", so the first digit pressed gives "07", which parses to 7.0.
		strShow = new StringBuffer("0");
		initView();
		return dlg;
	}

	@Override
	public void onStop() {
		//当这个dialogFragment消失的时候，将里面的裁减掉
		showState=false;
		Log.i("","---->tag"+getTag());
		// The fragment is looked up by its own tag. commitAllowingStateLoss lets the removal go
		// through even after the activity has saved its state. Confirm also reaches this by
		// calling onStop directly.
		Fragment fragment= getActivity().getFragmentManager().findFragmentByTag(getTag());
		getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		super.onStop();
	}

	/**
	 * 初始化这个view上的控件
	 */
	private void initView() {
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
		Button button = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num20);
		Button button10 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num50);
		Button button11 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num80);
		Button button00 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);
		Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
		Button buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);
		Button buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
		Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
		editTextAfter= (android.widget.EditText) view.findViewById(R.id.editText12);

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
		button00.setOnClickListener(btnClickListener);
		button.setOnClickListener(btnClickListener);
		button10.setOnClickListener(btnClickListener);
		button11.setOnClickListener(btnClickListener);
		buttonDel.setOnClickListener(btnClickListener);
		buttonDot.setOnClickListener(btnClickListener);
		buttonCancle.setOnClickListener(btnClickListener);
		buttonPay.setOnClickListener(btnClickListener);

		editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
		// The text is cleared before the watcher is attached, so this empty string is never parsed
		// by onTextChanged.
		editShow.setText("");

		editShow.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// This runs on every change to editShow, including those from changeShowEdit.
				// setText("0") below re-enters the watcher with "0", which writes a computed
				// amount first. The warning set just after then replaces it.
				if (Float.valueOf(editShow.getText().toString())-MyResManager.getInstance().theCashingMessage.realPrice>0){
					editShow.setText("0");
					strShow=new StringBuffer("0");
					editTextAfter.setText("输入数额大于应收金额，请检查");
				}else if (editShow.getText().toString().length()>5){
					editShow.setText("0");
					strShow=new StringBuffer("0");
					editTextAfter.setText("数额太大，请检查后再试");
				}else
				{
					// allReduce gets the full price and the price minus the entry. A result of -1
					// falls back to plain subtraction: with realPrice 100 and entry "20.0", the
					// field shows toTwoFloat of "80.0".
					float v = new CashierFunc(getActivity()).allReduce(getActivity(), MyResManager.getInstance().theCashingMessage.realPrice, MyResManager.getInstance().theCashingMessage.realPrice - Float.valueOf(editShow.getText().toString()), 0);
					if (v==-1){
						editTextAfter.setText(ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.realPrice-Float.valueOf(editShow.getText().toString()))));
					}else
					{
						editTextAfter.setText(ContextUtil.toTwoFloat(""+v));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 改变显示的edittext的值
	 */
	private void changeShowEdit() {
		try {
			// An empty or malformed buffer makes parseFloat throw. For example, deleting the only
			// digit leaves "", and pressing dot twice gives "12..". In both cases the buffer is
			// cleared and 0.0 is shown with a toast.
			payNum=Float.parseFloat(strShow.toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
			if(strShow.length() > 0){
				strShow.delete(0, strShow.length());
			}
			payNum = 0;
		}
		// Writing the text always triggers the watcher's range checks on editShow.
		editShow.setText(payNum+"");
	}


	/**
	 * 按钮的事件监听
	 *
	 */
	public class OnFastPayDlgBtnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.button_cashier_cashier_discount_num10:
					strShow.delete(0, strShow.length());// 快捷金额：清除原来的输入，直接使用该金额
					strShow.append(10);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num20:
					strShow.delete(0, strShow.length());// 快捷金额：清除原来的输入，直接使用该金额
					strShow.append(20);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num50:
					strShow.delete(0, strShow.length());// 快捷金额：清除原来的输入，直接使用该金额
					strShow.append(50);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num80:
					strShow.delete(0, strShow.length());// 快捷金额：清除原来的输入，直接使用该金额
					strShow.append(80);
					changeShowEdit();
					break;
				// Digit keys append to whatever is already entered: "12" followed by 7 becomes
				// "127", shown as 127.0.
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
				case R.id.button_cashier_cashier_discount_cancle:
					// Cancel reports a discount of 0 through the same callback. It does not close
					// the dialog itself.
					callback.OnClickCashierMainYouhuiDialogSure(0);
					break;
				case R.id.button_cashier_cashier_discount_del:
					// The length guard stops deleteCharAt from throwing on an empty buffer. The
					// empty buffer is then handled by the parse fallback.
					if (strShow.length() > 0) {
						strShow.deleteCharAt(strShow.length() - 1);
					}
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
				case R.id.button_cashier_cashier_discount_dot:
					// A trailing dot still parses: "12." gives 12.0.
					strShow.append('.');
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num0:
					strShow.append(0);
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_num00:
					strShow.append("00");
					changeShowEdit();
					break;
				case R.id.button_cashier_cashier_discount_pay:
					Log.i("test", "----> 确定");
					// These checks repeat the watcher's price check and add the per-user limit.
					// The first failing check shows its toast and keeps the dialog open.
					if (editShow.getText().toString().length() <1) {
						Toast.makeText(getActivity(), "优惠金额为空,请重新输入", Toast.LENGTH_SHORT).show();
					}else  if (Float.valueOf(editShow.getText().toString())-MyResManager.getInstance().theCashingMessage.realPrice>0){
						Toast.makeText(getActivity(), "优惠的金额大于总金额,请重新输入", Toast.LENGTH_SHORT).show();
					}else if(Float.valueOf(editShow.getText().toString())>MyResManager.getInstance().nowUser.getDiscount_amount()){
						Toast.makeText(getActivity(), "当前用户最多可优惠"+MyResManager.getInstance().nowUser.getDiscount_amount()+",请重新输入", Toast.LENGTH_SHORT).show();
					}else
					{
						// The text is re-parsed from editShow rather than read from payNum, so
						// what is sent always matches what the cashier sees.
						float discount=Float.parseFloat(editShow.getText().toString());
						callback.OnClickCashierMainYouhuiDialogSure(discount);
						// The dialog is closed only after the callback has received the amount.
						onStop();
					}

					break;
				default:
					break;
			}
		}
	}

	/**
	 * 设置数据
	 */
	public void setData() {
	}

	/**
	 * 获取数据
	 */
	public HashMap<String, String> getData() {
		HashMap<String, String> hm = new HashMap<>();
		// The value is the display text, for example "20.0". This needs onCreateDialog to have
		// run, because editShow is only set in initView.
		hm.put("discount", editShow.getText().toString());
		return hm;
	}



	/** 回调的接口 */
	public interface OnClickCashierMainYouhuiDialog {
		/**
		 * Receives the confirmed discount from the confirm button, or 0 from cancel.
		 */
		public void OnClickCashierMainYouhuiDialogSure(float discount);

		public String getFragTag();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
