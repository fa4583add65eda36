/*
 * Draws the bill-inquiry table, one twelve-column row per sale, on top of TableAdapter, which
 * holds itemList and getItem. Column widths come from tableHeaderInit as fractions of deviceWidth,
 * so setDeviceWidth must be called before rows are drawn. A row with id 0 is drawn as an empty
 * striped filler. For other rows the colours are set in layers: orange by default, red for
 * refunds, and white on the selected drawable for the row at selectedIndex, which is applied last
 * and so wins.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;

public class BillInquiryAdapter extends TableAdapter<SalesTable> {
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    /**
     * Until setDeviceWidth is called this stays 0, and every column width computes to 0.
     */
    private int deviceWidth=0;

    private Context context;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // The count includes the id-0 filler rows in itemList.
        return itemList.size();
    }

    public BillInquiryAdapter(List<SalesTable> itemList,Context context) {
        super(itemList);
        this.context=context;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated for each row, so every colour and visibility below starts from
        // the layout and not from a reused row.
        View v= View.inflate(context, R.layout.adapter_bill_inquiry_listview,null);
        TextView djh = (TextView)v.findViewById(R.id.config_listview_text);
        TextView ddzt = (TextView)v.findViewById(R.id.config_listview_text1);
        TextView jyze = (TextView)v.findViewById(R.id.config_listview_text2);
        TextView zkje = (TextView)v.findViewById(R.id.config_listview_text3);

        TextView xjje = (TextView)v.findViewById(R.id.config_listview_text4);
        TextView mljje = (TextView)v.findViewById(R.id.config_listview_text5);
        TextView tzl = (TextView)v.findViewById(R.id.config_listview_text6);
        TextView wljje = (TextView)v.findViewById(R.id.config_listview_text7);
        TextView mltje = (TextView)v.findViewById(R.id.config_listview_text8);
        TextView sr = (TextView)v.findViewById(R.id.config_listview_text9);
        TextView jmje = (TextView)v.findViewById(R.id.config_listview_text10);
        TextView ssje = (TextView)v.findViewById(R.id.config_listview_text11);
        // The status column stays hidden unless the sale is a refund, in which case it shows the
        // arrow drawable.
        ddzt.setVisibility(View.INVISIBLE);
        djh.setTextColor(Color.argb(255,235,128,4));
        ddzt.setTextColor(Color.argb(255,235,128,4));
        jyze.setTextColor(Color.argb(255,235,128,4));
        zkje.setTextColor(Color.argb(255,235,128,4));
        xjje.setTextColor(Color.argb(255,235,128,4));
        mljje.setTextColor(Color.argb(255,235,128,4));
        tzl.setTextColor(Color.argb(255,235,128,4));
        wljje.setTextColor(Color.argb(255,235,128,4));
        mltje.setTextColor(Color.argb(255,235,128,4));
        sr.setTextColor(Color.argb(255,235,128,4));
        jmje.setTextColor(Color.argb(255,235,128,4));
        ssje.setTextColor(Color.argb(255,235,128,4));
        // The white background is the default for odd positions. Even positions are overwritten
        // with the stripe below.
        v.setBackgroundColor(Color.argb(255,255,255,255));
        // Widths are applied to every row, filler rows included, so all rows line up with the
        // header.
        tableHeaderInit(v);
        // An id-0 entry gets no text at all, only the stripe on even positions.
        if(itemList.get(position).getId()==0){
            if(position%2==0){
                v.setBackgroundColor(Color.argb(255, 255, 246, 239));
            }
        }else{
            SalesTable salesTable=super.getItem(position);
            // Refunded sales turn all twelve cells red. If the row is also selected, the white set
            // later replaces the red.
            if(salesTable.getIs_refund()==1){
                djh.setTextColor(Color.RED);
                ddzt.setTextColor(Color.RED);
                jyze.setTextColor(Color.RED);
                zkje.setTextColor(Color.RED);
                xjje.setTextColor(Color.RED);
                mljje.setTextColor(Color.RED);
                tzl.setTextColor(Color.RED);
                wljje.setTextColor(Color.RED);
                mltje.setTextColor(Color.RED);
                sr.setTextColor(Color.RED);
                jmje.setTextColor(Color.RED);
                ssje.setTextColor(Color.RED);
            }

            djh.setText(salesTable.getSale_code());
            if(salesTable.getIs_refund()==1){
                ddzt.setVisibility(View.VISIBLE);
                ddzt.setBackgroundResource(R.drawable.arrow);
            }
            jyze.setText(""+ContextUtil.toTwoFloat(""+salesTable.getTotal_amount()));
            zkje.setText(""+ContextUtil.toTwoFloat(""+salesTable.getDiscount_amount()));
            xjje.setText(""+ContextUtil.toTwoFloat(""+salesTable.getGive_amount()));
            // This column and jmje both show the received amount.
            mljje.setText(""+ContextUtil.toTwoFloat(""+salesTable.getReceived_amount()));
            tzl.setText(""+ContextUtil.toTwoFloat(""+salesTable.getTrunc_amount()));
            wljje.setText(salesTable.getIs_free_of_charge()==1? "免" : "否");
            // This column always shows "0", and the sr column is hidden on every data row.
            mltje.setText("0");
            sr.setVisibility(View.INVISIBLE);
            jmje.setText(""+ContextUtil.toTwoFloat(""+salesTable.getReceived_amount()));
            ssje.setText(""+ContextUtil.toTwoFloat(""+salesTable.getChange_amount()));

            if(position%2==0){
                v.setBackgroundColor(Color.argb(255, 255, 246, 239));
            }
            // This block runs last so that the selected drawable and white text override both the
            // stripe and the refund red.
            if(selectedIndex==position){
                v.setBackgroundResource(R.drawable.raduisvalueselected);
                djh.setTextColor(Color.WHITE);
                ddzt.setTextColor(Color.WHITE);
                jyze.setTextColor(Color.WHITE);
                zkje.setTextColor(Color.WHITE);
                xjje.setTextColor(Color.WHITE);
                mljje.setTextColor(Color.WHITE);
                tzl.setTextColor(Color.WHITE);
                wljje.setTextColor(Color.WHITE);
                mltje.setTextColor(Color.WHITE);
                sr.setTextColor(Color.WHITE);
                jmje.setTextColor(Color.WHITE);
                ssje.setTextColor(Color.WHITE);
            }

        }
        return v;
    }

        /**
         * Sets each of the twelve cells to a fixed share of deviceWidth. Because each product is
         * truncated, the cells fall a few pixels short of the full width. With a width of 1000 the
         * cells get 161, 70, 90, 90, 90, 80, 60, 50, 70, 70, 90 and 70 px, which total 991.
         */
        void tableHeaderInit(View v){
        TextView djh = (TextView)v.findViewById(R.id.config_listview_text);
        TextView ddzt = (TextView)v.findViewById(R.id.config_listview_text1);
        TextView jyze = (TextView)v.findViewById(R.id.config_listview_text2);
        TextView zkje = (TextView)v.findViewById(R.id.config_listview_text3);

        TextView xjje = (TextView)v.findViewById(R.id.config_listview_text4);
        TextView mljje = (TextView)v.findViewById(R.id.config_listview_text5);
        TextView tzl = (TextView)v.findViewById(R.id.config_listview_text6);
        TextView wljje = (TextView)v.findViewById(R.id.config_listview_text7);
        TextView mltje = (TextView)v.findViewById(R.id.config_listview_text8);
        TextView sr = (TextView)v.findViewById(R.id.config_listview_text9);
        TextView jmje = (TextView)v.findViewById(R.id.config_listview_text10);
        TextView ssje = (TextView)v.findViewById(R.id.config_listview_text11);
        // With a width of 0 every cell gets width 0.
        int wid=deviceWidth;

        // Each cell's own params object has its width changed and is then set back on the view, so
        // the view lays out again at the new width.
        ViewGroup.LayoutParams lp=djh.getLayoutParams();
        // Casting truncates the width. For a width of 1020, 1020 * 0.16161616 = 164.8, giving 164
        // px. The twelve fractions are those of the header in BillInquiryFragment (n/99, adding up
        // to 99/99), so each value sits under its header word.
        lp.width= (int) (wid*0.16161616f);
        djh.setLayoutParams(lp);

        lp=ddzt.getLayoutParams();
        lp.width= (int) (wid*0.07070707f);
        ddzt.setLayoutParams(lp);

        lp=jyze.getLayoutParams();
        lp.width= (int) (wid*0.09090909f);
        jyze.setLayoutParams(lp);

        lp=zkje.getLayoutParams();
        lp.width= (int) (wid*0.09090909f);
        zkje.setLayoutParams(lp);

        lp=xjje.getLayoutParams();
        lp.width= (int) (wid*0.09090909f);
        xjje.setLayoutParams(lp);

        lp=mljje.getLayoutParams();
        lp.width= (int) (wid*0.08080808f);
        mljje.setLayoutParams(lp);

        lp=tzl.getLayoutParams();
        lp.width= (int) (wid*0.06060606f);
        tzl.setLayoutParams(lp);

        lp=wljje.getLayoutParams();
        lp.width= (int) (wid*0.05050505f);
        wljje.setLayoutParams(lp);

        lp=mltje.getLayoutParams();
        lp.width= (int) (wid*0.07070707f);
        mltje.setLayoutParams(lp);

        lp=sr.getLayoutParams();
        lp.width= (int) (wid*0.07070707f);
        sr.setLayoutParams(lp);

        lp=jmje.getLayoutParams();
        lp.width= (int) (wid*0.09090909f);
        jmje.setLayoutParams(lp);

        lp=ssje.getLayoutParams();
        lp.width= (int) (wid*0.07070707f);
        ssje.setLayoutParams(lp);
    }
}
