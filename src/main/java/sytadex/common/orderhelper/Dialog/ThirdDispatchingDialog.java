/*
 * Runs the dispatch step for one order. For an order whose mode is 6, the cashier picks
 * self-delivery, which needs a courier name and phone, or platform delivery, and submit sends that
 * choice from a worker thread. For mode 7 the dialog is read-only and shows the order's latest
 * status and the customer's phone. Each request posts its JSON reply to mHandler. On success the
 * handler updates the local order row, prints the delivery slip and calls the listener; on refusal
 * it shows the reason in an alert, and in both cases it closes the dialog through onStop.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import sytadex.common.orderhelper.CashierFunc;
import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Init.SystemConfig;
import sytadex.common.orderhelper.NetTimeUtil;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;
import sytadex.common.orderhelper.OH_MyResManager;
import sytadex.common.orderhelper.R;
import sytadex.common.orderhelper.Util;

/**
 * State is kept in plain fields filled by the setters, not in the arguments bundle, so it is only
 * present on an instance the caller configured itself.
 */
public class ThirdDispatchingDialog extends DialogFragment {

    /**
     * Called only after a successful reply, and with no null check, so it must be set before any
     * submit.
     */
    ThirdDispatchingDialogListener callback;

    View view;

    /**
     * Progress dialog of the request in flight; the worker thread dismisses it after posting its
     * message, and a new submit replaces the reference.
     */
    ProgressDialog pd;

    CashierFunc cashierFunc;

    EditText txt_name;
    EditText txt_phone;

    LinearLayout linear_name;
    LinearLayout linear_phone;

    RelativeLayout ll_1;

    Button button_z_ps;
    Button button_mt_ps;
    Button button_submit;

    private Handler mHandler;

    /**
     * Sent with each request and read again when the reply is handled, as the key for the local
     * updates and the printed slip; it stays 0 if setOrderId is never called.
     */
    int orderId;

    /**
     * Set by the two mode buttons and read on submit; it starts at 0, so a submit without touching
     * either button takes the self-delivery path with its name and phone checks.
     */
    int type=0; // 0：自配送 1：美团配送

    OH_DietOrderInfo dietOrderInfo;

