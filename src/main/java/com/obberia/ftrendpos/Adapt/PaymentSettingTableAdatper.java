/*
 * Renders one settings row per Payment held by TableAdapter, showing its code, its name, a fixed
 * currency label and four toggle captions. setContext must be called before the first getView,
 * since the context is used both to inflate rows and to read the white colour.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.R;

import java.util.List;

public class PaymentSettingTableAdatper extends TableAdapter<Payment> {
	private Context cxt;

	public void setContext(Context context) {
		cxt = context;
	}


	public PaymentSettingTableAdatper(List<Payment> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = View.inflate(cxt, R.layout.adapter_config_payment_data_listview, null);
		}

		TextView text0 = (TextView) view.findViewById(R.id.config_listview_text);
		TextView text1 = (TextView) view.findViewById(R.id.config_listview_text1);
		TextView text2 = (TextView) view.findViewById(R.id.config_listview_text2);
		Button button1 = (Button) view.findViewById(R.id.config_listview_Button1);
		Button button2 = (Button) view.findViewById(R.id.config_listview_Button2);
		Button button3 = (Button) view.findViewById(R.id.config_listview_Button3);
		Button button4 = (Button) view.findViewById(R.id.config_listview_Button4);
		Button button5 = (Button) view.findViewById(R.id.config_listview_Button5);

		// Recycled rows may carry another colour on their buttons, so all five are reset to white
		// on every bind.
		button1.setBackgroundColor(cxt.getResources().getColor(R.color.white));
		button2.setBackgroundColor(cxt.getResources().getColor(R.color.white));
		button3.setBackgroundColor(cxt.getResources().getColor(R.color.white));
		button4.setBackgroundColor(cxt.getResources().getColor(R.color.white));
		button5.setBackgroundColor(cxt.getResources().getColor(R.color.white));
		
		Payment payment = super.getItem(position);
		
		text0.setText(payment.getPayment_code());
		text1.setText(payment.getPayment_name());
		text2.setText("本币");
		
		// Each flag shows OFF for 0 and ON for any other value, so 1 and 2 both read ON.
		button1.setText(payment.getIs_delete() == 0 ? "OFF" : "ON");
		button2.setText(payment.getTo_change() == 0 ? "OFF" : "ON");
		button3.setText(payment.getTo_open_cashbox() == 0 ? "OFF" : "ON");
		// A status of 0 shows 停用, and any other value shows 启用.
		button4.setText(payment.getPayment_status() == 0 ? "停用" : "启用");

		return view;
	}
}
