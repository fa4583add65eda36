/*
 * Runs a card-reading dialog that polls an IC card reader on a background thread and, depending on
 * cardType, drives one of several card workflows against PosApi: master card creation confirmed by
 * an SMS code, authorization card creation from two cards in turn, stored-value card lookup,
 * authorization card verification, and card cancellation. Worker threads never touch views; they
 * post integer what codes to mainCashHandler, which rewrites the shared title, content, button
 * captions and listeners and then calls initView to redraw the same dialog. cardCode holds the
 * first card of a two-card flow, nowProgress tracks the step, and lastCode stops one card from
 * being reported twice. Callers configure the fragment before showing it, because onCreateDialog
 * starts polling and builds the view at once.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.HardwareOper.CardOperHelper;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.util.AESUtils;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.posin.device.Beeper;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers create it through newInstance, set cardType and any text, listeners and callback, then
 * show it; a card read from the reader or typed into inputET and ended with Enter goes to cardGet,
 * which hands it to the flow chosen by cardType.
 */
public class UIAlertViewCard extends DialogFragment {

    //定义对话框风格
    // type = 0 表示双按钮 type = 1 表示只显示取消按钮 type = 2 表示无按钮
    private int type = 0;

    //定义对话框显示内容
    private String title = "";
    /**
     * These four strings are rendered only by initView; the handler overwrites them for each new
     * state and then calls initView, so changing them alone does not change what is on screen.
     */
    private String content = "";
    private String okTitle = "";
    private String cancelTitle = "";

    /**
     * Read by initUserCard, which reports a failure when it is the empty string, and overwritten
     * by deleCard with the holder value from a successful cancellation response.
     */
    private String vipId;

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    /*
    * 取卡类型
    * 0 表示母卡创建
    * 1 表示授权卡创建
    * 2 表示储值卡查询
    * 3 表示授权卡验证
    * 4 表示注销
    * */
    private int cardType = -1;

    public int getCardType() {
        return cardType;
    }

    /**
     * Must be set before the dialog is created, since initView reads it when the view is first
     * built and getCardCodeType reads it on every scan; initUserCard can switch it to 3 from a
     * worker thread.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    //是否显示editview
    public boolean etVisual = false;

    //进度表示
    private int nowProgress = 0;

    //卡号
    private String cardCode = "";

    //UI空间
    private TextView titleText;
    /**
     * These view fields are looked up again on each initView call, so they always refer to the
     * views of the current inflated layout.
     */
    TextView contentText;
    Button okButton;
    Button cancelButton;
    /**
     * Besides showing prompts, this field receives text from a reader that types like a keyboard;
     * the key listener set in initView sends its contents to cardGet when Enter is pressed.
     */
    public EditText inputET;
    EditText et;
    CheckBox zfCheckBox;
    CheckBox kwCheckBox;
    private View view;
    /**
     * Set by cardGet1 and by the retry listener for a wrong SMS code; handler codes 0, 1, 9, 10
     * and 11 dismiss it when it is non-null.
     */
    ProgressDialog pd;

    //设置点击的监听
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    /**
     * Optional receiver of results; in this class the success method gets the card code after a
     * stored-value lookup or user card creation, and the cancel method is called after a general
     * failure is acknowledged.
     */
    private UIAlertViewCard.OnClickUIAlertViewDialog callBack;

    //设置返回参数
    private int index;

    //父控件
    public Fragment owner;

    //上次读取的卡号
    private String lastCode = "";

    //取卡自动退出解决方案
    boolean isStop = false;



    /*
    *
    *点击的监听接口
    * */
    public interface OnClickUIAlertViewDialog {
        public void OnClickUIAlertViewCancel(int index);

        /**
         * Every call made from this class passes 0 as index; content is the card code, or whatever
         * object the triggering message carried.
         */
        public void OnClickUIAlertViewDialogOk(int index,String content);
    }


    public void setType(int type) {
        this.type = type;
    }

