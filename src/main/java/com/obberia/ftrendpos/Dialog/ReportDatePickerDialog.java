/*
 * Lets the user choose a report date and time, or one of three preset ranges, and reports the
 * choice through a callback. onCreateDialog seeds nowDate from today and nowTime from the fixed
 * picker start, then wires listeners that rewrite both strings as the pickers change. It also
 * hooks each button to the callback. Every button closes the dialog by calling onStop, which
 * removes this fragment from the activity's FragmentManager by its tag. The callback must be set
 * with setCallback before any button is pressed; type is fixed at creation and passed back on
 * confirm.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ReportDatePickerDialog extends DialogFragment{

    private View view;

    //定义一个回调接口
    public interface OnClickReportDatePickerDialog{
        //确定按钮
        void OnClickDatePickerSure(String nowDate,String nowTime,int type);
        void OnClickStaticButton(int i);
        String getFragTag();
    }
    private OnClickReportDatePickerDialog callback;

    /**
     * Casts to the callback interface; an object that does not implement it throws
     * ClassCastException here.
     */
    public void setCallback(Object activity) {
        this.callback = (OnClickReportDatePickerDialog) activity;
    }
    /**
     * Strings handed to OnClickDatePickerSure: the last values written by the picker listeners, or
     * the seeds from onCreateDialog if a picker was never touched.
     */
    private String nowDate,nowTime;
    private TimePicker timePicker;
    private int type = 0;
    private HashMap<String,Double> dataMap;

    /**
     * type is kept in the field, not in the arguments Bundle, and comes back unchanged in
     * OnClickDatePickerSure.
     */
    public static ReportDatePickerDialog newInstance(int title,int titleResourceID, int showMode, int _type) {
        ReportDatePickerDialog frag = new ReportDatePickerDialog();
        frag.type = _type;
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", titleResourceID);
        frag.setArguments(args);
        return frag;
    }

    //每次show后调用
    @Override
    public void onResume() {
        super.onResume();
        // Fixed 600 by 400 window, centered, applied again on each resume.
        this.getDialog().getWindow().setLayout(600,400);
        this.getDialog().getWindow().setGravity(Gravity.CENTER);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int resourceId = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), resourceId, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        //初始化
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // yyyy-MM-dd pads month and day to two digits. The date listener below writes them
        // unpadded, so after any change a single-digit month or day has one digit.
        nowDate = sdf.format(calendar.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        nowTime = sdf2.format(calendar.getTime());
        //设置datepicker
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        final TextView tv = (TextView) view.findViewById(R.id.textView49);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH and the picker's monthOfYear are zero-based, hence the +1 when building
        // text: month index 0 is written as 1. The label shows the same choice in words.
        datePicker.init(year, monthOfYear, dayOfMonth,new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                tv.setText("您选择的日期是："+ year + "年" + (monthOfYear+1) + "月" + dayOfMonth +"日。");
                nowDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
            }
        });
        datePicker.setBackgroundColor(Color.argb(100,100,100,100));

        Button confirmButton = (Button) view.findViewById(R.id.confirmbutton);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                callback.OnClickDatePickerSure(nowDate,nowTime,type);
                ReportDatePickerDialog.this.onStop();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.button19);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ReportDatePickerDialog.this.onStop();
            }
        });

        timePicker = (TimePicker) view.findViewById(R.id.timePicker2);
        // The picker starts at 16:10, and nowTime starts with the same value.
        timePicker.setCurrentHour(16);
        timePicker.setCurrentMinute(10);
        nowTime = "16:10:00";
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Only the hour gets padded: hour 9 with minute 5 gives 09:5:00, and hour 14 with
                // minute 30 gives 14:30:00.
                if (hourOfDay<10){
                    nowTime = "0" + hourOfDay + ":" + minute+":00";
                }else{
                    nowTime = hourOfDay + ":" + minute+":00";
                }
            }
        });
        timePicker.setBackgroundColor(Color.argb(100,100,100,100));

        // The three preset buttons pass 0, 1 and 2 to OnClickStaticButton and do not send the
        // picked date or time.
        Button btn_benri = (Button) view.findViewById(R.id.button4);
        btn_benri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnClickStaticButton(0);
                ReportDatePickerDialog.this.onStop();
            }
        });
        Button btn_benzhou = (Button) view.findViewById(R.id.button16);
        btn_benzhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnClickStaticButton(1);
                ReportDatePickerDialog.this.onStop();
            }
        });
        Button btn_benyue = (Button) view.findViewById(R.id.button18);
        btn_benyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnClickStaticButton(2);
                ReportDatePickerDialog.this.onStop();
            }
        });
        return dlg.create();
    }

    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        // The fragment needs a tag from show to find itself. commitAllowingStateLoss lets the
        // removal go through even if state was already saved. Every button calls this method
        // directly to close the dialog.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        //移除
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    public void setData(HaveChooseItem _haveChooseItem) {
    }
    public HashMap<String, Double> getData() {
        return this.dataMap;
    }
}
