/*
 * Dialog fragment that lets a cashier key in a discount percentage on an on-screen number pad and
 * shows the discounted amount as it changes. The caller passes the amount map through setData
 * before showing the fragment, because onCreateDialog builds the view from the arguments stored by
 * newInstance and initView reads that map to fill the labels. Keypad presses edit a text buffer,
 * changeShowEdit parses it into payNum and writes it to the edit box, and a text watcher
 * recomputes the discounted total. Confirming hands the whole-number discount to the registered
 * callback and removes the fragment.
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

public class CashierDiscountDialog extends DialogFragment {
    private View view;
    private TextView textView2;
    private TextView textView5;
    private EditText editShow;
    /**
     * Keypad input buffer; it starts as "0" in onCreateDialog, so the first digit pressed gives
     * e.g. "05", which parses to 5.0.
     */
    private StringBuffer strShow;
    /**
     * Amount map supplied by setData; initView reads its "money" and "change" entries, and getData
     * writes payNum and change back into this same map object.
     */
    private HashMap<String, Double> hm;
    private HaveChooseItem haveChooseItem;
    /**
     * Last value parsed from the keypad buffer; seeded with the "money" amount by setData and
     * reported back as "money" by getData.
     */
    private float payNum;
    private float change;
    private boolean showState;
    private Spinner haveChooseGoodsSpinner;
    private int haveChooseListPosition;
    private int nowSelectedIndex = 0;                      //当前选择项Index
    private OnFastPayDlgBtnClickListener btnClickListener;
    private OnClickCashierDiscountDialog callback;

    public interface OnClickCashierDiscountDialog {
        void OnClickDiscountSure(String tag, int num, int discount, int selectedIndex);

        String getFragTag();
    }

    /**
     * Casts the given object to the callback interface, so an object that does not implement it
     * throws ClassCastException here rather than when the discount is confirmed.
     */
    public void setCallback(Object object) {
        this.callback = (OnClickCashierDiscountDialog) object;
    }

    public CashierDiscountDialog() {
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * Stores the title and layout resource ids in the arguments bundle, which onCreateDialog reads
     * back, so they survive the fragment being recreated.
     */
    public static CashierDiscountDialog newInstance(int title, int r_id, int showMode) {
        CashierDiscountDialog frag = new CashierDiscountDialog();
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
        View v = View.inflate(getActivity(), R.layout.dialog_title_layout, null);
        TextView dlgTitle = (TextView) v.findViewById(R.id.dialog_title_view);
        dlgTitle.setText(title);
        dlgTitle.setTextSize(24);
        dlg.setCustomTitle(v);
        // The listener and buffer must exist before initView runs, because initView attaches this
        // listener to every keypad button.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("0");

        initView();
        return dlg.create();
    }

    @Override
    public void onStop() {
        // Cleared whenever the fragment stops, so isShowState reports false from then on.
        this.showState = false;
        Log.i("", "---->tag" + getTag());
        super.onStop();
    }

    /**
     * Removes this fragment through the activity's fragment manager, found by its own tag; used by
     * the cancel button and after a confirmed discount.
     */
    private void closeDialog() {
        Fragment f = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(f).commit();
    }

    private void initView() {
        textView2 = (TextView) view.findViewById(R.id.textView2);
        // Reads hm directly, so setData must have been called before the dialog is created,
        // otherwise hm is null here.
        textView2.setText(String.valueOf(hm.get("money")));
        textView5 = (TextView) view.findViewById(R.id.textView5);
        textView5.setText("" + String.valueOf(hm.get("change")));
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
        // Preset to 50 before the watcher is attached, so this text triggers no recalculation and
        // textView5 keeps the map's "change" value until the first edit; strShow is still "0", so
        // pressing 8 next shows 8.0, not 508.
        editShow.setText("50");

        editShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (Float.valueOf(editShow.getText().toString()) < 99) {
                        textView5.setText("" + Float.valueOf(editShow.getText().toString()) * hm.get("money") * 0.01);
                    } else {
                        textView5.setText("折扣输错啦");
                    }
                } catch (NumberFormatException e) {
                    textView5.setText("折扣输错啦");
                }

            }
        });

    }

    /**
     * Routes each keypad button by view id: single digits, "00" and the dot append to strShow, the
     * 10/20/50/80 buttons replace it with that preset, and every edit ends in changeShowEdit.
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
                    // Clears the buffer first so the preset replaces what was typed instead of
                    // being appended to it.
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
                    strShow.append("00");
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

                    // The guard makes delete on an empty buffer do nothing; removing the last
                    // character leaves an empty buffer, which changeShowEdit rejects and resets to
                    // 0.
                    if (strShow.length() > 0)
                        strShow.deleteCharAt(strShow.length() - 1);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_cancle:
                    closeDialog();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    Log.i("test", "----> 确定");
                    // Values above 99 are refused with a toast and the dialog stays open; the map
                    // is logged for inspection.
                    if (Float.valueOf(editShow.getText().toString()) > 99) {
                        Toast.makeText(getActivity(), "折扣不对啊", Toast.LENGTH_SHORT).show();
                        Log.i("FastPay", hm.toString());
                    } else {
                        // The discount is truncated to a whole number, e.g. 85.5 becomes 85, and
                        // passed with this fragment's tag, a fixed 0 and the selected index before
                        // the dialog closes.
                        float discount =  Float.parseFloat(editShow.getText().toString());
                        int allMoney = (int) discount;
                        callback.OnClickDiscountSure(getTag(), 0,allMoney,nowSelectedIndex);
                        closeDialog();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parses the buffer into payNum and echoes it to the edit box in float form, so "05" shows as
     * "5.0"; that setText fires the text watcher. Text that cannot be parsed, such as "0.." after
     * two dots or an empty buffer, shows a toast, empties the buffer and shows 0.0.
     */
    private void changeShowEdit() {

        try {
            payNum = Float.parseFloat(strShow.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
            if (strShow.length() > 0)
                strShow.delete(0, strShow.length());
            payNum = 0;
        }

        editShow.setText("" + payNum);
    }

    /**
     * Keeps a reference to the caller's map and seeds payNum from its "money" entry, which must be
     * present or unboxing it throws NullPointerException; change starts at 0.
     */
    public void setData(HashMap<String, Double> hm, HaveChooseItem haveChooseItem) {
        this.hm = hm;
        Log.e("this.hm", this.hm.toString());
        payNum = this.hm.get("money").floatValue();
        this.haveChooseItem = haveChooseItem;
        change = 0;
    }

    /**
     * Writes payNum and change into the map given to setData and returns it, so the caller's own
     * map object reflects the last parsed value.
     */
    public HashMap<String, Double> getData() {
        hm.put("money", (double) this.payNum);
        hm.put("change", (double) this.change);
        return this.hm;
    }
}
