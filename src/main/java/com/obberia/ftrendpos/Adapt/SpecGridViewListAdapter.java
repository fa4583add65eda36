/*
 * Adapts a goods item's specs to grid cells and appends one extra cell after them. Spec cells show
 * the description; the last cell shows "+" and has no item. Callers tell the two apart by position
 * or by the null item.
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
 * Grid of a goods item's specs (tastes, ways). One more cell after the specs opens the spec input
 * dialog.
 */
public class SpecGridViewListAdapter extends BaseAdapter {
    private List<GoodsSpec> specList;
    private final LayoutInflater inflater;

    public SpecGridViewListAdapter(List<GoodsSpec> specList, Activity activity) {
        this.specList = specList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Example: three specs give four cells. Positions 0–2 are specs and position 3 is the "+"
        // cell.
        return specList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The "+" position returns null rather than a GoodsSpec, so callers must check for it
        // before casting.
        return i < specList.size() ? specList.get(i) : null;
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
        // With an empty list the grid shows only the "+" cell at position 0.
        if (i < specList.size()) {
            tv.setText(specList.get(i).getGoods_spec_description());
        } else {
            tv.setText("+");
        }
        tv.setBackgroundResource(R.drawable.raduisvalue);
        return view;
    }
}
