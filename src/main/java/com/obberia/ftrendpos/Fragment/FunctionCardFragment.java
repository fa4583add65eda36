/*
 * Shows and manages one member's card account on the card-service screen. A lookup starts from
 * text in the input field: an 11-character entry goes to the condition query, and anything else,
 * whether typed and ended with Enter, scanned or polled from the IC reader, goes to card
 * verification. Network work runs on short-lived threads that post numbered messages to
 * mainCashHandler, which updates the views on the main thread. The shared state is myMs (the
 * parsed member), data (its raw JSON) and storeHistorys (up to two recent records), and most
 * button actions need myMs to be loaded first. A one-second timer clears the display 60 ticks
 * after a member is shown.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.IntegralAdjustDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.ReportTheLossDialog;
import com.obberia.ftrendpos.Dialog.ReturnCardDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.MemberCardReport;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.StoreHistory;
import com.obberia.ftrendpos.HardwareOper.CardOperHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.util.AESUtils;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.posin.device.Beeper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择卡功能界面 Fragment
 */
@SuppressWarnings("unused")
public class FunctionCardFragment extends Fragment implements View.OnClickListener, MemberChuzhiDialog.OnClickMemberChuzhiDialog, GiveAuthDialog.OnClickGiveAuthDialog, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, ReturnCardDialog.OnReturnCardListener, TextWatcher {

    /**
     * Root of the inflated layout; initView finds every widget through it, so initView must run
     * only after onCreateView has inflated it.
     */
    private View view;

    /**
     * Label in front of the input field; setDate switches its text between card number and member
     * number, depending on which value it puts into the field.
     */
    private TextView tvfunction_membercondition;    //卡号标签

    /**
     * Containers for the first and second stored-value rows; setRightDate shows each one only when
     * storeHistorys has a record for it, and setNullDate hides both.
     */
    private LinearLayout layout1, layout2;    //储值记录

    /**
     * Opens member registration; onClick may first require operation "115" to be authorised.
     */
    private Button addMember;//新会员


    /**
     * All seven buttons send their clicks to this fragment's onClick, which branches on the view
     * id.
     */
    private Button readcard, function_recharge, function_returncard, function_stopstate, function_adjust, function_lost, function_seach;//读卡 充值 退卡 停用 积分调整 挂失 查询
    /**
     * Filled from myMs by setDate and blanked both by setNullDate and by afterTextChanged when the
     * input is emptied.
     */
    private TextView memberName, memberSix, memberMoney, memberDeposit, memberIntegral, memberState, memberType, memberBrithday;    //获取的会员信息


    //充值记录textView
    private TextView
            text_show21, text_show23, text_show24, text_show26, text_show27,            //第二行标题
            num_show21, num_show22, num_show23, num_show24, num_show25, num_show26, num_show27;    //第二行数据
    /**
     * Row-one widgets that setChuzhiData and setChongzhengData write into; only the phone fallback
     * and the refund branch change the label texts, and the deposit branch writes values only.
     */
    private TextView text_show1, text_show3, text_show4, text_show6, text_show7, num_show1, num_show2, num_show3, num_show4, num_show5, num_show6, num_show7;        //第一行标题 和 第一行数据

    /**
     * Created by cardGet for each card lookup; the handler cases that end a lookup or report its
     * outcome dismiss it.
     */
    private ProgressDialog pd = null;

    /**
     * Input holding a card number, member code or 11-character query; it is watched by the Enter
     * key listener and by afterTextChanged.
     */
    private EditText membercondition;    //会员卡号 or 手机号
    /**
     * Set by cardGet to the "Vip" value returned by card verification, which is then used to query
     * the member.
     */
    private String vipId;

    /**
     * Member parsed by getMyMs from the last lookup; null means nothing is loaded, and the member
     * actions in onClick check it before they go on.
     */
    private Membership myMs;
    /**
     * Alert opened by tingyongBuilder, kept in a field so its own button listeners can close it.
     */
    private UIAlertView builder;


    /**
     * Raw member JSON from the last lookup; onClick reads its "status" string and hands it to the
     * recharge, return-card and points dialogs.
     */
    private JSONObject data;

    /**
     * Replaced by each getVipStoreRecord run; records are inserted at index 0, so the list holds
     * them in reverse of the reply's order.
     */
    private ArrayList<Object> memberChuzhiReports;

    /**
     * At most two records of store type 1 or 2, built by searchVipStory on a worker thread and
     * drawn by setRightDate after message 200.
     */
    private List<StoreHistory> storeHistorys;

    /**
     * Fires timerTask once a second, starting one second after onCreateView.
     */
    private Timer timer = new Timer();
    /**
     * Countdown in ticks until the display is cleared; setDate sets it to 60 and each message 100
     * lowers it. Only the step that reaches exactly 0 clears, so from -1 it just keeps falling
     * (-2, -3, …) until setDate sets it to 60 again.
     */
    private int time = -1;
    /**
     * Read by the IC polling loop before each pass; onStop sets it to end the loop, and onStart
     * clears it again before starting a new loop.
     */
    private boolean icIsStop = false;
    /**
     * The IC polling thread now running; an older loop still asleep when onStart starts a new one ends.
     */
    private volatile Thread icThread;
    /**
     * True while a key's action runs again after a supervisor granted "115".
     */
    private boolean authorised = false;

    /**
     * The polling thread sees the flag at its next loop check, so it ends after its current
     * one-second sleep at most.
     */
    @Override
    public void onStop() {
        super.onStop();
        icIsStop = true;
    }

