/*
 * Runs a numeric keypad dialog that builds an amount from digit, dot and delete buttons and
 * reports it on pay. Each key press edits the strShow buffer, and changeShowEdit then copies the
 * buffer into phoneInput and the visible field, so all three hold the same text. On pay, the field
 * is parsed as a float and handed to the callback, and the dialog then calls onStop itself to
 * remove its fragment by tag. setCallback must be called before pay is pressed, because the pay
 * branch calls the callback without a null check.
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

public class CashierRestMoneyDialog extends DialogFragment {
    private OnClickCashierRestMoneyDialog callback;
    private OnFastPayDlgBtnClickListener btnClickListener;
    private View view;
    private EditText editShow;
    /**
     * Last copy of strShow made by changeShowEdit. The pay branch checks it for emptiness, and
     * getData parses it.
     */
    private String phoneInput="";
    /**
     * Key buffer, recreated empty in onCreateDialog, so each new dialog starts with no amount.
     */
    private StringBuffer strShow;
    private int nowSelectedIndex=0;
    /**
     * Reset to null by setData and created on demand in getData, so each setData starts a fresh
     * map.
     */
    private HashMap<String, Double> hm;
    /**
     * Cleared in onStop. Otherwise it changes only through setShowState.
     */
    private boolean showState;

    public void setCallback(Object object)
    {
        // The cast throws ClassCastException if the object does not implement
        // OnClickCashierRestMoneyDialog.
        this.callback=(OnClickCashierRestMoneyDialog)object;
    }
    public OnClickCashierRestMoneyDialog getCallback() {
        return callback;
    }

    public void setCallback(OnClickCashierRestMoneyDialog callback) {
        this.callback = callback;
    }

    /**
     * On pay, getRestText receives the parsed amount first, and OnClickCashierRestMoneyDialogSure
     * is called after it.
     */
    public interface OnClickCashierRestMoneyDialog{
        void OnClickCashierRestMoneyDialogSure();
        void getRestText(float text);
        String getFragTag();
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public static CashierRestMoneyDialog newInstance(int title,int r_id,int showMode)
    {
        CashierRestMoneyDialog frag=new CashierRestMoneyDialog();
        Bundle args=new Bundle();
        // The title and layout id go into the arguments bundle, which onCreateDialog reads back.
        args.putInt("title",title);
        args.putInt("resourceID",r_id);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        int title =this.getArguments().getInt("title");
        int r_id=this.getArguments().getInt("resourceID");
        // The layout from the arguments must contain every id that initView looks up; otherwise
        // findViewById returns null and the following setOnClickListener throws.
        view = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        // The listener and buffer must exist before initView, which attaches the listener to every
        // button.
        btnClickListener=new OnFastPayDlgBtnClickListener();
        strShow=new StringBuffer("");
        initView();
        return dlg.create();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sets a fixed window size in pixels. This is done in onResume because the dialog window
        // only exists once the dialog is shown.
        getDialog().getWindow().setLayout(465,570);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop()
    {
        showState=false;
        Log.i("","---->tag"+this.getTag());
        // onStop also runs when the activity is stopped, so the dialog removes itself in that case
        // too. commitAllowingStateLoss lets the removal go through after the state has been saved.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        // cancel and pay call onStop directly, and removing the fragment triggers onStop again;
        // the isRemoving check keeps that second call from queuing a second removal.
        if (fragment != null && !fragment.isRemoving()) {
            getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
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
        Button buttonDel=(Button)view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonDot=(Button)view.findViewById(R.id.button_cashier_cashier_discount_dot);
        Button buttonCancle=(Button)view.findViewById(R.id.button_cashier_cashier_discount_cancle);
        Button buttonPay=(Button)view.findViewById(R.id.button_cashier_cashier_discount_pay);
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
        editShow=(EditText)view.findViewById(R.id.edit_chashier_cashier_discount_show);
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

    /**
     * For example, pressing 1, 2, dot and 5 leaves strShow, phoneInput and the field all showing
     * "12.5".
     */
    private void changeShowEdit() {
        try {
            phoneInput=strShow.toString();
        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(),"请输入正确的内容",Toast.LENGTH_LONG).show();
            if (strShow.length()>0) {
                strShow.delete(0,strShow.length());
            }
            phoneInput="";
        }
        editShow.setText(""+phoneInput);
    }

    public void setData(HaveChooseItem _haveChooseItem)
    {
        // The item argument is ignored. Only the map is reset.
        hm=null;
    }
    public HashMap<String, Double> getData()
    {
        Log.e("test",phoneInput);
        if (hm == null) hm = new HashMap<String, Double>();
        // Double.valueOf throws NumberFormatException when phoneInput is "" or has two dots. For
        // "12.5", money is stored as 12.5 next to the fixed "test" entry of 10.0.
        hm.put("money",Double.valueOf(phoneInput));
        hm.put("test",10.0);
        return hm;
    }
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num0:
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
                case R.id.button_cashier_cashier_discount_del:
                    // Deleting only when the buffer has text keeps deleteCharAt in range.
                    // changeShowEdit still runs to refresh the field.
                    if(strShow.length()>0)strShow.deleteCharAt(strShow.length()-1);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_dot:
                    // Dots are appended without checking. With "1.2.3", parseFloat in the pay
                    // branch throws, the catch swallows it, and the dialog stays open.
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_cancle:
                    // Cancel removes the dialog without calling the callback.
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    // Uses phoneInput rather than the field to reject an empty entry. The break
                    // skips parsing.
                    if(phoneInput.length()<1)
                    {
                        Toast.makeText(getActivity(),"不能为空",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Log.i("test",editShow.getText().toString()+"----> 确定");
                    try {
                        // The field text matches phoneInput through changeShowEdit. "8." parses as
                        // 8.0 and ".5" as 0.5.
                        float newPrice=Float.parseFloat(editShow.getText().toString());
                        callback.getRestText(newPrice);
                        callback.OnClickCashierRestMoneyDialogSure();
                        // The field is cleared only after both callbacks return without throwing.
                        editShow.setText("");
                        onStop();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
