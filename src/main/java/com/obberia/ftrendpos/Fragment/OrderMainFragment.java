/*
 * Shows the takeout orders from the last ten days in a list. Beside it are the line items and
 * customer of the selected order, plus buttons that depend on the order's status and can move the
 * order along on the server, print it, or start cash settlement. Server calls run on new worker
 * threads, and each posts a code to the handler: 0 redraws the order list, 1 redraws the detail
 * pane, 2 refetches, and 3 and 4 relabel the takeout toggle. Workers and the main thread share
 * dietOrderInfos, dietOrderDetailInfos and nowSelectedOrderIndex; a worker builds each new list
 * and then assigns it to the field. The chain always runs in the same order: a fetch draws the
 * list, drawing the list starts the detail fetch, and that fetch's reply draws the detail pane and
 * sets the buttons again.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jaltevex.wtandroidjar.ComIO;
import cn.jaltevex.wtandroidjar.Printer;

import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
import com.obberia.ftrendpos.Adapt.OrderDetailListAdapter;
import com.obberia.ftrendpos.Adapt.OrderListAdapter;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

/**
 * Each onCreateView builds a new handler and starts a fetch, so the lists on screen always come
 * from the server, never from values kept in this object.
 */
public class OrderMainFragment extends Fragment  {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View myView;

    private ListView orderListView;

    List<DietOrderInfo> listOrder=new ArrayList<DietOrderInfo>();

    int cashingFinishOrderId=0;

    public int getCashingFinishOrderId() {
        return cashingFinishOrderId;
    }

    public void setCashingFinishOrderId(int cashingFinishOrderId) {
        this.cashingFinishOrderId = cashingFinishOrderId;
    }

    /**
     * Action buttons for the selected order. changeButton sets their text, visibility and click
     * listener from its status, so a click runs whichever listener the latest changeButton call
     * installed.
     */
    Button buttona,buttonb,buttond;

    TextView shishouyine=null;

    TextView zhaolin=null;

    PopupWindow menuWindow;

    /**
     * Orders from the latest fetch, newest allocation first. getOrderFromServer replaces the list
     * on a worker, and the handler narrows it during a search. The order adapter, the detail fetch
     * and every button listener index into it with nowSelectedOrderIndex.
     */
    List<DietOrderInfo> dietOrderInfos=new ArrayList<DietOrderInfo>();

    /**
     * Line items of the selected order, replaced whole by reloadInitOrderDetailList. The detail
     * pane, all printing and mainCash read whatever list is current, so they act on the order
     * whose details were fetched last.
     */
    List<DietOrderDetail> dietOrderDetailInfos=new ArrayList<DietOrderDetail>();

    /**
     * Position of the selected order in dietOrderInfos. It keeps its value across refetches and
     * goes back to 0 only after a search, or when a new list is shorter than it.
     */
    int nowSelectedOrderIndex;

    /**
     * Built in onCreateView, which runs on the main thread, so handleMessage runs there too and
     * may touch views. Workers only post message codes to it.
     */
    Handler handler;

    /**
     * Text field whose content, two characters or more, becomes searchOrderCode when the search
     * button is pressed.
     */
    EditText search_et;

    StringBuffer realInputStr=new StringBuffer();

    GridView paymentGridView;

    CashPaymentListAdapter cashPaymentListAdapter;

    List<Payment> paymentList=new ArrayList<Payment>();

    List<Voucher> voucherList;



    int nowSelectedPaymentIndex=0;

    int voucherMode=0;

    int nowEditIndex=0;

    private ArrayList<HashMap<String, String>> haveChooseListSer=
            new ArrayList<HashMap<String,String>>();

    /**
     * Substring used to filter the next fetched list. The search button sets it; message 0 uses it
     * and then clears it, so it filters exactly one fetch.
     */
    String searchOrderCode="";


    /**
     * Screen width minus 470 pixels, set by tableHeaderInit and given to each OrderListAdapter so
     * the rows line up with the header cells.
     */
    private int width=0;

