/*
 * Runs a dialog with a custom title view that reports a selected index when pay is pressed and
 * removes itself on cancel or pay. The title is a string resource id stored in the arguments by
 * newInstance, and onCreateDialog sets it as the header text. The click listener sends
 * nowSelectedIndex to the callback and then calls closeDialog, which finds this fragment by its
 * tag and removes it. setData and getData only store and return fields; nothing here fills hm.
 * onStop leaves the fragment in place, so only closeDialog takes it away.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.R;

import java.util.HashMap;

public class CashierSubCountDialog extends DialogFragment {
    private OnClickCashierSubCountDialog callback;
    private OnFastPayDlgBtnClickListener btnClickListener;
    private View view;
    private Spinner haveChooseGoodsSpinner;
    private EditText editShow;
    private StringBuffer strShow;
    private int nowSelectedIndex=0;
    private TextView textView5,textView2;
    private HashMap<String, Double> hm;
    private HaveChooseItem haveChooseItem;
    private int haveChooseListPosition;
    private float payNum;
    private boolean showState;

    public void setCallback(Object object)
    {
        // The cast throws ClassCastException if the object does not implement
        // OnClickCashierSubCountDialog.
        this.callback=(OnClickCashierSubCountDialog)object;
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public interface OnClickCashierSubCountDialog{
        void OnClickSubCountSure(int _index);
        String getFragTag();
    }

    public static CashierSubCountDialog newInstance(int title,int r_id,int showMode)
    {
        CashierSubCountDialog frag=new CashierSubCountDialog();
        Bundle args=new Bundle();
        args.putInt("title",title);
        args.putInt("resourceID",r_id);
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        int title =this.getArguments().getInt("title");
        int r_id=this.getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

//定义自定义的布局
        View titleView = View.inflate(getActivity(),R.layout.dialog_title_layout,null);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.dialog_title_view);
        // An int argument selects the resource overload of setText, so title must be a string
        // resource id.
        titleTextView.setText(title);
        titleTextView.setTextSize(24f);
        dlg.setCustomTitle(titleView);

        dlg.setView(view);
        btnClickListener=new OnFastPayDlgBtnClickListener();
        // The buffer starts as "0" rather than empty.
        strShow=new StringBuffer("0");
        initView();
        return dlg.create();
    }
    @Override
    public void onStop()
    {
        // Stopping does not remove this dialog; removal happens only through closeDialog.
        super.onStop();
    }
    private void closeDialog()
    {
        showState=false;
        Log.i("","---->tag"+this.getTag());
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        // Uses commit, not commitAllowingStateLoss, so this must run before the activity saves its
        // state or the commit throws IllegalStateException.
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commit();
    }
    private void initView(){
    }
    public void setData(HaveChooseItem _haveChooseItem)
    {
        haveChooseItem=_haveChooseItem;
    }
    public HashMap<String, Double> getData()
    {
        // Returns whatever map is in hm, which is null unless it is assigned elsewhere.
        return hm;
    }
    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_cancle:
                    closeDialog();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    // The callback runs before closeDialog, so it sees the index while the fragment is
                    // still attached.
                    callback.OnClickSubCountSure(nowSelectedIndex);
                    closeDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
