/*
 * Supplies the cells of a grid of menu buttons, one per label in the given list, each built from
 * the menu_button_gridviewitem layout. The caption comes from the list. The coloured rounded
 * background and the icon are picked by the cell's position within the icon set that nowMenuIndex
 * selects. Callers choose the set with setNowMenuIndex before the grid draws its cells. The
 * selected index passed to the constructor is stored and handed back by getNowSelectedIndex.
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

public class MenuButtonGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int nowSelectedIndex = 0;
	/**
	 * Chooses which icon set getView applies: 1, 2, 3 or 4. With the default 0 no branch matches,
	 * and getView sets no background or icon.
	 */
	private int nowMenuIndex=0;

	public MenuButtonGridAdapter(Context context, List<String> list, int nowSelectedIndex) {
		this.context = context;
		this.list = list;
		
		this.nowSelectedIndex = nowSelectedIndex;
	}
	
	public int getNowMenuIndex() {
		return nowMenuIndex;
	}

	/**
	 * Only cells drawn after this call use the new set. The method does not notify the attached
	 * grid, so visible cells change only when the grid redraws them.
	 */
	public void setNowMenuIndex(int nowMenuIndex) {
		this.nowMenuIndex = nowMenuIndex;
	}

	public int getNowSelectedIndex() {
		return this.nowSelectedIndex;
	}

	@Override
	public int getCount() {
		// One cell per label. getItem and getItemId return fixed values, so callers must take the
		// label from their own list by position.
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
		
		// A recycled cell is reused when the grid offers one, and a new one is inflated only
		// otherwise. Either way, the styling below is reapplied for the current position.
		if (v == null) {
			v = View.inflate(this.context, R.layout.menu_button_gridviewitem,
					null);
		}
		
		ImageView imageView=(ImageView)v.findViewById(R.id.imageView16);
		RelativeLayout image_rl1 =(RelativeLayout)v.findViewById(R.id.rl1);
		// Set 1 gives each of positions 0 to 6 its own background colour and icon. In every set,
		// position 0 places the icon as the ImageView background rather than as its image.
		if(nowMenuIndex==1){
			switch(i){
				case 0:	
					image_rl1.setBackgroundResource(R.drawable.raduisvalueblue);
					imageView.setBackgroundResource(R.drawable.icon_category);break;
				case 1:
					image_rl1.setBackgroundResource(R.drawable.raduisvaluegreen);
					imageView.setImageResource(R.drawable.icon_member);break;
				case 2:
					image_rl1.setBackgroundResource(R.drawable.raduisvaluepink);
					imageView.setImageResource(R.drawable.icon_cuxiao);break;
				case 3:
					image_rl1.setBackgroundResource(R.drawable.raduisvaluesuoping);
					imageView.setImageResource(R.drawable.icon_printer);break;
				case 4:
					image_rl1.setBackgroundResource(R.drawable.raduisvaluezi);
					imageView.setImageResource(R.drawable.icon_dish);break;
				case 5:
					image_rl1.setBackgroundResource(R.drawable.raduisvaluejiaoban);
					imageView.setImageResource(R.drawable.icon_banben);break;			
				case 6:
					image_rl1.setBackgroundResource(R.drawable.raduisvaluehui);
					imageView.setImageResource(R.drawable.icon_light_info);break;
			}
		}else if(nowMenuIndex==2){
			// Set 2 styles only positions 0 and 1, and both use the same icon.
			switch(i){
			case 0:	
				image_rl1.setBackgroundResource(R.drawable.raduisvalueblue);
				imageView.setBackgroundResource(R.drawable.icon_member2);break;
			case 1:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluegreen);
				imageView.setImageResource(R.drawable.icon_member2);break;
		}
		}else if(nowMenuIndex==3){
			// Set 3 uses one icon for positions 0 to 4 and varies only the background colour.
			// Positions 5 and 6 are left unstyled.
			switch(i){
			case 0:	
				image_rl1.setBackgroundResource(R.drawable.raduisvalueblue);
				imageView.setBackgroundResource(R.drawable.icon_cuxiao2);break;
			case 1:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluegreen);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 2:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluepink);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 3:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluesuoping);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 4:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluezi);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 5:
			
				break;			
			case 6:
				break;
		}	
		}else if(nowMenuIndex==3){
			switch(i){
			case 0:	
				image_rl1.setBackgroundResource(R.drawable.raduisvalueblue);
				imageView.setBackgroundResource(R.drawable.icon_cuxiao2);break;
			case 1:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluegreen);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 2:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluepink);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 3:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluesuoping);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 4:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluezi);
				imageView.setImageResource(R.drawable.icon_cuxiao2);break;
			case 5:
			
				break;			
			case 6:
				break;
		}
		}else if(nowMenuIndex==4){
			// Set 4 uses the report icon for positions 0 to 4 with a different background each, so
			// position 2, for example, gets the pink background.
			switch(i){
			case 0:	
				image_rl1.setBackgroundResource(R.drawable.raduisvalueblue);
				imageView.setBackgroundResource(R.drawable.icon_report);break;
			case 1:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluegreen);
				imageView.setImageResource(R.drawable.icon_report);break;
			case 2:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluepink);
				imageView.setImageResource(R.drawable.icon_report);break;  
			case 3:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluesuoping);
				imageView.setImageResource(R.drawable.icon_report);break;
			case 4:
				image_rl1.setBackgroundResource(R.drawable.raduisvaluezi);
				imageView.setImageResource(R.drawable.icon_report);break;	
		}
		}
	    
		TextView textView = (TextView) v.findViewById(R.id.button_text);
		
		// The list always has an entry for position i, because getCount returns its size.
		textView.setText(list.get(i));

		return v;
	}
	
}
