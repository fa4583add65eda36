/*
 * Base for list adapters with a single row layout. getView inflates the layout once per new row
 * and attaches a ViewHolder as its tag. For recycled rows it takes the holder back from that tag,
 * then calls the subclass's bindData with the item. The holder caches findViewById results per id,
 * so repeated binds of one row look up each view only once.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates one row layout and hands each row to bindData with a holder that
 * caches the row's views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    private int layoutResId;

    public MyBaseAdapter(Context context, List<T> data, int layoutResId) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    /**
     * Called for new and recycled rows alike, so implementations must set every view they use or
     * old values will show.
     */
    protected abstract void bindData(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Not null-safe on its own. The list only asks for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag always holds a ViewHolder here, because only getView sets it on rows built
            // from this layout.
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, getItem(position), position);
        return convertView;
    }

    public static class ViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * An id missing from the row gives null. A stored null fails the cache check, so that id
         * is searched again on every call.
         */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
