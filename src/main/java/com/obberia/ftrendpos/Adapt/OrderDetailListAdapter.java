/*
 * Builds the dish table of an order. Row 0 is a header with fixed column captions, and rows 1 to n
 * show the DietOrderDetail at index position-1: its name, quantity, sale price and their product.
 * Each call inflates a new row of fixed height and records it in contentViewMap under the position
 * as text, so callers can look up the last view built for a row. The DietOrderInfo passed in is
 * stored alongside the list.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.R;

import java.util.HashMap;
import java.util.List;

public class OrderDetailListAdapter extends BaseAdapter{
	private DietOrderInfo dietOrderInfo;
	private List<DietOrderDetail> itemList;
	private Context context;
	/**
	 * Keyed by the position as text, such as "3". A later getView for the same position replaces
	 * that entry.
	 */
	public HashMap<String, View> contentViewMap;
	
	public OrderDetailListAdapter(List<DietOrderDetail> itemList,Context cxt,DietOrderInfo dietOrderInfo){
		this.itemList=itemList;
		this.context=cxt;
		this.contentViewMap=new HashMap<String, View>();
		this.dietOrderInfo=dietOrderInfo;
	}
	public int getCount(){
		// The extra row is the header, so an order with 4 dishes gives 5 rows.
		return this.itemList.size()+1;
	}
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// The recycled convertView is not reused: a new row is inflated on every call. The holder
		// is attached as a tag only to the header row.
		ViewHolder vh=new ViewHolder();
		View view;
		if (position==0)
		{
			view=LayoutInflater.from(context).inflate(R.layout.orderdetaildishlistitem, null);
			// A width of -1 is MATCH_PARENT, and the height is 50 pixels.
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(-1, (int)50);
			view.setLayoutParams(params);
			vh.itemOrderDishName=(TextView) view.findViewById(R.id.itemorderdishname);
			vh.itemOrderDishAmount=(TextView) view.findViewById(R.id.itemorderdishamount);
			vh.itemOrderFishPrePrice=(TextView) view.findViewById(R.id.itemorderdishpreprice);
			vh.itemOrderDishMoney=(TextView) view.findViewById(R.id.itemorderdishmoney);

			vh.itemOrderDishName.setText("菜品名");
			vh.itemOrderDishAmount.setText("数量");
			vh.itemOrderFishPrePrice.setText("单价");
			vh.itemOrderDishMoney.setText("总价");
			convertView = view;
			convertView.setTag(vh);
			contentViewMap.put(position + "", convertView);
		}else {
			view=LayoutInflater.from(context).inflate(R.layout.orderdetaildishlistitem, null);
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(-1, (int)50);
			view.setLayoutParams(params);
			vh.itemOrderDishName=(TextView) view.findViewById(R.id.itemorderdishname);
			vh.itemOrderDishAmount=(TextView) view.findViewById(R.id.itemorderdishamount);
			vh.itemOrderFishPrePrice=(TextView) view.findViewById(R.id.itemorderdishpreprice);
			vh.itemOrderDishMoney=(TextView) view.findViewById(R.id.itemorderdishmoney);
			try{
				// Positions here run from 1 to itemList.size(), so the detail index position-1
				// stays within the list.
				if(position < itemList.size() + 1){
					vh.itemOrderDishName.setText(itemList.get(position-1).getGoodsName());
					vh.itemOrderDishAmount.setText(itemList.get(position-1).getQuantity()+"");
					vh.itemOrderFishPrePrice.setText(itemList.get(position-1).getSalePrice()+"");
					// The last column is computed rather than read from the entry. For example,
					// quantity 2 at sale price 3 shows their product 6, in the string form of the
					// number type.
					vh.itemOrderDishMoney.setText((itemList.get(position-1).getQuantity()*itemList.get(position-1).getSalePrice())+"");
				}else {
					vh.itemOrderDishName.setText("");
					vh.itemOrderDishAmount.setText("");
					vh.itemOrderFishPrePrice.setText("");
					vh.itemOrderDishMoney.setText("");
				}
				
				convertView = view;
				
				contentViewMap.put(position + "", convertView);
			
		}catch(Exception e){
			// If reading the entry throws, the row is still returned and recorded, showing
			// whatever columns were set before the failure.
			convertView = view;
			
			contentViewMap.put(position + "", convertView);
		}
			
		}
		return convertView;
	}
	
	
	/**
	 * Holder for a row's views. getView fills only the four dish columns.
	 */
	class ViewHolder{
		View convertView;
		TextView itemCusName;
		TextView itemCusPhone;
		TextView itemShishou,itemCusAddress;
		TextView itemZengsong;
		TextView itemYouhui;
		TextView itemYinshou;
		TextView itemOrderDishName;
		TextView itemOrderDishAmount;
		TextView itemOrderFishPrePrice;
		TextView itemOrderDishMoney;
	}

}
