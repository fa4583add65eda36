/*
 * Shows the specification variants of one goods item in a grid, each labelled with its standard
 * name and a price. The price column follows the member price index from CashierFunc. Before any
 * tap (select is -1), the variant whose id matches the goods of the chosen item at index nowselect
 * in the shared cashing message is highlighted. After setSelect, only the tapped position is
 * highlighted.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

public class StandardGridViewListAdapter extends BaseAdapter {
    private List<Goods> goods = new ArrayList<>();
    private  Context context;
    private final LayoutInflater inflater;
    private int select = -1;//默认不选中任何条目
    /**
     * nowselect is the index into the shared haveChooseItems list whose goods decides the
     * highlight before any tap.
     */
    private int nowselect;

    public StandardGridViewListAdapter(List<Goods> mData, Context context,int nowselect){
        this.inflater = LayoutInflater.from(context);
        this.goods = mData;
        this.context = context;
        this.nowselect=nowselect;
    }
    /**
     * This stores the tapped position and redraws every cell, so the highlight moves to it.
     */
    public void setSelect(int select){
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Goods getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cashierstandardgridview, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // An index of 1 shows mem_price and 2 shows mem_price2; any other value shows sale_price.
        // For example, index 2 with standard name "Large" and mem_price2 12 gives "Large ￥12".
        int memberPriceIndex = new CashierFunc(context).getMemberPriceIndex();
        if (memberPriceIndex==1||memberPriceIndex==2){
            if (memberPriceIndex==1)
                holder.tv.setText(goods.get(i).getStandardName() + " ￥" +goods.get(i).getMem_price());
            else if (memberPriceIndex==2)
                holder.tv.setText(goods.get(i).getStandardName() + " ￥" +goods.get(i).getMem_price2());
        }else {
            holder.tv.setText(goods.get(i).getStandardName() + " ￥" + goods.get(i).getSale_price());
        }

        if(select==-1){  //未选中
            // When the chosen item's goods has no standard name, no background is set here, and a
            // recycled cell keeps its previous background.
            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowselect).Goods.getStandardName() != null){ //有可能选择规格
                // Ids are compared with ==, and the variant matching the chosen goods is drawn as
                // selected.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowselect).Goods.getId() == goods.get(i).getId()){
                    holder.tv.setBackgroundResource(R.drawable.raduisvalueselected);  //已经选择
                }else{
                    holder.tv.setBackgroundResource(R.drawable.raduisvalue);   //未选择
                }
            }
        }else if(select==i){ //刚点击的
            holder.tv.setBackgroundResource(R.drawable.raduisvalueselected);  //已经选择
        }else{
            holder.tv.setBackgroundResource(R.drawable.raduisvalue);   //未选择
        }
        return view;
    }

    /**
     * Caches the cell's TextView in the view tag, so recycled cells skip findViewById.
     */
    class ViewHolder{
        TextView tv;

        public ViewHolder(View view){
            tv= view.findViewById(R.id.button1);
        }
    }
}
