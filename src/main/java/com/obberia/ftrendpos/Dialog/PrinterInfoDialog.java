/*
 * Lists the pending network print tasks held in the shared noWPT list and lets the user act on one
 * of them. Tapping a task of type 2 shows a paper-out notice and drops that task. Any other task
 * is resent to its host on port 9100 by a WebPrinterThread, and the dialog then closes. The
 * handler removes a task by index when it receives what 0, and onStop closes the dialog by
 * removing this fragment from its manager.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obberia.ftrendpos.Adapt.PrinterInfoAdapter;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.WebPrinterTask;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.util.HashMap;

public class PrinterInfoDialog extends DialogFragment {
    private View view;
    private OnClickPrinterInfoDialog callback;
    /**
     * Only ever assigned null by setData, which is also what getData returns.
     */
    private HashMap<String,Double> hm;

    // 让调用者绑定 接口
    public void setCallback(Object object) {
        // The argument is cast directly, so an object that does not implement
        // OnClickPrinterInfoDialog throws ClassCastException here.
        this.callback = (OnClickPrinterInfoDialog) object;
    }

    public OnClickPrinterInfoDialog getCallback() {
        return callback;
    }

    public void setCallback(OnClickPrinterInfoDialog callback) {
        this.callback = callback;
    }

    public static PrinterInfoDialog newInstance(int r_id) {
        PrinterInfoDialog frag = new PrinterInfoDialog();
        Bundle args = new Bundle();
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;

    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        // The list is bound by initView before create, so the dialog opens already filled.
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        initView();
        return dlg.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume, which runs after DialogFragment has shown the dialog in onStart, so
        // the window gets a fixed size of 420 by 560 pixels.
        getDialog().getWindow().setLayout(420, 560);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop() {
        Log.i("","---->tag"+getTag());
        // Removing this fragment by its tag closes the dialog, which is why initView calls onStop
        // to dismiss. This needs an attached activity.
        Fragment fragment1 = getActivity().getFragmentManager()
                .findFragmentByTag(getTag());
        if (fragment1 == null) {
            // Falls back to this instance when no fragment carries this tag, so the removal below
            // always targets something.
            fragment1 = this;
        }
        getActivity().getFragmentManager().beginTransaction().remove(fragment1)
                .commitAllowingStateLoss();
        super.onStop();
    }

    private void initView() {
        final PrinterInfoAdapter adapter = new PrinterInfoAdapter(getActivity());
        final ListView listView = (ListView) view.findViewById(R.id.listView7);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position 0 has no task; the row at position i shows noWPT entry i - 1.
                if (i != 0) {
                    WebPrinterTask webPrinterTask = MyResManager.getInstance().noWPT.get(i - 1);
                    if (webPrinterTask != null) {
                        if(webPrinterTask.getType()==2){
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "缺纸时打印机将会在添加纸后自动补打未打印订单，请关注打印机状态", "确定", "取消");
                            builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons drop the task at the index captured when the
                                    // row was tapped and reset the adapter so the list redraws.
                                    MyResManager.getInstance().noWPT.remove(i-1);
                                    listView.setAdapter(adapter);
                                    builder.onStop();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyResManager.getInstance().noWPT.remove(i-1);
                                    listView.setAdapter(adapter);
                                    builder.onStop();
                                }
                            });
                            builder.show(PrinterInfoDialog.this.getFragmentManager(), "");
                        }else{
                            WebPrinterThread thread=new WebPrinterThread();
                            thread.setContext(getActivity());
                            PrintEntity entity= new PrintEntity();
                            entity.setPrintData(webPrinterTask.getPrintEntity().getPrintData());
                            entity.setHost(webPrinterTask.getHost());
                            // Every resend goes to port 9100, whatever port the original task
                            // used.
                            entity.setPort(9100);
                            thread.setCode(webPrinterTask.getCode());
                            thread.setPrintEntity(entity);
                            thread.setHandler(handler);
                            thread.start();
                            // The dialog closes right after the thread starts, without waiting for
                            // the print to finish.
                            onStop();
                        }
                    }
                }
            }
        });
    }

    /**
     * The passed item is ignored; this only clears hm.
     */
    public void setData(final HaveChooseItem _haveChooseItem) {
        hm=null;

    }

    public HashMap<String,Double> getData(){
        return hm;
    }

    public interface OnClickPrinterInfoDialog {
        void OnClickCashierPrinterInfoDialogSure();

        String getFragTag();
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                // The size check skips the removal when arg1 is no longer a valid index, for
                // example after the list has shrunk.
                if (msg.arg1<MyResManager.getInstance().noWPT.size()) {
                    Log.i("printerRemove",""+msg.arg1);
                    MyResManager.getInstance().noWPT.remove(msg.arg1);
                }
            }

        }
    };
}
