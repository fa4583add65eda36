/*
 * Shows a numeric keypad dialog whose layout comes from the resource ID passed to newInstance, and
 * hands the typed string to a caller-supplied callback when the confirm button is pressed.
 * onCreateDialog inflates the layout, creates the shared click listener and the StringBuffer, then
 * calls initView to bind the keys. Key presses edit the buffer, and changeShowEdit copies it into
 * the EditText. The callback must be set through setCallback before confirm is pressed. Both
 * confirm and cancel close the dialog by calling onStop, which removes this fragment by its own
 * tag.
 */
package com.obberia.ftrendpos.Dialog;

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
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

/**
 * 确认订单码数据输入界面
 */
public class OrderCodeInputDialog extends DialogFragment{

    private int barCodeInput;
    private EditText editShow;
    private OnFastPayDlgBtnClickListener btnClickListener;
    private HashMap<String,Double> hm;
    private OnClickOrderCodeInputDialog callback;
    /**
     * Digits typed so far; this buffer is the source for the display, which changeShowEdit
     * overwrites from it after each key.
     */
    private StringBuffer strShow;
    /**
     * Visibility flag the caller sets via setShowState; onStop resets it to false, so isShowState
     * reports false once the dialog has been closed.
     */
    private boolean showState;
    //选中项序号,默认0项
    private int nowSelectedIndex = 0;
    private View view;


    /**
     * Casts the given object to OnClickOrderCodeInputDialog, so passing anything that does not
     * implement it throws ClassCastException here rather than later on confirm.
     */
    public void setCallback(Object object){
        this.callback = (OnClickOrderCodeInputDialog) object;
    }

    /**
     * 返回当前显示状态
     */
    public boolean isShowState(){
        return showState;
    }
    public void setShowState(boolean _showState){
        this.showState = _showState;
    }

    /**
     * Stores the title and layout resource ID in the arguments bundle so onCreateDialog can read
     * them back, including after the framework recreates the fragment.
     */
    public static OrderCodeInputDialog newInstance(int title, int r_id, int showMode) {
        OrderCodeInputDialog frag = new OrderCodeInputDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        // The layout must contain every button ID that initView looks up, since each found button
        // gets a listener and a missing one would make that call throw NullPointerException.
        int r_id = getArguments().getInt("resourceID");

        view = View.inflate(getActivity(),r_id,null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        // 设置内容
        dlg.setContentView(view);


        // Listener and buffer are created before initView because initView attaches this listener
        // to every key; in the reverse order the keys would get a null listener.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");

        initView();
        return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Cleared first so callers polling isShowState see the dialog as closed.
        showState = false;
        Log.i("","---->tag"+getTag());
        // Looks the fragment up by its own tag and removes it; commitAllowingStateLoss lets the
        // removal go through even when onStop runs after the activity has saved its state, where a
        // plain commit would throw.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        if (fragment != null) {
            getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onStop();
    }

    /**
     * 初始化界面相关
     */
    private void initView(){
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
        Button button00 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);
        Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonCancle = (Button) view.findViewById(R.id.cancelbutton);
        Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
        Button qkButton = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);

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
        button00.setOnClickListener(btnClickListener);
        buttonDel.setOnClickListener(btnClickListener);
        qkButton.setOnClickListener(btnClickListener);

        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);

        editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);

        // Starts the display empty to match the empty buffer created in onCreateDialog.
        editShow.setText("");
        editShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 修改数字显示框内容
     */
    private void changeShowEdit() {
        // trim strips only surrounding whitespace; every case in the switch appends digits or a
        // dot, so the display normally equals the buffer.
        editShow.setText(strShow.toString().trim());
    }



    public void setData(HaveChooseItem _haveChooseItem){

        hm = null;
    }

    public HashMap<String,Double> getData(){
        hm.put("money", (double) barCodeInput);
        return hm;
    }


    // 按钮相关事件
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        public OnFastPayDlgBtnClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Digit keys append to the buffer and refresh the display, e.g. pressing 1, 2, then 00
            // shows 1200.
            switch (v.getId()) {
                case R.id.cancelbutton:
                    // Cancel closes the dialog without calling the callback.
                    onStop();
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

                case R.id.button_cashier_cashier_discount_cancle:
                    // The clear key replaces the buffer with a fresh one and empties the display
                    // directly instead of going through changeShowEdit.
                    strShow = new StringBuffer();
                    editShow.setText("");
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // Guarded so Delete on an empty buffer leaves it empty instead of throwing;
                    // otherwise the last character goes, e.g. 125 becomes 12.
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }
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
                case R.id.button_cashier_cashier_discount_dot:
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num0:
                    strShow.append(0);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num00:
                    strShow.append("00");
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    Log.i("test","----> 确定");
                    // The buffer is reset before the callback, but the EditText still holds the
                    // typed text because nothing has refreshed the display yet, so the callback
                    // receives the entered value, e.g. "1200"; the display is cleared only
                    // afterwards.
                    strShow = new StringBuffer();
                    callback.OnClickOrderCodeInputDialogSure(""+editShow.getText().toString());
                    editShow.setText("");
                    // Closes the dialog the same way as Cancel, via onStop.
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_num10:
                    // Preset keys replace the whole buffer instead of appending: with 123 entered,
                    // the 20 key shows 20.
                    strShow.delete(0,strShow.length());
                    strShow.append(10);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num20:
                    strShow.delete(0,strShow.length());
                    strShow.append(20);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num50:
                    strShow.delete(0,strShow.length());
                    strShow.append(50);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num80:
                    strShow.delete(0,strShow.length());
                    strShow.append(80);
                    changeShowEdit();
                    break;
            } // end switch
        }
    }

    /**
     * Implemented by the owner of the dialog and passed to setCallback; from this class only
     * OnClickOrderCodeInputDialogSure is called, with the text shown at confirm time.
     */
    public interface OnClickOrderCodeInputDialog{
        void OnClickOrderCodeInputDialogSure(String _result);
        String getFragTag();
    }



}
