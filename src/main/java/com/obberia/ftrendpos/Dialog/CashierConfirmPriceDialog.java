/*
 * A dialog fragment that lets the cashier replace the price of one goods item using an on-screen
 * numeric keypad. setGoods must be called before the dialog is created, because initView reads the
 * goods name and prices straight away. Each key press edits the strShow buffer, which is copied
 * into editShow. The pay key parses the shown text, writes it into the goods object and hands that
 * same object to the callback. The dialog then tears itself down through onStop.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CashierConfirmPriceDialog extends DialogFragment {
	private static String TAG="CashierWeightGoods";
    private View view;
    private HashMap<String,Double> hm;
    private Goods goods;
    private EditText editShow;
    /**
     * Holds only what was typed on the keypad. It starts empty while editShow starts with the
     * current price, so the first key press replaces the displayed price instead of extending it.
     */
    private StringBuffer strShow;
    private  OnFastPayDlgBtnClickListener btnClickListener;
    TextView tv_stable;
    private OnClickCashierConfirmPriceDialog callback;
    private String phoneInput = "";
    
    private float weightFloat = 0;
    private String port  = "";
	private int bau = 0;
	private String getW="";
	private String defaultIndex = "";
	
	/**
	 * Reset to false in onStop; otherwise changed only through setShowState.
	 */
	private boolean showState;
    
    /**
     * Casts the argument, so an object that does not implement the callback interface throws
     * ClassCastException here rather than when the price is confirmed.
     */
    public void setCallback(Object object) {
        this.callback = (OnClickCashierConfirmPriceDialog) object;
    }
    
	public OnClickCashierConfirmPriceDialog getCallback() {
		return callback;
	}

	public void setCallback(OnClickCashierConfirmPriceDialog callback) {
		this.callback = callback;
	}
	
    public boolean isShowState() {
		return showState;
	}

	public void setShowState(boolean showState) {
		this.showState = showState;
	}
	public Goods getGoods() {
		return goods;
	}

	/**
	 * Must be set before the dialog is shown. The pay key changes this same instance in place, so
	 * the caller sees the new prices even through its own reference.
	 */
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	
    public static CashierConfirmPriceDialog newInstance() {
    	CashierConfirmPriceDialog frag = new CashierConfirmPriceDialog();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.dialog_cashier_confirmprice, null);	
		Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
		dlg.setContentView(view);
		tv_stable = (TextView) view.findViewById(R.id.tv_stable);

		btnClickListener = new OnFastPayDlgBtnClickListener();
		strShow = new StringBuffer("");
		initView();
		return dlg;
    }
    
    /**
     * Shared teardown for the cancel and pay keys, which call it directly. It resets the fields,
     * unregisters from EventBus when registered, and removes the fragment with
     * commitAllowingStateLoss so the removal does not throw after state has been saved.
     */
    @Override
    public void onStop(){
    	showState = false;
    	weightFloat = 0;
    	System.gc();
    	if (EventBus.getDefault().isRegistered(this)){
		       EventBus.getDefault().unregister(this);
		}
		getActivity().getFragmentManager()
				.beginTransaction().remove(this).commitAllowingStateLoss();
    	super.onStop();
    }
    
    private void initView() {
    	TextView textView = (TextView) view.findViewById(R.id.textView67);
    	textView.setText("价格确认:"+goods.getGoods_name());
    	
    	//数字键盘，整数+小数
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
    	Button buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);
    	Button buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
    	Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
    	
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
    	buttonDot.setOnClickListener(btnClickListener);
    	buttonCancle.setOnClickListener(btnClickListener);
    	buttonPay.setOnClickListener(btnClickListener);
    	
    	editShow = (EditText)view.findViewById(R.id.edit_chashier_cashier_discount_show);
    	
    	//什么情况下，显示新的值
    	if (goods.getOld_price() == 0){//没有修改过价格
    		editShow.setText(""+goods.getSale_price());
    	}else{//已修改过价格，显示原价
    		editShow.setText(""+goods.getOld_price());
    	}
    }
    
    /**
     * Copies the typed buffer into phoneInput and the edit field. If that throws, the buffer and
     * phoneInput are cleared and a toast is shown.
     */
    private void changeShowEdit(){
    	try {
    		phoneInput = strShow.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
			if (strShow.length() > 0){
				strShow.delete(0,strShow.length());
			}
			phoneInput = "";
		}
    	editShow.setText(""+phoneInput);
    }
	/**
	 * Keypad handler. Digits and the dot are appended without checks, so input like "1..2" is only
	 * rejected when pay parses it.
	 */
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
			case R.id.button_cashier_cashier_discount_dot:
				strShow.append('.');
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_cancle:
				// Cancel leaves goods untouched and closes the dialog through the same teardown.
				onStop();
				break;
			case R.id.button_cashier_cashier_discount_del:
				// Deleting on an empty buffer is a no-op, but the field is still refreshed to the
				// empty buffer.
				if (strShow.length() > 0){
					strShow.deleteCharAt(strShow.length() - 1);
				}
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_pay:
				// This checks the displayed text, not the buffer, so pressing pay without typing
				// confirms the price shown at opening.
				if (editShow.getText().toString().length() == 0){
					Toast.makeText(getActivity(), "长度不正确,请确认", Toast.LENGTH_LONG).show();
					break;
				}
				try {
					// Parsing happens before any goods field is written, so a parse failure leaves
					// goods unchanged. Example: typing 9, 9 shows "99", which sets sale price,
					// member price and member price 2 to 99.
					float input = Float.parseFloat(ContextUtil.toTwoFloat(editShow.getText().toString()));
					//第一次过来,先保存一下原价
					if (goods.getOld_price() == 0){
						goods.setOld_price(goods.getSale_price());
					}
					//相应将新的价格设置进goods当中
					goods.setSale_price(input);
					goods.setMem_price(input);
					goods.setMem_price2(input);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入不正确,请确认", Toast.LENGTH_LONG).show();
					break;
				}
				// The callback must have been set; it receives the same goods object given to
				// setGoods.
				callback.OnClickCashierConfirmPriceDialogSure(goods);
				editShow.setText("");
				onStop();
				
				break;
	
			default:
				break;
			}
		}
	}
	
	//回调接口
	public interface OnClickCashierConfirmPriceDialog{
	    void OnClickCashierConfirmPriceDialogSure(Goods goods);
	}
}
