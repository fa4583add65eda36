/*
 * Shows one row for each Membership with name, code and phone, plus a flag view whose colour
 * follows the member's selected flag. Rows are built fresh on each call and keep no state of their
 * own. A change to a member's selection therefore shows only when the list redraws its rows.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.R;

import java.util.List;

public class MemberSendListAdapter extends BaseAdapter {
    private List<Membership> msList;
    private Context context;

    public MemberSendListAdapter(List<Membership> msList,Context context){
        this.msList = msList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return msList.size();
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
        View view = LayoutInflater.from(context).inflate(R.layout.member_send_listitem, null);
        //初始化控件
        TextView itemName= view.findViewById(R.id.itemname);
        TextView itemCode= view.findViewById(R.id.itemcode);
        TextView itemphone= view.findViewById(R.id.itemphone);
        ImageView flag = view.findViewById(R.id.itemflag);

        //填充数据
        if(position<msList.size()){
            itemName.setText(msList.get(position).getMem_name());
            itemCode.setText(msList.get(position).getMem_code());
            itemphone.setText(msList.get(position).getPhone());
            // A selected flag of 1 gives the flag an orange tint; every other value gives a
            // translucent white.
            if(msList.get(position).getSelectedFlag()==1) {
                flag.setBackgroundColor(Color.argb(100,210,120,18));
            }else{
                flag.setBackgroundColor(Color.argb(100,255,255,255));
            }
        }
        return view;
    }
}
