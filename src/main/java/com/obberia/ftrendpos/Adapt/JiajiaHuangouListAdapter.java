/*
 * Renders one row for each PromotionMuchDiscount. A row shows a line naming the goods and the
 * discount on the second item, the customer group the promotion targets, its start and end dates,
 * the weekdays it applies on and its status. For each row the goods and the promotion are looked
 * up through new CashierFunc instances, by goods id and by promotion id, so those lookups run
 * again on every getView call. Both the list and the context arrive only through setters and must
 * be set before the adapter is attached, since getCount and getView use them directly.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class JiajiaHuangouListAdapter extends BaseAdapter {

    private List<PromotionMuchDiscount> promotionAndGoodses;
    private Context context;
    @Override
    public int getCount() {
        return promotionAndGoodses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_much_discount, null);
        Goods getGoods = new CashierFunc(context).getGoodsByGoodsCode(promotionAndGoodses.get(i).getGoods_id());
        Goods addGoods = new CashierFunc(context).getGoodsByGoodsCode(promotionAndGoodses.get(i).getGoods_id());
        // This fallback text stays when either goods lookup returns null.
        String goodsName ="本条信息有误, 请忽略.";
        if(getGoods!=null && addGoods!=null){
            // The discount value is placed into the text as it is, so a discount of 8 reads
            // "第二份可以以8折购买".
            goodsName = "购买"+getGoods.getGoods_name()+" 第二份可以以"+promotionAndGoodses.get(i).getDiscount()+"折购买";
        }
        //初始化控件
        TextView itembuy = convertView.findViewById(R.id.itembuy);
        TextView itemcustomer = convertView.findViewById(R.id.itemcustomer);
        TextView itemstart = convertView.findViewById(R.id.itemstart);
        TextView itemend = convertView.findViewById(R.id.itemend);
        TextView itemxq = convertView.findViewById(R.id.itemxq);
        TextView itemstatus = convertView.findViewById(R.id.itemstatus);
        // All six fields share the same orange text colour.
        itembuy.setTextColor(Color.argb(255,235,128,4));
        itemcustomer.setTextColor(Color.argb(255,235,128,4));
        itemstart.setTextColor(Color.argb(255,235,128,4));
        itemend.setTextColor(Color.argb(255,235,128,4));
        itemxq.setTextColor(Color.argb(255,235,128,4));
        itemstatus.setTextColor(Color.argb(255,235,128,4));
        itembuy.setText(goodsName);
        // A promotion id with no match gives an empty promotion, whose dates are null.
        Promotion pro = new CashierFunc(context).getPromotionById(""+promotionAndGoodses.get(i).getDiet_promotion_id());
        String proFor = "";
        // Customer types 0, 1 and 2 each pick a label; any other value leaves the customer column
        // empty.
        if(pro.getFor_customer_type()==0){
            proFor = "所有顾客";
        }else if(pro.getFor_customer_type()==1){
            proFor = "所有会员";
        }else if(pro.getFor_customer_type()==2){
            proFor = "非会员";
        }
        itemcustomer.setText(proFor);
        // A value in yyyy-MM-dd HH:mm:ss form is cut to its first 10 characters, yyyy-MM-dd.
        // Null or shorter strings are shown whole so substring cannot throw.
        if(pro.getStart_date()==null||pro.getStart_date().length()<10){
            itemstart.setText(pro.getStart_date());
        }else{
            itemstart.setText(pro.getStart_date().substring(0,10));
        }
        if(pro.getEnd_date()==null||pro.getEnd_date().length()<10){
            itemend.setText(pro.getEnd_date());
        }else{
            itemend.setText(pro.getEnd_date().substring(0,10));
        }
        // Each weekday flag equal to 1 appends its label in Monday-to-Sunday order with no
        // separator. A promotion flagged for Monday and Friday shows "周一周五", and one with no flags
        // shows an empty string.
        String xq = "";
        xq = xq + (pro.getApply_to_mon()==1?"周一":"");
        xq = xq + (pro.getApply_to_tue()==1?"周二":"");
        xq = xq + (pro.getApply_to_wed()==1?"周三":"");
        xq = xq + (pro.getApply_to_thu()==1?"周四":"");
        xq = xq + (pro.getApply_to_fri()==1?"周五":"");
        xq = xq + (pro.getApply_to_sat()==1?"周六":"");
        xq = xq + (pro.getApply_to_sun()==1?"周日":"");

        itemxq.setText(xq);
        // Only status 0 shows as normal; every other status value shows as disabled.
        itemstatus.setText(pro.getPromotion_status()==0?"正常":"禁用");
        // Even positions, starting with the first row at 0, get a light grey, partly transparent
        // background.
        if(i%2==0){
            convertView.setBackgroundColor(Color.argb(100,210,210,210));
        }
        return convertView;
    }
    public void setPromotionAndGoodses(List<PromotionMuchDiscount> promotionAndGoodses) { this.promotionAndGoodses = promotionAndGoodses; }
    public void setContext(Context context){this.context=context;}
}
