/*
 * Shows a read-only summary of one member: the code passed as showMode, plus the wallet balance
 * and points supplied to newInstance, and the name and grade taken from a Membership record. That
 * record is the one given to setMembership, or else it is looked up locally by the code, and its
 * grade id is resolved through MemberGradeDB. initView fills every field once during
 * onCreateDialog. The confirm button closes the dialog through onStop.
 */
package com.obberia.ftrendpos.Dialog;

import org.json.JSONObject;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class MemberQueryInfoDialog extends DialogFragment{


	PopupWindow menuWindow;	//菜单选择框

	List<Float> payList,presentList;
	int index, maxIndex;

	private View view;
	ProgressDialog pd;
	Handler mainCashHandler;
	private OnClickMemberQueryInfoDialog callback;
	private String showMode;

	public void setCallback(Object callback) {
		this.callback = (OnClickMemberQueryInfoDialog) callback;
	}
	public void setShowMode(String showMode) {
		this.showMode = showMode;
	}

	private boolean showState;

	private float wallet_balance;
	private float integral;

	public void setWalletBalance(float wallet_balance) {
		this.wallet_balance = wallet_balance;
	}
	public void setIntegral(float  integral) {
		this.integral = integral;
	}

	private Membership membership;
	private JSONObject json_data;

	/**
	 * Takes effect only if called before the dialog is created, since initView reads it once.
	 */
	public void setMembership(Membership membership) {
		this.membership = membership;
	}

	public static MemberQueryInfoDialog newInstance(int title, int r_id, String showMode, float wallet_balance, float integral, JSONObject json_data) {
		MemberQueryInfoDialog frag = newInstance(title, r_id, showMode, wallet_balance, integral);
		// Builds through the other overload, then attaches the JSON object, which is kept only in
		// this field.
		frag.json_data = json_data;
		return frag;
	}
	/*
	 * 面向用户弹出的类
	 */
	public static MemberQueryInfoDialog newInstance(int title, int r_id, String showMode,float wallet_balance,float integral
	) {
		MemberQueryInfoDialog frag = new MemberQueryInfoDialog();

		frag.setShowMode(showMode);
		frag.setWalletBalance(wallet_balance);
		frag.setIntegral(integral);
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

		initView();

		return dlg;
	}

	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window gets a fixed 700 by 520 pixels whatever the screen size.
		getDialog().getWindow().setLayout(700, 520);
	}

	@Override
	public void onStop() {
		showState = false;
		// Removes whichever fragment holds this dialog's tag, then lets the normal stop continue.
		Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
		getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

		super.onStop();
	}

	/**
	 * 初始化一些view
	 */
	private void initView() {
		Button btn_sure = (Button) view.findViewById(R.id.btn_confirm);
		Button button= (Button) view.findViewById(R.id.btn_cancel);

		EditText member_code= (EditText) view.findViewById(R.id.textView_code);
		EditText text= (EditText) view.findViewById(R.id.member_pay);
		TextView view1 = (TextView) view.findViewById(R.id.textView94);
		TextView view2 = (TextView) view.findViewById(R.id.textView96);
		Button btn_name = (Button) view.findViewById(R.id.btn_name);

		Button btn_yue = (Button) view.findViewById(R.id.phoneET);
		Button btn_integral = (Button) view.findViewById(R.id.btn_integral);
		Button btn_grade = (Button) view.findViewById(R.id.btn_grade);
		//钱包余额(预付款)
		btn_yue.setText(wallet_balance+ "");
		member_code.setText(showMode);
		// Balance and points use default float formatting, so 120 appears as 120.0.
		btn_integral.setText(integral+ "");
		member_code.setEnabled(false);

		// Either a membership was set or the code must match a local member; with neither, m is
		// null and the grade lookup below throws.
		Membership m=membership!=null?membership:new  CashierFunc(getActivity()).getMemberShipByCode(showMode);

		MemberGradeDB memberGradeDB = new MemberGradeDB(getActivity());
		MemGrade memGrade = memberGradeDB.selectADataByTypeId((int)m.getMem_grade_id());
		// Cleared first, so a missing grade or a grade without a name shows empty instead of the
		// layout's text.
		btn_grade.setText("");
		if(memGrade != null) {
			if(memGrade.getMem_grade_name() != null) {
				btn_grade.setText(memGrade.getMem_grade_name());
			}
		}
		btn_name.setText(m.getMem_name());

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirm only closes the dialog; the callback is not called here.
				MemberQueryInfoDialog.this.onStop();
			}
		});
	}


	public interface OnClickMemberQueryInfoDialog {
		public void OnClickMemberQueryInfoDialogSure(String sure);
	}

}
