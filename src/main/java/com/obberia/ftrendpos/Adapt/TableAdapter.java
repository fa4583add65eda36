/*
 * Shared base for the table adapters, holding the rows and answering count, item and id. The id is
 * simply the position; each subclass draws its rows in getView.
 */
package com.obberia.ftrendpos.Adapt;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the table-like grid and list adapters: holds the rows and answers count and item;
 * each subclass draws its rows in getView.
 */
public abstract class TableAdapter<T> extends BaseAdapter {
    protected List<T> itemList;

    public TableAdapter(List<T> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
