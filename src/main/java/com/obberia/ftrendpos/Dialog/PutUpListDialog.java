/*
 * Lists held-up cashing records and lets the cashier pick one to resume. Tapping any row but the
 * first copies the matching record into MyResManager's current cashing message, notifies the
 * callback, and closes the dialog by calling onStop. onStop removes this fragment by its own tag.
 * The callback must be set through either setCallback overload before a row is tapped.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obberia.ftrendpos.Adapt.PutUpListAdapter;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.HashMap;

public class PutUpListDialog extends DialogFragment{

    private View view;

    //定义一个回调接口
    public interface OnClickPutUpListDialog{
        //确定按钮
        void OnClickCashierPutUpListDialogSure();
        String getFragTag();
    }
    private OnClickPutUpListDialog callback;

    public void setCallback(OnClickPutUpListDialog callback) {
        this.callback = callback;
    }

    /**
     * Casts the given object to the callback interface; an object that does not implement it
     * throws ClassCastException here rather than at click time.
     */
    public void setCallback(Object activity) {
        this.callback = (OnClickPutUpListDialog) activity;
    }
    public OnClickPutUpListDialog getCallback() {
        return callback;
    }


    private HashMap<String,Double> dataMap;

    /**
     * Only the layout resource id is stored; onCreateDialog inflates it as the dialog body.
     */
    public static PutUpListDialog newInstance( int titleResourceID) {
        PutUpListDialog frag = new PutUpListDialog();
        Bundle args = new Bundle();
        args.putInt("resourceID", titleResourceID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int resourceId = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), resourceId, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        initView();
        return dlg.create();
    }

    //每次show后调用
    @Override
    public void onResume() {
        super.onResume();
        // Fixed 420 by 560 window, centered, applied again whenever the dialog resumes.
        this.getDialog().getWindow().setLayout(420,560);
        this.getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        // The fragment finds itself by tag, so it must have been shown with one;
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        //移除
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView(){
        PutUpListAdapter adapter = new PutUpListAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.listView7);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 does nothing; row n maps to entry n-1 of nowPutUpCashingMessages, so row 1
                // picks entry 0. The message is stored before the callback runs, so the callback
                // can read it from MyResManager.
                if (position!=0){
                    MyResManager.getInstance().theCashingMessage = MyResManager.getInstance().nowPutUpCashingMessages.get(position-1);
                    callback.OnClickCashierPutUpListDialogSure();
                    PutUpListDialog.this.onStop();
                }
            }
        });
    }
    public void setData(HaveChooseItem _haveChooseItem) {
        dataMap = null;
    }
    /**
     * Returns the field that setData sets to null.
     */
    public HashMap<String, Double> getData() {
        return dataMap;
    }
}
