/*
 * Shows buy-X-get-Y promotion rules as a table whose first row is a header. The count is the list
 * size plus one; position 0 keeps the layout's own labels in grey, and position i shows list entry
 * i-1. Each data row looks up the bought and given goods through CashierFunc and then the
 * promotion, to fill customer type, date range, weekdays and status. The caller must call
 * setContext and setPromotionAndGoodses before the list is drawn.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class BuyAndGiveListViewAdapter extends BaseAdapter{

    private Context context;
    private List<PromotionBuyAndGive> promotionAndGoodses;

    public void setPromotionAndGoodses(List<PromotionBuyAndGive> promotionAndGoodses) {
        this.promotionAndGoodses = promotionAndGoodses;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra 1 is the header row, so an empty list still shows one row.
        return promotionAndGoodses.size()+1;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v=null;
        // The header keeps the text inflated from the layout, and only its colour is set to grey.
        if(i==0) {
            Log.i("getView", "getView222");
            v= LayoutInflater.from(context)
                    .inflate(R.layout.buyandgivelistitem, null);
            TextView buycount=(TextView)v.findViewById(R.id.itembuy);
            TextView itemcustomer=(TextView)v.findViewById(R.id.itemcustomer);
            TextView itemstart=(TextView)v.findViewById(R.id.itemstart);
            TextView itemend=(TextView)v.findViewById(R.id.itemend);
            TextView itemxq=(TextView)v.findViewById(R.id.itemxq);
            TextView itemstatus=(TextView)v.findViewById(R.id.itemstatus);
            buycount.setTextColor(Color.argb(255,97,97,97));
            itemcustomer.setTextColor(Color.argb(255,97,97,97));
            itemstart.setTextColor(Color.argb(255,97,97,97));
            itemend.setTextColor(Color.argb(255,97,97,97));
            itemxq.setTextColor(Color.argb(255,97,97,97));
            itemstatus.setTextColor(Color.argb(255,97,97,97));
        }else{
            v= LayoutInflater.from(context)
                    .inflate(R.layout.buyandgivelistitem, null);
            CashierFunc cf=new CashierFunc(context);
            // Data rows are offset by one, because position 0 is the header.
            Goods buygoods=cf.getGoodsByGoodsCode(promotionAndGoodses.get(i-1).getGoods_id());
            Goods givegoods=cf.getGoodsByGoodsCode(promotionAndGoodses.get(i-1).getGive_goods_id());
            // This text stays when either goods lookup returns null.
            String show="本条信息有误, 请忽略.";
            if(buygoods!=null&&givegoods!=null) {
                // With buy_num 2 and give_num 1 the text reads "每买2个" + the bought name + " 赠送1个"
                // + the given name.
                show = "每买"+promotionAndGoodses.get(i-1).getBuy_num()+"个"+buygoods.getGoods_name()+" 赠送"+
                        promotionAndGoodses.get(i-1).getGive_num()+"个"+givegoods.getGoods_name();
            }
            TextView buycount=(TextView)v.findViewById(R.id.itembuy);
            TextView itemcustomer=(TextView)v.findViewById(R.id.itemcustomer);
            TextView itemstart=(TextView)v.findViewById(R.id.itemstart);
            TextView itemend=(TextView)v.findViewById(R.id.itemend);
            TextView itemxq=(TextView)v.findViewById(R.id.itemxq);
            TextView itemstatus=(TextView)v.findViewById(R.id.itemstatus);
            buycount.setText(show);
            // The promotion is looked up by its id as text, and the cells below are filled only
            // when it is found. A missing promotion comes back empty, with id 0.
            Promotion pro=new CashierFunc(context).getPromotionById((promotionAndGoodses.get(i-1).getDiet_promotion_id())+"");
            if(pro!=null&&pro.getId()!=0){
            String proFor="";
            // Customer type 0, 1 or 2 picks a label. Any other value leaves the cell empty.
            if(pro.getFor_customer_type()==0){
                proFor="所有顾客";
            }else if(pro.getFor_customer_type()==1){
                proFor="所有会员";
            }else if(pro.getFor_customer_type()==2){
                proFor="非会员";
            }
            itemcustomer.setText(proFor);
            // The start and end strings must be at least ten characters long, or substring throws.
            itemstart.setText(pro.getStart_date().substring(0,10));
            itemend.setText(pro.getEnd_date().substring(0,10));
            // The weekday labels are joined with no separator. Monday and Friday set gives "周一周五",
            // and no flags gives an empty cell.
            itemxq.setText((pro.getApply_to_mon()==1?"周一":"")+
                    (pro.getApply_to_tue()==1?"周二":"")+
                    (pro.getApply_to_wed()==1?"周三":"")+
                    (pro.getApply_to_thu()==1?"周四":"")+
                    (pro.getApply_to_fri()==1?"周五":"")+
                    (pro.getApply_to_sat()==1?"周六":"")+
                    (pro.getApply_to_sun()==1?"周日":""));
            // Status 0 shows "正常", and any other value shows "禁用".
            itemstatus.setText(pro.getPromotion_status() == 0 ? "正常" : "禁用");
            }else{
                // The cells are cleared so they do not keep the layout's header labels.
                itemcustomer.setText("");
                itemstart.setText("");
                itemend.setText("");
                itemxq.setText("");
                itemstatus.setText("");
            }
            // Because i counts the header, the striped rows are list entries 1, 3, 5 and so on.
            if(i%2==0){
                v.setBackgroundColor(Color.argb(100,210,210,210));
            }
        }
        return v;
    }
}
