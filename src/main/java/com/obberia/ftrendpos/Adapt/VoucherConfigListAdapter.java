/*
 * Shows the voucher configuration table: a header at position 0, then one row per Voucher in the
 * list passed in. Each row shows the voucher's id, name, face value, customer scope, start and end
 * time, and availability. Rows are inflated anew on each call, and position n reads list index
 * n-1.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherConfigListAdapter extends BaseAdapter {

    /**
     * The constructor always replaces this empty list with its argument, which is held as passed.
     */
    private List<Voucher> voucherList = new ArrayList<>();
    private Context context;

    public VoucherConfigListAdapter(List<Voucher> voucherList, Context context){
        this.voucherList = voucherList;
        this.context= context;
    }
    @Override
    public int getCount() {
        // The extra row is the header, so an empty voucher list still shows one row.
        return voucherList.size()+1;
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
        // Row 0 is inflated but left as the layout's header.
        convertView = LayoutInflater.from(context).inflate(R.layout.voucherlistitem,  null);
        if(position!=0){
            TextView  itemcode = (TextView) convertView.findViewById(R.id.itemcode);
            TextView  itemname = (TextView) convertView.findViewById(R.id.itemname);
            TextView  itemprice = (TextView) convertView.findViewById(R.id.itemprice);
            TextView  itemcus = (TextView) convertView.findViewById(R.id.itemcus);
            TextView  itemstart = (TextView) convertView.findViewById(R.id.itemstart);
            TextView  itemend = (TextView) convertView.findViewById(R.id.itemend);
            TextView  itemisok = (TextView) convertView.findViewById(R.id.itemisok);

            itemcode.setText(""+voucherList.get(position-1).getId());
            itemname.setText(voucherList.get(position-1).getVoucher_name());
            itemprice.setText(""+voucherList.get(position-1).getFace_value());
            // Customer scope is always shown as 所有顾客 (all customers), and no voucher field is read
            // for it.
            itemcus.setText("所有顾客");
            itemstart.setText(voucherList.get(position-1).getStart_datetime());
            itemend.setText(voucherList.get(position-1).getEnd_datetime());
            // is_deleted 0 shows as available. Any other value shows as unavailable.
            itemisok.setText(voucherList.get(position-1).getIs_deleted()==0?"可用":"不可用");
        }

        return convertView;
    }
}
