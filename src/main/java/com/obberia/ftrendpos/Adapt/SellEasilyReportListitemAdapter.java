/*
 * Fills a ranked sales report from SellEasilyGoods entries, each standing for a single goods item
 * or a package. Row 0 is a grey header, and row n shows entry n-1 with rank n, code, category,
 * name, unit price, amount and sell amount. Goods are fetched by goods id. Packages are found by
 * scanning every package returned by CashierFunc.getAllPackage. The entry's package id string
 * decides whether the package or the goods supplies the code, name and category.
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
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;

public class SellEasilyReportListitemAdapter extends BaseAdapter {
    private List<SellEasilyGoods> list;
    private Context context;

    public SellEasilyReportListitemAdapter(List<SellEasilyGoods> l, Context c){
        this.list = l;
        this.context = c;
    }

    @Override
    public int getCount() {
        return list.size()+1;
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
        convertView = LayoutInflater.from(context).inflate(R.layout.selleasilyreportlistitem, null);
        TextView itemrank = (TextView) convertView.findViewById(R.id.itemrank);
        TextView itemid = (TextView) convertView.findViewById(R.id.itemid);
        TextView itemcat = (TextView) convertView.findViewById(R.id.itemcat);
        TextView itemname = (TextView) convertView.findViewById(R.id.itemname);
        TextView itemprice = (TextView) convertView.findViewById(R.id.itemprice);
        TextView itemxll = (TextView) convertView.findViewById(R.id.itemxll);
        TextView itemxl = (TextView) convertView.findViewById(R.id.itemxl);
        if(position==0){
            itemrank.setTextColor(Color.argb(255, 120,120,120));
            itemid.setTextColor(Color.argb(255, 120,120,120));
            itemcat.setTextColor(Color.argb(255, 120,120,120));
            itemname.setTextColor(Color.argb(255, 120,120,120));
            itemprice.setTextColor(Color.argb(255, 120,120,120));
            itemxll.setTextColor(Color.argb(255, 120,120,120));
            itemxl.setTextColor(Color.argb(255, 120,120,120));
        }else{
            // The rank equals the row position, so the order of the passed list is the ranking.
            itemrank.setText(""+position);
            Goods g = new CashierFunc(context).getGoodsByGoodsCode(list.get(position-1).getGoods_id());
            // A goods id with no goods record comes back as an empty Goods, with id 0.
            if(g != null && g.getId() == 0){
                g = null;
            }
            // The code starts as the goods code and is overwritten below if a package matches.
            itemid.setText(g != null ? ""+g.getGoods_code() : "");
            boolean packageFound = false;
            List<com.obberia.ftrendpos.Entity.Package> p = new CashierFunc(context).getAllPackage();
            for(int i = 0; i <p.size(); i++){
                // Package ids of 16 or more characters are skipped before parseInt, so they never
                // match. Shorter ids are parsed and compared with each package id, and a later
                // match overwrites an earlier one.
                if(list.get(position-1).getPackage_id().length()<16&&p.get(i).getId()==Integer.parseInt(list.get(position-1).getPackage_id())){
                    itemname.setText(p.get(i).getPackage_name());
                    itemid.setText(""+p.get(i).getPackage_code());
                    packageFound = true;
                }
            }
            // With no package match the name is cleared here, though the goods branch below may
            // still fill it.
            if(!packageFound){
                itemname.setText("");
            }
            // Any package id other than "0" labels the category 套餐 (package) and keeps the package
            // name. For example, package_id "7" matching a package with id 7 shows that package's
            // name and code. Only "0" takes the category and name from the goods.
            if(!list.get(position-1).getPackage_id().equals("0")){
                itemcat.setText("套餐");

            }else if(g != null){
                GoodsKind gk = new ConfigFunc(context).getBigByCode(g.getCat_id());
                itemcat.setText(gk.getCat_name());
                itemname.setText(g.getGoods_name());
            }else{
                itemcat.setText("");
            }
            // The price comes from the goods when they exist, even on package rows.
            itemprice.setText(g != null ? ""+g.getSale_price() : "");
            itemxll.setText(""+list.get(position-1).getAmount());
            // The sell amount goes through ContextUtil.toTwoFloat as a string, while the amount is
            // shown unformatted.
            itemxl.setText(ContextUtil.toTwoFloat(""+list.get(position-1).getSellAmount()));
            // Even positions, the 2nd, 4th and later data rows, get a translucent grey band.
            if(position%2==0){
                convertView.setBackgroundColor(Color.argb(100, 210,210,210));

            }
        }

        return convertView;
    }
}
