/*
 * Shows a member stored-value payment dialog with an on-screen keypad that types into either a
 * member code field or a password field, then settles a bill against a balance read from the
 * etpassword field. newInstance puts the layout id in the arguments and the amount due in a field.
 * onCreateDialog inflates that layout and wires every keypad button to one shared listener. Digit
 * keys build strShow, and changeShowEdit copies it into whichever field isChange selects. The pay
 * key compares the balance with the amount due, then either reports through the callback or opens
 * an alert, and each path ends by calling onStop to remove the dialog.
 */
package com.obberia.ftrendpos.Dialog;

import com.obberia.ftrendpos.Entity.Payment;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.ftrendpos.R;

public class MemberChuzhiPayDialog extends DialogFragment {
    /**
     * Amount due as a decimal string, parsed with Float.parseFloat when pay is pressed; it is held
     * only in this field, not in the arguments Bundle, and must be non-null and numeric or the pay
     * key throws.
     */
    private String payMonety;
    private View view;
    /**
     * Card balance, read again from the etpassword field each time the pay button is pressed. An
     * empty field counts as 0.
     */
    private String member_surplus;
    private OnFastPayDlgBtnClickListener btnClickListener;
    private OnClickMemberChuzhiPayDialog callback;
    private boolean showState;
    private EditText codeEeditShow, editShow;
    /**
     * Digits typed so far for the field isChange selects; it is replaced with an empty buffer on
     * cancel and whenever the dot key switches fields, so each field starts from nothing.
     */
    private StringBuffer strShow;
    // 0: keypad input goes to the member code field, 1: to the password field
    private int isChange = 0;

    /**
     * The object must implement OnClickMemberChuzhiPayDialog, or the cast throws
     * ClassCastException; it must also be set before pay is pressed, since the pay paths call
     * callback without a null check.
     */
    public void setCallback(Object object) {
        callback = (OnClickMemberChuzhiPayDialog) object;
    }

    private Payment payment;
    private float yingfumoney;

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setYingfumoney(float yingfumoney) {
        this.yingfumoney = yingfumoney;
    }

    public void setShowMode(String payMonety) {
        this.payMonety = payMonety;
    }

    /**
     * title and r_id go into the arguments Bundle; onCreateDialog inflates r_id as the content
     * view, so it must be a layout holding every view id that initView looks up.
     */
    public static MemberChuzhiPayDialog newInstance(int title, int r_id, String showMode) {
        MemberChuzhiPayDialog frag = new MemberChuzhiPayDialog();
        frag.setShowMode(showMode);
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);
        btnClickListener = new OnFastPayDlgBtnClickListener();
        // A new buffer for each created dialog, so digits from an earlier showing do not carry
        // over.
        strShow = new StringBuffer("");
        initView();
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width, height;
        width = 500;
        height = 570;
        // Fixed window size of 500 by 570 pixels, applied after super.onStart() has shown the
        // dialog so the window exists to be resized.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onStop() {
        showState = false;
        // The buttons call this directly to close the dialog. It removes this fragment itself from
        // the activity's FragmentManager: its tag "" is shared with the alerts it opens, and a
        // lookup by tag would remove the alert and leave this dialog to be restored without its
        // amount.
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView() {
        codeEeditShow = (EditText) view.findViewById(R.id.edit_member_number);
        editShow = (EditText) view.findViewById(R.id.edit_chashier_cashier_wx_pw);
        EditText member_edit_surplus = (EditText) view.findViewById(R.id.etpassword);
        member_surplus = member_edit_surplus.getText().toString();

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
        Button buttonCancle = (Button) view.findViewById(R.id.button_cashier_cashier_discount_cancle);
        Button buttonPay = (Button) view.findViewById(R.id.button_cashier_cashier_discount_pay);
        Button button_ = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);

