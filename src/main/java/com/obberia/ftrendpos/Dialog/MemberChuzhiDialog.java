/*
 * Shows a dialog for topping up a member's stored-value balance, fetches the server's top-up rules
 * and sends the top-up request. The member code (held in showMode) drives a local lookup of the
 * member's name and grade, and the starting balance comes from wallet_balance. While the cloud
 * status is 1, background threads call the POS API and post their JSON replies to mainCashHandler:
 * what 1 fills payList and presentList with the rule tiers, and what 2 carries the top-up result.
 * A text watcher on the amount field matches the typed amount to a tier and shows the bonus and
 * the total.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

/**
 * A DialogFragment that is built through newInstance, and that removes itself from the fragment
 * manager by tag when it stops.
 */
public class MemberChuzhiDialog extends DialogFragment {

    private View view;
    private String showMode;
    private boolean showState;
    /**
     * Shown as the current balance, and replaced by the server's vipStore value after a successful
     * top-up.
     */
    private float wallet_balance;
    /**
     * Receives the member code once a top-up succeeds, so the caller can refresh its view.
     */
    private OnClickMemberChuzhiDialog callback;
    /**
     * Thresholds of the top-up rule tiers, sorted ascending once loaded; empty until the rule
     * query returns.
     */
    List<Float> payList;
    /**
     * Bonus amounts of the rule tiers, sorted ascending on their own, separately from payList.
     */
    List<Float> presentList;

    Handler mainCashHandler;
    ProgressDialog pd;

    /**
     * Implemented by the caller; its one method is invoked from the handler with the member code
     * after a successful top-up.
     */
    public interface OnClickMemberChuzhiDialog {
        void OnClickMemberChuzhiDialogSure(String code);
    }

    /**
     * Takes a plain Object and casts it, so passing an object that does not implement
     * OnClickMemberChuzhiDialog throws ClassCastException here.
     */
    public void setCallback(Object callback) {
        this.callback = (OnClickMemberChuzhiDialog) callback;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    public void setWalletBalance(float wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    private String memberId;
    private String cardId;
    private String lableId;
    private String json_data;
    private int type;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }

    /**
     * type 0: the member was found by a query, 1: by reading the card.
     */
    public static MemberChuzhiDialog newInstance(int title, int resourceID, String showMode, float wallet_balance, int type) {
        MemberChuzhiDialog frag = newInstance(title, resourceID, showMode, wallet_balance);
        frag.type = type;
        return frag;
    }

    /**
     * Only title and resourceID go into the arguments bundle; showMode and wallet_balance are set
     * directly as fields on the new instance.
     */
    public static MemberChuzhiDialog newInstance(int title, int resourceID, String showMode, float wallet_balance) {
        MemberChuzhiDialog frag = new MemberChuzhiDialog();
        frag.setShowMode(showMode);
        frag.setWalletBalance(wallet_balance);
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resourceID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");

        // The layout comes from the resourceID argument, and view must be set before initView,
        // which looks up every widget through it.
        view = View.inflate(getActivity(), r_id, null);

        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);

        initView();

        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets a fixed window size in pixels once the dialog is shown, since onCreateDialog runs
        // before the window is sized.
        getDialog().getWindow().setLayout(700, 590);
    }


    @Override
    public void onStop() {
        // Runs both on the normal lifecycle path and when called directly from the cancel button
        // or after a successful top-up; either way the fragment is found by its own tag and
        // removed, and the removal is allowed even after state has been saved.
        showState = false;
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }


    PopupWindow menuWindow;
    int index;
    int maxIndex;

