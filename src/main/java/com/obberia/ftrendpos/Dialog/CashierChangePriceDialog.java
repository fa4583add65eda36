/*
 * Shows a numeric keypad dialog for typing a new price for a chosen item and hands the result to a
 * caller-supplied callback. The caller builds it with newInstance, passes the item with setData
 * and an implementer of OnClickCashierChangePriceDialog with setCallback before the dialog is
 * shown, because onCreateDialog reads the item's changedPrice at once. Each key press edits the
 * text buffer strShow, and changeShowEdit parses that buffer into payNum and writes it to the edit
 * box. The confirm key parses the edit box text, sends it with nowSelectedIndex to the callback,
 * then removes the fragment through onStop.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierChangePriceDialog extends DialogFragment {
    private View view;
    private StringBuffer strShow = null;
    private OnClickCashierChangePriceDialog callback;
    /**
     * The title and layout resource ids are stored in the fragment arguments so that
     * onCreateDialog can read them back when the dialog is built.
     */
    static public CashierChangePriceDialog newInstance(int title, int r_id, int showMode) {
        CashierChangePriceDialog frag = new CashierChangePriceDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }
    /**
     * The object is cast straight to the callback interface, so passing anything that does not
     * implement it throws ClassCastException here.
     */
    public void setCallback(Object object){
        callback = (OnClickCashierChangePriceDialog) object;
    }
    /**
     * Cleared in onStop; callers set it themselves through setShowState.
     */
    private boolean showState;

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    //接口
    public interface OnClickCashierChangePriceDialog {
        /**
         * Receives the parsed price from the edit box and the current nowSelectedIndex.
         */
        void OnClickChangePriceSure(float price, int index);
        String getFragTag();
    }

    private EditText editShow;
    /**
     * Latest value parsed from strShow; getData reports it under "money".
     */
    private float payNum;
    /**
     * Sent as the index argument of OnClickChangePriceSure; it starts at 0.
     */
    private int nowSelectedIndex = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        View titleView = View.inflate(getActivity(), R.layout.dialog_title_layout, null);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.dialog_title_view);
        titleTextView.setText(title);
        titleTextView.setTextSize(24);
        dlg.setCustomTitle(titleView);
        // The listener and the buffer must exist before initView, which attaches btnClickListener
        // to every key. The buffer starts as "0", so a first press of 5 gives "05", which parses
        // to 5.0.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("0");
        initView();
        return dlg.create();
    }
    @Override
    public void onStop() {
        showState = false;
        Log.i("", "---->tag" + getTag());
        // The dialog finds itself by its own tag and removes itself. The confirm and cancel keys
        // also call onStop directly to close it. commitAllowingStateLoss lets the removal run even
        // after the activity has saved its state.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }
    private HaveChooseItem haveChooseItem;
    private TextView textView2;
    private Spinner haveChooseGoodsSpinner;
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num0:
                    // Digit keys append to the raw buffer and re-parse it. For example, "12" plus
                    // 3 gives "123", so payNum becomes 123.0.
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
                    // Quick-amount keys replace the whole buffer rather than appending, so "123"
                    // becomes "10".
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

                case R.id.button_cashier_cashier_discount_cancle:
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_num00:
                    // Appends two zeros at once, so "5" becomes "500".
                    strShow.append("00");
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // Removes the last character if there is one. Deleting the last remaining
                    // character leaves "", which changeShowEdit fails to parse, so payNum resets
                    // to 0.
                    if (strShow.length() > 0)
                        strShow.deleteCharAt(strShow.length() - 1);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_dot:
                    // A trailing dot still parses, as "12." gives 12.0. A second dot, as in
                    // "12.5.", makes parsing fail, so changeShowEdit clears the buffer.
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    Log.i("test", "----> 确定");
                    // The value is read from the edit box text, not from strShow. Text that is not
                    // a number throws NumberFormatException here, because nothing in this method
                    // catches it. A negative value shows a toast and leaves the dialog open.
                    if(Float.valueOf(editShow.getText().toString()) < 0){
                        Toast.makeText(getActivity(), "价格不对啊", Toast.LENGTH_SHORT).show();
                    }else {
                        float newPrice = Float.parseFloat(editShow.getText().toString());
                        callback.OnClickChangePriceSure(newPrice, nowSelectedIndex);
                        onStop();
                    }
                    break;
                default:
                    break;

            }
        }
    }
    private OnFastPayDlgBtnClickListener btnClickListener;

    private void initView(){
        textView2 = (TextView) view.findViewById(R.id.textView2);
        // haveChooseItem must already have been set by setData, or this dereference fails while
        // the dialog is being created.
        textView2.setText(""+haveChooseItem.changedPrice);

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

        Button button10 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num10);
        Button button20 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num20);
        Button button50 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num50);
        Button button80 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num80);

        Button button00 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);
        Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);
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

        button10.setOnClickListener(btnClickListener);
        button20.setOnClickListener(btnClickListener);
        button50.setOnClickListener(btnClickListener);
        button80.setOnClickListener(btnClickListener);

        button00.setOnClickListener(btnClickListener);
        buttonDel.setOnClickListener(btnClickListener);
        buttonDot.setOnClickListener(btnClickListener);
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);

        editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
        // The box starts at "50" while strShow is "0" and payNum is 0. Confirming without pressing
        // a key therefore sends 50, and the first key press overwrites the box with the parsed
        // buffer.
        editShow.setText("50");
        // All three watcher callbacks are empty, so typing directly in the box changes only what
        // confirm reads, not strShow or payNum.
        editShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Re-parses the whole buffer on every edit, so the box always shows the buffer's numeric
     * value. On a parse failure it shows a toast, empties the buffer and falls back to 0.
     */
    private void changeShowEdit(){
        try {
            payNum = Float.parseFloat(strShow.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
            if (strShow.length() > 0)
                strShow.delete(0,strShow.length());
            payNum = 0;
        }
        // Shows the float form, so a buffer of "7" displays as "7.0" while strShow keeps "7".
        editShow.setText(""+payNum);
    }
    private HashMap<String, Double> hm;
    /**
     * Drops the cached map so the next getData call builds a new one.
     */
    public void setData(HaveChooseItem _haveChooseItem) {
        hm = null;
        haveChooseItem = _haveChooseItem;
    }
    /**
     * Creates the map lazily and overwrites "money" with payNum, widened to double, on each call.
     */
    public HashMap<String, Double> getData() {
        if (hm == null)
            hm = new HashMap<String, Double>();
        hm.put("money", Double.valueOf(payNum));
        return hm;
    }

}
