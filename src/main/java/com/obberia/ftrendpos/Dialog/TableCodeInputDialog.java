/*
 * A numeric keypad dialog for entering a table code of one to three characters. Every keypad
 * button shares one OnFastPayDlgBtnClickListener, which appends to or trims strShow and then calls
 * changeShowEdit to copy the buffer into phoneInput and the edit box. The confirm button checks
 * the length of phoneInput and passes the value to callback's OnClickTableCodeInputDialogSure, so
 * setCallback must be given an implementation before the user confirms. The edit box first shows
 * the current tableCode from MyResManager's shared cashing message, but only as a display. Both
 * cancel and confirm finish by calling onStop, which clears showState and removes the fragment
 * that is registered under this dialog's tag.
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
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.HashMap;

/**
 * 桌台号输入弹窗
 */
public class TableCodeInputDialog extends DialogFragment {
    private View view;

    private EditText editShow;  //显示框
    /**
     * Starts empty in onCreateDialog, not with the table code shown, so pressing 5 first
     * displays "5".
     */
    private StringBuffer strShow;   //背后值

    /**
     * A single instance serves all thirteen buttons and tells them apart by view id.
     */
    private OnFastPayDlgBtnClickListener btnClickListener;

    private OnClickTableCodeInputDialog callback;   //回调接口

    EditText nameET ,phoneET,timeET, addressET;

    /**
     * Set only to null by setData and returned by getData.
     */
    private HashMap<String, Double> hm;
    private String userPhone = "";
    /**
     * Mirrors strShow after each key press. Confirm validates this copy, not the text currently in
     * editShow.
     */
    private String phoneInput = "";  //存放输入过程中的内容


    /**
     * The cast throws ClassCastException right here if object does not implement
     * OnClickTableCodeInputDialog.
     */
    public void setCallback(Object object){
        callback = (OnClickTableCodeInputDialog)object;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Written by callers through setShowState and reset to false in onStop.
     */
    private boolean showState;

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }



    public static TableCodeInputDialog newInstance(int title, int r_id, int showMode) {
        TableCodeInputDialog frag = new TableCodeInputDialog();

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

        view = View.inflate(getActivity(),r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);

        // Rebuilt each time the dialog is created, so keys typed in an earlier dialog do not carry
        // over into the buffer.
        strShow = new StringBuffer("");
        initView();

        return dlg.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume, so the fixed 465 by 590 pixel size is set again every time the
        // dialog resumes.
        getDialog().getWindow().setLayout(465, 590);


    }




    @Override
    public void onStop() {
        showState = false;
        Log.i("", "---->tag" + getTag());
        // Looks the fragment up by this dialog's own tag and removes whatever is registered under
        // it.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView() {
        btnClickListener = new OnFastPayDlgBtnClickListener();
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
        // If the user confirms without pressing a key, phoneInput is still empty. The code already
        // shown is then rejected as empty instead of being submitted again.
        editShow.setText(MyResManager.getInstance().theCashingMessage.tableCode);   //显示当前的桌台号
        // All three callbacks are empty, so text typed straight into editShow never reaches
        // strShow or phoneInput.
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

    /**
     * Copies the buffer into phoneInput and redraws editShow. On an exception it shows a toast and
     * empties both the buffer and phoneInput, so the display goes blank.
     */
    private void changeShowEdit() {
        try{
            phoneInput = strShow.toString();
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_LONG).show();
            if(strShow.length() > 0) strShow.delete(0, strShow.length());

            phoneInput = "";
        }
        editShow.setText("" + phoneInput);
    }



    /**
     * Resets hm to null, so a later getData returns null.
     */
    public void setData(HaveChooseItem _haveChooseItem)
    {
        hm = null;

    }

    public HashMap<String,Double> getData()
    {
        return hm;

    }


    public interface OnClickTableCodeInputDialog {
        /**
         * Receives the confirmed code, which is one to three characters long.
         */
        void OnClickTableCodeInputDialogSure(String tableCode);


        String getFragTag();
    }


      /*————————————————————————————————————*/
     /***************点击事件****************/
    /*————————————————————————————————————*/
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num0:
                    // append(int) adds the decimal digit; pressing 1 and then 0 builds "10".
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
                // A literal '.' counts toward the three-character limit, so "1.2" passes the
                // length check.
                case R.id.button_cashier_cashier_discount_dot:      //'.'
                    strShow.append('.');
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
                case R.id.button_cashier_cashier_discount_cancle:       //取消

                    // Cancel never calls the callback, so the table code stays as it was.
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_del:     //删除

                    // Guarded so that delete on an empty buffer does nothing.
                    if(strShow.length() > 0)    strShow.deleteCharAt(strShow.length() - 1);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_pay:      //确定

                    // Accepts 1 to 3 characters. For example, 1, 2 and 3 give "123", which is
                    // accepted, while a fourth digit makes "1234", which is rejected.
                    if(phoneInput.length()<1){
                        Toast.makeText(
                                getActivity(),
                                "不能为空",
                                Toast.LENGTH_SHORT
                        ).show();
                        break;
                    }

                    if (phoneInput.length() > 3) {
                        Toast.makeText(
                                getActivity(),
                                "桌台号不能超过3位",
                                Toast.LENGTH_SHORT
                        ).show();
                        break;
                    }

                    //回调函数中带上输入的桌台号码phoneInput
                    Log.i("test", "----> 确定");
                    // The edit box is emptied before the callback; phoneInput still holds the code
                    // that is passed on.
                    editShow.setText("");   //清空编辑
                    callback.OnClickTableCodeInputDialogSure("" + ( phoneInput));
                    onStop();
                    break;
                default:
                    break;
            }
        }
    }

}
