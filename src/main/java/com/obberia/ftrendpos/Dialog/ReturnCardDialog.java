/*
 * Runs the member-card refund dialog of the point-of-sale screen. A member can come from
 * setMembership, from a phone or code search, or from a card read by a reader that a background
 * thread polls; each lookup runs on a worker thread and posts its JSON to mainCashHandler. The
 * handler fills the fields, then starts searchVipGlide, whose reply sets canReturncard and the
 * default refund amount. The confirm button needs canReturncard set to 1. It may then pass through
 * a password prompt before clickSure calls refundCard, and the outcome comes back to the handler
 * as message code 5, 6 or 10.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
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
import java.util.Date;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog fragment that handles its own button clicks. It also registers itself as the callback
 * of CashierMemberPasswordSetDialog, so a password typed there comes back to
 * OnClickCashierMemberPasswordSetDialogSure.
 */
public class ReturnCardDialog
        extends DialogFragment
        implements View.OnClickListener, CashierMemberPasswordSetDialog.OnClickCashierMemberPasswordSetDialog
{
    /**
     * Receives true after a successful refund, in handler case 5. If it stays null, the
     * notification is skipped.
     */
    private OnReturnCardListener callBack;
    /**
     * Membership passed in before the dialog is built. When it is non-null, initView shows its
     * code and replays data as message 0.
     */
    private Membership myMs;
    private EditText member_code;// 会员卡号
    private TextView member_name;// 会员姓名
    private TextView member_phone;// 会员手机号
    private TextView returncard_totalmoney;// 会员总储值
    private TextView returncard_totalgivemoney;// 总赠送金额
    private TextView returncard_totalintegral;// 会员积分
    private TextView returncard_last_payment;// 上次储值方式
    private TextView canused_integra;// 当前可用积分
    private TextView now_money;
    private EditText pay_money;// 退卡金额
    private Button sure;
    private Button cancel;
    private Button sheach;
    /**
     * Progress dialog that cardGet and clickSure show. Handler cases 0, 1, 4, 5, 6 and 10 dismiss
     * it, as do the failure branches of cardGet. It is null until it is first shown.
     */
    private ProgressDialog pd = null;
    /**
     * JSON of the membership passed in. It goes through handler case 0, so it needs the same keys
     * as a search result, such as status, vipName, vipStore, typeId, id, branchId and tenantId.
     */
    private JSONObject data;
    /**
     * Card type id taken from the member JSON. searchVipGlide reads this field on its worker
     * thread, so the field must be set before that thread starts.
     */
    private String typeId;
    /**
     * Member id as text. The handler sets it from the "id" key, and cardGet sets it from the "Vip"
     * value that card verification returns.
     */
    private String vipId;
    /**
     * Branch and tenant of the loaded member. Both are 0 until a member's JSON has been applied.
     */
    private int branchId = 0;
    private int tenantId = 0;
    private View view;
    /**
     * Alert shown by case 0 for a member whose status is "2". It is kept in a field so that both
     * button listeners can close it.
     */
    private UIAlertView builder;
    /**
     * Stop flag for the card-reader loop in getICCode. onStop sets it to true, and the loop checks
     * it at the start of every pass.
     */
    private boolean icIsStop = false;
    /**
     * Trading password copied from the member JSON. It changes only when the JSON has the key, so
     * without the key the previous value stays. A six-character value makes the confirm button ask
     * for it before the refund.
     */
    private String passwordForTrading;
    /**
     * Member's current stored balance as text. It is shown in now_money, and case 7 copies it into
     * pay_money as the default refund amount.
     */
    private String vipStore;

    /**
     * Taken from vipCode, cardCode and vipName. cardCode identifies the card to refundCard;
     * memCode and memberName go to the receipt, the log line and addMoneyToMember.
     */
    private String memCode, cardCode, memberName;

    public ReturnCardDialog()
    {
    }

    /**
     * The argument is cast straight to OnReturnCardListener, so an object that does not implement
     * it fails here with ClassCastException rather than later at refund time. A null passes the
     * cast and disables the notification.
     */
    public void setCallBack(Object callBack)
    {
        this.callBack = (OnReturnCardListener) callBack;
    }

    /**
     * Must be called before the dialog is created, because initView reads myMs only once, from
     * onCreateDialog.
     */
    public void setMembership(Membership mb, JSONObject data)
    {
        myMs = mb;
        this.data = data;
    }

    /**
     * Maps lastStorePayType codes 1 to 5 to five fixed payment-method labels. Any other code falls
     * back to the "other" label. For example, a null pay type that the replace("null", "0") in the
     * lookups turned into 0 shows "other".
     */
    private String getPayment(int payType)
    {
        String payMode = "其他";
        switch (payType)
        {
        case 1:
            payMode = "现金";
            break;
        case 2:
            payMode = "银行卡";
            break;
        case 3:
            payMode = "支付宝";
            break;
        case 4:
            payMode = "微信";
            break;
        case 5:
            payMode = "惠支付";
            break;
        default:
            break;
        }
        return payMode;
    }

    /**
     * Stores only the title and the layout resource id in the arguments; showMode is accepted but
     * not stored. The layout given must contain every returncard_* view that initView looks up.
     */
    public static ReturnCardDialog newInstance(int title, int r_id,
                                           int showMode)
    {
        ReturnCardDialog frag = new ReturnCardDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        // The view field keeps the inflated layout so that initView can find its widgets.
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
        dlg.setContentView(view);

        // Reader polling starts before the widgets are bound. That still works because the handler
        // processes message 3 on the thread that created this fragment, after onCreateDialog has
        // returned, and initView sets member_code synchronously before that.
        getICCode();

        initView();
        return dlg;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The polling thread sleeps about a second per pass, so it sees this flag and ends within
        // roughly one second of the stop.
        icIsStop = true;
    }

    /**
     * Binds all widgets, installs the Enter-key lookup and the button listeners. If a membership
     * was passed in, it replays that membership's JSON through message 0 so the member is rendered
     * exactly like a search result.
     */
    private void initView()
    {
        // Pressing Enter in the code field treats the text as a card number and runs the same
        // cardGet lookup as a swipe. Matching only ACTION_DOWN makes one press trigger one lookup
        // instead of two (down and up). Returning true stops the EditText's own handling of Enter.
        OnKeyListener onKey = new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean flag = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    cardGet(member_code.getText().toString().trim());
                    flag = true;
                }
                return flag;
            }

        };
        member_code = (EditText) view
                .findViewById(R.id.returncard_member_code);

        SpannableString ss = new SpannableString("请刷卡或录入会员手机号检索会员");// 定义hint的值
        // The size is 15 in device-independent units because the second argument is true, and the
        // span covers the whole hint text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        member_code.setHint(new SpannedString(ss));// 一定要进行转换,否则属性会消失
        member_name = (TextView) view.findViewById(R.id.returncard_member_name);
        member_phone = (TextView) view
                .findViewById(R.id.returncard_member_phone);
        returncard_totalmoney = (TextView) view
                .findViewById(R.id.returncard_totalmoney);
        returncard_totalgivemoney = (TextView) view
                .findViewById(R.id.returncard_totalgivemoney);
        returncard_totalintegral = (TextView) view
                .findViewById(R.id.returncard_totalintegral);
        returncard_last_payment = (TextView) view
                .findViewById(R.id.returncard_last_payment);
        canused_integra = (TextView) view
                .findViewById(R.id.returncard_canused_integral);
        now_money = (TextView) view.findViewById(R.id.returncard_now_money);
        pay_money = (EditText) view
                .findViewById(R.id.returncard_pay_money);

        // Input typed or sent by a keyboard-style reader lands in the code field without a tap
        // first.
        member_code.requestFocus();
        member_code.setOnKeyListener(onKey);
        sheach = (Button) view.findViewById(R.id.returncard_member_search);
        sure = (Button) view.findViewById(R.id.returncard_sure);
        cancel = (Button) view.findViewById(R.id.returncard_cancal);
        sheach.setOnClickListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        if (myMs != null)
        { // 将会员信息填入各个TextView中
            member_code.setText(myMs.getMem_code());
            // The message is queued, so it is handled after onCreateDialog returns and the
            // dialog's widgets are all bound.
            Message message = new Message();
            message.what = 0;
            message.obj = data;
            mainCashHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.returncard_member_search:
            // The search button looks members up by condition through qryVipByCondition. Enter and
            // card swipes go through card verification in cardGet instead.
            getMemberMessage(member_code.getText().toString().trim());
            break;
        case R.id.returncard_cancal:
            dismiss();
            break;
        case R.id.returncard_sure:
            // canReturncard becomes 1 only when searchVipGlide reports allowRefund (case 7). A
            // type that is not refundable (case 8), or a member for whom no check has run yet,
            // stops here.
            if (canReturncard != 1)
            {
                Toast.makeText(getActivity(), "该会员卡不能退卡",
                        Toast.LENGTH_SHORT).show();
                break;
            }
            // An empty amount skips the balance comparison; clickSure's worker later shows its own
            // empty-amount alert. The comparison is strict. For example, with a balance of 100 the
            // amount 100 passes and 120 is rejected.
            if (pay_money.getText().toString().trim() != null && !pay_money.getText().toString().trim().isEmpty())
            {
                if (Float.valueOf(pay_money.getText().toString().trim()) > Float.valueOf(now_money.getText().toString().trim()))
                {
                    Toast.makeText(getActivity(), "退卡金额大于当前会员余额，请调整后重试",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
            }

            // The password prompt appears only for a non-null value that is not the literal text
            // "null" and is exactly six characters long. Passed-in JSON with a JSON null yields
            // "null" from getString. A looked-up member with a null password arrives as "0" after
            // replace("null", "0"), which is one character long, so the refund goes straight to
            // clickSure.
            if (passwordForTrading != null && !"null".equals(passwordForTrading))
            {
                if (passwordForTrading.length() == 6)
                {
                    // type is set to 1 before the prompt is shown. The prompt reports the typed
                    // password to OnClickCashierMemberPasswordSetDialogSure, which compares it and
                    // calls clickSure on a match.
                    CashierMemberPasswordSetDialog cashierMemberPasswordSetDialog = CashierMemberPasswordSetDialog.newInstance();
                    cashierMemberPasswordSetDialog.type = 1;
                    cashierMemberPasswordSetDialog.setCallback(this);
                    cashierMemberPasswordSetDialog.show(ReturnCardDialog.this.getFragmentManager(), "");
                }
                else
                {
                    clickSure();
                }
            }
            else
            {
                clickSure();
            }

            break;
        default:
            break;
        }
    }
    /**
     * Refund gate: 1 after case 7, 0 initially and after case 8. The confirm button checks it
     * before anything else.
     */
    private int canReturncard = 0;
    /**
     * Single place where worker results reach the UI. The handler is created with no Looper
     * argument, so it runs on the thread that constructs the fragment. Codes: 0 is member JSON
     * from a search or passed in; 1 is member JSON from a card; 3 is a card id from the reader; 4
     * is an error text; 5 is refund success; 6 is refund failure with a message; 7 means the type
     * is refundable; 8 means it is not; 9 means no member found; 10 means no refund reply.
     */
    private Handler mainCashHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            JSONObject object;
            // Once the fragment is detached, every message is dropped. Late replies from worker
            // threads therefore never touch widgets of a dialog that is gone.
            if(getActivity() != null)
                switch (msg.what)
                {
                case 0:
                    if (pd != null)
                    {
                        pd.dismiss();
                    }
                    object = (JSONObject) msg.obj;
                    try
                    {
                        String status = object.getString("status");
                        // Status "2" marks a deactivated member. The alert is shown and the case
                        // ends, so no fields are filled and no refund check runs.
                        if (status.equals("2"))
                        {
                            builder = UIAlertView.newInstance();
                            builder.setContent("会员支付", "该会员已经停用", "确定", "取消");
                            builder.setCancelable(false);
                            builder.setListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    builder.onStop();
                                }
                            }, new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(),
                                    "");
                            break;
                        }
                        member_name.setText(object.getString("vipName"));
                        member_phone.setText(object
                                .getString("phone"));
                        returncard_totalmoney.setText(object
                                .getString("vipStoreTotal"));
                        returncard_totalintegral.setText(object
                                .getString("sumScore"));
                        canused_integra.setText(object
                                .getString("remainingScore"));
                        vipStore = object
                                .getString("vipStore");
                        now_money.setText(vipStore);

                        if (object.has("passwordForTrading"))
                        {
                            passwordForTrading = object.getString("passwordForTrading");
                        }
                        // The numeric id is turned into text by string concatenation.
                        vipId = object.getInt("id") + "";
                        typeId = object.getString("typeId");
                        branchId = object.getInt("branchId");
                        tenantId = object.getInt("tenantId");
                        memCode = object.getString("vipCode");
                        cardCode = object.getString("cardCode");
                        memberName = object.getString("vipName");
                        Log.e("vipId", vipId + "");

                        // Started only after typeId has been assigned above, because the worker
                        // reads that field when it runs. Each loaded member gets its own check, so
                        // canReturncard follows the member currently displayed.
                        searchVipGlide();

                        // These two keys are read after the refund check has started. If either
                        // key is missing, the JSONException leaves these two fields unchanged
                        // while the check still completes.
                        returncard_totalgivemoney.setText(object.getString("giftAmountTotal"));
                        returncard_last_payment.setText(getPayment(object
                                .getInt("lastStorePayType")));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                // Fills the same fields as case 0 and also writes vipCode back into the code
                // field, replacing the raw card id that case 3 put there.
                case 1:// 得到会员信息显示在TextView中
                    if (pd != null)
                    {
                        pd.dismiss();
                    }
                    JSONObject data = (JSONObject) msg.obj;
                    try
                    {
                        member_name.setText(data
                                .getString("vipName"));
                        member_phone.setText(data.getString("phone"));
                        returncard_totalmoney.setText(data
                                .getString("vipStoreTotal"));
                        returncard_totalintegral.setText(data
                                .getString("sumScore"));
                        canused_integra.setText(data
                                .getString("remainingScore"));
                        vipStore = data.getString("vipStore");
                        now_money.setText(vipStore);
                        member_code.setText(data.getString("vipCode"));
                        if (data.has("passwordForTrading"))
                        {
                            passwordForTrading = data.getString("passwordForTrading");
                        }
                        typeId = data.getString("typeId");
                        memberName = data.getString("vipName");
                        vipId = data.getInt("id") + "";
                        Log.e("vipId", vipId + "");

                        // The refund check starts here, before branchId, tenantId, memCode and
                        // cardCode are set. It reads only typeId, which is already assigned.
                        searchVipGlide();
                        branchId = data.getInt("branchId");
                        tenantId = data.getInt("tenantId");
                        memCode = data.getString("vipCode");
                        cardCode = data.getString("cardCode");
                        returncard_last_payment
                                .setText(getPayment(data
                                        .getInt("lastStorePayType")));
                        returncard_totalgivemoney.setText(data.getString(
                                "giftAmountTotal"));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Alert for a member card that has already been refunded or does not exist.
                    final UIAlertView builder2 = UIAlertView
                            .newInstance();
                    builder2.setContent("会员退卡", "错误会员已退卡或不存在",
                            "确定", "取消");
                    builder2.setCancelable(false);
                    builder2.setListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder2.onStop();
                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder2.onStop();
                        }
                    });
                    builder2.show(getFragmentManager(),
                            "");
                    break;
                case 3:
                    try
                    {
                        // Throwable is caught rather than Exception, so Errors thrown by the
                        // device beeper are also swallowed and the card id is still processed.
                        Beeper.newInstance().beep(100);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                    // The lookup starts before the field is updated. Clearing the field and then
                    // setting it leaves it showing exactly the id that was just read.
                    cardGet((String) msg.obj);
                    if (member_code != null)
                    {
                        if (member_code.getText().toString().length() > 0)
                            member_code.setText("");
                        member_code.setText((String) msg.obj);
                    }
                    break;
                case 4:
                    // Generic error alert. Its text is the string each sender put in msg.obj, such
                    // as a network message, a server "Error" value or an exception message.
                    if(getActivity()!=null){
                        if (pd != null)
                        {
                            pd.dismiss();
                        }
                        final UIAlertView builder;
                        builder = UIAlertView.newInstance();
                        builder.setContent("提示", "出现错误，错误原因：" + (String) msg.obj,
                                "确定", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                builder.onStop();
                            }
                        }, new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(),
                                "");
                    }
                    break;
                case 5:
                    if (pd != null)
                    {
                        pd.dismiss();
                    }

                    // The listener is told about the success first. Both buttons of the following
                    // alert also dismiss this dialog.
                    if (callBack != null)
                    {
                        callBack.ReturnCardSure(true);
                    }

                    final UIAlertView builders = UIAlertView
                            .newInstance();
                    builders.setContent("会员退卡", "退卡成功", "确定", "取消");
                    builders.setCancelable(false);
                    builders.setListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dismiss();
                            builders.onStop();

                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dismiss();
                            builders.onStop();
                        }
                    });
                    builders.show(getFragmentManager(),
                            "");

                    // Receipt printing uses the fields as they are still displayed, so now_money
                    // holds the balance from before the refund. A printing failure is caught, so
                    // the log line below is still written.
                    try
                    {
                        PrinterProjectFunc projectFunc = new PrinterProjectFunc();
                        projectFunc.getCodePrinterToReturnCard(pay_money.getText().toString(), now_money.getText().toString().trim(), canused_integra.getText().toString().trim(), returncard_totalgivemoney.getText().toString().trim(), returncard_totalmoney.getText().toString().trim(), memCode, getActivity());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // Log line with the card, the member code and the refunded amount as
                        // typed.
                        LogHandler.getInstance().saveLogInfo2File("退卡成功，卡号：" + cardCode + "会员号：" + memCode + "实退金额：" + pay_money.getText().toString());

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 6:
                    if (pd != null)
                    {
                        pd.dismiss();
                    }
                    final UIAlertView builderf = UIAlertView
                            .newInstance();
                    builderf.setContent("提示", "退卡失败，错误原因：" + (String) msg.obj,
                            "确定", "取消");
                    builderf.setCancelable(false);
                    builderf.setListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builderf.onStop();
                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builderf.onStop();
                        }
                    });
                    builderf.show(getFragmentManager(),
                            "");
                    break;
                case 7:
                    // The default refund amount is the full stored balance vipStore, formatted
                    // with at most two decimals. For example, "100.50" becomes "100.5" and "100"
                    // stays "100". Setting canReturncard to 1 then unlocks the confirm button.
                    DecimalFormat decimalFormat = new DecimalFormat("0.##");
                    pay_money.setText(decimalFormat.format(Float.valueOf(vipStore)));
                    canReturncard = 1;
                    break;
                case 8:
                    // Resetting the gate means a refundable member loaded earlier does not leave
                    // the button open for this one.
                    canReturncard = 0;
                    final UIAlertView builder8 = UIAlertView.newInstance();
                    builder8.setContent("提示","当前会员卡不可退，请确认","确定","取消");
                    builder8.setCancelable(false);
                    builder8.setListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder8.onStop();
                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder8.onStop();
                        }
                    });
                    builder8.show(getFragmentManager(), "");
                    break;
                case 9:
                    final UIAlertView builder9 = UIAlertView.newInstance();
                    // Reached from getMemberMessage when the search succeeded but its data array
                    // was empty.
                    builder9.setContent("提示", "没有找到指定会员，请检查您的输入", "确定", "取消");
                    builder9.setCancelable(false);
                    builder9.setListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder9.onStop();
                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder9.onStop();
                        }
                    });

                    builder9.show(getFragmentManager(), "");
                    break;

                case 10:
                    if (pd != null)
                    {
                        pd.dismiss();
                    }
                    final UIAlertView builder10 = UIAlertView.newInstance();
                    // The refund request got no usable reply, so whether it took effect is
                    // unknown. The alert asks the user to read the card again and check the
                    // balance before continuing.
                    builder10.setContent("提示", "未收到返回信息，请重新读卡确认积分余额后操作。", "确定", "取消");
                    builder10.setCancelable(false);
                    builder10.setListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder10.onStop();
                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            builder10.onStop();
                        }
                    });

                    builder10.show(getFragmentManager(), "");
                    break;
                default:
                    break;
                }
        }
    };

    /**
     * A worker asks searchVip about the current typeId and reads its "object". allowRefund true
     * posts 7, with the parsed deposit as msg.obj; false posts 8; a null reply posts 4. A parse
     * failure is only printed, so no message goes out and canReturncard keeps its previous value.
     */
    private void searchVipGlide()
    {
        Thread searchVip = new Thread()
        {
            public void run()
            {
                super.run();
                float allowRefund = -1;
                String s = null;
                try
                {
                    s = PosApi.searchVip(typeId);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (s != null)
                {
                    try
                    {
                        Log.e("searchVip", s + "");
                        JSONObject object = new JSONObject(s).getJSONObject("object");
                        if (object != null)
                        {
                            if (object.getBoolean("allowRefund"))
                            {
                                // The deposit arrives as text and is parsed with Float.valueOf.
                                // Text that is not a number throws, which the catch below absorbs
                                // without posting anything.
                                allowRefund = Float.valueOf(object.getString("deposit"));
                                Message message = new Message();
                                message.what = 7;
                                message.obj = allowRefund;
                                mainCashHandler.sendMessage(message);
                            }
                            else
                            {
                                mainCashHandler.sendEmptyMessage(8);
                            }
                        }
                        else
                        {
                            mainCashHandler.sendEmptyMessage(8);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "网络异常";
                    mainCashHandler.sendMessage(message);
                }
            }
        };
        searchVip.start();
    }

    /**
     * Checks the network on the calling thread, shows the progress dialog, then a worker calls
     * refundCard with cardCode, the logged-in user's name, an empty string and the typed amount.
     * The reply picks the message: isSuccess true posts 5, false posts 6 with the server message,
     * and no reply posts 10.
     */
    private void clickSure()
    {
        if (!NetUtils.isNetworkConnected(getActivity()))
        {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            pd = ProgressDialog.show(getActivity(), "提示",
                    "正在获取数据");

            Thread t = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    JSONObject object;
                    String s = null;
                    try
                    {
                        // The amount is read when the worker runs, so it is the field's text at
                        // that moment rather than when the button was pressed.
                        if (pay_money.getText().toString().trim() != null && !pay_money.getText().toString().trim().isEmpty())
                        {
                            s = PosApi.refundCard(getActivity(),cardCode, MyResManager.getInstance().nowUser.getUser_name(),
                                    "", pay_money.getText().toString().trim());
                        }
                        else
                        {
                            // In this branch s stays null, so the block below also posts message
                            // 10 after the alert.
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "退卡金额不能为空", "确定", "返回");
                            builder.setCancelable(false);
                            builder.setListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    builder.onStop();
                                }
                            }, new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }

                    try
                    {
                        if (s != null)
                        {
                            object = new JSONObject(s);
                            if(object.getBoolean("isSuccess")){
                                // Success is posted before the local call that records the
                                // refunded amount against the member. That call gets memCode, the
                                // refunded amount, the balance shown before the refund, the name,
                                // the current time in milliseconds as text, and -1.
                                mainCashHandler.sendEmptyMessage(5);

                                CashierFunc cashierFunc = new CashierFunc(getActivity());
                                cashierFunc.addMoneyToMember(memCode, Float.valueOf(pay_money.getText().toString()), Float.valueOf(now_money.getText().toString().trim()), memberName, new Date().getTime() + "", -1);
                            }else{
                                Message message;
                                message = new Message();
                                message.what = 6;
                                message.obj = object.getString("message");
                                mainCashHandler.sendMessage(message);
                            }
                        }else{
                            // A missing reply is kept apart from code 6 because the server outcome
                            // is unknown.
                            mainCashHandler.sendEmptyMessage(10);
                        }


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Looks members up by the given code or phone on a worker thread. Only the first match is
     * posted, as message 0; an empty data array posts 9, and a null reply posts 4. When isSuccess
     * is false nothing is posted and the UI stays as it was.
     */
    private void getMemberMessage(final String code)
    {
        if (!NetUtils.isNetworkConnected(getActivity()))
        {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            Thread login = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    String s = null;
                    try
                    {
                        // Every "null" in the raw text becomes "0" before parsing, so null fields
                        // read as 0 in case 0 instead of failing getString or getInt. Text inside
                        // string values is rewritten too. A null reply makes replace throw; that
                        // is caught, s stays null, and message 4 follows.
                        s = PosApi.qryVipByCondition(code).replace("null", "0");
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                    if(s!=null){
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("isSuccess"))
                            {
                                if (jsonObject.getJSONArray("data").length() == 0)
                                {
                                    mainCashHandler.sendEmptyMessage(9);
                                }
                                else
                                {
                                    // When several members match, for example several sharing one
                                    // phone number, only the first one in the array is used.
                                    JSONObject jsonObject1 = (JSONObject) jsonObject.getJSONArray("data").get(0);
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = jsonObject1;
                                    mainCashHandler.sendMessage(message);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "网络异常";
                        mainCashHandler.sendMessage(message);
                    }
                }
            };
            login.start();
        }
    }

    /**
     * Implemented by whoever opens the dialog. It is called with true once a refund succeeds.
     */
    public interface OnReturnCardListener
    {
        void ReturnCardSure(boolean bool);
    }

    /**
     * Polls the card reader about once a second on its own thread until the activity is gone or
     * icIsStop is set. An empty id resets lastCode, so a card that is removed and presented again
     * is reported again. Each new id is posted as message 3, which beeps, runs cardGet and shows
     * the id.
     */
    void getICCode()
    {
        Thread thread = new Thread()
        {
            public void run()
            {
                String lastCode = "";
                while (true)
                {
                    if (getActivity() != null)
                    {
                        if (icIsStop)
                        {
                            break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    try
                    {
                        // The reader is opened on every pass and its owner set to the current
                        // activity before each read.
                        CardOperHelper.getInstance().open();
                        CardOperHelper.getInstance().owner = getActivity();
                        String code = CardOperHelper.getInstance().getCardID();
                        // An empty id means no card is on the reader.
                        if (code.equals(""))
                        {
                            lastCode = "";
                            sleep(1000);
                            continue;
                        }
                        else
                        {
                            // a card left on the reader is read once; keep reading for the next card
                            if (!code.equals(lastCode))
                            {
                                lastCode = code;
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = code;
                                mainCashHandler.sendMessage(msg);
                            }
                            sleep(1000);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Logs the code, shows a progress dialog, checks the network, then a worker resolves the card
     * to a member. If no AES session key exists yet, getSafeConnection sets one up first; on
     * failure the dialog is closed and only a log line is written. With a key, verifyUserCard
     * checks the code. On SUCCESS the worker logs in with the stored POS credentials, queries the
     * member by the returned Vip id, and posts its "data" as message 1. Every failure posts
     * message 4.
     */
    void cardGet(final String code)
    {
        try
        {
            LogHandler.getInstance().saveLogInfo2File(
                    "会员卡刷卡获得的卡号:" + code);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A failure while showing the progress dialog is caught, so the lookup still goes ahead.
        try
        {
            pd = ProgressDialog.show(getActivity(), "提示",
                    "正在获取数据");
            // The dialog can be closed with Back while the lookup is still running.
            pd.setCancelable(true);// 设置是否可以通过点击Back键取消
        }catch (Exception e){
            e.printStackTrace();
        }


        if (!NetUtils.isNetworkConnected(getActivity()))
        {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试",
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            Thread thread = new Thread()
            {
                public void run()
                {
                    // An empty aes value means there is no secure session yet, so this branch
                    // builds one before verifying the card. The other branch reuses the existing
                    // key.
                    if (MyResManager.getInstance().aes.equals(""))
                    {
                        try
                        {
                            LogHandler.getInstance().saveLogInfo2File("安全连接未建立，建立安全连接");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            if (!MyResManager.getInstance()
                                    .getSafeConnection(getActivity()))
                            {
                                if (pd != null)
                                {
                                    pd.dismiss();
                                }
                                try
                                {
                                    LogHandler.getInstance().saveLogInfo2File("安全连接建立失败");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            } else
                            {
                                SecretKey used_secret_key;
                                used_secret_key = AESUtils.getKey(MyResManager
                                        .getInstance().aes);
                                JSONObject jsonObject = null;
                                String s = null;
                                try
                                {
                                    s = PosApi.verifyUserCard(code, used_secret_key);
                                }
                                catch (Exception e1)
                                {
                                    e1.printStackTrace();
                                }
                                if (s != null)
                                {
                                    jsonObject = new JSONObject(s);

                                    if (jsonObject.getString("Result").equals(
                                            "SUCCESS"))
                                    {
                                        if(jsonObject.getString("Vip") != null)
                                        {
                                            // The login result is not checked; the member query
                                            // below runs whatever it returns.
                                            PosApi.login(
                                                    new CashierFunc(
                                                            getActivity())
                                                            .getPosCode(),
                                                    new CashierFunc(
                                                            getActivity())
                                                            .getPassword(),
                                                    new CashierFunc(
                                                            getActivity())
                                                            .getTenant(),
                                                    new CashierFunc(
                                                            getActivity())
                                                            .getBranch());

                                            vipId = String.valueOf(jsonObject
                                                    .getString("Vip"));
                                            // The same null-to-0 replacement as in the search
                                            // path, so case 1 can read null fields.
                                            s = PosApi
                                                    .qryVipById(String.valueOf(jsonObject
                                                            .getString("Vip"))).replace("null", "0");
                                            Log.e("member_query_result", "" + s);

                                            JSONObject json_data;
                                            try
                                            {
                                                json_data = new JSONObject(s);
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = json_data.getJSONObject("data");
                                                mainCashHandler.sendMessage(msg);
                                            } catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                                Message message;
                                                message = new Message();
                                                message.what = 4;
                                                message.obj = e.getMessage();
                                                mainCashHandler.sendMessage(message);
                                            }
                                        }
                                    } else
                                    {
                                        Message message;
                                        message = new Message();
                                        message.what = 4;

                                        message.obj = jsonObject.getString("Error");
                                        mainCashHandler.sendMessage(message);
                                        try
                                        {
                                            LogHandler.getInstance()
                                                    .saveLogInfo2File(
                                                            "qryVipById时发生了一个错误:"
                                                                    + (String) jsonObject
                                                                    .get("Message"));
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                } else
                                {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = "网络异常";
                                    mainCashHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Message message;
                            message = new Message();
                            message.what = 4;
                            message.obj = e.getMessage();
                            mainCashHandler.sendMessage(message);
                        }
                    } else
                    {
                        // Same flow as the branch above, with one addition: when the member query
                        // reports result "FAILURE", its "error" text is shown as message 4 instead
                        // of the data being posted.
                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            SecretKey used_secret_key;
                            used_secret_key = AESUtils.getKey(MyResManager
                                    .getInstance().aes);
                            String s = null;
                            try
                            {
                                s = PosApi.verifyUserCard(code, used_secret_key);
                            } catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                            if (s != null)
                            {
                                jsonObject = new JSONObject(s);
                                if (jsonObject.getString("Result").equals(
                                        "SUCCESS"))
                                {
                                    if(jsonObject.getString("Vip") != null)
                                    {
                                        PosApi.login(new CashierFunc(
                                                        getActivity())
                                                        .getPosCode(),
                                                new CashierFunc(getActivity())
                                                        .getPassword(),
                                                new CashierFunc(getActivity())
                                                        .getTenant(),
                                                new CashierFunc(getActivity())
                                                        .getBranch());
                                        vipId = String.valueOf(jsonObject
                                                .getString("Vip"));
                                        s = PosApi.qryVipById(String
                                                .valueOf(jsonObject
                                                        .getString("Vip"))).replace("null", "0");

                                        JSONObject json_data;
                                        try
                                        {
                                            json_data = new JSONObject(s);
                                            if ("FAILURE".equals(json_data.getString("result")))
                                            {
                                                Message msg = new Message();
                                                msg.what = 4;
                                                msg.obj = json_data.getString("error");
                                                mainCashHandler.sendMessage(msg);
                                            } else
                                            {
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = json_data.getJSONObject("data");
                                                mainCashHandler.sendMessage(msg);
                                            }
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                            Message message;
                                            message = new Message();
                                            message.what = 4;
                                            message.obj = e.getMessage();
                                            mainCashHandler.sendMessage(message);
                                        }
                                    }

                                } else
                                {
                                    Message message;
                                    message = new Message();
                                    message.what = 4;
                                    message.obj = jsonObject.getString("Error");
                                    mainCashHandler.sendMessage(message);
                                    try
                                    {
                                        LogHandler.getInstance()
                                                .saveLogInfo2File(
                                                        "qryVipById时发生了一个错误:"
                                                                + (String) jsonObject
                                                                .get("Message"));
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            } else
                            {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = "网络异常";
                                mainCashHandler.sendMessage(msg);
                            }
                        } catch (Exception e)
                        {
                            // Any exception in this branch becomes an error alert, and the
                            // progress dialog is closed here as well as by case 4.
                            Message message;
                            message = new Message();
                            message.what = 4;
                            message.obj = e.getMessage();
                            mainCashHandler.sendMessage(message);
                            if (pd != null)
                            {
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
     * Compares the typed password exactly, case included, with passwordForTrading. A match goes on
     * to clickSure. A mismatch is logged and shows an alert; both of its buttons reopen the
     * password prompt, so the refund proceeds only after a correct entry.
     */
    @Override
    public void OnClickCashierMemberPasswordSetDialogSure(String password)
    {
        if (!password.equals(passwordForTrading))
        {
            LogHandler.getInstance().saveLogInfo2File("密码错误,提示用户");
            final UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "密码输入错误,请重新输入", "好的", "返回");
            builder.setCancelable(false);
            builder.setListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CashierMemberPasswordSetDialog cashierMemberPasswordSetDialog = CashierMemberPasswordSetDialog.newInstance();
                    cashierMemberPasswordSetDialog.type = 1;
                    cashierMemberPasswordSetDialog.setCallback(ReturnCardDialog.this);
                    cashierMemberPasswordSetDialog.show(ReturnCardDialog.this.getFragmentManager(), "");
                    builder.onStop();
                }
            }, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CashierMemberPasswordSetDialog cashierMemberPasswordSetDialog = CashierMemberPasswordSetDialog.newInstance();
                    cashierMemberPasswordSetDialog.type = 1;
                    cashierMemberPasswordSetDialog.setCallback(ReturnCardDialog.this);
                    cashierMemberPasswordSetDialog.show(ReturnCardDialog.this.getFragmentManager(), "");
                    builder.onStop();
                }
            });
            builder.show(getFragmentManager(), "");
        }
        else
        {
            clickSure();
        }
    }
}
