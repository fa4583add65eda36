/*
 * Shows a numeric-keypad dialog for one branch table, where the operator keys in a head count that
 * is checked and handed back to the host. Keypad taps edit a shared StringBuffer, which
 * changeShowEdit copies into the EditText. Only the confirm key reads that EditText: it checks for
 * a whole number from 1 to 99, calls the registered callback, sends a broadcast and removes the
 * fragment. Callers must pass the table through setData and register a callback before the dialog
 * is created and confirmed, because initView reads the table and confirm calls the callback
 * without checks.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.HashMap;

/**
 * Fragment arguments carry only the title and layout resource id; the table and callback live only
 * in instance fields set by the caller.
 */
public class BranchTableChangeNumDialog extends DialogFragment {
    private View view;
    /**
     * Holds the keypad digits and is the single source for the EditText text, so keys edit this
     * buffer and then call changeShowEdit rather than writing the field directly.
     */
    private StringBuffer strShow;
    private TextView editShow,editShowName;
    private float payNum;
    private OnFastPayDlgBtnClickListener btnClickListener;
    private HashMap<String, Double> hm;
    private OnClickBranchTableChangeNumDialog callback;

    EditText editTextAfter;
    BranchTable branchTable;
    /**
     * Sent after a valid confirm, with is_bill set to -1 before each send; receivers must register
     * for this action string to hear it.
     */
    private Intent branchTableStartIntent = new Intent("BranchTable.SaleDate.Start.RECEIVER");

    /**
     * The argument is cast to OnClickBranchTableChangeNumDialog, so an object that does not
     * implement it throws ClassCastException here rather than on confirm.
     */
    public void setCallback(Object onClickFastDiscountDialog) {
        this.callback = (OnClickBranchTableChangeNumDialog) onClickFastDiscountDialog;
    }

    //控制对话框的显示状态
    private boolean showState;

    /**
     * Reset to false by onStop; only the caller sets it true through setShowState.
     */
    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public BranchTableChangeNumDialog() {
    }

    /**
     * Stores the title and layout id as arguments for onCreateDialog to read back, so the layout
     * passed in must contain every view id that initView looks up.
     */
    public static BranchTableChangeNumDialog newInstance(int title,int r_id,int showMode) {
        BranchTableChangeNumDialog frag = new BranchTableChangeNumDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int title = getArguments().getInt("title");
        int r_id  = getArguments().getInt("resourceID");

        // Inflates the caller-chosen layout. The listener and buffer must exist before initView
        // runs, because it binds the listener and later key taps append to the buffer.
        view      = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        btnClickListener= new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        initView();
        return dlg.create();
    }

    @Override
    public void onStop() {
        // Also called directly after a valid confirm, so it both clears showState and removes this
        // fragment by its tag, which dismisses the dialog. commitAllowingStateLoss lets the
        // removal go through even after the activity has saved its state.
        showState = false;
        Log.i("", "---->tag" + getTag());
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        super.onStop();
    }

