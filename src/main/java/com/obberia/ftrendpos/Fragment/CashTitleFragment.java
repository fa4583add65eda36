/*
 * Runs the cashier screen's title bar and the left drawer built around it. Drawer buttons put a
 * page into id_fragment_cashmain, set the title and show one marker button. The menu button either
 * opens the drawer or pops the last page recorded with pushFragment or pushReportFragment,
 * depending on nowStatus from setMenuImage. Network, cloud and printer icons are driven by
 * NetReceiver calling setText and by two polling threads that post to mHandler, which updates the
 * views and MyResManager flags on the main thread. The hand-over flow totals each payment since
 * the last user log, asks for confirmation, prints the summary, records the exit time and returns
 * to LoginActivity.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jaltevex.wtandroidjar.UsbPrinter;

import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.Activity.LockActivity;
import com.obberia.ftrendpos.Activity.LoginActivity;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.NetReceiver;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.posin.SimpleSideDrawer.src.com.navdrawer.SimpleSideDrawer;
import com.posin.device.Printer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import saas.api.pos.PosApi;
import saas.api.pos.PosConfig;

/**
 * As a NetReceiver.NetReceiverBR it gets connectivity text through setText, and as a
 * GiveAuthDialog.OnClickGiveAuthDialog it gets the three OnClickGiveAuthDialogSure overloads used
 * after an authorization dialog.
 */
public class CashTitleFragment extends Fragment implements NetReceiver.NetReceiverBR,GiveAuthDialog.OnClickGiveAuthDialog {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int msgKey1 = 1;

    private String mParam1;
    private String mParam2;
    /**
     * Holds the userfragment layout inflated in onActivityCreated; that layout is not attached to
     * any parent, and hideUserBoard reads this field.
     */
    private View view;
    /**
     * Status labels that mHandler and setText rewrite; time is refreshed on each printer message,
     * so it changes every 30 s rather than every second.
     */
    private TextView time, net_state,cloud_state,print_state,branchName;
    private ImageView net_img,cloud_img,printer_img;
    /**
     * menuWindow is the status popup that menu_press creates anew on each opening.
     */
    PopupWindow menuWindow,moreWindow;
    /**
     * Tells menu_press whether its next call should open the popup (false) or dismiss it (true).
     */
    private boolean menu_display = false;
    /**
     * Page stacks that the menu button pops in back mode; each drawer choice and the notify button
     * clear both lists. They are created in onCreateView, so they are null until that has run.
     */
    private List<Fragment> nowUpperFragment;
    private List<Fragment> reportFragments;
    private List<Fragment> promotionFragments;
    /**
     * 0 means the menu button acts as a menu, and any other value makes it pop a page;
     * setMenuImage is the usual way to change it.
     */
    private int nowStatus = 0;
    private Button btn_menu, btn_exit,btn_info,btn_resetpassword,btn_more,btn_infosetting,btn_setting,lockButton,notifyButton;
    private SimpleSideDrawer mNav;
            /**
             * Marker buttons in the drawer, one per section; initSign hides all seven and each
             * drawer choice then shows the one for its section.
             */
            private Button sysign,ddsign,hysign,zdsign,szsign,bbsign,gqsign;
    /**
     * The receiver reports connectivity changes through setText; it is registered in
     * onActivityCreated and unregistered in onDestroy.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    /**
     * isRegist builds a new PosDB from the attached activity before it reads from it, replacing
     * this initial value.
     */
    public PosDB posDB = new PosDB(getActivity());
    /**
     * Each of these three is 1 for connected or ready and 0 for down; menu_press reads them. They
     * start at 1, so the icons show connected until the first update arrives.
     */
    private int net_State = 1;
    private int cloud_State = 1;
    private int printer_State = 1;
    private String cloudState;
    /**
     * Returns the live list, so callers that change it change the stack the menu button pops.
     */
    public List<Fragment> getNowUpperFragment() {
        return nowUpperFragment;
    }

    /**
     * Records a page on the upper stack; the menu button pops it only once nowStatus is non-zero,
     * for example after setMenuImage(1).
     */
    public void pushFragment(Fragment fragment)
    {
        nowUpperFragment.add(fragment);
    }
    public void pushReportFragment(Fragment fragment)
    {
        reportFragments.add(fragment);
    }
    /**
     * Only adds to promotionFragments; neither the menu button nor the drawer buttons read or
     * clear this list.
     */
    public void pushPromotionFragments(Fragment fragment)
    {
        promotionFragments.add(fragment);
    }
    /**
     * Drops the top entry only while more than one is left, so the bottom page stays recorded. It
     * changes only the list, not the FragmentManager, unlike the menu button, which also removes
     * the page.
     */
    public void removeFragment()
    {
        if(nowUpperFragment.size()>1)
        {
            nowUpperFragment.remove(nowUpperFragment.size()-1);
        }
    }
    /**
     * Same rule as removeFragment, applied to the report stack: with two entries one is removed,
     * and with one entry nothing changes.
     */
    public void removeReportFragment()
    {
        if(reportFragments.size()>1)
        {
            reportFragments.remove(reportFragments.size()-1);
        }
    }
    /**
     * Set from the host activity in onAttach and cleared in onDetach; onButtonPressed skips the
     * call while it is null.
     */
    private OnFragmentInteractionListener mListener;

