/*
 * Shows one sale as a fixed list of eight label/value rows: order number, sale mode, pay time,
 * discount, gift, rounding-off, change and refund flag. getView picks the label and value by
 * position through a switch and reuses the recycled view. Any exception while filling a row is
 * printed, and the row is still returned.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

public class BillDetailInfoListAdapter extends BaseAdapter {
    private SalesTable st;
    private Context context;

    public BillDetailInfoListAdapter(Context context, SalesTable st){
        this.context = context;
        this.st = st;
    }

    @Override
    public int getCount() {
        // The count of 8 matches cases 0 to 7, so adding a row needs both a larger count and a new
        // case.
        return 8;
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
        // Reusing the recycled view is safe for rows 0 to 7, because every case sets both the
        // title and the value.
        if (view == null){
            view = View.inflate(context,R.layout.billdetaillistitem, null);
        }
        try{
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView value = (TextView) view.findViewById(R.id.value);
            switch (i){
                case 0:
                    title.setText("单号");
                    value.setText(st.getSale_code());
                    break;
                case 1:
                    title.setText("销售方式");
                    // Sale mode 0 shows "堂食", and any other value shows "外带".
                    value.setText(st.getSale_mode() == 0 ? "堂食" : "外带");
                    break;
                case 2:
                    title.setText("结账时间");
                    value.setText(st.getPay_at());
                    break;
                case 3:
                    title.setText("折扣额");
                    value.setText(st.getDiscount_amount() + "");
                    break;
                case 4:
                    title.setText("赠送额");
                    value.setText(st.getGive_amount() + "");
                    break;
                case 5:
                    title.setText("抹零额");
                    // Only the rounding-off amount is formatted to two decimals through
                    // ContextUtil.toTwoFloat. The other amounts are shown by plain string
                    // concatenation.
                    value.setText("" + ContextUtil.toTwoFloat(st.getTrunc_amount() + ""));
                    break;
                case 6:
                    title.setText("找零额");
                    value.setText(st.getChange_amount() + "");
                    break;
                case 7:
                    title.setText("是否是退单");
                    // is_refund 0 shows "否", and any other value shows "是".
                    value.setText(st.getIs_refund() == 0 ? "否" : "是");
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // After an exception the view is returned with whatever text it already held.
            e.printStackTrace();
        }
        return view;
    }
}
