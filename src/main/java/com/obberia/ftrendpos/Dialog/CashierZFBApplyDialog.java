/*
 * The dialog's layout comes from the resource id stored in the arguments and must contain the
 * zfb_code and surebutton views. setTotalPrice must be called before the dialog is created,
 * because initView reads totalPrice only once. onResume fixes the window size, and onStop removes
 * the fragment by its tag every time it runs.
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
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

/**
 * Shows totalPrice in the zfb_code view. The sure button tells the callback and closes the dialog.
 */
public class CashierZFBApplyDialog extends DialogFragment {
    private OnClickCashierZFBApplyDialog callback;
    private View view;
    private String totalPrice;
    private float getPrice;
    private float changePrice;

    public interface OnClickCashierZFBApplyDialog{
        void OnClickCashierZFBApplyDialogSure();
    }
    public void setCallback(Object object)
    {
        // The cast throws ClassCastException if the object does not implement
        // OnClickCashierZFBApplyDialog.
        this.callback=(OnClickCashierZFBApplyDialog)object;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setGetPrice(float getPrice) {
        this.getPrice = getPrice;
    }

    public void setChangePrice(float changePrice) {
        this.changePrice = changePrice;
    }

    public static CashierZFBApplyDialog newInstance(int title,int r_id,int showMode)
    {
        CashierZFBApplyDialog frag=new CashierZFBApplyDialog();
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
        dlg.setView(view);

        initView();
        return dlg.create();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fixed pixel size, applied in onResume once the dialog window exists.
        getDialog().getWindow().setLayout(400,350);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop()
    {
        Log.i("","---->tag"+this.getTag());
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        // Removal here has no isRemoving check, so each onStop call, whether direct or from the
        // lifecycle, commits another remove with commitAllowingStateLoss.
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }
    private void initView(){
        TextView zfb_code=(TextView)view.findViewById(R.id.zfb_code);
        // Passing a String selects the text overload of setText; a null totalPrice leaves the view
        // empty.
        zfb_code.setText(totalPrice);
        Button sureButton=(Button)view.findViewById(R.id.surebutton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first, so it acts while the fragment is still attached, and
                // onStop then removes it.
                callback.OnClickCashierZFBApplyDialogSure();
                onStop();
            }
        });
    }
}