    /**
     * Looks up the keypad views in the inflated layout and binds the shared listener to the digit,
     * delete, dot, cancel and confirm keys. branchTable must already be set by setData, because
     * its code and name fill the two header text views.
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

        Button button10 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num20);
        Button button61 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num50);
        Button button90 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num80);


        Button button00 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num00);
        Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);

        Button buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
        Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);

        editTextAfter  = (EditText) view.findViewById(R.id.editText12);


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
        buttonDot.setOnClickListener(btnClickListener);
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);
        editShow = (TextView) view.findViewById(R.id.edit_chashier_cashier_discount_show);
        editShowName = (TextView) view.findViewById(R.id.textView116);
        editShow.setText(branchTable.getCode());
        editShowName.setText(branchTable.getName());
    }


    /**
     * 数字键盘点击事件
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view id. Every editing branch ends in changeShowEdit, while
            // confirm reads editTextAfter instead of the buffer.
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num0:
                    // Digit keys append to the end, so pressing 1 then 2 shows 12.
                    strShow.append(0);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num00:
                    strShow.append("00");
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

                // Preset keys discard what was typed and put in a fixed value, so typing 3 then
                // pressing the 20 preset shows 20, not 320.
                case R.id.button_cashier_cashier_discount_num10:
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
                case R.id.button_cashier_cashier_discount_dot:
                    // The dot is accepted into the buffer, but any entry containing it later fails
                    // the digit-only check on confirm.
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // The guard keeps deleteCharAt from throwing on an empty buffer; deleting from
                    // empty just rewrites an empty field.
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_cancle:
                    if (strShow.length() > 0) {
                        // Replaces the buffer with a fresh empty one instead of deleting in place;
                        // later keys read the field, so they see the new buffer.
                        strShow = new StringBuffer("");
                    }
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_pay:
                    //校验人数，有效则回调并发送广播
                    Log.i("test","----> 确定");


                    // Accepts only one to nine digits that parse to something other than zero.
                    // "2.", "0.5" and longer entries fail the digit check, while "0" and "00" fail
                    // the zero check. Leading zeros are allowed, so "05" counts as 5.
                    if (editTextAfter.getText().toString().matches("\\d{1,9}") && Integer.parseInt(editTextAfter.getText().toString())!=0){
                        // Accepted counts are 1 to 99: 99 goes through, while 100 reaches the
                        // toast below. The nine-digit limit keeps parseInt within int range, since
                        // 999999999 is below 2147483647.
                        if (Integer.parseInt(editTextAfter.getText().toString())<100){
                            // The callback runs before the broadcast and before onStop, so it
                            // receives the count while the dialog is still attached; a callback
                            // that was never set throws NullPointerException here.
                            callback.OnClickBranchTableChangeNumDialogSure(Integer.parseInt(editTextAfter.getText().toString()));

                            branchTableStartIntent.putExtra("is_bill", -1);
                            getActivity().sendBroadcast(branchTableStartIntent);

                            // Removes the fragment to close the dialog; an invalid or out-of-range
                            // entry skips this and leaves the dialog open for retyping.
                            onStop();
                        }else{
                            Toast.makeText(getActivity(),"人数输入过多,请重新输入",Toast.LENGTH_SHORT).show();

                        }


                    }

                    else{
                        Toast.makeText(getActivity(),"人数输入不正确,请重新输入",Toast.LENGTH_SHORT).show();

                    }



                    break;
                default:
                    break;
            }
        }
    }


    private void changeShowEdit() {
        // Concatenating with an empty string turns the buffer into its current text.
        editTextAfter.setText(strShow +"");
    }

    public void setData(BranchTable branchTable) {

        this.branchTable = branchTable;
    }

    /**
     * Returns a new map whose key discount holds the text of editShow, which initView filled with
     * the table code. Calling it before the dialog is created throws, because editShow is still
     * null.
     */
    public HashMap<String,String> getData(){
        HashMap<String,String> hm = new HashMap<>();
        hm.put("discount" ,editShow.getText().toString());
        return hm;
    }

    /**
     * 设备适配
     */
    @Override
    public void onResume() {
        super.onResume();
        CashierFunc func = new CashierFunc(getActivity());

        // The large layout is used for P98 devices or for this exact model string, which must
        // match including its leading space.
        if (func.isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            getDialog().getWindow().setLayout(900, 1140);
        } else {
            // Other devices get a half-size window with no background dimming.
            getDialog().getWindow().setLayout(450, 570);
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = 0.0f;
            dialogWindow.setAttributes(lp);
            // Pin the small dialog to the bottom-right corner.
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
    }

    /**
     * Implemented by the host to receive the checked count, always between 1 and 99.
     */
    public interface OnClickBranchTableChangeNumDialog {
        void OnClickBranchTableChangeNumDialogSure(int number);
    }

}
