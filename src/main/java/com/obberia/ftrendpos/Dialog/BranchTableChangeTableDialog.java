/*
 * A dialog fragment with an on-screen keypad for entering the code of the table that the current
 * table should move to. The caller must call setData with the current table and setCallback before
 * the dialog is created and confirmed. Key presses build up the code in a string buffer, which is
 * copied into the entry field after each change. On confirm, the code is checked, looked up among
 * the branch tables loaded when the dialog was created, and then reported to the callback. If the
 * target table is already open, the code first asks whether to join it and reports isGroup 1;
 * otherwise it reports 0.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BranchTableChangeTableDialog extends DialogFragment {
	private View view;
	private boolean showState;
	private float payNum;
	EditText editTextAfter;
	private StringBuffer strShow;

	private OnFastPayDlgBtnClickListener btnClickListener;
	BranchTable branchTable;
	private TextView editShow;
	private TextView editShowName;
	CashierFunc cashierFunc;
	List<BranchTable> branchTableList=new ArrayList<>();
	
	private OnClickBranchTableChangeTableDialog callback;

	/**
	 * The argument is cast to the listener interface, so an object that does not implement it
	 * throws ClassCastException here. Both confirm paths call this callback, so it must be set
	 * before the user confirms.
	 */
	public void setCallback(Object callback) {
		this.callback = (OnClickBranchTableChangeTableDialog) callback;
	}

	private HashMap<String, Double> hm;

	public boolean isShowState() {
		return showState;
	}

	public void setShowState(boolean showState) {
		this.showState = showState;
	}

	/**
	 * Only the title and the layout resource id are put into the arguments bundle; showMode is not
	 * stored.
	 */
	public static BranchTableChangeTableDialog newInstance(int title, int view_id,
			int showMode) {
		BranchTableChangeTableDialog frag = new BranchTableChangeTableDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", view_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		getArguments().getInt("title");
		int r_id = getArguments().getInt("resourceID");
		// The layout comes from the resource id given to newInstance, and initView looks up every
		// keypad id inside it, so that layout must contain them all.
		view = View.inflate(getActivity(), r_id, null);
		Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
		dlg.setContentView(view);
		// The listener and the buffer must exist before initView, because initView registers the
		// listener and key presses write to the buffer.
		btnClickListener = new OnFastPayDlgBtnClickListener();
		strShow = new StringBuffer("");
		cashierFunc=new CashierFunc(getActivity());
		// The table list is loaded once, when the dialog is created, so the confirm lookup only
		// sees tables that existed at that point.
		branchTableList=cashierFunc.getBranchTable();
		initView();
		return dlg;
	}

	@Override
	public void onStop() {
		// The confirm handlers also call this directly as a way to close the dialog: it clears
		// showState and removes this fragment from the activity's fragment manager by its tag.
		showState = false;
		Log.i("", "---->tag" + getTag());
		Fragment fragment = getActivity().getFragmentManager()
				.findFragmentByTag(this.getTag());
		getActivity().getFragmentManager().beginTransaction().remove(fragment)
				.commit();
		super.onStop();
	}

	private void initView() {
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
				.findViewById(R.id.button_cashier_cashier_discount_num20);
		Button button11 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num50);
		Button button12 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_num80);
		 Button button13 = (Button) view
		 .findViewById(R.id.button_cashier_cashier_discount_num00);
		Button button14 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_del);
		Button button15 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_dot);
		Button button16 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_cancle);
		Button button17 = (Button) view
				.findViewById(R.id.button_cashier_cashier_discount_pay);
		editTextAfter = (EditText) view.findViewById(R.id.editText12);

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
		 button13.setOnClickListener(btnClickListener);
		button14.setOnClickListener(btnClickListener);
		button15.setOnClickListener(btnClickListener);
		button16.setOnClickListener(btnClickListener);
		button17.setOnClickListener(btnClickListener);
		editShow = (TextView) view
				.findViewById(R.id.edit_chashier_cashier_discount_show);
		// The current table's code is shown for comparison, so branchTable must have been set
		// through setData before this runs.
		editShow.setText(branchTable.getCode());
	}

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
				// The preset keys replace the whole entry instead of appending to it. For example,
				// "37" followed by the 20 key gives "20".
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
			 // Appends two zeros in one press, so "5" becomes "500".
			 strShow.append("00");
			 changeShowEdit();
			 break;
			case R.id.button_cashier_cashier_discount_del:
				// The guard makes delete on an empty entry do nothing instead of throwing.
				if (strShow.length() > 0)
					strShow.deleteCharAt(strShow.length() - 1);
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_dot:
				strShow.append('.');
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_cancle:
				strShow.delete(0, strShow.length());
				changeShowEdit();
				break;
			case R.id.button_cashier_cashier_discount_pay:
				Log.i("test", "----> 确定");
				// Rejects an empty entry, a lone "0" or ".", and a code equal to the current
				// table's code. For example, with current table "12", entering "12" shows the
				// error toast.
				if (editTextAfter.getText().toString().length() < 1 ||  editTextAfter.getText().toString().equals("0") ||  editTextAfter.getText().toString().equals(".") || editShow.getText().toString().trim().equals(editTextAfter.getText().toString().trim())) {
					Toast.makeText(getActivity(), "台号输入不正确,请重新输入", Toast.LENGTH_SHORT).show();
				}else {
					boolean isHave=false;
					String table_code="";
					// Compares the trimmed input with each table code in turn and stops at the
					// first match.
					for (int i = 0; i <branchTableList.size() ; i++) {
						if (branchTableList.get(i).getCode().equals(editTextAfter.getText().toString().trim())) {
							isHave=true;
							table_code=branchTableList.get(i).getCode();
							break;
						}
					}
					if (isHave) {
						 // The table is read again through CashierFunc by its code, and its status
						 // is taken from that result rather than from the list entry.
						 BranchTable bt=cashierFunc.getBranchTableByCode(table_code);
						 if (bt.getTable_status()==1) {//已开台

							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("提示", "转入台位已开台，是否拼台转入?", "确定", "取消");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// On accepting the join, the callback receives the entered
									// text with isGroup 1, and then both this dialog and the alert
									// are closed.
									callback.OnClickBranchTableChangeTableDialogSure(editTextAfter.getText().toString(),1);
									onStop();
									builder.onStop();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cancel closes only the alert, so this dialog stays open and
									// the user can type another code.
									builder.onStop();
								}
							});
							builder.show(getFragmentManager(), "");
						}else {
							// If the target is not open, the move is reported right away with
							// isGroup 0, without asking.
							callback.OnClickBranchTableChangeTableDialogSure(editTextAfter.getText().toString(),0);
							onStop();
						}
					}else {
						Toast.makeText(getActivity(), "台号不存在,请重新输入", Toast.LENGTH_SHORT).show();
					}
					}
				break;
			default:
				break;
			}
		}
	}

	private void changeShowEdit() {
		// The buffer is the source of truth for input. The field is only a copy of it, and the
		// confirm handler reads the field.
		editTextAfter.setText(strShow + "");
	}

	/**
	 * Stores the table being moved. initView reads its code, so call this before the dialog is
	 * shown.
	 */
	public void setData(BranchTable bt) {
		this.branchTable = bt;
	}

	/**
	 * Returns a new map whose "discount" key holds the text of the current-table field.
	 */
	public HashMap<String, String> getData() {
		HashMap<String, String> hm = new HashMap<>();
		hm.put("discount", editShow.getText().toString());
		return hm;
	}

	

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Implemented by the host that set the callback. It receives the target code after validation
	 * and lookup succeed.
	 */
	public interface OnClickBranchTableChangeTableDialog {
		// isGroup is 1 when joining an already opened table, otherwise 0
		void OnClickBranchTableChangeTableDialogSure(String table_code,int isGroup);
	}
}
