/*
 * Shows printer scheme names in a grid. The item at the nowSelectedIndex given to the constructor
 * gets the selected background and white text.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.List;

public class PrinterSchemeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private int nowSelectedIndex = 0;
    private int clickTemp = 0;
    private int nowMenuIndex = 0;

    public PrinterSchemeGridViewAdapter(Context context, List<String> list, int nowSelectedIndex) {
        this.context = context;
        this.list = list;
        this.nowSelectedIndex = nowSelectedIndex;
    }

    /**
     * nowMenuIndex is only stored and read through these accessors; getView does not use it.
     */
    public int getNowMenuIndex() {
        return nowMenuIndex;
    }

    public void setNowMenuIndex(int nowMenuIndex) {
        this.nowMenuIndex = nowMenuIndex;
    }

    public int getNowSelectedIndex() {
        return nowSelectedIndex;
    }
    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.printer_scheme_gridview_item, null);
        }
        TextView button = (TextView) convertView.findViewById(R.id.button_pro2);
        button.setText(list.get(position));
        // Only the selected position is restyled here; a freshly inflated item keeps the layout's
        // own background and text color.
        if (nowSelectedIndex == position) {
            button.setBackgroundResource(R.drawable.raduisvalueselected);
            button.setTextColor(Color.argb(255, 255, 255, 255));
        }
        return convertView;
    }
}
