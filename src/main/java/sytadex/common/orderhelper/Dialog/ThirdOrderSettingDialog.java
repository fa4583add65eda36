/*
 * Lets the user view and change three persisted order-helper settings: automatic versus manual
 * order receiving, whether delivery starts automatically, and the delay used for automatic
 * delivery. initView reads the current values with Util.getSharePreference under the orderhelper
 * name and paints each button pair as selected (orange text on packagecountback) or unselected
 * (grey). The two toggle pairs write their preference immediately on tap, while the delay is
 * written only when submit is tapped with automatic delivery on. Submit then closes the dialog
 * through onStop, which also unregisters the hosting activity from EventBus.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import sytadex.common.orderhelper.CashierFunc;
import sytadex.common.orderhelper.OH_MyResManager;
import sytadex.common.orderhelper.R;
import sytadex.common.orderhelper.Util;

public class ThirdOrderSettingDialog extends DialogFragment{

    /**
     * btn_faqi and btn_nofaqi form one exclusive pair backed by the autoDeliver preference, 1 or
     * 0.
     */
    Button btn_faqi;
    Button btn_nofaqi;

    /**
     * btn_zd and btn_sd form the pair backed by autoReceive, 1 or 0. et_miao holds
     * autoDeliverTime, and linear_peisong is the row shown only while autoDeliver is 1.
     */
    Button btn_zd;
    Button btn_sd;
    EditText et_miao;
    LinearLayout linear_peisong;

    public static ThirdOrderSettingDialog newInstance() {
        return new ThirdOrderSettingDialog();
    }

    CashierFunc cashierFunc;
    View view;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.oh_dialog_third_setting, null);
        Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        cashierFunc = new CashierFunc(getActivity());
        initView();
        return dlg;
    }

    void initView(){
        TextView textView51 = (TextView)view.findViewById(R.id.textView51);

        // A long press on this label opens ConsoleDialog through the context held by
        // OH_MyResManager, which must be an Activity for the cast to succeed; returning false
        // leaves the long press unconsumed.
        textView51.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ConsoleDialog dialog = ConsoleDialog.newInstance();
                dialog.show(((Activity)OH_MyResManager.getInstance().context).getFragmentManager(), "");

                return false;
            }
        });


        btn_faqi = (Button)view.findViewById(R.id.btn_faqi);
        btn_nofaqi = (Button)view.findViewById(R.id.btn_nofaqi);
        et_miao = (EditText)view.findViewById(R.id.et_miao);
        linear_peisong = (LinearLayout)view.findViewById(R.id.linear_peisong);

        int autoReceive = Util.getSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoReceive");
        btn_zd= (Button)view.findViewById(R.id.btn_zd);
        btn_sd= (Button)view.findViewById(R.id.btn_sd);
        // Only a stored value of exactly 1 selects automatic receiving; any other value selects
        // manual.
        if(autoReceive == 1){
            btn_zd.setBackgroundResource(R.drawable.packagecountback);
            btn_zd.setTextColor(getResources().getColor(R.color.orange_2));

            btn_sd.setBackgroundResource(R.drawable.img_btn_hui);
            btn_sd.setTextColor(getResources().getColor(R.color.dark_gray4));
        }else{
            btn_sd.setBackgroundResource(R.drawable.packagecountback);
            btn_sd.setTextColor(getResources().getColor(R.color.orange_2));

            btn_zd.setBackgroundResource(R.drawable.img_btn_hui);
            btn_zd.setTextColor(getResources().getColor(R.color.dark_gray4));
        }

        int autoDeliverTime = Util.getSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoDeliverTime");
        // -1 is treated as no stored delay and leaves the field as the layout defines it; any
        // other value, e.g. 30, is shown as the text 30.
        if(autoDeliverTime!=-1){
            et_miao.setText(autoDeliverTime+"");
        }

        int autoDeliver = Util.getSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoDeliver");
        // Uses the same 1-versus-anything-else rule as autoReceive. The delivery row is hidden
        // with INVISIBLE, which keeps its space in the layout so the dialog does not change size.
        if(autoDeliver ==1){
            btn_faqi.setBackgroundResource(R.drawable.packagecountback);
            btn_faqi.setTextColor(getResources().getColor(R.color.orange_2));

            btn_nofaqi.setBackgroundResource(R.drawable.img_btn_hui);
            btn_nofaqi.setTextColor(getResources().getColor(R.color.dark_gray4));

            linear_peisong.setVisibility(View.VISIBLE);
        }else{
            btn_nofaqi.setBackgroundResource(R.drawable.packagecountback);
            btn_nofaqi.setTextColor(getResources().getColor(R.color.orange_2));

            btn_faqi.setBackgroundResource(R.drawable.img_btn_hui);
            btn_faqi.setTextColor(getResources().getColor(R.color.dark_gray4));


            linear_peisong.setVisibility(View.INVISIBLE);

        }
        btn_submit = (Button)view.findViewById(R.id.button_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads autoDeliver from preferences rather than from the buttons; this already
                // reflects any toggle tapped during this dialog, because the toggle listeners
                // write straight away.
                int autoDeliver = Util.getSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoDeliver");
                if(autoDeliver ==1){
                    // An empty field shows a warning, but the code still falls through to onStop
                    // below, so the dialog closes without saving a delay.
                    if(et_miao.length()==0){
                        Toast.makeText(OH_MyResManager.getInstance().context,"自动发起配送必须指定发起配送的时间",Toast.LENGTH_LONG).show();
                    }else{
                        // The field text goes through Integer.parseInt, so it must be a whole
                        // number within int range; the parsed value replaces the stored
                        // autoDeliverTime.
                        Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoDeliverTime", Integer.parseInt(et_miao.getText().toString()));
                    }
                }

                onStop();
            }
        });

        // Each toggle listener repaints its pair and writes its preference at once, and the
        // delivery pair also shows or hides the delay row. These changes persist even if submit is
        // never tapped.
        btn_faqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_faqi.setBackgroundResource(R.drawable.packagecountback);
                btn_faqi.setTextColor(getResources().getColor(R.color.orange_2));

                btn_nofaqi.setBackgroundResource(R.drawable.img_btn_hui);
                btn_nofaqi.setTextColor(getResources().getColor(R.color.dark_gray4));

                Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoDeliver",1);
                linear_peisong.setVisibility(View.VISIBLE);
            }
        });
        btn_nofaqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_nofaqi.setBackgroundResource(R.drawable.packagecountback);
                btn_nofaqi.setTextColor(getResources().getColor(R.color.orange_2));

                btn_faqi.setBackgroundResource(R.drawable.img_btn_hui);
                btn_faqi.setTextColor(getResources().getColor(R.color.dark_gray4));

                Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoDeliver",0);
                linear_peisong.setVisibility(View.INVISIBLE);
            }
        });

        btn_zd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_zd.setBackgroundResource(R.drawable.packagecountback);
                btn_zd.setTextColor(getResources().getColor(R.color.orange_2));

                btn_sd.setBackgroundResource(R.drawable.img_btn_hui);
                btn_sd.setTextColor(getResources().getColor(R.color.dark_gray4));

                Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoReceive",1);

            }
        });
        btn_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sd.setBackgroundResource(R.drawable.packagecountback);
                btn_sd.setTextColor(getResources().getColor(R.color.orange_2));

                btn_zd.setBackgroundResource(R.drawable.img_btn_hui);
                btn_zd.setTextColor(getResources().getColor(R.color.dark_gray4));

                Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","autoReceive",0);
            }
        });
    }

    Button btn_submit;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {


        // Unregisters the hosting activity, not this fragment, from the default EventBus before
        // removing the fragment; getActivity must still return the activity at this point.
        EventBus.getDefault().unregister(getActivity());
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();

    }
}
