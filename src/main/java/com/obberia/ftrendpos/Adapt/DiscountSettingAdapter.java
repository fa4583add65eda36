/*
 * Renders one table row per discount promotion for the settings screen, reusing row views through
 * a tag-held cache of their five text fields. Each row shows the promotion id and name, a rate
 * fetched separately from the promotion-and-category data, a customer-type label and a coloured
 * run-state label. The row list and position lookup come from TableAdapter, and a Context must be
 * passed in because inflation, the rate lookup and the colour resources all need it.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class DiscountSettingAdapter extends TableAdapter<Promotion>{
    private Context context;
    private ConfigFunc configFunc;
    public DiscountSettingAdapter(List<Promotion> itemList, Context context) {
        super(itemList);
        this.context=context;
        configFunc=new ConfigFunc(this.context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView Code = null;
        TextView DisName = null;
        TextView Discount = null;
        TextView DisCusturm = null;
        TextView IsUse = null;
        // A null convertView means nothing to recycle: inflate the row layout once, look up its
        // five text views and store them in a ViewCache tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(this.context,
                    R.layout.adapter_config_discountsetting_listview, null);
            Code = (TextView) convertView.findViewById(R.id.config_listview_text);
            DisName = (TextView) convertView.findViewById(R.id.config_listview_text1);
            Discount = (TextView) convertView.findViewById(R.id.config_listview_text2);
            DisCusturm = (TextView) convertView.findViewById(R.id.config_listview_text3);
            IsUse = (TextView) convertView.findViewById(R.id.config_listview_text4);
            ViewCache viewCache = new ViewCache();
            viewCache.code = Code;
            viewCache.disName = DisName;
            viewCache.discount = Discount;
            viewCache.disCusturm = DisCusturm;
            viewCache.isUse = IsUse;
            convertView.setTag(viewCache);
        } else {
            // Recycled rows were tagged in the branch above, so the cast holds as long as only
            // this adapter supplies views to its list.
            ViewCache viewCache = (ViewCache) convertView.getTag();
            Code = viewCache.code;
            DisName = viewCache.disName;
            Discount = viewCache.discount;
            DisCusturm = viewCache.disCusturm;
            IsUse = viewCache.isUse;
        }
        Promotion discountTable = super.getItem(position);
        Code.setText(discountTable.getId()+"");
        DisName.setText(discountTable.getPromotion_name()+"");
        // The rate is not held on Promotion itself; a new ConfigFunc queries it by the promotion
        // id turned into a string, once for every row drawn.
        PromotionAndCategory pac = new ConfigFunc(context).
                getDiscountRateByProId(discountTable.getId()+"");
        // The stored rate is a fraction shown as a percentage, e.g. 0.85 * 100 gives 85.0 and the
        // cell reads "85.0%", since float concatenation keeps the decimal.
        float discount = pac.getDiscount_rate()*100;
        Discount.setText(discount+"%");
        // Customer type 0 is members only, 1 is all customers, 2 is non-members only; only these
        // three values set the text.
        if(discountTable.getFor_customer_type()==0)
        {
            DisCusturm.setText("会员专享");
        }
        else if(discountTable.getFor_customer_type()==1)
        {
            DisCusturm.setText("所有顾客");
        }else if(discountTable.getFor_customer_type()==2)
        {
            DisCusturm.setText("非会员专享");
        }
        // Status 0 is shown green as running and 1 yellow as not running; other values leave the
        // colour and text untouched.
        if(discountTable.getPromotion_status()==0) {
            IsUse.setTextColor(context.getResources().getColor(R.color.green_1));
            IsUse.setText("执行中");
        }
        else if (discountTable.getPromotion_status()==1)
        {
            IsUse.setTextColor(context.getResources().getColor(R.color.yellow_1));
            IsUse.setText("未执行");
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one inflated row so a recycled row can be refilled
     * without searching its hierarchy again.
     */
    private class ViewCache {
        public TextView code;
        public TextView disName;
        public TextView discount;
        public TextView disCusturm;
        public TextView isUse;
    }
}
