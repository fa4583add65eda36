/*
 * A keypad dialog that asks for an employee number and a password to approve the operation named
 * by operationCode. Both fields are filled from one shared StringBuffer. Touching a field selects
 * it through nowEditIndex and empties the buffer. Each key press edits the buffer, and
 * changeShowEdit copies it into the selected field. The confirm key sends both field texts and the
 * operation code to CashierFunc.giveAuthIsEnable; on success the dialog removes itself and reports
 * to the callback, and on failure it shows a toast. Callers must set the callback and operation
 * code, and may set obj1, before the confirm key is pressed.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.HashMap;
import java.util.List;

public class GiveAuthDialog extends DialogFragment {

    /**
     * Takes an Object and casts it, so passing anything that does not implement
     * OnClickGiveAuthDialog throws ClassCastException here rather than later at confirm time.
     */
    public void setCallback(Object callback) {
        this.callback = (OnClickGiveAuthDialog) callback;
    }

    /**
     * Receives the approval result; it is dereferenced without a null check when authorization
     * succeeds, so it must be set before the user can confirm.
     */
    private OnClickGiveAuthDialog callback;

    private OnFastPayDlgBtnClickListener btnClickListener;
    private int nowEditIndex = 0;// 当前编辑的索引    0代表编辑工号编辑框  1 代表编辑密码编辑框


    /**
     * Result map built lazily by getData; setData resets it to null so the next getData starts a
     * fresh map.
     */
    private HashMap<String, Double> hm;
    private View view;
    /**
     * Digits typed since the current field was last selected; it is shared by both fields and is
     * replaced (not cleared in place) on touch, cancel and confirm.
     */
    private StringBuffer strShow;
    private EditText editShow;//显示控件

    /**
     * Snapshot of the buffer taken at the last display refresh; getData parses this, not the live
     * buffer.
     */
    private String nowEditString;

    private String operationCode;//授权操作码

    private List<Object> objs;
    /**
     * Optional payload forwarded with the operation code; when it is null the single-argument
     * callback overload is used instead.
     */
    private Object obj1;


    private EditText passwordEditText;

    public void setObjs(List<Object> objs) {
        this.objs = objs;
    }

    public void setObj1(Object obj1) {
        this.obj1 = obj1;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    /**
     * Creates a bare instance with no arguments Bundle; all configuration comes through the
     * setters afterwards.
     */
    static public GiveAuthDialog newInstance() {
        GiveAuthDialog frag = new GiveAuthDialog();

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = View.inflate(getActivity(), R.layout.dialog_auth, null);  //自定义dialog布局
        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(getActivity());
        dlg.setView(view);//弹出一个自定义的dialog

        // The listener and buffer must exist before initView, because initView registers this
        // listener on every key.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        //初始化界面
        initView();

        return dlg.create();//一定要用create方法，不可用show，因为返回的一定要是Dialog

    }

    @Override
    public void onStop() {
        // Removes this fragment itself so it leaves the fragment manager whenever it stops. The
        // confirm key also calls this directly to close the dialog.
        Log.i("", "---->tag" + getTag());

        // commitAllowingStateLoss lets the removal go through even when onStop runs after the
        // activity has saved its state, where a plain commit would throw IllegalStateException.
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 530 pixels at full screen height, e.g. a 1920x1080
        // display gives a 1390x1080 dialog.
        getDialog().getWindow().setLayout(dm.widthPixels - 530, dm.heightPixels);
    }


    /**
     * Wires the listed keypad buttons to the shared listener and makes each text field switch the
     * keypad target when touched; the layout must contain every id looked up here or the
     * setOnClickListener calls throw NullPointerException.
     */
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
        button00.setOnClickListener(btnClickListener);
        buttonDel.setOnClickListener(btnClickListener);
        buttonDot.setOnClickListener(btnClickListener);
        buttonCancle.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);

        editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_discount_show);
        editShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                nowEditIndex = 0;

                // Starting a new buffer means the next key press overwrites the whole field; e.g.
                // with "123" shown, touching the field and pressing 4 leaves "4".
                strShow = new StringBuffer();
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and handles the event normally.
                return false;
            }
        });
        //密码输入框，触摸后切换为编辑密码
        passwordEditText = (EditText) view.findViewById(R.id.etpassword);
        passwordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Same switch as for the employee-number field, but aiming at the password field.
                nowEditIndex = 1;
                strShow = new StringBuffer();
                return false;
            }
        });
    }

    /**
     * 修改显示框内容
     */
    private void changeShowEdit() {
        // Writes the entire buffer into whichever field nowEditIndex selects, replacing that
        // field's text instead of appending to it.
        nowEditString = strShow.toString();
        if (nowEditIndex == 0) {

            editShow.setText(nowEditString);
        } else {
            passwordEditText.setText(nowEditString);
        }
    }


    /**
     * @param _haveChooseItem 当前选择的hci
     */

    public void setData(HaveChooseItem _haveChooseItem) {
        // The item argument is not read; the call only discards any earlier result map.
        hm = null;
    }

    public HashMap<String, Double> getData() {
        if (hm == null) {
            hm = new HashMap<String, Double>();
        }
        // Double.valueOf throws NumberFormatException when the last shown text is not numeric (for
        // example "." alone) and NullPointerException before any key has been pressed.
        hm.put("code", Double.valueOf(nowEditString));
        return hm;
    }

    /**
     * Implemented by the caller to learn which operation was approved; this class calls only the
     * one- and two-argument Sure overloads and never the list one or getFragTag.
     */
    public interface OnClickGiveAuthDialog {
        void OnClickGiveAuthDialogSure(String code);

        void OnClickGiveAuthDialogSure(String code, Object obj);

        void OnClickGiveAuthDialogSure(String code, List<Object> objs);

        String getFragTag();
    }


    /**
     * 授权对话框按键点击
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        /**
         * Routes every keypad press by view id: digit, "00" and dot keys append to the buffer;
         * delete trims one character; cancel clears only the active field; confirm checks the
         * credentials.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_num0: {
                    strShow.append(0);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num1: {
                    strShow.append(1);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num2: {
                    strShow.append(2);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num3: {
                    strShow.append(3);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num4: {
                    strShow.append(4);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num5: {
                    strShow.append(5);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num6: {
                    strShow.append(6);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num7: {
                    strShow.append(7);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num8: {
                    strShow.append(8);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num9:
                    strShow.append(9);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num00:
                    strShow.append("00");
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // The length guard keeps deleteCharAt from throwing
                    // StringIndexOutOfBoundsException on an empty buffer.
                    if (strShow.length() > 0)
                        strShow.deleteCharAt(strShow.length() - 1);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_dot:
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_cancle:
                    // Cancel empties only the field being edited and the buffer; the dialog stays
                    // open and the other field keeps its text.
                    if (nowEditIndex == 0) {

                        editShow.setText("");
                    } else {
                        passwordEditText.setText("");
                    }
                    strShow = new StringBuffer();
                    break;
                case R.id.button_cashier_cashier_discount_pay: {
                    // Reads both fields directly rather than the buffer, so text typed into them
                    // by other means is checked as well.
                    if (new CashierFunc(getActivity()).giveAuthIsEnable(editShow.getText().toString(), passwordEditText.getText().toString(), operationCode)) {
                        // Closes the dialog before notifying the caller by running the same
                        // self-removal that onStop performs.
                        onStop();
                        if (obj1 == null) {
                            callback.OnClickGiveAuthDialogSure(operationCode);
                        } else {
                            callback.OnClickGiveAuthDialogSure(operationCode, obj1);
                        }
                    } else {
                        Toast.makeText(getActivity(), "工号密码验证失败或者该工号不具有该权限，请重试", Toast.LENGTH_LONG).show();
                    }
                    // Both fields and the buffer are wiped after every attempt, pass or fail, so a
                    // retry starts from empty input.
                    editShow.setText("");
                    passwordEditText.setText("");
                    strShow = new StringBuffer();
                }
                break;
                // These preset keys replace the whole entry with a fixed value instead of
                // appending, e.g. "7" becomes "10".
                case R.id.button_cashier_cashier_discount_num10: {
                    strShow.delete(0, strShow.length());
                    strShow.append(10);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num50: {
                    strShow.delete(0, strShow.length());
                    strShow.append(50);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num80: {
                    strShow.delete(0, strShow.length());
                    strShow.append(80);
                    changeShowEdit();
                }
                break;
                case R.id.button_cashier_cashier_discount_num20: {
                    strShow.delete(0, strShow.length());
                    strShow.append(20);
                    changeShowEdit();
                }
                break;
                default:
                    break;
            }
        }
    }
}
