/*
 * Lets the user pick a page number from a NumberPicker and reports the choice through the
 * OnSelectPageTure callback when the select button is pressed. setData must be called before the
 * dialog is created, because initView reads nowPage and totlePage to build the picker. setCallback
 * must be called before the button is pressed. The picker works with zero-based indices labelled 1
 * to totlePage, and onValueChange keeps nowPage in step as the wheel moves.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.obberia.ftrendpos.R;

public class PagingQueryDialog extends DialogFragment implements NumberPicker.Formatter,NumberPicker.OnValueChangeListener,View.OnClickListener {

    private NumberPicker numberPicker;
    private Button select_page;
    private OnSelectPageTure selectPageTure;
    private View view;
    /**
     * One-based current page and page count; both default to 1, so a dialog shown without setData
     * offers a single page.
     */
    int nowPage=1,totlePage=1;

    public static PagingQueryDialog newInstance(int title, int r_id, int showMode) {
        PagingQueryDialog frag = new PagingQueryDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");

        view = View.inflate(getActivity(),r_id,null);
        Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);

        // 设置内容
        dlg.setContentView(view);
        initView();
        return dlg;
    }

    private void initView(){
        numberPicker=(NumberPicker)view.findViewById(R.id.numpicker_select_page);
        select_page=(Button)view.findViewById(R.id.btn_select_page);
        numberPicker.setFormatter(this);
        numberPicker.setOnValueChangedListener(this);
        // One label per index, e.g. totlePage 3 gives indices 0 to 2 shown as "1", "2", "3";
        // setMaxValue then limits the range to the labels' length.
        String[] pages=new String[totlePage];
        for(int i=0;i<totlePage;i++){
            pages[i]=""+(i+1);
        }
        numberPicker.setDisplayedValues(pages);
        numberPicker.setMaxValue(totlePage-1);
        numberPicker.setMinValue(0);
        // Converts the one-based current page to its index, e.g. page 2 selects index 1.
        numberPicker.setValue(nowPage-1);

        select_page.setOnClickListener(this);

    }

    public void setCallback(Object object){
        this.selectPageTure= (OnSelectPageTure) object;
    }

    public void setData(int nowdata,int totle){
        this.nowPage=nowdata;
        this.totlePage=totle;
    }
    @Override
    public String format(int value) {
        return null;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Index back to page number, e.g. index 4 means page 5; nowPage changes only when the user
        // moves the wheel, otherwise it keeps the value from setData.
        nowPage=newVal+1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_select_page:
                // Reports the page first and then dismisses the dialog.
                selectPageTure.OnSelectPageTure(nowPage);
                super.dismiss();
                break;
        }
    }

    //回调定义
    public interface OnSelectPageTure{
        void OnSelectPageTure(int page);
    }
}
