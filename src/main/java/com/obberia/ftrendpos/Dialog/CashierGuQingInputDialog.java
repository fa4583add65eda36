/*
 * Shows a numeric keypad dialog that sets an amount for one goods item and saves it as a Guqing
 * record. A single click listener handles every key: digit keys build the text buffer, and
 * changeShowEdit parses it into amountInput and shows the result. The confirm key stores a Guqing
 * through CashierFunc.addGuqing, and the 00 key calls setGuqingDisenable for the goods. Cancel, a
 * successful 00 press and confirm each notify the callback and then close the dialog through
 * onStop, which removes the fragment. setGoods and setCallback must be called before these keys
 * are pressed.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierGuQingInputDialog extends DialogFragment {
    /**
     * Characters typed so far. It starts empty, so the first digit replaces the initial amount
     * instead of being appended to it.
     */
    private StringBuffer strShow;
    private EditText editShow;
    private TextView textView2;
    private View view;
    /**
     * Map returned by getData. It is null until the first getData call, and null again after
     * setData.
     */
    private HashMap<String, Double> hm;
    /**
     * Parsed amount that is shown in the edit box and saved on confirm. initView sets it to 5, and
     * it drops to 0 whenever the typed text fails to parse.
     */
    private Float amountInput;
    /**
     * onStop clears this flag. Only setShowState sets it to true.
     */
    private boolean showState;
    /**
     * Goods whose id is used by the 00 and confirm keys. Both dereference it, so it must be set
     * before either key is pressed.
     */
    private Goods goods;
    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    private OnFastPayDlgBtnClickListener btnClickListener;
    public void setGoods(Goods goods) {
        this.goods = goods;
    }
    /**
     * Only the title and layout id go into the arguments Bundle, which is what onCreateDialog
     * reads back.
     */
    public static CashierGuQingInputDialog newInstance(int title, int r_id, int showMode) {
        CashierGuQingInputDialog frag = new CashierGuQingInputDialog();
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
        // The inflated layout must contain every id that initView looks up, or findViewById
        // returns null and setting a listener throws.
        view = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        // The listener and the buffer are created before initView because initView attaches this
        // listener to every key and starts with an empty buffer.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        initView();
        return dlg.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets a fixed size in pixels on every resume, so it overrides the size the AlertDialog
        // would otherwise use.
        getDialog().getWindow().setLayout(460, 590);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop() {
        // The cancel, 00 and confirm keys also call this method directly to close the dialog, not
        // just the system.
        showState = false;
        Log.i("", "---->tag"+getTag());
        // The dialog finds itself by its own tag and removes itself. commitAllowingStateLoss lets
        // the removal go through even after the activity has saved its state.
        Fragment dg = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(dg).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView() {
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
        // This button carries the num00 id, which the listener treats as the clear key.
        Button qk = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);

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
        qk.setOnClickListener(btnClickListener);
        buttonDel.setOnClickListener(btnClickListener);
        buttonDot.setOnClickListener(btnClickListener);
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);
        editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
        // Shows 5 while the buffer stays empty, so confirming without typing anything saves an
        // amount of 5.
        editShow.setText("5");
        amountInput = 5f;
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
    //根据输入的字符串更新金额，并刷新显示的内容
    private void changeShowEdit() {
        try {
            // Example: the buffer "12" parses to 12.0 and "1." parses to 1.0. An empty buffer or
            // "." alone throws NumberFormatException and takes the catch branch.
            amountInput = Float.parseFloat(strShow.toString().trim());
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
            // After a failed parse the buffer is emptied, so the next key starts a new number. For
            // example, "." followed by "5" gives 5, not .5.
            if(strShow.length() > 0) {
                strShow.delete(0, strShow.length());
            }
            amountInput = 0f;
        }
        // Shows the float form, so a typed 7 appears as "7.0". The edit text is only written here,
        // never read back into the amount.
        editShow.setText(""+amountInput);
    }
    public void setData(HaveChooseItem _haveChooseItem) {
        // Ignores its argument and discards the map, so the next getData call builds a fresh one.
        hm = null;
    }
    //获取所需的数据
    public HashMap<String, Double> getData() {
        // The map is created lazily and then reused. Each call overwrites "money" with the current
        // amount widened to double, for example 12.5f becomes 12.5.
        if (hm == null) {
            hm = new HashMap<String, Double>();
        }
        hm.put("money", (double) amountInput);
        return hm;
    }


    private OnClickCashierGuQingInputDialogDialog callback;


    //设置接口的回调处理实例
    public void setCallback(Object callback) {
        // The cast throws ClassCastException if the object does not implement the interface.
        // Cancel, 00 and confirm call the callback with no null check, so this must be called
        // first.
        this.callback = (OnClickCashierGuQingInputDialogDialog) callback;
    }

    //回调处理接口
    public interface OnClickCashierGuQingInputDialogDialog {
        /**
         * Invoked after cancel, after a successful clear and after confirm, each time just before
         * the dialog closes.
         */
        public void OnClickCashierGuQingInputDialogSure();
    }

    //数字键盘按钮监听
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No digit is appended once the buffer holds three characters, so a whole number typed
            // on the keypad tops out at 999.
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num0: {
                    if(strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(0);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num1: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(1);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num2: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(2);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num3: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(3);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num4: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(4);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num5: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(5);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num6: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(6);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num7: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(7);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num8: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(8);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num9: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.append(9);
                        changeShowEdit();
                    }
                    break;
                }
                // Preset keys replace the whole buffer instead of appending, so "7" becomes "10".
                // They are still refused when the buffer already holds three characters.
                case R.id.button_cashier_cashier_discount_num10: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.delete(0, strShow.length());
                        strShow.append(10);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num20: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.delete(0, strShow.length());
                        strShow.append(20);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num50: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.delete(0, strShow.length());
                        strShow.append(50);
                        changeShowEdit();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_num80: {
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                    } else {
                        strShow.delete(0, strShow.length());
                        strShow.append(80);
                        changeShowEdit();
                    }
                    break;
                }
                // The dot key skips the length check, so "123" becomes "123.", which still parses
                // to 123.0. A second dot makes the parse fail and clears the buffer.
                case R.id.button_cashier_cashier_discount_dot: {
                        strShow.append('.');
                        changeShowEdit();
                    break;
                }
                case R.id.button_cashier_cashier_discount_del: {
                    // The guard prevents deleteCharAt(-1) on an empty buffer. Deleting the last
                    // character leaves an empty buffer that fails to parse, so the display shows
                    // 0.0 along with the error toast.
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }
                    changeShowEdit();
                    break;
                }
                case R.id.button_cashier_cashier_discount_cancle: {
                    // Cancel saves nothing; it only notifies the callback and closes.
                    callback.OnClickCashierGuQingInputDialogSure();
                    onStop();
                    break;
                }
                case R.id.button_cashier_cashier_discount_num00: {
                    // The same three-character limit applies here, so clearing is refused once
                    // three characters have been typed.
                    if (strShow.length() >= 3) {
                        Toast.makeText(getActivity(), "位数过多, 请修改！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Log.i("qk","qk");
                    CashierFunc cashierFunc = new CashierFunc(getActivity());
                    // The goods id is passed as a string. The dialog notifies and closes only when
                    // the call returns true; otherwise it stays open with no message.
                    if(cashierFunc.setGuqingDisenable(goods.getId()+"")){
                        Toast.makeText(getActivity(), "清空成功", Toast.LENGTH_LONG).show();
                        callback.OnClickCashierGuQingInputDialogSure();
                        onStop();
                    }
                    break;
                }
                case R.id.button_cashier_cashier_discount_pay: {
                    Log.i("test", "----> 确定");
                    // The buffer is reset first. The saved amount comes from amountInput, which
                    // holds the last parsed value or 5 if nothing was typed.
                    strShow = new StringBuffer();
                    Guqing guqing = new Guqing();
                    // The new record is marked not deleted and tied to the goods id with the
                    // current amount before CashierFunc stores it.
                    guqing.setIs_deleted(0);
                    guqing.setGood_id(goods.getId());
                    guqing.setAmount(amountInput);
                    CashierFunc cashierFunc = new CashierFunc(getActivity());
                    cashierFunc.addGuqing(guqing);
                    callback.OnClickCashierGuQingInputDialogSure();
                    onStop();
                    // The display is cleared after onStop has already asked for the fragment to be
                    // removed.
                    editShow.setText("");
                    break;
                }
            }
        }
    }
}
