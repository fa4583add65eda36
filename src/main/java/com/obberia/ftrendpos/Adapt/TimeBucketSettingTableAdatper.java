/*
 * Binds TimeBucket items from the TableAdapter base list to four text cells: id, name, start and
 * end. setContext must be called before the first row is inflated, because inflation uses that
 * context.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.TimeBucket;
import com.obberia.ftrendpos.R;

import java.util.List;

public class TimeBucketSettingTableAdatper extends TableAdapter<TimeBucket> {

    // 属性
    private Context cxt;

    // ctor
    public TimeBucketSettingTableAdatper( List<TimeBucket> itemList) {
        super(itemList);
    }

    // setter
    public void setContext(Context c) {
        cxt = c;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused when given. All four cells are rewritten on each call, so no
        // text from an earlier row remains.
        View view = convertView;
        if ( view == null ) {
            view = View.inflate(cxt, R.layout.adapter_config_timeperoid_listview, null );
        }
        TextView text = (TextView)view.findViewById(R.id.config_listview_text);
        TextView text1 = (TextView)view.findViewById(R.id.config_listview_text1);
        TextView text2 = (TextView)view.findViewById(R.id.config_listview_text2);
        TextView text3 = (TextView)view.findViewById(R.id.config_listview_text3);
        // The item comes from the base class's list by position, with no header offset.
        TimeBucket tb = super.getItem(position);
        text.setText("" + tb.getId());
        text1.setText(tb.getTime_bucket_name());
        text2.setText(tb.getTime_bucket_start());
        text3.setText(tb.getTime_bucket_end());
        return view;
    }
}