    /**
     * Restarts IC polling only when onStop has stopped it before, so the first start does not add
     * a second loop beside the one onCreateView began.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Starts the IC polling loop again after onStop ended it.
        if (icIsStop) {
            // Cleared before getICCode runs, because the new thread's loop condition needs it
            // false; the older thread sees icThread point elsewhere and ends.
            icIsStop = false;
            // Same model test as in onCreateView: only models whose name contains "rk3188" poll
            // the IC reader.
            if (MyResManager.getInstance().model.contains("rk3188")) {
                getICCode();
            }
        }
    }

    /**
     * Receives every result from the worker threads and the timer and applies it to the views.
     * Codes 0 and 1 carry member JSON, 2 and 4 report errors and clear the display, 3 carries a
     * card id from the reader, 5 and 6 report a status change, 9 means no member was found, 100 is
     * a timer tick and 200 redraws the record rows.
     */
    @SuppressWarnings("deprecation")
    private Handler mainCashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the fragment has been detached; the views and
            // getFragmentManager used below need an attached activity, so these messages are
            // dropped.
            if (getActivity() == null) return;
            switch (msg.what) {
                // Card lookup result: msg.obj is the "data" object from qryVipById. getMyMs must
                // run first, because searchVipStory's thread and setDate both read myMs. Any
                // exception while parsing or drawing is only logged.
                case 1:
                    if (pd != null) pd.dismiss();
                    data = (JSONObject) msg.obj;
                    try {
                        myMs = getMyMs(data);
                        searchVipStory();
                        setDate();
                        getVipStoreRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Condition-query result: msg.obj is the whole reply, and only the first entry of
                // its "data" array is used. A "result" other than "SUCCESS" clears the display,
                // and a reply with no "result" key throws here and is only logged.
                case 0:
                    if (pd != null) pd.dismiss();
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        if (object.getString("result").equals("SUCCESS")) {
                            JSONArray object1 = object.getJSONArray("data");
                            data = (JSONObject) object1.opt(0);
                            // The same load sequence as code 1, skipped while the input widget
                            // does not exist.
                            if (membercondition != null) {
                                myMs = getMyMs(data);
                                searchVipStory();
                                setDate();
                                getVipStoreRecord();
                            }
                        } else {
                            setNullDate();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Error reported by card verification or by the member query; the display is
                // cleared first, then the server's text is shown, and both alert buttons only
                // close it.
                case 2:
                    if (pd != null) pd.dismiss();
                    setNullDate();
                    final UIAlertView builder2 = UIAlertView.newInstance();
                    builder2.setContent("提示", "出现错误，错误原因：" + (String) msg.obj, "确定", "取消");
                    builder2.setCancelable(false);
                    builder2.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder2.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder2.onStop();
                        }
                    });
                    builder2.show(getFragmentManager(), "");
                    break;
                // Card id from the IC polling loop. The lookup starts first, then the field is
                // emptied, which makes afterTextChanged wipe the old member, and the new id is
                // written in. The reply arrives later through the handler, so the wipe cannot
                // erase it.
                case 3:
                    try {
                        // Throwable is caught, so even an Error from the device beeper cannot stop
                        // the lookup below.
                        Beeper.newInstance().beep(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    cardGet((String) msg.obj);
                    if (membercondition != null) {
                        if (membercondition.getText().toString().length() > 0) {
                            membercondition.setText("");
                            oldVipMessage = "";
                        }
                        // Recorded as oldVipMessage so that Enter on a scanned code appended after
                        // it looks up only the appended part.
                        membercondition.setText((String) msg.obj);
                        oldVipMessage = (String) msg.obj;
                    }
                    break;
                // Network failure, unparsable reply or missing answer from any worker thread; it
                // clears the display and shows the reason, or the fixed network-error text.
                case 4:
                    if (pd != null) pd.dismiss();
                    setNullDate();
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "出现错误，错误原因：" + (String) msg.obj, "确定", "取消");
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
                    break;
                // Enable or disable succeeded. After the alert the member is read again from the
                // text now in the field, so the status label and the toggle button's text show the
                // new state.
                case 5:
                    if (pd != null) pd.dismiss();
                    final UIAlertView builder5 = UIAlertView.newInstance();
                    builder5.setContent("提示", "" + (String) msg.obj, "确定", "取消");
                    builder5.setCancelable(false);
                    builder5.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder5.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder5.onStop();
                        }
                    });
                    builder5.show(getFragmentManager(), "");
                    readcard(FunctionCardFragment.this.membercondition.getText().toString());
                    break;
                // Enable or disable failed; only the server's outcome text is shown, and the
                // loaded member and display stay as they were.
                case 6:
                    if (pd != null) pd.dismiss();
                    final UIAlertView builder6 = UIAlertView.newInstance();
                    builder6.setContent("提示", "" + (String) msg.obj, "确定", "取消");
                    builder6.setCancelable(false);
                    builder6.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder6.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder6.onStop();
                        }
                    });
                    builder6.show(getFragmentManager(), "");
                    break;
                // Alert about a missing reply that asks the user to read the card again before
                // acting on the points balance.
                case 7:
                    if (pd != null) pd.dismiss();
                    final UIAlertView builder7 = UIAlertView.newInstance();
                    builder7.setContent("提示", "未收到返回信息，请重新读卡确认积分余额后操作。", "确定", "取消");
                    builder7.setCancelable(false);
                    builder7.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder7.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder7.onStop();
                        }
                    });
                    builder7.show(getFragmentManager(), "");
                    break;
                // The condition query succeeded but returned an empty "data" array.
                case 9:
                    setNullDate();
                    final UIAlertView builder9 = UIAlertView.newInstance();
                    builder9.setContent("提示", "没有找到指定会员，请检查您的输入", "确定", "取消");
                    builder9.setCancelable(false);
                    builder9.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder9.onStop();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder9.onStop();
                        }
                    });
                    builder9.show(getFragmentManager(), "");
                    break;
                // One timer tick. Example: setDate sets time to 60; sixty ticks later it reaches 0
                // and setNullDate runs.
                case 100:
                    time--;
                    if (time == 0) {
                        setNullDate();
                    }
                    break;
                // Posted by both record threads; a member cleared while they ran is not drawn
                // again.
                case 200:
                    if (myMs != null) setRightDate();
                    break;
            }
        }
    };

    /**
     * Draws storeHistorys.get(0) into row one and get(1) into row two. Type 1 uses the deposit
     * layout and type 2 the refund layout. Example: with one record, layout1 is shown and layout2
     * hidden; with none, both are hidden.
     */
    private void setRightDate() {
        if (storeHistorys != null && storeHistorys.size() > 0) {
            StoreHistory history = storeHistorys.get(0);
            if (history.getStoreType() == 1) {
                //储值
                setChuzhiData(history);
            } else if (history.getStoreType() == 2) {
                //退款
                setChongzhengData(history);
            }
            layout1.setVisibility(View.VISIBLE);
        } else {
            layout1.setVisibility(View.GONE);
        }

        if (storeHistorys != null && storeHistorys.size() > 1) {
            StoreHistory history = storeHistorys.get(1);
            if (history.getStoreType() == 1) {
                //储值
                setChuzhiData2(history);
            } else if (history.getStoreType() == 2) {
                //退款
                setChongzhengData2(history);
            }
            layout2.setVisibility(View.VISIBLE);
        } else {
            layout2.setVisibility(View.GONE);
        }
    }

    /**
     * Row one for a refund record. The member is shown by card code, or by phone when the code is
     * null or "0"; the lookups turn a JSON null into "0", so a member without a card arrives as
     * "0".
     */
    private void setChongzhengData(StoreHistory history) {
        if (myMs.getCardCode() != null && !myMs.getCardCode().equals("0")) {
            num_show1.setText(myMs.getCardCode());
        } else {
            text_show1.setText("会员手机号:");
            num_show1.setText("" + myMs.getPhone());
        }

        // Refund labels are written here; setChuzhiData never writes labels, so it leaves these in
        // place.
        text_show3.setText("退款金额:");
        text_show4.setText("冲正金额:");
        text_show6.setText("冲正时间:");

        // Received amount, then stored amount (payAmount plus giftAmount, as summed in
        // searchVipStory), then record time.
        num_show3.setText(history.getReceiveMoney());
        num_show4.setText(history.getStoreMoney());
        num_show6.setText(history.getStoreTime());

        // A payment id of 0 means no payment method; otherwise its name comes from CashierFunc and
        // labels the received amount in the last cell.
        if (history.getPaymentId() != 0) {
            Payment payment = new CashierFunc(getActivity()).getPaymentById(history.getPaymentId());
            text_show7.setText(payment.getPayment_name() + ":");
            num_show7.setText(history.getReceiveMoney());
        }
    }

    /**
     * Row-two twin of setChongzhengData, writing the *2x widgets instead.
     */
    private void setChongzhengData2(StoreHistory history) {
        if (myMs.getCardCode() != null && !myMs.getCardCode().equals("0")) {
            num_show21.setText(myMs.getCardCode());
        } else {
            text_show21.setText("会员手机号:");
            num_show21.setText("" + myMs.getPhone());
        }

        text_show23.setText("退款金额:");
        text_show24.setText("冲正金额:");
        text_show26.setText("冲正时间:");

        num_show23.setText(history.getReceiveMoney());
        num_show24.setText(history.getStoreMoney());
        num_show26.setText(history.getStoreTime());

        if (history.getPaymentId() != 0) {
            Payment payment = new CashierFunc(getActivity()).getPaymentById(history.getPaymentId());
            text_show27.setText(payment.getPayment_name() + ":");
            num_show27.setText(history.getReceiveMoney());
        }
    }

    /**
     * Row one for a deposit record; only values are written, the labels stay as they are, apart
     * from the phone fallback.
     */
    private void setChuzhiData(StoreHistory history) {
        if (myMs.getCardCode() != null && !myMs.getCardCode().equals("0")) {
            num_show1.setText(myMs.getCardCode());
        } else {
            text_show1.setText("会员手机号:");
            num_show1.setText("" + myMs.getPhone());
        }

        // Example: payAmount "100" with giftAmount "20" shows 100 received and 120.0 stored.
        num_show3.setText(history.getReceiveMoney());
        num_show4.setText(history.getStoreMoney());
        num_show6.setText(history.getStoreTime());

        // As in the refund rows, a payment id of 0 leaves the payment cell untouched.
        if (history.getPaymentId() != 0) {
            Payment payment = new CashierFunc(getActivity()).getPaymentById(history.getPaymentId());
            text_show7.setText(payment.getPayment_name() + ":");
            num_show7.setText(history.getReceiveMoney());
        }
    }

    /**
     * Row-two twin of setChuzhiData.
     */
    private void setChuzhiData2(StoreHistory history) {
        if (myMs.getCardCode() != null && !myMs.getCardCode().equals("0")) {
            num_show21.setText(myMs.getCardCode());
        } else {
            text_show21.setText("会员手机号:");
            num_show21.setText("" + myMs.getPhone());
        }

        num_show23.setText(history.getReceiveMoney());
        num_show24.setText(history.getStoreMoney());
        num_show26.setText(history.getStoreTime());

        if (history.getPaymentId() != 0) {
            Payment payment = new CashierFunc(getActivity()).getPaymentById(history.getPaymentId());
            text_show27.setText(payment.getPayment_name() + ":");
            num_show27.setText(history.getReceiveMoney());
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts message 100 and leaves all view work to the
     * handler on the main thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mainCashHandler.sendEmptyMessage(100);
        }
    };

    /**
     * Inflates the screen, starts IC polling on rk3188 models, binds the widgets and starts the
     * one-second tick. Polling can start before initView because its card ids reach the views only
     * through the handler, and the handler cannot run until this method has returned on the main
     * thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_function_card, container, false);

        if (MyResManager.getInstance().model.contains("rk3188")) {
            getICCode();
        }
        //加载页面控件
        initView();
        // First tick after 1000 ms, then one every 1000 ms for as long as the Timer lives.
        timer.schedule(timerTask, 1000, 1000);
        return view;

    }

    /**
     * The code most recently put into the input by setDate, a reader poll or a scan; it is empty
     * when nothing is loaded. The Enter handler strips it from the field's text.
     */
    private String oldVipMessage = "";

    /**
     * Binds every widget from view, wires the click, key, focus and text listeners, and sets the
     * title bar. It depends on view being inflated first.
     */
    private void initView() {

        // Acts only on an Enter key-down; it returns true so the Enter is consumed, and every
        // other key event goes through unchanged.
        View.OnKeyListener onKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("event.getKeyCode()", event.getKeyCode() + "***" + event.getAction());
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Trimmed text of the input, which after a scan may be the old code with the
                    // new one appended.
                    String num = membercondition.getText().toString().trim();
                    String num2 = "";
                    Log.e("membercondition", oldVipMessage + "***" + num);
                    // replaceFirst treats oldVipMessage as a regular expression and drops its
                    // first match. Example: field "A100B200" with old "A100" looks up "B200". With
                    // an empty old value, contains is true and replaceFirst returns the text
                    // unchanged. When the text does not contain the old value, num2 stays "" and
                    // cardGet gets an empty string.
                    if (num.contains(oldVipMessage)) {
                        num2 = num.replaceFirst(oldVipMessage, "");
                    }
                    Log.e("membercondition2", oldVipMessage + "***" + num2);
                    cardGet(num2);
                    // Focus goes back to the field so the next scan lands there.
                    membercondition.requestFocus();
                    return true; //消耗掉事件
                }

                return false;
            }
        };

        // Row containers shown or hidden by setRightDate, setNullDate and afterTextChanged.
        layout1 = (LinearLayout) view.findViewById(R.id.store_one);
        layout2 = (LinearLayout) view.findViewById(R.id.store_two);

        addMember = (Button) view.findViewById(R.id.add_new_member);

        // Action buttons; their ids are the case labels in onClick.
        readcard = (Button) view.findViewById(R.id.function_readcard);
        function_recharge = (Button) view.findViewById(R.id.function_recharge);
        function_returncard = (Button) view.findViewById(R.id.function_returncard);
        function_stopstate = (Button) view.findViewById(R.id.function_stopstate);
        function_adjust = (Button) view.findViewById(R.id.function_adjust);
        function_lost = (Button) view.findViewById(R.id.function_lost);
        function_seach = (Button) view.findViewById(R.id.function_seach);

        addMember.setOnClickListener(this);
        readcard.setOnClickListener(this);
        function_recharge.setOnClickListener(this);
        function_returncard.setOnClickListener(this);
        function_stopstate.setOnClickListener(this);
        function_adjust.setOnClickListener(this);
        function_lost.setOnClickListener(this);
        function_seach.setOnClickListener(this);

        // The input starts with focus, so reader or keyboard text lands in it from the start.
        membercondition = (EditText) view.findViewById(R.id.function_membercondition);
        membercondition.requestFocus();
        membercondition.setOnKeyListener(onKey);

        // When the field loses focus while attached, and MyResManager's getFocus flag is 1, it
        // asks for focus again after 500 ms; any other flag value lets it stay unfocused.
        membercondition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点后重新获取焦点
                if (!hasFocus && getActivity() != null && MyResManager.getInstance().getFocus == 1) {
                    membercondition.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            membercondition.requestFocus();
                        }
                    }, 500);
                }
            }
        });

        // afterTextChanged clears the member state whenever the field becomes empty.
        membercondition.addTextChangedListener(this);

        // Member detail labels filled by setDate.
        memberName = (TextView) view.findViewById(R.id.function_membername);
        memberSix = (TextView) view.findViewById(R.id.function_membersix);
        memberMoney = (TextView) view.findViewById(R.id.function_membermoney);
        memberDeposit = (TextView) view.findViewById(R.id.function_memberdeposit);
        memberIntegral = (TextView) view.findViewById(R.id.function_memberintegral);
        memberState = (TextView) view.findViewById(R.id.function_memberstate);
        memberType = (TextView) view.findViewById(R.id.function_membertype);
        memberBrithday = (TextView) view.findViewById(R.id.function_memberbrithday);

        // Row-two labels and values, written by setChuzhiData2 and setChongzhengData2.
        text_show21 = (TextView) view.findViewById(R.id.text_show21);
        text_show23 = (TextView) view.findViewById(R.id.text_show23);
        text_show24 = (TextView) view.findViewById(R.id.text_show24);
        text_show26 = (TextView) view.findViewById(R.id.text_show26);
        text_show27 = (TextView) view.findViewById(R.id.text_show27);

        num_show21 = (TextView) view.findViewById(R.id.num_show21); //第二行 卡号
        num_show22 = (TextView) view.findViewById(R.id.num_show22);

        num_show23 = (TextView) view.findViewById(R.id.num_show23);
        num_show24 = (TextView) view.findViewById(R.id.num_show24);
        num_show25 = (TextView) view.findViewById(R.id.num_show25);
        num_show26 = (TextView) view.findViewById(R.id.num_show26);
        num_show27 = (TextView) view.findViewById(R.id.num_show27);

        text_show1 = (TextView) view.findViewById(R.id.text_show1);
        text_show3 = (TextView) view.findViewById(R.id.text_show3);
        text_show4 = (TextView) view.findViewById(R.id.text_show4);
        text_show6 = (TextView) view.findViewById(R.id.text_show6);
        text_show7 = (TextView) view.findViewById(R.id.text_show7);


        num_show1 = (TextView) view.findViewById(R.id.num_show1); //第一行 卡号
        num_show2 = (TextView) view.findViewById(R.id.num_show2);
        num_show3 = (TextView) view.findViewById(R.id.num_show3);
        num_show4 = (TextView) view.findViewById(R.id.num_show4);
        num_show5 = (TextView) view.findViewById(R.id.num_show5);
        num_show6 = (TextView) view.findViewById(R.id.num_show6);
        num_show7 = (TextView) view.findViewById(R.id.num_show7);

        tvfunction_membercondition = (TextView) view.findViewById(R.id.tvfunction_membercondition);

        // Title is set through the shared title fragment held by MyResManager.
        MyResManager.getInstance().titleFragment.setTitle("卡务管理");


    }

    //显示会员信息
    private void setDate() {
        // The card code is shown when it is non-null, non-empty and not "0"; otherwise the member
        // code is shown and the label changes to match. The shown value also becomes
        // oldVipMessage, so a later scan appended to it is split off on Enter.
        if (myMs.getCardCode() != null && myMs.getCardCode().length() > 0 && !myMs.getCardCode().equals("0")) {
            membercondition.setText(myMs.getCardCode());
            oldVipMessage = myMs.getCardCode();
            tvfunction_membercondition.setText("会员卡号：");
        } else {
            membercondition.setText(myMs.getMem_code());
            oldVipMessage = myMs.getMem_code();
            tvfunction_membercondition.setText("会员编号：");
        }
        memberName.setText(myMs.getMem_name());
        // Sex 1 shows male; any other value, including 0 written in for a null, shows female.
        memberSix.setText(myMs.getSex() == 1 ? "男" : "女");
        memberMoney.setText("" + myMs.getWallet_balance());
        memberDeposit.setText("" + myMs.getDeposit());
        memberIntegral.setText("" + myMs.getRemaining_points());
        // Status 0 is normal, 1 reported lost and 2 disabled. The toggle button offers disabling
        // only for 0 and enabling otherwise, which matches the 0 to 2 and other to 0 switch in
        // upDataMemberState. Any other status leaves both texts as they were.
        if (myMs.getMem_status() == 0) {
            memberState.setText("正常");
            function_stopstate.setText("会员停用");
        } else if (myMs.getMem_status() == 1) {
            memberState.setText("挂失");
            function_stopstate.setText("会员启用");
        } else if (myMs.getMem_status() == 2) {
            memberState.setText("停用");
            function_stopstate.setText("会员启用");
        }
        // getMg is the grade that getMyMs attaches once all its grade fields have been read.
        memberType.setText(myMs.getMg().getMem_grade_name());
        memberBrithday.setText(myMs.getBirthday());
        // Starts the 60-tick countdown that clears this display through handler case 100.
        time = 60;
    }

    /**
     * Blanks every member field, hides both record rows and drops myMs, so the member actions
     * answer with a toast until a new lookup succeeds.
     */
    private void setNullDate() {
        oldVipMessage = "";
        // Emptying the field also fires afterTextChanged, which repeats the clearing done here.
        membercondition.setText("");
        memberName.setText("");
        memberSix.setText("");
        memberMoney.setText("");
        memberDeposit.setText("");
        memberIntegral.setText("");
        memberState.setText("");
        memberType.setText("");
        memberBrithday.setText("");
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        // After this, onClick's myMs checks fail, and handler case 200 skips drawing.
        myMs = null;
    }

    /**
     * Handles the seven buttons. Member actions need myMs loaded, and those except the status
     * toggle first reject a member whose data "status" is "2" by calling tingyongBuilder. The
     * record search opens its report with or without a member.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //新会员注册
            case R.id.add_new_member:
                // Without card verification, an authorisation dialog for operation "115" is shown
                // instead. It carries the key that asked, and OnClickGiveAuthDialogSure continues
                // that key's action once authorised.
                if (!MyResManager.getInstance().isVerifyWithCard && !authorised) {
                    // The dialog is built anew on each press; setObj1 stores the pressed view,
                    // which is passed back to the callback later.
                    GiveAuthDialog menorizhuceDialog = new GiveAuthDialog();
                    menorizhuceDialog.setCallback(this);
                    menorizhuceDialog.setObj1(v);
                    menorizhuceDialog.setOperationCode("115");
                    menorizhuceDialog.show(getFragmentManager(), "");
                    break;
                }
                // Registration dialog mode 1; its two confirm callbacks in this fragment are
                // empty, so the display is not reloaded after a registration.
                AddOrChangeMemberInfoDialog addnewMember = AddOrChangeMemberInfoDialog.newInstance(1, R.layout.dialog_addmember, 0);
                addnewMember.setCallback(FunctionCardFragment.this);
                addnewMember.show(getFragmentManager(), "1");
                break;
            //读卡
            case R.id.function_readcard:
                // Uses whatever the field holds; readcard chooses the condition query or card
                // verification by length.
                readcard(membercondition.getText().toString());
                break;
            //充值
            case R.id.function_recharge:
                // Same authorisation gate as registration, carrying this button so the authorised
                // callback can re-enter this case.
                if (!MyResManager.getInstance().isVerifyWithCard && !authorised) {
                    GiveAuthDialog menorizhuceDialog = new GiveAuthDialog();
                    menorizhuceDialog.setCallback(this);
                    menorizhuceDialog.setObj1(v);
                    menorizhuceDialog.setOperationCode("115");
                    menorizhuceDialog.show(getFragmentManager(), "");
                    break;
                }
                // The disabled check reads the raw "status" string in data, the same field getMyMs
                // parses into mem_status.
                if (myMs != null) {
                    try {
                        if (data.getString("status").equals("2")) {
                            tingyongBuilder();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The recharge dialog gets the member code, wallet balance, server id and raw
                    // JSON; its confirm calls OnClickMemberChuzhiDialogSure, which reloads the
                    // member.
                    MemberChuzhiDialog mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, myMs.getMem_code(), myMs.getWallet_balance(), 0);
                    mdialog.setMemberId("" + myMs.getServer_id());
                    mdialog.setCallback(FunctionCardFragment.this);
                    mdialog.setJson_data(data.toString());
                    mdialog.show(getFragmentManager(), "MemberChuzhiDialog");
                } else {
                    Toast.makeText(getActivity(), "请读卡后操作", Toast.LENGTH_SHORT).show();
                }
                break;
            //退卡
            case R.id.function_returncard:
                // Return card needs permission "114". When the user lacks it, an auth dialog is
                // shown with no view attached, and the String-only OnClickGiveAuthDialogSure opens
                // this dialog for "114".
                if (myMs != null) {
                    try {
                        if (data.getString("status").equals("2")) {
                            tingyongBuilder();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    boolean yn = new CashierFunc(getActivity()).getUserBehaveIsVaild("114");
                    if (!yn) {
                        GiveAuthDialog dialog = new GiveAuthDialog();
                        dialog.setCallback(this);
                        dialog.setOperationCode("114");
                        dialog.show(getFragmentManager(), "");
                        break;
                    }
                    ReturnCardDialog addreturnCardDialog = new ReturnCardDialog();
                    addreturnCardDialog = ReturnCardDialog.newInstance(R.string.app_name, R.layout.dialog_returncard_layout, 1);
                    // ReturnCardSure clears the display when the return succeeds.
                    addreturnCardDialog.setCallBack(this);
                    addreturnCardDialog.setMembership(myMs, data);
                    addreturnCardDialog.show(getFragmentManager(), "AddNewGoodsDialog");
                } else {
                    Toast.makeText(getActivity(), "请读卡后操作", Toast.LENGTH_SHORT).show();
                }
                break;
            //停用
            case R.id.function_stopstate:
                // No disabled check here, because this same button re-enables a disabled member.
                if (myMs != null) {
                    upDataMemberState();
                } else {
                    Toast.makeText(getActivity(), "请读卡后操作", Toast.LENGTH_SHORT).show();
                }

                break;
            //积分调整
            case R.id.function_adjust:
                // Points adjustment needs permission "113", handled the same way as return card;
                // this dialog gets no callback, so the shown points are not reloaded after an
                // adjustment.
                if (myMs != null) {
                    try {
                        if (data.getString("status").equals("2")) {
                            tingyongBuilder();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    boolean yn = new CashierFunc(getActivity()).getUserBehaveIsVaild("113");
                    if (!yn) {
                        GiveAuthDialog dialog = new GiveAuthDialog();
                        dialog.setCallback(this);
                        dialog.setOperationCode("113");
                        dialog.show(getFragmentManager(), "");
                        break;
                    }
                    IntegralAdjustDialog addreturnCardDialog = new IntegralAdjustDialog();

                    addreturnCardDialog = IntegralAdjustDialog.newInstance(R.string.app_name, 0, 1);
                    addreturnCardDialog.setMembership(myMs, data);
                    addreturnCardDialog.show(getFragmentManager(), "AddNewGoodsDialog");
                } else {
                    Toast.makeText(getActivity(), "请读卡后操作", Toast.LENGTH_SHORT).show();
                }
                break;
            //挂失
            case R.id.function_lost:
                // After the disabled check, reportTheLoss makes its own authorisation check.
                if (myMs != null) {
                    try {
                        if (data.getString("status").equals("2")) {
                            tingyongBuilder();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportTheLoss();
                } else {
                    Toast.makeText(getActivity(), "会员号或手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            //查询
            case R.id.function_seach:
                // The report list opens with type 6 selected, added over the fragment container
                // R.id.id_fragment_cashmain.
                ReportListFragment fragment = new ReportListFragment();
                fragment.nowSelectedType = 6;
                // Only a loaded member that is not disabled is handed over; a disabled member
                // stops the whole case before the report is added, and with no member the report
                // opens without one.
                if (myMs != null) {
                    try {
                        if (data.getString("status").equals("2")) {
                            tingyongBuilder();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fragment.setMyMembership(myMs);
                }
                getActivity().getFragmentManager().beginTransaction().add(
                        R.id.id_fragment_cashmain, fragment).commit();
                // Registers the report with the title fragment, retitles the bar and sets its menu
                // image to state 1.
                MyResManager.getInstance().titleFragment.pushReportFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("会员储值统计");
                MyResManager.getInstance().titleFragment.setMenuImage(1);//改变menu按钮状态
                break;

        }
    }

    /**
     * Shows the disabled-member alert; the instance is kept in builder so the two button
     * listeners, which only close it, can reach it.
     */
    private void tingyongBuilder() {
        builder = UIAlertView.newInstance();
        builder.setContent("会员支付", "该会员已经停用", "确定", "取消");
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

    }

    /**
     * Sends the member's current details back unchanged except for the status: 0 becomes 2 and any
     * other value becomes 0. Example: status 1 (lost) is sent as 0, and a "SUCCESS" result posts
     * message 5 with the enable-success text. A failure posts 6, and no reply posts 4.
     */
    private void upDataMemberState() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String na = null;
                try {
                    // myMs is read from this worker thread while the main thread may clear it;
                    // when it is null, nothing is sent and na stays null.
                    if (myMs != null) {
                        na = PosApi.updateVip(myMs.getServer_id(), (int) myMs.getMem_grade_id(), myMs.getMem_name(), myMs.getSex(), myMs.getBirthday(), myMs.getPhone(), myMs.getEmail(), myMs.getMem_status() == 0 ? 2 : 0, MyResManager.getInstance().userName, myMs.getPassword_for_trading());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "网络异常";
                    mainCashHandler.sendMessage(msg);
                }
                try {
                    // A null reply, whether the call threw or myMs was gone, is reported as the
                    // network-error text.
                    if (na != null) {
                        JSONObject object = new JSONObject(na);
                        if (object.getString("result").equals("SUCCESS")) {
                            Message msg = new Message();
                            msg.what = 5;
                            // The outcome text is chosen from the status still held in myMs, which
                            // is the one before the change, since myMs is only replaced when
                            // message 5 triggers a reload.
                            if (myMs.getMem_status() == 0)
                                msg.obj = "会员停用成功";
                            else msg.obj = "会员启用成功";
                            mainCashHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 6;
                            if (myMs.getMem_status() == 0)
                                msg.obj = "会员停用失败";
                            else msg.obj = "会员启用失败";
                            mainCashHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "网络异常";
                        mainCashHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = "" + e.getMessage();
                    mainCashHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * With card verification or an authorisation already granted, it opens the report-loss dialog
     * for myMs. Otherwise it asks for "115", with the lost button attached, so the callback
     * presses it again through onClick, which repeats the disabled check and reaches this method
     * with authorised true.
     */
    private void reportTheLoss() {
        if (MyResManager.getInstance().isVerifyWithCard || authorised) {
            ReportTheLossDialog chuzhiDialog = new ReportTheLossDialog();
            chuzhiDialog = ReportTheLossDialog.newInstance(R.string.app_name, R.layout.dialog_report_loss_layout, 1);
            chuzhiDialog.setMembership(myMs);
            chuzhiDialog.show(getFragmentManager(), "AddNewGoodsDialog");
        } else {
            GiveAuthDialog menorizhuceDialog = new GiveAuthDialog();
            menorizhuceDialog.setCallback(this);
            menorizhuceDialog.setObj1(function_lost);
            menorizhuceDialog.setOperationCode("115");
            menorizhuceDialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Fetches the member's stored-value history on a worker thread and keeps the first two records
     * of store type 1 or 2 for setRightDate.
     */
    private void searchVipStory() {
        // The old list is emptied at once, and the thread later replaces it with a new list before
        // posting 200.
        if (storeHistorys != null) storeHistorys.clear();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Starts as "" rather than null, so when the call throws, parsing "" fails below
                // and message 4 carries the parser's text instead of the network-error text.
                String r = "";
                try {
                    r = PosApi.searchVipStory(myMs.getServer_id() + "", getActivity(), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (r != null) {
                    Log.e("searchVipStory", "" + r);
                    try {
                        JSONObject object = new JSONObject(r);
                        // Only an "isSuccess" reply is read; otherwise its "error" text is posted
                        // as message 4.
                        if (object.getBoolean("isSuccess")) {
                            object = object.getJSONObject("jsonMap");
                            JSONArray array = object.getJSONArray("rows");
                            storeHistorys = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                object = (JSONObject) array.get(i);
                                // Rows whose storeType is neither "1" nor "2" are skipped and do
                                // not count toward the two kept.
                                if (object.getString("storeType").equals("1")) {
                                    StoreHistory history = new StoreHistory();
                                    String money = object.getString("payAmount");
                                    history.setReceiveMoney(money);
                                    history.setStoreType(1);
                                    // A missing or unparsable giftAmount counts as 0, and a
                                    // missing paymentId is skipped without stopping the row.
                                    float giveMoney = 0;
                                    try {
                                        giveMoney = Float.valueOf(object.getString("giftAmount"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        history.setPaymentId(object.getInt("paymentId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Stored amount is the paid amount plus the gift. Example:
                                    // "50" with gift "5" gives "55.0", while ReceiveMoney keeps
                                    // "50".
                                    history.setStoreMoney("" + (Float.valueOf(money) + giveMoney));
                                    history.setStoreTime(object.getString("createAt"));
                                    storeHistorys.add(history);
                                } else if (object.getString("storeType").equals("2")) {
                                    StoreHistory history = new StoreHistory();
                                    String money = object.getString("payAmount");
                                    history.setReceiveMoney(money);
                                    history.setStoreType(2);
                                    float giveMoney = 0;
                                    try {
                                        giveMoney = Float.valueOf(object.getString("giftAmount"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        history.setPaymentId(object.getInt("paymentId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    history.setStoreMoney("" + (Float.valueOf(money) + giveMoney));
                                    history.setStoreTime(object.getString("createAt"));
                                    storeHistorys.add(history);
                                }
                                // Stops after two kept records, since only two rows exist on
                                // screen.
                                if (storeHistorys.size() >= 2) break;
                            }
                            // setRightDate runs on the main thread after this message;
                            // storeHistorys has been fully replaced by this point.
                            mainCashHandler.sendEmptyMessage(200);
                        } else {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = object.getString("error");
                            mainCashHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 4;
                        message.obj = "" + e.getMessage();
                        mainCashHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = "网络异常";
                    mainCashHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * An entry of exactly 11 characters goes to the condition query and any other non-empty entry
     * to card verification. An empty or null entry only shows the toast.
     */
    private void readcard(String s) {
        if (s != null && s.length() > 0) {
            if (s.length() == 11) {
                getMemberMessage(s);
            } else {
                cardGet(s);
            }
        } else {
            Toast.makeText(getActivity(), "会员号或手机号不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    //读取IC卡中的信息
    void getICCode() {
        // Polls the IC reader about once a second on a new thread and posts each non-empty card id
        // as message 3. Its loop ends when the fragment detaches, when onStop sets icIsStop, or
        // when a newer thread replaces icThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // All three conditions are checked before each pass; icThread == this lets onStart
                // start a new loop without two loops reading the reader at the same time.
                while (getActivity() != null && !icIsStop && icThread == this) {
                    try {
                        // The reader is opened and given the current activity on every pass,
                        // before the card id is read.
                        CardOperHelper.getInstance().open();
                        CardOperHelper.getInstance().owner = getActivity();
                        String cardID = CardOperHelper.getInstance().getCardID();
                        // An empty id means no card this pass, and nothing is posted.
                        if (!cardID.equals("")) {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = cardID;
                            mainCashHandler.sendMessage(message);
                        }
                        // An interrupt during the sleep is only logged, and the loop keeps going
                        // while its conditions hold.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Recorded before start, so the thread's first check of icThread == this already passes.
        icThread = thread;
        thread.start();

    }

    /**
     * Queries members by condition on a worker thread. An empty "data" array posts 9, a non-empty
     * one posts the whole reply as 0, and a null reply posts 4. A reply whose "isSuccess" is false
     * posts nothing, and a parse error is only logged.
     */
    private void getMemberMessage(final String code) {

        // The network check runs on the caller's thread before any thread starts; with no network
        // only a toast is shown.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                String r = null;
                try {
                    // Every "null" in the raw text becomes "0" before parsing, so a JSON null
                    // reaches getMyMs as 0, and "null" inside any string value changes too.
                    r = PosApi.qryVipByCondition(code).replace("null", "0");
                    Log.e("qryVipByCondition", "" + r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (r != null) {
                        JSONObject object = new JSONObject(r);
                        if (object.getBoolean("isSuccess")) {
                            if (object.getJSONArray("data").length() == 0) {
                                mainCashHandler.sendEmptyMessage(9);
                            } else {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = object;
                                mainCashHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "网络异常";
                        mainCashHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //使用卡号 查询会员信息
    private void cardGet(final String myCard1) {

        // Verifies a card code and loads its member. A session key is set up first when
        // MyResManager.aes is empty. The code is checked with verifyUserCard, then the stored
        // login runs, then qryVipById fetches the member, whose "data" object is posted as message
        // 1. Any failure is posted as 2 or 4.
        try {
            LogHandler.getInstance().saveLogInfo2File("会员卡刷卡获得的卡号:" + myCard1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // A failure to show the progress dialog is only logged, and the lookup continues.
            pd = ProgressDialog.show(getActivity(), "提示", "正在获取数据");
            pd.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With no network only a toast is shown, and no thread starts.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请调整网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                // An empty aes string means no secure session exists yet, so getSafeConnection
                // must run before a key can be derived.
                if (MyResManager.getInstance().aes.equals("")) {//未建立安全连接，先建立安全连接
                    try {
                        LogHandler.getInstance().saveLogInfo2File("安全连接未建立，建立安全连接");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // When setup fails, the progress dialog is dismissed and the failure is
                        // logged; nothing is posted to the handler.
                        boolean yn = MyResManager.getInstance().getSafeConnection(getActivity());
                        if (yn) {
                            //安全连接建立成功后验证用户卡信息
                            SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);

                            //验证用户卡信息
                            JSONObject result_data = null;
                            String r = null;
                            try {
                                // The key built from the session string is passed with the card
                                // code; a throwing call leaves r null, which is reported as the
                                // network-error text.
                                r = PosApi.verifyUserCard(myCard1, key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (r != null) {
                                result_data = new JSONObject(r);
                            }
                            if (result_data != null) {
                                // Verification replies use capitalised keys ("Result", "Vip",
                                // "Error", "Message"), while the member query below uses
                                // lower-case "result", "error" and "data".
                                if (result_data.getString("Result").equals("SUCCESS")) {
                                    if (result_data.getString("Vip") != null) {
                                        // Logs in again with the POS code, password, tenant and
                                        // branch from CashierFunc, after verification and before
                                        // the member query.
                                        PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                                        vipId = result_data.getString("Vip") + "";
                                        // The member is fetched by the id that verification
                                        // returned, which is also kept in vipId.
                                        String member_query_result = PosApi.qryVipById(result_data.getString("Vip") + "");
                                        if (member_query_result != null) {
                                            // "null" is replaced by "0" here too, before getMyMs
                                            // reads the result.
                                            member_query_result = member_query_result.replace("null", "0");
                                            Log.e("member_query_result", "" + member_query_result);
                                            JSONObject json_data = null;
                                            try {
                                                json_data = new JSONObject(member_query_result);
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = json_data.getJSONObject("data");
                                                mainCashHandler.sendMessage(msg);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Message msg = new Message();
                                                msg.what = 4;
                                                msg.obj = e.getMessage();
                                                mainCashHandler.sendMessage(msg);
                                            }
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 4;
                                            msg.obj = "网络异常";
                                            if (getActivity() != null)
                                                mainCashHandler.sendMessage(msg);
                                        }
                                    }
                                } else {
                                    // Verification refused the card: the server's "Error" text
                                    // goes to handler code 2, and its "Message" is logged.
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = result_data.getString("Error");
                                    mainCashHandler.sendMessage(msg);
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("qryVipById时发生了一个错误:" + (String) result_data.get("Message"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = "网络异常";
                                if (getActivity() != null) mainCashHandler.sendMessage(msg);
                            }
                        } else {
                            if (pd != null) pd.dismiss();
                            try {
                                LogHandler.getInstance().saveLogInfo2File("安全连接建立失败");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = e.getMessage();
                        mainCashHandler.sendMessage(msg);
                    }

                } else { //已建立安全连接，直接验证卡信息
                    // Session already set up: the key is derived directly and the card is
                    // verified, with the same follow-up as the branch above.
                    JSONObject result_data = new JSONObject();
                    String r = null;
                    try {
                        SecretKey key = AESUtils.getKey(MyResManager.getInstance().aes);
                        r = PosApi.verifyUserCard(myCard1, key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (r != null) {
                            result_data = new JSONObject(r);
                            // Any exception in this block posts message 4 and dismisses the
                            // progress dialog.
                            if (result_data.getString("Result").equals("SUCCESS")) {
                                if (result_data.getString("Vip") != null) {
                                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                                    vipId = result_data.getString("Vip") + "";
                                    String member_query_result = null;
                                    // In this branch the "null" replacement is applied straight to
                                    // the reply.
                                    member_query_result = PosApi.qryVipById(result_data.getString("Vip") + "").replace("null", "0");
                                    try {
                                        JSONObject json_data = new JSONObject(member_query_result);
                                        // "FAILURE" is tested before reading "data", so a refused
                                        // query shows its "error" text instead of a JSON error
                                        // about a missing key.
                                        if ("FAILURE".equals(json_data.getString("result"))) {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            msg.obj = json_data.getString("error");
                                            mainCashHandler.sendMessage(msg);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = json_data.getJSONObject("data");
                                            mainCashHandler.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = e.getMessage();
                                        mainCashHandler.sendMessage(msg);
                                    }
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = result_data.getString("Error");
                                mainCashHandler.sendMessage(msg);
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("qryVipById时发生了一个错误:" + (String) result_data.get("Message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = "网络异常";
                            mainCashHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = e.getMessage();
                        mainCashHandler.sendMessage(msg);
                        if (pd != null) pd.dismiss();
                    }

                }

            }
        };
        thread.start();

    }

    /**
     * 解析返回的json里面的信息 给value赋值
     */

    private Membership getMyMs(JSONObject object) {
        // Builds a Membership and its MemGrade from one member JSON object. The keys id, vipCode,
        // vipName, deposit, typeId, status, typeName and typeCode are read without checks.
        // Optional keys are skipped when absent or equal to the string "null".
        Membership membership = null;
        try {
            // Created before the first read, so a JSONException partway is only logged, and the
            // partly filled member is still returned.
            membership = new Membership();
            membership.setServer_id(object.getInt("id"));
            membership.setMem_code(object.getString("vipCode"));

            // cardCode has its own catch, so a member without one still loads; setDate then shows
            // the member code.
            try {
                membership.setCardCode(object.getString("cardCode"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            membership.setMem_name(object.getString("vipName"));
            // deposit is read as a string and parsed with Float.valueOf, and its errors are not
            // JSONExceptions.
            membership.setDeposit(Float.valueOf(object.getString("deposit")));
            // A sex missing or equal to "null" leaves the Membership's own default; setDate shows
            // female for any value but 1.
            if (object.has("sex")) {
                if (object.get("sex") != null && !"null".equals(object.getString("sex")))
                    membership.setSex(object.getInt("sex"));
            }
            if (object.has("birthday")) {
                membership.setBirthday(object.getString("birthday"));
            }
            if (object.has("phone")) {
                membership.setPhone(object.getString("phone"));
            }
            // typeId is read into both the member's grade id and, below, the grade object's id.
            membership.setMem_grade_id(object.getInt("typeId"));
            if (object.has("remainingScore")) {
                if (object.get("remainingScore") != null && !"null".equals(object.getString("remainingScore"))) {
                    membership.setRemaining_points((float) object.getDouble("remainingScore"));
                }

            }
            if (object.has("vipStore")) {
                if (object.get("vipStore") != null && !"null".equals(object.getString("vipStore"))) {
                    membership.setWallet_balance((float) object.getDouble("vipStore"));
                }

            }
            // Status is required; setDate, the toggle in upDataMemberState and the disabled checks
            // all depend on it.
            membership.setMem_status(object.getInt("status"));
            if (object.has("createBy")) {

                membership.setCreate_by(object.getString("createBy"));

            }
            // Grade fields: the name and code are required, and the discount, package, promotion,
            // points and policy values are optional.
            MemGrade grade = new MemGrade();
            grade.setId(object.getInt("typeId"));
            grade.setMem_grade_name(object.getString("typeName"));
            // memPriceUsed defaults to 0 when missing or "null"; the other optional grade fields
            // keep MemGrade's own defaults.
            if (object.has("memPriceUsed") && object.get("memPriceUsed") != null && !"null".equals(object.getString("memPriceUsed"))) {
                grade.setMem_price_used(object.getInt("memPriceUsed"));
            } else {
                grade.setMem_price_used(0);
            }

            grade.setMem_grade_code(object.getString("typeCode"));
            if (object.has("discountRate")) {
                if (object.get("discountRate") != null && !"null".equals(object.getString("discountRate"))) {
                    grade.setDiscount_rate(Float.valueOf(object.getString("discountRate")));
                }
            }
            if (object.has("isPackageDisc")) {
                if (object.get("isPackageDisc") != null && !"null".equals(object.getString("isPackageDisc"))) {
                    grade.setIs_package_disc(object.getInt("isPackageDisc"));
                }
            }
            if (object.has("isPromotionDisc")) {
                if (object.get("isPromotionDisc") != null && !"null".equals(object.getString("isPromotionDisc"))) {
                    grade.setIs_promotion_disc(object.getInt("isPromotionDisc"));
                }
            }
            if (object.has("pointsFactor")) {
                if (object.get("pointsFactor") != null && !"null".equals(object.getString("pointsFactor"))) {
                    grade.setPoints_factor(Float.valueOf(object.getString("pointsFactor")));
                }
            }
            if (object.has("preferentialPolicy")) {
                if (object.get("preferentialPolicy") != null && !"null".equals(object.getString("preferentialPolicy"))) {
                    grade.setPreferential_policy(object.getInt("preferentialPolicy"));
                }
            }
            if (object.has("toSavePoints")) {
                if (object.get("toSavePoints") != null && !"null".equals(object.getString("toSavePoints"))) {
                    grade.setTo_save_points(object.getInt("toSavePoints"));
                }
            }
            // Attached last, so an exception in any grade field leaves this grade unattached to
            // the member.
            membership.setMg(grade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return membership;
    }


    /**
     * Called by the recharge dialog's confirm; the member code passes through readcard, so an
     * 11-character code uses the condition query and any other goes to card verification.
     */
    @Override
    public void OnClickMemberChuzhiDialogSure(String memeberCode) {
        Log.e("memeberCode1233", "" + memeberCode);
        readcard(memeberCode);
    }

    /**
     * List form of the authorisation callback; it does nothing here.
     */
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {
    }

    /**
     * Handles only "115"; the other authorisation overloads below handle "113" and "114".
     */
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, Object obj1) {
        // "115" carries the key that asked (添加, 充值 or 挂失): its action goes on as authorised.
        if (operationCode.equals("115")) {
            // authorised is true only during this synchronous onClick call, so the dialog opened
            // inside skips the gate. It is reset straight after, so the next press asks again.
            // Example: a recharge press without card verification shows the auth dialog, and its
            // confirm then opens the recharge dialog.
            authorised = true;
            onClick((View) obj1);
            authorised = false;
        }
    }

    /**
     * Opens the dialog for permission "114" (return card) or "113" (points adjustment) after it
     * has been granted, the same way onClick opens it when the user already holds that permission.
     */
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode) {
        if (operationCode.equals("114")) {
            ReturnCardDialog addreturnCardDialog = new ReturnCardDialog();
            addreturnCardDialog = ReturnCardDialog.newInstance(R.string.app_name, R.layout.dialog_returncard_layout, 1);
            addreturnCardDialog.setCallBack(this);
            addreturnCardDialog.setMembership(myMs, data);
            addreturnCardDialog.show(getFragmentManager(), "AddNewGoodsDialog");
        } else if (operationCode.equals("113")) {
            // Like the direct path in onClick, no callback is set on this dialog.
            IntegralAdjustDialog addreturnCardDialog = new IntegralAdjustDialog();

            addreturnCardDialog = IntegralAdjustDialog.newInstance(R.string.app_name, 0, 1);
            addreturnCardDialog.setMembership(myMs, data);
            addreturnCardDialog.show(getFragmentManager(), "AddNewGoodsDialog");
        }
    }

    /**
     * Returns null, so no fragment tag is given to the dialog that asks.
     */
    @Override
    public String getFragTag() {
        return null;
    }

    /**
     * Registration confirmations do nothing here, and the display keeps its current member.
     */
    @Override
    public void OnClickAddOrChangeMemberInfoDialogSure(String memeberCode) {

    }

    /**
     * Confirmation with a Membership object; it is ignored as well.
     */
    @Override
    public void OnClickAddOrChangeMemberInfoDialogSure(Membership ms) {
    }


    //查询会员储值记录
    private void getVipStoreRecord() {
        // Loads the member's store records as MemberCardReport objects on a worker thread. Each
        // amount is payAmount plus giftAmount, with gift 0 when missing. Message 200 is posted
        // afterwards, and setRightDate then redraws from storeHistorys, which this method does not
        // change.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String re = null;
                try {
                    // This overload takes the numbers 1 and 2, unlike the single string "1" passed
                    // by searchVipStory, and its reply is read without checking "isSuccess".
                    re = PosApi.searchVipStory(myMs.getServer_id() + "", getActivity(), 1, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (re != null) {
                    // A new list on every call, so reports from a previous member never mix in.
                    memberChuzhiReports = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(re);
                        object = object.getJSONObject("jsonMap");
                        JSONArray array = object.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                object = (JSONObject) array.get(i);
                                MemberCardReport memberCardReport = new MemberCardReport();
                                // Each row is parsed into its own report; one bad field skips only
                                // that row, through the inner catch.
                                memberCardReport.setType(object.getInt("storeType"));
                                Double payAmount = object.getDouble("payAmount");
                                Double gift = object.optDouble("giftAmount", 0);
                                // optDouble falls back to 0 for a missing gift. Example: payAmount
                                // 80.0 with no giftAmount gives amount 80.0 and give money 0.
                                memberCardReport.setAmount((float) (payAmount + gift));
                                memberCardReport.setTime(object.getString("lastUpdateAt"));

                                memberCardReport.setId(object.getString("storeCode"));
                                memberCardReport.setCode(object.getString("vipCode"));
                                memberCardReport.setPerson(object.getString("createBy"));
                                memberCardReport.setName(object.getString("vipName"));
                                memberCardReport.setPayType(object.getInt("payType"));
                                memberCardReport.setVipId(object.getString("vipId"));

                                memberCardReport.setStoreHistoryId(object.getString("id"));
                                memberCardReport.setReciveMoney(payAmount.floatValue());
                                memberCardReport.setGiveMoney(gift.floatValue());
                                memberCardReport.setVipStore((float) object.getDouble("vipStore"));
                                memberCardReport.setCorrectFlag(object.getBoolean("correctFlag"));

                                try {
                                    memberCardReport.setOrderNumber(object.getString("token"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Index 0 inserts reverse the reply order. Example: rows A, B, C
                                // end up as C, B, A.
                                memberChuzhiReports.add(0, memberCardReport);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Also posts 200, so the two rows are redrawn. A record that cannot be
                        // parsed is skipped; a reply that cannot be parsed is reported as code 2,
                        // which clears the display.
                        mainCashHandler.sendEmptyMessage(200);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = e.getMessage();
                        mainCashHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "网络异常";
                    mainCashHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * A successful return ends the card's use here, so the display is cleared; after a failure the
     * member stays loaded.
     */
    @Override
    public void ReturnCardSure(boolean isSucess) {
        if (isSucess) {
            setNullDate();
        }
    }

    /**
     * Required by TextWatcher; nothing is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Required by TextWatcher; clearing waits for afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * When the field becomes empty, whether the user cleared it or the code called setText(""),
     * the member state is dropped. This repeats setNullDate except for the setText itself, which
     * would fire this watcher again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only an exactly empty field clears; a partly edited code keeps the loaded member until a
        // new lookup replaces it.
        if (s.toString().equals("")) {
            oldVipMessage = "";
            memberName.setText("");
            memberSix.setText("");
            memberMoney.setText("");
            memberDeposit.setText("");
            memberIntegral.setText("");
            memberState.setText("");
            memberType.setText("");
            memberBrithday.setText("");
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            myMs = null;
        }
    }
}
