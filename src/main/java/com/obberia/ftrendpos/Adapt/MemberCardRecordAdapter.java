/*
 * Supplies the rows of a ListView of member card records with a header row at position 0, which is
 * why getCount adds one and data rows read report i-1. A record is classed only by the sign of its
 * amount, not by a type code. Data rows get grey text and even positions are striped; this adapter
 * keeps no selection. getView inflates a fresh row every time and ignores the recycled view.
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

public class MemberCardRecordAdapter extends BaseAdapter {
    private List<MemberCardReport> memberCardReports;
    private Context context;

    public MemberCardRecordAdapter(List<MemberCardReport> memberCardReports, Context context) {
        this.memberCardReports = memberCardReports;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty list still shows one row.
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
        // The holder is local and a fresh layout is inflated, so styling from one row never
        // reaches another.
        ViewHolder viewHolder = new ViewHolder();
        // The header row only looks up its views and keeps the layout's texts and colours.
        if (i == 0) {
            Log.i("t1", "t1");
            view= LayoutInflater.from(context).inflate(R.layout.membercardlistitem, null);
            viewHolder.itemop_id=
                    (TextView) view.findViewById(R.id.itemid);
            viewHolder.itemmem_code=
                    (TextView) view.findViewById(R.id.itemcode);
            viewHolder.itemmem_name=
                    (TextView) view.findViewById(R.id.itemname);
            viewHolder.itemmem_type=
                    (TextView) view.findViewById(R.id.itemtype);
            Log.i("t1", "t5");
            viewHolder.itemem_change=
                    (TextView) view.findViewById(R.id.itemchange);
            viewHolder.item_time=
                    (TextView) view.findViewById(R.id.itemtime);
            viewHolder.item_person=
                    (TextView) view.findViewById(R.id.itemperson);
        } else {
            view= LayoutInflater.from(context).inflate(R.layout.membercardlistitem, null);
            viewHolder.itemop_id=
                    (TextView) view.findViewById(R.id.itemid);
            viewHolder.itemmem_code=
                    (TextView) view.findViewById(R.id.itemcode);
            viewHolder.itemmem_name=
                    (TextView) view.findViewById(R.id.itemname);
            viewHolder.itemmem_type=
                    (TextView) view.findViewById(R.id.itemtype);
            viewHolder.itemem_change=
                    (TextView) view.findViewById(R.id.itemchange);
            viewHolder.item_time=
                    (TextView) view.findViewById(R.id.itemtime);
            viewHolder.item_person=
                    (TextView) view.findViewById(R.id.itemperson);
            // Grey text for data rows only.
            viewHolder.itemop_id.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemmem_code.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemmem_name.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemmem_type.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.itemem_change.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.item_time.setTextColor(Color.argb(255, 97, 97, 97));
            viewHolder.item_person.setTextColor(Color.argb(255, 97, 97, 97));
            // An id of "00" is shown as "--"; getId must not return null here.
            if(memberCardReports.get(i-1).getId().equals("00")){
                viewHolder.itemop_id.setText("--");
            }else{
                viewHolder.itemop_id.setText(memberCardReports.get(i-1).getId());
            }
            viewHolder.itemmem_code.setText(memberCardReports.get(i-1).getCode());
            viewHolder.itemmem_name.setText(memberCardReports.get(i-1).getName());
            // A positive amount is labelled a recharge and gets "+", so 30 shows "+30". Zero or a
            // negative amount is labelled consumption and printed as it is, so -30 shows "-30"
            // with its own sign and 0 shows "0".
            if(memberCardReports.get(i -1).getAmount() > 0){
                viewHolder.itemmem_type.setText("充值");
                viewHolder.itemem_change.setText("+"+memberCardReports.get(i -1).getAmount());
            }else {
                viewHolder.itemmem_type.setText("消费");
                viewHolder.itemem_change.setText(""+memberCardReports.get(i -1).getAmount());
            }
            // Concatenating with "" passes the value to setText as text whatever its type.
            viewHolder.item_time.setText(""+memberCardReports.get(i -1).getTime());
            viewHolder.item_person.setText(""+memberCardReports.get(i -1).getPerson());


            // Even positions get a translucent grey stripe; odd positions keep the layout
            // background.
            if(i%2 == 0) {
                view.setBackgroundColor(Color.argb(100, 210, 210, 210));
            }
        }
        return view;
    }

    /**
     * Holds one row's text views for a single getView call and is not stored on the view.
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
