/*
 * Builds an AlertDialog whose body is the layout passed to newInstance, with a custom title view
 * and up to three buttons. newInstance stores the title and layout ids in the fragment arguments,
 * and onCreateDialog reads them back when the dialog is created. Each button only forwards its
 * press to the OnClickDialogBtnListener supplied through setCallBack. showMode decides whether the
 * neutral button is added.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

/**
 * 这里使用android.app包中Api，与使用android.support.v4的DialogFragment略有区别，另外其他问题也可多参考官方Dialog使用api
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Receives the three button presses; each AlertDialog button handler forwards to exactly one
     * of these methods, with no arguments.
     */
    public interface OnClickDialogBtnListener{
        void OnClickDialogOKBtn();
        void OnClickDialogMidBtn();
        void OnClickDialogConsoleBtn();
    }
    /**
     * Set only through setCallBack; the handlers call it without a null check, so it must be set
     * before the user can press a button.
     */
    OnClickDialogBtnListener callBack;
    private View view;

    /**
     * Read only in onCreateDialog, so changing it after the dialog is built has no effect; any
     * value other than 1 adds the neutral button.
     */
    private int showMode=2;//1.不显示中间的返回按钮，2.显示中间的返回按钮

    /**
     * 设置显示模式
     */
    public void setShowMode(int mode) {
        this.showMode=mode;
    }

    public static BaseDialogFragment newInstance(int title, int resID) {
        Log.i("test", "----> newinstance");
        BaseDialogFragment frag=new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resID);
        frag.setArguments(args);
        Log.i("test", "----> newinstance");
        return frag;

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        final int resID=getArguments().getInt("resourceID");

        view = View.inflate(getActivity(), resID, null);

        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);

        View  titleView=View.inflate(getActivity(), R.layout.dialog_title_layout, null);
        TextView titleTextView=(TextView)titleView.findViewById(R.id.dialog_title_view);
        titleTextView.setText(title);
        titleTextView.setTextSize(24f);
        dlg.setCustomTitle(titleView);


        dlg.setPositiveButton(R.string.action_settings,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.i("test", "----> test1");
                callBack.OnClickDialogOKBtn();
            }
        });
        dlg.setNegativeButton(R.string.app_name,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.i("test", "----> test2");
                callBack.OnClickDialogConsoleBtn();
            }
        });



        if(showMode!=1) {//显示模式2 的显示结果
            dlg.setNeutralButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("test", "----> test3");
                    callBack.OnClickDialogMidBtn();

                }
            });

        }
        return dlg.create();
    }

    /**
     * Returns the inflated dialog content rather than a fragment layout, so callers reach the
     * widgets of the layout given to newInstance; it is null before onCreateDialog runs.
     */
    @Override
    public View getView() {
        return view;

    }

    public void getDialogResult() {

    }

    /**
     * 设置回调函数
     * @param obj
     */
    public  void setCallBack(Object obj){
        Log.i("test", "----> setcallback s");
        // Throws ClassCastException when obj does not implement OnClickDialogBtnListener.
        callBack=(OnClickDialogBtnListener)obj;
        Log.i("test", "----> test2");
    }


}
