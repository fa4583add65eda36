/*
 * Shows serial-port printer settings from the TableAdapter base list, each row with code, name,
 * host, connection state and an on/off button. Row widgets are kept in a ViewCache stored as the
 * view's tag, so a recycled view skips the findViewById lookups. Tapping the button flips the
 * item's isUse string between "true" and "false", swaps the button image and writes the item back
 * through SerialPortPrintDB. setContext must be called before rows are drawn, because inflation,
 * colours, drawables and the database all use that context.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.R;

import java.util.List;

public class SerialPortPrinterSettingAdapter  extends TableAdapter<SerialPortPrintTable> {

    /**
     * Set only through setContext; the constructor leaves it null.
     */
    private Context context;

    public SerialPortPrinterSettingAdapter(List<SerialPortPrintTable> itemList) {
        super(itemList);
    }

    // 缓存每个ItemView中的控件
    public class ViewCache {
        public TextView Num;
        public TextView Name;
        public TextView Host;
        public TextView ConnState;
        public Button IsUse;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        TextView Num;
        TextView Name;
        TextView Host;
        TextView ConnState;
        Button IsUse;

        // For a new view the widgets are looked up once and cached in the tag. For a recycled view
        // they are read back from the tag.
        if (convertView == null) {
            //获得ItemView的布局
            convertView = View.inflate(context, R.layout.adapter_config_serialprinter,null);
            Num=(TextView)convertView.findViewById(R.id.textview_num);
            Name=(TextView)convertView.findViewById(R.id.textview_name);
            Host=(TextView)convertView.findViewById(R.id.textview_host);
            ConnState=(TextView)convertView.findViewById(R.id.textview_connstate);
            IsUse=(Button)convertView.findViewById(R.id.textview_isuse);
            viewCache = new ViewCache();
            viewCache.Num = Num;
            viewCache.Name = Name;
            viewCache.Host = Host;
            viewCache.ConnState = ConnState;
            viewCache.IsUse = IsUse;
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
            Num = viewCache.Num;
            Name = viewCache.Name;
            Host = viewCache.Host;
            ConnState = viewCache.ConnState;
            IsUse = viewCache.IsUse;
        }
        final SerialPortPrintTable printerSetting = getItem(position);
        Num.setText(printerSetting.getCode());
        Name.setText(printerSetting.getPrinterName());
        Host.setText(printerSetting.getHost());
        // A true isConnect() shows 连接成功 (connected) in green_1, and a false one shows 连接失败
        // (connection failed) in red.
        ConnState.setText(printerSetting.isConnect()?"连接成功":"连接失败");
        ConnState.setTextColor(printerSetting.isConnect()?context.getResources().getColor(R.color.green_1):context.getResources().getColor(R.color.red));
        // "true".equals treats null or any other string as off.
        if("true".equals(printerSetting.getIsUse()))
            IsUse.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on_03));
        else
            IsUse.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off_07));

        // The listener is set again on every bind, so a recycled button always acts on the item
        // now shown in its row.
        final Button button=IsUse;
        IsUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("true".equals(printerSetting.getIsUse())){
                    printerSetting.setIsUse("false");
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off_07));
                }
                else{
                    printerSetting.setIsUse("true");
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on_03));
                }
                // The toggled item is written back right away, so the stored record gets the new
                // isUse value.
                SerialPortPrintDB db=new SerialPortPrintDB(context);
                db.updateAData(printerSetting);
            }
        });
        return convertView;
    }

    public void setContext(Context c) {
        context = c;
    }

}
