/*
 * Shows failed web-printer tasks from the shared noWPT list of MyResManager. Each task appears as
 * a row with its time and failure reason, under a header row at position 0. Each data row has a
 * button that removes its task from the shared list and redraws the list.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.WebPrinterTask;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

public class PrinterInfoAdapter extends BaseAdapter{
    private  Context context=null;
    public PrinterInfoAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        // The extra count is the header row, so an empty task list still shows one row.
        return MyResManager.getInstance().noWPT.size()+1;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater from = LayoutInflater.from(context);
        // A new row is inflated on every call, so header and data rows never share leftover view
        // state.
        view = from.inflate(R.layout.printerinfolistitem, null);
        if(i==0){
            TextView time = view.findViewById(R.id.itemcode);
            Button btn_cancel =view.findViewById(R.id.btn_cancel);
            btn_cancel.setText("取消");
            time.setText("时间");
            TextView yuanyin = view.findViewById(R.id.itemtime);
            yuanyin.setText("原因");
        }else{
            try {
                List<WebPrinterTask> wPrinterTaskList = new ArrayList<>();
                // The shared list is copied into a local list on every call before the row is
                // filled.
                for (int j = 0; j < MyResManager.getInstance().noWPT.size(); j++) {
                    wPrinterTaskList.add( MyResManager.getInstance().noWPT.get(j));
                }
                final TextView time = view.findViewById(R.id.itemcode);
                final TextView yuanyin = view.findViewById(R.id.itemtime);
                time.setTextSize(15);
                yuanyin.setTextSize(15);
                // View position i maps to task index i-1; for example, position 1 shows task 0.
                time.setText(wPrinterTaskList.get(i-1).getDate());
                yuanyin.setText(wPrinterTaskList.get(i-1).getFailReason());
                final Button btn_cancel =view.findViewById(R.id.btn_cancel);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setText("");
                btn_cancel.setBackgroundResource(R.drawable.pass);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This removes by the index captured when the row was bound.
                        // notifyDataSetChanged then rebinds every row against the shortened list,
                        // which refreshes the captured indices.
                        MyResManager.getInstance().noWPT.remove(i-1);
                        notifyDataSetChanged();
                    }
                });
                // Data rows at even positions (2, 4, …) are shaded; position 0 is the header and
                // takes the other branch.
                if (i % 2 == 0) {
                    view.setBackgroundColor(Color.argb(100, 210, 210, 210));
                }

            } catch (Exception e) {
                // Any exception, such as an index past the end of the list, is printed, and the
                // row is returned partly filled.
                e.printStackTrace();
            }
        }
        return view;
    }
}
