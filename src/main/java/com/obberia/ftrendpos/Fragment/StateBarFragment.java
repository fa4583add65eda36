/*
 * Shows a status bar with the clock, network state, printer state and the latest notice text.
 * onActivityCreated starts TimeThread, which posts a message each second that mHandler turns into
 * a clock update. It also registers NetReceiver for connectivity broadcasts with this fragment as
 * listener, so setText rewrites the network label, reads the printer state once through print, and
 * registers NoticeReceiver for the notice broadcast. onDestroyView stops the ticker and drops
 * pending ticks, and onDestroy unregisters both receivers.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.NetReceiver;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.posin.device.Printer;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link StateBarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StateBarFragment extends Fragment implements NetReceiver.NetReceiverBR {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView time;
    private TextView net;
    private TextView printer;
    private TextView store;
    private TextView notice;
    private ListView allNotice;
    private Intent mIntent;
    /**
     * The what value TimeThread sends and mHandler checks; a message with any other value is
     * ignored.
     */
    private static final int msgKey1 = 1;
    private NoticeReceiver noticeReceiver;
    private TimeThread timeThread;


    private OnFragmentInteractionListener mListener;
    // 动态注册，监听网络变化
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    /**
     * handleMessage runs on the looper thread the Handler was bound to when the fragment was
     * constructed, which is what lets TimeThread update the TextView only indirectly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgKey1:

                    time.setText(NetTimeUtil.getLocalATime());        // 时间

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts msgKey1 once a second; the view update is left to mHandler. An interrupt is
     * logged and ends the loop.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            // The sleep comes first, so the first clock update arrives about one second after the
            // thread starts.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = msgKey1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } while (true);
        }
    }


    public StateBarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StateBarFragment.
     */
    public static StateBarFragment newInstance(String param1, String param2) {
        StateBarFragment fragment = new StateBarFragment();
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
        View view = inflater.inflate(R.layout.statebar, container, false);
        time = (TextView) view.findViewById(R.id.time);
        net = (TextView) view.findViewById(R.id.net);
        printer = (TextView) view.findViewById(R.id.printer);
        store = (TextView) view.findViewById(R.id.store);
        notice = (TextView) view.findViewById(R.id.notice);
        allNotice = (ListView) view.findViewById(R.id.allNotice);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new ticker is started each time this runs, and onDestroyView interrupts it, so
        // rebuilding the view does not leave older tickers running.
        timeThread = new TimeThread();
        timeThread.start();

        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered with the activity, this receiver stays active until onDestroy, past the
        // view's lifetime.
        getActivity().registerReceiver(mReceiver, mFilter);
        mReceiver.setNetReceiverListener(this);

        // The printer state is read only once here, so later printer changes do not update the
        // label.
        printer.setText(print());

        //接收更新界面的广播
        noticeReceiver = new NoticeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach NoticeReceiver.
        intentFilter.addAction("LocalServiceOper.RECEIVER");
        getActivity().registerReceiver(noticeReceiver, intentFilter);
    }

    public class NoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the notice label with its "notice" extra, so only the latest
            // notice stays on screen.
            Log.i("消息", intent.getStringExtra("notice"));
            notice.setText(intent.getStringExtra("notice"));
        }
    }


    @Override
    public void onDestroyView() {
        if (timeThread != null) {
            timeThread.interrupt();
            timeThread = null;
        }
        // Removing queued ticks keeps a message sent just before the interrupt from updating the
        // clock after the view is gone.
        mHandler.removeMessages(msgKey1);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // 取消注册
        getActivity().unregisterReceiver(mReceiver);
        // Both receivers were registered in onActivityCreated and are unregistered only here, not
        // in onDestroyView.
        getActivity().unregisterReceiver(noticeReceiver);
        super.onDestroy();
    }

    @Override
    public void setText(String state) {
        // Called through the NetReceiverBR interface with the new network state; only the network
        // part changes, and the cloud part is fixed text.
        net.setText("网（" + state + "）   |   云（断开)   |   ");
    }

    public String print() {
        // Starts with the text returned when the printer cannot be opened, for example when
        // Printer.newInstance throws; ready() then picks the connected or the other disconnected
        // text, and finally closes the printer whenever it was opened.
        String state = "印（断开2）";
        Printer prt = null;
        try {
            prt = Printer.newInstance();
            if (prt.ready()) {
                state = "印（连接）";
            } else {
                state = "印（断开1）";
            }
        } catch (Throwable e) {
            // printer unavailable: keep the current state text
        } finally {
            if (prt != null) {
                prt.close();
            }
        }
        return state;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards uri to the host activity only while attached, and does nothing after onDetach
        // clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener, otherwise attaching fails with a
            // ClassCastException naming the activity.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
