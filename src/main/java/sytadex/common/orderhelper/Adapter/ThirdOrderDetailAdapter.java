/*
 * Shows the order lines of one order as list rows, with goods name and quantity either joined in
 * one text view (type 0) or split over two views (type 1), as chosen in the constructor. Each call
 * inflates a new row, colours it by position parity and fills it from the list entry at that
 * position.
 */
package sytadex.common.orderhelper.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sytadex.common.orderhelper.Entity.OH_DietOrderDetail;
import sytadex.common.orderhelper.R;

/**
 * 第三方订单项的详细信息
 */
public class ThirdOrderDetailAdapter extends BaseAdapter {
    String TAG = "ThirdOrderDetailAdapter";
    private Context context;
    private List<OH_DietOrderDetail> orderDetailList;
    private int type;//0：商品名与数量同列显示，1：数量单独一列显示

    public ThirdOrderDetailAdapter(Context c, List<OH_DietOrderDetail> l, int type) {
        context = c;
        orderDetailList = l;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The list is stored as given, not copied, so changes made to it by the caller show up on
        // the next redraw.
        return orderDetailList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // For a type other than 0 or 1, no layout is inflated and the passed convertView is used
        // as is.
        if (type == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_detail_item, null);
        } else if (type == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_detail_item_1, null);
        }
        convertView.setBackgroundResource(R.color.order_color_);
        // Odd rows keep order_color_, while even rows, position 0 included, switch to order_color.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.order_color);
        }
        TextView itemFoodName = (TextView) convertView.findViewById(R.id.itemordercode);
        TextView itemFoodCount = (TextView) convertView.findViewById(R.id.itemordertime);

        if (type == 0) {
            itemFoodName.setText(orderDetailList.get(position).getGoodsName() + "×" + orderDetailList.get(position).getQuantity());
            Log.i(TAG, itemFoodName + ":" + orderDetailList.get(position).getGoodsName() + "×" + orderDetailList.get(position).getQuantity() + "，orderdetaillist：" + orderDetailList.get(position).getGoodsName() + orderDetailList.get(position).getQuantity());
            // INVISIBLE keeps the count view's space, so the single combined text such as "name×2"
            // stays aligned with the two-column layout.
            itemFoodCount.setVisibility(View.INVISIBLE);
        } else {
            itemFoodName.setText(orderDetailList.get(position).getGoodsName());
            itemFoodCount.setText("×" + orderDetailList.get(position).getQuantity());
        }
        return convertView;
    }
}