        // One listener serves all keys and tells them apart by view id in onClick.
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
        button_.setOnClickListener(btnClickListener);
    }


    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_cancle:
                    // Cancel clears the password field and the buffer, then closes the dialog
                    // through onStop without calling the callback.
                    editShow.setText("");
                    strShow = new StringBuffer();
                    onStop();
                    break;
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
                    // Trimmed so surrounding spaces don't break parsing; a non-numeric value still
                    // makes Float.parseFloat throw NumberFormatException.
                    member_surplus = ((EditText) view.findViewById(R.id.etpassword)).getText().toString().trim();
                    if (member_surplus.length() == 0) member_surplus = "0";
                    // Example: amount due "30" and balance "50" gives 50 >= 30, so the callback
                    // gets ("OK", 20.0), the balance left after paying the whole bill; a balance
                    // equal to the amount leaves 0.
                    if (Float.parseFloat(member_surplus) >= Float.parseFloat(payMonety)) {
                        Log.e("111", "1111");
                        callback.OnClickMemberChuzhiPayDialogSure("OK", Float.parseFloat(member_surplus) - Float.parseFloat(payMonety));
                        onStop();
                    } else {
                        // Balance below the amount due: a zero balance only offers to close, while
                        // any positive balance offers a partial payment.
                        if (Float.parseFloat(member_surplus) == 0) {
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("会员支付", "卡中余额为0，请使用其他方式付款", "确定", "取消");
                            builder.setCancelable(false);
                            // Both buttons of this alert close the alert and this dialog, and
                            // neither reports to the callback.
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                    onStop();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                    onStop();
                                }
                            });
                            // Shown with the same empty tag as the other alerts; the pay dialog
                            // stays open behind it until one of its buttons is pressed.
                            builder.show(getFragmentManager(), "");
                        } else {
                            Log.e("222", "222");
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("会员支付", "卡中余额不足，是否使用卡中余额支付该账单部分金额？", "确定", "取消");
                            builder.setCancelable(false);
                            // Confirm closes both dialogs, then passes the balance text itself as
                            // the id with 0 remaining; for example, balance "20" against amount
                            // "30" gives ("20", 0.0).
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                    onStop();
                                    callback.OnClickMemberChuzhiPayDialogSure(member_surplus, 0f);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel closes both dialogs and makes no callback.
                                    onStop();
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                        }
                    }
                    break;
                case R.id.button_cashier_cashier_discount_num0:
                    // Each digit key appends to the buffer and refreshes the active field; nothing
                    // limits the length here, and changeShowEdit decides what is shown.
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
                    // Appends two zeros in one press, so "5" becomes "500".
                    strShow.append("00");
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_del:
                    // Guarded so that delete on an empty buffer does nothing, yet the field is
                    // still refreshed and shows the empty text.
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_dot:
                    //会员卡号与密码状态切换
                    if (isChange == 0) {
                        // The field being left is made non-focusable and the other one focusable
                        // and focused, so that focus follows the field the keypad now writes to.
                        codeEeditShow.clearFocus();
                        codeEeditShow.setFocusable(false);
                        editShow.setFocusable(true);
                        editShow.setFocusableInTouchMode(true);
                        editShow.requestFocus();
                        editShow.findFocus();
                        isChange = 1;
                        // The new field's buffer starts empty, but the field keeps its old text
                        // until the next key press rewrites it.
                        strShow = new StringBuffer();
                    } else if (isChange == 1) {
                        editShow.clearFocus();
                        editShow.setFocusable(false);
                        codeEeditShow.setFocusable(true);
                        codeEeditShow.setFocusableInTouchMode(true);
                        codeEeditShow.requestFocus();
                        codeEeditShow.findFocus();
                        isChange = 0;
                        strShow = new StringBuffer();
                    }
                    break;
            }
        }
    }

    /**
     * For the member code, up to 10 digits are shown as typed. At exactly 11 digits the text is
     * shown and an alert asks whether to send a verification code to that phone number. Beyond 11
     * the field keeps its 11-digit text while the buffer keeps growing, and the alert appears
     * again only if deletes bring the length back to 11.
     */
    private void changeShowEdit() {
        if (isChange == 0) {
            Log.e("cz_pay_code", strShow.toString());
            if (strShow.length() < 11) {
                codeEeditShow.setText(strShow.toString());
            } else if (strShow.length() == 11) {
                codeEeditShow.setText(strShow.toString());
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("验证码获取", "是否向当前手机号发送验证码？", "确定", "取消");
                builder.setCancelable(false);
                // Both buttons only close the alert; neither sends anything nor changes the
                // fields.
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
            }
        } else if (isChange == 1) {
            // Logs a mask instead of the buffer, so the password digits stay out of the log.
            Log.e("cz_pay_pw", "***");
            editShow.setText(strShow.toString());
        }
    }

    /**
     * id is "OK" when the balance covers the whole amount, or the balance text when a partial
     * payment is confirmed; remain is the balance minus the amount in the first case and 0 in the
     * second.
     */
    public interface OnClickMemberChuzhiPayDialog {
        void OnClickMemberChuzhiPayDialogSure(String id, float remain);
    }
}
