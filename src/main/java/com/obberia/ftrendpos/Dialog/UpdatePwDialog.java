/*
 * Shows a password-change dialog with an on-screen keypad that types into one of three fields: the
 * original password, the new password and its confirmation. Touching a field selects it and clears
 * the shared keypad buffer. Each key edits that buffer, and `changeShowEdit` copies the buffer
 * into the selected field. The pay key checks the MD5 of the original password against the stored
 * user and validates the new password. It then starts a worker thread that calls the POS API and
 * updates the local user table. The worker posts the result to `handler`, which shows a toast and
 * removes the dialog.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.MD5;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

/**
 * 用于修改密码的弹窗fragment
 */
public class UpdatePwDialog extends DialogFragment {


    private View view;
    /**
     * One listener instance serves every keypad button and dispatches on the view id.
     */
    private OnFastPayDlgBtnClickListener btnClickListener;
    private EditText editShow;
    private EditText passwordEditText,passwordEditText2;
    private HashMap<String, Double> hm;
    /**
     * Holds the keypad text for the selected field only. It is reset on field touch, cancel and
     * pay, so keypad input always replaces a field's old text rather than appending to it.
     */
    private StringBuffer strShow;
    private OnClickUpdatePwDialog callback;
    /**
     * The cast throws ClassCastException at once if the object does not implement
     * OnClickUpdatePwDialog.
     */
    public void setCallback(Object object) {
        callback = (OnClickUpdatePwDialog) object;
    }
    private List<Object> objs;
    /**
     * Chooses the callback overload on pay: when null the one-argument form is called, otherwise
     * the form taking this object.
     */
    private Object obj1;
    private String operationCode;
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
     * Index 0 is editShow (original password), 1 is the new password and 2 the confirmation. Any
     * other value is treated like 2 by `changeShowEdit` and the cancel key.
     */
    private int nowEditIndex = 0;
    private String nowEditString; // 当前正在编辑的EditText内容
    public UpdatePwDialog(){

    }
    public static UpdatePwDialog newInstance() {
        UpdatePwDialog frag = new UpdatePwDialog();

        return frag;
    }

    public interface OnClickUpdatePwDialog{
        void OnClickUpdatePwDialogSure(String operationCode);
        void OnClickUpdatePwDialogSure(String operationCode, List<Object> objs);
        void OnClickUpdatePwDialogSure(String operationCode, Object obj);
        String getFragTag();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // `btnClickListener` and `strShow` must exist before `initView` runs, since `initView`
        // attaches that listener to every button and keypad presses append to the buffer.
        view = View.inflate(getActivity(), R.layout.dialog_updatepw, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        initView();


        return dlg.create();

    }
    @Override
    public void onStop() {
        Log.i("", "---->tag"+getTag());
        // Removes this dialog by its own tag. commitAllowingStateLoss lets the removal go through
        // even after the activity has saved its state. `handler` calls this method directly to
        // close the dialog.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 530 px and height is the full screen height; on a
        // 1920×1080 screen the dialog is 1390×1080.
        getDialog().getWindow().setLayout(dm.widthPixels-530, dm.heightPixels);
    }

