/*
 * Shows a two-button chooser and reports the choice to the callback as 0 for the web button or 1
 * for the serial button, then removes itself. The layout comes from the "resourceID" argument and
 * must contain button_web and button_serial. onStart sizes the window for the device model.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class WebOrSerialAddDialog extends DialogFragment {
    private View view;
    private int type;
    private OnClickWebOrSerialAddDialog callback;
    private boolean showState = false;


    /**
     * Accepts any object and casts it, throwing ClassCastException if it does not implement
     * OnClickWebOrSerialAddDialog; setCallBack below is the typed form.
     */
    public void setCallback(Object obj){
        this.callback = (OnClickWebOrSerialAddDialog)obj;

    }

    public WebOrSerialAddDialog(){}

    public static WebOrSerialAddDialog newInstance() {
        WebOrSerialAddDialog frag = new WebOrSerialAddDialog();
        return frag;
    }

    //布局由参数 resourceID 指定
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {



        // Arguments must be set before the dialog is shown; without a bundle this returns null and
        // the getInt calls throw.
        Bundle mBundle = getArguments();
        mBundle.getInt("title");
        int r_id = mBundle.getInt("resourceID");



        view = View.inflate(getActivity(), r_id, null);

        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);


        initView();

        return dlg;
    }
    public void setCallBack(OnClickWebOrSerialAddDialog obj){
        this.callback = obj;

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // P98 devices and the named X98 model get 1100x700, the "D_1080" model gets 720x940
        // centered, and every other model gets 550x350.
        if (new CashierFunc(getActivity()).isP98()|| MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")){
            //p98
            getDialog().getWindow().setLayout(1100, 700);//dialog大小
        }else{
            if (MyResManager.getInstance().model.equals("D_1080")){
                getDialog().getWindow().setLayout(720, 940);//dialog大小
                getDialog().getWindow().setGravity(Gravity.CENTER);
            }else {
                getDialog().getWindow().setLayout(550, 350);//dialog大小
            }
        }
    }

    /**
     * Removes the fragment found under its own tag; both button handlers call this directly to
     * close the dialog after reporting the choice.
     */
    @Override
    public void onStop() {
        showState = false;
        Fragment dia = this.getActivity().getFragmentManager().findFragmentByTag(getTag());
        this.getActivity().getFragmentManager().beginTransaction().remove(dia).commitAllowingStateLoss();

        super.onStop();
    }

    private void initView(){
        //初始化ui

        Button btn_web = (Button) view.findViewById(R.id.button_web);//网页
        Button btn_serial = (Button) view.findViewById(R.id.button_serial);//串口
        btn_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback must be set before either button is pressed; the value 0 here and 1
                // below tell the receiver which source was chosen.
                callback.OnClickWebOrSerialAddDialogSure(0);
                onStop();
            }
        });

        btn_serial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.OnClickWebOrSerialAddDialogSure(1);
                onStop();

            }
        });
    }

    public interface OnClickWebOrSerialAddDialog {
        public void OnClickWebOrSerialAddDialogSure(int type);
    }

}
