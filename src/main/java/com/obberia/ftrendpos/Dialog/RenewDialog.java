/*
 * Collects an activation code typed across five EditText fields, moving the cursor forward as each
 * field fills and switching a right/mistake icon as the combined length changes. All five fields
 * share this fragment as focus listener and text watcher. onFocusChange records the active field
 * in focus, and afterTextChanged uses that to know which field to check. On confirm, the parts are
 * joined with hyphens and, when the result is 24 characters long, passed to the OnRenewSure
 * callback set through setCallback.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obberia.ftrendpos.R;

/**
 * 续费的dialog 类
 */
public class RenewDialog extends DialogFragment implements
		View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

	private Button sure;
	private Button cancle;
	private View view;

	private EditText et_code1;
	private EditText et_code2;
	private EditText et_code3;
	private EditText et_code4;
	private EditText et_code5;
	private ImageView isTrue;
	/**
	 * 记录焦点
	 */
	private int focus = 0;
	/**
	 * Set by setCallback, which casts any object to OnRenewSure, so an argument that does not
	 * implement it throws ClassCastException at that call.
	 */
	private OnRenewSure renewSure;
	
	public interface OnRenewSure {
		void onRenewSureok(String key);
	}

	public void setCallback(Object object) {

		renewSure = (OnRenewSure) object;

	}

	/**
	 * create a Fragment with a given title and source.
	 */
	public static RenewDialog newInstance(int title, int r_id) {

		// Title and layout id go into the argument Bundle so onCreateDialog can read them back,
		// also after the framework recreates the fragment.
		RenewDialog frag = new RenewDialog();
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
		Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);

		dlg.setContentView(view);

		// initView must run after view is inflated, since every widget is found through view.
		initView();

		return dlg;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		// The fragment removes itself from the activity's fragment manager by its own tag whenever
		// it stops, so a stopped dialog is discarded rather than shown again.
		Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(
				getTag());

		getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();

		super.onStop();
	}

	private void initView() {
		et_code1 = (EditText) view.findViewById(R.id.renewet_1);
		et_code2 = (EditText) view.findViewById(R.id.renewet_2);
		et_code3 = (EditText) view.findViewById(R.id.renewet_3);
		et_code4 = (EditText) view.findViewById(R.id.renewet_4);
		et_code5 = (EditText) view.findViewById(R.id.renewet_5);
		isTrue = (ImageView) view.findViewById(R.id.renew_img_codetrue);
		// The icon starts as mistake, so an empty code never looks valid.
		isTrue.setImageResource(R.mipmap.mistake);
		sure = (Button) view.findViewById(R.id.renew_sure);
		cancle = (Button) view.findViewById(R.id.renew_cancle);

		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);

		et_code1.setOnFocusChangeListener(this);
		et_code2.setOnFocusChangeListener(this);
		et_code3.setOnFocusChangeListener(this);
		et_code4.setOnFocusChangeListener(this);
		et_code5.setOnFocusChangeListener(this);

		et_code1.addTextChangedListener(this);
		et_code2.addTextChangedListener(this);
		et_code3.addTextChangedListener(this);
		et_code4.addTextChangedListener(this);
		et_code5.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.renew_cancle:
			dismiss();
			break;
		case R.id.renew_sure:
			// Five parts plus four hyphens: with four characters in each field the key is 5 × 4 +
			// 4 = 24. Only the total length is checked, so any split that adds up to 20 characters
			// also passes.
			String key = et_code1.getText().toString() + "-"
					+ et_code2.getText().toString() + "-"
					+ et_code3.getText().toString() + "-"
					+ et_code4.getText().toString() + "-"
					+ et_code5.getText().toString();
			if(key.length()==24)
			{
				dismiss();
				renewSure.onRenewSureok(key);
			}
			else{
				Toast.makeText(getActivity(), "激活码输入有误", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus updates focus, so it names the most recently focused field and stays
		// 0 until a field is focused.
		switch (v.getId()) {
		case R.id.renewet_1:
			if (hasFocus) {
				focus = 1;
			}
			break;
		case R.id.renewet_2:
			if (hasFocus) {
				focus = 2;
			}
			break;
		case R.id.renewet_3:
			if (hasFocus) {
				focus = 3;
			}
			break;
		case R.id.renewet_4:
			if (hasFocus) {
				focus = 4;
			}
			break;
		case R.id.renewet_5:
			if (hasFocus) {
				focus = 5;
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The shared watcher gets no view, so focus picks the field to check, and edits are
		// ignored while focus is 0. At exactly 4 characters, requestFocus moves to the next field,
		// whose focus event advances focus before the next keystroke. Any other length resets the
		// icon to mistake.
		switch (focus) {
		case 1:
			if (et_code1.getText().toString().length() == 4) {
				et_code2.requestFocus();
				verification();
			}
			else{
				setImg(0);
			}
			break;
		case 2:
			if (et_code2.getText().toString().length() == 4) {
				et_code3.requestFocus();
				verification();
			}
			else{
				setImg(0);
			}
			break;
		case 3:
			if (et_code3.getText().toString().length() == 4) {
				et_code4.requestFocus();
				verification();
			}
			else{
				setImg(0);
			}
			break;
		case 4:
			if (et_code4.getText().toString().length() == 4) {
				et_code5.requestFocus();
				verification();
			}
			else{
				setImg(0);
			}
			break;
		case 5:
			// The last field has no next field, so it only rechecks the whole key.
			if (et_code5.getText().toString().length() == 4) {
				verification();
			}
			else{
				setImg(0);
			}
			break;

		}
	}

	/**
	 * 校验激活码长度是否正确
	 */

	private void verification() {

		String key = et_code1.getText().toString() + "-"
				+ et_code2.getText().toString() + "-"
				+ et_code3.getText().toString() + "-"
				+ et_code4.getText().toString() + "-"
				+ et_code5.getText().toString();
		// The icon turns to right only at 24 characters, for example once field 5 reaches 4 while
		// the other fields already hold 4 each.
		if (key.length() == 24) {
			isTrue.setVisibility(View.VISIBLE);
			setImg(1);

		} else {
			setImg(0);
		}
	}

	/**
	 * 设置激活码正确与否的图标
	 */

	private void setImg(int isSure) {
		if (isSure == 0) {
			isTrue.setImageResource(R.mipmap.mistake);
		} else {
			isTrue.setImageResource(R.mipmap.right);
		}
	}
}