    /**
     * 初始化控件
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
        // Each touch listener returns false so the EditText still receives the touch for focus and
        // cursor handling.
        editShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nowEditIndex = 0;
                strShow = new StringBuffer();
                return false;
            }
        });

        passwordEditText = view.findViewById(R.id.etpassword);
        passwordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nowEditIndex = 1;
                strShow = new StringBuffer();
                return false;
            }
        });

        passwordEditText2 = view.findViewById(R.id.etpassword2);
        passwordEditText2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nowEditIndex = 2;
                strShow = new StringBuffer();
                return false;
            }
        });


    }
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Digit keys append to the buffer and then mirror it into the selected field, so the
            // field always equals the buffer after a key press.
            switch (v.getId()) {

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
                    // Cancel empties the selected field as well as the buffer.
                    if (nowEditIndex == 0){
                        editShow.setText("");
                    }else if (nowEditIndex == 1){
                        passwordEditText.setText("");
                    }else{
                        passwordEditText2.setText("");
                    }
                    strShow = new StringBuffer();
                    break;


                case R.id.button_cashier_cashier_discount_del:
                    // 删除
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
                // These preset keys discard the buffer and set it to a fixed value; for example,
                // the 50 key always yields "50".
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


                case R.id.button_cashier_cashier_discount_pay:
                    // The current user comes from the last user log entry, and its local password
                    // hash is compared with the 32-character MD5 of the original-password field
                    // exactly as typed.
                    userLog = new CashierFunc(getActivity()).getLastUserLog();
                    userDB = new UserDB(getActivity());
                    user=userDB.getUserInfo(userLog.getUser_code());
                    if(editShow.getText().toString()!=null&&MD5.get32MD5Str(editShow.getText().toString()).equals(user.getPassword_for_local())){
                        // The trimmed new password must be 6 to 20 characters and contain no dot.
                        // For example, "12345" and a 21-digit entry are rejected, and so is
                        // "123.456" typed with the dot key.
                        if(passwordEditText.getText().toString()!=null&&passwordEditText.getText().toString().trim().length() >= 6){
                            //判断新密码是否过长
                            if(passwordEditText.getText().toString().trim().length() > 20){
                                passwordEditText.setText("");
                                Toast.makeText(getActivity(), "新密码输入过长，请重新输入", Toast.LENGTH_LONG).show();
                            }
                            else if(passwordEditText.getText().toString().trim().contains(".")){
                                passwordEditText.setText("");
                                Toast.makeText(getActivity(), "新密码输入特殊字符，请重新输入", Toast.LENGTH_LONG).show();
                            }
                            else if(passwordEditText2.getText().toString()!=null&&passwordEditText2.getText().toString().equals(passwordEditText.getText().toString())){
                                try {
                                    // `updatePWData` only starts a thread and returns at once; the
                                    // outcome arrives later through `handler`.
                                    updatePWData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }else{
                                passwordEditText2.setText("");
                                Toast.makeText(getActivity(), "确认密码错误，请重新输入", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            passwordEditText.setText("");
                            Toast.makeText(getActivity(), "新密码错误，请重新输入", Toast.LENGTH_LONG).show();
                        }
                        // Reached for every new-password outcome once the original password
                        // matched, and before the server has replied.
                        if(obj1==null){
                            callback.OnClickUpdatePwDialogSure(operationCode);
                        }else{
                            callback.OnClickUpdatePwDialogSure(operationCode,obj1);
                        }
                    }else{
                        editShow.setText("");
                        Toast.makeText(getActivity(), "原密码错误，请重新输入", Toast.LENGTH_LONG).show();

                    }

                    // The buffer is cleared whatever the outcome, so the next key press starts a
                    // fresh entry.
                    strShow = new StringBuffer();
                    break;


            }
        }
    }


    /**
     * 切换编辑内容
     */
    private void changeShowEdit() {
        // The last mirrored text is also kept in `nowEditString` for `getData`.
        nowEditString = strShow.toString();
        if (nowEditIndex == 0)
            editShow.setText(nowEditString);
        else if (nowEditIndex ==1)
            passwordEditText.setText(nowEditString);
        else
            passwordEditText2.setText(nowEditString);
    }

    /**
     * The argument is not read; the map is simply cleared to null.
     */
    public void setData(HaveChooseItem _haveChooseItem) {
        hm=null;
    }

    /**
     * `Double.valueOf` throws NumberFormatException when the last keypad text is empty or not a
     * number, such as "1.2.3".
     */
    public HashMap<String, Double> getData() {
        hm.put("code", Double.valueOf(nowEditString));
        return hm;
    }
    /**
     * Set by the pay key before `updatePWData` is called and read by the worker thread, so
     * `updatePWData` depends on that order.
     */
    UserLog userLog;
    UserDB userDB;
    User user;
    String result;
    /**
     * Runs the network calls off the calling thread and reports back through `handler` with what=1
     * for success and what=0 for any failure.
     */
    public void updatePWData() {

        Thread thread = new Thread() {

            @Override
            public void run() {
                try {

                    // Server address, port and service name come from the MyResManager singleton
                    // and are applied before every login.
                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                    // Logs in with the POS code, password, tenant and branch held by CashierFunc
                    // before the reset call.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    // The server receives the trimmed original and new passwords and the user id
                    // as a string.
                    result = PosApi.resetPassword(editShow.getText().toString().trim(),passwordEditText.getText().toString().trim(), String.valueOf(user.getUser_id()));
                    Log.e("修改密码result", result);
                    // Success is only when the JSON field "result" equals "SUCCESS"; any other
                    // value goes to the failure branch.
                    if (new JSONObject(result).getString("result").equals("SUCCESS")) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = passwordEditText.getText().toString();//将data的值放入到message中，传递回主线程
                        handler.sendMessage(msg);
                        // The local hash is stored as the MD5 of the untrimmed new password, after
                        // the success message has been posted.
                        userDB.updatePWData(userLog.getUser_code(),MD5.get32MD5Str(passwordEditText.getText().toString()));
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = passwordEditText.getText().toString();//将data的值放入到message中，传递回主线程
                        handler.sendMessage(msg);
                    }


                } catch (Exception e) {
                    // Any exception, including a missing "result" key or a response that is not
                    // JSON, is reported as a failure the same way.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = passwordEditText.getText().toString();//将data的值放入到message中，传递回主线程
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };
        thread.start();// 启动线程
    }
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that constructs the
     * dialog, so `handleMessage` runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply can come after the dialog was closed (Back) or the screen was left; the
            // fragment is then already removed and has no activity.
            if (getActivity() == null) {
                return;
            }
            // Both outcomes close the dialog through `onStop`; the password placed in `msg.obj` is
            // not read here.
            if (msg.what == 0) {

                Toast.makeText(getActivity(), "修改密码失败，请重新输入", Toast.LENGTH_LONG).show();
                onStop();
            } else if (msg.what == 1) {

                // The success toast uses the application context.
                Toast.makeText(getActivity().getApplicationContext(), "成功修改密码", Toast.LENGTH_LONG).show();
                onStop();
            }
        }

    };

}
