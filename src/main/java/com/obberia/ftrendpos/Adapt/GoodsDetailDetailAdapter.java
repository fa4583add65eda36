/*
 * Shows one list row per Goods, with its code, name, three prices and short name. It stores a
 * ViewCache holder as the row tag so that recycled rows skip findViewById. The unit and time
 * columns are fixed strings ("盘", "全天") and do not come from the goods.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class GoodsDetailDetailAdapter extends TableAdapter<Goods> {
    private Context context;
    private ConfigFunc configFunc;

    public GoodsDetailDetailAdapter(List<Goods> itemList) {
        super(itemList);
    }
    public GoodsDetailDetailAdapter(List<Goods> itemList, Context context) {
        this(itemList);
        this.context = context;
        configFunc=new ConfigFunc(this.context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView codeText,nameText,unitText,priceText,price1Text,price2Text,coefText,timeText;

        // On first use all eight views are looked up and cached in the tag; later calls read them
        // back, which only works if every convertView passed in was built by this method.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.adapter_goods_detail_select_listview,null);
            codeText=(TextView) convertView.findViewById(R.id.goods_detail_select_adapter_code);
            nameText=(TextView) convertView.findViewById(R.id.goods_detail_name);
            unitText=(TextView) convertView.findViewById(R.id.goods_detail_unit);
            priceText=(TextView) convertView.findViewById(R.id.goods_detail_price);
            price1Text=(TextView) convertView.findViewById(R.id.goods_detail_member1);
            price2Text=(TextView) convertView.findViewById(R.id.goods_detail_member2);
            coefText=(TextView) convertView.findViewById(R.id.goods_detail_visitors_coefficient);
            timeText=(TextView) convertView.findViewById(R.id.goods_detail_time);
            ViewCache viewCache=new ViewCache();
            viewCache.codeText=codeText;
            viewCache.nameText=nameText;
            viewCache.unitText=unitText;
            viewCache.priceText=priceText;
            viewCache.price1Text=price1Text;
            viewCache.price2Text=price2Text;
            viewCache.coefText=coefText;
            viewCache.timeText=timeText;
            convertView.setTag(viewCache);
        }else{
            ViewCache viewCache=(ViewCache) convertView.getTag();
            codeText=viewCache.codeText;
            nameText=viewCache.nameText;
            unitText=viewCache.unitText;
            priceText=viewCache.priceText;
            price1Text=viewCache.price1Text;
            price2Text=viewCache.price2Text;
            coefText=viewCache.coefText;
            timeText=viewCache.timeText;
        }
        // Every text view is set on each call, so a recycled row never keeps values from the goods
        // it showed before.
        Goods goodsDetails=super.getItem(position);
        codeText.setText(goodsDetails.getGoods_code());
        nameText.setText(goodsDetails.getGoods_name());
        unitText.setText("盘");
        // Concatenating with "" turns each numeric price into its default string form, for example
        // 12.5 becomes "12.5".
        priceText.setText(""+goodsDetails.getSale_price());
        price1Text.setText(""+goodsDetails.getMem_price());
        price2Text.setText(""+goodsDetails.getMem_price2());
        // The column named for the visitors coefficient is filled from getShort_name().
        coefText.setText(""+goodsDetails.getShort_name());
        timeText.setText("全天");
        return convertView;
    }
    /**
     * Holds the row's eight text views so they are looked up only once per inflated row.
     */
    private final class ViewCache {
        public TextView  codeText,nameText,unitText,priceText,price1Text,price2Text,coefText,timeText;

    }
}
