/*
 * Lists pending pickup numbers and lets staff call a number or mark its order as taken. The call
 * button raises a row's call count and passes the number to the OnCallNumberListener. The take
 * button runs take, first asking for confirmation if the number was never called. take uses the
 * same index into the diets list: it starts background requests that change the order status and
 * send a pickup message, removes the Diet from the shared MyResManager list, broadcasts the number
 * and removes the row. The Fragment from setFragment supplies the dialog's FragmentManager and the
 * Activity used for the branch lookup.
 */
package com.obberia.ftrendpos.Adapt;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.CallNumber;
import com.obberia.ftrendpos.Entity.Diet;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallNumberListAdapter extends BaseAdapter {

    public List<CallNumber> getCallNumbers() {
        return callNumbers;
    }

    /**
     * Row data. take removes entries from it, so it shrinks as orders are collected.
     */
    private List<CallNumber> callNumbers;
    /**
     * Paired with callNumbers by index: take(i) reads diets.get(i) together with
     * callNumbers.get(i), so both lists must hold matching entries in the same order.
     */
    private List<Diet> diets;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private Fragment fragment;
    private Context context;

    public OnCallNumberListener getCallback() {
        return callback;
    }

    public void setCallback(OnCallNumberListener callback) {
        this.callback = callback;
    }

    private OnCallNumberListener callback;

    public void setSelection(int selection){
        this.selection=selection;
    }

    public int getSelection(){
        return this.selection;
    }

    /**
     * -1 matches no row, so nothing is highlighted until setSelection is called.
     */
    private int selection=-1;

    public CallNumberListAdapter(List<CallNumber> callNumbers, Context context,List<Diet> diets) {
        this.callNumbers = callNumbers;
        this.context = context;
        this.diets=diets;
    }

    @Override
    public int getCount() {
        return callNumbers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; convertView is never reused.
        View view1= LayoutInflater.from(context).inflate(R.layout.adapter_callnumber_list_item,null);
        if (i<callNumbers.size()){
            TextView number=(TextView)view1.findViewById(R.id.textView_number);

            TextView time=(TextView)view1.findViewById(R.id.textView_time);

            TextView dishDetail=(TextView)view1.findViewById(R.id.textView_dishdetail);
            number.setText(callNumbers.get(i).getNumber());
            time.setText(callNumbers.get(i).getTime());
            dishDetail.setText(callNumbers.get(i).getNames());

            Button btn_btn_call=(Button)view1.findViewById(R.id.btn_call);

            // The label changes only after at least one call; otherwise it keeps the layout's
            // text.
            if (callNumbers.get(i).getCallTimes()!=0){
                btn_btn_call.setText("呼叫"+callNumbers.get(i).getCallTimes()+"次");
            }

            btn_btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the tap does nothing, and the count is not raised either.
                    if (callback!=null){
                        callNumbers.get(i).setCallTimes(callNumbers.get(i).getCallTimes()+1);
                        // The number string must parse as an int, or Integer.parseInt throws
                        // NumberFormatException.
                        callback.callNumber(Integer.parseInt(callNumbers.get(i).getNumber()));
                        CallNumberListAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            Button btn_take=(Button)view1.findViewById(R.id.btn_take);
            btn_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A never-called number asks for confirmation before take. The confirm button
                    // runs take and closes the dialog; the back button only closes it.
                    if (callNumbers.get(i).getCallTimes()==0){

                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "该单尚未呼号，是否直接取餐?",
                                "确定", "返回");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                take(i);
                                builder.onStop();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        // Without a fragment the dialog is never shown, so taking an uncalled
                        // number does nothing.
                        if (fragment!=null){
                            builder.show(fragment.getFragmentManager(), "");
                        }
                    }else {
                        take(i);
                    }
                }
            });

            // Later rules override earlier ones. For example, an odd row that has been called
            // shows the darker called shade, and the selected row shows the amber tint over both.
            if (i%2!=0){
                view1.setBackgroundColor(Color.argb(100,230,230,230));
            }

            if (callNumbers.get(i).getCallTimes()!=0){
                view1.setBackgroundColor(Color.argb(100,200,200,200));
            }

            if (i==selection){
                view1.setBackgroundColor(Color.argb(50,255,193,0));
            }
        }
        return view1;
    }

    void take(int i){
        // Guards only the diets index; callNumbers.get(i) below assumes that list is at least as
        // long.
        if (i<diets.size()){
            changeOrderStatus(diets.get(i));
            sendWXMessage(diets.get(i));

            // Keeps the app-wide diets list in step with this adapter by removing the same Diet
            // object.
            MyResManager.getInstance().diets.remove(diets.get(i));

            Intent intent=new Intent();
            // The number is read before callNumbers.remove(i) below, since after removal index i
            // points at the next row.
            intent.putExtra("number",callNumbers.get(i).getNumber());
            intent.setAction("com.obberia.ftrendpos.NewSelfOrderInfo");
            context.sendBroadcast(intent);

            callNumbers.remove(i);
            notifyDataSetChanged();


        }


    }

    /**
     * Runs on a new thread so the network call stays off the UI thread. Any exception is only
     * printed.
     */
    void sendWXMessage(final Diet diet){
        Thread webserviceThread;
        webserviceThread = new Thread() {
            @Override
            public void run() {
                // Only orders with a non-empty vip openid get a message; getVipOpenid must not
                // return null.
                if (!diet.getDietOrderInfo().getVipOpenid().equals("")){
                    // Needs setFragment to have been called and the fragment attached to an
                    // Activity when this thread runs.
                    BranchDB branchDB=new BranchDB(getFragment().getActivity());
                    Branch branch=(Branch) branchDB.selectAData(0);
                    String branchName="";
                    // With no stored branch the message goes out with an empty branch name.
                    if (branch!=null){
                        branchName=branch.getBranch_name();
                    }
                    String[] temValue={"取餐通知",branchName,diet.getDietOrderInfo().getOrderCode(),"自助点餐","为了保证出品新鲜美味，请您及时取餐"};
                    try {
                        String result=PosApi.sendWechat(diet.getDietOrderInfo().getVipOpenid(),"QCTZ",temValue,"");
                        Log.i("wxresult",""+result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        webserviceThread.start();
    }

    /**
     * Runs on its own thread and marks the order with status ORDERSTATUS_YIPAISONG using the
     * DietOrderInfo id. Failures are only printed, and the row is removed whether or not the
     * request succeeds.
     */
    void changeOrderStatus(final Diet diet){
        Thread webserviceThread;
        webserviceThread = new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("order_status", "ORDERSTATUS_YIPAISONG");
                map.put("dietOrderInfoId", "" + diet.getDietOrderInfo().getId());
                try {
                    String result = PosApi.changeOrderStatusByTelPOS(map);
                    Log.i("order_status",""+result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        webserviceThread.start();
    }

    /**
     * Receives the parsed number each time a row's call button is pressed.
     */
    public interface OnCallNumberListener{
        void callNumber(int number);
    }

}
