/*
 * Lists cashier login log entries in a report, with a header row at position 0 and one row per
 * UserLog after it. Each row is inflated fresh, and data rows format timestamps as a date and a
 * time and show the remaining money.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserLogReportListAdapter extends BaseAdapter{
	/**
	 * getCount reads its current size, so it must not be null.
	 */
	private List<UserLog> list;
	private Context context;
	
	public UserLogReportListAdapter(List<UserLog> list,Context context) {
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		// One extra row holds the header: a list of 3 gives 4 rows, and row 1 shows list element
		// 0.
		return list.size()+1;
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
		view = LayoutInflater.from(context).inflate(R.layout.adapter_report_userlog_item, null);
		TextView itemuser=(TextView)view.findViewById(R.id.itemuser);
		TextView itemstarttime=(TextView)view.findViewById(R.id.itemstarttime);
		TextView itemendtime=(TextView)view.findViewById(R.id.itemendtime);
		TextView itemrestmoney=(TextView)view.findViewById(R.id.itemrestmoney);
		// The header row keeps the layout's texts and only turns them grey.
		if (i==0){
			itemuser.setTextColor(Color.argb(255, 120,120,120));
			itemstarttime.setTextColor(Color.argb(255, 120,120,120));
			itemendtime.setTextColor(Color.argb(255, 120,120,120));
			itemrestmoney.setTextColor(Color.argb(255, 120,120,120));
		}else{
			// A new CashierFunc is built for every data row to look up the user by code.
			User user=(new CashierFunc(context)).getUserInfo(list.get(i-1).getUser_code());
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
			// The user column shows the entry's date, and only when the lookup found a user;
			// otherwise it keeps the layout's text.
			if (user!=null){
				itemuser.setText(sdf1.format(new Date(list.get(i-1).getTime_stamp())));
			}
			// The pattern begins with a space, so times show as " HH:mm".
			SimpleDateFormat sdf=new SimpleDateFormat(" HH:mm");
			itemstarttime.setText(sdf.format(new Date(list.get(i-1).getTime_stamp())));
			// Exit times below 10 are treated as not set and shown as "-".
			if (list.get(i-1).getExit_time()<10){
				itemendtime.setText("-");
			}else{
				itemendtime.setText(sdf.format(new Date(list.get(i-1).getExit_time())));
			}
			// The money is turned into a string before it is passed to ContextUtil.toTwoFloat.
			itemrestmoney.setText(""+ ContextUtil.toTwoFloat(""+list.get(i-1).getRest_money()));
		}
		return view;
	}
}
