/*
 * Feeds gift-reason records into a list view, with a header row at position 0 followed by one row
 * per record. For each record row, getView finds the sale detail by its id, then the goods by
 * code, then the goods' big category and the sale itself, creating a fresh CashierFunc or
 * ConfigFunc helper for each lookup. Any field whose lookup returns null shows "数据错误".
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

//赠送商品理由类
public class GiveReasonListAdapter extends BaseAdapter {
    private    List<GiveReason> giveReasons;
    private Context context;

    public GiveReasonListAdapter(List<GiveReason> giveReasons,Context context) {
        super();
        this.giveReasons = giveReasons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra row is added for the header, so record i appears at position i+1, and an empty
        // list still shows the header.
        return giveReasons.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and id 0 below, so callers cannot map a clicked row back
        // to its record through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {

        // A new row is inflated on every call and convertView is ignored, so header colours and
        // the striped background never carry over to another position.
        View view = LayoutInflater.from(context).inflate(R.layout.givereasonlistitem,null);
        TextView itemid = (TextView) view.findViewById(R.id.itemid);
        TextView itemname = (TextView) view.findViewById(R.id.itemname);
        TextView itemcat = (TextView) view.findViewById(R.id.itemcat);
        TextView itemtime = (TextView) view.findViewById(R.id.itemtime);
        TextView itemreason = (TextView) view.findViewById(R.id.itemreason);
        TextView itemoperator = (TextView) view.findViewById(R.id.iteoperator);



        // The header row keeps the text the layout gives it and only has its colour set to grey
        // (120,120,120).
        if(position == 0)
        {
            itemid.setTextColor( Color.argb(255,120,120,120));
            itemname.setTextColor( Color.argb(255,120,120,120));
            itemcat.setTextColor( Color.argb(255,120,120,120));
            itemtime.setTextColor( Color.argb(255,120,120,120));
            itemreason.setTextColor( Color.argb(255,120,120,120));
            itemoperator.setTextColor( Color.argb(255,120,120,120));
        }
        else {
            // The visible number is the position itself, so the first record shows "1".
            itemid.setText("" + position);

            // position-1 maps the row back to the record index; for example, position 3 reads
            // giveReasons.get(2).
            SalesDetailTable salesDetailTable = new CashierFunc(context).getSaleDetailById(giveReasons.get(position-1).getSale_detail_id());
            if (salesDetailTable != null)
            {
                Goods goods = new CashierFunc(context).getGoodsByGoodsCode(salesDetailTable.getGoods_id());
                if (goods != null) {
                    itemname.setText(goods.getGoods_name());
                    GoodsKind gk = new ConfigFunc(context).getBigByCode(goods.getCat_id());
                    if (gk != null) {
                        itemcat.setText(gk.getCat_name());
                    }
                    else
                    {
                        itemcat.setText("数据错误");
                    }
                    // The gift date is the sale's pay time, found through the detail's sale id.
                    SalesTable st =  new CashierFunc(context).getSaleByCode(salesDetailTable.getSale_id());
                    //赠送日期
                    if (st != null) {
                        itemtime.setText(st.getPay_at());
                    }
                    else
                    {
                        itemtime.setText("数据错误");
                    }
                    // Reason and operator are written whenever the goods lookup succeeds, even if
                    // the category or sale lookup failed above.
                    itemreason.setText(giveReasons.get(position-1).getGive_reason());
                    itemoperator.setText(giveReasons.get(position-1).getOperator());
                }
                else {
                    itemname.setText("数据错误");
                    itemcat.setText("数据错误");
                    itemtime.setText("数据错误");
                    itemreason.setText("数据错误");
                    itemoperator.setText("数据错误");
                }
            }
            else
            {
                itemname.setText("数据错误");
                itemcat.setText("数据错误");
                itemtime.setText("数据错误");
                itemreason.setText("数据错误");
                itemoperator.setText("数据错误");
            }

            // Only record rows reach this, so even positions 2, 4, … get a translucent grey stripe
            // and the header never does.
            if(position%2 == 0)
            {
                view.setBackgroundColor(Color.argb(100,210,210,210));
            }
        }

        return view;
    }
}
