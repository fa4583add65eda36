/*
 * Lists spend-and-reduce promotion rules under one header row, so getCount is the rule count plus
 * one and data rows read rule position minus one. Each data row resolves the dish name through
 * CashierFunc, shows the spend threshold and reduction, then loads the parent Promotion to fill
 * the customer type, start and end dates, weekdays and status. setPacList and setContext must both
 * be called before the list is drawn, since getCount reads the list and every getView inflates
 * with the context.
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

import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class FullAndSubListAdapter extends BaseAdapter {
    private Context context;
    private List<PromotionSatisfyReduce> pacList;

    public void setPacList(List<PromotionSatisfyReduce> pacList)
    {
        this.pacList=pacList;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra 1 is the header at position 0; an empty rule list still shows the header
        // alone.
        return pacList.size()+1;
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        View v = view;
        // Each call inflates a fresh row and does not reuse the passed view, because the header
        // and data rows share one layout but differ in colour and content.
        if(position==0)
        {
            Log.i("getView","getView222");
            // The header keeps the layout's own text and is only recoloured dark grey to set it
            // apart from the orange data rows.
            v = LayoutInflater.from(context).inflate(R.layout.promotionandcategorylistitem, null);
            TextView itemcat=(TextView)v.findViewById(R.id.itemcat);
            TextView itemdiscount=(TextView)v.findViewById(R.id.itemdiscount);
            TextView itemcustomer=(TextView)v.findViewById(R.id.itemcustomer);
            TextView itemstart=(TextView)v.findViewById(R.id.itemstart);
            TextView itemend=(TextView)v.findViewById(R.id.itemend);
            TextView itemxq=(TextView)v.findViewById(R.id.itemxq);
            TextView itemstatus=(TextView)v.findViewById(R.id.itemstatus);

            itemcat.setTextColor(Color.argb(255, 97, 97, 97));
            itemdiscount.setTextColor(Color.argb(255, 97, 97, 97));
            itemcustomer.setTextColor(Color.argb(255, 97, 97, 97));
            itemstart.setTextColor(Color.argb(255,97,97,97));
            itemend.setTextColor(Color.argb(255,97,97,97));
            itemxq.setTextColor(Color.argb(255,97,97,97));
            itemstatus.setTextColor(Color.argb(255, 97, 97, 97));
        }
        else
        {
            v = LayoutInflater.from(context).inflate(R.layout.promotionandcategorylistitem, null);
            TextView itemcat=(TextView)v.findViewById(R.id.itemcat);
            TextView itemdiscount=(TextView)v.findViewById(R.id.itemdiscount);
            TextView itemcustomer=(TextView)v.findViewById(R.id.itemcustomer);
            TextView itemstart=(TextView)v.findViewById(R.id.itemstart);
            TextView itemend=(TextView)v.findViewById(R.id.itemend);
            TextView itemxq=(TextView)v.findViewById(R.id.itemxq);
            TextView itemstatus=(TextView)v.findViewById(R.id.itemstatus);

            itemcat.setTextColor(Color.argb(255, 235, 128, 4));
            itemdiscount.setTextColor(Color.argb(255, 235, 128, 4));
            itemcustomer.setTextColor(Color.argb(255, 235, 128, 4));
            itemstart.setTextColor(Color.argb(255,235,128,4));
            itemend.setTextColor(Color.argb(255,235,128,4));
            itemxq.setTextColor(Color.argb(255,235,128,4));
            itemstatus.setTextColor(Color.argb(255, 235, 128, 4));
            // Position 1 maps to pacList index 0, and so on. The rule's goods id is passed to the
            // code-based goods lookup to get the dish name.
            itemcat.setText(new CashierFunc(context).getGoodsByGoodsCode(pacList.get(position-1).getGoods_id()).getGoods_name());
            itemdiscount.setText(pacList.get(position-1).getSatisfy()+"");
            itemxq.setText(pacList.get(position-1).getReduction()+"");
            // The owning promotion is fetched by its id as a string and supplies every remaining
            // column.
            Promotion pro=new CashierFunc(context).getPromotionById(pacList.get(position-1).getDiet_promotion_id()+"");
            String proFor="";
            // Here type 0 is all customers, 1 all members and 2 non-members.
            if(pro.getFor_customer_type()==0)
            {
                proFor="所有顾客";
            }
            else if(pro.getFor_customer_type()==1)
            {
                proFor="所有会员";
            }
            else if(pro.getFor_customer_type()==2)
            {
                proFor="非会员";
            }
            itemcustomer.setText(proFor);

            // Dates longer than ten characters are cut to their first ten, so a "yyyy-MM-dd
            // HH:mm:ss" value shows as "yyyy-MM-dd"; null or shorter values are shown as they are.
            if(pro.getStart_date() == null || pro.getStart_date().length() < 10)
                itemstart.setText(pro.getStart_date());
            else
                itemstart.setText(pro.getStart_date().substring(0,10));
            if(pro.getEnd_date() == null || pro.getEnd_date().length() < 10)
                itemend.setText(pro.getEnd_date());
            else
                itemend.setText(pro.getEnd_date().substring(0,10));

            // Weekday flags equal to 1 are joined in order with no separator, e.g. Monday and
            // Friday set gives "周一周五"; with none set the text is empty.
            itemcustomer.setText((pro.getApply_to_mon()==1?"周一":"")+
                    (pro.getApply_to_tue()==1?"周二":"")+
                    (pro.getApply_to_wed()==1?"周三":"")+
                    (pro.getApply_to_thu()==1?"周四":"")+
                    (pro.getApply_to_fri()==1?"周五":"")+
                    (pro.getApply_to_sat()==1?"周六":"")+
                    (pro.getApply_to_sun()==1?"周日":"")
            );
            // Status 0 reads normal; any other value reads disabled.
            itemstatus.setText(pro.getPromotion_status()==0?"正常":"停用");
            // Shading counts the header, so the first rule (position 1) is unshaded, the second
            // shaded, and so on.
            if(position%2==0)
            {
                v.setBackgroundColor(Color.argb(100, 210, 210, 210));
            }
        }

        return v;
    }
}
