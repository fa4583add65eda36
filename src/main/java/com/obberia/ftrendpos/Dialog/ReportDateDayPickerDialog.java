/*
 * Shows a DatePicker preset to today and, on confirm, returns three values through
 * OnClickReportDateDayPickerDialog. These are the chosen date as yyyy-MM-dd, the time of day
 * captured when the dialog was built, and the type given to newInstance. The date string starts as
 * today and is rebuilt on each picker change. Both buttons tear the fragment down by calling
 * onStop.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ReportDateDayPickerDialog extends DialogFragment{

	private View view;
	/** 日期 */
	private String nowDate;
	/** 时间 */
	private String nowTime;
	
	private HashMap<String, Double> hm;
	/**
	 * 日期选择框类型，确认时回传给回调
	 */
	private int type = 0;
	private OnClickReportDateDayPickerDialog callback;


	/**
	 * 通知activity后台的方法
	 * 
	 * @param object
	 */
	public void setCallback(Object object) {

		callback = (OnClickReportDateDayPickerDialog) object;

	}


	/**
	 * create a Fragment with a given title and source.
	 */
	public static ReportDateDayPickerDialog newInstance(int title, int r_id,
			int showMode,int type) {

		ReportDateDayPickerDialog frag = new ReportDateDayPickerDialog();
		// type is written straight into the field, not into the argument Bundle that carries title
		// and layout id.
		frag.type = type;
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", r_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int title = getArguments().getInt("title");
		int r_id = getArguments().getInt("resourceID");

		view = View.inflate(getActivity(), r_id, null);
		Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);

		dlg.setContentView(view);
		
	
		
		// 日期选择器
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Zero-padded yyyy-MM-dd, kept padded when the user changes the date: month index 2 and
		// day 5 give "-03-05".
		nowDate = sdf.format(calendar.getTime());

		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
		// nowTime is set once here and no listener updates it, so confirm reports the time the
		// dialog opened, not when the button was pressed.
		nowTime = sdf1.format(calendar.getTime());

		DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		
		// 获取当前年月日，设置DatePicker的初始化日期为当前
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is what DatePicker.init expects for monthOfYear, so
		// no adjustment is needed here.
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


		datePicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						nowDate = year + "-"
								+ String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);// 月份加1，系统中1月对应的Int值为0

					}
				});
		
		// argb takes alpha first: an alpha of 100 out of 255 gives a semi-transparent grey behind
		// the picker.
		datePicker.setBackgroundColor(Color.argb(100, 100, 100, 100));

		Button confirmButton = (Button) view.findViewById(R.id.confirmbutton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// callback must have been set through setCallback before the user confirms.
				callback.OnClickDatePickerSure(nowDate, nowTime,type);
				onStop();
			}
		});

		// 取消按钮
		Button cancelButton = (Button) view.findViewById(R.id.button19);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onStop();
			}
		});

		return dlg;
	}

	@Override
	public void onStop() {
		
		Log.i("","---->tag"+getTag());
		
		// Removes the fragment by its own tag. commitAllowingStateLoss lets the removal go through
		// even after the activity has saved its state, where commit would throw.
		Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(
				getTag());

		getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

		super.onStop();
	}

	public static interface OnClickReportDateDayPickerDialog {
		 void OnClickDatePickerSure(String date,String time,int type);
	}

	public void setData(HaveChooseItem _haveChooseItem) {
	}
	public HashMap<String, Double> getData() {
		return hm;
	}

}
