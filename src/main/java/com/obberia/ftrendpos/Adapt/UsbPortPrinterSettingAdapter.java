/*
 * Shows configured USB printers as table rows and lets the user switch each one on or off. getView
 * reuses row views through a ViewCache tag, fills number, name, a fixed "USB" host and a coloured
 * connection state from the item, then wires the switch button. A click flips the item's isUse
 * string, swaps the drawable and writes the item back through UsbPortPrintDB. setContext has to be
 * called before rows are drawn, because inflating and every resource lookup go through context.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.R;

import java.util.List;

public class UsbPortPrinterSettingAdapter extends TableAdapter<UsbPortPrintTable>{

	public UsbPortPrinterSettingAdapter(List<UsbPortPrintTable> itemList) {
		super(itemList);
	}

	/**
	 * Stays null until setContext; getView dereferences it for colours and drawables.
	 */
	private Context context;
	/**
	 * Stored as the row's tag on first inflate so that recycled rows skip the findViewById
	 * lookups.
	 */
	public class ViewCache{
		public TextView Num;
		public TextView Name;
		public TextView Host;
		public TextView ConnState;
		public Button IsUse;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView Num;
		TextView Name;
		TextView Host;
		TextView ConnState;
		Button IsUse;
		if (convertView==null){
			convertView = View.inflate(context,R.layout.adapter_config_serialprinter,null);
			Num = (TextView)convertView.findViewById(R.id.textview_num);
			Name=(TextView)convertView.findViewById(R.id.textview_name);
			Host=(TextView)convertView.findViewById(R.id.textview_host);
			ConnState=(TextView)convertView.findViewById(R.id.textview_connstate);
			IsUse=(Button)convertView.findViewById(R.id.textview_isuse);
			ViewCache viewCache = new ViewCache();
			viewCache.Num=Num;
			viewCache.Name = Name;
			viewCache.Host=Host;
			viewCache.ConnState = ConnState;
			viewCache.IsUse = IsUse;
			convertView.setTag(viewCache);
		}else{
			ViewCache viewCache = ((ViewCache) convertView.getTag());
			Num = viewCache.Num;
			Name=viewCache.Name;
			Host=viewCache.Host;
			ConnState = viewCache.ConnState;
			IsUse = viewCache.IsUse;
		}
		// Looked up on each bind, so a recycled row's views and click listener follow the item at
		// the current position.
		final UsbPortPrintTable printerSetting = this.getItem(position);
		Num.setText(printerSetting.getCode());
		Name.setText(printerSetting.getPrinterName());
		Host.setText("USB");

		// The connection state is green when connected and red otherwise.
		ConnState.setText(printerSetting.isConnect()? "连接成功":"连接失败");
		ConnState.setTextColor(printerSetting.isConnect()? context.getResources().getColor(R.color.green_1):context.getResources().getColor(R.color.red));
		// Only the exact string "true" counts as in use; "false", null or any other text shows the
		// off drawable.
		if("true".equals(printerSetting.getIsUse())){
			IsUse.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.on_03));
		}else{
			IsUse.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.off_07));
		}
		final Button button=IsUse;
		// A new listener replaces the old one on each bind, so a recycled button never toggles a
		// previous item.
		IsUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking an item whose value is not "true", null included, stores "true"; the
				// change is saved to the database on every click.
				if("true".equals(printerSetting.getIsUse())){
					printerSetting.setIsUse("false");
					button.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.off_07));
				}else{///未使用
					printerSetting.setIsUse("true");
					button.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.on_03));
				}
				UsbPortPrintDB db = new UsbPortPrintDB(context);
				db.updateAData(printerSetting);
			}
		});
		return convertView;
	}
	public  void setContext(Context context){
		this.context=context;

	}
}
