/*
 * Shows the branch's tables for the cashier: a horizontal row of area cells above a grid of
 * tables, with three filter buttons that also show counts of all, opened and unopened tables. Data
 * comes from CashierFunc, and each refresh replaces branchTableList and builds a new
 * BranchTableAdapter over it, so a table tap indexes the same list the grid displays. A broadcast
 * receiver changes a table's status by code, then reloads the grid and counts. A TimeThread posts
 * message 100 to a main-thread Handler once a minute to redraw the current filter. Tapping a table
 * or the out-sale button stacks a new fragment over this one, and onDestroy unregisters the
 * receiver and stops the thread.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obberia.ftrendpos.Adapt.BranchAreaAdapter;
import com.obberia.ftrendpos.Adapt.BranchTableAdapter;
import com.obberia.ftrendpos.Entity.BranchArea;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

public class BranchTableListFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button   btn_out_sale,btn_all_table,btn_yikai_table,btn_weikai_table;
    /**
     * Filter indicators: view1 belongs to btn_all_table and table_staus 0, view3 to
     * btn_weikai_table and table_staus 1, view2 to btn_yikai_table and table_staus 2; the chosen
     * button is drawn orange and the other two black.
     */
    View mView,view1,view2,view3;
    UpdateTableDateReceiver updateTableDateReceiver;
    CashierFunc cashierFunc;
    /*获取数据*/
    List<BranchArea> branchAreaList = new ArrayList<BranchArea>();
    List<CashierShowKind> areaShowKinds = new ArrayList<CashierShowKind>();// 区域显示大类
    /**
     * The list the current table adapter was built over; the table click handler indexes it by
     * grid position, so every path that sets a new adapter reassigns this field together with it.
     */
    List<BranchTable>branchTableList=new ArrayList<>();
    GridView area_grid,table_grid;
    BranchAreaAdapter branchAreaAdapter;
    BranchTableAdapter branchTableAdapter;
    TimeThread timeThread;
    int   table_staus = 0;//0全部，1未开，2已开
    /**
     * Area id passed to getBranchTableByAreaID; it stays 0, the synthetic all-area entry, until an
     * area cell is tapped, and it survives rebuilds of the area grid.
     */
    int areaID;
    Handler mHandler;
    /**
     * Table code from the latest broadcast with is_bill >= 0; a -1 broadcast leaves the previous
     * code in place.
     */
    String  receiver_code;
    long receiver_time;
    int receiver_num;
    float  receiver_money;

    public BranchTableListFragment() {
        // Required empty public constructor
    }

    /**
     * Handles the BranchTable.SaleDate.Start.RECEIVER broadcast: is_bill 0 gives the coded table
     * status 1 and makes sure the minute timer runs, is_bill 1 sets status 0 only once no show
     * data is left for that code, and -1 rebuilds the area grid. Every case ends by reloading the
     * table grid for areaID and the three counts.
     */
    public  class UpdateTableDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getInt yields 0 when the key is absent, so a broadcast without is_bill takes
            // the status-1 path.
            int is_bill = intent.getExtras().getInt("is_bill");
            Log.e("is_bill", is_bill + ":dddd");
            if (is_bill >= 0) {
                receiver_code = intent.getStringExtra("table_receive_code");
            }
            if (is_bill == 0) {//接收修改台位状态
                cashierFunc.updateTableStatusByCode(1, receiver_code);
                // The loop in TimeThread exits only when onDestroy interrupts it, after this
                // receiver is unregistered, so once started isAlive stays true here and start(),
                // which may run only once per Thread object, is not called again.
                if (!timeThread.isAlive()) {
                    timeThread.start();//启动线程
                }
            } else if (is_bill == 1) {
                List<BranchTableShowData> tableShowDataList = new ArrayList<BranchTableShowData>();
                // Example: a broadcast with is_bill 1 and code "A1" that finds an empty list
                // returns A1 to status 0; a non-empty list leaves A1's status unchanged.
                tableShowDataList = cashierFunc.getTableShowDataByCode(receiver_code);
                if (tableShowDataList.size() <= 0) {
                    cashierFunc.updateTableStatusByCode(0, receiver_code);//接收修改台位状态
                }
            }
            if (is_bill == -1) {
                // initAreaGridView loads area 0 into the table grid, but the changeTableGridView
                // call that follows reloads it with the kept areaID, so the grid ends on the area
                // last tapped.
                initAreaGridView();
            }
            changeTableGridView();
            changeTableStatusNumber();
        }

    }
    /**
     * 每分钟刷新台位显示的线程
     */
    public class  TimeThread extends  Thread{

        /**
         * Posts one message at once and then one every 60000 ms. An interrupt that lands outside
         * sleep still sets the flag, so the next sleep throws immediately and the loop ends either
         * way.
         */
        @Override
        public void run() {
            while (true){
                try {
                    Log.e("Time","TimeThread-------");
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

        }
    }

    /**
     * Stores the two strings in the arguments bundle under the param1 and param2 keys.
     */
    public static BranchTableListFragment newInstance(String param1, String param2) {
        BranchTableListFragment fragment = new BranchTableListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView=inflater.inflate(R.layout.fragment_branch_table_list, container, false);
        // onTouch returns true, so touches that no child consumes stop at this root instead of
        // reaching views behind it in the container.
        mView.setOnTouchListener(this);
        // cashierFunc, timeThread and mHandler must exist before initData runs, since initData
        // queries data, registers the receiver and may start the thread.
        cashierFunc=new CashierFunc(getActivity());
        timeThread=new TimeThread();
        // Created on the main thread during onCreateView, so the no-argument Handler binds to the
        // main looper and handleMessage may touch views even though its messages come from
        // TimeThread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 100: //时间刷新
                        Log.e("Time","时间刷新");
                        // The thread keeps posting until onDestroy interrupts it; once the
                        // fragment is detached, getResources would throw, so the redraw is
                        // skipped.
                        if (getActivity()!=null&&isAdded()){
                        // Replays the same view and colour changes as onClick for the stored
                        // filter, then re-reads the tables so the grid is rebuilt from fresh data
                        // each minute.
                        if (table_staus == 0) {
                            view1.setVisibility(View.VISIBLE);
                            view2.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);
                            btn_all_table.setTextColor(getResources().getColor(R.color.orange_1));
                            btn_weikai_table.setTextColor(getResources().getColor(R.color.black));
                            btn_yikai_table.setTextColor(getResources().getColor(R.color.black));
                            changeTableGridView();

                        } else if (table_staus == 1) {

                            view3.setVisibility(View.VISIBLE);
                            view2.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            btn_weikai_table.setTextColor(getResources().getColor(R.color.orange_1));
                            btn_all_table.setTextColor(getResources().getColor(R.color.black));
                            btn_yikai_table.setTextColor(getResources().getColor(R.color.black));
                            // The unopened and opened filters query by table status alone and list
                            // tables of every area, not just areaID.
                            branchTableList = cashierFunc.getBranchTableByTableStatus(0);
                            branchTableAdapter = new BranchTableAdapter(branchTableList);
                            branchTableAdapter.setContext(getActivity());
                            table_grid.setAdapter(branchTableAdapter);
                        } else if (table_staus == 2) {
                            view2.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);
                            btn_yikai_table.setTextColor(getResources().getColor(R.color.orange_1));
                            btn_weikai_table.setTextColor(getResources().getColor(R.color.black));
                            btn_all_table.setTextColor(getResources().getColor(R.color.black));
                            branchTableList = cashierFunc.getBranchTableByTableStatus(1);
                            branchTableAdapter = new BranchTableAdapter(branchTableList);
                            branchTableAdapter.setContext(getActivity());
                            table_grid.setAdapter(branchTableAdapter);
                        }
                        }
                        break;
                    default:
                        break;
                }
            }

        };
        initData();
        return mView;
    }

    /**
     * Views must be found before listeners, colours and adapters are applied; the grids in
     * particular must exist before initAreaGridView sets adapters on both.
     */
    private void initData() {
        btn_out_sale=(Button)mView.findViewById(R.id.button34);
        btn_all_table=(Button)mView.findViewById(R.id.button44);
        btn_yikai_table=(Button)mView.findViewById(R.id.button55);
        btn_weikai_table=(Button) mView.findViewById(R.id.button66);
        view1=(View)mView.findViewById(R.id.view);
        view2=(View)mView.findViewById(R.id.view2);
        view3=(View) mView.findViewById(R.id.view3);
        btn_out_sale.setOnClickListener(this);
        btn_all_table.setOnClickListener(this);
        btn_yikai_table.setOnClickListener(this);
        btn_weikai_table.setOnClickListener(this);

        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        btn_all_table.setTextColor(getResources().getColor(R.color.orange_1));
        btn_weikai_table.setTextColor(getResources().getColor(R.color.black));
        btn_yikai_table.setTextColor(getResources().getColor(R.color.black));
        area_grid=(GridView)mView.findViewById(R.id.branchAreagridview);
        table_grid=(GridView)mView.findViewById(R.id.cashiercontentgridview);
        initAreaGridView();
        changeTableStatusNumber();
        //注册接收器
        updateTableDateReceiver= new UpdateTableDateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BranchTable.SaleDate.Start.RECEIVER");
        // From API 33 a runtime receiver declares whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps out broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(updateTableDateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(updateTableDateReceiver, intentFilter);
        }

        area_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                branchTableList.clear();
                // Positions follow areaShowKinds, where index 0 is the synthetic entry with id 0;
                // tapping i = 2 picks the second area returned by getAllTrueBranchAreaData.
                areaID=areaShowKinds.get(i).getId();
                Log.i("area_code",areaID+"");
                Log.e("branchTableList--",branchTableList.size()+":dddd");
                branchAreaAdapter.setChoose(i);
                // Setting the adapter again makes the grid redraw with the new choice.
                area_grid.setAdapter(branchAreaAdapter);
                changeTableGridView();

            }
        });

        Log.e("111","2222");
        table_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("table_code",branchTableList.get(i).getCode()+":ddd");
                Fragment fragment = new BranchTableFragment();
                Bundle bundle = new Bundle();
                // Position i is valid for branchTableList because the grid's adapter was built
                // over this same list.
                bundle.putString("table_code",branchTableList.get(i).getCode());
                fragment.setArguments(bundle);
                // add, not replace, leaves this fragment, its receiver and its timer in place
                // beneath the new one.
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle("桌台操作");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });
        //有未结台位时启动线程
        List<BranchTableShowData>tableShowDataList=cashierFunc.getTableShowData();
        // Otherwise the thread stays unstarted until an is_bill 0 broadcast starts it.
        if (tableShowDataList.size()>0){
            Log.e("111","212121212");
            BranchTableListFragment.this.timeThread.start();//启动线程
        }
        Log.e("111","3333");
    }

    @Override
    public void onClick(View view) {
        // Each branch stores table_staus first so the minute refresh in mHandler reapplies the
        // same filter.
        if (view ==btn_all_table) {
            table_staus = 0;

            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            btn_all_table.setTextColor(getResources().getColor(R.color.orange_1));
            btn_weikai_table.setTextColor(getResources().getColor(R.color.black));
            btn_yikai_table.setTextColor(getResources().getColor(R.color.black));
            // Only the all filter honours the selected area, through changeTableGridView.
            changeTableGridView();

        } else if (view ==btn_weikai_table) {
            table_staus= 1;
            Log.e("btn_weikai_table", "00000");
            view3.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            btn_weikai_table.setTextColor(getResources().getColor(R.color.orange_1));
            btn_all_table.setTextColor(getResources().getColor(R.color.black));
            btn_yikai_table.setTextColor(getResources().getColor(R.color.black));
            // table_staus 1 maps to table status 0 and table_staus 2 to table status 1, matching
            // the counts set in changeTableStatusNumber.
            branchTableList = cashierFunc.getBranchTableByTableStatus(0);

            branchTableAdapter = new BranchTableAdapter(branchTableList);
            branchTableAdapter.setContext(getActivity());
            table_grid.setAdapter(branchTableAdapter);
        } else if (view ==btn_yikai_table) {
             table_staus = 2;
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            btn_yikai_table.setTextColor(getResources().getColor(R.color.orange_1));
            btn_weikai_table.setTextColor(getResources().getColor(R.color.black));
            btn_all_table.setTextColor(getResources().getColor(R.color.black));
            branchTableList = cashierFunc.getBranchTableByTableStatus(1);

            branchTableAdapter = new BranchTableAdapter(branchTableList);
            branchTableAdapter.setContext(getActivity());
            table_grid.setAdapter(branchTableAdapter);
        } else if (view ==btn_out_sale) { //外卖处理

            //点餐入口标识
            MyResManager.getInstance().checkWay = 0;
            MyResManager.getInstance().checkWay_outSale = 1; //外卖点餐标识

            // Opens CashContentHJFragment with is_houjie_out_sale set to 1, stacked over this
            // fragment the same way as a table tap, after the two MyResManager flags above are
            // set.
            Fragment fragment = new CashContentHJFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("is_houjie_out_sale",1);
            fragment.setArguments(bundle);
            getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, fragment).commit();
            MyResManager.getInstance().titleFragment.pushFragment(fragment);
            MyResManager.getInstance().titleFragment.setTitle("点餐");
            MyResManager.getInstance().titleFragment.setMenuImage(1);

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * 初始化区域网格
     */
    private void initAreaGridView(){
        // Cleared first because it is rebuilt on every -1 broadcast and the area click handler
        // reads it by grid position.
        areaShowKinds.clear();
        //获取区域数据
        branchAreaList = cashierFunc.getAllTrueBranchAreaData();
        //全部区域
        CashierShowKind showKind0 = new CashierShowKind();
        // The synthetic first entry has id 0, which the call at the end of this method uses to
        // load all areas; it is the only entry built as checked.
        showKind0.setId(0);
        showKind0.setCode("000");
        showKind0.setName("全部区域");
        showKind0.setChecked(true);
        areaShowKinds.add(showKind0);
        Log.e("branchAreaList",branchAreaList.size()+":dddd");
        for(int i = 0 ; i < branchAreaList.size() ; i++){
            CashierShowKind showKind = new CashierShowKind();
            showKind.setId(branchAreaList.get(i).getId());
            showKind.setCode(branchAreaList.get(i).getCode());
            showKind.setName(branchAreaList.get(i).getName());
            showKind.setChecked(false);
            areaShowKinds.add(showKind);
        }
        //对应的适配器，给适配器
        branchAreaAdapter = new BranchAreaAdapter(areaShowKinds);
        branchAreaAdapter.setKindType(1);
        branchAreaAdapter.setContext(getActivity());

        //设置网格布局宽度
        int size = branchAreaList.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        float density = dm.density;
        // 170 dp per cell for every area plus the all-area cell, in pixels: 3 areas at density 1.5
        // give 170 * 4 * 1.5 = 1020 px, and the cast drops any fraction.
        int allWidth = (int) (170*(size + 1) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        area_grid.setLayoutParams(params);
        //添加适配器
        area_grid.setAdapter(branchAreaAdapter);

        //默认显示全部区域的台位
        branchTableList = cashierFunc.getBranchTableByAreaID(0);
        branchTableAdapter = new BranchTableAdapter(branchTableList);
        branchTableAdapter.setContext(getActivity());
        table_grid.setAdapter(branchTableAdapter);

    }
    private void changeTableGridView(){
        // Reads areaID, so it shows the last tapped area whatever table_staus holds; the receiver
        // and the all filter both route through here.
        branchTableList = cashierFunc.getBranchTableByAreaID(areaID);
        branchTableAdapter = new BranchTableAdapter(branchTableList);
        branchTableAdapter.setContext(getActivity());
        table_grid.setAdapter(branchTableAdapter);
    }

    /**
     * Three separate queries, each over all areas, so the counts do not follow the selected area.
     */
    private void changeTableStatusNumber(){
        btn_all_table.setText("全部："+cashierFunc.getBranchTable().size());
        btn_yikai_table.setText("已开台："+cashierFunc.getBranchTableByTableStatus(1).size());
        btn_weikai_table.setText("未开台："+cashierFunc.getBranchTableByTableStatus(0).size());
    }


    /**
     * getActivity is still set here because onDestroy runs before the fragment detaches. The
     * receiver is unregistered before the interrupt so no later broadcast can try to start the
     * thread, and interrupting a thread that was never started has no effect.
     */
    @Override
    public void onDestroy() {
        //注销接收器
        getActivity().unregisterReceiver(updateTableDateReceiver);
        timeThread.interrupt();
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