    //给按钮设置点击监听
    public void setListener(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Listeners are attached only inside initView, so values set after the dialog has been
        // created take effect at the next redraw; a null listener leaves the button with no
        // action.
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    //给对话框设置提示文字
    public void setContent(String title, String content, String okTitle, String cancelTitle) {
        // Like the listeners, these texts are shown only when initView next runs, and the handler
        // replaces them as the workflow moves on.
        this.title = title;
        this.content = content;
        this.okTitle = okTitle;
        this.cancelTitle = cancelTitle;
    }

    //设置代理人
    public void setCallBack(UIAlertViewCard.OnClickUIAlertViewDialog callBack) {
        this.callBack = callBack;
    }

    //设置参数
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * No arguments bundle is used; all configuration goes through the setters, so it is lost if
     * the system recreates the fragment.
     */
    public static UIAlertViewCard newInstance() {
        final UIAlertViewCard frag = new UIAlertViewCard();
        return frag;
    }

    /**
     * Makes initView give inputET its normal edit-box background and makes onResume open the soft
     * keyboard.
     */
    public void setETVisual() {
        etVisual = true;
    }


    //创建弹窗
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent and set as the whole content of a dialog with
        // the add_dialog style.
        view = View.inflate(getActivity(), R.layout.dialog_uialertview_card, null);
        Dialog dlg = new Dialog(getActivity(), R.style.add_dialog);
        dlg.setContentView(view);
        // Polling starts before the view fields are filled, but a read card reaches the UI only as
        // a message through mainCashHandler, which cannot run before this method returns on the
        // main thread.
        getICCode();
        initView();
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The display metrics are read into a local object and nothing else is done with them.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高像素
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    public void onStop() {
        // Setting isStop first ends the polling loop at its next check, so the reader thread stops
        // within about one sleep interval.
        isStop = true;
        Log.i("", "---->tag" + getTag());
        try {
            getActivity().getFragmentManager().findFragmentByTag(getTag());
            // The button listeners call onStop directly to close the dialog; removing the fragment
            // with commitAllowingStateLoss lets this go through even after the activity has saved
            // its state, and any failure is only printed.
            getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Starts a new thread on each call that polls the reader about once a second until the
     * activity is gone, isStop is set, or a card other than lastCode is read; the new code is
     * posted as what 3 and the thread ends, so each further scan needs another call. For example,
     * with lastCode empty, reading A posts A; a later poll that still sees A keeps sleeping until
     * a different card appears.
     */
    void getICCode() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (getActivity() != null && !isStop) {
                    try {
                        // The reader is opened and its owner set again on every pass, so polling
                        // goes on after the activity or reader state has changed.
                        CardOperHelper.getInstance().open();
                        CardOperHelper.getInstance().owner = getActivity();
                        String code = CardOperHelper.getInstance().getCardID();
                        // An empty string means no card is present; the comparison with lastCode
                        // stops a card left on the reader from being posted again.
                        if (!code.equals("") && !code.equals(lastCode)) {
                            lastCode = code;
                            Message message = new Message();
                            message.what = 3;
                            message.obj = code;
                            mainCashHandler.sendMessage(message);
                            //读到新卡后结束本次读卡
                            return;
                        } else {
                            sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    //初始化弹窗
    private void initView() {
        titleText = (TextView) view.findViewById(R.id.titletext);
        contentText = (TextView) view.findViewById(R.id.contenttext);
        okButton = (Button) view.findViewById(R.id.confirmbutton);
        cancelButton = (Button) view.findViewById(R.id.cancelbutton);
        View.OnKeyListener onKey = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener consumes only Enter key-down events; all other keys fall through to
                // normal text handling.
                boolean handled = false;
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The field is looked up again from the current view, so typed input goes to
                    // cardGet whichever state the dialog is in.
                    EditText receivetext = (EditText) view.findViewById(R.id.inputET);
                    cardGet(receivetext.getText().toString());
                    handled = true;
                }
                return handled;
            }
        };
        inputET = (EditText) view.findViewById(R.id.inputET);
        // Clearing the text on every redraw empties a typed code when the dialog moves to a new
        // state.
        inputET.setText("");
        inputET.setVisibility(View.VISIBLE);
        inputET.setFocusable(true);
        inputET.setFocusableInTouchMode(true);
        inputET.requestFocus();
        inputET.findFocus();
        // The default background is applied first; when etVisual is true the block below replaces
        // it with the edit-box background.
        inputET.setBackgroundResource(R.drawable.waitebtn);
        inputET.setOnKeyListener(onKey);
        ImageView progressIV = (ImageView) view.findViewById(R.id.imageView22);
        // For authorization card verification the progress image is hidden but still takes up its
        // space, since INVISIBLE keeps the layout.
        if(progressIV != null && cardType == 3)
        {
            progressIV.setVisibility(View.INVISIBLE);
        }
        //判断编辑管是否可见
        if (etVisual) {
            // Repeats the setup above with the normal edit-box background, making the field
            // clearly editable when a typed value such as the SMS code is expected.
            inputET = (EditText) view.findViewById(R.id.inputET);
            inputET.setVisibility(View.VISIBLE);
            inputET.setFocusable(true);
            inputET.setFocusableInTouchMode(true);
            inputET.setBackgroundResource(R.drawable.editbox_background_normal);
            inputET.requestFocus();
            inputET.findFocus();
        }

        //判断按钮显示效果
        if (type == 1) {
            //显示一个按钮
            okButton.setVisibility(View.INVISIBLE);

        } else if (type == 2) {
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);

        }
        //设置点击监听
        okButton.setOnClickListener(okListener);
        cancelButton.setOnClickListener(cancelListener);

        //设置提示文字
        titleText.setText(this.title);
        contentText.setText(this.content);
        okButton.setText(this.okTitle);
        cancelButton.setText(this.cancelTitle);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only checked when the fragment resumes; when the handler later sets etVisual, the
        // keyboard is not opened by this path.
        if (etVisual) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay gives the field time to take focus after the layout is drawn;
                    // toggleSoftInput opens the keyboard when hidden and closes it when shown.
                    InputMethodManager imm = (InputMethodManager) inputET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //自动弹出键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    /**
     * Created by the thread that constructs the fragment and tied to that thread's looper; it is
     * the only place worker results change the UI, and it dispatches on what: 0 failure, 1 master
     * card created, 2 SMS code sent, 3 card read, 4 authorization card created, 5 authorization
     * verified, 6 user card created, 7 card cancelled, 9 lookup finished, 10 network error, 11
     * card already exists, -10 redraw only.
     */
    final Handler mainCashHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            //判断是否为母卡注册成功的消息
            if (msg.what == 1) {
                // A progress dialog may be open from the retry after a wrong SMS code; it is
                // closed before the result is shown.
                if (pd != null) {
                    pd.dismiss();
                }
                title = "提示";
                content = "母卡创建成功！请务必保存好您的母卡，母卡仅可以创建一次";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                // Both buttons just close the dialog through onStop; the same pattern is used by
                // the other final-state codes below.
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                initView();
            }

            //判断是否为发送验证码的消息
            else if (msg.what == 2) {

                title = "提示";
                content = "验证码短信已发送到商户注册手机号,请输入验证码";
                okTitle = "确认";
                cancelTitle = "返回";
                etVisual = true;
                // The OK button sends whatever was typed as the SMS code to masterCardInit, which
                // uses the card code saved when the SMS was requested.
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        masterCardInit(inputET.getText().toString());
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                initView();
            }

            //判断是否为取卡成功的消息（注册与验证）
            else if (msg.what == 3) {
                try {
                    // Throwable is caught so a missing or failing beeper cannot stop the scanned
                    // code from being handled.
                    Beeper.newInstance().beep(100);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // msg.obj holds the code the polling thread posted, and it goes through the same
                // path as a code typed into inputET.
                cardGet((String) msg.obj);
            }
            //设置授权卡上线的消息
            else if (msg.what == 4) {
                title = "提示";
                content = "授权卡创建成功！请务必保存好您的授权卡";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                // Resetting the step counter means a later scan starts the two-card sequence again
                // from its first step.
                nowProgress = 0;
                initView();
            }
            //验证授权卡消息
            else if (msg.what == 5) {
                title = "提示";
                content = "会员授权成功，请妥善保管授权卡。";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                nowProgress = 0;
                // The verified card is stored in the shared resource manager so other code can see
                // that this terminal is authorized.
                MyResManager.getInstance().isVerifyWithCard = true;
                MyResManager.getInstance().authCardCode = (String) msg.obj;
                // The card code is persisted only when an authCode configuration row already
                // exists; when the lookup returns null nothing is written.
                PosConfig posConfig = new CashierFunc(getActivity()).selectConfigData("authCode");
                if (posConfig != null) {
                    posConfig.setConfig((String) msg.obj);
                    new CashierFunc(getActivity()).updatePosConfig(posConfig);
                }
                initView();
            }

            //消息处理，用户注册消息
            else if (msg.what == 6) {
                title = "提示";
                content = "用户储值卡创建成功！";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                        // The callback gets msg.obj; the what 6 message sent by initUserCard
                        // carries no obj, so the value passed is null.
                        if (callBack != null) {
                            callBack.OnClickUIAlertViewDialogOk(0, (String) msg.obj);
                        }
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                        if (callBack != null) {
                            callBack.OnClickUIAlertViewDialogOk(0, (String) msg.obj);
                        }
                    }
                };
                nowProgress = 0;
                initView();
            }
            //消息处理，卡注销成功的消息
            else if (msg.what == 7) {
                title = "提示";
                content = "卡注销成功";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                nowProgress = 0;
                initView();
            }

            //处理操作失败的消息
            else if (msg.what == 0) {

                if (pd != null) {
                    pd.dismiss();
                }

                // Only an exact match with this server text takes the retry branch; any other
                // failure text goes to the generic failure state below.
                if (msg.obj.equals("验证码错误")) {
                    // A second, separate alert reports the wrong code on top of this dialog, and
                    // its buttons only close that alert.
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "验证码错误，请重新输入", "确定", "取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.onStop();
                        }
                    });

                    builder.show(getFragmentManager(), "");

                    // This dialog returns to the SMS-code entry state; unlike the listener set for
                    // what 2, this OK button also opens a progress dialog, which the next what 0
                    // or what 1 closes.
                    title = "提示";
                    content = "验证码短信已发送到商户注册手机号,请输入验证码";
                    okTitle = "确认";
                    cancelTitle = "返回";
                    etVisual = true;
                    okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pd = ProgressDialog.show(getActivity(), "提示", "请等待,正在传输数据.....");
                            masterCardInit(inputET.getText().toString());
                        }
                    };
                    cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onStop();
                        }
                    };
                    initView();

                } else {
                    title = "提示";
                    // The failure reason is appended as received, so messages from the server and
                    // fixed texts from the worker threads appear as they are.
                    content = "操作失败,原因:" + msg.obj;
                    okTitle = "好的";
                    cancelTitle = "返回";
                    etVisual = false;
                    okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onStop();
                            // After a failure is acknowledged, the owner is told through the
                            // cancel method, whichever button was pressed.
                            if (callBack != null) {
                                callBack.OnClickUIAlertViewCancel(0);
                            }
                        }
                    };
                    cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onStop();
                            if (callBack != null) {
                                callBack.OnClickUIAlertViewCancel(0);
                            }
                        }
                    };
                    initView();
                }
            }
            //取卡完成，回调返回卡号
            else if (msg.what == 9) {
                // Used only by the stored-value lookup: the dialog closes at once and the card
                // code goes to the callback without any confirmation step.
                if (pd != null) {
                    pd.dismiss();
                }
                onStop();
                if (callBack != null) {
                    callBack.OnClickUIAlertViewDialogOk(0, (String) msg.obj);
                }
            } else if (msg.what == 10) {
                if (pd != null) {
                    pd.dismiss();
                }
                title = "提示";
                content = "网络异常";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                initView();
            } else if (msg.what == 11) {
                if (pd != null) {
                    pd.dismiss();
                }
                title = "提示";
                content = "卡号已存在";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                initView();
            }

            else if(msg.what == -10)
            {
                initView();
            }
        }
    };

    /*
        * 外界取卡处理函数
        * 按取卡类型分发处理
        *
        * */
    public void cardGet(final String code) {
        // When no AES key is held yet, a secure connection is tried on the calling thread first
        // and the card is handled only if that returns true; any exception is only printed, so the
        // scan is dropped without a message. With a key present, the code goes straight to the
        // type dispatch.
        if (MyResManager.getInstance().aes.equals("")) {
            try {
                if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                    getCardCodeType(code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getCardCodeType(code);
        }
    }

    /**
     * Stored-value card lookup: shows a progress dialog, then queries the server on a worker
     * thread. A FAILURE result posts what 9 with the code, closing the dialog and returning the
     * code to the callback; any other result posts what 11; a missing connection, an exception, or
     * a null parse result posts what 10. For example, a response with Result SUCCESS gives the
     * card-exists message.
     */
    void cardGet1(final String code) {

        try {
            // Any exception from showing the dialog is caught so the lookup still runs; the dialog
            // is closed by whichever of what 9, 10 or 11 arrives.
            pd = ProgressDialog.show(getActivity(), "提示", "正在获取数据");
            pd.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Thread thread = new Thread() {
            @Override
            public void run() {
                // cardGet has already tried the secure connection, but this check is repeated on
                // the worker thread because the key can still be empty when this runs.
                if (MyResManager.getInstance().aes.equals("")) {
                    try {
                        if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            String r = PosApi.verifyUserCard(code, key);
                            JSONObject jsonObject = new JSONObject(r);
                            if (jsonObject != null) {
                                if (jsonObject.getString("Result").equals("FAILURE")) {
                                    // Each post is guarded by getActivity so that no result is
                                    // sent after the fragment has been detached.
                                    if (getActivity() != null) {
                                        Message message = new Message();
                                        message.what = 9;
                                        message.obj = code;
                                        mainCashHandler.sendMessage(message);
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        mainCashHandler.sendEmptyMessage(11);
                                    }
                                }
                            } else {
                                if (getActivity() != null) {
                                    Message message = new Message();
                                    message.what = 10;
                                    mainCashHandler.sendMessage(message);
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                Message message = new Message();
                                message.what = 10;
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            Message message = new Message();
                            message.what = 10;
                            mainCashHandler.sendMessage(message);
                        }

                        e.printStackTrace();
                    }
                } else {
                    // This branch has the same result mapping as the one above without the
                    // connection attempt; here too an exception becomes the what 10 network error.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        String r = PosApi.verifyUserCard(code, key);
                        jsonObject = new JSONObject(r);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Result").equals("FAILURE")) {
                                if (getActivity() != null) {
                                    Message message = new Message();
                                    message.what = 9;
                                    message.obj = code;
                                    mainCashHandler.sendMessage(message);
                                }
                            } else {
                                if (getActivity() != null) {
                                    mainCashHandler.sendEmptyMessage(11);
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                Message message = new Message();
                                message.what = 10;
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 10;
                        if (getActivity() != null) {
                            mainCashHandler.sendMessage(message);
                        }

                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Dispatches a scanned code on cardType: 0 requests an SMS code, 1 and 4 are two-scan flows
     * driven by nowProgress, 2 looks the card up, 3 verifies an authorization card. Any other
     * value, including the default -1, ignores the scan.
     */
    void getCardCodeType(final String code) {
        if (cardType == 0) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The SMS request reads lowercase result and message keys, unlike the
                    // capitalized keys in the other responses; an exception is only printed, so
                    // the dialog stays as it was.
                    try {
                        String authCode = PosApi.sendAuthCode();
                        JSONObject jsonObject = new JSONObject(authCode);
                        if (jsonObject != null) {
                            if (jsonObject.getString("result").equals("SUCCESS")) {
                                // The scanned card is kept only when the SMS was sent, and
                                // masterCardInit later sends it with the typed code.
                                cardCode = code;
                                Message message = new Message();
                                message.what = 2;
                                mainCashHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject.get("message");
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            thread.start();
        } else if (cardType == 1) {
            if (nowProgress == 0) {
                // The earlier polling thread ended after posting this card, so a new one is
                // started for the second card; since lastCode now equals this card, leaving it on
                // the reader does not post it again. For example, scanning A stores A and sets the
                // step to 1, then placing B calls initAuthCard with B and A.
                getICCode();
                cardCode = code;
                title = "提示";
                content = "请放上授权卡";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                // The fields are set directly here and what -10 only makes the handler run
                // initView with them.
                Message message = new Message();
                message.what = -10;
                mainCashHandler.sendMessage(message);
                nowProgress++;
            } else if (nowProgress == 1) {
                initAuthCard(code);
            }
        } else if (cardType == 2) {
            cardGet1(code);
        } else if (cardType == 3) {
            // Each scan sends a verification request, with no step counter and no restart of
            // polling.
            verifyAuthCard(code);
        } else if (cardType == 4) {
            if (nowProgress == 0) {
                // Same two-scan pattern as type 1: the first card is kept in cardCode, polling
                // restarts, and the next different card goes to deleCard with the first one.
                getICCode();
                cardCode = code;
                title = "提示";
                content = "请放上需要注销的卡片";
                okTitle = "好的";
                cancelTitle = "返回";
                etVisual = false;
                okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStop();
                    }
                };
                Message message = new Message();
                message.what = -10;
                mainCashHandler.sendMessage(message);
                nowProgress++;
            } else if (nowProgress == 1) {
                deleCard(code);
            }
        }
    }

    /**
     * Creates a user's stored-value card on a worker thread. When a secure connection first has to
     * be made, it refuses with a failure message if no authorization card is recorded, switching
     * cardType to 3 so the next scan verifies one, or if vipId is empty; otherwise the server call
     * posts what 6 on SUCCESS or what 0 with the server message. The branch with a key already
     * present skips both checks.
     */
    void initUserCard(final String code) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                if (MyResManager.getInstance().aes.equals("")) {
                    try {
                        if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            if(MyResManager.getInstance().authCardCode.equals("")){
                                Message message = new Message();
                                message.what = 0;
                                message.obj = "本POS未授权，请刷授权卡";
                                mainCashHandler.sendMessage(message);
                                cardType = 3;
                            }else if(vipId.equals("")){
                                Message message = new Message();
                                message.what = 0;
                                message.obj = "获取会员ID失败！";
                                mainCashHandler.sendMessage(message);
                            }
                            else {
                                String r = PosApi.initUserCard(code, MyResManager.getInstance().authCardCode,vipId,key);
                                // Exceptions in either branch are only printed, so a failed
                                // request leaves the dialog unchanged with no message.
                                Log.i("initUserCard","" + r);
                                JSONObject jsonObject = new JSONObject(r);
                                if (jsonObject != null) {
                                    if (jsonObject.getString("Result").equals("SUCCESS")) {
                                        Message message = new Message();
                                        message.what = 6;
                                        mainCashHandler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 0;
                                        message.obj = jsonObject.get("Message");
                                        mainCashHandler.sendMessage(message);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        String r = PosApi.initUserCard(code, MyResManager.getInstance().authCardCode,vipId,key);
                        Log.i("initUserCard","" + r);
                        JSONObject jsonObject = new JSONObject(r);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Result").equals("SUCCESS")) {
                                Message message = new Message();
                                message.what = 6;
                                mainCashHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject.get("Message");
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        };
        thread.start();
    }
    

    //授权卡验证
    void verifyAuthCard(final String code) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                if (MyResManager.getInstance().aes.equals("")) {
                    try {
                        if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            String r = PosApi.verifyAuthCard(code, key);
                            Log.i("verifyAuthCard","" + r);
                            JSONObject jsonObject = new JSONObject(r);
                            if (jsonObject != null) {
                                if (jsonObject.getString("Result").equals("SUCCESS")) {
                                    Message message = new Message();
                                    message.what = 5;
                                    message.obj = code;
                                    mainCashHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = jsonObject.get("Message");
                                    mainCashHandler.sendMessage(message);
                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = "由于网络连接不畅安全通讯通道未建立，请检查网络连接后交班重新登录";
                            mainCashHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        String r = PosApi.verifyAuthCard(code, key);
                        Log.i("verifyAuthCard","" + r);
                        JSONObject jsonObject = new JSONObject(r);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Result").equals("SUCCESS")) {
                                Message message = new Message();
                                message.what = 5;
                                message.obj = code;
                                mainCashHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject.get("Message");
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络连接异常，请检查您的网络连接";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }


    //授权
    void initAuthCard(final String nowCardCode) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                if (MyResManager.getInstance().aes.equals("")) {
                    try {
                        if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            // nowUser must be set in the resource manager, because its user code
                            // is read before the request is made.
                            String r = PosApi.initAuthCard(nowCardCode, cardCode, MyResManager.getInstance().nowUser.getUser_code(),
                                    new CashierFunc(getActivity()).getTenant(),
                                    new CashierFunc(getActivity()).getPosCode(),
                                    key);
                            Log.i("initAuthCard","" + r);
                            JSONObject jsonObject = new JSONObject(r);
                            if (jsonObject != null) {
                                if (jsonObject.getString("Result").equals("SUCCESS")) {
                                    Message message = new Message();
                                    message.what = 4;
                                    mainCashHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = jsonObject.get("Message");
                                    mainCashHandler.sendMessage(message);
                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = "由于网络连接不畅安全通讯通道未建立，请检查网络连接后交班重新登录";
                            mainCashHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "请求失败,code:03";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                } else {
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        String r = PosApi.initAuthCard(nowCardCode, cardCode, MyResManager.getInstance().nowUser.getUser_code(),
                                new CashierFunc(getActivity()).getTenant(),
                                new CashierFunc(getActivity()).getPosCode(),
                                key);
                        Log.i("initAuthCard","" + r);
                        JSONObject jsonObject = new JSONObject(r);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Result").equals("SUCCESS")) {
                                Message message = new Message();
                                message.what = 4;
                                mainCashHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject.get("Message");
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络连接异常，请检查您的网络连接";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    //卡注销
    void deleCard(final String nowCardCode) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                if (MyResManager.getInstance().aes.equals("")) {
                    try {
                        if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            String r = PosApi.deleCard(nowCardCode, cardCode, key);
                            JSONObject jsonObject = new JSONObject(r);
                            if (jsonObject != null) {
                                if (jsonObject.getString("Result").equals("SUCCESS")) {
                                    Message message = new Message();
                                    message.what = 7;
                                    mainCashHandler.sendMessage(message);
                                    // The log entry is written from this worker thread, with the
                                    // CashierFunc built from the current activity.
                                    new CashierFunc(getActivity()).addCardCancelAndSwitchLog(nowCardCode, 0, 0.0f);

                                } else {

                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = jsonObject.get("Message");
                                    mainCashHandler.sendMessage(message);

                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = "由于网络连接不畅安全通讯通道未建立，请检查网络连接后交班重新登录";
                            mainCashHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "请求失败,code:03";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                } else {
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        String r = PosApi.deleCard(nowCardCode, cardCode, key);
                        Log.i("result","" + r);
                        JSONObject jsonObject = new JSONObject(r);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Result").equals("SUCCESS")) {
                                Message message = new Message();
                                message.what = 7;
                                mainCashHandler.sendMessage(message);

                                // The holder value is also kept in vipId, then the holder's record
                                // is fetched to get the phone number to log.
                                if(jsonObject != null && jsonObject.getString("Result").equals("SUCCESS") && jsonObject.getString("holder") != null){
                                    vipId = String.valueOf(jsonObject.getString("holder"));
                                    // Every occurrence of the text null in the response, JSON null
                                    // values included, is replaced by 0 before parsing.
                                    String result = PosApi.qryVipById(String.valueOf(jsonObject.getString("holder"))).replace("null","0");
                                    try {
                                        JSONObject json_data = new JSONObject(result);
                                        new CashierFunc(getActivity()).addCardCancelAndSwitchLog(json_data.getJSONObject("data").getString("phone"), 0, 0.0f);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject.get("Message");
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {

                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络连接异常，请检查您的网络连接";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();

    }

    //母卡创建
    void masterCardInit(final String authCode) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // As in the other request methods, a secure connection is tried only when no AES
                // key is held yet, and a key is built from the stored value before the call.
                if (MyResManager.getInstance().aes.equals("")) {
                    try {
                        if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            String r = PosApi.initMasterCard(cardCode,
                                    new CashierFunc(getActivity()).getTenant(),
                                    new CashierFunc(getActivity()).getPosCode(),
                                    authCode,
                                    key);
                            JSONObject jsonObject = new JSONObject(r);
                            if (jsonObject != null) {
                                if (jsonObject.getString("Result").equals("SUCCESS")) {
                                    Message message = new Message();
                                    message.what = 1;
                                    mainCashHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = jsonObject.get("Message");
                                    mainCashHandler.sendMessage(message);
                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = "网络连接异常，请检查您的网络连接";
                            mainCashHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络连接异常，请检查您的网络连接";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                } else {
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        String r = PosApi.initMasterCard(cardCode,
                                new CashierFunc(getActivity()).getTenant(),
                                new CashierFunc(getActivity()).getPosCode(),
                                authCode,
                                key);
                        JSONObject jsonObject = new JSONObject(r);
                        if (jsonObject != null) {
                            if (jsonObject.getString("Result").equals("SUCCESS")) {
                                Message message = new Message();
                                message.what = 1;
                                mainCashHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject.get("Message");
                                mainCashHandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络连接异常，请检查您的网络连接";
                        mainCashHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
}
