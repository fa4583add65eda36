/*
 * Lists external network printers as rows of code, name, host, a coloured connection result and an
 * on/off button. Tapping the button flips the printer's enabled flag, which is held as the string
 * "true" or "false", swaps the button image and writes the changed setting back through
 * WebPrinterSettingDB. The constructor leaves the Context unset, so setContext must be called
 * before the list is first drawn, as inflation, resources and the database all use it.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;

import java.util.List;

public class ExternalPrinterSettingAdapter extends TableAdapter<WebPrinterSetting> {
    private Context context;
    public ExternalPrinterSettingAdapter(List<WebPrinterSetting> itemList) {
        super(itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView Num=null;
        TextView Name=null;
        TextView Host=null;
        TextView ConnState=null;
        Button IsUse=null;
        // First use of a view: inflate the row and cache its four text views and the button in a
        // ViewCache tag; recycled views take them back from the tag.
        if (convertView == null) {

            convertView = View.inflate(context,R.layout.adapter_config_externalprinter, null);
            Num = (TextView) convertView.findViewById(R.id.textview_num);
            Name = (TextView) convertView.findViewById(R.id.textview_name);
            Host = (TextView) convertView.findViewById(R.id.textview_host);
            ConnState = (TextView) convertView.findViewById(R.id.textview_connstate);
            IsUse = (Button) convertView.findViewById(R.id.textview_isuse);

            ViewCache viewCache = new ViewCache();
            viewCache.Num = Num;
            viewCache.Name = Name;
            viewCache.Host = Host;
            viewCache.ConnState = ConnState;
            viewCache.IsUse=IsUse;
            convertView.setTag(viewCache);
        } else {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            Num = viewCache.Num;
            Name = viewCache.Name;
            Host = viewCache.Host;
            ConnState=viewCache.ConnState;
            IsUse=viewCache.IsUse;
        }


        final WebPrinterSetting printerSetting=super.getItem(position);
        Num.setText(printerSetting.getCode());
        Name.setText(printerSetting.getPrinterName());
        Host.setText(printerSetting.getHost());
        // Connection state is shown green for success and red for failure, both from the same
        // isConnect flag.
        ConnState.setText(printerSetting.isConnect()?"连接成功":"连接失败");
        ConnState.setTextColor(printerSetting.isConnect()?context.getResources().getColor(R.color.green_1):
                context.getResources().getColor(R.color.red));
        // Only the exact string "true" counts as enabled; anything else, null included, draws the
        // off image.
        if("true".equals(printerSetting.getIsUse()))
        {
            IsUse.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on_03));
        }
        else
        {
            IsUse.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off_07));
        }
        // The listener is an anonymous class, which can only read local variables that are final,
        // and IsUse is not, since it is assigned in two branches; this final copy gives the click
        // handler the button.
        final Button button=IsUse;
        // The listener is set again on every bind so a recycled button always toggles the printer
        // now shown in its row, not the one it was first made for.
        IsUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("true".equals(printerSetting.getIsUse()))
                {
                    printerSetting.setIsUse("false");
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off_07));
                }
                else
                {
                    printerSetting.setIsUse("true");
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on_03));
                }
                // The flipped flag is saved right away, so the database matches the button image
                // without any separate save step.
                WebPrinterSettingDB db = new WebPrinterSettingDB(context);
                db.updateAData(printerSetting);
            }
        });

        return convertView;
    }
    /**
     * Must be called before the adapter is attached to a list; see the constructor.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public class ViewCache {
        public TextView Num;
        public TextView Name;
        public TextView Host;
        public TextView ConnState;
        public Button IsUse;

    }


}
