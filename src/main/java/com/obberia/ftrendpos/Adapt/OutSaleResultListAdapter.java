/*
 * Shows a list of result rows, each filled from a string map by six fixed keys such as itemName
 * and itemPhone. Rows follow the holder pattern: a recycled view carries its ViewHolder as a tag,
 * so view lookups happen only when a row is first inflated. Every rendered row is also recorded in
 * contentViewMap under its position as text.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OutSaleResultListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map must use the exact keys read in getView. A missing key gives null for that column.
	 */
	private ArrayList<HashMap<String,String>> list;
	public HashMap<String, View> contentViewMap;
	
	public OutSaleResultListAdapter(Context context,ArrayList<HashMap<String,String>> list) {
		this.list = list;
		this.context = context;
		contentViewMap = new HashMap<String, View>();
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's own map, the same one getView reads its six fields from.
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		
		// A new row is inflated and its six views are looked up once. Recycled rows reuse the
		// holder stored in their tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.out_sale_result_listitem, null);
			
			vh.itemName = (TextView)convertView.findViewById(R.id.out_sale_result_name);
			vh.itemCode = (TextView)convertView.findViewById(R.id.outsale_result_code);
			vh.itemAddress = (TextView)convertView.findViewById(R.id.out_sale_result_address);
			vh.itemPhone = (TextView)convertView.findViewById(R.id.out_sale_result_phone);
			vh.itemDateTime = (TextView)convertView.findViewById(R.id.out_sale_result_datetime);
			vh.itemPayStatue = (TextView)convertView.findViewById(R.id.out_sale_result_paystatue);
			
			vh.convertView = convertView;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		
		vh.itemName.setText(list.get(position).get("itemName"));
		vh.itemCode.setText(list.get(position).get("itemCode"));
		vh.itemAddress.setText(list.get(position).get("itemAddress"));
		vh.itemPhone.setText(list.get(position).get("itemPhone"));
		vh.itemDateTime.setText(list.get(position).get("itemDateTime"));
		vh.itemPayStatue.setText(list.get(position).get("itemPayStatue"));
		
		
		// Because views are recycled, one View can end up stored under several position keys. Each
		// entry shows whatever row that View was last bound to.
		contentViewMap.put(position + "", convertView);
		return convertView;
	}

	class ViewHolder {
		// item控件,
		View convertView;
		
		TextView itemName;
		TextView itemCode;
		TextView itemAddress;
		TextView itemPhone;
		TextView itemDateTime;
		TextView itemPayStatue;
	}

}
