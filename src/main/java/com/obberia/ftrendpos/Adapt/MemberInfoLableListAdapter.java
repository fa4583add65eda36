/*
 * Shows a list of strings through MyBaseAdapter, using the adapter_lablelist row layout, with
 * bindData putting each string into the row's label text view.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.List;

public class MemberInfoLableListAdapter extends MyBaseAdapter<String> {

    /**
     * The row layout is always adapter_lablelist, whatever layoutResId is passed.
     */
    public MemberInfoLableListAdapter(Context context, List<String> data, int layoutResId) {
        super(context, data, R.layout.adapter_lablelist);
    }

    @Override
    protected void bindData(MyBaseAdapter.ViewHolder holder, String item, int position) {
        TextView tv = (TextView) holder.getView(R.id.member_lable_item);
        tv.setText(item);
    }
}