    /**
     * onCreateDialog inflates the layout given as resourceID, so that layout must hold every view
     * id initView looks up.
     */
    public static ThirdDispatchingDialog newInstance(int title, int r_id){
        ThirdDispatchingDialog frag = new ThirdDispatchingDialog();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    public OH_DietOrderInfo getDietOrderInfo() {
        return dietOrderInfo;
    }

    /**
     * Must be called before the dialog is created, because initView reads it once to pick the mode
     * 7 or mode 6 layout.
     */
    public void setDietOrderInfo(OH_DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public ThirdDispatchingDialogListener getCallback() {
        return callback;
    }

    public void setCallback(ThirdDispatchingDialogListener callback) {
        this.callback = callback;
    }

    /**
     * Read both when submitting and when the reply is handled, for the local updates and the slip.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * The host implements this to react once an order has been marked dispatched; it runs after
     * the local row is updated, so a refresh there sees the new status.
     */
    public interface ThirdDispatchingDialogListener {
        void OnThirdDispatchingDialogOK();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        cashierFunc= new CashierFunc(this.getActivity());
        // Created in onCreateDialog without an explicit Looper, so it binds to the main thread.
        // The worker threads below reach the UI only through it. what: 0 means request or parse
        // failure, 1 a self-delivery reply, 2 a platform-delivery reply.
        // The reply can arrive after the fragment has been detached, so the local updates, the
        // delivery slip and the toasts of a success use the application context kept here.
        final Context appContext = getActivity().getApplicationContext();
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // A failure has no reply text, so only a toast is shown, and only while the
                    // fragment is attached; onStop is not called, so the dialog stays open for a
                    // retry.
                    case 0:
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "订单配送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        JSONObject json = (JSONObject)msg.obj;
                        try{
                            // getString throws if either key is missing, which lands in the catch
                            // below and skips onStop, leaving the dialog open.
                            String result_ = json.getString("isSuccess");
                            String message = json.getString("message");
                            // Only the exact text "true" counts as success; anything else is shown
                            // to the user as a refusal together with the server message.
                            if(result_.equals("true")){
                                // Marks the order locally as status 3, refreshes its time and
                                // stores delivery type 0, matching the type field; case 2 writes
                                // the same except type 1.
                                new DietOrderInfoDB(appContext).updateStatusData(orderId,3);
                                new DietOrderInfoDB(appContext).updateTimeData(orderId);
                                new DietOrderInfoDB(appContext).updatePSTypeData(orderId,0);
                                // 打印送餐单
                                Util.printSongcanData(orderId,appContext);
                                Toast.makeText(appContext, "订单自配送成功", Toast.LENGTH_SHORT).show();
                                callback.OnThirdDispatchingDialogOK();
                            }else{
                                // For a refusal, both alert buttons only close the alert, so
                                // nothing is changed locally and the user just sees the reason.
                                final UIAlertView alertView=UIAlertView.newInstance();
                                alertView.setContent("提示","订单自配送失败，具体原因:"+message, "确定", "取消");
                                alertView.setCancelable(false);
                                alertView.setListener(
                                        new android.view.View.OnClickListener(){

                                            @Override
                                            public void onClick(View view) {
                                                alertView.onStop();
                                            }
                                        },
                                        new android.view.View.OnClickListener(){
                                            @Override
                                            public void onClick(View view) {
                                                alertView.onStop();
                                            }
                                        });
                                // Showing the alert goes through the hosting activity's fragment
                                // manager.
                                alertView.show(getActivity().getFragmentManager(), "");
                            }
                            // Closes this dialog after a parsed reply, whether it was a success or
                            // a refusal.
                            onStop();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // Handles the platform-delivery reply the same way as case 1, differing only
                    // in the stored delivery type 1 and the message texts.
                    case 2:
                        JSONObject json_ = (JSONObject)msg.obj;
                        try{
                            String result_ = json_.getString("isSuccess");
                            String message = json_.getString("message");
                            if(result_.equals("true")){
                                new DietOrderInfoDB(appContext).updateStatusData(orderId,3);
                                new DietOrderInfoDB(appContext).updateTimeData(orderId);
                                new DietOrderInfoDB(appContext).updatePSTypeData(orderId,1);
                                // 打印送餐单
                                Util.printSongcanData(orderId,appContext);
                                Toast.makeText(appContext, "美团配送成功", Toast.LENGTH_SHORT).show();
                                callback.OnThirdDispatchingDialogOK();
                            }else{
                                final UIAlertView alertView=UIAlertView.newInstance();
                                alertView.setContent("提示","美团配送失败，具体原因:"+message, "确定", "取消");
                                alertView.setCancelable(false);
                                alertView.setListener(
                                        new android.view.View.OnClickListener(){

                                            @Override
                                            public void onClick(View view) {
                                                alertView.onStop();
                                            }
                                        },
                                        new android.view.View.OnClickListener(){
                                            @Override
                                            public void onClick(View view) {
                                                alertView.onStop();
                                            }
                                        });
                                alertView.show(getActivity().getFragmentManager(), "");
                            }
                            onStop();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        initView();
        return dlg;
    }

    /**
     * Binds the views and configures them from dietOrderInfo. With no order info, or a mode other
     * than 6 or 7, the views keep their layout defaults and no button gets a listener.
     */
    void initView(){

        txt_name = (EditText)view.findViewById(R.id.textView137);
        txt_phone = (EditText)view.findViewById(R.id.textView138);
        linear_name = (LinearLayout) view.findViewById(R.id.linear_name);
        linear_phone = (LinearLayout) view.findViewById(R.id.linear_phone);
        ll_1 = (RelativeLayout) view.findViewById(R.id.ll_1);
        button_z_ps = (Button) view.findViewById(R.id.button77);
        button_mt_ps = (Button) view.findViewById(R.id.button78);
        button_submit = (Button) view.findViewById(R.id.button_submit);

        // 饿了么订单
        if(dietOrderInfo != null && dietOrderInfo.getOrderMode()==7){
            ((TextView)view.findViewById(R.id.tv_title)).setText("饿了么订单状态");
            // Mode 7 is view-only: the mode and submit buttons are hidden, and the two fields are
            // relabelled and disabled to show the status text and the customer's phone.
            ll_1.setVisibility(View.GONE);
            button_z_ps.setVisibility(View.GONE);
            button_mt_ps.setVisibility(View.GONE);
            button_submit.setVisibility(View.INVISIBLE);
            ((TextView)view.findViewById(R.id.tv_title1)).setText("订单最新状态:");
            ((TextView)view.findViewById(R.id.tv_title2)).setText("用户电话:");
            txt_name.setText(Util.getElemeStatus(dietOrderInfo.getElemeStatus()));
            txt_name.setEnabled(false);
            txt_phone.setEnabled(false);
            txt_phone.setText(dietOrderInfo.getMobilePhone());
        }else if(dietOrderInfo != null && dietOrderInfo.getOrderMode()==6){
            // The last accepted courier name and phone live on the shared OH_MyResManager instance
            // and are prefilled here; an empty stored value leaves the field as laid out.
            if(!OH_MyResManager.getInstance().MTDispatchingName.equals("")){
                txt_name.setText(OH_MyResManager.getInstance().MTDispatchingName);
            }
            if(!OH_MyResManager.getInstance().MTDispatchingNumber.equals("")){
                txt_phone.setText(OH_MyResManager.getInstance().MTDispatchingNumber);
            }
            // Puts the cursor after any prefilled text so typing appends to it.
            txt_name.setSelection(txt_name.getText().length());
            txt_phone.setSelection(txt_phone.getText().length());

            // The two mode buttons act as a toggle: each sets type and swaps the selected and
            // unselected background and text colour. Self-delivery also shows the name and phone
            // rows that platform delivery hides.
            button_z_ps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type=0;
                    linear_name.setVisibility(View.VISIBLE);
                    linear_phone.setVisibility(View.VISIBLE);
                    button_z_ps.setBackgroundResource(R.drawable._raduisvalueselected);
                    button_z_ps.setTextColor(android.graphics.Color.argb(255, 255, 255, 255));
                    button_mt_ps.setBackgroundResource(R.drawable.packagecountback);
                    button_mt_ps.setTextColor(android.graphics.Color.argb(255, 235, 128, 4));
                }
            });
            button_mt_ps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type=1;
                    linear_name.setVisibility(View.INVISIBLE);//隐藏配送员和电话的输入框
                    linear_phone.setVisibility(View.INVISIBLE);//隐藏配送员和电话的输入框
                    button_mt_ps.setBackgroundResource(R.drawable._raduisvalueselected);
                    button_mt_ps.setTextColor(android.graphics.Color.argb(255, 255, 255, 255));
                    button_z_ps.setBackgroundResource(R.drawable.packagecountback);
                    button_z_ps.setTextColor(android.graphics.Color.argb(255, 235, 128, 4));
                }
            });

