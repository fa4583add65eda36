/*
 * Numeric keypad dialog that builds an entry as a string and hands it to the host. Digit keys
 * append to the StringBuffer strShow, changeShowEdit copies that buffer into the EditText, and the
 * pay key sends the trimmed text to the host's OnClickCashierBarCodeInputDialogSure and then
 * resets both. onResume places the window at the bottom right without dimming the screen behind
 * it. onStop always removes the fragment from the activity, which is also how the cancel key
 * closes it. The host must call setCallback before the pay key is pressed.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierBarCodeInputDialog extends DialogFragment{
private OnClickCashierBarCodeInputDialog callback;//申明自定义的接口对象
    private View view;//对话框view
    private TextView textView2;
    private EditText editShow;
    private StringBuffer strShow;
    /**
     * Created lazily by getData and reset to null by setData; it holds the single key money.
     */
    private HashMap<String,Double> hm;//返回数据
    private int nowSelectedIndex=0;//当前的选中序号
    /**
     * Read only by getData, which reports it as the money value.
     */
    private int barCodeInput;
    private OnFastPayDlgBtnClickListener btnClickListener;
    /**
     * Cleared in onStop; the host sets it through setShowState to track whether the dialog is
     * open.
     */
    private boolean showState;
    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * 设置回调对象
     */
    public void setCallback(Object o){
        // Throws ClassCastException unless o implements OnClickCashierBarCodeInputDialog.
        callback=(OnClickCashierBarCodeInputDialog)o;
    }


    /**
     * Only title and resID are stored. The layout must contain every button id that initView looks
     * up, or setOnClickListener fails on a null view.
     */
    public static CashierBarCodeInputDialog newInstance(int title, int resID, int showMode) {
        CashierBarCodeInputDialog frag = new CashierBarCodeInputDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resID);
        frag.setArguments(args);

        return frag;

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int title = getArguments().getInt("title");//标题
        final int resID=getArguments().getInt("resourceID");//资源ID
        view = View.inflate(getActivity(), resID, null);//view 加载布局

        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());//对话框
        dlg.setView(view);

        btnClickListener = new OnFastPayDlgBtnClickListener();//按钮监听类

        // A fresh empty buffer on each dialog creation, so a recreated dialog starts with no
        // entry.
        strShow=new StringBuffer("");//显示类

        initView();//初始化view
        return dlg.create();
    }

    @Override
    public void onResume() {//定义dialog的宽高
        super.onResume();
        // The window is a fixed 465 by 560 pixels, applied on every resume once the dialog exists.
        // The lines below set dimAmount to 0 so the activity behind is not darkened, and pin the
        // window to the bottom-right corner.
        getDialog().getWindow().setLayout(465,560);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);
        getDialog().getWindow().setGravity(Gravity.RIGHT|Gravity.BOTTOM);
    }

    @Override
    public void onStop(){
        showState=false;
        Log.i("", "---->tag" + getTag());
        // Removal is unconditional, so stopping the dialog in any way, including the host activity
        // stopping, takes it out of the FragmentManager. commitAllowingStateLoss lets the removal
        // run even after the activity has saved its state, where commit would throw.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }
    private void initView(){


        final Button button0 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num0);
        final Button button1 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num1);
        final Button button2 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num2);
        final Button button3 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num3);
        final Button button4 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num4);
        final Button button5 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num5);
        final Button button6 =(Button) view.findViewById(R.id.button_cashier_cashier_discount_num6);
        final Button button7 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num7);
        final Button button8 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num8);
        final Button button9 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num9);
        final Button button00 = (Button)view.findViewById(R.id.button_cashier_cashier_discount_num00);
        final Button buttonDel = (Button)view.findViewById(R.id.button_cashier_cashier_discount_del);
        final Button buttonCancle =(Button)view.findViewById(R.id.cancelbutton);
        final Button buttonPay = (Button)view.findViewById(R.id.button_cashier_cashier_discount_pay);
        final Button qkButton =(Button)view.findViewById(R.id.button_cashier_cashier_discount_cancle);


        // One shared listener handles every key and tells the keys apart by view id.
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


        editShow=(EditText)view.findViewById(R.id.edit_chashier_cashier_discount_show);
        editShow.setText("");
        // All three watcher methods are empty, so text typed into the field directly changes only
        // what is shown, not strShow. The next key press overwrites it with the buffer's contents.
        editShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });



    }

    private void changeShowEdit(){
        // trim only strips surrounding whitespace, and the keys never append whitespace, so the
        // field mirrors the buffer exactly.
        editShow.setText(strShow.toString().trim());
    }


    public void setData(HaveChooseItem _haveChooseItem){
        // The argument is not read; clearing hm makes the next getData call build a new map.
        hm=null;
    }

    public HashMap<String,Double> getData(){
        // Creates the map lazily; repeated calls return the same map with money overwritten.
        if(hm==null) hm=new HashMap<String,Double>();
        // The int is widened to double, so 25 becomes 25.0.
        hm.put("money",(double)barCodeInput);
        return hm;
    }

    /*
     定义接口，使得被托管的fragment中的数据能传递到父activity中
      */
    public interface OnClickCashierBarCodeInputDialog {
        void OnClickCashierBarCodeInputDialogSure(String information);
        String getFragTag();
    }

    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.button_cashier_cashier_discount_num0:
                    // Digits are appended as characters: pressing 1, 2 and 0 leaves the buffer as
                    // 120.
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
                case R.id.button_cashier_cashier_discount_num00:
                    // Adds two zeros in one press, so 12 becomes 1200.
                    strShow.append("00");
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_dot:
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num10:
                    // Preset amount keys replace the whole entry instead of appending: with 35
                    // entered, the 20 key leaves 20.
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
                case R.id.button_cashier_cashier_discount_del:
                    //获取长度
                    if(strShow.length()>0){
                        strShow.deleteCharAt((strShow.length()-1));
                    }
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_cancle:
                    // Clears by swapping in a new buffer and emptying the field directly, without
                    // going through changeShowEdit.
                    strShow=new StringBuffer();
                    editShow.setText("");
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    Log.i("test", "----> 确定");
                    // The entry is read before the reset below; an empty entry is sent as an empty
                    // string.
                    String getPrice=strShow.toString().trim();

                    // The buffer and field are cleared before the callback runs, so any key
                    // pressed afterwards starts a new entry.
                    strShow=new StringBuffer();
                    editShow.setText("");
                    callback.OnClickCashierBarCodeInputDialogSure(getPrice);


                    break;
                case R.id.cancelbutton:
                    // Calls the lifecycle method directly; onStop's removal of this fragment is
                    // what closes the dialog.
                    onStop();
                    break;

            }

        }

    }



}
