/*
 * Shows a list of plain text titles and dims the one at selectedIndex to half opacity. The index
 * is fixed in the constructor and has no setter here, so moving the highlight means building a new
 * adapter.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.ArrayList;

public class MemberSendSimpleTextListAdapter extends BaseAdapter {
    /**
     * The default of 0 is always replaced by the constructor argument.
     */
    private int selectedIndex = 0;
    private Context context;
    private ArrayList<String> titleArray;
    public MemberSendSimpleTextListAdapter(Context context, int selectedIndex, ArrayList<String> titleArray){
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.titleArray = titleArray;
    }
    @Override
    public int getCount() { return titleArray.size(); }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_send_simpletext_list_item, null);
        TextView tv = view.findViewById(R.id.textView31);
        tv.setText(titleArray.get(index).toString());
        // Alpha is first set to full so that only the row at selectedIndex is dimmed. If
        // selectedIndex falls outside the titles, no row is dimmed.
        view.setAlpha(1);
        if(selectedIndex == index){
            view.setAlpha(0.5F);
        }
        return view;
    }
}
