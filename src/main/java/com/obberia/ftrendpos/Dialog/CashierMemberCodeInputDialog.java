/*
 * Runs a keypad dialog where the cashier types a member code and sends it to a host callback for
 * confirm, cancel or query, or switches to a dialog for adding a member. Key presses edit a text
 * buffer, and changeShowEdit copies it into memberCodeInput and into the display field. The
 * callbacks read memberCodeInput, not the display. Confirm and cancel clear the entry, call their
 * callback and remove this fragment through onStop, while query calls its callback and leaves the
 * dialog open. getData exposes the last code as a number under the key "code".
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierMemberCodeInputDialog extends DialogFragment {
    private View view;
    /**
     * Last code copied from the buffer; the callbacks and getData read this field.
     */
    private String memberCodeInput = "";
    private OnFastPayDlgBtnClickListener btnClickListener;
    private TextView textView2;
    private EditText editShow;
    /**
     * Raw typed characters; it starts empty, so digits are kept exactly as typed, leading zeros
     * included.
     */
    private StringBuffer strShow;
    /**
     * Created lazily by getData and discarded by setData.
     */
    private HashMap<String,Double> hm;
    private int nowSelectedIndex=0;

    private boolean showState;
    private OnClickCashierMemberCodeInputtDialog callback;

    /**
     * Handlers for confirm, cancel and query, in that order; each receives the code as typed text.
     */
    public interface OnClickCashierMemberCodeInputtDialog {
        String getFragTag();
        void OnClickCashiermemberCodeInputDialogSure(String memberCode);
        void OnClickCashiermemberCodeInputDialogSure2(String memberCode);
        void OnClickCashiermemberCodeInputDialogSure3(String memberCode);
    }
    /**
     * The cast throws ClassCastException unless the object implements
     * OnClickCashierMemberCodeInputtDialog; the same object is also handed on to the add-member
     * dialog.
     */
    public void setCallback(Object callback) {
        this.callback = (OnClickCashierMemberCodeInputtDialog) callback;
    }
    public boolean isShowState() {
        return showState;
    }
    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * Puts the title and layout id into the arguments, which onCreateDialog reads back.
     */
    public static CashierMemberCodeInputDialog newInstance(int title, int r_id, int showMode) {
        CashierMemberCodeInputDialog frag = new CashierMemberCodeInputDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title=getArguments().getInt("title");
        int r_id=getArguments().getInt("resourceID");

        view=View.inflate(getActivity(),r_id,null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        btnClickListener = new OnFastPayDlgBtnClickListener();
        // An empty start means the first digit press gives exactly that digit, e.g. "7", with no
        // leading zero.
        strShow = new StringBuffer("");
        initView();
        return dlg.create();
    }

    @Override
    public void onStop(){
        showState = false;
        Log.i("", "---->tag" + getTag());
        // Removes itself by tag, so confirm, cancel and add-member, which call onStop directly,
        // dismiss the dialog.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixed window size in pixels, applied once the dialog is showing.
        getDialog().getWindow().setLayout(465, 560);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }


    private void initView(){
        Button button0=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num0);
        Button button1=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num1);
        Button button2=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num2);
        Button button3=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num3);
        Button button4=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num4);
        Button button5=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num5);
        Button button6=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num6);
        Button button7=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num7);
        Button button8=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num8);
        Button button9=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num9);


        Button button00=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num00);
        Button buttonDel=(Button)view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonCancle=(Button)view.findViewById(R.id.button_cashier_cashier_discount_cancle);
        Button buttonPay=(Button)view.findViewById(R.id.button_cashier_cashier_discount_pay);
        Button buttonQuery=(Button)view.findViewById(R.id.button_query);
        Button memberAdd=(Button)view.findViewById(R.id.memberAdd);
        memberAdd.setOnClickListener(btnClickListener);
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
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);
        buttonQuery.setOnClickListener(btnClickListener);

        editShow=(EditText)view.findViewById(R.id.edit_chashier_cashier_discount_show);
        editShow.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * memberCodeInput mirrors the buffer and stays empty until the first key press. A callback
     * fired before any key press receives an empty code.
     */
    private void changeShowEdit(){
        memberCodeInput=strShow.toString();
        editShow.setText(memberCodeInput);
    }

    /**
     * Ignores its argument and drops the map, so the next getData builds a fresh one holding only
     * the current code.
     */
    public void setData(HaveChooseItem _haveChooseItem){
        hm = null;
    }
    /**
     * Returns the same map object on every call until setData resets it; each call overwrites
     * "code".
     */
    public HashMap<String,Double> getData(){
        if (hm == null) {
            hm = new HashMap<String, Double>();
        }
        // Parsing turns "007" into 7.0. An empty code, or one containing a dot in the wrong
        // place, throws NumberFormatException.
        hm.put("code",Double.valueOf(memberCodeInput));
        return hm;
    }


    /**
     * Dispatches on view id; editing keys change strShow and then call changeShowEdit, so
     * memberCodeInput and the display stay equal.
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Preset cases replace the whole buffer with a fixed number instead of appending.
                case R.id.button_cashier_cashier_discount_num10:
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
                // Digits append: pressing 0, 0 and 7 gives "007", and that text is what the
                // callbacks receive.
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
                case R.id.button_cashier_cashier_discount_num0:
                    strShow.append(0);
                    changeShowEdit();
                    break;
                // Appends two zeros at once.
                case R.id.button_cashier_cashier_discount_num00:
                    strShow.append("00");
                    changeShowEdit();
                    break;
                // The dot is appended as typed; whether the result is a number only matters when
                // getData parses it.
                case R.id.button_cashier_cashier_discount_dot:
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // The guard keeps deleteCharAt from throwing on an empty buffer.
                    if (strShow.length()>0){
                        strShow.deleteCharAt(strShow.length()-1);
                    }
                    changeShowEdit();

                    break;
                case R.id.button_cashier_cashier_discount_cancle:
                    // Clearing the buffer and display leaves memberCodeInput untouched, so the
                    // cancel handler still receives the code typed before the press, e.g. "007".
                    editShow.setText("");
                    strShow = new StringBuffer();
                    callback.OnClickCashiermemberCodeInputDialogSure2(""+memberCodeInput);
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    // Same order as cancel: the display and buffer are cleared first, yet the
                    // confirm handler gets the code held in memberCodeInput.
                    editShow.setText("");
                    strShow = new StringBuffer();
                    callback.OnClickCashiermemberCodeInputDialogSure(""+memberCodeInput);
                    onStop();

                    break;
                case R.id.memberAdd:
                    // Opens the add-member dialog with the same host callback, then removes this
                    // one, so the cashier moves from code entry to registration.
                    AddOrChangeMemberInfoDialog dialog2=AddOrChangeMemberInfoDialog.newInstance(1,R.layout.dialog_addmember,0);
                    dialog2.setCallback(callback);
                    dialog2.show(getFragmentManager(),"1");
                    onStop();
                    break;
                case R.id.button_query:
                    // Query leaves the buffer, display and dialog as they are, so the cashier can
                    // keep editing after the host responds.
                    callback.OnClickCashiermemberCodeInputDialogSure3(""+memberCodeInput);
                    break;



            }
        }
    }
}
