/*
 * Dialog fragment with an on-screen keypad for entering a whole-number count for a branch table,
 * which it hands to a listener. The caller sets the table with setData and the listener with
 * setCallback before the dialog is created. onCreateDialog then inflates the layout id given to
 * newInstance, and initView attaches one shared click listener to the keys and shows the table's
 * code and name. Each key press edits the strShow buffer, and changeShowEdit copies the buffer
 * into editTextAfter. The pay key checks that text, sends the count to the callback and removes
 * the fragment through onStop.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class BranchTableStartDialog extends DialogFragment {
	private OnClickBranchTableStartDialog callback;
	/**
	 * The object is cast straight to the listener interface, so passing anything that does not
	 * implement it throws ClassCastException here. The pay key calls this listener, so it must be
	 * set before a count is confirmed.
	 */
	public void setCallback(Object obj) { 
		callback = (OnClickBranchTableStartDialog) obj;
	}
	
	
	private float payNum;
	public interface OnClickBranchTableStartDialog {   
	    public void OnClickBranchTableStartDialogSure(int count);   
	} 

	/**
	 * Cleared in onStop and otherwise changed only through setShowState.
	 */
	private boolean showState;

	public boolean isShowState() {
		return showState;
	}

	public void setShowState(boolean showState) {
		this.showState = showState;
	}

	private View view;
	private OnFastPayDlgBtnClickListener btnClickListener;
	private TextView editShow;
	
	private TextView editShowName;
	
	private StringBuffer strShow;
	private HashMap<String, Double> hm;

	/**
	 * Title and layout id go into the fragment arguments so onCreateDialog can read them back,
	 * also when the fragment is recreated; resourceID picks the layout to inflate.
	 */
	public static BranchTableStartDialog newInstance(int title,int r_id,int showMode) {  
		BranchTableStartDialog frag = new BranchTableStartDialog();  
        Bundle args = new Bundle();  
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        
        frag.setArguments(args);  
        return frag;  
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		int r_id=getArguments().getInt("resourceID");
		view = View.inflate(getActivity(), r_id, null);
		Dialog dlg=new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        
        // The listener and the empty buffer are created before initView, because initView attaches
        // the listener and every key writes into the buffer.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        initView();
        return dlg;
	}
	@Override
	public void onStop() {
		// Besides the normal lifecycle call, the pay key calls this method directly to close the
		// dialog.
		showState = false;
		
		Log.i("", "---->tag" + getTag());  
		
		// The fragment looks itself up by its own tag and removes itself. commitAllowingStateLoss
		// lets the removal go through even after the activity has saved its state.
		Fragment prev = getActivity().getFragmentManager().findFragmentByTag(getTag());  
		getActivity().getFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();  
	    super.onStop();  
	}
	
	private void initView(){
		Button button0;
		Button button1;
		Button button2;
		Button button3;
		Button button4;
		Button button5;
		Button button6;
		Button button7;
		Button button8;
		Button button9;
		Button button_20, button_50, button_80;
		Button button00;
		Button buttonDel;
		Button buttonDot;
		Button buttonCancle;
		Button buttonPay;
		// This field holds the typed count, and the pay key validates this text rather than
		// strShow.
		editTextAfter=(EditText) view.findViewById(R.id.editText12);
		button0 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num0);
		button1 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num1);
		button2 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num2);
		button3 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num3);
		button4 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num4);
		button5 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num5);
		button6= (Button) view.findViewById(R.id.button_cashier_cashier_discount_num6);
		button7 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num7);
		button8 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num8);
		button9 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num9);
		button_20 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num20);
		button_50 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num50);
		button_80 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num80);
		button00 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);
		buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
		buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);
		
		buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
		buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
		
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
		button_20.setOnClickListener(btnClickListener);
		button_50.setOnClickListener(btnClickListener);
		button_80.setOnClickListener(btnClickListener);
		buttonDel.setOnClickListener(btnClickListener);
		buttonDot.setOnClickListener(btnClickListener);
		buttonCancle.setOnClickListener(btnClickListener);
		buttonPay.setOnClickListener(btnClickListener);
		
		editShow=(TextView) view.findViewById(R.id.edit_chashier_cashier_discount_show);
		editShowName=(TextView) view.findViewById(R.id.textView116);
		// branchTable must have been set through setData before the dialog is created, since its
		// code and name are read here.
		editShow.setText(branchTable.getCode());
		editShowName.setText(branchTable.getName());
	}

	/**
	 * Every key path ends here, so the field always shows exactly the buffer's contents.
	 */
	private void changeShowEdit(){
		editTextAfter.setText(""+strShow);
		
	}
	
	public class OnFastPayDlgBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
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
			case R.id.button_cashier_cashier_discount_num00:
				// Adds two digits at once, so "1" followed by this key gives "100".
				strShow.append("00");
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_del:
				// The length guard makes Del on an empty buffer a no-op instead of an out-of-range
				// delete; the field is refreshed either way.
				if (strShow.length()>0) {
					strShow.deleteCharAt(strShow.length()-1);
				}
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_dot:
				// A dot can be typed, but the pay check rejects any text containing one.
				strShow.append('.');
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_num10:
				strShow.delete(0, strShow.length());
				strShow.append(10);
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_num20:
				// Preset keys replace the whole buffer instead of appending, so "7" followed by
				// the 50 key gives "50".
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
				
			case R.id.button_cashier_cashier_discount_cancle:
				if (strShow.length()>0) {
					// A fresh empty buffer replaces the old one, and the refresh below then clears
					// the field.
					strShow=new StringBuffer("");
				}
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_pay:
				// The dot test runs before either parse, so the float parses only see digit
				// strings. "00" parses to 0 and is rejected, "150" is rejected, and "0050" passes
				// as 50. Integer.parseInt is therefore reached only for values from 1 to 100.
				Log.i("test", "----> 确定");
				// only whole numbers from 1 to 100 are accepted
				if (editTextAfter.getText().toString().length()<1
						|| editTextAfter.getText().toString().contains(".")
						||Float.parseFloat(editTextAfter.getText().toString())==0
						||Float.parseFloat(editTextAfter.getText().toString()) > 100) {
					// On bad input the toast is shown and the dialog stays open with the buffer
					// unchanged.
					Toast.makeText(getActivity(), "人数输入不正确,请重新输入", Toast.LENGTH_SHORT).show();
					break;
				}
				callback.OnClickBranchTableStartDialogSure(Integer.parseInt(editTextAfter.getText().toString()));
				
				// The callback runs first, then the fragment removes itself.
				onStop();
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Gravity is set in onResume because the dialog's window exists by then; it places the
		// dialog at the bottom-right.
		getDialog().getWindow().setGravity(Gravity.RIGHT|Gravity.BOTTOM);	
	}

	
	BranchTable branchTable;
	public void setData(BranchTable branchTable) {
		this.branchTable=branchTable;
		
	}
	
	/**
	 * The value under "discount" is editShow's text, which initView set to the table code. It is
	 * only available after onCreateDialog has run.
	 */
	public HashMap<String, String> getData(){
		HashMap<String, String> hm=new HashMap<String, String>();
		hm.put("discount", editShow.getText().toString());
		return hm;
	}
	
	EditText editTextAfter;
}
