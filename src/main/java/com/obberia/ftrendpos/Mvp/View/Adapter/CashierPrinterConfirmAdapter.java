/*
 * Renders each CommonPrinter of a list as one ListView row showing its local number, port, a type
 * label and a configured marker. getView reuses recycled rows through a ViewHolder kept in the
 * view tag. Because rows are reused, every text and the background are set again on each call.
 */
package com.obberia.ftrendpos.Mvp.View.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Mvp.Model.CommonPrinter;
import com.obberia.ftrendpos.R;

import java.util.List;

public class CashierPrinterConfirmAdapter extends BaseAdapter {

    private List<CommonPrinter> commonPrinterList;
    private Context context;

    public CashierPrinterConfirmAdapter(List<CommonPrinter> list, Context context) {
        this.commonPrinterList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return commonPrinterList.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so click handlers must read the
     * backing list by position, as CashierPrinterConfirmDialog does.
     */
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
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; its four TextViews are looked
        // up once and stored in the tag, so later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_printer_confirm, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            viewHolder.tv_port = (TextView) convertView.findViewById(R.id.tv_port);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_peizhi = (TextView) convertView.findViewById(R.id.tv_peizhi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_no.setText(commonPrinterList.get(position).getLocalNum());
        viewHolder.tv_port.setText(commonPrinterList.get(position).getPort());
        // Type codes 0 to 4 map to fixed labels; any other code leaves the label empty.
        String type = "";
        switch (commonPrinterList.get(position).getType()) {
            case 0:
                type = "网口打印机";
                break;
            case 1:
                type = "串口打印机";
                break;
            case 2:
                type = "USB打印机";
                break;
            case 3:
                type = "网口标签打印机";
                break;
            case 4:
                type = "串口标签打印机";
                break;
        }
        viewHolder.tv_type.setText(type);
        // The empty text in the else branch is needed so that a recycled row which showed the
        // configured marker does not keep it.
        if (commonPrinterList.get(position).isPeizhi()) {
            viewHolder.tv_peizhi.setText("已配置");
        } else {
            viewHolder.tv_peizhi.setText("");
        }
        // Even positions (0, 2, 4...) get an opaque light tint and odd ones are set transparent
        // explicitly, so the stripes stay correct when views are recycled.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.argb(255,255,246,239));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_no, tv_port, tv_type, tv_peizhi;
    }
}
