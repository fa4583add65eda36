/*
 * Adapts the list of goods sharing one scanned bar code to a grid of cells, each showing the name
 * and price. The caller marks the tapped row through setSelect, which redraws every cell so that
 * exactly one highlight shows.
 */
package com.obberia.ftrendpos.Adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * List of the goods (and packages shown as goods) that share a scanned bar code; the tapped row
 * is highlighted.
 */
public class CashierBarCodeInputDialogAdapter extends BaseAdapter {
    private List<Goods> goods;
    private final LayoutInflater inflater;
    /**
     * -1 matches no position, so nothing is highlighted until setSelect is called.
     */
    private int select = -1;//默认不选中任何条目

    public CashierBarCodeInputDialogAdapter(List<Goods> goods, Activity activity) {
        this.goods = goods;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Any int is accepted. An out-of-range value simply matches no row, which clears the
     * highlight.
     */
    public void setSelect(int select) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.cashierstandardgridview, viewGroup, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.button1);
        // Example: name Cola with sale price 3.5 shows "Cola ￥3.5".
        tv.setText(goods.get(i).getGoods_name() + " ￥" + goods.get(i).getSale_price());
        // The background is set on every bind, so a recycled cell cannot keep a highlight from its
        // previous row.
        tv.setBackgroundResource(select == i ? R.drawable.raduisvalueselected : R.drawable.raduisvalue);
        return view;
    }
}