            button_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Self-delivery is checked locally before any request. A blank name, a blank
                    // phone, or a phone that NetTimeUtil.isChinaPhoneLegal rejects stops with a
                    // toast and leaves the dialog open.
                    if(type==0){
                        if(txt_name.getText().toString().trim().length()<=0){
                            Toast.makeText(getActivity(), "请填写配送员姓名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(txt_phone.getText().toString().trim().length()<=0 ||
                                !NetTimeUtil.isChinaPhoneLegal(txt_phone.getText().toString().trim())){
                            Toast.makeText(getActivity(), "请正确填写配送员电话", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Values are stored once they pass validation and before the request is
                        // sent, so they stay stored even if the server then refuses.
                        OH_MyResManager.getInstance().MTDispatchingName = txt_name.getText().toString().trim(); // 外卖商家配送员姓名
                        OH_MyResManager.getInstance().MTDispatchingNumber = txt_phone.getText().toString().trim(); //外卖商家配送员电话
                        // The branch id is turned into text by concatenation; for example, branch
                        // 12 is sent as "12".
                        deliveringOrder(""+ SystemConfig.getBranchId(),orderId,
                                txt_name.getText().toString().trim(),txt_phone.getText().toString().trim());
                    }else{
                        // Platform delivery needs no input, only the branch and order ids.
                        dispatchShipOrder(""+SystemConfig.getBranchId(),orderId);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The handler also calls this directly to close the dialog. It unregisters the hosting
     * activity from the default EventBus and removes this fragment; commitAllowingStateLoss lets
     * the removal go through even after the activity has saved its state.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(getActivity());
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();
    }

    /**
     * Runs the self-delivery request on a new thread to keep the network call off the main thread.
     * The result reaches the UI only as a message: what 1 with the parsed JSON, or what 0 when the
     * call throws or the body is not a JSON object.
     */
    private void deliveringOrder(final String branchId, final int orderId,final String name,final String phone) {
        // Shown before the thread starts; the thread dismisses it after posting its message on
        // every path.
        pd = ProgressDialog.show(getActivity(), "提示", "正在确认配送订单");
        Thread thread = new Thread() {
            @Override
            public void run() {
                JSONObject json_data = null;
                String result = "";
                try {
                    result = PosApi.deliveringOrder(branchId, orderId,name,phone);
                    Log.e("delivering_resule",result);
                    try {
                        // A body that is not a JSON object, such as plain text, throws here and is
                        // reported as what 0.
                        json_data = new JSONObject(result);
                        Message msg = new Message();
                        msg.obj = json_data;
                        msg.what=1;
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        Message msg = new Message();
                        msg.what=0;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what=0;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
                if(pd!=null){
                    pd.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Platform delivery makes two calls in sequence on one worker thread: the fee query, whose
     * body is only logged, then the confirmation with argument "0". Only the confirmation body is
     * parsed and posted as what 2, and an exception from either call posts what 0.
     */
    private void dispatchShipOrder(final String branchId, final int orderId) {
        pd = ProgressDialog.show(getActivity(), "提示", "正在确认配送订单");
        Thread thread = new Thread() {
            @Override
            public void run() {
                JSONObject json_data = null;
                String result = "";
                try {
                    result = PosApi.dispatchOrderQryZBFee(branchId, orderId);
                    Log.e("dispatchOrderQryZBFee",result);

                    // Reached only if the fee query returned without throwing.
                    result = PosApi.dispatchOrderZBSure(branchId, orderId,"0");
                    Log.e("dispatchOrderZBSure",result);
                    try {
                        json_data = new JSONObject(result);
                        Message msg = new Message();
                        msg.obj = json_data;
                        msg.what=2;
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        Message msg = new Message();
                        msg.what=0;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what=0;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
                if(pd!=null){
                    pd.dismiss();
                }
            }
        };
        thread.start();
    }

}
