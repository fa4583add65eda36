/*
 * Shows one sale's details in a plain Dialog styled bill_dialog: a header list built from the
 * SalesTable, a goods list loaded through CashierFunc by the sale code, and the received amount.
 * The host must call setSaleTable before the dialog is shown, because onCreateDialog fills every
 * widget at once from st. onStart then sizes the window from the screen, and onStop clears
 * showState.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.ftrendpos.Adapt.BillDetailGoodsListAdapter;
import com.obberia.ftrendpos.Adapt.BillDetailInfoListAdapter;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class BillDetailDialog extends DialogFragment{

    private OnClickBillDetailDialog callback;
    private View view;
    private SalesTable st;
    List<SalesDetailTable> saleDetaillist;
    /**
     * Only ever cleared here, in onStop; the host sets it true through setShowState to track
     * whether this dialog is open.
     */
    private boolean showState=false;


    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }



    public void setCallback(Object o){
        callback=(OnClickBillDetailDialog)o;
    }

    public static BillDetailDialog newInstance(int title, int resID, int showMode) {
        BillDetailDialog frag = new BillDetailDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resID);
        frag.setArguments(args);
        return frag;
    }
    public void setSaleTable(SalesTable _st){
        st=_st;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int title = getArguments().getInt("title");
        final int resID=getArguments().getInt("resourceID");

        view = View.inflate(getActivity(), resID, null);

        // A plain Dialog with a custom style instead of an AlertDialog, so there are no builder
        // buttons and the inflated layout supplies all the content.
        Dialog dlg = new Dialog(getActivity(), R.style.bill_dialog);
        dlg.setContentView(view);
        btnClickListener = new OnBillDetailBtnClickListener();
        initView();
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();        //调整dialog背景大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Leaves fixed margins around the dialog: on a 1280x800 screen the window becomes 930
        // pixels wide by 740 high.
        int h=dm.heightPixels-60;
        int w=dm.widthPixels-350;
        getDialog().getWindow().setLayout(w, h);
    }
    /**
     * Removes this fragment from the activity by its own tag when its dialog could not be built;
     * a dismissed dialog is removed by DialogFragment itself, so each show needs a new instance.
     * showState is cleared so the host can tell the dialog is closed.
     */
    @Override
    public void onStop(){
        showState=false;
        Log.i("", "---->tag" + getTag());
        if (getDialog() == null) {
            Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
            getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        super.onStop();
    }
    private void initView() {
        // Any failure while filling the widgets, for example st still being null, is caught, so
        // onCreateDialog still returns the dialog.
        try {
            ListView listView1 = (ListView) view.findViewById(R.id.listView9);
            BillDetailInfoListAdapter billDetailInfoListAdapter = new BillDetailInfoListAdapter(getActivity(),st);
            listView1.setAdapter(billDetailInfoListAdapter);

            ListView listView = (ListView) view.findViewById(R.id.listView8);
            CashierFunc cashierFunc =new CashierFunc(getActivity());
            // The goods rows are fetched through CashierFunc by the sale code each time the dialog
            // is created; they are not taken from the saleDetaillist field.
            List<SalesDetailTable> list = cashierFunc.getSaleDetails(st.getSale_code());
            BillDetailGoodsListAdapter adapter=new BillDetailGoodsListAdapter();
            adapter.setContext(getActivity());
            adapter.setSalesDetailTables(list);
            listView.setAdapter(adapter);

            TextView realtextTv = (TextView) view.findViewById(R.id.yinshoutv);
            realtextTv.setText("实收额:"+st.getReceived_amount());
        }catch(Exception e){
            e.printStackTrace();
            // Runs while onCreateDialog is still executing, before DialogFragment stores the
            // returned dialog, so getDialog() is null and onStop takes its branch that removes the
            // fragment by its tag.
            onStop();
        }


    }

    public interface OnClickBillDetailDialog {
        void OnClickBillDetailDialogSure(String information);
        String getFragTag();
    }

    private OnBillDetailBtnClickListener btnClickListener;

    public class OnBillDetailBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.getId();
        }

    }



}