    public CashTitleFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CashTitleFragment.
     */
    public static CashTitleFragment newInstance(String param1, String param2) {
        // Parameters travel in the arguments Bundle rather than the constructor, so they are
        // restored when the system rebuilds the fragment with the empty constructor.
        CashTitleFragment fragment = new CashTitleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; then mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_cash_title, container, false);
        // The stacks are recreated each time the view is built, so any pages recorded before a
        // view rebuild are forgotten even if they are still on screen.
        nowUpperFragment =new ArrayList<Fragment>();
        reportFragments  =new ArrayList<Fragment>();
        promotionFragments =new ArrayList<Fragment>();
        return view;
    }

    /**
     * Forwards the uri to the host activity only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Looks the button up again on each call, so it works before onActivityCreated has stored it;
     * if the view does not exist yet, getView() is null and the exception is caught and logged.
     * Example: i = 3 shows "3".
     */
    public  void setNotifyButtonTitle(int i)
    {
        try {
            notifyButton = (Button) getView().findViewById(R.id.imageView7);
            notifyButton.setText(""+i);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Order matters here: initLeftMenu must build mNav before initSign and the click handlers use
     * it, and mHandler must exist before either polling thread starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflated userfragment layout is kept only in the view field and is never attached
        // here.
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) factory.inflate(
                R.layout.userfragment, null);
        view = layout;
        initLeftMenu();
        initSign();
        notifyButton = (Button) getView().findViewById(R.id.imageView7);
        // Opens NotifyFragment the same way the drawer's notify entry does, but also returns the
        // menu button to menu mode.
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView title = (TextView) mNav.findViewById(R.id.maintitle);
                initSign();
                mNav.hideTheLeft();

                // The replaced pages are gone after the replace, so both stacks are emptied to
                // keep the back mode of the menu button from removing fragments that are no longer
                // shown.
                nowUpperFragment.clear();
                reportFragments.clear();
                title.setText("通知");
                hysign.setVisibility(View.VISIBLE);

                FragmentTransaction trans = getActivity().getFragmentManager()
                        .beginTransaction();
                trans.replace(R.id.id_fragment_cashmain, new NotifyFragment());
                trans.commit();
                nowStatus = 0;
                // setMenuImage(0) also sets nowStatus to 0, so the assignment above is repeated
                // there; the icon goes back to menunormal.
                setMenuImage(0);
            }
        });

        // Marks the cash register section as current, since initSign left every marker hidden.
        sysign.setVisibility(View.VISIBLE);
        // Publishes this fragment through the MyResManager singleton so code holding that
        // singleton can call methods such as setNotifyButtonTitle.
        MyResManager.getInstance().titleFragment = this;
        // The unread notice count from CashierFunc becomes the notify button's label at start-up.
        int unreadCount=new CashierFunc(getActivity()).getUnreadNotify();
        Log.i("count11","" +unreadCount);
        setNotifyButtonTitle(unreadCount);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 0;

        btn_menu = (Button) getView().findViewById(R.id.btn_menu);
        // In menu mode (nowStatus 0) the tap goes to PushUserBoard. In back mode it pops the upper
        // stack first and the report stack only when the upper one is empty. Example: with two
        // upper pages, the first tap removes one and stays in back mode; the second tap empties
        // the list, restores the menu icon and sets the title 设置. With both stacks empty the tap
        // does nothing.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(nowStatus==0)
                {
                    PushUserBoard();
                    if(MyResManager.getInstance().model.equals("PL-I107"))
                    {
                    }
                }
                else
                {
                    if(nowUpperFragment.size()>0)
                    {
                        FragmentTransaction trans = getActivity().getFragmentManager()
                                .beginTransaction();

                        // The page is removed both from the FragmentManager and from the list, so
                        // the next tap reaches the page below it.
                        trans.remove(nowUpperFragment.get(nowUpperFragment.size()-1));
                        trans.commit();
                        nowUpperFragment.remove(nowUpperFragment.size()-1);
                        if(nowUpperFragment.size()==0)
                        {
                            setMenuImage(0);
                            setTitle("设置");
                        }
                    }
                    else
                    {
                        // Reports use their own stack; when it empties, the title becomes 报表 and
                        // the button returns to menu mode.
                        if(reportFragments.size()>0)
                        {
                            FragmentTransaction trans = getActivity().getFragmentManager()
                                    .beginTransaction();
                            trans.remove(reportFragments.get(reportFragments.size() - 1));
                            trans.commit();
                            reportFragments.remove(reportFragments.size() - 1);
                            if (reportFragments.size() == 0) {
                                setMenuImage(0);
                                setTitle("报表");
                            }
                        }
                    }

                }





            }
        });
        time =  (TextView) getView().findViewById(R.id.textView17);
        net_state = (TextView) getView().findViewById(R.id.net_state);
        net_img = (ImageView) getView().findViewById(R.id.imageView2);
        // Touching any of the three status icons toggles the status popup; returning false leaves
        // the touch event unconsumed.
        net_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
              menu_press();
                return false;
            }
        });
        cloud_state =(TextView) getView().findViewById(R.id.cloud_state);
        cloud_img = (ImageView) getView().findViewById(R.id.imageButton);
        cloud_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                menu_press();
                return false;
            }
        });
        print_state =(TextView) getView().findViewById(R.id.print_state);
        printer_img = (ImageView) getView().findViewById(R.id.imageView19);
        printer_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                menu_press();
                return false;
            }
        });
        TextView ystext = (TextView) getView().findViewById(R.id.ystext);
        // runMode 1 or 2 shows the banner saying data will not be saved; other modes leave ystext
        // as laid out.
        if(MyResManager.getInstance().runMode==1||MyResManager.getInstance().runMode==2){
            ystext.setVisibility(View.VISIBLE);
            ystext.setText("演示/练习模式 所有操作数据将不会保存");
        }

        // printer_State still has its initial value here, so the printer icon starts as
        // printer_yes until TimeThread's first report.
        if(printer_State==1)
        {
            printer_img.setImageDrawable(getResources().getDrawable(R.drawable.printer_yes));
        }else{
            printer_img.setImageDrawable(getResources().getDrawable(R.drawable.printerno));
        }
        // Connectivity broadcasts arrive on the main thread, as does this method, so the listener
        // set just after registering is in place before any delivery reaches the receiver.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mReceiver, mFilter);
        mReceiver.setNetReceiverListener(this);
        TextView username = (TextView) getView().findViewById(R.id.username);
        username.setText(MyResManager.getInstance().userName);

        // Created on the main thread, so messages from StatusDataThread and TimeThread are handled
        // there, where views may be changed.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    // what=100 comes from a successful status request; it marks the cloud as up
                    // both here and in MyResManager.cloudStaus.
                    case 100: //  HTTP连接连上时提示
                        MyResManager.getInstance().cloudStaus=1;
                        // getResources needs an attached fragment, so the icon is changed only
                        // while isAdded() holds; the label and state fields are updated either
                        // way.
                        if(isAdded()) {
                            cloud_img.setImageDrawable(getResources().getDrawable(R.drawable.cloud));
                        }
                        cloud_State =1 ;
                        cloud_state.setText(" (连接)  ");
                        break;
                    case 0:   //HTTP 断开连接
                        MyResManager.getInstance().cloudStaus = 0;
                        Log.e("cloud_State",cloud_State+"ddd");
                        if(isAdded()) {
                            cloud_img.setImageResource(R.drawable.cloudno);
                        }
                        cloud_State =0;
                        // Case 0 is only sent by StatusDataThread, so noticeDataThread is set
                        // whenever this runs. That thread has already left its loop after sending
                        // 0, so a new thread is started 10 s later, the polling pace, to keep
                        // polling, but only while the fragment is added: after onDestroy the
                        // polling stays stopped.
                        noticeDataThread.interrupt();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isAdded()) {
                                    try {
                                        noticeDataThread = new StatusDataThread();
                                        noticeDataThread.start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 10000);
                        break;
                    // arg1 carries the printer check from TimeThread: 1 shows printer_yes, 0 shows
                    // printerno, and any other value only stores the state and leaves the icon as
                    // it was.
                    case 1:  // 打印机更新
                        time.setText(NetTimeUtil.getDateLocalTime());
                        printer_State=msg.arg1;
                        Log.e("printer_State",printer_State+":dddd");
                        if(printer_State==1){
                            printer_img.setImageResource(R.drawable.printer_yes);

                        }else  if(printer_State==0){
                            printer_img.setImageResource(R.drawable.printerno);

                        }
                        break;
                }

            }

        };

        // The status thread starts only for a registered terminal, and only once mHandler is set,
        // since a first request that fails at once sends case 0 straight away. Otherwise the cloud
        // link is shown as down from the start and no case 0 message can arrive.
        if(isRegist()){
            try {
                noticeDataThread = new StatusDataThread();
                noticeDataThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // An unregistered terminal never starts the status thread, so the cloud shows as down
            // with the label (断开) for the life of this fragment.
            cloud_img.setImageDrawable(getResources().getDrawable(R.drawable.cloudno));
            cloud_State =0 ;
            cloud_state.setText(" (断开)  ");
        }
        // The printer and clock thread starts whether or not the terminal is registered; its first
        // report is sent at once.
        timeThread = new TimeThread();
        timeThread.start();
    }


    /**
     * Set in onActivityCreated and read by both polling threads, which therefore must not start
     * before it is assigned.
     */
    private Handler mHandler;
    /**
     * Replaced each time the handler restarts polling after a case 0 message; onDestroy interrupts
     * whichever instance is current.
     */
    StatusDataThread noticeDataThread;
    TimeThread timeThread;
    /**
     * Holds the body of the last status response; it is written on the StatusDataThread.
     */
    String result;

    /**
     * Interrupting the threads ends their loops at the next sleep or interrupt check; a pending
     * restart of the status thread is skipped because its Runnable first checks isAdded().
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mReceiver);
        timeThread.interrupt();
        if(noticeDataThread != null) {
            noticeDataThread.interrupt();
        }
        super.onDestroy();

    }

    /**
     * Looks each marker up again in the drawer and hides it; callers show the marker of the chosen
     * section afterwards, so exactly one is visible after a drawer choice.
     */
    public void initSign()
    {
        sysign = (Button)mNav.findViewById(R.id.sy_sign);
        sysign.setVisibility(View.INVISIBLE);
        ddsign = (Button)mNav.findViewById(R.id.dd_sign);
        ddsign.setVisibility(View.INVISIBLE);
        hysign = (Button)mNav.findViewById(R.id.hy_sign);
        hysign.setVisibility(View.INVISIBLE);
        zdsign = (Button)mNav.findViewById(R.id.zd_sign);
        zdsign.setVisibility(View.INVISIBLE);
        szsign = (Button)mNav.findViewById(R.id.sz_sign);
        szsign.setVisibility(View.INVISIBLE);
        bbsign = (Button)mNav.findViewById(R.id.bb_sign);
        bbsign.setVisibility(View.INVISIBLE);
        gqsign = (Button)mNav.findViewById(R.id.gq_sign);
        gqsign.setVisibility(View.INVISIBLE);
    }

    /**
     *  设置右上角menu按钮的背景
     * @param i
     */
    public void setMenuImage(int i)
    {
        // Any value is stored, but only 0 and 1 change the background; for example setMenuImage(2)
        // puts the button in back mode and keeps its old icon.
        nowStatus = i;

        if( i==1)
        {
            btn_menu = (Button) getView().findViewById(R.id.btn_menu);
            btn_menu.setBackgroundResource(R.drawable.btn_back);
        }
        else if(i==0)
        {
            btn_menu = (Button) getView().findViewById(R.id.btn_menu);
            btn_menu.setBackgroundResource(R.drawable.menunormal);
        }
    }

    /**
     * 设置当前页面标题
     * @param text
     */
    public void setTitle(String text)
    {
        // The title view lives in the drawer's content, so mNav must have been built by
        // initLeftMenu first.
        TextView title = (TextView) mNav.findViewById(R.id.maintitle);
        title.setText(text);
    }

    /**
     * 初始化侧边栏
     */
    public void initLeftMenu()
    {

        // Wraps the activity's content in the side drawer with leftmenu behind it; everything that
        // looks views up through mNav depends on this running first.
        mNav = new SimpleSideDrawer(getActivity());
        mNav.setLeftBehindContentView(R.layout.leftmenu);
        TextView title = (TextView) mNav.findViewById(R.id.maintitle);
        branchName =(TextView)mNav.findViewById(R.id.branch_name);
        BranchDB branchDB =new  BranchDB(getActivity());
        // Reads the branch at index 0 and shows its name only when it is non-null; otherwise the
        // layout's text stays.
        Branch branch =(Branch) branchDB.selectAData(0);
        if(branch.getBranch_name()!=null){
            branchName.setText(branch.getBranch_name());
        }

        // Opening the lock screen keeps the current page and both stacks as they are.
        lockButton = (Button) mNav.findViewById(R.id.suopinbutton);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNav.hideTheLeft();
                Intent mIntent = new Intent(getActivity(),LockActivity.class);
                startActivity(mIntent);

            }
        });
        Button dingdanbutton = (Button) mNav.findViewById(R.id.dingdanbutton);
        dingdanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Orders need permission code 103; without it only a toast appears and the current
                // page, title and stacks stay unchanged.
                if(!new CashierFunc(getActivity()).getUserBehaveIsVaild("103")){
                    Toast.makeText(getActivity(),"当前登录的用户不具有查看订单权限",Toast.LENGTH_LONG).show();
                }else {
                    initSign();
                    nowUpperFragment.clear();
                    reportFragments.clear();
                    mNav.hideTheLeft();
                    title.setText("订单");
                    ddsign.setVisibility(View.VISIBLE);
                    FragmentTransaction trans = getActivity().getFragmentManager()
                            .beginTransaction();
                    trans.replace(R.id.id_fragment_cashmain, new OrderMainFragment());
                    trans.commit();
                }


            }
        });
        // The cash register entry has no permission check and replaces the content with a new
        // CashContentFragment.
        Button shouyinbutton = (Button) mNav.findViewById(R.id.cashbutton);
        shouyinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSign();


                mNav.hideTheLeft();

                nowUpperFragment.clear();
                reportFragments.clear();
                title.setText("收银台");
                sysign.setVisibility(View.VISIBLE);
                FragmentTransaction trans = getActivity().getFragmentManager()
                        .beginTransaction();
                trans.replace(R.id.id_fragment_cashmain, new CashContentFragment());
                trans.commit();
            }
        });
        // This entry opens NotifyFragment with the title 通知, like the notify button, but leaves
        // nowStatus and the menu icon unchanged.
        Button huiyuan = (Button) mNav.findViewById(R.id.huiyuanbutton);
        huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSign();
                mNav.hideTheLeft();

                nowUpperFragment.clear();
                reportFragments.clear();
                title.setText("通知");
                hysign.setVisibility(View.VISIBLE);

                FragmentTransaction trans = getActivity().getFragmentManager()
                        .beginTransaction();
                trans.replace(R.id.id_fragment_cashmain, new NotifyFragment());
                trans.commit();

            }
        });
        Button zhangdan = (Button) mNav.findViewById(R.id.zhangdanbutton);
        zhangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSign();
                mNav.hideTheLeft();

                nowUpperFragment.clear();
                reportFragments.clear();
                title.setText("账单");
                zdsign.setVisibility(View.VISIBLE);
                FragmentTransaction trans = getActivity().getFragmentManager()
                        .beginTransaction();
                trans.replace(R.id.id_fragment_cashmain, new BillInquiryFragment());
                trans.commit();

            }
        });

        // Uses add rather than replace, so MenuFragment is placed over what is already in
        // id_fragment_cashmain.
        Button shezhi = (Button) mNav.findViewById(R.id.shezhibutton);
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSign();
                mNav.hideTheLeft();

                nowUpperFragment.clear();
                reportFragments.clear();
                title.setText("设置");
                szsign.setVisibility(View.VISIBLE);

                getActivity().getFragmentManager().beginTransaction().addToBackStack(null);
                FragmentTransaction trans = getActivity().getFragmentManager().beginTransaction();
                trans.add(R.id.id_fragment_cashmain, new MenuFragment());
                trans.commit();
            }
        });
        // Sold-out management needs permission code 104 and, like settings, adds its fragment over
        // the current content.
        Button guqing=(Button) mNav.findViewById(R.id.guqingbutton);
        guqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!new CashierFunc(getActivity()).getUserBehaveIsVaild("104")){
                    Toast.makeText(getActivity(),"当前登录的用户不具有沽清权限",Toast.LENGTH_LONG).show();
                }else {
                    initSign();
                    mNav.hideTheLeft();
                    gqsign.setVisibility(View.VISIBLE);
                    nowUpperFragment.clear();
                    reportFragments.clear();
                    title.setText("沽清");
                    getActivity().getFragmentManager().beginTransaction().addToBackStack(null);
                    FragmentTransaction trans = getActivity().getFragmentManager().beginTransaction();
                    trans.add(R.id.id_fragment_cashmain, new GuQingFragment());
                    trans.commit();                }

            }
        });

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        Button btn_jjb = (Button) mNav.findViewById(R.id.jiaobanbutton);
        btn_jjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initCheckBillView();

            }
        });

        // Reports open directly only when all nine checks pass: codes 301 to 308 and 3. Example: a
        // user with 301 to 307 but not 308 gets the GiveAuthDialog with operation code 3 and title
        // 报表, whose two-argument callback opens ReportMenuFragment.
        final Button btn_baobiao=(Button)mNav.findViewById(R.id.baobiaobutton);
        btn_baobiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new CashierFunc(getActivity()).getUserBehaveIsVaild("301") && new CashierFunc(getActivity()).getUserBehaveIsVaild("302") &&new CashierFunc(getActivity()).getUserBehaveIsVaild("303") && new CashierFunc(getActivity()).getUserBehaveIsVaild("304") &&new CashierFunc(getActivity()).getUserBehaveIsVaild("305") && new CashierFunc(getActivity()).getUserBehaveIsVaild("306") &&new CashierFunc(getActivity()).getUserBehaveIsVaild("307") &&new CashierFunc(getActivity()).getUserBehaveIsVaild("308")&&new CashierFunc(getActivity()).getUserBehaveIsVaild("3")){
                    initSign();
                    mNav.hideTheLeft();
                    nowUpperFragment.clear();
                    reportFragments.clear();
                    bbsign.setVisibility(View.VISIBLE);
                    title.setText("报表");
                    getActivity().getFragmentManager().beginTransaction().addToBackStack(null);
                    FragmentTransaction trans = getActivity().getFragmentManager().beginTransaction();
                    trans.add(R.id.id_fragment_cashmain, new ReportMenuFragment());
                    trans.commit();
                }else {
                    GiveAuthDialog giveAuthDialog=new GiveAuthDialog();
                    giveAuthDialog.setCallback(CashTitleFragment.this);
                    giveAuthDialog.setObj1("报表");
                    giveAuthDialog.setOperationCode("3");
                    giveAuthDialog.show(getFragmentManager(),"");
                }

            }
        });

    }


    /**
     * 交班
     */
    public void initCheckBillView(){
        // The printer lists are read before the permission check and declared final so the confirm
        // listener can use them when it runs later.
        final List<WebPrinterSetting> webPrinterList= new WebPrinterSettingDB(getActivity()).selectAllListData();
        // Sized to the web printer list and filled one host per printer, enabled or not, while the
        // confirm listener prints.
        final String[] hostList=new String[webPrinterList.size()];
        final List<SerialPortPrintTable> serialPortPrintTables=(List<SerialPortPrintTable>)new SerialPortPrintDB(getActivity()).selectAllData();

        // Hand-over needs permission code 105; without it a GiveAuthDialog with that code is shown
        // and nothing is totalled or printed here.
        if(!new CashierFunc(getActivity()).getUserBehaveIsVaild("105")){
            GiveAuthDialog giveAuthDialog=new GiveAuthDialog();
            giveAuthDialog.setCallback(CashTitleFragment.this);
            giveAuthDialog.setOperationCode("105");
            giveAuthDialog.show(getFragmentManager(),"");
        }else {
            final List<Payment> paymentList = new ConfigFunc(getActivity()).selectAllPayment();
            // The shift window runs from the time stamp of the last user log to the moment this
            // runs, and both ends are fixed now for the printouts made later.
            final UserLog userLogs = new CashierFunc(getActivity()).getLastUserLog();
            float[] m = new float[paymentList.size() + 1];
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(new Date(userLogs.getTime_stamp()));
            final long starttime = new Date(userLogs.getTime_stamp()).getTime();
            final long endTime = (new Date()).getTime();
            for (int i = 0; i < paymentList.size(); i++) {

                // Each payment code gets its own query over the window, and m[i] holds that code's
                // total in the same order as paymentList.
                List<SalesAndPayment> sap = new CashierFunc(getActivity()).getSaleAndPaymentWithPaymentCode(paymentList.get(i).getPayment_code(), starttime, endTime);
                m[i] = 0;
                if (sap.size() < 0)
                    continue;
                for (int j = 0; j < sap.size(); j++) {

                    try {
                        // Rows whose sale is missing or marked refunded (is_refund 1) add nothing;
                        // an exception on one row is logged and only that row is skipped.
                        SalesTable st = new CashierFunc(getActivity()).getSaleByCode(sap.get(j).getSale_code());
                        if(st==null || st.getIs_refund()==1)
                            continue;
                        if (date == null) {
                            Toast.makeText(getActivity(), "错误", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // When received_amount is 0 and the payment code is "MD", give_amount is
                        // counted instead. Otherwise the payment row's own amount is counted.
                        // Example: under "MD", one sale with received 0 and give 12 plus one row
                        // of 30 gives 42. Under any other code, a received 0 adds 0.
                        if (st.getReceived_amount() == 0) {
                            if (sap.get(j).getPayment_code().equals("MD")) {
                                m[i] += st.getGive_amount();
                            } else {
                                m[i] += st.getReceived_amount();
                            }
                        } else {
                            m[i] += sap.get(j).getAmount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            System.out.println(date);
            // Totals are floats, so a total of 42 appears as 42.0 after the payment name in the
            // message.
            String message = "您从" + date + "开班, 至现在, 共收到";

            for (int i = 0; i < paymentList.size(); i++) {
                message += " " + paymentList.get(i).getPayment_name() + " 共收入:" + m[i] + " ";
            }
            message += "请确认!";
            final  UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("交班",message,"确定","取消");
            // The dialog cannot be cancelled, so it closes only through its confirm or cancel
            // button.
            builder.setCancelable(false);
            // On confirm the steps run in this order: web printers, local summary, local detail,
            // serial printers, then the exit time is recorded and the login screen replaces this
            // activity.
            builder.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.onStop();

                                            // A web printer prints only when isUse and
                                            // useChangeWaiter are both "true"; paper type "1" uses
                                            // the 80 mm report and any other value the 57 mm one.
                                            // Example: changeWaiterNum 2 with paper "1" prints two
                                            // 80 mm copies.
                                            for (int a = 0; a < webPrinterList.size(); a++) {
                                                hostList[a] = webPrinterList.get(a).getHost();
                                                if (webPrinterList.get(a).getIsUse().equals("true")) {
                                                    if ("true".equals(webPrinterList.get(a).getUseChangeWaiter())) {
                                                        if (webPrinterList.get(a).getPaperType().equals("1")) {
                                                            for (int b = 0; b < webPrinterList.get(a).getChangeWaiterNum(); b++) {
                                                                PrinterFunc.jiaobanduizhangbiao80(hostList[a], getActivity(), starttime, endTime);
                                                            }
                                                        } else {
                                                            for (int b = 0; b < webPrinterList.get(a).getChangeWaiterNum(); b++) {
                                                                PrinterFunc.webjiaobanduizhangbiao57(hostList[a], getActivity(), starttime, endTime);
                                                            }
                                                        }
                                                    }
                                                }
                                               }
                                        // The local printer's summary copies depend on
                                        // useChangeWaiter; with paper type other than 1, only
                                        // models rk3188 and C960F have a 57 mm routine, so other
                                        // models print nothing. Each copy's failure is caught on
                                        // its own.
                                        LocalPrinterSetting lp = new LocalPrinterSettingDB(getActivity()).selectAData();
                                        if ("true".equals(lp.getUseChangeWaiter())) {
                                            for (int c = 0; c < lp.getChangeWaiterNum(); c++) {
                                                try {
                                                    if (lp.getPaperType() == 1) {
                                                        PrinterFunc.localjiaobanduizhangbiao80(getActivity(),
                                                                starttime, endTime);
                                                    } else {
                                                        if (MyResManager.getInstance().model.equals("rk3188")) {
                                                            PrinterFunc.localjiaobanduizhangbiao57(getActivity(),
                                                                    starttime, endTime);
                                                        } else if (MyResManager.getInstance().model.equals("C960F")) {
                                                            PrinterFunc.lkljiaobanduizhangbiao57(getActivity(), starttime, endTime);
                                                        }
                                                           }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                            // Detail copies follow saleDetailNum and do not depend on
                            // useChangeWaiter; zero copies prints none.
                            for (int c = 0; c < lp.getSaleDetailNum(); c++) {
                                try {
                                    if (lp.getPaperType() == 1) {
                                        PrinterFunc.localjiaobanduizhangbiaoDetial80(getActivity(),
                                                starttime, endTime);
                                    } else {
                                        if (MyResManager.getInstance().model.equals("rk3188")) {
                                            PrinterFunc.localjiaobanduizhangbiaoDetial57(getActivity(),
                                                    starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("C960F")) {
                                            PrinterFunc.lkljiaobanduizhangbiaoDetial57(getActivity(), starttime, endTime);
                                               }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each enabled serial printer gets changeWaiterNum copies, opened with
                            // its own port, baud rate, data bits, parity, stop bits and flow
                            // settings.
                            for(int d=0;d<serialPortPrintTables.size();d++){
                                Log.e("comList.length", "COM");
                                if(serialPortPrintTables.get(d).getIsUse().equals("true")){
                                    for(int f=0;f<serialPortPrintTables.get(d).getChangeWaiterNum();f++){

                                        if(serialPortPrintTables.get(d).getPaperType().equals("1")){
                                            PrinterFunc.serialjiaobanduizhangbiao80(serialPortPrintTables.get(d).getHost(),serialPortPrintTables.get(d).getBaudrate(),serialPortPrintTables.get(d).getDatabit(),serialPortPrintTables.get(d).getParity(),serialPortPrintTables.get(d).getStopbit(),serialPortPrintTables.get(d).getFlowbit(), getActivity(),starttime,endTime );
                                        }else {
                                            PrinterFunc.serialjiaobanduizhangbiao57(serialPortPrintTables.get(d).getHost(),serialPortPrintTables.get(d).getBaudrate(),serialPortPrintTables.get(d).getDatabit(),serialPortPrintTables.get(d).getParity(),serialPortPrintTables.get(d).getStopbit(),serialPortPrintTables.get(d).getFlowbit(), getActivity(),starttime,endTime );
                                        }
                                    }

                                }
                            }
                            // The exit time is written to the same user log whose time stamp
                            // started the window; isForChangeWaiter is set to "1" before
                            // LoginActivity starts, and then this activity finishes.
                            new CashierFunc(getActivity()).updateExitTime(userLogs, System.currentTimeMillis());
                            MyResManager.getInstance().isForChangeWaiter = "1";
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().finish();

        }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog: nothing is printed and the exit time is not
                    // recorded.
                    builder.onStop();

                }
            });

            builder.show(getFragmentManager(), "");
    }

    }
    public void hideUserBoard()
    {
        if(view==null)
        {
        }
    }
    /**
     * While MyResManager.nowInCashing is 1, a tap broadcasts the CashMain action, clears the flag
     * and sets the title to 收银台 instead of opening the drawer; the next tap then toggles the
     * drawer.
     */
    public void  PushUserBoard()
    {
        Log.i("pushUserBoard","pushUserBoard");
        //点击时返回收银台
        if(MyResManager.getInstance().nowInCashing==1)
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CashMain");
            getActivity().sendBroadcast(intent);
            MyResManager.getInstance().nowInCashing=0;
            setTitle("收银台");
        }
        else
        {
            mNav.toggleLeftDrawer();
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; if it does not, attaching
     * fails with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called by NetReceiver. The text 无连接 marks both network and cloud as down, including
     * MyResManager.cloudStaus. Any other text marks only the network up; the cloud comes back only
     * through a what=100 message. Example: text X shows as "(X)  ".
     */
    @Override
    public void setText(String text) {
        if ("无连接".equals(text)) {
            net_State = 0;
            net_img.setImageDrawable(getResources().getDrawable(R.drawable.netno));
            cloud_State = 0 ;
            cloud_img.setImageResource(R.drawable.cloudno);
            MyResManager.getInstance().cloudStaus=0;
        } else {
            net_State = 1;
            net_img.setImageDrawable(getResources().getDrawable(R.drawable.net));
        }

        net_state.setText("(" + text + ")  ");
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {

    }

    /**
     * Opens ReportMenuFragment with the same steps as the report button's direct path;
     * operationCode and obj1 are not read.
     */
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode,Object obj1) {
        TextView title = (TextView) mNav.findViewById(R.id.maintitle);
        initSign();
        mNav.hideTheLeft();

        nowUpperFragment.clear();
        reportFragments.clear();
        bbsign.setVisibility(View.VISIBLE);
        title.setText("报表");
        getActivity().getFragmentManager().beginTransaction().addToBackStack(null);
        FragmentTransaction trans = getActivity().getFragmentManager().beginTransaction();
        trans.add(R.id.id_fragment_cashmain, new ReportMenuFragment());
        trans.commit();
    }

    /**
     * Repeats initCheckBillView's hand-over steps without the code 105 check; operationCode is not
     * read.
     */
    @Override
    public void OnClickGiveAuthDialogSure(String operationCode){
        final List<WebPrinterSetting> webPrinterList= new WebPrinterSettingDB(getActivity()).selectAllListData();
        final String[] hostList=new String[webPrinterList.size()];
        final List<SerialPortPrintTable> serialPortPrintTables=(List<SerialPortPrintTable>)new SerialPortPrintDB(getActivity()).selectAllData();
        final List<Payment> paymentList = new ConfigFunc(getActivity()).selectAllPayment();
        final UserLog userLogs = new CashierFunc(getActivity()).getLastUserLog();
        float[] m = new float[paymentList.size() + 1];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date(userLogs.getTime_stamp()));
        final long starttime = new Date(userLogs.getTime_stamp()).getTime();
        final long endTime = (new Date()).getTime();
            for (int i = 0; i < paymentList.size(); i++) {

                // Totals follow the same rules as in initCheckBillView: missing and refunded sales
                // are skipped, and the MD rule applies when received_amount is 0.
                List<SalesAndPayment> sap = new CashierFunc(getActivity()).getSaleAndPaymentWithPaymentCode(paymentList.get(i).getPayment_code(), starttime, endTime);
                m[i] = 0;
                if (sap.size() < 0)
                    continue;
                for (int j = 0; j < sap.size(); j++) {

                    try {
                        SalesTable st = new CashierFunc(getActivity()).getSaleByCode(sap.get(j).getSale_code());
                        if(st==null || st.getIs_refund()==1)
                            continue;
                        if (date == null) {
                            Toast.makeText(getActivity(), "错误", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (st.getReceived_amount() == 0) {
                            if (sap.get(j).getPayment_code().equals("MD")) {
                                m[i] += st.getGive_amount();
                            } else {
                                m[i] += st.getReceived_amount();
                            }
                        } else {
                            m[i] += sap.get(j).getAmount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            System.out.println(date);
            String message = "您从" + date + "开班, 至现在, 共收到";

            for (int i = 0; i < paymentList.size(); i++) {
                message += " " + paymentList.get(i).getPayment_name() + " 共收入:" + m[i] + " ";
            }
            message += "请确认!";
         final  UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("交班",message,"确定","取消");
            builder.setCancelable(false);
            // On confirm it prints in the same order and to the same printers as
            // initCheckBillView, then records the exit time and opens LoginActivity.
            builder.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.onStop();

                    for (int a = 0; a < webPrinterList.size(); a++) {
                        hostList[a] = webPrinterList.get(a).getHost();
                        if (webPrinterList.get(a).getIsUse().equals("true")) {
                            if ("true".equals(webPrinterList.get(a).getUseChangeWaiter())) {
                                if (webPrinterList.get(a).getPaperType().equals("1")) {
                                    for (int b = 0; b < webPrinterList.get(a).getChangeWaiterNum(); b++) {
                                        PrinterFunc.jiaobanduizhangbiao80(hostList[a], getActivity(), starttime, endTime);
                                    }
                                } else {
                                    for (int b = 0; b < webPrinterList.get(a).getChangeWaiterNum(); b++) {
                                        PrinterFunc.webjiaobanduizhangbiao57(hostList[a], getActivity(), starttime, endTime);
                                    }
                                }
                            }
                        }
                    }
                    LocalPrinterSetting lp = new LocalPrinterSettingDB(getActivity()).selectAData();
                    if ("true".equals(lp.getUseChangeWaiter())) {
                        for (int c = 0; c < lp.getChangeWaiterNum(); c++) {
                            try {
                                if (lp.getPaperType() == 1) {
                                    PrinterFunc.localjiaobanduizhangbiao80(getActivity(),
                                            starttime, endTime);
                                } else {
                                    if (MyResManager.getInstance().model.equals("rk3188")) {
                                        PrinterFunc.localjiaobanduizhangbiao57(getActivity(),
                                                starttime, endTime);
                                    } else if (MyResManager.getInstance().model.equals("C960F")) {
                                        PrinterFunc.lkljiaobanduizhangbiao57(getActivity(), starttime, endTime);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    for (int c = 0; c < lp.getSaleDetailNum(); c++) {
                        try {
                            if (lp.getPaperType() == 1) {
                                PrinterFunc.localjiaobanduizhangbiaoDetial80(getActivity(),
                                        starttime, endTime);
                            } else {
                                if (MyResManager.getInstance().model.equals("rk3188")) {
                                    PrinterFunc.localjiaobanduizhangbiaoDetial57(getActivity(),
                                            starttime, endTime);
                                } else if (MyResManager.getInstance().model.equals("C960F")) {
                                    PrinterFunc.lkljiaobanduizhangbiaoDetial57(getActivity(), starttime, endTime);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    for(int d=0;d<serialPortPrintTables.size();d++){
                        Log.e("comList.length", "COM");
                        if(serialPortPrintTables.get(d).getIsUse().equals("true")){
                            for(int f=0;f<serialPortPrintTables.get(d).getChangeWaiterNum();f++){

                                if(serialPortPrintTables.get(d).getPaperType().equals("1")){
                                    PrinterFunc.serialjiaobanduizhangbiao80(serialPortPrintTables.get(d).getHost(),serialPortPrintTables.get(d).getBaudrate(),serialPortPrintTables.get(d).getDatabit(),serialPortPrintTables.get(d).getParity(),serialPortPrintTables.get(d).getStopbit(),serialPortPrintTables.get(d).getFlowbit(), getActivity(),starttime,endTime );
                                }else {
                                    PrinterFunc.serialjiaobanduizhangbiao57(serialPortPrintTables.get(d).getHost(),serialPortPrintTables.get(d).getBaudrate(),serialPortPrintTables.get(d).getDatabit(),serialPortPrintTables.get(d).getParity(),serialPortPrintTables.get(d).getStopbit(),serialPortPrintTables.get(d).getFlowbit(), getActivity(),starttime,endTime );
                                }
                            }

                        }
                    }
                    new CashierFunc(getActivity()).updateExitTime(userLogs, System.currentTimeMillis());
                    MyResManager.getInstance().isForChangeWaiter = "1";
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.onStop();

                }
            });

        builder.show(getFragmentManager(), "");
            }

    /**
     * Returns null; no tag is given for this fragment.
     */
    @Override
    public String getFragTag() {
        return null;
    }

    /**
     * Toggles a 350 by 170 px popup anchored near the bottom of cash_main. If the popup is closed
     * by a touch outside it, menu_display stays true, so the next call only resets the flag and
     * the call after that opens it again.
     */
    public void menu_press (){
        if (!menu_display) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pos_state_popview, null);
            menuWindow = new PopupWindow(view, 350,
                    170);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            menuWindow.update();
            // The background drawable is set so the focusable popup can be dismissed by touches
            // outside it.
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.cash_main), Gravity.BOTTOM , 600, 580);
            ImageView net = (ImageView) view.findViewById(R.id.imageView10);
            TextView wltext = (TextView) view.findViewById(R.id.wltext);
            // State values other than 0 and 1 leave the popup's image and text as laid out.
            if (net_State==0){
                net.setImageResource(R.drawable.j_netno);
                wltext.setText("无网络连接");
            }else  if (net_State==1){
                net.setImageResource(R.drawable.j_net);
                wltext.setText("网络连接正常");
            }

            ImageView cloud = (ImageView) view.findViewById(R.id.imageView11);
            TextView yuntext = (TextView) view.findViewById(R.id.yuntext);
            if (cloud_State==0){
                cloud.setImageResource(R.drawable.j_cloudno);
                yuntext.setText("与云平台的连接中断");
            }else  if (cloud_State==1){
                cloud.setImageResource(R.drawable.j_cloud);
                yuntext.setText("与云平台的连接正常");
            }
            ImageView printer = (ImageView) view.findViewById(R.id.imageView12);
            TextView dytext = (TextView) view.findViewById(R.id.dytext);
            if (printer_State==0){
                printer.setImageResource(R.drawable.j_printerno);
                dytext.setText("未连接打印机");
            }else  if (printer_State==1){
                printer.setImageResource(R.drawable.j_printer_yes);
                dytext.setText("已连接打印机");
            }
            menu_display = true;
        } else {
            menuWindow.dismiss();
            menu_display = false;
        }
    }



    /**
     * Returns true only when the device printer reports ready(); any Throwable, including a
     * failure to create the printer, gives false, and the printer is closed in finally whenever it
     * was created.
     */
    public boolean printMiniPOS(){
        boolean s=false;
        Printer prt = null;
        try{
            prt=Printer.newInstance();
            if(!prt.ready()){
                s=false;
            }else {
                    s=true;
            }

        }catch(Throwable t){
            s=false;
        }

        finally{
            if(prt != null){
                prt.close();
            }

        }
        return s;
    }
    /**
     * Returns PRN_GetPaperStatus from the USB printer with the given vendor and product IDs as it
     * stands.
     */
    public boolean printAnyPOS(){
        boolean s=false;
        UsbPrinter usbPrinter = new UsbPrinter(0x0483, 0x7540);
        s=usbPrinter.PRN_GetPaperStatus();
        Log.e("printer_state1",s+"ddd");
        return  s;
    }
    /**
     * Treats print states 0 and 2 as ready and every other state as not ready; if getting the
     * device or its state throws, s stays false.
     */
    public boolean printLKL(){
        boolean s=false;
        IPrintDev printDev = null;
        try {
            printDev = CtFactory.getPrintDev();
            if(printDev.getPrintState() == 0 ||printDev.getPrintState() == 2){
                s=true;
            }else {
                s=false;
            }
            Log.e("printer_stateLKL",s+"ddd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * Returns false when there is no Pos row; with a row, the result is true when unique_code and
     * pos_password are both non-null.
     */
    public boolean isRegist(){
        posDB=new PosDB(getActivity());
        Pos poses=posDB.selectAllData();
        Boolean registState = false;
        if(poses!=null ){
            if(poses.unique_code!=null && poses.pos_password!=null && String.valueOf(poses.branch_id) !=null && String.valueOf(poses.tenant_code) !=null ){
                registState = true;
            }else{
                registState = false;
            }
        }
        return registState;
    }
    /**
     * Polls the cloud service every 10 s, and each pass logs in again before asking for status. A
     * success sends what=100. Any exception sends what=0 and ends this thread, and the handler's
     * case 0 starts a fresh one 10 s later while the fragment is added. An interrupt from
     * onDestroy also ends it.
     */
    class StatusDataThread extends Thread{
        @Override
        public void run() {
            while (true) {
                try {
                    // Configuration and login are redone on every pass, so changes to ipconfig,
                    // port or pos_service take effect at the next poll.
                    PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    result = PosApi.status();
                    Message msg = new Message();
                    msg.what = 100;
                    // The success message is sent before the body is parsed, so a reply that is
                    // not JSON first sends 100 and then throws, which sends 0 and ends the thread.
                    mHandler.sendMessage(msg);
                    JSONObject js =new JSONObject(result);
                } catch (Exception e) {
                    Log.e("云平台连接状态","断开");
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                    // Leaving the loop after a failure leaves the restart to the handler's case 0,
                    // which avoids two polling threads running at once.
                    break;
                }
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt while sleeping ends polling; onDestroy and the handler's case 0
                    // are the shown callers of interrupt.
                    break;
                }
            }
        }
    }
    /**
     * Every 30 s, checks the printer with the probe that matches the device model and sends what=1
     * with arg1 set to 1 (ready) or 0. The loop ends only when onDestroy interrupts it.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            do {
                try {
                    Message msg = new Message();
                    int printerReady;
                    // The probe depends on the model: C960F uses printLKL, rk3188 uses
                    // printMiniPOS, and any other model uses printAnyPOS.
                    if(MyResManager.getInstance().model.equals("C960F")){
                        if(printLKL()){
                            printerReady=1;
                            Log.e("printer_State111","1111");
                        }else{
                            printerReady=0;
                            Log.e("printer_State111","2222");
                        }
                    }
                    else if(MyResManager.getInstance().model.equals("rk3188")){
                        if(printMiniPOS()){
                            printerReady=1;
                            Log.e("printer_State222","1111");
                        }else{
                            printerReady=0;
                            Log.e("printer_State222","2222");
                        }
                    }
                    else {
                        if(printAnyPOS()){
                            printerReady=1;
                            Log.e("printer_State333","1111");
                        }else{
                            printerReady=0;
                            Log.e("printer_State333","2222");
                        }
                    }
                    msg.what = 1;
                    msg.arg1=printerReady;
                    // The message is sent before the sleep, so the first printer state arrives
                    // right after the thread starts and then every 30 s.
                    mHandler.sendMessage(msg);
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Only an interrupt ends the loop; onDestroy sends it.
                    break;
                }
            } while (true);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
          /**
           * The host activity receives the uri passed to onButtonPressed.
           */
          void onFragmentInteraction(Uri uri);
    }

}
