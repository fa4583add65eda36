/*
 * Dialog fragment for confirming a give action: onCreateDialog builds an alert dialog from the
 * title and layout ids stored by newInstance, with a 24sp custom title. Its click listener reacts
 * only to the cancel and confirm button ids; confirm reports the selected index to the callback
 * set through setCallback, and both paths go through onStop, which removes the fragment.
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

public class CashierGiveDialog extends DialogFragment {
    private View view;
    private TextView textView2;
    private TextView textView5;
    private EditText editShow;
    private StringBuffer strShow;
    private HashMap<String, Double> hm;
    private HaveChooseItem haveChooseItem;
    private float payNum;
    private boolean showState;
    private Spinner haveChooseGoodsSpinner;
    private int haveChooseListPosition;
    private int nowSelectedIndex = 0;                      //当前选择项Index
    private OnFastPayDlgBtnClickListener btnClickListener;
    private OnClickCashierGiveDialog callback;

    public interface OnClickCashierGiveDialog {
        void OnClickGiveSure(int selectedIndex);

        String getFragTag();
    }

    /**
     * Casts to the callback interface, so an object that does not implement it throws
     * ClassCastException here.
     */
    public void setCallback(Object object) {
        this.callback = (OnClickCashierGiveDialog) object;
    }

    public CashierGiveDialog() {
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public static CashierGiveDialog newInstance(int title, int r_id, int showMode) {
        CashierGiveDialog frag = new CashierGiveDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        View v = View.inflate(getActivity(), R.layout.dialog_title_layout, null);
        TextView dlgTitle = (TextView) v.findViewById(R.id.dialog_title_view);
        dlgTitle.setText(title);
        dlgTitle.setTextSize(24);
        dlg.setCustomTitle(v);
        btnClickListener = new OnFastPayDlgBtnClickListener();
        strShow = new StringBuffer("0");
        initView();
        return dlg.create();
    }

    @Override
    public void onStop() {
        // Cleared on stop so isShowState reports false from then on.
        this.showState = false;
        Log.i("", "---->tag" + getTag());
        // Removes the fragment by its tag; the null check covers a fragment that is already gone,
        // and commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
        // the activity has saved its state.
        Fragment f = getActivity().getFragmentManager().findFragmentByTag(getTag());
        if (f != null) {
            getActivity().getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
        super.onStop();
    }

    private void initView() {
    }

    public class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cashier_cashier_discount_cancle:
                    onStop();
                    break;
                case R.id.button_cashier_cashier_discount_pay:
                    // The callback runs before onStop removes the fragment.
                    callback.OnClickGiveSure(nowSelectedIndex);
                    onStop();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores only the item; unlike the discount dialog, no amount map is passed in.
     */
    public void setData(HaveChooseItem haveChooseItem) {
        this.haveChooseItem = haveChooseItem;
    }

    public HashMap<String, Double> getData() {
        return this.hm;
    }
}
