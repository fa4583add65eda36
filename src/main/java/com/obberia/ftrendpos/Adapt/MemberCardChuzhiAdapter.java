/*
 * Supplies the rows of a ListView of member card report records and puts a header row at position
 * 0. The header is why getCount returns one more than the list size and why getView reads data
 * rows from report i-1. Each data row maps its type code to a label and a signed amount, greys its
 * text, stripes even positions and highlights the position stored by setSelectId. getView builds
 * every row from a fresh inflate, so none of a row's styling carries over to another row.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.MemberCardReport;
import com.obberia.ftrendpos.R;

import java.util.List;

public class MemberCardChuzhiAdapter extends BaseAdapter {
    private List<MemberCardReport> memberCardReports;
    private Context context;
    /**
     * Highlighted list position, counting the header as 0; -1 means none, and neither -1 nor 0
     * matches a data row.
     */
    private int selected = -1;
    public MemberCardChuzhiAdapter(List<MemberCardReport> memberCardReports, Context context) {
        this.memberCardReports = memberCardReports;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra row for the header at position 0, so an empty report list still shows one row.
        return memberCardReports.size()+1;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view passed in is ignored and a new layout is inflated each time, so every
        // property set below starts from the layout defaults and nothing needs to be reset.
        ViewHolder viewHolder = new ViewHolder();
        // Position 0 is the header: its views are looked up but nothing is set, so it keeps the
        // layout's own texts and colours.
        if (i == 0) {
            Log.i("t1", "t1");
            view = LayoutInflater.from(context).inflate(R.layout.membercardlistitem, null);
            viewHolder.itemop_id =  view.findViewById(R.id.itemid);
            viewHolder.itemmem_code= view.findViewById(R.id.itemcode);
            viewHolder.itemmem_name = view.findViewById(R.id.itemname);
            viewHolder.itemmem_type = view.findViewById(R.id.itemtype);
            Log.i("t1", "t5");
            viewHolder.itemem_change = view.findViewById(R.id.itemchange);
            viewHolder.item_time = view.findViewById(R.id.itemtime);
            viewHolder.item_person = view.findViewById(R.id.itemperson);
            //// 1 代表充值 2 冲正 3 储值消费 4 储值消费回退 5退卡
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.membercardlistitem, null);
            viewHolder.itemop_id =  view.findViewById(R.id.itemid);
            viewHolder.itemmem_code= view.findViewById(R.id.itemcode);
            viewHolder.itemmem_name = view.findViewById(R.id.itemname);
            viewHolder.itemmem_type = view.findViewById(R.id.itemtype);
            viewHolder.itemem_change = view.findViewById(R.id.itemchange);
            viewHolder.item_time = view.findViewById(R.id.itemtime);
            viewHolder.item_person = view.findViewById(R.id.itemperson);

            // Only data rows get this grey text, which sets them apart from the header.
            viewHolder.itemop_id.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemmem_code.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemmem_name.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemmem_type.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemem_change.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.item_time.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.item_person.setTextColor(Color.argb(255, 97, 97, 97));

            // Report i-1 backs list position i. An id of "00" is shown as "--", and getId must not
            // return null or this equals call throws.
            if(memberCardReports.get(i-1).getId().equals("00")){
                viewHolder.itemop_id.setText("--");
            }else{
                viewHolder.itemop_id.setText(memberCardReports.get(i - 1).getId());
            }
            viewHolder.itemmem_code.setText(memberCardReports.get(i - 1).getCode());
            viewHolder.itemmem_name.setText(memberCardReports.get(i - 1).getName());
            // Types 1 and 4 prefix "+" to the amount, and types 2, 3 and 5 prefix "-". For
            // example, type 3 with amount 50 shows "-50". Any other type sets neither the label
            // nor the change text, so both keep the layout defaults.
            if (memberCardReports.get(i - 1).getType() == 1) {
                viewHolder.itemmem_type.setText("充值");
                viewHolder.itemem_change.setText("+" + memberCardReports.get(i - 1).getAmount());
            } else if (memberCardReports.get(i - 1).getType() == 2) {
                viewHolder.itemmem_type.setText("冲正");
                viewHolder.itemem_change.setText("-" + memberCardReports.get(i - 1).getAmount());
            } else if (memberCardReports.get(i - 1).getType() == 3) {
                viewHolder.itemmem_type.setText("储值消费");
                viewHolder.itemem_change.setText("-" + memberCardReports.get(i - 1).getAmount());
            } else if (memberCardReports.get(i - 1).getType() == 4) {
                viewHolder.itemmem_type.setText("储值消费回退");
                viewHolder.itemem_change.setText("+" + memberCardReports.get(i - 1).getAmount());
            } else if (memberCardReports.get(i - 1).getType() == 5) {
                viewHolder.itemmem_type.setText("退卡");
                viewHolder.itemem_change.setText("-" + memberCardReports.get(i - 1).getAmount());
            }
            // Concatenating with "" passes the value to setText as text whatever its type.
            viewHolder.item_time.setText(memberCardReports.get(i - 1).getTime() + "");
            viewHolder.item_person.setText(memberCardReports.get(i - 1).getPerson() + "");
            // Even positions (2, 4, …), which are the second, fourth and later data rows, get a
            // translucent grey background; odd positions keep the layout's.
            if (i % 2 == 0) {
                view.setBackgroundColor(Color.argb(100, 210, 210, 210));
            }
            // This check runs after striping so the highlight wins: with selected = 2, row 2 is
            // orange, not grey.
            if (i == selected) {
                view.setBackgroundColor(Color.rgb(255, 170, 51));
            }
        }
        return view;

    }

    /**
     * Takes a list position that includes the header. The refresh rebuilds every row, so the
     * previously highlighted row loses its colour.
     */
    public void setSelectId(int i) {
        selected = i;
        notifyDataSetChanged();
    }

    /**
     * A new holder is made on each getView call and is never stored on the view, so it only groups
     * one row's text views during that call.
     */
    class ViewHolder {
        View convertView;
        TextView itemop_id;
        TextView itemmem_code;
        TextView itemmem_name;
        TextView itemmem_type;
        TextView itemem_change;
        TextView item_time;
        TextView item_person;
    }
}
