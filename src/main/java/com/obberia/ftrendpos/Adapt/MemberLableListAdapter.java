/*
 * Shows tag groups in a ListView, each row holding a horizontal RecyclerView driven by a new
 * MemberLableAdapter. That adapter gets a copy of the group's tag list with an extra "添加" item at
 * the end. The copy holds the same MemberLable objects, so selections made in the inner lists land
 * in this adapter's data, where getLableId reads them. Add clicks pass through this adapter,
 * registered as the inner callback, to the outer callback.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.MemberLable;
import com.obberia.ftrendpos.Entity.MemberLableList;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

public class MemberLableListAdapter extends BaseAdapter implements MemberLableAdapter.OnMemberLableClick {
    private Context context;

    private List<MemberLableList> data;
    private final LayoutInflater inflater;

    /**
     * Receives add clicks forwarded from the inner tag lists.
     */
    private OnMemberAddLableClick callback;

    public interface OnMemberAddLableClick {
        public void OnMemberLableListClickAdd(int grouptId);
    }

    /**
     * The argument is cast to OnMemberAddLableClick, so it must implement that interface. It must
     * be set before any add item is clicked.
     */
    public void setCallBack(Object callBack){
        this.callback=(OnMemberAddLableClick) callBack;
    }

    public MemberLableListAdapter(Context context, List<MemberLableList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    /**
     * Replaces the groups, with null becoming an empty list, and refreshes so every row and its
     * inner adapter are rebuilt.
     */
    public void upData(List<MemberLableList> data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of selected tags across all groups with commas, in group order and then tag
     * order. For example, tag 3 selected in the first group and tag 7 in the second gives "3,7",
     * and no selection gives "". Each group's getLableList must not be null.
     */
    public String  getLableId() {
        String getLableIdStr = "";
        //拼接标签ID 代表筛选
        for (int i = 0; i < data.size(); i++) {
            List<MemberLable> datalable = data.get(i).getLableList();
            for (int j = 0; j < datalable.size(); j++) {
                if (datalable.get(j).isSelect()) {
                    if (getLableIdStr.equals("")) {
                        getLableIdStr = getLableIdStr + datalable.get(j).getLableId();
                    } else {
                        getLableIdStr = getLableIdStr + "," + datalable.get(j).getLableId();
                    }
                }
            }
        }
        return getLableIdStr;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public MemberLableList getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder holder = null;

        // A recycled row reuses the holder stored in its tag; a new row inflates the layout and
        // stores one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_memberlable_list, parent, false);
            holder = new ViewHoder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoder) convertView.getTag();
        }

        holder.lablename.setText(data.get(position).getGroupName());

        // A new layout manager and inner adapter are made on each call, so a recycled row shows
        // the current group's tags.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为一个线性布局方向为水平
        holder.lableGridview.setLayoutManager(linearLayoutManager);
        // The group's tags are copied into a new list so that appending the add item leaves the
        // group's own list unchanged.
        List<MemberLable> lablelist = new ArrayList<>();
        lablelist.addAll(data.get(position).getLableList());
        MemberLable memberLable = new MemberLable();
        memberLable.setLableName("添加");
        lablelist.add(memberLable);
        MemberLableAdapter lableAdapter = new MemberLableAdapter(context, lablelist);
        // Tells the inner adapter which group id to report when its add item is clicked.
        lableAdapter.setGrouptId(data.get(position).getGroupId());
        // This adapter is the inner callback, so add clicks are forwarded through
        // OnMemberLableClickAdd.
        lableAdapter.setCallBack(this);
        holder.lableGridview.setAdapter(lableAdapter);
        return convertView;
    }

    @Override
    public void OnMemberLableClick() {

    }

    @Override
    public void OnMemberLableClickAdd(int grouptId) {
        callback.OnMemberLableListClickAdd(grouptId);
    }

    class ViewHoder{
        private RecyclerView lableGridview;
        private TextView lablename;
        public ViewHoder(View contentView){
            lableGridview=contentView.findViewById(R.id.member_lable_list);

            lablename=contentView.findViewById(R.id.lablelist_name);
        }
    }
}