    private void initView() {
        Button btn_sure = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        final EditText member_code = (EditText) view.findViewById(R.id.textView_code);
        final EditText member_pay = (EditText) view.findViewById(R.id.member_pay);
        final TextView give_member = (TextView) view.findViewById(R.id.textView94);
        final TextView all_member = (TextView) view.findViewById(R.id.textView96);

        final Button btn_name = (Button) view.findViewById(R.id.btn_name);
        final Button btn_grade = (Button) view.findViewById(R.id.btn_grade);
        final Button btn_yue = (Button) view.findViewById(R.id.phoneET);

        final Button btn_rule = (Button) view.findViewById(R.id.button_rule);

        // The balance is shown with float string conversion, e.g. 50.0 for a balance of 50.
        btn_yue.setText(wallet_balance + "");
        member_code.setText(showMode);
        member_code.setEnabled(false);

        CashierFunc cashierFunc = new CashierFunc(getActivity());

        // The member is looked up locally by the code passed in as showMode; its grade id is then
        // used to fetch the grade name for display.
        Membership m = cashierFunc.getMemberShipByCode(showMode);
        btn_name.setText(m.getMem_name());

        MemberGradeDB memberGradeDB = new MemberGradeDB(getActivity());
        MemGrade memGrade = memberGradeDB.selectADataByTypeId((int) m.getMem_grade_id());

        if (memGrade.getMem_grade_name() != null) {
            btn_grade.setText(memGrade.getMem_grade_name());
        }

        payList = new ArrayList<>();
        presentList = new ArrayList<>();

        // Network calls happen only while the cloud status is 1; otherwise a toast says the
        // connection to the service is lost and the rule lists stay empty.
        if (MyResManager.getInstance().cloudStaus == 1) {
            pd = ProgressDialog.show(getActivity(), "提示", "正在查询储值规则,请稍等……");

            // The rule query runs on a worker thread so network I/O stays off the UI thread; the
            // parsed reply reaches the UI only through mainCashHandler with what = 1.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Configures the API endpoint and logs in with the POS credentials before
                        // the query, the same sequence the top-up thread repeats.
                        PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);

                        PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                                new CashierFunc(getActivity()).getPassword(),
                                new CashierFunc(getActivity()).getTenant(),
                                new CashierFunc(getActivity()).getBranch());

