/*
 * Shows a numeric keypad dialog for entering a member money amount and hands the amount to a
 * caller-supplied callback. Build it with newInstance so onCreateDialog can read the title and
 * layout ids, then register a callback with setCallback before the confirm button can be used.
 * Each keypad press edits the strShow buffer, and changeShowEdit parses it into memberMoneyInput
 * and mirrors it into the edit field. getData and the confirm button both read memberMoneyInput.
 * onStop, which the cancel button also calls, removes the fragment from its manager.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierMemberMoneyAddDialog extends DialogFragment {
	private View view;
	private OnFastPayDlgBtnClickListener btnClickListener;
	private TextView textView2;
	private EditText editShow;
	/**
	 * Raw characters keyed so far. It starts as "0" in onCreateDialog, so the first digit typed
	 * gives a value such as "03", which parses to 3.0.
	 */
	private StringBuffer strShow;
	private int nowSelectedIndex = 0;
	private HashMap<String, Double> hm;
	private boolean showState;
	/**
	 * Last value parsed from strShow. It starts at 50 to match the initial text, and falls back to
	 * 0 when parsing fails.
	 */
	private float memberMoneyInput;
	private OnClickCashierMemberMoneyAddDialog callback;

	/**
	 * The argument must implement OnClickCashierMemberMoneyAddDialog or the cast throws
	 * ClassCastException. It must be set before the confirm button is pressed, because the click
	 * handler calls it without a null check.
	 */
	public void setCallback(Object callback) {
		this.callback = (OnClickCashierMemberMoneyAddDialog) callback;
	}

	public boolean isShowState() {
		return showState;
	}

	public void setShowState(boolean showState) {
		this.showState = showState;
	}

	public interface OnClickCashierMemberMoneyAddDialog {
		void OnClickCashierMemberMoneyAddDialogSure(float money);
		String getFragTag();
	}

	/**
	 * Only the title and layout resource ids are stored in the arguments. onCreateDialog reads
	 * them back, so a dialog created without this factory has no arguments to read.
	 */
	public static CashierMemberMoneyAddDialog newInstance(int title,
			int r_id, int showMode) {
		CashierMemberMoneyAddDialog frag = new CashierMemberMoneyAddDialog();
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
		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg.setView(view);
		View titleView = View.inflate(getActivity(),
				R.layout.dialog_title_layout, null);
		TextView titleTextView = (TextView) titleView
				.findViewById(R.id.dialog_title_view);
		// The title is a string resource id, so the int overload of setText resolves it.
		titleTextView.setText(title);
		titleTextView.setTextSize(24);
		dlg.setCustomTitle(titleView);
		// The listener and buffer have to exist before initView, because initView attaches this
		// listener to every keypad button.
		btnClickListener = new OnFastPayDlgBtnClickListener();
		strShow = new StringBuffer("0");
		initView();
		return dlg.create();
	}

	@Override
	public void onStop() {
		showState = false;
		Log.i("", "---->tag" + getTag());
		// The dialog looks itself up by its own tag and removes itself. commitAllowingStateLoss
		// lets the removal go through even after the activity has saved its state.
		Fragment fragment = getActivity().getFragmentManager()
				.findFragmentByTag(getTag());
		getActivity().getFragmentManager().beginTransaction().remove(fragment)
				.commitAllowingStateLoss();
		super.onStop();
	}

	/**
	 * init Ui
	 */
	private void initView() {
		textView2 = (TextView) view.findViewById(R.id.textView2);
		textView2.setText("请输入条码");
		Button button0 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num0);
		Button button1 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num1);
		Button button2 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num2);
		Button button3 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num3);
		Button button4 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num4);
		Button button5 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num5);
		Button button6 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num6);
		Button button7 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num7);
		Button button8 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num8);
		Button button9 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num9);
		Button button10 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num10);
		Button button20 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num20);
		Button button50 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num50);
		Button button80 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num80);
		Button button00 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num00);
		Button buttonDel = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_del);
		Button buttonDot = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_dot);
		Button buttonCancle = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_cancle);
		Button buttonPay = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_pay);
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
		button10.setOnClickListener(btnClickListener);
		button20.setOnClickListener(btnClickListener);
		button50.setOnClickListener(btnClickListener);
		button80.setOnClickListener(btnClickListener);
		button00.setOnClickListener(btnClickListener);
		buttonDel.setOnClickListener(btnClickListener);
		buttonDot.setOnClickListener(btnClickListener);
		buttonCancle.setOnClickListener(btnClickListener);
		buttonPay.setOnClickListener(btnClickListener);
		editShow = (EditText) view
				.findViewById(R.id.edit_chashier_cashier_discount_show);
		// The displayed "50" and memberMoneyInput start in step, but strShow is still "0".
		// Confirming without any key press therefore sends 50.
		memberMoneyInput = 50;
		editShow.setText("50");
		editShow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Text show
	 */
	private void changeShowEdit() {
		try {
			// Float.parseFloat accepts a trailing dot, so "05." gives 5.0. "05.." or an empty
			// buffer throws NumberFormatException instead.
			memberMoneyInput = Float.parseFloat(strShow.toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
			// On a parse failure the whole buffer is cleared and the value resets to 0, so the
			// field shows "0.0" and typing starts over.
			if (strShow.length() > 0)
				strShow.delete(0, strShow.length());
			memberMoneyInput = 0;
		}
		// The field shows the parsed float rather than the raw buffer. Keys 1 then 2 give buffer
		// "012" and display "12.0".
		editShow.setText("" + memberMoneyInput);
	}

	public void setData(HaveChooseItem _haveChooseItem) {
		// Dropping the map makes the next getData build a new one.
		hm = null;
	}

	public HashMap<String, Double> getData() {
		if (hm == null)
			hm = new HashMap<String, Double>();
		// The float is widened to double. The map holds a single "money" entry that is refreshed
		// on every call.
		hm.put("money", (double) memberMoneyInput);
		return hm;
	}

	/**
	 * button listener
	 */
	public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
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
			case R.id.button_cashier_cashier_discount_num10:
				// Preset keys clear the buffer first, so pressing 20 after typing 7 gives 20, not
				// 720.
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
			case R.id.button_cashier_cashier_discount_num00:
				// Appending "00" multiplies a whole number by 100, so "5" becomes "500".
				strShow.append("00");
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_dot:
				strShow.append('.');
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_del:
				// Deleting the last character leaves an empty buffer. That buffer fails to parse,
				// which shows the error toast and resets the value to 0.
				if (strShow.length() > 0)
					strShow.deleteCharAt(strShow.length() - 1);
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_cancle:
				onStop();
				break;
			case R.id.button_cashier_cashier_discount_pay:
				Log.i("test", "----> 确定");
				// The field is cleared first, and then the last parsed value goes to the callback.
				// The buffer itself is left as it was.
				editShow.setText("");
				callback.OnClickCashierMemberMoneyAddDialogSure(memberMoneyInput);
				break;
			default:
				break;
			}
		}
	}

}
