/*
 * Lists dishes with name, sale price, enabled state and, where a sell-out limit record exists, the
 * number of portions left. The row at the index given at construction is drawn at 0.8 alpha as the
 * selection, read back through getNowSelectedIndex. For each row drawn, the limit record is looked
 * up through CashierFunc by the goods id, so rendering issues one query per visible row.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class DishConfigDishAdapter extends BaseAdapter {
    private List<Goods> goodstList;

    private Context context;
    private int nowSelectedIndex = 0;


    public DishConfigDishAdapter(Context cx, List<Goods> goodstList, int nowSelectedIndex){
        context = cx;
        this.goodstList = goodstList;
        this.nowSelectedIndex = nowSelectedIndex;
    }

    public int getNowSelectedIndex(){
        return nowSelectedIndex;
    }

    @Override
    public int getCount() {
        return goodstList.size();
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
        View v = view;
        if(v == null){
            v = View.inflate(context,R.layout.config_dish_listitem,null);
        }
        if(i == nowSelectedIndex){
            v.setAlpha((float)0.8);
        }
        TextView anme = (TextView)v.findViewById(R.id.dish_itemanme);
        TextView price = (TextView)v.findViewById(R.id.dish_itemprice);
        TextView isok = (TextView)v.findViewById(R.id.dish_itemisok);
        TextView guqingText = (TextView)v.findViewById(R.id.dish_guqing);
        if(i< goodstList.size()){
            Goods goods = goodstList.get(i);
            // A non-null Guqing means this dish has a portion limit, and its amount fills "还剩N份"
            // (N portions left); without one the field is cleared so a recycled row shows nothing
            // stale.
            Guqing guqing = new CashierFunc(context).getGuqingByGoods_id(goods.getId()+"");
            if(guqing != null){
                guqingText.setText("还剩"+guqing.getAmount()+"份");
            }else{
                guqingText.setText("");
            }
            anme.setText(goods.getGoods_name());
            price.setText(""+goods.getSale_price());
            // is_deleted 0 is shown as enabled and any other value as disabled.
            isok.setText(goods.getIs_deleted()==0?"启用":"禁用");
        }


        return v;
    }
}
