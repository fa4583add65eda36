/*
 * Lists single-goods promotions, one row per PromotionAndGoods entry after a darker grey header at
 * position 0. For each entry it loads the goods by goods id and the promotion by promotion id
 * through CashierFunc. It then shows the goods name, discount rate, target customer type, start
 * and end dates, active weekdays and status. setContext and setPagList must both be called before
 * the list is shown, since getCount and getView use them without checks.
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
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * 单品促销list适配器
 */

public class SingleGoodsPromotionListAdaper extends BaseAdapter{

    private List<PromotionAndGoods> pagList;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPagList(List<PromotionAndGoods> pagList) {
        this.pagList = pagList;
    }

    @Override
    public int getCount() {
        // The extra row is the header, so entry i appears at position i+1.
        return pagList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches inflate a new row, and the header only tints the layout's text.
        if (position == 0) {
            Log.i("getView", "getView222");
            convertView = LayoutInflater.from(context).inflate(R.layout.sinlegoodspromotionlistitem, null);
            TextView buycount = (TextView) convertView.findViewById(R.id.itembuy);
            TextView itemcount = (TextView) convertView.findViewById(R.id.itemdiscount);
            TextView itemcustomer = (TextView) convertView.findViewById(R.id.itemcustomer);
            TextView itemstart = (TextView) convertView.findViewById(R.id.itemstart);
            TextView itemend = (TextView) convertView.findViewById(R.id.itemend);
            TextView itemxq = (TextView) convertView.findViewById(R.id.itemxq);
            TextView itemstatus = (TextView) convertView.findViewById(R.id.itemstatus);
            buycount.setTextColor(Color.argb(255, 97, 97, 97));
            itemcount.setTextColor(Color.argb(255, 97, 97, 97));
            itemcustomer.setTextColor(Color.argb(255, 97, 97, 97));
            itemstart.setTextColor(Color.argb(255, 97, 97, 97));
            itemend.setTextColor(Color.argb(255, 97, 97, 97));
            itemxq.setTextColor(Color.argb(255, 97, 97, 97));
            itemstatus.setTextColor(Color.argb(255, 97, 97, 97));
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.sinlegoodspromotionlistitem, null);
            TextView buycount = (TextView) convertView.findViewById(R.id.itembuy);
            TextView itemcount = (TextView) convertView.findViewById(R.id.itemdiscount);
            TextView itemcustomer = (TextView) convertView.findViewById(R.id.itemcustomer);
            TextView itemstart = (TextView) convertView.findViewById(R.id.itemstart);
            TextView itemend = (TextView) convertView.findViewById(R.id.itemend);
            TextView itemxq = (TextView) convertView.findViewById(R.id.itemxq);
            TextView itemstatus = (TextView) convertView.findViewById(R.id.itemstatus);
            Goods g = new CashierFunc(context).getGoodsByGoodsCode(pagList.get(position - 1).getGoods_id());
            // The discount rate is shown as stored, with no formatting.
            itemcount.setText("" + pagList.get(position - 1).getDiscount_rate());
            buycount.setText(g.getGoods_name());
            // The numeric promotion id is turned into a string for the lookup.
            Promotion pro = new CashierFunc(context).getPromotionById(pagList.get(position - 1).getPromotion_id() + "");
            String proFor = "";
            // Customer type 0 is all customers, 1 is all members and 2 is non-members. Any other
            // value leaves the cell empty.
            if(pro.getFor_customer_type()==0){
                proFor="所有顾客";
            }else if(pro.getFor_customer_type()==1){
                proFor="所有会员";
            }else if(pro.getFor_customer_type()==2){
                proFor="非会员";
            }
            itemcustomer.setText(proFor);
            itemstart.setText(pro.getStart_date());
            itemend.setText(pro.getEnd_date());
            // Each weekday flag equal to 1 adds its label with a trailing space, so mon=1 and
            // wed=1 with the rest 0 gives "周一 周三 " (Monday, Wednesday). Any other flag value adds
            // nothing.
            String mon = pro.getApply_to_mon() == 1 ? "周一 " : "";
            String tue = pro.getApply_to_tue() == 1 ? "周二 " : "";
            String wednes = pro.getApply_to_wed() == 1 ? "周三 " : "";

            String thun = pro.getApply_to_thu() == 1 ? "周四 " : "";

            String fir = pro.getApply_to_fri() == 1 ? "周五 " : "";

            String sat = pro.getApply_to_sat() == 1 ? "周六 " : "";

            String sun = pro.getApply_to_sun() == 1 ? "周日 " : "";

            itemxq.setText("" + mon + tue + wednes + thun + fir + sat + sun);
            // Status 1 shows 正常 (normal), and every other value shows 禁用 (disabled).
            itemstatus.setText(pro.getPromotion_status() == 1 ? "正常" : "禁用");
            // Even positions, the 2nd, 4th and later data rows, get a translucent grey band.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.argb(100, 210, 210, 210));
            }
        }
        return convertView;
    }
}
