/*
 * Shows a package's groups of goods in a dialog, lets the cashier pick items in each group, and
 * hands the picks back through a listener. The caller must call setCashierChoosePackage before the
 * dialog is created, because onCreateDialog reads the package name and initView loads the groups
 * by the package id. initView builds a list adapter whose per-group grid adapters hold the goods
 * and their chosen counts. The confirm button reads those counts back, checks each group's
 * required quantity, and only then dismisses and calls OnOK; onStart sizes the window.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.CashierPackageDetailListAdapter;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailDialog extends BaseDialogFragment {

    /**
     * Receives the confirmed picks; it must be set through setCallBack before confirm is pressed,
     * since the confirm handler calls it without a null check.
     */
    private PackageDetailDialogListener callback;
    private ListView listView;
    private CashierPackageDetailListAdapter adapter;
    private Button addnum;
    private EditText shuliangEdit;
    /**
     * Groups of the selected package; initView replaces the empty list with the ConfigFunc lookup
     * result.
     */
    List<PackageGroup> list;
    private int num;
    private View view;
    private com.obberia.ftrendpos.Entity.Package selectedPackage;
    /**
     * Contract for the caller: OnOK gets every goods entry with a nonzero chosen count, plus the
     * package they came from.
     */
    public interface PackageDetailDialogListener{
        void OnCancle();
        void OnOK(List<PackageGoods> selectedGoods, com.obberia.ftrendpos.Entity.Package selectedPackage);
    }
    /**
     * Packs the title and the layout resource id into the arguments Bundle; onCreateDialog
     * inflates that layout as the whole dialog body.
     */
    public static PackageDetailDialog newInstance(String str, int titleResourceID) {
        PackageDetailDialog frag = new PackageDetailDialog();
        Bundle args = new Bundle();
        args.putString("title", str);
        args.putInt("resourceID", titleResourceID);

        frag.setArguments(args);

        return frag;
    }
    private CashierFunc func;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        String title = getArguments().getString("title");
        int resourceId = getArguments().getInt("resourceID");

        view = View.inflate(getActivity(), resourceId, null);
        func = new CashierFunc(getActivity());
        dlg.setView(view);
        View.inflate(getActivity(),R.layout.dialog_title_layout, null);

        TextView text = (TextView) view.findViewById(R.id.packtitle);

        text.setText(selectedPackage.getPackage_name());

        Button confirmButton = (Button) view.findViewById(R.id.confirmbutton);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Collects every goods entry with a nonzero chosen count across all groups,
                // summing the counts per group. Example: a group requiring 2 with picks of 1 and 0
                // sums to 1, which is below 2, so a toast names the group and the handler returns;
                // the dialog stays open and the partly built list is dropped.
                ArrayList<PackageGoods> selectedGoods = new ArrayList<>();
                //判断每组内的选择必选数量是否满足要求，不满足不能返回。
                for (int j=0;j<adapter.getCashierPackageListGridAdapters().size();j++) {
                    int num_required = 0;
                    for(int k=0;k<adapter.getCashierPackageListGridAdapters().get(j).getSetColors().size();k++){
                        if(adapter.getCashierPackageListGridAdapters().get(j).getSetColors().get(k).getHad_choose()!=0){
                            selectedGoods.add(adapter.getCashierPackageListGridAdapters().get(j).getSetColors().get(k));
                            num_required+=adapter.getCashierPackageListGridAdapters().get(j).getSetColors().get(k).getHad_choose();
                        }
                    }
                    if(num_required<adapter.getCashierPackageListGridAdapters().get(j).getPackageGroupTable().getQuantity_required()){

                        Toast.makeText(getActivity(), "您"+adapter.getCashierPackageListGridAdapters().get(j).getPackageGroupTable().getGroup_name()+"选择的数量不够, 请确认后再试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Dismissing comes before OnOK; the listener gets the list built above, covering
                // every group that passed the check.
                PackageDetailDialog.this.dismiss();
                callback.OnOK(selectedGoods,selectedPackage);
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.button21);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only dismisses; the listener's OnCancle is not called from here.
                PackageDetailDialog.this.dismiss();
            }
        });
        // initView looks up the list inside view, so it must run after the inflate above.
        initView();
        return dlg.create();
    }


    private void initView(){
        Log.i("initPackageView","initPackageView");
        list = new ArrayList<PackageGroup>();
        String package_code =selectedPackage.getPackage_code();
        // Groups are looked up by the package's id. Each group becomes a row whose goods are
        // handled by a nested grid adapter, and the confirm handler later walks those nested
        // adapters.
        list = new ConfigFunc(getActivity()).getGroupBypacageCode(selectedPackage.getId());
        adapter = new CashierPackageDetailListAdapter(list,true);//每组内数据通过另一个adapter解决
        adapter.setContext(getActivity());
        listView = (ListView) view.findViewById(R.id.listView1);
        listView.setAdapter(adapter);
    }
    public void setCashierChoosePackage(com.obberia.ftrendpos.Entity.Package _selectedPackage) {
        selectedPackage = _selectedPackage;
    }
    @Override
    public void onStart(){
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is fixed at 800; height is whatever the window attributes hold at this point plus
        // 600.
        getDialog().getWindow().setLayout(800, getDialog().getWindow().getAttributes().height+600);
    }

    public void setCallBack(PackageDetailDialogListener act){
        callback = act;
    }
}
