/*
 * Lets the operator type a customer phone number on an on-screen keypad and hands it to a
 * callback. Every digit, delete, cancel and confirm button shares one
 * OnFastPayDlgBtnClickListener, which edits the strShow buffer. changeShowEdit then copies that
 * buffer into phoneInput and into the display field. Confirming with a non-empty phoneInput passes
 * it, together with this dialog, to the callback set through setCallback. The fragment removes
 * itself in onStop, which runs both from the cancel button and from the framework.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierOutSaleUserPhoneInputDialog extends DialogFragment {

    /**
     * One shared listener, created in onCreateDialog before initView so that it exists when the
     * buttons are wired.
     */
    private OnFastPayDlgBtnClickListener btnClickListener;
    private EditText editShow;
    /**
     * Holds the typed characters; editShow and phoneInput only mirror it through changeShowEdit.
     */
    private StringBuffer strShow;
    private HashMap<String, Double> hm;
    private OnClickCashierOutSaleUserPhoneInputDialog callback;
    private boolean showState;
    private View view;
    /**
     * Last value copied from strShow; the confirm check and getData read this field, not the
     * EditText.
     */
    private String phoneInput = "";
    private int nowSelectedIndex = 0;
    private int isHoujieOutSale = 0;

    public void setIsHoujieOutSale(int isHoujieOutSale) {
        this.isHoujieOutSale = isHoujieOutSale;
    }
    public interface OnClickCashierOutSaleUserPhoneInputDialog {
        public void OnClickCashierOutSaleUserPhoneInputDialogSure(String content, CashierOutSaleUserPhoneInputDialog dlg);
        public String getFragTag();
    }

    /**
     * 当选择不同选项状态时 触发回调接口, 执行相应操作
     */
    public void setCallback(Object _callback) {
        // The cast throws ClassCastException here if the object does not implement
        // OnClickCashierOutSaleUserPhoneInputDialog.
        this.callback = (OnClickCashierOutSaleUserPhoneInputDialog)_callback;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public static CashierOutSaleUserPhoneInputDialog newInstance(int title, int r_id, int showMode){
        CashierOutSaleUserPhoneInputDialog frag = new CashierOutSaleUserPhoneInputDialog();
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
        // The listener and the empty buffer are created before initView, which attaches the
        // listener to every button.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        initView();

        return dlg.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window size is set here because the dialog window exists only after it has been created.
        getDialog().getWindow().setLayout(465, 560);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Runs both from the framework and directly from the cancel button. It removes the fragment by
     * its own tag, and commitAllowingStateLoss lets that removal go through even after the
     * activity has saved its state, for example when the screen goes to the background.
     */
    @Override
    public void onStop() {
        showState = false;
        Log.i("", "---->tag" + getTag());

        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView() {

        // Each id must exist in the inflated layout; findViewById returns null otherwise, and the
        // setOnClickListener calls below would throw.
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
        Button buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
        Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);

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
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);


        editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
        // The display starts empty, matching the empty strShow.
        editShow.setText("");

        editShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void changeShowEdit() {

        try {
            // If this step fails, the catch resets the buffer and phoneInput together, so the
            // display below shows an empty value and stays in step with both.
            phoneInput = strShow.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
            if (strShow.length() > 0) {
                strShow.delete(0, strShow.length());
            }
            phoneInput = "";
        }
        editShow.setText("" + phoneInput);
    }

    public void setData(HaveChooseItem _haveChooseItem) {
        // Drops the cached map, so the next getData builds a new one.
        this.hm = null;
    }

    public HashMap<String, Double> getData() {
        if (hm == null) hm = new HashMap<String, Double>();
        // Double.valueOf parses phoneInput under the key "money": "123" gives 123.0, while an
        // empty input throws NumberFormatException.
        hm.put("money", Double.valueOf(phoneInput));
        return hm;
    }

    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num7:
                    // Digits are appended at the end: pressing 1, 3, 5 yields "135" in strShow,
                    // phoneInput and the display.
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
                case R.id.button_cashier_cashier_discount_dot:
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // Does nothing to an empty buffer, but the display is still refreshed; "135"
                    // becomes "13".
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }

                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_cancle:
                    // Cancel closes the dialog by calling onStop directly, which removes the
                    // fragment by its tag.
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    // Confirm is refused while phoneInput is empty.
                    if(phoneInput.length() < 1) {
                        Toast.makeText(getActivity(), "电话不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        Log.i("test", "----> 确定");
                        // Only the display is cleared; strShow and phoneInput keep the number. A
                        // later digit press brings it back with the new digit appended, and the
                        // dialog stays open unless the callback closes it through the dialog
                        // argument.
                        editShow.setText("");
                        callback.OnClickCashierOutSaleUserPhoneInputDialogSure("" + phoneInput, CashierOutSaleUserPhoneInputDialog.this);
                    }
                    break;
            }
        }
    }

}
