/*
 * Asks for the reason an ordered dish is being returned, typed or chosen from four preset buttons,
 * and records it on MyResManager's current cashing message. Each preset writes its text into the
 * input field, highlights its own button and greys the other three. Confirm needs non-empty text:
 * it stores the reason, relabels the caller's main cashier button, and closes. Cancel resets
 * MyResManager's retreat mode and closes. Both close by calling onStop, which removes the fragment
 * by its tag.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class RetreatReasonDialog extends DialogFragment{

    private View view;
    /**
     * The caller must assign this after newInstance and before confirm is pressed; confirm
     * relabels it with the text for generating the return record.
     */
    public Button btn_maincashier;
    /**
     * Reason field; a preset overwrites whatever was typed, and confirm reads the field back.
     */
    EditText et;
    public interface OnClickSpecInputDialog{
        //确定按钮
        void OnClickSpecInputDialogOk();
        void OnClickGoodsSpecInputDialogCancel();
    }

    /**
     * Stores the title and layout resource id; onCreateDialog inflates the layout as the whole
     * dialog body.
     */
    public static RetreatReasonDialog newInstance(int title,int titleResourceID,int showMode) {
        RetreatReasonDialog frag = new RetreatReasonDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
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
    @Override
    public void onStart(){
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Fixed 440 by 430 window, applied each time the dialog starts.
        getDialog().getWindow().setLayout(440, 430);
    }

    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        // The dialog must have been shown with a tag. The removal commits even after state has
        // been saved, and both buttons call this method directly to close.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        //移除
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    private void initView(){
        et = (EditText) view.findViewById(R.id.editText10);
        Button confirmButton = (Button) view.findViewById(R.id.confirmbutton);
        Button btn_cs =(Button) view.findViewById(R.id.btn_cs);
        Button btn_ws =(Button) view.findViewById(R.id.btn_ws);
        Button btn_kw =(Button) view.findViewById(R.id.btn_kw);
        Button btn_sq =(Button) view.findViewById(R.id.btn_sq);
        // After any tap, exactly one of the four presets looks selected: the tapped button gets
        // the selected background and the others get the grey one. A new preset would have to be
        // added to every preset listener's background list.
        btn_cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("上菜超时");
                btn_cs.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_ws.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_kw.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_sq.setBackgroundResource(R.drawable.raduisvaluehui);
            }
        });

        btn_ws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("卫生问题");
                btn_cs.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_ws.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_kw.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_sq.setBackgroundResource(R.drawable.raduisvaluehui);
            }
        });

        btn_kw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("口味问题");
                btn_cs.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_ws.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_kw.setBackgroundResource(R.drawable.raduisvalueselected);
                btn_sq.setBackgroundResource(R.drawable.raduisvaluehui);
            }
        });

        btn_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("售罄");
                btn_cs.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_ws.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_kw.setBackgroundResource(R.drawable.raduisvaluehui);
                btn_sq.setBackgroundResource(R.drawable.raduisvalueselected);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty field shows a toast and keeps the dialog open. Otherwise
                // theCashingMessage must already exist in MyResManager, since the reason is
                // written onto it.
                if (et.getText().length()>0){
                    MyResManager.getInstance().theCashingMessage.retreatReason = et.getText().toString();
                    RetreatReasonDialog.this.btn_maincashier.setText("生成退菜流水");
                    RetreatReasonDialog.this.onStop();
                }else{
                    Toast toastCenter = Toast.makeText(RetreatReasonDialog.this.getActivity(), "请填写退菜原因", Toast.LENGTH_SHORT);
                    toastCenter.show();
                }
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel resets retreatMode to 0 and leaves the cashing message's reason as it
                // was.
                MyResManager.getInstance().retreatMode = 0;
                RetreatReasonDialog.this.onStop();
            }
        });
    }
}
