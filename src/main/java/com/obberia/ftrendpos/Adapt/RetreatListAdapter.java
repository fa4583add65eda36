/*
 * Builds a table of SalesDetailTable entries with a grey header at position 0 and one row per
 * detail at position-1. For each detail it looks up the goods by goods id through CashierFunc and
 * the goods' category through ConfigFunc. It looks up the sale's pay time by sale id, and takes
 * the reason and operator from retreatReasons entries whose sale code matches. Both lists are held
 * as passed in.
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
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class RetreatListAdapter extends BaseAdapter {

    private List<RetreatReason> retreatReasons;
    private List<SalesDetailTable> retreatSale;
    private Context context;

    public RetreatListAdapter(List<RetreatReason> retreatReasons, List<SalesDetailTable> retreatSale, Context context){
        this.retreatReasons = retreatReasons;
        this.retreatSale = retreatSale;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra row is the header, so an empty retreatSale still shows the header alone.
        return retreatSale.size()+1;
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
        convertView = LayoutInflater.from(context).inflate(R.layout.retreatlistitem, null);
        TextView itemid = (TextView) convertView.findViewById(R.id.itemid);
        TextView itemname = (TextView) convertView.findViewById(R.id.itemname);
        TextView itemcat = (TextView) convertView.findViewById(R.id.itemcat);
        TextView itemtime = (TextView) convertView.findViewById(R.id.itemtime);
        TextView itemreason = (TextView) convertView.findViewById(R.id.itemreason);
        TextView itemoperator = (TextView) convertView.findViewById(R.id.iteoperator);
        // The header only recolours the layout's own text to mid grey and reads no data.
        if(position==0){
            itemid.setTextColor(Color.argb(255, 120,120,120));
            itemname.setTextColor(Color.argb(255, 120,120,120));
            itemcat.setTextColor(Color.argb(255, 120,120,120));
            itemtime.setTextColor(Color.argb(255, 120,120,120));
            itemreason.setTextColor(Color.argb(255, 120,120,120));
            itemoperator.setTextColor(Color.argb(255, 120,120,120));
        }else{
            // The number shown is the 1-based row position, not a stored id.
            itemid.setText(""+position);
            Goods g = new CashierFunc(context).getGoodsByGoodsCode(retreatSale.get(position-1).getGoods_id());
            // When no goods come back for the id, the name, category, time, reason and operator
            // cells stay as inflated, and only the number and the stripe are set.
            if(g != null){
                itemname.setText(g.getGoods_name());
                GoodsKind gk = new ConfigFunc(context).getBigByCode(g.getCat_id());
                itemcat.setText(gk.getCat_name());
                SalesTable sat = new CashierFunc(context).getSaleByCode(retreatSale.get(position-1).getSale_id());
                itemtime.setText(sat.getPay_at());
                // Every reason whose sale code equals this detail's sale id is applied in turn, so
                // with duplicate matches the last one in the list is what shows.
                for(int i = 0; i <retreatReasons.size(); i++){
                    if(retreatReasons.get(i).getSale_code().equals(retreatSale.get(position-1).getSale_id())){
                        itemreason.setText(retreatReasons.get(i).getRetreat_reason());
                        itemoperator.setText(retreatReasons.get(i).getOperator());
                    }
                }

            }
            // Even positions, the 2nd, 4th and later data rows, get a translucent grey band.
            if(position%2==0){
                convertView.setBackgroundColor(Color.argb(100, 210,210,210));

            }
        }

        return convertView;
    }
}
