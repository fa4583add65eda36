/*
 * Lists the dish lines of a bill, one row per SalesDetailTable, showing the dish or package name,
 * the quantity and the received amount. The caller must call setSalesDetailTables and setContext
 * before the list is shown, because getCount reads the list's size and getView uses the context
 * both to inflate rows and to build CashierFunc lookups. Names are not stored on the detail rows;
 * each bind looks them up through CashierFunc, either in the package list or by goods id.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class BillDishDetailListAdapter extends BaseAdapter {

    /**
     * Backing rows; the item count and every bound row come straight from this list, so it must
     * not be null once the adapter is attached.
     */
    private List<SalesDetailTable> salesDetailTables;
    private Context context;

    public BillDishDetailListAdapter() {
        super();
    }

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
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = View.inflate(context, R.layout.adapter_bill_detail_dish_item, null);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
        tv_total.setText(salesDetailTables.get(i).getReceived_amount() + "");
        tv_num.setText("" + salesDetailTables.get(i).getAmount());
        // A line counts as a package only when all three hold: goods_id is 0, package_id is not
        // the string "0", and is_package is 1; every other line is named by its goods id.
        if (salesDetailTables.get(i).getGoods_id()==0 && !salesDetailTables.get(i).getPackage_id().equals("0") && (salesDetailTables.get(i).is_package() == 1)) {
            CashierFunc btc = new CashierFunc(context);
            List<com.obberia.ftrendpos.Entity.Package> packages = btc.getAllPackage();
            // This fixed label stays as the name when no package id matches; when several match,
            // the last one in the list wins.
            tv_name.setText("套餐");
            for (int j = 0; j < packages.size(); j++) {
                // Package ids are numeric on the Package entity but strings on the detail row, so
                // the id is turned into a string before comparing.
                if (("" + packages.get(j).getId()).equals(salesDetailTables.get(i).getPackage_id())){
                    tv_name.setText(packages.get(j).getPackage_name());
                }
            }
        } else {
            CashierFunc btc = new CashierFunc(context);
            tv_name.setText(btc.getGoodsByGoodsCode(salesDetailTables.get(i).getGoods_id()).getGoods_name());
        }

        return view;
    }
}
