/*
 * Lists the lines of one sales receipt, one row per detail record, showing the item name, quantity
 * and received amount. The caller must call setContext and setSalesDetailTables before the list is
 * drawn. For each row, getView builds a fresh view and resolves the name through CashierFunc. A
 * package row takes its name from a scan of all packages, and any other row takes it from a goods
 * lookup by goods id.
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
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

/*
*小票每个菜品详情
* */

public class BillDetailGoodsListAdapter extends  BaseAdapter{

    private Context context;
    private List<SalesDetailTable> salesDetailTables;

    public List<SalesDetailTable> getSalesDetailTables() {
        return salesDetailTables;
    }

    public void setSalesDetailTables(List<SalesDetailTable> salesDetailTables) {
        this.salesDetailTables = salesDetailTables;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be set first, because the count is read from it with no null check.
        return salesDetailTables.size();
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
        // A new row is inflated on every call and the recycled view is ignored, so no styling from
        // an earlier row can carry over.
        View v= LayoutInflater.from(context)
                .inflate(R.layout.bill_detail_list_item,null);
        TextView dishname=(TextView)v.findViewById(R.id.billdetail_dishname);
        TextView dishcount=(TextView)v.findViewById(R.id.billdetail_dishcount);
        TextView realprice=(TextView)v.findViewById(R.id.billdetail_realprice);
        realprice.setText(salesDetailTables.get(i).getReceived_amount()+"");
        dishcount.setText(salesDetailTables.get(i).getAmount()+"");
        // A row is treated as a package only when all three hold: goods id is 0, package id is not
        // the text "0", and the package flag is 1.
        if(salesDetailTables.get(i).getGoods_id() == 0 && !salesDetailTables.get(i).getPackage_id().equals("0") && salesDetailTables.get(i).is_package() == 1){
            CashierFunc cf = new CashierFunc(context);
            List<Package> packages = cf.getAllPackage();
            // "套餐" stays as the name when no package id matches. When several match, the last one
            // wins, since the loop does not stop.
            dishname.setText("套餐");
            for (int x=0; x<packages.size(); x++){
                if ((packages.get(x).getId()+"").equals(salesDetailTables.get(i).getPackage_id())){
                    dishname.setText(packages.get(x).getPackage_name());
                }
            }
        }
        else{
            CashierFunc cs=new CashierFunc(context);
            Goods goods=cs.getGoodsByGoodsCode(salesDetailTables.get(i).getGoods_id());
            dishname.setText(goods.getGoods_name());
        }
        // Rows 0, 2 and 4 get the translucent grey stripe. Odd rows keep the layout's background.
        if(i%2==0){
            v.setBackgroundColor(Color.argb(100, 210, 210, 210));
        }
        return v;
    }
}
