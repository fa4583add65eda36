/*
 * Shows the self-service orders waiting to be called as a list and announces or prints the
 * selected one. onCreateView loads the call-number settings, registers a receiver for new-order
 * broadcasts and builds the list with getOrderInfo. Each order is keyed by the last two characters
 * of its order code. The broadcast receiver and the keypad dialog feed back into that list. The
 * adapter calls callNumber, which either speaks the text through the iFlytek synthesizer or sends
 * it as JSON to a device at sound_ip on port 8821. The settings screen reports back through
 * OnClickSettingOK, which reloads the settings used by later calls.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.CallNumberListAdapter;
import com.obberia.ftrendpos.Dialog.OrderCodeInputDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.CallNumber;
import com.obberia.ftrendpos.Entity.CallNumberSetting;
import com.obberia.ftrendpos.Entity.Diet;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.ClientTest;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment listing self-service orders waiting to be called.
 * Activities that contain this fragment must implement the
 * {@link CallNumberFragment.OnFragmentInteractionListener} interface.
 * Use the {@link CallNumberFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CallNumberFragment extends Fragment implements CallNumberListAdapter.OnCallNumberListener, OrderCodeInputDialog.OnClickOrderCodeInputDialog, View.OnTouchListener, CallNumberSettingFragment.OnClickSettingOK {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Compared with the configured sound_number inside the synthesizer's onCompleted callback.
     */
    int isPlayTimes = 0;

    ListView listView;
    /**
     * A shallow copy of the shared MyResManager order list, sorted newest first by sortDiet. The
     * printer button reads it by index.
     */
    private List<Diet> diets;
    CallNumberListAdapter adapter;
    /**
     * Parsed form of the stored call-number JSON. It is replaced on creation and after the
     * settings screen is confirmed.
     */
    CallNumberSetting callNumberSetting;
    /**
     * Raw JSON string from which callNumberSetting was parsed.
     */
    String config;
    private TextView textview_wait;

    SpeechSynthesizer mTts;

    private OrderInfoReceiver orderInfoReceiverBroadcastReceiver;

    private OnFragmentInteractionListener mListener;

    public CallNumberFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CallNumberFragment.
     */
    public static CallNumberFragment newInstance(String param1, String param2) {
        // Arguments go into the Bundle rather than into fields so that the framework can restore
        // them when it recreates the fragment; onCreate reads them back.
        CallNumberFragment fragment = new CallNumberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_callnumber, container, false);
        // Returning true from onTouch consumes every touch on the root view, so touches on empty
        // areas are not passed on.
        view.setOnTouchListener(this);
        // Registered here and unregistered in onDestroyView, so broadcasts only refresh the list
        // while this view exists.
        orderInfoReceiverBroadcastReceiver = new OrderInfoReceiver();
        IntentFilter intentFilter_selforder = new IntentFilter();
        intentFilter_selforder.addAction("com.obberia.ftrendpos.NewSelfOrderInfo");
        getActivity().registerReceiver(orderInfoReceiverBroadcastReceiver, intentFilter_selforder);


        CashierFunc cashierFunc = new CashierFunc(getActivity());
        PosConfig posConfig = cashierFunc.selectConfigData("config.set.loopOrder");
        if (posConfig != null) {
            // The warning is shown only when a stored loopOrder entry exists, its package name is
            // non-empty and its value is "0". Both dialog buttons simply dismiss it.
            if (!posConfig.getPackName().equals("") && posConfig.getConfig().equals("0")) {
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "您已关闭自动查询订单，将无法收到自助点餐的订单，请开启  “设置-营业参数设置-自动查询订单”  ,以便您收到最新的自助点餐订单。", "确定", "取消");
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
        }


        listView = (ListView) view.findViewById(R.id.listView10);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // The selection index is later used by the printer button and the keypad
                    // search. notifyDataSetChanged redraws the highlight.
                    adapter.setSelection(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        textview_wait = (TextView) view.findViewById(R.id.textView_wait);
        CashierFunc func = new CashierFunc(getActivity());
        // The second argument is the default JSON used when nothing is stored. It has sound_number
        // 2 and sound_type 0, so with defaults callNumber neither speaks nor sends anything.
        PosConfig config = func.selectConfigData("config.set.callNumber", "{\"sound_ip\":\"\",\"sound_number\":2,\"sound_check\":0,\"sound_type\":0,\"sound_show_content\":\"号顾客请取餐\",\"sound_content\":\"号顾客到取餐处取餐\"}");
        callNumberSetting = JsonUtil.JsonToCallNumberDate(config.getConfig());
        this.config = config.getConfig();
        Button btn_setting = (Button) view.findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The settings fragment is added on top of the cashier container rather than
                // replacing it. Setting this fragment as callback makes OnClickSettingOK reload
                // the settings when the user confirms.
                CallNumberSettingFragment callNumberSettingFragment = new CallNumberSettingFragment();
                callNumberSettingFragment.setCallback(CallNumberFragment.this);
                getActivity().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, callNumberSettingFragment).commit();
                // The title bar keeps its own stack of pushed fragments and updates its title and
                // menu icon to match.
                MyResManager.getInstance().titleFragment.pushFragment(callNumberSettingFragment);
                MyResManager.getInstance().titleFragment.setTitle("叫号设置");
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });
        Button keyBoard = (Button) view.findViewById(R.id.btn_keyboard);
        keyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keypad dialog. The code entered there comes back through
                // OnClickOrderCodeInputDialogSure.
                OrderCodeInputDialog orderCodeInputDialog = OrderCodeInputDialog.newInstance(1, R.layout.dialog_ordercodeinput, 1);
                orderCodeInputDialog.setCallback(CallNumberFragment.this);
                orderCodeInputDialog.show(getFragmentManager(), "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 10; i++) {
                            new ClientTest(callNumberSetting.getSound_ip(), 8821, "A" + i + "%%%%%");
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });
        Button but_printer = (Button) view.findViewById(R.id.btn_printer);
        but_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when no order matches, so the first order in the sorted list is printed
                // in that case.
                int position=0;
                if (adapter.getSelection() >= 0 && adapter.getSelection() < diets.size()) {
                    for (int i = 0; i < diets.size(); i++) {
                        // Matches the selected call number against the last two characters of each
                        // order code. For example, order code "100523" gives "23", which matches a
                        // list entry numbered "23".
                        if (diets.get(i).getDietOrderInfo().getOrderCode().substring(diets.get(i).getDietOrderInfo().getOrderCode().length() - 2, diets.get(i).getDietOrderInfo().getOrderCode().length()).equals(adapter.getCallNumbers().get(adapter.getSelection()).getNumber())) {
                            position=i;
                            break;
                        }
                    }

                    List<HaveChooseItem> haveChooseItems = new ArrayList<>();
                    // The order's detail lines are converted to cart items, and a SalesTable is
                    // built from the order info and its first detail line.
                    haveChooseItems = new CashierFunc(getActivity()).OrderDetailsToHaveChoseItems(diets.get(position).getDietOrderDetailList());
                    SalesTable sale = new CashierFunc(getActivity()).OrderInfoToSale(diets.get(position).getDietOrderInfo(), diets.get(position).getDietOrderDetailList().get(0));
                    // The shared cart is saved in h, replaced with this order's items for the
                    // kitchen printout, then restored in the next steps. Skipping the restore
                    // would leave the shared cart holding this order's items.
                    ArrayList<HaveChooseItem> h = MyResManager.getInstance().theCashingMessage.haveChooseItems;
                    MyResManager.getInstance().theCashingMessage.setHaveChooseItems((ArrayList<HaveChooseItem>) haveChooseItems);
                    //打印厨房小票
                    new PrinterProjectFunc().getCodePrinterToKitchen(getActivity(), haveChooseItems, sale, 0);
                    MyResManager.getInstance().theCashingMessage.haveChooseItems = h;
                }
            }
        });

        // Built after listView and textview_wait are found, because getOrderInfo writes to both.
        getOrderInfo();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement the interaction interface. Any other host fails here
        // with a descriptive ClassCastException.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep the receiver from being unregistered twice, since
        // unregisterReceiver throws for a receiver that is not registered.
        if (orderInfoReceiverBroadcastReceiver != null) {
            getActivity().unregisterReceiver(orderInfoReceiverBroadcastReceiver);
            orderInfoReceiverBroadcastReceiver = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void OnClickOrderCodeInputDialogSure(String barCode) {
        // Searches the displayed list for an exact match with the typed code, so the user must
        // enter the two-character number, such as "23".
        List<CallNumber> callNumbers = adapter.getCallNumbers();
        for (int i = 0; i < callNumbers.size(); i++) {
            if (barCode.equals(callNumbers.get(i).getNumber())) {
                listView.setScrollY(0);
                // The list is scrolled to a fixed 150 pixels per row. For example, the fifth entry
                // (i = 4) scrolls to 600.
                listView.setScrollY(i * 150);
                adapter.setSelection(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        ((TextView) getView().findViewById(R.id.textView114)).setText("");
    }

    @Override
    public String getFragTag() {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void OnClickSettingOK() {
        // Re-reads the same key and default JSON as onCreateView, so later calls use the newly
        // saved sound type, address and content.
        CashierFunc func = new CashierFunc(getActivity());
        PosConfig config = func.selectConfigData("config.set.callNumber", "{\"sound_ip\":\"\",\"sound_number\":2,\"sound_check\":0,\"sound_type\":0,\"sound_show_content\":\"号顾客请取餐\",\"sound_content\":\"号顾客到取餐处取餐\"}");
        callNumberSetting = JsonUtil.JsonToCallNumberDate(config.getConfig());
        this.config = config.getConfig();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Passed to startSpeaking in callNumber. Only onCompleted acts, showing a toast with the
     * completion message.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {

        @Override

        public void onSpeakBegin() {

        }


        @Override

        public void onSpeakPaused() {

        }


        @Override

        public void onSpeakResumed() {

        }


        @Override

        public void onBufferProgress(int percent, int beginPos, int endPos,

                                     String info) {
// 合成进度

        }


        @Override

        public void onSpeakProgress(int percent, int beginPos, int endPos) {
// 播放进度

        }


        @Override

        public void onCompleted(SpeechError error) {

            Toast.makeText(getActivity(), "播放结束,结果为:" + error.getMessage(), Toast.LENGTH_LONG).show();

            if (isPlayTimes < callNumberSetting.getSound_number()) {

            } else {

            }
        }


        @Override

        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

    };

    void getOrderInfo() {
        if (diets != null) {
            // Empties the list object left over from the previous refresh before the field is
            // pointed at a fresh copy.
            diets.clear();
        }
        // clone copies only the ArrayList, so the Diet objects are shared with MyResManager.
        // sortDiet's null-date fill-in therefore changes those shared objects.
        diets = (ArrayList<Diet>) (((ArrayList<Diet>) MyResManager.getInstance().diets).clone());
        if (diets.size() > 0) {
            MyResManager.getInstance().showToast(getActivity(), "收到了新订单,列表已刷新！请及时处理。");
        }

        List<CallNumber> callNumbers;
        // When an adapter already exists, its call numbers are reused, so numbers shown before
        // stay listed and only new ones are appended.
        if (adapter == null) {
            callNumbers = new ArrayList<>();//列表
        } else {
            callNumbers = adapter.getCallNumbers();
        }
        sortDiet();
        for (int i = 0; i < diets.size(); i++) {

            String orderCode = diets.get(i).getDietOrderInfo().getOrderCode();
            // Assumes each order code has at least two characters; a shorter code makes substring
            // throw.
            orderCode = orderCode.substring(orderCode.length() - 2, orderCode.length());//获取订单后两位

            String timeString = diets.get(i).getDietOrderInfo().getAllocationDate();//获取下单时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time falls back from allocation to appointment, arrival and creation dates, then
            // to the current time. It is then reduced to HH:mm. For example, "2020-01-01 12:34:56"
            // becomes the prefix label followed by "12:34".
            try {
                if (timeString == null)
                    timeString = diets.get(i).getDietOrderInfo().getAppointmentDate();
                if (timeString == null)
                    timeString = diets.get(i).getDietOrderInfo().getArriveDate();
                if (timeString == null)
                    timeString = diets.get(i).getDietOrderInfo().getCreateAt();
                if (timeString == null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    timeString = simpleDateFormat.format(new Date());
                }
                Date time = df.parse(timeString);
                df = new SimpleDateFormat("HH:mm");
                timeString = "下单时间:" + df.format(time);
            } catch (ParseException e) {
                Date time = null;
                try {
                    time = df.parse(timeString);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                df = new SimpleDateFormat("HH:mm");
                if (time != null) {
                    timeString = "下单时间:" + df.format(time);
                }
                e.printStackTrace();

            }


            // One line is built per detail, in the form name, "X", quantity, joined by newlines.
            // For example, two items give "A X1" and "B X2" on separate lines.
            String diet_name = ""; //获取商品名称
            for (int j = 0; j < diets.get(i).getDietOrderDetailList().size(); j++) {
                if (j != 0) {
                    diet_name += "\n" + diets.get(i).getDietOrderDetailList().get(j).getGoodsName() + "X" + diets.get(i).getDietOrderDetailList().get(j).getQuantity();
                } else {
                    diet_name = diets.get(i).getDietOrderDetailList().get(j).getGoodsName() + "X" + diets.get(i).getDietOrderDetailList().get(j).getQuantity();
                }
            }
            boolean is_have = false;
            // The number is the duplicate key, so two orders whose codes end in the same two
            // characters share one list entry.
            for (int j = 0; j < callNumbers.size(); j++) {

                if (callNumbers.get(j).getNumber().equals(orderCode)) {
                    is_have = true;
                    break;
                }

            }

            if (!is_have) {
                CallNumber callNumber = new CallNumber();
                callNumber.setNames(diet_name);
                callNumber.setNumber(orderCode);
                callNumber.setTime(timeString);
                callNumbers.add(callNumber);
            }
        }

        // A new adapter is created on every refresh with the merged call numbers and the sorted
        // orders. The waiting count is the number of listed entries.
        adapter = new CallNumberListAdapter(callNumbers, getActivity(), diets);
        adapter.setFragment(this);
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        textview_wait.setText("" + callNumbers.size());
    }

    /**
     * Selection sort that puts the latest createAt first. For example, dates 10:00, 12:00 and
     * 11:00 end up ordered 12:00, 11:00, 10:00.
     */
    void sortDiet() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            for (int i = 0; i < diets.size(); i++) {
                // A missing creation date is replaced with the epoch string, which makes such
                // orders sort last.
                if (diets.get(i).getDietOrderInfo().getCreateAt() == null)
                    diets.get(i).getDietOrderInfo().setCreateAt("1970-01-01 00:00:00");
                int min = i;
                for (int j = diets.size() - 1; j > i; j--) {
                    if (diets.get(j).getDietOrderInfo().getCreateAt() == null)
                        diets.get(j).getDietOrderInfo().setCreateAt("1970-01-01 00:00:00");
                    // The scan runs from the end toward i and uses a strict greater-than, so among
                    // equal dates the one nearest the end is moved forward.
                    if (df.parse(diets.get(j).getDietOrderInfo().getCreateAt()).getTime() > df.parse(diets.get(min).getDietOrderInfo().getCreateAt()).getTime()) {
                        min = j;
                    }
                }
                Diet dd = diets.get(i);
                diets.set(i, diets.get(min));
                diets.set(min, dd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void callNumber(int number) {
        // sound_type 1 speaks through the cloud synthesizer and sound_type 2 sends to the network
        // device. Any other value does nothing.
        if (callNumberSetting.getSound_type() == 1) {
            // 初始化合成对象
            mTts = SpeechSynthesizer.createSynthesizer(getActivity(), null);
            // 设置发音人
            switch (callNumberSetting.getSound_chcek()) {
                case 0:
                    mTts.setParameter("voice_name", "xiaoqi");
                    break;
                case 1:
                    mTts.setParameter("voice_name", "xiaoai");
                    break;
                case 2:
                    mTts.setParameter("voice_name", "xiaoyu");
                    break;
                case 3:
                    mTts.setParameter("voice_name", "vixf");
                    break;
            }
            mTts.setParameter("speed", "25");// 设置语速
            mTts.setParameter("volume", "100");// 设置音量
            mTts.setParameter("engine_type", "cloud"); //设置云端
            mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");
            // A sound_number of 0 disables speech even when the type is 1.
            if (callNumberSetting.getSound_number() != 0) {
                mTts.startSpeaking("请" + number + callNumberSetting.getSound_content(), mSynListener);
            }
        } else if (callNumberSetting.getSound_type() == 2) {
            String content=callNumberSetting.getSound_content();
            String old=new String(content);
            // The content is prefixed only for the JSON built next, then restored at once, so the
            // stored setting is unchanged. For example, number 23 with content "C" sends "*23&C".
            content="*"+number+"&"+content;
            callNumberSetting.setSound_content(content);
            new ClientTest(callNumberSetting.getSound_ip(), 8821, new CashierFunc(getActivity()).getCallNumberDataToJson(callNumberSetting));
            callNumberSetting.setSound_content(old);

        }

    }

    public class OrderInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "from" extra defaults to 1. Only 0 skips the announcement and just
            // refreshes the list.
            if (intent.getIntExtra("from", 1) == 0) {
                getOrderInfo();
            } else {
                getOrderInfo();
                try {
                    String content=callNumberSetting.getSound_content();
                    String old=new String(content);
                    // A "-" follows the star in this message. The number extra is parsed as an
                    // integer, so "07" is sent as "*-7&" plus the content. A missing or
                    // non-numeric value throws, is caught below, and nothing is sent.
                    content="*"+"-"+Integer.parseInt(intent.getStringExtra("number"))+"&"+content;
                    callNumberSetting.setSound_content(content);
                    new ClientTest(callNumberSetting.getSound_ip(), 8821, new CashierFunc(getActivity()).getCallNumberDataToJson(callNumberSetting));
                    callNumberSetting.setSound_content(old);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
