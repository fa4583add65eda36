/*
 * Builds the rows of a list of payments already chosen at checkout: a header row, one row for each
 * map in maps, and a footer that shows the received total held in the MyResManager singleton's
 * theCashingMessage. Each payment row reads its "name", "money" and "deleteFlag" keys by position,
 * and rows whose flag is "1" get a cancel button. Cancelling subtracts that payment's amount from
 * haveReceiveAmount, removes it from sapList and asks the CashContentFragment to reload the list.
 * This relies on row i-1 of maps lining up with entry i-1 of sapList.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.Fragment.CashContentFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;
import java.util.Map;

public class HaveChoosePaymentListAdapter extends BaseAdapter {
    private Context context;
    private CashContentFragment fragment;
    @Override
    public int getCount() {
        // Two extra rows sit around the payments: position 0 is the header and position
        // maps.size()+1 is the footer, so three payments give a count of 5.
        return maps.size()+2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    private List<Map<String, String>> maps;
    public HaveChoosePaymentListAdapter(Context context, List<Map<String, String>> maps,CashContentFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.maps = maps;
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and convertView is replaced. A shown cancel button
        // or a tinted background therefore never carries over from an earlier row.
        convertView= LayoutInflater.from(context).inflate(R.layout.cashhavepaymentlistitem, null);
        TextView itemname = convertView.findViewById(R.id.nameitem);
        TextView itemmoney = convertView.findViewById(R.id.moneyitem);
        Button bottomback = convertView.findViewById(R.id.bottomback);
        // The back button starts hidden on every row and is made visible only on the footer.
        bottomback.setVisibility(View.INVISIBLE);
        if(i==0){
            itemname.setText("已选择的支付方式");
            itemmoney.setText("金额");
        }else if(i==maps.size()+1){
            itemname.setText("");
            bottomback.setVisibility(View.VISIBLE);
            itemmoney.setText("已付合计:"+ContextUtil.toTwoFloat(""+ MyResManager.getInstance().theCashingMessage.haveReceiveAmount));
        }else{
            // Row i shows maps entry i-1 because row 0 is the header. equals is called on the flag
            // value, so each map needs a "deleteFlag" key.
            if(maps.get(i-1).get("deleteFlag").equals("1")){
                Button delete = convertView.findViewById(R.id.cancelbutton);
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The amount is read and subtracted before the entry is removed, because
                        // removing it shifts sapList and index i-1 would then point at another
                        // payment.
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount-
                                MyResManager.getInstance().theCashingMessage.sapList.get(i-1).getAmount();
                        MyResManager.getInstance().theCashingMessage.sapList.remove(i-1);
                        fragment.reloadHavePaymentList();
                    }
                });
            }
            itemname.setText(maps.get(i-1).get("name"));
            itemmoney.setText(ContextUtil.toTwoFloat(maps.get(i-1).get("money")));
            // Even payment rows get a tinted background, which stripes the list.
            if(i%2==0){
                convertView.setBackgroundColor(Color.argb(255,255,246,239));
            }
            if(i==0){
                itemname.setTextColor(Color.argb(255,97,97,97));
                itemmoney.setTextColor(Color.argb(255,97,97,97));
            }
        }

        return convertView;
    }
}