                        // Every "null" substring in the raw response is replaced by "0" before
                        // parsing, so null JSON values read as 0 in the later getDouble calls.
                        String result = PosApi.qryStoreRule(new CashierFunc(getActivity()).getTenant()).replace("null", "0");
                        Log.e("member_Rule_result", "" + result);
                        try {
                            JSONObject json_data = new JSONObject(result);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = json_data;
                            mainCashHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            // On a parse or network failure the progress dialog is dismissed here,
                            // because no message is sent and the handler would never dismiss it.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        } else {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }


        // Created with the no-argument constructor, so it is bound to the looper of the thread
        // running initView; the worker threads use it to hand results back to the UI thread.
        mainCashHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    JSONObject json = (JSONObject) msg.obj;
                    try {
                        if (json.getString("result").equals("SUCCESS")) {
                            // Each entry of data adds its payLimit to payList and its presentLimit
                            // to presentList at the same index, before the two lists are sorted.
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = (JSONObject) jsonArray.opt(i);
                                payList.add((float) data.getDouble("payLimit"));
                                presentList.add((float) data.getDouble("presentLimit"));
                            }

                            // A simple exchange sort that puts payList in ascending order, e.g.
                            // 500, 100, 200 becomes 100, 200, 500; the tier matching in the text
                            // watcher depends on this order.
                            for (int i = 0; i < payList.size(); i++) {
                                for (int j = i + 1; j < payList.size(); j++) {
                                    if (payList.get(i) > payList.get(j)) {
                                        float temp = payList.get(i);
                                        payList.set(i, payList.get(j));
                                        payList.set(j, temp);
                                    }
                                }
                            }

                            // presentList is sorted ascending in the same way, on its own values,
                            // so position i is the i-th smallest bonus.
                            for (int i = 0; i < presentList.size(); i++) {
                                for (int j = i + 1; j < presentList.size(); j++) {
                                    if (presentList.get(i) > presentList.get(j)) {
                                        float temp = presentList.get(i);
                                        presentList.set(i, presentList.get(j));
                                        presentList.set(j, temp);
                                    }
                                }
                            }

                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                } else if (msg.what == 2) {
                    JSONObject json = (JSONObject) msg.obj;
                    try {
                        if (json.getString("result").equals("SUCCESS")) {
                            JSONObject data1 = json.getJSONObject("data");
                            // The new balance from the reply's vipStore field is stored before the
                            // callback runs.
                            wallet_balance = (float) data1.getDouble("vipStore");
                            if (callback != null) {
                                callback.OnClickMemberChuzhiDialogSure(showMode);
                            }
                        }

                        if (pd != null) {
                            pd.dismiss();
                        }

                        // On any result other than SUCCESS the dialog stays open with a failure
                        // toast; only success reaches onStop, which removes the dialog.
                        if (!json.getString("result").equals("SUCCESS")) {
                            Toast.makeText(getActivity(), "充值失败", Toast.LENGTH_LONG).show();
                            return;
                        }

                        onStop();

                    } catch (JSONException e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }
        };


        btn_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleClick();
            }
        });


        // maxIndex holds the position of the first tier threshold above the typed amount; it is
        // only updated when such a tier exists.
        maxIndex = 0;
        member_pay.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String pay = member_pay.getText().toString();
                give_member.getText().toString();
                if (pay == null) {
                    member_pay.setText("0");

                    all_member.setText("0");
                    give_member.setText("0");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the bonus and total after every edit; an amount that does not parse
                // as a float sets both to 0.
                String pay = member_pay.getText().toString();
                String give = give_member.getText().toString();
                if (!pay.equals("")) {
                    try {
                        Float.parseFloat(pay);
                    } catch (NumberFormatException e) {
                        give_member.setText("0");
                        all_member.setText("0");
                        return;
                    }
                    //根据充值金额匹配赠送档位
                    for (int i = 0; i < payList.size(); i++) {
                        // Finds the first tier threshold greater than the amount, e.g. with
                        // payList 100, 200, 500 and an amount of 250 the loop stops at i = 2, so
                        // maxIndex becomes 2.
                        if (Float.parseFloat(pay) < payList.get(i)) {
                            maxIndex = i;
                            break;
                        }
                    }

                    for (int i = 0; i < payList.size(); i++) {
                        // An exact match on a threshold sets the bonus here, but the branches
                        // below always set it again.
                        if (Float.parseFloat(pay) == payList.get(i)) {
                            give_member.setText(String.valueOf(presentList.get(i)));
                            break;
                        }
                    }
                    // Below the lowest tier (or with no rules loaded) the bonus is 0; at or above
                    // the highest tier it is the largest bonus; otherwise it is the bonus of the
                    // tier below maxIndex, e.g. 250 gives presentList(1) = 30 for bonuses 10, 30,
                    // 100.
                    if (payList.isEmpty() || Float.parseFloat(pay) < payList.get(0)) {
                        give_member.setText("0");
                    } else if (Float.parseFloat(pay) >= payList.get(payList.size() - 1)) {
                        give_member.setText(String.valueOf(presentList.get(presentList.size() - 1)));
                    } else {
                        give_member.setText(String.valueOf(presentList.get(maxIndex - 1)));
                    }

                    // The total is amount plus bonus, e.g. 250 + 30 shows 280.0; an amount of
                    // exactly "0" shows 0 directly.
                    if (pay.equals("0")) {
                        all_member.setText("0");
                    } else {
                        pay = member_pay.getText().toString();
                        give = give_member.getText().toString();
                        try {
                            float all = Float.parseFloat(pay) + Float.parseFloat(give);
                            all_member.setText(String.valueOf(all));
                        } catch (Exception e) {
                            all_member.setText("0");
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An emptied field is reset to "0"; this setText fires the watcher again, and
                    // with "0" the bonus and total both end up 0.
                    member_pay.setText("0");
                    all_member.setText("0");
                    give_member.setText("0");
                }
            }

        });

        //确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top-up is sent only when the amount text is not exactly "0".
                if (!member_pay.getText().toString().equals("0") && member_pay.getText().toString() != null) {
                    if (MyResManager.getInstance().cloudStaus == 1) {
                        pd = ProgressDialog.show(getActivity(), "提示", "正在充值,请稍等……");

                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The member is looked up again on the worker thread, and its
                                    // server id identifies the account in the vipStore request.
                                    Membership m = new CashierFunc(getActivity()).getMemberShipByCode(showMode);

                                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);

                                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                                            new CashierFunc(getActivity()).getPassword(),
                                            new CashierFunc(getActivity()).getTenant(),
                                            new CashierFunc(getActivity()).getBranch());

                                    // The amount is sent as the raw text of the field, read on the
                                    // worker thread when the request is built.
                                    String result = PosApi.vipStore(String.valueOf(m.getServer_id()), member_pay.getText().toString());
                                    Log.e("member_vipStore_result", "" + result);
                                    try {
                                        JSONObject json_data = new JSONObject(result);
                                        Message msg = new Message();
                                        // what = 2 routes the reply to the top-up branch of the
                                        // handler, which updates the balance and notifies the
                                        // callback.
                                        msg.what = 2;
                                        msg.obj = json_data;
                                        mainCashHandler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        if (pd != null) {
                                            pd.dismiss();
                                        }
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    } else {
                        Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请填写充值金额", Toast.LENGTH_LONG).show();
                }
            }
        });
        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through onStop, which removes this fragment rather than only
                // dismissing the window.
                onStop();
            }
        });
    }

    void showRuleClick() {
        new MemberChuzhiRuleDialog();
        // The rule dialog receives payList and presentList as loaded so far, so they are empty if
        // the rule query has not yet returned.
        MemberChuzhiRuleDialog mDialog = MemberChuzhiRuleDialog.newInstance(0, R.layout.dialog_member_chuzhi_rule, payList, presentList);
        mDialog.show(getFragmentManager(), "");
    }
}
