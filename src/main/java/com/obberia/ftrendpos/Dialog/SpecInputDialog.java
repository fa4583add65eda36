/*
 * Collects a free-text remark and stores it as a GoodsSpec on the cashing message shared through
 * MyResManager's singleton. newInstance puts the layout resource id into the arguments,
 * onCreateDialog inflates it, and initView wires the buttons and two check boxes that stay
 * mutually exclusive. On confirm, index -1 stores the remark as the order-wide mainGoodsSpec,
 * while any other index selects an entry of haveChooseItems and writes tasteSpec (type 0) or
 * waySpec (type 1), depending on the checked box. setIndex and setCallBack should be called before
 * the dialog is shown, because index defaults to 0 and the item paths call callBack without a null
 * check.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class SpecInputDialog extends DialogFragment {


    /**
     * -1 selects the order-level remark; any other value is a position in haveChooseItems and, for
     * take-out, in dodList.
     */
    private int index;

    private OnClickSpecInputDialog callBack;

    public interface OnClickSpecInputDialog {

        void OnClickSpecInputDialogOk();

        void OnClickGoodsSpecInputDialogCancel();
    }

    private View view;
    CheckBox kwCheckBox;
    CheckBox zfCheckBox;
    EditText et;

    public void setCallBack(OnClickSpecInputDialog callBack)
    {
        this.callBack = callBack;



    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only title and r_id go into the arguments bundle; showMode is accepted but not kept.
     */
    public static SpecInputDialog newInstance(int title, int r_id, int showMode) {
        SpecInputDialog frag = new SpecInputDialog();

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

        // view must be assigned before initView, because initView finds every child widget through
        // it.
        view = View.inflate(getActivity(),r_id, null);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setView(view);
        initView();

        return dlg.create();
    }





    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sized in onStart, once the dialog window exists, to a fixed 400 by 400 pixels; the
        // metrics read into dm do not feed into this size.
        getDialog().getWindow().setLayout(400, 400);

    }

    @Override
    public void onStop() {

        Log.i("", "---->tag" + getTag());

        // Removing the fragment keeps it from being restored once the host activity
        // stops.
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

        super.onStop();
    }

    private void initView() {

        et = (EditText) view.findViewById(R.id.editText10);


        Button cancelButton = (Button) view.findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpecInputDialog.this.onStop();
            }
        });

        Button confirmButton = (Button) view.findViewById(R.id.confirmbutton);

        kwCheckBox = (CheckBox)view.findViewById(R.id.kwcb);
        // Taste is preselected, so a fresh dialog records a taste remark unless the user switches
        // to the other box.
        kwCheckBox.setChecked(true);
        zfCheckBox = (CheckBox)view.findViewById(R.id.zfcb);

        // Together with the zfCheckBox listener this keeps exactly one box checked. Unchecking kw
        // checks zf, whose listener then sets kw to false. Because kw is already false, setChecked
        // changes nothing and fires no listener, so the chain stops.
        kwCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    zfCheckBox.setChecked(false);
                }
                else
                {
                    zfCheckBox.setChecked(true);
                }
            }


        });


        zfCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                {
                    kwCheckBox.setChecked(false);
                }
                else
                {
                    kwCheckBox.setChecked(true);
                }
            }


        });




        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order-level path ignores both check boxes and does not call callBack; it
                // always stores a type 0 spec and shows a toast.
                if(index == -1)
                {

                    GoodsSpec gs = new GoodsSpec();
                    gs.setOrderKey(0);
                    gs.setGoods_spec_type(0);
                    gs.setGoods_spec_description(et.getText().toString());

                    MyResManager.getInstance().theCashingMessage.mainGoodsSpec = gs;

                    Toast.makeText(SpecInputDialog.this.getActivity(), "备注完成", Toast.LENGTH_LONG).show();


                    SpecInputDialog.this.onDestroyView();
                    return;
                }

                if(kwCheckBox.isChecked()) {

                    if(zfCheckBox.isChecked()) {
                        zfCheckBox.setChecked(false);
                    }

                    GoodsSpec gs = new GoodsSpec();
                    gs.setOrderKey(0);
                    gs.setGoods_spec_type(0);
                    gs.setGoods_spec_description(et.getText().toString());
                    // get(index) throws IndexOutOfBoundsException when index is not a valid
                    // position in haveChooseItems.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(index).tasteSpec = gs;


                    // In this branch the callback runs before the dodList update; in the waySpec
                    // branch it runs after.
                    callBack.OnClickSpecInputDialogOk();

                    // When outSaleFlag is 1, the text is also copied as the taste name of the
                    // dodList entry at the same index. The bounds check skips that copy when
                    // dodList is shorter than haveChooseItems.
                    if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 1) {

                        if (index < MyResManager.getInstance().theCashingMessage.dodList.size()) {

                            MyResManager.getInstance().theCashingMessage.dodList.get(index).setTasteName(et.getText().toString());
                        }


                    }


                    SpecInputDialog.this.onDestroyView();


                }
                else
                {
                    if(zfCheckBox.isChecked())
                    {
                        if(kwCheckBox.isChecked())
                        {
                            kwCheckBox.setChecked(false);
                        }

                        GoodsSpec gs = new GoodsSpec();
                        gs.setOrderKey(0);
                        gs.setGoods_spec_type(1);
                        gs.setGoods_spec_description(et.getText().toString());
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(index).waySpec = gs;

                        if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 1) {

                            if (index < MyResManager.getInstance().theCashingMessage.dodList.size()) {

                                MyResManager.getInstance().theCashingMessage.dodList.get(index).setTasteName(et.getText().toString());
                            }


                        }
                        callBack.OnClickSpecInputDialogOk();
                        SpecInputDialog.this.onDestroyView();
                    }
                    else {
                        // Reached only when neither box is checked; no spec is written and the
                        // dialog stays open.
                        Toast.makeText(SpecInputDialog.this.getActivity(), "请选择备注类型", Toast.LENGTH_LONG).show();
                    }


                }




            }
        });
    }




}
