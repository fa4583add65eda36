/*
 * Supplies the cells of a five-button grid, reusing the menu_button_gridviewitem layout. Each cell
 * shows the label from the list at its position, with a background colour and icon chosen by that
 * position. The selected index passed to the constructor is stored and returned by
 * getNowSelectedIndex.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.List;

public class PromotionMenuButtonGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int nowSelectedIndex = 0;

	public PromotionMenuButtonGridAdapter(Context context, List<String> list, int nowSelectedIndex) {
		this.context = context;
		this.list = list;
		
		this.nowSelectedIndex = nowSelectedIndex;
	}
	
	public int getNowSelectedIndex() {
		return this.nowSelectedIndex;
	}

	@Override
	public int getCount() {
		return this.list.size();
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
		
		View v = view;
		
		// A recycled cell is reused when the grid offers one, and the styling below is reapplied
		// for the new position.
		if (v == null) {
			v = View.inflate(this.context, R.layout.menu_button_gridviewitem,
					null);
		}
		ImageView imageView=(ImageView)v.findViewById(R.id.imageView16);
		RelativeLayout image_rl1 =(RelativeLayout)v.findViewById(R.id.rl1);
		
		// Positions 0 to 4 each get their own colour and icon; position 0 sets the icon as the
		// ImageView background rather than its image. Positions from 5 up are given neither.
		switch(i){
			case 0:		
				image_rl1.setBackgroundResource(R.drawable.raduisvaluegreen);
				imageView.setBackgroundResource(R.drawable.icon_category);break;
			case 1:
				image_rl1.setBackgroundResource(R.drawable.raduisvalueblue);
				imageView.setImageResource(R.drawable.icon_member);break;
			case 2:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluepink);
				imageView.setImageResource(R.drawable.icon_cuxiao);break;
			case 3:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluesuoping);
				imageView.setImageResource(R.drawable.icon_net);break;
			case 4:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluezi);
				imageView.setImageResource(R.drawable.icon_printer);break;			
		}
		
		TextView textView = (TextView) v.findViewById(R.id.button_text);
		
		// The list always has an entry for each position, since getCount returns its size.
		textView.setText(list.get(i));

		return v;
	}
	
}
