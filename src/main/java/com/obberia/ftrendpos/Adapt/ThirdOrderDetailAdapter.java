/*
 * Lists order detail lines, each showing the goods name and its quantity prefixed with "×". The
 * type passed at construction chooses between two row layouts, and rows alternate between two
 * background colors.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.R;

import java.util.List;

public class ThirdOrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<DietOrderDetail> orderDetailList;
    /**
     * type 0 or 1 selects the row layout inflated in getView.
     */
    private int type;


    @Override
    public int getCount() {
        return orderDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    public ThirdOrderDetailAdapter(Context context,List<DietOrderDetail> orderDetailList,int type){
        super();
        this.context=context;
        this.orderDetailList=orderDetailList;
        this.type = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // For type 0 or 1 a new row is inflated on every call instead of reusing the recycled
        // view; any other type keeps the view that was passed in.
        if (type == 0){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_detail_item, null);
        } else if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_detail_item_1, null);
        }
        // The odd-row color is applied first, and even positions then replace it, so a reused view
        // never keeps the wrong color.
        view.setBackgroundResource(R.color.order_color_);
        if(position%2==0) {
            view.setBackgroundResource(R.color.order_color);
        }
        TextView title = view.findViewById(R.id.itemordercode);
        TextView order = view.findViewById(R.id.itemordertime);
        title.setText(orderDetailList.get(position).getGoodsName());
        // A quantity of 3, for example, is shown as "×3".
        order.setText("×"+orderDetailList.get(position).getQuantity());
        return view;
    }
}
