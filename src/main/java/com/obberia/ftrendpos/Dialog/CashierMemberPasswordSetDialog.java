/*
 * A numeric keypad dialog that collects a six-character member password and hands it to a
 * callback, either after two matching entries (set mode) or after one entry (verify mode). Each
 * keypad button goes through one shared click listener, which edits the strShow buffer;
 * changeShowEdit then copies the buffer into the EditText. The confirm button or the Enter key
 * calls inputSure, which reads the EditText, checks its length and, in set mode, uses count and
 * inputPassword to remember the first entry between taps. Set type before the dialog is created
 * and set the callback before any confirm, because initView reads type and inputSure calls the
 * callback without a null check.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;

public class CashierMemberPasswordSetDialog extends DialogFragment {
    private View view;
    /**
     * Single listener instance shared by every keypad button; it tells buttons apart by view id.
     */
    private OnFastPayDlgBtnClickListener btnClickListener;
    private EditText editShow;
    private Membership membership;
    private OnClickCashierMemberPasswordSetDialog callback;
    /**
     * Buffer of keypad characters; after each submission or rejection it is replaced with a fresh
     * empty buffer rather than cleared in place.
     */
    private StringBuffer strShow;
    public interface OnClickCashierMemberPasswordSetDialog {
        void OnClickCashierMemberPasswordSetDialogSure(String password);
    }
    private String memberCodeInput;//密码
    public int type=0;//0:设置密码；1：验证密码；

    /**
     * Casts to the callback interface, so passing an object that does not implement it throws
     * ClassCastException here rather than at confirm time.
     */
    public void setCallback(Object object) {
        this.callback = (OnClickCashierMemberPasswordSetDialog) object;
    }

    public Membership getMembership() {
        return membership;
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }

    /**
     * Takes no arguments; type, membership and callback must be assigned on the returned instance
     * before it is shown.
     */
    public static CashierMemberPasswordSetDialog newInstance() {
        CashierMemberPasswordSetDialog frag = new CashierMemberPasswordSetDialog();
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(),R.layout.dialog_cashier_set_member_password, null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        // The listener and buffer must exist before initView runs, because initView attaches
        // btnClickListener to the buttons and a null here would leave them with no handler.
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("");
        initView();
        return dlg;
    }

    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        // Removing the fragment here is how the dialog closes, including when inputSure calls
        // onStop directly; commitAllowingStateLoss avoids the exception a plain commit throws
        // after the activity state is saved.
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
    }

    private void initView(){
        View.OnKeyListener onKey=new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret=false;
                // Acting only on ACTION_DOWN makes one Enter press confirm once, not once for the
                // press and again for the release; returning true consumes the event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(editShow !=null) {
                        inputSure();
                    }
                    ret=true;
                }
                return ret;
            }
        };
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
        button00.setOnClickListener(btnClickListener);
        buttonDel.setOnClickListener(btnClickListener);
        buttonPay.setOnClickListener(btnClickListener);

        editShow=(EditText)view.findViewById(R.id.edit_chashier_cashier_discount_show);
        editShow.requestFocus();
        // The soft keyboard is hidden so that entry comes from the on-screen keypad, while the
        // EditText keeps focus to receive Enter key events.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editShow.getWindowToken(), 0);
        editShow.setOnKeyListener(onKey);
        editShow.requestFocus();

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title only changes if type was already 1 when the dialog was created; changing type
        // later leaves the default title.
        if (type==1){
            tv_title.setText("验证密码");
        }
    }
    TextView tv_title;
    /**
     * Number of accepted first entries in set mode, either 0 or 1; it moves to 1 after a valid
     * first entry and back to 0 on mismatch or when the prompt is cancelled.
     */
    int count=0;
    /**
     * Holds the first entry in set mode until the second entry is compared with it.
     */
    String inputPassword="";
    void inputSure(){
        try {
            // Only a masked placeholder is written to the log file, never the typed password.
            LogHandler.getInstance().saveLogInfo2File("输入的密码为******");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type==0) {
            // First six-character entry: it is saved in inputPassword, the field and buffer are
            // cleared, and an alert asks for the password to be entered again.
            if (editShow.getText().toString().length() == 6&&count==0) {
                UIAlertView builder =UIAlertView.newInstance();
                builder.setContent("提示", "现在请用户或您在输入一次密码进行确认,请按确定后输入",
                        "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling the re-entry prompt undoes the count++ below and drops the
                        // saved first entry, returning to first-entry state.
                        count--;inputPassword="";
                        builder.onStop();
                    }
                });

                builder.show(getFragmentManager(), "");
                count++;
                inputPassword=editShow.getText().toString();
                editShow.setText("");
                strShow = new StringBuffer();
            }else if (editShow.getText().toString().length() == 6&&count==1) {
                // Example: entering 123456 and then 123456 passes "123456" to the callback and
                // closes; entering 123456 and then 654321 shows a mismatch alert and resets to
                // first-entry state.
                if (editShow.getText().toString().equals(inputPassword)){
                    callback.OnClickCashierMemberPasswordSetDialogSure(editShow.getText().toString());
                    editShow.setText("");
                    strShow = new StringBuffer();
                    // Calling onStop directly removes the fragment, closing the dialog right after
                    // the callback.
                    onStop();
                }else {
                    UIAlertView builder =UIAlertView.newInstance();
                    builder.setContent("提示", "两次输入不一致，现在请用户或您重新输入密码,请按确定后输入",
                            "确定", "取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.onStop();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    });

                    builder.show(getFragmentManager(), "");
                    editShow.setText("");
                    strShow = new StringBuffer();
                    inputPassword="";
                    count=0;
                }
            }  else {
                // Any length other than six lands here in both phases; count and inputPassword are
                // left unchanged, so a wrong-length second entry still keeps the first one.
                UIAlertView builder =UIAlertView.newInstance();
                builder.setContent("提示", "密码为6位数字，请重新输入",
                        "确定", "好的");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
                editShow.setText("");
                strShow = new StringBuffer();
            }
        }else if (type==1){
            // Verify mode makes no comparison in this dialog; any six-character entry goes
            // straight to the callback.
            if (editShow.getText().toString().length() == 6) {
                callback.OnClickCashierMemberPasswordSetDialogSure(editShow.getText().toString());
                editShow.setText("");
                strShow = new StringBuffer();
                onStop();

            }else {
                UIAlertView builder =UIAlertView.newInstance();
                builder.setContent("提示", "密码为6位数字，请重新输入",
                        "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
                editShow.setText("");
                strShow = new StringBuffer();
            }
        }
    }
    /**
     * Maps each button id to one edit of strShow, followed by changeShowEdit so that the EditText,
     * which inputSure reads, matches the buffer.
     */
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_query:
                    try {
                        LogHandler.getInstance().saveLogInfo2File("开始查询会员信息");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (editShow.getText().toString().trim().length()>0){

                    }
                    break;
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

                case R.id.button_cashier_cashier_discount_num00:
                    // Adds two characters at once, so five typed digits plus "00" gives seven
                    // characters and fails the six-character check.
                    strShow.append("00");
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_del:
                    // Guarded so that delete on an empty buffer does nothing instead of throwing
                    // StringIndexOutOfBoundsException.
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    // Confirm runs the same path as the Enter key.
                    inputSure();
                    break;

                case R.id.button_cashier_cashier_discount_num10:
                    // Preset cases replace the whole buffer instead of appending, so the entry
                    // becomes exactly that value, for example "10".
                    strShow.delete(0, strShow.length());
                    strShow.append(10);
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_dot:
                    strShow.append('.');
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

                default:
                    break;
            }
        }
    }

    /**
     * Copies the buffer into memberCodeInput and the EditText, then moves the caret to the end so
     * the latest character stays visible.
     */
    private void changeShowEdit() {
        memberCodeInput = strShow.toString();
        editShow.setText(memberCodeInput);
        editShow.setSelection(editShow.length());
    }


}
