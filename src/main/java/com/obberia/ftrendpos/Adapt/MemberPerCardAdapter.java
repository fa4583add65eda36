/*
 * Lists count cards for selection, showing each card's goods name, card name and price. The
 * position passed to setSelectitem gets an orange background and every other row gets white.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.PerCardModle;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * 选择计次卡列表
 */

public class MemberPerCardAdapter extends MyBaseAdapter<PerCardModle> {

    /**
     * Selected list position; -1 means none, so no row is orange.
     */
    private int selectedPosion=-1;//选中项
    public MemberPerCardAdapter(Context context, List<PerCardModle> data, int layoutResId) {
        // The row layout is always item_percard, whatever layoutResId is passed.
        super(context, data, R.layout.item_percard);
    }

    @Override
    protected void bindData(MyBaseAdapter.ViewHolder holder, PerCardModle item, int position) {
        TextView goodsName= (TextView) holder.getView(R.id.precard_goodsname);
        TextView preCardNmae= (TextView) holder.getView(R.id.precard_name);
        TextView precardPrice= (TextView) holder.getView(R.id.precard_time);
        LinearLayout layout= (LinearLayout) holder.getView(R.id.item_percard_layout);
        goodsName.setText(item.getGoodsName());//商品名称
        preCardNmae.setText(item.getName());//计次卡名称
        // The price is shown after a "￥" sign, turned into text by concatenation.
        precardPrice.setText("￥"+item.getPrice());//计次卡价格
        // Both branches set the background, so a reused row never keeps an old highlight.
        if(selectedPosion==position){
            layout.setBackgroundColor(Color.rgb(235, 128, 4));//橙色背景
        }else{
            layout.setBackgroundColor(Color.rgb(255,255,255));//白色背景
        }
    }

    /**
     * 设置选中项
     */
    public void setSelectitem(int i){
        // Refreshes so the old row loses the orange background and the new one gains it.
        selectedPosion=i;
        notifyDataSetChanged();
    }
}