    public OrderMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderMainFragment.
     */
    public static OrderMainFragment newInstance(String param1, String param2) {
        OrderMainFragment fragment = new OrderMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // setArguments stores the bundle with the fragment, so the values come back in onCreate
        // even when the system recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_ordercontent, container, false);
        // Kept so the handler, the click listeners and the reload methods can find views after
        // this method has returned.
        myView=view;
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {

                // Message 0 means a fetch finished. It applies a pending search, picks the order
                // whose buttons to show, and redraws the list, which also starts the detail fetch.
                if(msg.what==0){
                    if(dietOrderInfos.size()!=0) {
                        if (!searchOrderCode.equals("")) {
                            ArrayList<DietOrderInfo> infos = new ArrayList<DietOrderInfo>();
                            for (int i = 0; i < dietOrderInfos.size(); i++) {
                                // A plain substring match on the order code: searching 12 keeps
                                // codes 123 and 312 but drops 1-2.
                                if (dietOrderInfos.get(i).getOrderCode().indexOf(searchOrderCode) != -1) {
                                    infos.add(dietOrderInfos.get(i));
                                }
                            }

                            // From here until the next fetch, every index into dietOrderInfos
                            // counts positions in the filtered list, and that includes the button
                            // listeners.
                            dietOrderInfos = infos;

                            if (dietOrderInfos.size() != 0) {
                                // During a search, the selection and buttons follow the first match.
                                nowSelectedOrderIndex = 0;
                                changeButton(dietOrderInfos.get(0).getOrderStatus(), dietOrderInfos.get(0).getPayStatus());
                                reloadOrderList();
                            } else {
                                // When nothing matches, the detail list is rebound to the last
                                // details loaded, with no order attached, and the order's buttons
                                // are hidden, as there is no order for them. The order list itself
                                // is not redrawn.
                                buttona.setVisibility(View.INVISIBLE);
                                buttonb.setVisibility(View.INVISIBLE);
                                buttond.setVisibility(View.INVISIBLE);
                                ListView orderListDetailView = (ListView) myView.findViewById(R.id.orderdetaillist);
                                OrderDetailListAdapter adapter = new OrderDetailListAdapter(dietOrderDetailInfos, getActivity(), null);
                                adapter.notifyDataSetChanged();
                                orderListDetailView.deferNotifyDataSetChanged();
                                adapter.notifyDataSetChanged();
                                orderListDetailView.setAdapter(adapter);
                            }
                            // Cleared here, so the next refetch, whether from message 2 or from
                            // the takeout toggle, shows every order again.
                            searchOrderCode = "";
                        } else {
                            // Without a search, the buttons follow nowSelectedOrderIndex, which
                            // keeps its value across refreshes, unless the refetch has fewer
                            // orders than that, when the selection goes back to the first order.
                            if (nowSelectedOrderIndex >= dietOrderInfos.size()) {
                                // For example, an index of 4 kept from a list of 5 orders becomes
                                // 0 when the refetch returns 3.
                                nowSelectedOrderIndex = 0;
                            }
                            changeButton(dietOrderInfos.get(nowSelectedOrderIndex).getOrderStatus(), dietOrderInfos.get(nowSelectedOrderIndex).getPayStatus());
                            // reloadOrderList also starts the detail fetch, and its message 1 sets
                            // the buttons again for the same order through reloadDetailList.
                            reloadOrderList();
                        }
                    } else {
                        // A refetch with no orders leaves none for the buttons either, so they
                        // are hidden, as after a search that finds nothing.
                        buttona.setVisibility(View.INVISIBLE);
                        buttonb.setVisibility(View.INVISIBLE);
                        buttond.setVisibility(View.INVISIBLE);
                    }
                }else if(msg.what==1) {

                    // Message 1 means the detail fetch finished and dietOrderDetailInfos holds the
                    // selected order's line items.
                    reloadDetailList();
                }else if(msg.what==2){

                    try {
                        // Message 2 follows a successful status change on the server; the refetch
                        // makes the list and the buttons show the new status. getOrderFromServer
                        // only starts a thread, so this returns at once.
                        getOrderFromServer();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else if(msg.what==3) {
                    // Messages 3 and 4 relabel the toggle here, on the main thread, after
                    // switchTakeout changed the status on a worker; Android views must be changed
                    // on the main thread.
                    Button putOffTakeout=(Button)myView.findViewById(R.id.buttoncancel);
                    putOffTakeout.setText("已关闭");
                    // The raduisvaluehui background marks the closed state and raduisvalue the
                    // open one, matching initButton's choice at start-up.
                    putOffTakeout.setBackgroundResource(R.drawable.raduisvaluehui);



                }else if(msg.what==4){

                    Button putOffTakeout=(Button)myView.findViewById(R.id.buttoncancel);
                    putOffTakeout.setText("已开启");
                    putOffTakeout.setBackgroundResource(R.drawable.raduisvalue);

                }

            }
        };
        // Both calls run on the main thread before any fetch reply can be handled. The replies
        // come through the handler on this same thread after this method returns, and they read
        // the buttons and width set here.
        this.initButton();
        this.tableHeaderInit();
        this.getOrderFromServer();

        return view;
    }

    /**
     * Flips the branch's takeout state on a worker thread. A status of 1 becomes 2 through
     * takeoutDisenable and message 3; any other value becomes 1 through takeoutEnable and message
     * 4. The order list is then refetched. The toggle's label changes only through those messages.
     */
    void switchTakeout(){
        Thread webserviceThread = new Thread() {
            @Override
            public void run() {
                try {
                    // PosConfig is set from MyResManager's address, port and service before PosApi
                    // is called on this thread.
                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    // With no branch rows, this test is false and the else branch's get(0) throws
                    // IndexOutOfBoundsException. The catch then ends the thread, so the server,
                    // the stored row and the label all stay unchanged.
                    if(new CashierFunc(getActivity()).getBranchInfo().size()>0&&
                            new CashierFunc(getActivity()).getBranchInfo().get(0).getTakeout_status()==1){

                        Branch nowBranch=new CashierFunc(getActivity()).getBranchInfo().get(0);

                        nowBranch.setTakeout_status(2);

                        PosApi.takeoutDisenable();

                        // The branch row is saved after the server call. If the call throws, the
                        // stored status and the button label both keep their old state.
                        new CashierFunc(getActivity()).setBranch(nowBranch);

                        Message msg=new Message();
                        msg.what=3;
                        handler.sendMessage(msg);

                        // Calling this from the worker is fine: getOrderFromServer starts its own
                        // thread and only posts to the handler.
                        getOrderFromServer();

                    }else{

                        Branch nowBranch=new CashierFunc(getActivity()).getBranchInfo().get(0);

                        nowBranch.setTakeout_status(1);

                        PosApi.takeoutEnable();

                        new CashierFunc(getActivity()).setBranch(nowBranch);

                        Message msg=new Message();
                        msg.what=4;
                        handler.sendMessage(msg);

                        getOrderFromServer();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        };
        webserviceThread.start();
    }


    /**
     * Runs on the main thread from message 1. It binds the fetched line items and the selected
     * order to a new adapter, fills in the customer's name, phone, address and amount due, and
     * sets the buttons. nowSelectedOrderIndex must lie within dietOrderInfos; the detail fetch
     * checked this just before posting.
     */
    void reloadDetailList(){


        ListView orderListDetailView=(ListView)myView.findViewById(R.id.orderdetaillist);
        // The line item rows are drawn with no divider between them.
        orderListDetailView.setDivider(null);
        OrderDetailListAdapter adapter=new OrderDetailListAdapter(dietOrderDetailInfos,getActivity(),
                dietOrderInfos.get(nowSelectedOrderIndex));
        orderListDetailView.deferNotifyDataSetChanged();
        adapter.notifyDataSetChanged();
        orderListDetailView.setAdapter(adapter);
        TextView textViewname=(TextView)myView.findViewById(R.id.cusname);
        textViewname.setText("订餐人:"+dietOrderInfos.get(nowSelectedOrderIndex).getConsignee());
        TextView textViewPhone=(TextView)myView.findViewById(R.id.cusphone);
        textViewPhone.setText("电话:"+
                dietOrderInfos.get(nowSelectedOrderIndex).getMobilePhone());
        TextView textViewAddress=(TextView)myView.findViewById(R.id.cusaddress);
        textViewAddress.setText("地址:"+dietOrderInfos.get(nowSelectedOrderIndex).getVipAddressName());

        TextView yinshouMoney=(TextView)myView.findViewById(R.id.yinshoumoney);
        yinshouMoney.setText("应收:"+dietOrderInfos.get(nowSelectedOrderIndex).getReceivedAmount());

        // The buttons are set here as well as in message 0, because clicking another order changes
        // the selection without any message 0.
        changeButton(dietOrderInfos.get(nowSelectedOrderIndex).getOrderStatus(),
                dietOrderInfos.get(nowSelectedOrderIndex).getPayStatus());



    }

    /**
     * Fetches orders allocated in the last ten days on a worker thread, fills a new
     * dietOrderInfos, sorts them newest first and posts message 0. Any exception other than
     * JSONException ends the thread without posting, so the list on screen stays as it was. That
     * includes a ParseException from sortOrderList.
     */
    void getOrderFromServer(){

        // Start of the ten-day window. Calendar is lenient by default, so a negative day rolls
        // back into the previous year: on January 5, day 5 becomes -5, which resolves to December
        // 26 of the year before, at the current time of day.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_YEAR) - 10;
        c.set(Calendar.DAY_OF_YEAR, day);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String startDate= sdf.format(c.getTime());
        // The window ends at the moment of this call, so orders allocated later appear only in a
        // later fetch.
        final String endDate=sdf.format(new Date());

        Thread webserviceThread = new Thread() {
            @Override
            public void run() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("startDate",startDate);
                map.put("endDate",endDate);
                // Only page 1 with 100 rows is requested, so sorting and searching both work on
                // that page alone.
                map.put("page","1");
                map.put("rows","100");

                try {

                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    // The client logs in again before every fetch with the stored POS code,
                    // password, tenant and branch. If login throws, the outer catch ends the
                    // thread and posts nothing.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                            new CashierFunc(getActivity()).getPassword(),
                            new CashierFunc(getActivity()).getTenant(),
                            new CashierFunc(getActivity()).getBranch());
                    String result =PosApi.listOrderInfoByTelPOS(map);
                    Log.i("resultsu",result);
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        Log.i("resultsu","1");
                        if (json != null) {
                            //获取key为jsonMap 的json 对象

                            JSONObject json1 = (JSONObject) json.get("jsonMap");
                            if (json1 != null) {

                                JSONArray rowArray=json1.getJSONArray("rows");

                                // A new list is filled on this worker thread and put in place
                                // whole, so the screen never reads one that is still filling.
                                List<DietOrderInfo> infos = new ArrayList<DietOrderInfo>();

                                for(int i=0;i<rowArray.length();i++){


                                    Gson gson = new Gson();
                                    String row=rowArray.get(i).toString();

                                    Log.i("row",""+row);

                                    // Gson builds each DietOrderInfo from one row's JSON text. The
                                    // allocation date string set here is what sortOrderList parses
                                    // later.
                                    DietOrderInfo info=gson.fromJson(rowArray.get(i).toString(),DietOrderInfo.class);

                                    infos.add(info);

                                }

                                dietOrderInfos = infos;
                                // Sorting runs on the worker before message 0 is posted, so the
                                // handler only ever sees the list in sorted order.
                                sortOrderList();


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Also reached after a JSONException, in which case the handler redraws the
                    // list that dietOrderInfos already held.
                    Message msg=new Message();
                    msg.what=0;

                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        };
        webserviceThread.start();


    }

    /**
     * Sorts dietOrderInfos in place, newest allocation date first, by selection sort. For each
     * position i it scans from the end back to i+1 and takes a new pick only on a strictly later
     * time, then swaps the pick into i. Trace with 10:00, 12:00, 11:00: i=0 picks 12:00, giving
     * 12:00, 10:00, 11:00; i=1 picks 11:00, giving 12:00, 11:00, 10:00. Among equal times after i,
     * the one nearest the end wins. Each comparison parses two dates, so 100 rows mean 4950
     * comparisons.
     */
    void sortOrderList() throws ParseException {


        // 按分配时间从新到旧排序（选择排序）

        int size = dietOrderInfos.size();

        // One formatter serves the whole sort, on the one worker thread that calls it. Its pattern
        // must match the start of each allocation date string, or parse throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (int i = 0; i < size; i++) {
            int k = i;
            // 在i之后的元素中找出时间最晚的下标k
            for (int j = size - 1; j > i; j--) {

                if (sdf.parse(dietOrderInfos.get(j).getAllocationDate()).getTime()>sdf.parse(dietOrderInfos.get(k).getAllocationDate()).getTime()) {

                    k = j;
                }
            }
            // 将时间最晚的订单交换到位置i
            DietOrderInfo temp= dietOrderInfos.get(i);
            dietOrderInfos.set(i,dietOrderInfos.get(k));
            // When k is still i, this writes the same element back and the list does not change.
            dietOrderInfos.set(k,temp);

        }

    }

    /**
     * Shows the actions that fit an order's status and pay status, first making all three buttons
     * opaque and visible. Status 9 hides all three. Status 1 offers 确认 and 拒绝. Status 2 offers 送餐
     * and 拒绝, plus 结算 while cashStatus is 0. Status 3 offers 打印, plus 结算 when cashStatus is 0 or
     * 完成 otherwise. Status 4 offers only 打印. Any other status leaves all three visible, with
     * whatever text and listener an earlier call set. Each setOnClickListener replaces the
     * button's previous listener.
     */
    void changeButton(int orderStatus,int cashStatus){
        buttona.setAlpha(1.0f);
        buttonb.setAlpha(1.0f);
        buttond.setAlpha(1.0f);

        buttona.setVisibility(View.VISIBLE);
        buttonb.setVisibility(View.VISIBLE);
        buttond.setVisibility(View.VISIBLE);

        switch (orderStatus){
            case 9:
                buttona.setVisibility(View.INVISIBLE);
                buttonb.setVisibility(View.INVISIBLE);
                buttond.setVisibility(View.INVISIBLE);
                break;

            case 1:
                buttona.setVisibility(View.INVISIBLE);
                buttonb.setVisibility(View.VISIBLE);
                buttonb.setText("确认");
                // 确认 sends the status change on a worker. Without waiting for it, the main thread
                // then prints the order on every local, network and serial printer enabled for
                // this.
                buttonb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Thread webserviceThread = new Thread() {
                            @Override
                            public void run() {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_status","ORDERSTATUS_YIJIEDAN");
                                // The order id is read when the worker runs, from dietOrderInfos
                                // as it is at that moment.
                                map.put("dietOrderInfoId",dietOrderInfos.get(nowSelectedOrderIndex).getId()+"");
                                try {

                                    // Message 2 goes out only if this call returns; if it throws,
                                    // the list stays as it was.
                                    PosApi.changeOrderStatusByTelPOS(map);
                                    Message message=new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        };
                        webserviceThread.start();



                        //手机打印
                        LocalPrinterSetting localPringSet =new CashierFunc(getActivity()).selectLocalPrintSettring();

                        // Local printing makes getOutNum copies. Paper type 1 uses the 80 layout;
                        // otherwise the 57 layout is used, but only on the rk3188 and C960F
                        // models, and any other model prints nothing. getOutState is compared as a
                        // String and must not be null.
                        if (localPringSet.getOutState().equals("true")) {
                            for (int i = 0; i < localPringSet.getOutNum(); i++) {


                                if (localPringSet.getPaperType() == 1) {

                                    PrinterFunc.waiMaiChudDadan80(dietOrderDetailInfos,
                                            dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                } else {
                                    if (MyResManager.getInstance().model.equals("rk3188")) {
                                        PrinterFunc.localWaiMaiChudDadan57(dietOrderDetailInfos,
                                                dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                    } else if (MyResManager.getInstance().model.equals("C960F")) {
                                        PrinterFunc.lklWaiMaiChudDadan57(dietOrderDetailInfos,
                                                dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                    }
                                }
                            }
                        }
                        //手机打印

                        //网络打印
                        List<WebPrinterSetting> webPrinterList=
                                new WebPrinterSettingDB(getActivity()).selectAllListData();

                        // The hosts are collected first, so hostList[j] always belongs to
                        // webPrinterList.get(j) in the loop below.
                        String[] hostList=new String[webPrinterList.size()];

                        for(int i=0;i<webPrinterList.size();i++){
                            hostList[i]=webPrinterList.get(i).getHost();
                        }

                        for(int j=0;j<webPrinterList.size();j++){

                            String useOutSale=webPrinterList.get(j).getUseOutSale();
                            String useInSale=webPrinterList.get(j).getUseInSale();
                            String useBillPrint=webPrinterList.get(j).getUseBillPrint();
                            String useGetGoods=webPrinterList.get(j).getUseGetGoods();
                            String useChangeWaiter=webPrinterList.get(j).getUseChangeWaiter();




                                // A network printer prints only when both isUse and useOutSale are
                                // the string true. Paper type "1" picks the 80 layout and any
                                // other value the 57 layout, for getOutNum copies.
                                if (webPrinterList.get(j).getIsUse().equals("true")) {
                                    if (useOutSale.equals("true")) {

                                        if (webPrinterList.get(j).getPaperType().equals("1")) {
                                            for (int i = 0; i < webPrinterList.get(j).getOutNum(); i++) {

                                                PrinterFunc.webWaiMaiChudDadan80(dietOrderDetailInfos,
                                                        dietOrderInfos.get(nowSelectedOrderIndex),
                                                        hostList[j], getActivity());
                                            }
                                        } else {
                                            for (int i = 0; i < webPrinterList.get(j).getOutNum(); i++) {
                                                PrinterFunc.webWaiMaiChudDadan57(dietOrderDetailInfos,
                                                        dietOrderInfos.get(nowSelectedOrderIndex),
                                                        hostList[j], getActivity());
                                            }
                                        }
                                    }
                                }

                        }




                        //串口打印
                        List<SerialPortPrintTable> serialPortPrintTables =
                                (List) new SerialPortPrintDB(getActivity()).selectAllData();

                        // The device path and baud rate come from this activity's private
                        // preferences, not from the table rows, with defaults used when nothing is
                        // stored.
                        SharedPreferences mSharedPreferences = getActivity().getPreferences(Activity.MODE_PRIVATE);

                        String devicePath, baudrate;

                        int x = 0;

                        try {
                            for (x = 0; x < serialPortPrintTables.size(); x++) {

                                Log.e("comList.length1212121","COM");

                                if (serialPortPrintTables.get(x).getIsUse().equals("true")) {

                                    for (int k = 0; k < serialPortPrintTables.get(x).getOutNum(); k++) {


                                        devicePath = mSharedPreferences.getString("devicePath", "/dev/ttySAC0");
                                        baudrate = mSharedPreferences.getString("baudrate", "BAUD_9600");
                                        // valueOf throws IllegalArgumentException for a stored
                                        // name that is not a Baudrate constant. The catch around
                                        // the whole loop then stops serial printing for every
                                        // remaining row.
                                        ComIO.Baudrate baudrate2 = ComIO.Baudrate.valueOf(baudrate);
                                        Printer printer = new Printer(devicePath, baudrate2);

                                        ComIO comio = new ComIO(devicePath);

                                        ComIO.Param param = comio.new Param();
                                        param.baudrate = baudrate2;
                                        new ComIO(devicePath).setSerialBaudrate(param.baudrate);
                                        // The row's own host and line settings go to PrinterFunc.
                                        // Paper type "1" picks the 80 layout and any other value
                                        // the 57 layout.
                                        if (serialPortPrintTables.get(x).getPaperType().equals("1")) {
                                            PrinterFunc.serialWaiMaiChudDadan80(serialPortPrintTables.get(x).getHost(),
                                                    serialPortPrintTables.get(x).getBaudrate(),
                                                    serialPortPrintTables.get(x).getDatabit(),
                                                    serialPortPrintTables.get(x).getParity(),
                                                    serialPortPrintTables.get(x).getStopbit(),
                                                    serialPortPrintTables.get(x).getFlowbit(), dietOrderDetailInfos,
                                                    dietOrderInfos.get(nowSelectedOrderIndex),
                                                    getActivity());
                                        } else {
                                            PrinterFunc.serialWaiMaiChudDadan57(serialPortPrintTables.get(x).getHost(),
                                                    serialPortPrintTables.get(x).getBaudrate(),
                                                    serialPortPrintTables.get(x).getDatabit(),
                                                    serialPortPrintTables.get(x).getParity(),
                                                    serialPortPrintTables.get(x).getStopbit(),
                                                    serialPortPrintTables.get(x).getFlowbit(), dietOrderDetailInfos,
                                                    dietOrderInfos.get(nowSelectedOrderIndex),
                                                    getActivity());
                                        }
                                    }
                                }
                            }
                        }catch(Exception e){

                            // A failure here does not undo the status change already started on
                            // the worker, nor the local and network copies already printed.
                            e.printStackTrace();

                        }
                        //串口打印
                    }
                });

                // 拒绝 sends ORDERSTATUS_REFUSED and prints nothing; on success, message 2 refetches
                // the list.
                buttond.setText("拒绝");
                buttond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Thread webserviceThread = new Thread() {
                            @Override
                            public void run() {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_status","ORDERSTATUS_REFUSED");
                                map.put("dietOrderInfoId",dietOrderInfos.get(nowSelectedOrderIndex).getId()+"");
                                try {

                                    PosApi.changeOrderStatusByTelPOS(map);
                                    Message message=new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        };
                        webserviceThread.start();
                    }
                });
                break;
            case 2:

                buttona.setVisibility(View.VISIBLE);
                // 送餐 sends the status change and then prints getBillPrint copies of the bill on
                // the local printer only, choosing paper and model as in the 确认 case. Print errors
                // are caught and logged.
                buttona.setText("送餐");
                buttona.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Thread webserviceThread = new Thread() {
                            @Override
                            public void run() {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_status","ORDERSTATUS_PAISONGZHONG");
                                map.put("dietOrderInfoId",dietOrderInfos.get(nowSelectedOrderIndex).getId()+"");
                                try {

                                    PosApi.changeOrderStatusByTelPOS(map);
                                    Message message=new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        };
                        webserviceThread.start();

                        //手机打印
                        LocalPrinterSetting localPringSet =new CashierFunc(getActivity()).selectLocalPrintSettring();

                        try {
                            if (localPringSet.getOutState().equals("true")) {
                                for (int i = 0; i < localPringSet.getBillPrint(); i++) {


                                    if (localPringSet.getPaperType() == 1) {

                                        PrinterFunc.waiMaidan80(dietOrderDetailInfos,
                                                dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                    } else {
                                        if (MyResManager.getInstance().model.equals("rk3188")) {
                                            PrinterFunc.localwaiMaidan57(dietOrderDetailInfos,
                                                    dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                        } else if (MyResManager.getInstance().model.equals("C960F")) {
                                            PrinterFunc.lklwaiMaidan57(dietOrderDetailInfos,
                                                    dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //手机打印
                    }
                });

                // 结算 is offered only while the pay status is 0. It hands the order to mainCash.
                if(cashStatus==0){
                    buttonb.setVisibility(View.VISIBLE);
                    buttonb.setText("结算");
                    buttonb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mainCash(1);

                        }
                    });
                }else{
                    buttonb.setVisibility(View.INVISIBLE);
                }

                buttond.setText("拒绝");
                buttond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Thread webserviceThread = new Thread() {
                            @Override
                            public void run() {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_status","ORDERSTATUS_REFUSED");
                                map.put("dietOrderInfoId",dietOrderInfos.get(nowSelectedOrderIndex).getId()+"");
                                try {

                                    PosApi.changeOrderStatusByTelPOS(map);
                                    Message message=new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        };
                        webserviceThread.start();
                    }
                });

                break;
            case 3:


                // Same payment rule as in status 2: 结算 shows only while cashStatus is 0.
                if(cashStatus==0){
                    buttonb.setVisibility(View.VISIBLE);
                    buttonb.setText("结算");
                    buttonb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mainCash(2);
                        }
                    });
                }else{
                    buttonb.setVisibility(View.INVISIBLE);
                }
                buttond.setVisibility(View.VISIBLE);
                // 打印 only prints local bill copies and sends no status change, so no refetch
                // follows.
                buttond.setText("打印");
                buttond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //手机打印
                        LocalPrinterSetting localPringSet =new CashierFunc(getActivity()).selectLocalPrintSettring();

                        try {
                            if (localPringSet.getOutState().equals("true")) {
                                for (int i = 0; i < localPringSet.getBillPrint(); i++) {


                                    if (localPringSet.getPaperType() == 1) {

                                        PrinterFunc.waiMaidan80(dietOrderDetailInfos, dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                    } else {
                                        if(MyResManager.getInstance().model.equals("rk3188")){
                                            PrinterFunc.localwaiMaidan57(dietOrderDetailInfos, dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                        }else if(MyResManager.getInstance().model.equals("C960F")){
                                            PrinterFunc.lklwaiMaidan57(dietOrderDetailInfos, dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                        }
                                    }
                                }
                            }


                            //手机打印
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // 完成 appears only once the order is paid, so from this case an unpaid order never
                // reaches ORDERSTATUS_YIPAISONG.
                if(cashStatus==0){
                    buttona.setVisibility(View.INVISIBLE);
                }else{
                    buttona.setVisibility(View.VISIBLE);
                    buttona.setText("完成");
                    buttona.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Thread webserviceThread = new Thread() {
                                @Override
                                public void run() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("order_status","ORDERSTATUS_YIPAISONG");
                                    map.put("dietOrderInfoId",dietOrderInfos.get(nowSelectedOrderIndex).getId()+"");
                                    try {

                                        PosApi.changeOrderStatusByTelPOS(map);
                                        Message message=new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            };
                            webserviceThread.start();

                        }
                    });

                }
                break;

            case 4:
                // Status 4 leaves reprinting as the only action.
                buttona.setVisibility(View.INVISIBLE);
                buttonb.setVisibility(View.INVISIBLE);
                buttond.setText("打印");
                buttond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //手机打印
                        LocalPrinterSetting localPringSet =new CashierFunc(getActivity()).selectLocalPrintSettring();

                        try{
                            if (localPringSet.getOutState().equals("true")) {
                                for (int i = 0; i < localPringSet.getBillPrint(); i++) {
                                    if (localPringSet.getPaperType() == 1) {
                                        PrinterFunc.waiMaidan80(dietOrderDetailInfos, dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                    } else {
                                        if(MyResManager.getInstance().model.equals("rk3188")){
                                            PrinterFunc.localwaiMaidan57(dietOrderDetailInfos, dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                        }else if(MyResManager.getInstance().model.equals("C960F")){
                                            PrinterFunc.lklwaiMaidan57(dietOrderDetailInfos, dietOrderInfos.get(nowSelectedOrderIndex), getActivity());
                                        }
                                    }
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //手机打印

                    }
                });

                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Finds the three action buttons and wires up the search button and the takeout toggle. The
     * toggle's label comes from the first stored branch row: status 2 shows 已关闭 and any other
     * status shows 已开启. With no rows, the layout's own label stays.
     */
    void initButton(){

        buttona=(Button)myView.findViewById(R.id.buttona);
        buttonb=(Button)myView.findViewById(R.id.buttonb);
        buttond=(Button)myView.findViewById(R.id.buttond);
        search_et = (EditText)myView.findViewById(R.id.search_et);
        Button search = (Button)myView.findViewById(R.id.btn_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least two characters are needed; an empty field or a single character only
                // shows a toast and fetches nothing.
                if(search_et.getText().toString().length()>1){
                    searchOrderCode = search_et.getText().toString();
                    // A search refetches from the server instead of filtering the list on screen;
                    // message 0 then applies the filter to the fresh list.
                    getOrderFromServer();
                }else{

                    Toast.makeText(getActivity(), "请输入内容搜索", Toast.LENGTH_LONG).show();
                }
            }
        });


        Button putOffTakeout=(Button)myView.findViewById(R.id.buttoncancel);
        List<Branch> branch =new CashierFunc(getActivity()).getBranchInfo();
        if(branch.size()>0) {
            if (branch.get(0).getTakeout_status() == 2) {
                putOffTakeout.setText("已关闭");
                putOffTakeout.setBackgroundResource(R.drawable.raduisvaluehui);

            }else{
                putOffTakeout.setText("已开启");
                putOffTakeout.setBackgroundResource(R.drawable.raduisvalue);
            }
        }


        putOffTakeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        // In run mode 2 the toggle only shows a toast and never calls
                        // switchTakeout.
                        if(MyResManager.getInstance().runMode==2){

                            Toast.makeText(getActivity(),"演示模式不可用",Toast.LENGTH_SHORT).show();

                        }else{
                            switchTakeout();
                        }





            }
        });





    }



    /**
     * Runs on the main thread, from message 0. It hides the hint text, binds dietOrderInfos to a
     * new adapter with the column width and selected index, starts the detail fetch for the
     * selected order, and sets the row click listener.
     */
    void reloadOrderList(){

        orderListView = (ListView) myView.findViewById(R.id.orderlist);

        TextView hint=(TextView)myView.findViewById(R.id.hinttext);
        hint.setVisibility(View.INVISIBLE);
        // A new adapter is made each time because every fetch assigns a new list object to
        // dietOrderInfos instead of changing the old one.
        OrderListAdapter adapter=new OrderListAdapter(dietOrderInfos,getActivity());
        adapter.notifyDataSetChanged();
        adapter.setDeviceWidth(width);
        adapter.setNowSelectedindex(nowSelectedOrderIndex);
        orderListView.deferNotifyDataSetChanged();
        orderListView.setAdapter(adapter);

        try {
            // reloadInitOrderDetailList only starts a thread, so this catch sees nothing that
            // happens during the fetch itself.
            reloadInitOrderDetailList();
        }catch (Exception e){
            e.printStackTrace();
        }


        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A click only changes the selection and redraws. The customer fields and buttons
                // change when the detail fetch posts message 1, so until then they still show the
                // previous order.
                nowSelectedOrderIndex=i;

                try{

                    TextView hint=(TextView)myView.findViewById(R.id.hinttext);

                    hint.setVisibility(View.INVISIBLE);

                    // The adapter is rebuilt so that it receives the new selected index.
                    OrderListAdapter adapter=new OrderListAdapter(dietOrderInfos,getActivity());
                    adapter.notifyDataSetChanged();
                    adapter.setDeviceWidth(width); //宽度
                    adapter.setNowSelectedindex(nowSelectedOrderIndex);
                    orderListView.deferNotifyDataSetChanged();
                    orderListView.setAdapter(adapter);

                    reloadInitOrderDetailList();


                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });


    }


    /**
     * Fetches line items for the selected order on a worker thread and posts message 1. The bounds
     * check runs on the worker, against the list as it is at that time. Each row needs goodsName,
     * taste, goodsId, price, quantity, totalPrice and size. A missing key or unparsable number
     * stops the loop, keeps the rows in place, and sends no message 1.
     */
    void reloadInitOrderDetailList() throws Exception{


        Thread webserviceThread = new Thread() {
            @Override
            public void run() {

                if(nowSelectedOrderIndex<dietOrderInfos.size()) {
                    DietOrderInfo orderInfo = dietOrderInfos.get(nowSelectedOrderIndex);

                    if (orderInfo != null) {

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("dietOrderInfoId", orderInfo.getId() + "");

                        try {

                            String result = PosApi.showOrderDetailByTelPOS(map);

                            JSONObject json = new JSONObject(result);
                            Log.i("resultsu","1");
                            if (json != null) {
                                Log.i("resultsu","2");
                                //获取key为object 的json 对象

                                JSONObject json1 = (JSONObject) json.get("object");
                                if (json1 != null) {

                                    JSONArray rowArray=json1.getJSONArray("dietOrderDetailShowVoList");

                                    // A new list, put in place whole, so the adapter on screen
                                    // and mainCash never read one that is still filling.
                                    List<DietOrderDetail> details = new ArrayList<DietOrderDetail>();

                                    for(int i=0;i<rowArray.length();i++){


                                        Gson gson = new Gson();
                                        String row=rowArray.get(i).toString();

                                        Log.i("row",""+row);

                                        // Each row is copied field by field: taste becomes the
                                        // taste name, size the size name, and price fills both the
                                        // sale price and the actual sale price. That way
                                        // mainCash's total and the item prices come from the same
                                        // number.
                                        JSONObject object=(JSONObject)rowArray.get(i);
                                        DietOrderDetail info=new DietOrderDetail();
                                        info.setGoodsName(object.get("goodsName").toString());
                                        info.setTasteName(object.get("taste").toString());
                                        info.setGoodsId(Integer.parseInt(object.get("goodsId").toString()));
                                        info.setSalePrice(Float.parseFloat(object.get("price").toString()));
                                        info.setSalePriceActual(Float.parseFloat(object.get("price").toString()));
                                        info.setQuantity(Float.parseFloat(object.get("quantity").toString()));
                                        info.setTotalAmount(Float.parseFloat(object.get("totalPrice").toString()));
                                        info.setSizeName(object.get("size").toString());

                                        details.add(info);

                                    }
                                    dietOrderDetailInfos = details;
                                }
                            }

                            Message msg=new Message();
                            msg.what=1;

                            handler.sendMessage(msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }


            }
        };
        webserviceThread.start();


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onButtonPressed(Uri uri) {

    }

    /**
     * Loads the selected order into the shared cashing message and opens the cash screen. The
     * total is the sum of sale price times quantity: rows of 12.5 × 2 and 8 × 1 give 33, which is
     * set as both the real price and the total price. Each line becomes a HaveChooseItem for the
     * goods looked up with getGoodsByGoodsCode from its goods id, carrying its quantity, its taste
     * name as the spec description and its actual sale price.
     */
    void mainCash(int orderStatus){

        final CashierFunc cashierFunc=new CashierFunc(getActivity());

        float totalAmount=0;

        for(int i=0;i<dietOrderDetailInfos.size();i++){

            float price=dietOrderDetailInfos.get(i).getSalePrice();

            totalAmount=totalAmount+price*dietOrderDetailInfos.get(i).getQuantity();

        }


        MyResManager.getInstance().theCashingMessage.realPrice=totalAmount;
        MyResManager.getInstance().theCashingMessage.totalPrice=totalAmount;

        ArrayList<HaveChooseItem> itemLis1=new ArrayList<HaveChooseItem>();

        for(int i=0;i<dietOrderDetailInfos.size();i++){

            HaveChooseItem item=new HaveChooseItem(new CashierFunc(getActivity()).getGoodsByGoodsCode
                    (dietOrderDetailInfos.get(i).getGoodsId()),0);
            item.amount=dietOrderDetailInfos.get(i).getQuantity();

            GoodsSpec gs=new GoodsSpec();

            // getTasteName must not be null here, because length is called on it.
            gs.setGoods_spec_description(dietOrderDetailInfos.get(i).getTasteName().length()>0?
                    dietOrderDetailInfos.get(i).getTasteName():"");

            item.tasteSpec=gs;

            itemLis1.add(item);

            // The item is already in the list; since the list holds this same object, setting the
            // price after the add still shows up there.
            item.realPrice=dietOrderDetailInfos.get(i).getSalePriceActual();


        }

        MyResManager.getInstance().theCashingMessage.
                haveChooseItems=itemLis1;







        MyResManager.getInstance().theCashingMessage.billType=1;
        // The order id goes with the cashing message, so cashFinish() can later mark this order
        // paid.
        MyResManager.getInstance().theCashingMessage.orderId=dietOrderInfos.get(nowSelectedOrderIndex).getId();
        // replace removes whatever fragment the container holds. commit only schedules the change,
        // so the swap happens after this method returns.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.id_fragment_cashmain,
                new CashContentFragment()).commit();

        Intent intent=new Intent();
        intent.putExtra("TYPE",1);
        intent.setAction("android.intent.action.CashMain");
        // Sent to every receiver registered for the CashMain action, with 1 in the TYPE extra.
        getActivity().sendBroadcast(intent);


    }

    /**
     * Marks the given order paid on the server. The id is taken when called, so the caller may
     * replace theCashingMessage right after.
     */
    public void cashFinish(final int orderId){
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("dietOrderInfoId",""+orderId);
                map.put("order_status","PAYSTATUS_YES");
                try {
                    String result = PosApi.changePayStatusByTelPOS(map);
                    Log.i("result111",""+result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Marks the order in theCashingMessage as paid on the server. The id is read when the worker
     * runs, so theCashingMessage must still hold it then; the overload above takes the id at call
     * time instead. Neither version posts a message, so the pay status on screen changes at the
     * next fetch.
     */
    public void cashFinish(){

        Thread webserviceThread = new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("dietOrderInfoId",""+MyResManager.getInstance().theCashingMessage.orderId);
                map.put("order_status","PAYSTATUS_YES");

                try {

                    String result = PosApi.changePayStatusByTelPOS(map);
                    Log.i("result111",""+result);


                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        };
        webserviceThread.start();

    }


    /**
     * Sizes the five header columns as fixed fractions of the screen width minus 470 pixels. The
     * same width goes to every order list adapter, whose rows take the same fractions (15, 7, 15, 8 and
     * 8 fifty-fifths). On a 1280-pixel screen, width is 810, giving columns of 220, 103, 220, 117 and
     * 117 pixels, about 96% of it. A screen narrower than 470
     * pixels yields a negative width.
     */
    void tableHeaderInit(){

        TextView itemCode=(TextView)myView.findViewById(R.id.textView21);
        TextView itemFrom=(TextView)myView.findViewById(R.id.textView22);
        TextView itemTime=(TextView)myView.findViewById(R.id.textView23);
        TextView itemCashState=(TextView)myView.findViewById(R.id.textView25);
        TextView itemOrderState=(TextView)myView.findViewById(R.id.textView27);

        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the whole default display, not from the fragment's container.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        width=dm.widthPixels-470;
        float per;

        ViewGroup.LayoutParams params = itemCode.getLayoutParams();

        // 0.27272727 is 15/55; the From column uses 7/55 and both status columns use 8/55, leaving
        // 2/55 of width unassigned.
        per=0.27272727f;
        float  perwidth=width*per;

        params.width= (int) perwidth;
        itemCode.setLayoutParams(params);

        params = itemFrom.getLayoutParams();

        per=0.12727273f;

        params.width=(int)(width*per);
        itemFrom.setLayoutParams(params);

        params = itemTime.getLayoutParams();

        per=0.27272727f;

        params.width=(int)(width*per);
        itemTime.setLayoutParams(params);

        params = itemCashState.getLayoutParams();

        per=0.14545454f;

        params.width=(int)(width*per);;
        itemCashState.setLayoutParams(params);

        params = itemOrderState.getLayoutParams();

        per=0.14545454f;

        params.width=(int)(width*per);
        itemOrderState.setLayoutParams(params);

    }


}
