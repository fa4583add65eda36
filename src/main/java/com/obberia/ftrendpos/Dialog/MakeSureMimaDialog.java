/*
 * Shows a numeric keypad dialog that collects a password digit by digit and hands only its MD5
 * hash to a registered callback. newInstance stores the layout id in the arguments. onCreateDialog
 * inflates that layout, builds the shared click listener and an empty buffer, and then initView
 * wires every key to that listener. Each digit or delete press edits strShow, and changeShowEdit
 * mirrors it into editShow. The pay key reads editShow, hashes it with MD5.get32MD5Str and passes
 * the hash to the callback, so setCallback must be called before that key is pressed.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.MD5;

/**
 * 确认密码
 */
public class MakeSureMimaDialog extends DialogFragment {

    /**
     * Inflated layout; initView looks up every key in it, so onCreateDialog must assign it before
     * calling initView.
     */
    private View view;
    private EditText editShow;
    /**
     * Buffer of typed digits; it is the source of truth, and editShow only ever displays a copy of
     * it.
     */
    private StringBuffer strShow;

    /**
     * Trimmed copy of strShow last written to editShow.
     */
    private String payNum;
    private OnFastPayDlgBtnClickListener btnClickListener;

    /**
     * Only onStop clears this flag here; callers set it through setShowState to track whether the
     * dialog is up.
     */
    private boolean showState;
    private OnClickMakeSureMiMaCallBack callBack;



    /**
     * The cast happens here, so an object that does not implement OnClickMakeSureMiMaCallBack
     * throws ClassCastException at registration rather than at pay time.
     */
    public void setCallback(Object callback) {
        this.callBack = (OnClickMakeSureMiMaCallBack) callback;
    }


    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * MakeSureMimaDialog构造函数
     * 指定标题和资源id
     *
     * @param title  dialog标题
     * @param r_id   资源布局id
     * @param showMode  未使用
     * @return MakeSureMimaDialog实例
     */
    public static MakeSureMimaDialog newInstance(int title,int r_id,int showMode) {
        MakeSureMimaDialog frag = new MakeSureMimaDialog();
        // Both "title" and "resourceID" are stored, but onCreateDialog only reads back
        // "resourceID".
        Bundle args = new Bundle();
        args.putInt("title",title);
        args.putInt("resourceID",r_id);
        frag.setArguments(args);


        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the id from the arguments lets a framework-recreated fragment inflate the same
        // layout.
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        // The listener must exist before initView attaches it to the keys; the buffer is new on
        // every creation, so a recreated dialog starts with no digits.
        btnClickListener=new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");

        initView();
        return dlg;
    }

    @Override
    public void onStop() {
        showState=false;
        Log.i("","---->tag"+this.getTag());
        // The fragment is found by its own tag; while the activity is finishing it is removed with
        // commitAllowingStateLoss, because by onStop the state may already be saved, and a plain
        // commit would then throw IllegalStateException.
        Fragment fragment=getActivity().getFragmentManager().findFragmentByTag(this.getTag());

        if(getActivity().isFinishing()){
            getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onStop();
    }

    /**
     * Binds the keypad; the button with the num00 id acts as the delete key, not a double-zero
     * key.
     */
    private void initView(){
        Button button0=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num0);
        Button button1=(Button) view.findViewById(R.id.mmbutton_cashier_cashier_discount_num1);
        Button button2=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num2);
        Button button3=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num3);
        Button button4=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num4);
        Button button5=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num5);
        Button button6=(Button)  view.findViewById(R.id.mmbutton_cashier_cashier_discount_num6);
        Button button7=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num7);
        Button button8=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num8);
        Button button9=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num9);
        Button buttonDel=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_num00);
        Button buttonDot=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_dot);
        Button buttonCancle=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_cancle);

        Button buttonPay=(Button)view.findViewById(R.id.mmbutton_cashier_cashier_discount_pay);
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

        editShow=(EditText)view.findViewById(R.id.mmedit_chashier_cashier_discount_show);
        // Starts the display blank so that it matches the empty strShow.
        editShow.setText("");
    }

    /**
     * Copies the buffer into payNum and the display. On any exception it shows a toast, empties
     * the buffer and payNum, and shows blank. Example: pressing 1, 2, then delete leaves strShow
     * and editShow both at "1".
     */
    private void changeShowEdit(){
        try{
            payNum=strShow.toString().trim();
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(getActivity(),"请输入正确的内容",Toast.LENGTH_LONG).show();
            if(strShow.length()>0){
                strShow.delete(0,strShow.length());
            }
            payNum="";
        }
        editShow.setText(""+payNum);
    }

    /**
     * One listener serves every key and dispatches on the clicked view id.
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mmbutton_cashier_cashier_discount_num0:
                    // StringBuffer.append(int) adds the digit's decimal character, so pressing 0
                    // appends "0".
                    strShow.append(0);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num1:
                    strShow.append(1);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num2:
                    strShow.append(2);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num3:
                    strShow.append(3);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num4:
                    strShow.append(4);
                    changeShowEdit();
                    break;

                case R.id.mmbutton_cashier_cashier_discount_num5:
                    strShow.append(5);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num6:
                    strShow.append(6);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num7:
                    strShow.append(7);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num8:
                    strShow.append(8);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num9:
                    strShow.append(9);
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_num00:
                    // 删除最后一位
                    if(strShow.length()>0){
                        strShow.deleteCharAt(strShow.length()-1);
                    }

                    // The display is refreshed even when the buffer was already empty and nothing
                    // was removed.
                    changeShowEdit();
                    break;
                case R.id.mmbutton_cashier_cashier_discount_dot:
                    break;
                case R.id.mmbutton_cashier_cashier_discount_cancle:
                        // Cancel closes the dialog without calling the callback.
                        dismiss();
                    break;

                case R.id.mmbutton_cashier_cashier_discount_pay:
                    // Checks the displayed text, which changeShowEdit keeps equal to strShow.
                    // Empty input shows a toast and leaves the dialog open.
                    if(editShow.getText().toString().length()<1){
                        Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {

                        // Only the 32-character hash leaves the dialog; the callback runs before
                        // dismiss, while the fragment is still attached.
                        String md5 = MD5.get32MD5Str(editShow.getText().toString());
                        callBack.OnClickMakeSureMiMaCallBackSure(md5);
                        MakeSureMimaDialog.this.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Implemented by the caller to receive the MD5 hex string of the confirmed password.
     */
    public interface OnClickMakeSureMiMaCallBack {
        public abstract void OnClickMakeSureMiMaCallBackSure(String md5);
    }

}
