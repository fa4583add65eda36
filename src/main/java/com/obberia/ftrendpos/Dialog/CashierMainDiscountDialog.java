/*
 * Runs a keypad dialog where the cashier types a discount percentage, previews the discounted
 * price live, and reports the chosen whole-number discount to a host callback. Key presses edit a
 * raw text buffer. changeShowEdit parses that buffer into a float and writes it to the display
 * field, and a text watcher on that field recomputes the preview from the current cashing
 * message's real price. Confirm accepts only values from 1 to 99, truncates them to an int and
 * hands them to the callback. Confirm and cancel both end by removing this fragment through
 * onStop, so setCallback has to be called before confirm is pressed.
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

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.HashMap;

public class CashierMainDiscountDialog extends DialogFragment {
    private View view;
    private OnFastPayDlgBtnClickListener btnClickListener;

    private EditText editShow;
    /**
     * Raw keypad entry, kept apart from the display: it holds the typed characters, starting as
     * "0", while the display shows their float value, so "085" appears as 85.0.
     */
    private StringBuffer strShow;
    private int haveChooseListPosition;
    private HashMap<String,Double> hm;
    /**
     * Last value parsed from the buffer; reset to 0 when parsing fails.
     */
    private float payNum;
    /**
     * Cleared in onStop and otherwise changed only through setShowState, so callers can track
     * whether the dialog is up.
     */
    private boolean showState;
    private float change;
    private OnClickCashierMainDiscountDialog callback;
   /**
    * Preview of the discounted price, rewritten by the watcher on every change to the display
    * field.
    */
   EditText editTextAfter;

    /**
     * The argument must implement OnClickCashierMainDiscountDialog; the cast throws
     * ClassCastException here, at set time, rather than later when confirm is pressed.
     */
    public void setCallback(Object callback) {
        this.callback = (OnClickCashierMainDiscountDialog) callback;
    }

    /**
     * Host contract: OnClickCashierMainDiscountDialogSure receives the confirmed discount as a
     * whole number from 1 to 99.
     */
    public interface OnClickCashierMainDiscountDialog {
        String getFragTag();
        void OnClickCashierMainDiscountDialogSure(int num);
    }
    public boolean isShowState() {
        return showState;
    }
    public void setShowState(boolean showState) {
        this.showState = showState;
    }





    /**
     * Stores the title and layout id in the fragment arguments so onCreateDialog can read them
     * back, including after the framework recreates the fragment.
     */
    public static CashierMainDiscountDialog newInstance(int title, int r_id, int showMode) {
        CashierMainDiscountDialog frag = new CashierMainDiscountDialog();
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

        // The inflated layout must contain every button id and both text fields that initView
        // looks up, because the lookups are used directly.
        view=View.inflate(getActivity(),r_id,null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        btnClickListener = new OnFastPayDlgBtnClickListener();
        // Starting at "0" means the first digit press yields a leading-zero string such as "08",
        // which still parses to 8.0.
        strShow = new StringBuffer("0");
        // Runs after the inflate and listener creation because it attaches btnClickListener to
        // views of this layout.
        initView();
        return dlg.create();
    }

    @Override
    public void onStop(){
        showState = false;
        Log.i("", "---->tag" + getTag());
        // Looks this fragment up by its own tag and removes it, so cancel and confirm, which call
        // onStop directly, dismiss the dialog; commitAllowingStateLoss lets the removal go through
        // even after the activity has saved its state.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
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
        Button button20=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num20);
        Button button50=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num50);
        Button button80=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num80);

        Button button00=(Button)view.findViewById(R.id.button_cashier_cashier_discount_num00);
        Button buttonDel=(Button)view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonDot=(Button)view.findViewById(R.id.button_cashier_cashier_discount_dot);
        Button buttonCancle=(Button)view.findViewById(R.id.button_cashier_cashier_discount_cancle);
        Button buttonPay=(Button)view.findViewById(R.id.button_cashier_cashier_discount_pay);
         editTextAfter =(EditText)view. findViewById(R.id.editText12);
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
        button20.setOnClickListener(btnClickListener);
        button50.setOnClickListener(btnClickListener);
        button80.setOnClickListener(btnClickListener);
        button00.setOnClickListener(btnClickListener);

        buttonDel.setOnClickListener(btnClickListener);
        buttonDot.setOnClickListener(btnClickListener);
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);
        editShow=(EditText)view.findViewById(R.id.edit_chashier_cashier_discount_show);
        editShow.setText("");
        // Every change to the display, including those made by changeShowEdit, refreshes the
        // preview below it.
        editShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Show the discounted price, or an error when the discount is out of range
                if(Float.valueOf( editShow.getText().toString())<1 ||Float.valueOf( editShow.getText().toString())>99){
                    editTextAfter.setText("折扣输错啦");
                } else {
                    // Preview = realPrice × discount × 0.01, passed to ContextUtil.toTwoFloat; for
                    // example realPrice 200 with display "85.0" gives 170.
                    editTextAfter.setText(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice*(Float.parseFloat(editShow.getText().toString()))*0.01f+""));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });
    }
    /**
     * Turns the raw buffer into the displayed value: for example "085" becomes payNum 85.0 and
     * display "85.0".
     */
    private void changeShowEdit(){
        try {
            payNum=Float.parseFloat(strShow.toString().trim());
        }catch (Exception e){
            // A buffer that is not a number, such as "8.5." after a second dot, or an empty one
            // after every character is deleted, is cleared, and the display falls back to "0.0".
            e.printStackTrace();
            Toast.makeText(getActivity(),"请输入正确的内容",Toast.LENGTH_LONG).show();
            if (strShow.length()>0){
            strShow.delete(0,strShow.length());}
            payNum=0;
        }
        // Always writes the float form, so whole numbers show a trailing ".0" and getData returns
        // that form too.
        editShow.setText(payNum+"");
    }

    public void setData(){
    }
    /**
     * 返回hashmap
     */
    public HashMap<String,String> getData(){
        // The value is the display text as shown, e.g. "85.0", not the int passed to the callback.
        HashMap<String,String> hm = new HashMap<String, String>();
        hm.put("discount",editShow.getText().toString());
        return hm;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixed window size in pixels, applied once the dialog is showing so it replaces the size
        // the builder chose.
        getDialog().getWindow().setLayout(450, 570);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Single handler for every keypad button, dispatching on view id; each edit goes through
     * strShow and then changeShowEdit so the display and preview stay in step.
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Preset keys replace the whole buffer instead of appending: pressing 50 after
                // typing 12 gives 50, while pressing 5 after 50 gives "505", which the confirm
                // check rejects.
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
                // Digit keys append, so pressing 8 and then 5 on the initial "0" buffer gives
                // "085", shown as 85.0.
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
                // Appends two zeros at once: "8" becomes "800".
                case R.id.button_cashier_cashier_discount_num00:
                    strShow.append("00");
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_dot:
                    // A single dot keeps the buffer parseable ("85." is 85.0); a second dot makes
                    // parsing fail and clears the entry.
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
                    // Cancel dismisses without calling the host.
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    Log.i("test","----> 确定");
                    // An empty entry or a value outside 1 to 99 is rejected here, matching the
                    // range the watcher uses for the preview text.
                    if(editShow.getText().toString().trim().length()==0 || Float.valueOf( editShow.getText().toString())<1 || Float.valueOf( editShow.getText().toString())>99){

                        Toast.makeText(getActivity() ,"折扣不对啊",Toast.LENGTH_SHORT).show();

                        break;
                    }else {
                        float discount= Float.parseFloat(editShow.getText().toString());
                        // Truncates toward zero: 85.9 is sent as 85.
                        int discountInt=(int)discount;

                        callback.OnClickCashierMainDiscountDialogSure(discountInt);
                        // Removes the dialog only after the host has received the value.
                        onStop();
                    }
                    break;

            }
        }
    }
}
