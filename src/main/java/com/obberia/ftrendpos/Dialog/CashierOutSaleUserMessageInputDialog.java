/*
 * Collects delivery details for a takeaway order in a dialog: phone, address, consignee name and
 * delivery time. The layout's resource id comes in through newInstance. initView wires every
 * control once, from onCreateDialog, so setUserPhone must be called before the dialog is created
 * if the phone field is to be prefilled. The time field is filled by a time picker through
 * onTimeSet, by a "now" button, or by buttons that move the current time forward by 30, 60 or 120
 * minutes. On submit, the details go into a DietOrderInfo stored on the shared MyResManager
 * cashing message. When items are already chosen, the dialog then closes and the callback fires.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Registers itself as the TimePickerDialog listener, so a time picked in the picker opened from
 * timeET arrives in onTimeSet and is written back to timeET.
 */
public class CashierOutSaleUserMessageInputDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private EditText editShow;
    private StringBuffer strShow;
    private HashMap<String, Double> hm;
    /**
     * Set through setCallback; only the submit path with chosen items calls it, and it always
     * passes an empty string.
     */
    private OnClickCashierOutSaleUserMessageInputDialog callback;
    /**
     * True from onResume until onStop or closeDialog runs, and exposed through isShowState.
     */
    private boolean showState;
    private View view;
    /**
     * Empty by default; initView copies it into the phone field only when it has more than one
     * character.
     */
    private String userPhone = "";
    public interface OnClickCashierOutSaleUserMessageInputDialog {
        public void OnClickCashierOutSaleUserMessageInputDialogSure(String content);
        public String getFragTag();
    }

    /**
     * Combines today's date with the picked hour and minute, concatenated without zero padding:
     * picking 9:05 gives today's date followed by 9:5:00, while the quick buttons produce
     * HH:mm:ss.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        timeET.setText(sdf.format(date)+" "+hourOfDay+":"+minute+":00");
    }

    /**
     * 当选择不同选项状态时 触发回调接口, 执行相应操作
     */
    public void setCallback(Object _callback) {
        // The cast throws ClassCastException here, not at submit time, if the object does not
        // implement OnClickCashierOutSaleUserMessageInputDialog.
        this.callback = (OnClickCashierOutSaleUserMessageInputDialog)_callback;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public static CashierOutSaleUserMessageInputDialog newInstance(int title, int r_id, int showMode){
        // Stores the title and layout id in the fragment arguments, where onCreateDialog reads
        // them back.
        CashierOutSaleUserMessageInputDialog frag = new CashierOutSaleUserMessageInputDialog();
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

        // Kept in a field because initView and all its click listeners look controls up through
        // this inflated view.
        view = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        // The buffer starts as "0", so digits appended by the keypad listener follow a leading
        // zero: pressing 5 then 3 leaves "053".
        strShow = new StringBuffer("0");
        initView();

        return dlg.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Window size is set here because the dialog window exists only after creation; the
            // try keeps a failure from escaping the lifecycle callback, and showState is still set
            // afterwards.
            getDialog().getWindow().setLayout(440, 402);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }catch (Exception e) {
            e.printStackTrace();
        }
        showState = true;
    }

    @Override
    public void onStop() {
        showState = false;
        super.onStop();
    }

    // Removes this fragment using its own tag, so getTag() must be the tag it was shown under.
    // The cancel and submit buttons close the dialog through this path.
    private void closeDialog() {
        // Cleared first so that isShowState reports false at once, while the fragment removal is
        // committed asynchronously.
        showState = false;
        Log.i("", "---->tag" + getTag());

        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    private void initView() {

        Button cancel = (Button) view.findViewById(R.id.button17);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        Button submit = (Button) view.findViewById(R.id.btn_submit);
        // The label is chosen once, when the view is built, from whether the shared cashing
        // message already holds chosen items: with none it leads to ordering dishes, otherwise it
        // submits the order.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size()==0){
            submit.setText("去点餐");
        }else{
            submit.setText("提交订单");
        }

        phoneET = (EditText)view.findViewById(R.id.outsalephone);
        addressET = (EditText)view.findViewById(R.id.outsaleaddress);
        nameET = (EditText)view.findViewById(R.id.outsalename);
        timeET = (EditText)view.findViewById(R.id.timeET);

        // Opens a 24-hour time picker preset to the current hour and minute; the chosen time comes
        // back through onTimeSet.
        timeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcalendar = Calendar.getInstance();
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),CashierOutSaleUserMessageInputDialog.this,mcalendar.get(Calendar.HOUR_OF_DAY),mcalendar.get(Calendar.MINUTE), true);
                timePickerDialog.show();
            }
        });

        // The check is length()>1, so a one-character value is skipped as well as the empty
        // default.
        if(userPhone.length()>1){
            phoneET.setText(userPhone);
        }

        Button btn_sendnow = (Button)view.findViewById(R.id.btn_sendnow);
        btn_sendnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current moment as yyyy-MM-dd HH:mm:ss, the same format the 30, 60 and
                // 120 minute buttons use.
                Date nowDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeET.setText(sdf.format(nowDate));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address and delivery time are the only required fields. They are checked in that
                // order, and the first empty one shows a toast and stops the submit. Name and
                // phone may be empty.
                if (addressET.getText().toString().length()<1){
                    Toast.makeText(getActivity(), "地址信息尚未填写", Toast.LENGTH_LONG).show();
                }else if (timeET.getText().toString().length()<1){
                    Toast.makeText(getActivity(), "送餐时间信息尚未填写", Toast.LENGTH_LONG).show();
                }else {
                    // The order code is the lastFourBillCode read from a freshly constructed
                    // HaveChooseCashingMessage, turned into a string.
                    HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage(0,0,getActivity(),0);
                    String serialNumber = ""+ haveChooseCashingMessage.lastFourBillCode;
                    try {
                        DietOrderInfo doi = new DietOrderInfo();
                        String branch = new  CashierFunc(getActivity()).getBranch();
                        String poscode = new CashierFunc(getActivity()).getPosCode();
                        SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyyMMdd");
                            doi.setCashier(MyResManager.getInstance().nowUser.getId() + "");
                            doi.setPosCode(new CashierFunc(getActivity()).getPosCode());
                            // Integer.parseInt throws NumberFormatException when the branch is not
                            // numeric; that and any other exception in this block reaches the
                            // catch, which shows the POS-not-verified toast instead of the submit
                            // result.
                            doi.setBranchId(Integer.parseInt(new CashierFunc(getActivity()).getBranch()));
                            doi.setOrderCode(serialNumber);
                            doi.setConsignee(nameET.getText().toString());
                            doi.setMobilePhone(phoneET.getText().toString());
                            doi.setVipAddressName(addressET.getText().toString());
                            doi.setAllocationDate(timeET.getText().toString());

                            // Stored before the item check, so the consignee details are kept in
                            // the shared cashing message in both branches below.
                            MyResManager.getInstance().theCashingMessage.outSaleInfo = doi;
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size()==0){
                                Toast.makeText(getActivity(), "已录入收货人信息, 请录入菜品", Toast.LENGTH_LONG).show();
                                // With no items yet, the details are kept and the operator is told
                                // to enter dishes; here onDestroyView is called directly rather
                                // than closeDialog.
                                onDestroyView();
                            }else{
                                // Guarantees dodList is non-null after a submit that has chosen
                                // items.
                                if (MyResManager.getInstance().theCashingMessage.dodList ==null){
                                    MyResManager.getInstance().theCashingMessage.dodList = new ArrayList<>();
                                }
                                Toast.makeText(getActivity(), "已提交外卖单", Toast.LENGTH_LONG).show();
                                // The dialog is removed before the callback runs; an exception
                                // thrown by the callback still lands in the catch below.
                                closeDialog();
                                callback.OnClickCashierOutSaleUserMessageInputDialogSure("");
                            }


                        }catch (Exception e){
                            Toast.makeText(getActivity(), "尚未验证POS，不能操作", Toast.LENGTH_LONG).show();
                        }
                }

            }
        });

        Button btn_30min = (Button)view.findViewById(R.id.btn_choosetime30);
        btn_30min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCal=Calendar.getInstance();
                // Calendar is lenient by default, so a minute value past 59 rolls over: at 14:45,
                // 45+30=75 becomes 15:15, and at 23:50 the result is 00:20 on the next day.
                int minute = mCal.get(Calendar.MINUTE)+30;
                mCal.set(Calendar.MINUTE,minute);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeET.setText(simpleDateFormat.format(mCal.getTime()));
            }
        });

        Button btn_60min = (Button)view.findViewById(R.id.btn_choosetime60);
        btn_60min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCal=Calendar.getInstance();
                // Same rollover as the 30 minute button: at 14:45, 45+60=105 becomes 15:45.
                int minute = mCal.get(Calendar.MINUTE)+60;
                mCal.set(Calendar.MINUTE,minute);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeET.setText(simpleDateFormat.format(mCal.getTime()));

            }
        });

        Button btn_120min = (Button)view.findViewById(R.id.btn_choosetime120);
        btn_120min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mCal=Calendar.getInstance();
                // Adds two hours through HOUR_OF_DAY; at 23:10 the value 25 rolls over to 01:10 on
                // the next day.
                int minute = mCal.get(Calendar.HOUR_OF_DAY)+2;
                mCal.set(Calendar.HOUR_OF_DAY,minute);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeET.setText(simpleDateFormat.format(mCal.getTime()));
            }
        });
    }

    /**
     * Package-private fields, assigned in initView from the inflated layout and read by the click
     * listeners and by onTimeSet.
     */
    EditText  phoneET, addressET, timeET, nameET; //外卖单: 顾客手机号码

    private void changeShowEdit() {
    }

    public void setData(HaveChooseItem _haveChooseItem) {
        this.hm = null;
    }

    public HashMap<String, Double> getData() {
        return this.hm;
    }

    /**
     * Maps each numeric keypad button id to appending that digit to strShow, followed by a call to
     * changeShowEdit.
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
                case R.id.button_cashier_cashier_discount_num0:
                    strShow.append(0);
                    changeShowEdit();
                    break;
            }
        }
    }
}
