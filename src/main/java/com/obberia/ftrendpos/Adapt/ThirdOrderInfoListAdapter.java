/*
 * Lists delivery orders in a ListView for one of three order stages picked by type, with a caption
 * row at position 0 and data rows after it. getView inflates a new row on every call, fills its
 * texts from itemList by stage-specific rules, then colours it by position parity and by
 * nowSelectedindex. Times are cut to HH:mm by timeOf, and any exception while building a row
 * yields a blank fallback row instead of a crash.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * 这是订单详情列表
 */
public class ThirdOrderInfoListAdapter extends BaseAdapter{

	/**
	 * Read on every getCount and getView call, so a list swapped in through setItemList shows only
	 * after the list view redraws, for example after notifyDataSetChanged.
	 */
	private List<DietOrderInfo> itemList;
	private Context context;
	/**
	 * Stage selector: 0 and 1 choose their own captions and columns, and any other value falls to
	 * the third, delivered-order layout.
	 */
	private int type;
	/**
	 * Position whose row gets the orange highlight; it starts at 0 and is only read, in getView.
	 */
	private int nowSelectedindex = 0;


	public ThirdOrderInfoListAdapter(List<DietOrderInfo> itemList,int type, Context context) {
		this.itemList = itemList;
		this.type = type;
		this.context = context;
	}
	public List<DietOrderInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<DietOrderInfo> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		// The caption shares position 0 with the list, so the row count equals itemList.size()
		// rather than one more; a null itemList throws here.
		return itemList.size();
	}

	@Override
	public Object getItem(int i) {
		// Always null, so code that needs the order at a position must read it through
		// getItemList.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}



	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A new holder is made on each call and is never stored as the view's tag, since every
		// branch inflates a fresh row.
		ViewHolder holder = new ViewHolder();

		try {


			// The caption row is inflated fresh. If filling it throws, the catch below
			// returns a plain orderlistitem row with no text set.
			if (i==0) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_info_list, null);
					holder.linear1 = (LinearLayout)convertView.findViewById(R.id.linear1);
					holder.itemTitle = (TextView)convertView.findViewById(R.id.textview_title);
					holder.itemCode = (TextView)convertView.findViewById(R.id.itemordercode);
					holder.itemTime = (TextView)convertView.findViewById(R.id.itemordertime);
				holder.itemOrderState = (TextView)convertView.findViewById(R.id.itemorderstate);
				holder.convertView = convertView;
				// 标题
					holder.itemTitle.setVisibility(View.VISIBLE);

					holder.linear1.setBackgroundResource(R.color.order_color);
				// Caption texts label the time and state columns to match what data rows of the
				// same type put in them.
				if (type==0){
					holder.itemTitle.setText("未处理订单");
					holder.itemTime.setText("下单时间");
					holder.itemOrderState.setText("状态");
				}else if (type==1){
					holder.itemTitle.setText("可配送订单");
					holder.itemTime.setText("接单时间");
					holder.itemOrderState.setText("需送达时间");
				}else {
					holder.itemTitle.setText("已配送订单");
					holder.itemTime.setText("配送时间");
					holder.itemOrderState.setText("配送类型");
				}

			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_info_list, null);
				holder.linear1=(LinearLayout) convertView.findViewById(R.id.linear1);
				holder.itemTitle = (TextView) convertView.findViewById(R.id.textview_title);
				holder.itemCode=(TextView)convertView.findViewById(R.id.itemordercode);
				holder.itemTime=(TextView)convertView.findViewById(R.id.itemordertime);
				holder.itemOrderState=(TextView)convertView.findViewById(R.id.itemorderstate);
				holder.convertView = convertView;

				holder.itemTitle.setVisibility(View.GONE);
				// Data rows get grey text, while the caption row keeps the layout's own colours.
				holder.itemTitle.setTextColor(Color.parseColor("#666666"));
				holder.itemCode.setTextColor(Color.parseColor("#666666"));
				holder.itemTime.setTextColor(Color.parseColor("#666666"));
				holder.itemOrderState.setTextColor(Color.parseColor("#666666"));


				// The bound order is itemList.get(i), not i-1. Any exception while binding, such
				// as an index past the end, falls through to the blank catch row.
				if (i-1<itemList.size()) {
					Log.i("codecode", "" + itemList.get(i).getOrderCode());
					holder.itemCode.setText(itemList.get(i).getOrderCode());
					if (type==0){
						// substring(11,16) takes HH:mm from "yyyy-MM-dd HH:mm:ss". A null string
						// or one shorter than 16 characters shows empty.
						holder.itemTime.setText(timeOf(itemList.get(i).getCreateAt()));
						// Statuses other than 1, 9 and 10 leave the state column empty.
						String status = "";
						if (itemList.get(i).getOrderStatus()==1){
							status="未接单";
						}else if (itemList.get(i).getOrderStatus()==9){
							status="已拒绝";
						}else if (itemList.get(i).getOrderStatus()==10){
							status="顾客申请退款";
						}
						holder.itemOrderState.setText(status);
					}else if (type==1){
						holder.itemTime.setText(timeOf(itemList.get(i).getCreateAt()));
						// For type 1 the state column holds a second time, the allocation time,
						// also as HH:mm.
						holder.itemOrderState.setText(timeOf(itemList.get(i).getAllocationDate()));
					}else {
						holder.itemTime.setText(timeOf(itemList.get(i).getAllocationDate()));
						// Dispatch types other than "0" and "1", including null, leave the state
						// column as the layout left it.
						if ("0".equals(itemList.get(i).getDispatchType())){
							holder.itemOrderState.setText("自配送");
						}else	if ("1".equals(itemList.get(i).getDispatchType())){
							holder.itemOrderState.setText("美团配送");
						}
					}


					// Rows alternate backgrounds by parity: position 3 keeps order_color_, while
					// position 4 is overwritten with order_color.
					convertView.setBackgroundResource(R.color.order_color_);
					if (i % 2 == 0) {
						convertView.setBackgroundResource(R.color.order_color);
					}

					// The highlight replaces the parity background with opaque orange; only the
					// state text is drawn with alpha 102, so it is partly transparent.
					if (nowSelectedindex == i) {
						holder.itemTitle.setTextColor(Color.argb(255, 102, 102, 102));
						holder.itemCode.setTextColor(Color.argb(255, 102, 102, 102));
						holder.itemTime.setTextColor(Color.argb(255, 102, 102, 102));
						holder.itemOrderState.setTextColor(Color.argb(102, 102, 102, 102));
						convertView.setBackgroundColor(Color.argb(255, 235, 128, 4));
					}
				}


			}// end else
		}catch(Exception e){
			// The exception is dropped without logging; the row comes from a different layout,
			// orderlistitem, and none of its texts are set.
			convertView = LayoutInflater.from(context).inflate(R.layout.orderlistitem, null);
			holder.linear1 = (LinearLayout)convertView.findViewById(R.id.linear1);
			holder.itemTitle = (TextView)convertView.findViewById(R.id.textview_title);
			holder.itemCode = (TextView)convertView.findViewById(R.id.itemordercode);
			holder.itemTime = (TextView)convertView.findViewById(R.id.itemordertime);
			holder.itemOrderState = (TextView)convertView.findViewById(R.id.itemorderstate);
			holder.convertView = convertView;
		}

		return convertView;
	}

	/**
	 * Needs at least 16 characters: a 19-character timestamp yields characters 11 to 15, while 15
	 * characters or null give "".
	 */
	private static String timeOf(String s) {
		return (s != null && s.length() >= 16) ? s.substring(11, 16) : "";
	}

	/**
	 * Groups the row's views found during one getView call.
	 */
	class ViewHolder{
		LinearLayout linear1;
		TextView itemTitle;
		TextView itemCode;
		TextView itemTime;
		TextView itemOrderState;
		TextView itemCashState;
		TextView itemFrom;
		View convertView;
	}
}
