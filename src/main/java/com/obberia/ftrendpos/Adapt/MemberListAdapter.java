/*
 * Lists members: a header row at position 0, then one row for each Membership showing code, grade
 * name, ID number, name, phone and whether the member is stopped. The grade name is not on the
 * Membership. Each row looks it up by grade id through a new MemberGradeDB, so binding a row reads
 * local storage. A ViewHolder is filled for every row, but getView still inflates a new row on
 * each call and never reads a holder back.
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

import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private List<Membership> msList;
    private Context context;
    private  ArrayList<HashMap<String, String>>  list;

    public HashMap<String, View> contentViewMap ;
    @Override
    public int getCount() {
        // Header row plus one row per member, so an empty list still shows the header.
        return msList.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, header included.
        return i;
    }

    public MemberListAdapter(List<Membership> msList, ArrayList<HashMap<String, String>> list, Context context) {
        this.msList = msList;
        this.context = context;
        this.list = list;
        contentViewMap = new HashMap<String, View>();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        View v;
        // Position 0 is the header: its text views get grey text and keep the layout's own
        // captions.
        if (position == 0){
                Log.i("t1", "t1");
                v = LayoutInflater.from(context).inflate(R.layout.memberinfolistitem, null);
                //初始化第一行的值
                holder.itemmembercode = v.findViewById(R.id.itemmembercode);
                holder.itemmembergrade = v.findViewById(R.id.itemmembergrade);
                holder.itemidcode = v.findViewById(R.id.itemmemberidcode);
                holder.itemname = v.findViewById(R.id.itemmembername);
                Log.i("t1", "t5");
                holder.itemphone = v.findViewById(R.id.itemmemberphone);
                holder.itemisOk = v.findViewById(R.id.itemmemberisok);
                holder.itemmembercode.setTextColor(Color.argb(255,97,97,97));
                holder.itemmembergrade.setTextColor(Color.argb(255,97,97,97));
                holder.itemidcode.setTextColor(Color.argb(255,97,97,97));
                holder.itemname.setTextColor(Color.argb(255,97,97,97));
                holder.itemphone.setTextColor(Color.argb(255,97,97,97));
                holder.itemisOk.setTextColor(Color.argb(255,97,97,97));


        }else{
            String isOK = "";
            v = LayoutInflater.from(context).inflate(R.layout.memberinfolistitem, null);
            Log.i("t1", "t4");
            holder.itemmembercode = v.findViewById(R.id.itemmembercode);
            holder.itemmembergrade = v.findViewById(R.id.itemmembergrade);
            holder.itemidcode = v.findViewById(R.id.itemmemberidcode);
            holder.itemname = v.findViewById(R.id.itemmembername);
            Log.i("t1", "t5");
            holder.itemphone = v.findViewById(R.id.itemmemberphone);
            holder.itemisOk = v.findViewById(R.id.itemmemberisok);
            Log.i("t1", "t6");
            // Only data rows carry the holder as their tag; the header row is left untagged.
            holder.convertView = v;
                v.setTag(holder);
                    // getCount yields data positions from 1 to msList.size(), and each of them
                    // passes this check.
                    if((position-1)<msList.size()) {
                            Membership ms = msList.get(position-1);
                            holder.itemmembercode.setText(ms.getMem_code());
                            //根据membergrade从本地数据库中查询到membergrade
                            MemberGradeDB testDB = new MemberGradeDB(context);
                            // The grade id is turned into a string and parsed back to an int, so
                            // it must print as a plain integer or parseInt throws
                            // NumberFormatException. When no grade matches, mg is null and the
                            // grade cell is left empty.
                            MemGrade mg =   testDB.selectADataByTypeId(Integer.parseInt(msList.get(position-1).getMem_grade_id()+""));
                            if(mg==null){
                                holder.itemmembergrade.setText("");
                            }else{
                                holder.itemmembergrade.setText(mg.getMem_grade_name());
                            }
                            holder.itemname.setText(ms.getMem_name());
                            Log.i("t1", "t7");
                            holder.itemidcode.setText(ms.getCredentials_code());
                            holder.itemphone.setText(ms.getPhone());
                            // Member status 1 shows as stopped; any other value shows as enabled.
                            isOK =  ms.getMem_status()==1?"停用":"启用";
                            holder.itemisOk.setText(isOK);
                        Log.i("t1", "t8");
                    }


                // Even data positions get a light grey, partly transparent stripe.
                if(position%2==0){
                    v.setBackgroundColor(Color.argb(100,210,210,210));
                }
        }
        return v;
    }

    /**
     * Holds the root view and the six text views of one member row.
     */
    class ViewHolder{
        View convertView;
        TextView itemmembercode;
        TextView itemmembergrade;
        TextView itemidcode;
        TextView itemname;
        TextView itemphone;
        TextView itemisOk;
    }
}
