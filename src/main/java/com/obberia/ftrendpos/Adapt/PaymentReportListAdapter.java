/*
 * Lays out a payment report table with a header row, one row per PaymentReport and a final total
 * row, inflating a new paymentlistitem view on every call. Row 0 keeps the layout's captions in
 * grey. Data row i shows serial number i with the payment name and money of entry i-1. The last
 * row shows the sum of all money values.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.PaymentReport;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;

public class PaymentReportListAdapter extends BaseAdapter {
	private List<PaymentReport> list;
	private Context context;
	public PaymentReportListAdapter(List<PaymentReport> list,Context context) {
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		// Two extra rows: with 3 reports the header is row 0, the data rows are 1 to 3, and the
		// total is row 4.
		return this.list.size()+2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View view=LayoutInflater.from(this.context).inflate(R.layout.paymentlistitem, null);
		TextView itemid=(TextView) view.findViewById(R.id.itemid);
		TextView itemname=(TextView) view.findViewById(R.id.itemname);
		TextView itenmoney=(TextView) view.findViewById(R.id.itemmoney);
		if(i==0){
			itemid.setTextColor(Color.argb(255, 120, 120, 120));
			itemname.setTextColor(Color.argb(255, 120, 120, 120));
			itenmoney.setTextColor(Color.argb(255, 120, 120, 120));
		}else if(i==this.list.size()+1){
			itemid.setTextColor(Color.argb(255, 120, 120, 120));
			itemname.setTextColor(Color.argb(255, 120, 120, 120));
			itenmoney.setTextColor(Color.argb(255, 120, 120, 120));
			itemid.setText("");
			itemname.setText("总计");
			// Summed as float over every entry, so 10.5 and 4.5 give 15.0 before formatting by
			// toTwoFloat.
			float toalmoney=0f;
			for(int b=0;b<this.list.size();b++){
				toalmoney +=this.list.get(b).getMoney();
			}
			itenmoney.setText(ContextUtil.toTwoFloat(toalmoney+""));
			// Odd rows get a translucent grey stripe. The total row is striped only when the list
			// size is even; for example, 2 reports put it at row 3.
			if(i%2==1){
				view.setBackgroundColor(Color.argb(100, 210, 210, 210));
			}
		}else{
			// Serial numbers start at 1 because row 0 is the header.
			itemid.setText(i+"");
			itemname.setText(this.list.get(i-1).getPayment().getPayment_name());
			itenmoney.setText(ContextUtil.toTwoFloat(this.list.get(i-1).getMoney()+""));
			if(i%2==1){
				view.setBackgroundColor(Color.argb(100, 210, 210, 210));
			}
		}
		return view;
	}

}
