/*
 * Renders a list of notification titles, inflating a fresh notify_listitem row on every call
 * instead of reusing recycled rows. The row whose index was given to the constructor is marked
 * selected with an orange background and white text; all others are grey.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter {
	
	private List<String> title;
	private Context context;
	
	private int nowSelectedIndex;
	
	public NotifyListAdapter(List<String> names,Context context, int nowSelectedIndex) {
		this.title = names;
		this.context = context;
		this.nowSelectedIndex = nowSelectedIndex;
	}

	@Override
	public int getCount() {
		return this.title.size();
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
		
		view = View.inflate(this.context, R.layout.notify_listitem, null); 
		
		TextView unread=(TextView)view.findViewById(R.id.unread);
		// The badge shows only for titles containing 未读. INVISIBLE rather than GONE keeps its
		// space, so the title text stays aligned across rows.
		if(title.get(i).contains("未读"))
		{
			unread.setVisibility(View.VISIBLE);
		}
		else
		{
			unread.setVisibility(View.INVISIBLE);
		}
		
		TextView name = (TextView)view.findViewById(R.id.cat_itemname);
		// The default grey colours are applied first and then overridden when this is the selected
		// index.
		view.setBackgroundColor(Color.argb(255, 244, 244, 244));
		name.setTextColor(Color.argb(255, 180, 180, 180));
		if(i == nowSelectedIndex) {
			view.setBackgroundColor(Color.argb(255, 252, 127, 0));
			name.setTextColor(Color.argb(255, 255, 255, 255));
		}
		
		// Both sides of the conditional yield the whole title, so titles of any length are shown
		// in full.
		name.setText(""+(title.get(i).length()<7?title.get(i).substring(0, title.get(i).length()):title.get(i)));
		return view;
	}
}
