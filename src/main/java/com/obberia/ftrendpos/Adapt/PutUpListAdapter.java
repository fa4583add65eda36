/*
 * Lists the bills in the shared nowPutUpCashingMessages list of the MyResManager singleton, read
 * in place rather than copied. Position 0 is a header row that keeps the inflated layout
 * unchanged. Every later position maps to list index position-1 and shows that entry's bill code,
 * real price and open time.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

public class PutUpListAdapter extends BaseAdapter {

    private Context context;

    public PutUpListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 3 stored messages give 4 rows, and position 3 shows
        // list index 2.
        return MyResManager.getInstance().nowPutUpCashingMessages.size()+1;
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
        // A new row is inflated on every call, so a row never keeps the grey band from an earlier
        // use.
        convertView = LayoutInflater.from(context).inflate(R.layout.putuplistitem, null);
        if(position != 0){
            HaveChooseCashingMessage m = MyResManager.getInstance().nowPutUpCashingMessages.get(position-1);
            TextView itemcode = (TextView) convertView.findViewById(R.id.itemcode);
            TextView itemprice = (TextView) convertView.findViewById(R.id.itemprice);
            TextView itemtime = (TextView) convertView.findViewById(R.id.itemtime);
            itemcode.setTextSize(15);
            itemtime.setTextSize(15);
            itemprice.setTextSize(15);
            itemcode.setText(m.getBillCode());
            itemprice.setText(""+m.getRealPrice());
            itemtime.setText(m.openTime);
            // Even positions, which are the 2nd, 4th and later data rows, get a translucent grey
            // band to stripe the list.
            if(position%2==0){
                convertView.setBackgroundColor(Color.argb(100, 210,210,210));
            }
        }
        return convertView;
    }
}
