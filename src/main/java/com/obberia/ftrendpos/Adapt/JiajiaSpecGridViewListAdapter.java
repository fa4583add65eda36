/*
 * Adapts a goods item's priced specs to grid cells, reusing the cashier standard cell layout. Each
 * cell shows the description and the extra price. No selection is kept, so every cell uses the
 * plain background.
 */
package com.obberia.ftrendpos.Adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * Grid of a goods item's priced specs (加价口味), each labelled with its name and extra price.
 */
public class JiajiaSpecGridViewListAdapter extends BaseAdapter {
    private List<GoodsSpec> specList;
    private final LayoutInflater inflater;

    public JiajiaSpecGridViewListAdapter(List<GoodsSpec> specList, Activity activity) {
        this.specList = specList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return specList.size();
    }

    @Override
    public GoodsSpec getItem(int i) {
        return specList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are reused as they are, since the layout is the same for every position.
        if (view == null) {
            view = inflater.inflate(R.layout.cashierstandardgridview, viewGroup, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.button1);
        // Example: description 加辣 with spec price 2 shows "加辣 ￥2".
        tv.setText(specList.get(i).getGoods_spec_description() + " ￥" + specList.get(i).getSpec_price());
        // Set on every bind so that a recycled cell always shows the plain background.
        tv.setBackgroundResource(R.drawable.raduisvalue);
        return view;
    }
}
