/*
 * Shows a payment summary of total, amount received and change, with one button that closes it.
 * The host must call setTotalPrice, setGetPrice and setChangePrice before the dialog is shown,
 * because onCreateDialog fills the texts once from those fields. The change is displayed exactly
 * as given, not computed from the other two values. onResume sizes and centres the window, and
 * onStop removes the fragment by its tag.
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
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

public class CashierChangeDisplayDialog extends DialogFragment {
    private OnClickCashierChangeDisplayDialog callback;//申明自定义的接口对象
    private View view;//对话框view
    private float totalPrice;
    private float getPrice;
    private float changePrice;


    /**
     * 设置回调对象
     */
    public void setCallback(Object o){
        // Throws ClassCastException unless o implements OnClickCashierChangeDisplayDialog.
        callback=(OnClickCashierChangeDisplayDialog)o;

    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setGetPrice(float getPrice) {
        this.getPrice = getPrice;
    }

    public float getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(float changePrice) {
        this.changePrice = changePrice;
    }

    public static CashierChangeDisplayDialog newInstance(int title, int resID, int showMode) {
        CashierChangeDisplayDialog frag = new CashierChangeDisplayDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resID);
        frag.setArguments(args);

        return frag;

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int title = getArguments().getInt("title");//标题
        final int resID=getArguments().getInt("resourceID");//资源ID
        view = View.inflate(getActivity(), resID, null);//view 加载布局
       AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());//对话框
        dlg.setView(view);
        initView();//初始化view
        return dlg.create();
    }

    @Override
    public void onResume() {//定义dialog的宽高
        super.onResume();
        // A fixed 400 by 350 pixel window, centred, reapplied on every resume.
        getDialog().getWindow().setLayout(400,350);
       getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop(){
        Log.i("", "---->tag" + getTag());
              // Removes this fragment whenever it stops, including when the host activity stops;
              // commitAllowingStateLoss allows this even after the activity has saved its state.
              Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
                     getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    super.onStop();
    }
    private void initView(){
        TextView totalPriceT=(TextView)view.findViewById(R.id.totaltext);
        // Float concatenation uses Java's default float formatting, so 12.5 shows as 12.5 and 30
        // as 30.0, while the change line goes through ContextUtil.toTwoFloat.
        totalPriceT.setText("总计:"+totalPrice+"元");
        TextView receivePriceT=(TextView)view.findViewById(R.id.receivetext);
        receivePriceT.setText("已收"+getPrice+"元");
        TextView changeT=(TextView)view.findViewById(R.id.changetext);
        changeT.setText("找零"+ ContextUtil.toTwoFloat(changePrice+"")+"元");
        Button sureButton=(Button)view.findViewById(R.id.surebutton);
        sureButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The sure button closes the dialog by invoking onStop directly; the callback is
                // not notified.
                onStop();
            }
        });


    }

    /*
     定义接口，使得被托管的fragment中的数据能传递到父activity中
      */
    public interface OnClickCashierChangeDisplayDialog {
        void OnClickCashierChangeDisplayDialogSure();

    }

}
