/*
 * Lets a cashier add points to or deduct points from one member's balance by hand. A member is
 * chosen in one of four ways: from a Membership passed in through setMembership, by a typed
 * search, by pressing Enter, or by a card picked up in a polling thread. Worker threads call
 * PosApi and post their results to mainCashHandler as numbered messages. The handler fills the
 * shared fields vipId, memCode, remainingScore and passwordForTrading. The sure button checks the
 * amount, may ask for the member's trading password, and then calls clickSure. clickSure submits
 * the change, and on success the handler prints a slip and writes a log line.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.PrinterProjectFunc;
import com.obberia.ftrendpos.HardwareOper.CardOperHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.util.AESUtils;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.posin.device.Beeper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

//积分调整
public class IntegralAdjustDialog extends DialogFragment implements View.OnClickListener, CashierMemberPasswordSetDialog.OnClickCashierMemberPasswordSetDialog {
    /**
     * Progress dialog for whichever lookup or adjustment is running. cardGet and clickSure both
     * assign it, and every handler case that ends a request dismisses it if it is not null.
     */
    ProgressDialog pd = null;
    /**
     * myMs and data are set by setMembership and read only once, in initView. For this to take
     * effect, setMembership must run before the dialog is created.
     */
    private Membership myMs;
    private Button cancel;
    private Button sheach;
    private Button sure;
    /**
     * Member record passed with myMs. It is handed to the handler as message 0, so it needs the
     * same keys as a search result: status, vipName, remainingScore, id, branchId, tenantId and
     * vipCode.
     */
    private JSONObject data;
    EditText member_code;//会员卡号
    TextView member_name;//会员名称
    TextView integral_canuse;//剩余积分
    EditText integral_adjust;//调整数
    EditText integral_remark;//备注
    /**
     * Id of the member being adjusted, kept as text. It stays null until a lookup succeeds and is
     * cleared again for a disabled member, and clickSure refuses to submit while it is null.
     */
    String vipId;
    /**
     * branchId and tenantId are copied from each lookup result but are only written to the debug
     * log in clickSure, not sent with the request.
     */
    int branchId = 0;
    /**
     * The default of 2 matches integral_sub being highlighted in initView. The value decides the
     * balance check, whether a password is asked for, and how the printed new balance is worked
     * out.
     */
    int bookType = 2;//调整类型，2为扣，3为增加
    private Button integral_give;//增加
    private Button integral_sub;//扣减
    /**
     * vipCode of the current member, printed on the slip and written to the success log.
     */
    String memCode;
    private View view;
   int tenantId = 0;
    /**
     * Set in onStop so the polling loop in getICCode ends. That loop also ends when the fragment
     * loses its activity or after the first card is read.
     */
    private boolean icIsStop = false;//停止IC卡获取

    /**
     * Must be called before the dialog is created, since initView is the only reader of these two
     * fields.
     */
    public void setMembership(Membership myMs, JSONObject data) {
        this.myMs = myMs;
        this.data = data;
    }

    /**
     * Stores title and r_id in the arguments bundle. showMode is not stored, and nothing in this
     * class reads the stored arguments back.
     */
    public static IntegralAdjustDialog newInstance(int title, int r_id, int showMode) {
        IntegralAdjustDialog frag = new IntegralAdjustDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The layout is inflated into the field view first because initView finds every widget
        // through it.
        view = View.inflate(getActivity(), R.layout.dialog_integraladdorsub_layout, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
        dlg.setContentView(view);

        // Card polling starts before initView, so a card message can arrive before member_code is
        // assigned; the null check in handler case 3 covers this.
        getICCode();
        initView();
        return dlg;
    }

    @Override
    public void onStop() {
        // The polling loop checks icIsStop once per pass, so it stops at most about one sleep or
        // one getCardID call after this.
        super.onStop();
        //停止读取IC卡
        icIsStop = true;
    }

    private void initView() {
        // Enter calls cardGet, the card verification path, not the search used by the search
        // button, so text typed and confirmed with Enter is treated as a card number.
        View.OnKeyListener onKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isEnter=false;
                // Only ACTION_DOWN triggers a lookup, so one press gives one request rather than
                // one on key-down and one on key-up. Returning true consumes only that event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    cardGet(member_code.getText().toString().trim());
                    isEnter=true;
                }
                return isEnter;
            }
        };
        member_code = (EditText)view.findViewById(R.id.integral_member_code);
        SpannableString ss = new SpannableString("请刷卡或录入会员手机号检索会员");//定义hint的值
        // A 15sp span over the whole hint keeps the prompt smaller than the text typed into the
        // field.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        member_code.setHint(new SpannedString(ss));
        member_name = (TextView)view.findViewById(R.id.integral_member_name);
        integral_canuse = (TextView)view.findViewById(R.id.integral_canuse);
        integral_adjust = (EditText)view.findViewById(R.id.integral_adjust);
        integral_remark = (EditText)view.findViewById(R.id.integral_remark);
        member_code.requestFocus();
        member_code.setOnKeyListener(onKey);
        integral_give=(Button)view.findViewById(R.id.integral_give);
        integral_sub=(Button)view.findViewById(R.id.integral_sub);
        // Highlights deduction at start so the buttons agree with the default bookType of 2.
        integral_sub.setBackgroundResource(R.drawable.raduisvalueselected);
        integral_give.setOnClickListener(this);
        integral_sub.setOnClickListener(this);
        sheach = (Button)view.findViewById(R.id.integral_member_find);
        cancel = (Button)view.findViewById(R.id.integral_cancel);
        sure = (Button)view.findViewById(R.id.integral_sure);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sheach.setOnClickListener(this);
        // A pre-supplied member is sent through the handler as message 0 rather than filled in
        // here. It therefore gets the same disabled-status check as a search result and is handled
        // after onCreateDialog returns.
        if(myMs!=null){
                member_code.setText(myMs.getMem_code());
                Message message=new Message();
                message.what=0;
                message.obj=data;
                mainCashHandler.sendMessage(message);
              }
    }

    /**
     * Central dispatch for worker results: 0 search result, 1 card lookup result, 2 server error
     * text, 3 card id read, 4 exception or network error text, 5 adjustment succeeded, 6
     * adjustment rejected, 7 no reply, 9 no member found. Nothing runs once the fragment has no
     * activity.
     */
    private Handler mainCashHandler = new Handler() {
        // Holds the disabled-member alert as a field so its button listeners can close it.
        UIAlertView builder;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getActivity() != null) {
            String myResponseInfo;
            String myResponseInfof;
            switch (msg.what) {
                case 0://已查询到会员信息，显示会员信息
                    if (pd != null) {
                        pd.dismiss();
                    }
                    JSONObject obj = (JSONObject) msg.obj;
                     try {
                         String status=obj.getString("status");
                         // Status "2" marks a disabled member. Clearing vipId makes clickSure
                         // refuse any adjustment, while the name and balance of any earlier member
                         // stay on screen.
                         if(status.equals("2")){//停用
                             vipId = null;
                             builder = UIAlertView.newInstance();
                             builder.setContent("会员支付", "该会员已经停用", "确定","取消");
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
                         }else{
                             member_name.setText(obj.getString("vipName"));
                             // The server's double is narrowed to float and shown with float
                             // formatting, e.g. 120.5 shows as "120.5" and 120 as "120.0".
                             remainingScore=(float) obj.getDouble("remainingScore");
                             integral_canuse.setText(remainingScore+"");
                             vipId=obj.getInt("id")+"";
                             branchId=obj.getInt("branchId");
                             tenantId=obj.getInt("tenantId");
                             memCode=obj.getString("vipCode");
                             // Unlike case 1, this path only makes the amount field focusable; it
                             // does not move focus there or open the keyboard.
                             integral_adjust.setFocusable(true);
                            //=======================会员密码==================================
                             passwordForTrading = null;
                             if (obj.has("passwordForTrading")) {
                                 passwordForTrading= obj.getString("passwordForTrading");
                             }
                         }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Card lookup result. There is no status check here, and the raw card id in
                // member_code is replaced by the member's vipCode before focus moves to the amount
                // field.
                case 1://已查询到会员信息，显示会员信息
                    if (pd != null) {
                        pd.dismiss();
                    }
                    JSONObject data = (JSONObject) msg.obj;

                    try {
                        member_name.setText(data.getString("vipName"));
                        remainingScore=(float) data.getDouble("remainingScore");
                        integral_canuse.setText(remainingScore+"");
                        member_code.setText(data.getString("vipCode"));
                        vipId=data.getInt("id")+"";
                        branchId=data.getInt("branchId");
                        tenantId=data.getInt("tenantId");
                        memCode=data.getString("vipCode");
                        integral_adjust.setFocusable(true);
                        integral_adjust.setFocusableInTouchMode(true);
                        integral_adjust.requestFocus();
                        //打开软键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Opens the soft keyboard so the amount can be typed right after a card is
                        // read.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        //=======================会员密码===================================
                        passwordForTrading = null;
                        if (data.has("passwordForTrading")) {
                            passwordForTrading= data.getString("passwordForTrading");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Error text reported by the card verification or member query; msg.obj must be a
                // String.
                case 2:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // Each alert is a new local instance, so its listeners close exactly the alert
                    // they belong to.
                    UIAlertView builder2 = UIAlertView.newInstance();
                    myResponseInfo = "出现错误，错误原因：" + (String) msg.obj;
                    builder2.setContent("提示", myResponseInfo, "确定","取消");
                    builder2.setCancelable(false);
                    builder2.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder2.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder2.onStop();
                                   }
                    });
                    builder2.show(getFragmentManager(), "");
                    break;
                // A card id was read. The beep is wrapped in a catch of Throwable so any failure
                // of the beeper cannot stop the lookup that follows.
                case 3:
                    try {
                        Beeper.newInstance().beep(100);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    // The lookup is started before the field is updated. When its message 1
                    // arrives, the field is overwritten again with the member's vipCode.
                    cardGet((String) msg.obj);

                    //读取到IC卡号
                    if(member_code!=null) {
                        if (member_code.getText().toString().length() > 0)
                        {
                            member_code.setText("");
                        }
                        member_code.setText((String) msg.obj);
                    }
                    break;
                // Exception message or network error text from any worker thread.
                case 4:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    UIAlertView builder4 = UIAlertView.newInstance();
                    myResponseInfof = "出现错误，错误原因：" + (String) msg.obj;
                    builder4.setContent("提示", myResponseInfof, "确定","取消");
                    builder4.setCancelable(false);
                    builder4.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder4.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder4.onStop();
                        }
                    });
                    builder4.show(getFragmentManager(), "");
                    break;
                // Adjustment accepted by the server.
                case 5:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    UIAlertView builders = UIAlertView.newInstance();
                    myResponseInfo = "调整成功";
                    builders.setContent("积分调整", myResponseInfo, "确定","取消");
                    builders.setCancelable(false);
                    builders.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builders.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builders.onStop();
                        }
                    });
                    builders.show(getFragmentManager(), "");

                    //打印
                    try {
                        // remainingScore still holds the balance from before the change. With
                        // remainingScore 120.5, adjust "20" and bookType 2, the slip shows old
                        // "120.5" and now "100.5"; with bookType 3 it would show now "140.5".
                        String adjust=integral_adjust.getText().toString().trim();
                        String old=integral_canuse.getText().toString().trim();
                       float now = 0;
                        if(bookType==3){
                            now=remainingScore+Float.valueOf(adjust);
                        }else{
                            now=remainingScore-Float.valueOf(adjust);
                        }
                        // Printing is inside its own catch so a printer error cannot skip the log
                        // entry below.
                        PrinterProjectFunc projectFunc = new PrinterProjectFunc();
                        projectFunc.getCodePrinterToIntegral(adjust,now+"",old,memCode,bookType,integral_remark.getText().toString().trim(),getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        LogHandler.getInstance().saveLogInfo2File("积分调整成功，会员号：" + memCode+"积分调整:"+integral_adjust.getText().toString().trim()+"调整类型:"+bookType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The server answered with isSuccess false; msg.obj holds its message text.
                case 6:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    UIAlertView builderf = UIAlertView.newInstance();
                    String myResponseInfof1 = "调整失败，错误原因：" + (String) msg.obj;
                    builderf.setContent("提示", myResponseInfof1, "确定","取消");
                    builderf.setCancelable(false);
                    builderf.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builderf.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builderf.onStop();
                        }
                    });
                    builderf.show(getFragmentManager(), "");
                    break;
                // No reply at all, so it is unknown whether the change was applied. The alert
                // tells the user to read the card again and check the balance before trying again.
                case 7:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    UIAlertView builder7 = UIAlertView.newInstance();
                    builder7.setContent("提示", "未收到返回信息，请重新读卡确认积分余额后操作。", "确定","取消");
                    builder7.setCancelable(false);
                    builder7.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder7.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder7.onStop();
                        }
                    });
                    builder7.show(getFragmentManager(), "");
                    break;

                // The search succeeded but returned an empty data array.
                case 9:
                    //没有找到会员信息
                    UIAlertView builder9 = UIAlertView.newInstance();
                    String myResponseInfoc = "没有找到指定会员，请检查您的输入";
                    builder9.setContent("提示", myResponseInfoc, "确定","取消");
                    builder9.setCancelable(false);
                    builder9.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder9.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder9.onStop();
                        }
                    });
                    builder9.show(getFragmentManager(), "");
                    break;
            }
            }
        }
    };

    /**
     * Trading password from the last lookup. A six-character value makes deductions ask for it
     * before submitting.
     */
    String passwordForTrading;
    /**
     * Balance from the last lookup; 0 before any member is found.
     */
    float remainingScore ;


    /**
     * Routes the cancel, sure, search, add and deduct buttons.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.integral_cancel://取消
                dismiss();
                break;
            case R.id.integral_sure://确定
                // Checks run in this order: not empty, parses as a float, below 100000, enough
                // balance for a deduction, at most one decimal place. Only input that passes all
                // of them reaches the password prompt or clickSure.
                if(integral_adjust.getText().toString().trim()!=null&&integral_adjust.getText().toString().trim().length()>0) {
                    if (!isNumber(integral_adjust.getText().toString().trim())) {
                        Toast.makeText(getActivity(),"积分调整数值格式不正确",Toast.LENGTH_SHORT).show();
                    } else if (Float.valueOf(integral_adjust.getText().toString().trim()) >= 100000) {
                        Toast.makeText(getActivity(),"积分调整数值超过上限，请小于100000",Toast.LENGTH_SHORT).show();
                    }else {
                        Float on=Float.valueOf(integral_adjust.getText().toString().trim());
                        // Only deductions are checked against the balance. With remainingScore 50,
                        // deducting 60 gives -10 and is refused, while adding 60 passes.
                        if(remainingScore-Float.valueOf(on)<0&&bookType==2){
                            Toast.makeText(getActivity(),"剩余积分不足",Toast.LENGTH_SHORT).show();
                        }else
                        {   //只允许一位小数
                            // "0.#" rounds to one decimal place. For 12.5 the formatted text
                            // "12.5" parses back to the same value, so it is accepted; for 12.25
                            // it becomes "12.2", the difference is 0.05, and it is refused.
                            DecimalFormat df = new DecimalFormat("0.#");
                            if((on-Float.valueOf(df.format(on))!=0)){
                                Toast.makeText(getActivity(),"积分调整只允许一位小数",Toast.LENGTH_SHORT).show();
                            }else{
                                //=========================会员密码===============================
                                if(passwordForTrading!=null&&passwordForTrading.length()==6&&bookType==2){
                                CashierMemberPasswordSetDialog cashierMemberPasswordSetDialog= CashierMemberPasswordSetDialog.newInstance();
                                cashierMemberPasswordSetDialog.type=1;
                                cashierMemberPasswordSetDialog.setCallback(this);
                                cashierMemberPasswordSetDialog.show(getFragmentManager(), "");
                             }else {
                             clickSure();
                            }
                                //=========================会员密码===============================
                            }
                        }
                    }
                }else{
                    Toast.makeText(getActivity(),"积分调整数值不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            // Search by the typed text through getMemberMessage; its result comes back as message
            // 0.
            case R.id.integral_member_find://会员查询
                getMemberMessage(member_code.getText().toString().trim());
                break;
            // Switches to adding points, and swaps the two buttons' backgrounds so only the
            // selected one is highlighted.
            case R.id.integral_give://增加
                bookType=3;
                integral_give.setBackgroundResource(R.drawable.raduisvalueselected);
                integral_sub.setBackgroundResource(R.drawable.packagecountback);
                break;
            // Switches back to deducting points, mirroring the add branch.
            case R.id.integral_sub://扣减
                bookType=2;
                integral_sub.setBackgroundResource(R.drawable.raduisvalueselected);
                integral_give.setBackgroundResource(R.drawable.packagecountback);
                break;
        }

    }

    /**
     * True for any text Float.valueOf accepts.
     */
    private boolean isNumber(String s) {
        try {
            Float.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reached both from the sure button and after a correct password, so it checks the amount and
     * the member again. The request runs on a worker thread, and its result maps to handler
     * messages: no reply gives 7, isSuccess true gives 5 and closes this dialog, isSuccess false
     * gives 6, and an unreadable reply gives 4.
     */
    private void clickSure(){
        if(integral_adjust.getText().toString().trim()!=null&&integral_adjust.getText().toString().trim().length()>0){
            if(vipId!=null) {

                if (!NetUtils.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常，请调整网络后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the thread starts; the handler case that matches the result
                    // dismisses it.
                    pd = ProgressDialog.show(getActivity(), "提示", "正在获取数据");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            String result = null;
                            try {
                                // The same Date is formatted for the log line and the request, so
                                // both carry the same yyyyMMddHHmmss timestamp.
                                Date date=new Date();
                                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
                                Log.e("addIntegral",branchId+""+"***"+tenantId+"***"+bookType+"***"+vipId+"***"
                                +simpleDateFormat.format(date)+"***"+ MyResManager.getInstance().nowUser.getUser_name()+"***"
                                +Float.valueOf(integral_adjust.getText().toString().trim())+"***"+integral_remark.getText().toString().trim());
                                // Sends the current user's id and name, the book type, the member
                                // id, the remark, the amount and the timestamp; branchId and
                                // tenantId are not passed.
                                result = PosApi.addIntegral(getActivity(), "" + MyResManager.getInstance().nowUser.getUser_id(), bookType, vipId, MyResManager.getInstance().nowUser.getUser_name(),
                                        integral_remark.getText().toString().trim(),Float.valueOf(integral_adjust.getText().toString().trim()), simpleDateFormat.format(date));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getBoolean("isSuccess")) {
                                        // The success message is queued before dismiss is called.
                                        mainCashHandler.sendEmptyMessage(5);
                                        dismiss();
                                    } else {
                                        Message message = new Message();
                                        message.what = 6;
                                        message.obj = jsonObject.getString("message");
                                        mainCashHandler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message message = new Message();
                                    message.what = 4;
                                    message.obj = e.getMessage();
                                    mainCashHandler.sendMessage(message);
                                }
                            } else {
                                mainCashHandler.sendEmptyMessage(7);
                            }
                        }
                    }.start();
                }
 }else{
                Toast.makeText(getActivity(), "会员查询失败，请重新查询会员", Toast.LENGTH_SHORT).show();
            }
         }else{
            Toast.makeText(getActivity(), "积分调整的值不能为空", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Searches members by the typed text on a worker thread. An empty data array gives message 9
     * and otherwise only the first record is used, as message 0. No reply gives message 4, and a
     * reply with isSuccess false posts nothing, so no alert appears.
     */
    private void getMemberMessage(String code) {
        if (!NetUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试", Toast.LENGTH_SHORT).show();
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String result = null;
                    try {
                        // Every "null" in the reply text becomes "0" before parsing, so fields the
                        // server left null read as 0 through getInt and getDouble instead of
                        // throwing.
                        result = PosApi.qryVipByCondition(code).replace("null", "0");
                    } catch (
                            Exception e)

                    {
                        e.printStackTrace();
                    }
                    try {
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("isSuccess")) {
                                if (jsonObject.getJSONArray("data").length() == 0) {
                                    mainCashHandler.sendEmptyMessage(9);
                                } else {

                                    JSONObject object = (JSONObject) jsonObject.getJSONArray("data").get(0);
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = object;
                                    mainCashHandler.sendMessage(message);
                                }
                            }
                        } else {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = "网络异常";
                            mainCashHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }.

                    start();
        }
    }

    /**
     * 刷会员卡后，自动获取会员信息并展示在主页面中
     */
    void getICCode() {

        // Opens the reader and asks for a card id on each pass. An empty id means no card yet and
        // the loop waits one second. The first non-empty id is posted as message 3 and the loop
        // exits, so only one card is picked up per showing of the dialog.
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (getActivity() != null && !icIsStop) {
                    try {
                        CardOperHelper.getInstance().open();//开启
                        // Gives the reader helper the current activity on every pass, as the
                        // activity it holds.
                        CardOperHelper.getInstance().owner = getActivity();
                        String code = CardOperHelper.getInstance().getCardID();
                        if (code.equals("")) {
                            sleep(1000);
                        } else {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = code;
                            mainCashHandler.sendMessage(message);
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        thread.start();
    }

    /**
     * Looks up a member by card id: it logs the id, shows a cancelable progress dialog, then
     * checks the network. The worker first makes sure a session key exists, verifies the card with
     * it, and on "SUCCESS" logs in with the stored POS credentials. It then queries the member by
     * the returned Vip id and posts the record's data object as message 1.
     */
    void cardGet(final String code) {
        try {
            LogHandler.getInstance().saveLogInfo2File("会员卡刷卡获得的卡号:" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pd = ProgressDialog.show(getActivity(), "提示", "正在获取数据");
            pd.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!NetUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试", Toast.LENGTH_SHORT).show();
        } else {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // An empty aes value leads to getSafeConnection first, before the key is built
                    // from aes for verifyUserCard.
                    if (MyResManager.getInstance().aes.equals("")) {
                        try {
                            LogHandler.getInstance().saveLogInfo2File("安全连接未建立，建立安全连接");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (MyResManager.getInstance().getSafeConnection(getActivity())) {
                                String result = null;
                                JSONObject json_data = null;
                                SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                                String r = null;
                                try {
                                    r = PosApi.verifyUserCard(code, key);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (r != null) {
                                    JSONObject jsonObject = new JSONObject(r);
                                    if (jsonObject.getString("Result").equals("SUCCESS")) {
                                        if (jsonObject.getString("Vip") != null) {
                                            // Logs in again with the POS code, password, tenant
                                            // and branch stored by CashierFunc before the member
                                            // query.
                                            PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                                            // vipId is taken from the card verification, before
                                            // the member query returns.
                                            vipId = String.valueOf(jsonObject.getString("Vip"));
                                            result = PosApi.qryVipById(String.valueOf(jsonObject.getString("Vip")));
                                            if (result != null) {
                                                // Null-valued fields are turned into 0 before
                                                // parsing, as in getMemberMessage.
                                                result = result.replace("null", "0");
                                                try {
                                                    json_data = new JSONObject(result);
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = json_data.getJSONObject("data");
                                                    mainCashHandler.sendMessage(msg);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Message message = new Message();
                                                    message.what = 4;
                                                    message.obj = e.getMessage();
                                                    mainCashHandler.sendMessage(message);
                                                }
                                            } else {
                                                Message message = new Message();
                                                message.what = 4;
                                                message.obj = "网络异常";
                                                if (getActivity() != null) {
                                                    mainCashHandler.sendMessage(message);
                                                }
                                            }
                                        }
                                    } else {
                                        // The verification did not return "SUCCESS": its Error
                                        // text goes to the user as message 2 and its Message text
                                        // goes to the log.
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = jsonObject.getString("Error");
                                        mainCashHandler.sendMessage(message);
                                        try {
                                            LogHandler.getInstance().saveLogInfo2File("qryVipById时发生了一个错误:" + (String) jsonObject.get("Message"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = "网络异常";
                                    if (getActivity() != null) {
                                        mainCashHandler.sendMessage(msg);
                                    }
                                }


                            } else {
                                // If the secure connection cannot be made, the progress dialog is
                                // closed and the failure is logged, but no message is posted, so
                                // the user sees no alert.
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("安全连接建立失败");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 4;
                            message.obj = e.getMessage();
                            mainCashHandler.sendMessage(message);
                        }
                    } else {
                        // A key already exists. Unlike the branch above, the member query's own
                        // result field is checked, and "FAILURE" sends its error text as message
                        // 2.
                        String result = null;
                        JSONObject json_data = new JSONObject();
                        String r = null;
                        try {
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                            r = PosApi.verifyUserCard(code, key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (r != null) {
                                JSONObject jsonObject = new JSONObject(r);
                                if (jsonObject.getString("Result").equals("SUCCESS")) {
                                    if (jsonObject.getString("Vip") != null) {
                                        PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                                        vipId = String.valueOf(jsonObject.getString("Vip"));
                                        // Any exception here, including one from handling a
                                        // missing query reply, reaches the outer catch, which
                                        // posts message 4 and closes the progress dialog.
                                        result = PosApi.qryVipById(String.valueOf(jsonObject.getString("Vip"))).replace("null", "0");
                                        try {
                                            json_data = new JSONObject(result);
                                            if ("FAILURE".equals(json_data.getString("result"))) {
                                                Message message = new Message();
                                                message.what = 2;
                                                message.obj = json_data.getString("error");
                                                mainCashHandler.sendMessage(message);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = json_data.getJSONObject("data");
                                                mainCashHandler.sendMessage(msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            message.obj = e.getMessage();
                                            mainCashHandler.sendMessage(message);
                                        }
                                    }

                                } else {
                                    // Verification failed: as in the first branch, Error is shown
                                    // and Message is logged.
                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = jsonObject.getString("Error");
                                    mainCashHandler.sendMessage(message);
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("qryVipById时发生了一个错误:" + (String) jsonObject.get("Message"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Message message = new Message();
                                message.what = 4;
                                message.obj = "网络异常";
                                mainCashHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = e.getMessage();
                            mainCashHandler.sendMessage(message);
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }

                    }
                }
            };
            thread.start();
        }
    }









    /**
     * Called by the password dialog with the text entered. A match submits through clickSure. A
     * mismatch is logged and shows an alert whose two buttons both reopen the password dialog, so
     * a wrong entry always leads back to another prompt.
     */
    @Override
    public void OnClickCashierMemberPasswordSetDialogSure(String password) {
        // Compares against the password from the last lookup. This dialog is only opened when that
        // password is exactly six characters long, so it is not null here.
        if(!password.equals(passwordForTrading))
        {
            LogHandler.getInstance().saveLogInfo2File("密码错误,提示用户");
            final UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "密码输入错误,请重新输入", "好的","返回");
            builder.setCancelable(false);
            builder.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CashierMemberPasswordSetDialog cashierMemberPasswordSetDialog= CashierMemberPasswordSetDialog.newInstance();
                    cashierMemberPasswordSetDialog.type=1;
                    cashierMemberPasswordSetDialog.setCallback(IntegralAdjustDialog.this);
                    cashierMemberPasswordSetDialog.show(getFragmentManager(), "");
                    builder.onStop();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CashierMemberPasswordSetDialog cashierMemberPasswordSetDialog= CashierMemberPasswordSetDialog.newInstance();
                    cashierMemberPasswordSetDialog.type=1;
                    cashierMemberPasswordSetDialog.setCallback(IntegralAdjustDialog.this);
                    cashierMemberPasswordSetDialog.show(getFragmentManager(), "");
                    builder.onStop();
                }
            });
            builder.show(getFragmentManager(), "");
        }else {
            clickSure();
        }
    }
}
