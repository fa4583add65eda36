/*
 * Shows the payments already chosen at checkout as a table: a header row, one row per payment map,
 * and a footer with the received total. Rows 1 to maps.size() read maps[i-1]. Deleting a row edits
 * the shared MyResManager.theCashingMessage directly, lowering haveReceiveAmount and removing the
 * matching sapList entry. It then asks CashContentHJFragment to rebuild the list, so maps and
 * sapList are expected to be in the same order.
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

import com.obberia.ftrendpos.Fragment.CashContentHJFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;
import java.util.Map;

public class HaveChoosePaymentListHJAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String,String>> maps;
    private CashContentHJFragment fragment;

    public HaveChoosePaymentListHJAdapter(Context context, List<Map<String,String>> maps,CashContentHJFragment fragment) {
        this.context=context;
        this.fragment=fragment;
        this.maps=maps;
    }

    @Override
    public int getCount() {
        // Two extra rows wrap the data. For example, with 2 maps there are 4 rows: 0 is the
        // header, 1 and 2 show maps[0] and maps[1], and 3 is the footer.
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so the hidden buttons and default background
        // start clean each time.
        View view1= LayoutInflater.from(context).inflate(R.layout.cashhavepaymentlistitem,null);
        TextView name=(TextView)view1.findViewById(R.id.nameitem);
        TextView value=(TextView)view1.findViewById(R.id.moneyitem);

        Button buttoN=(Button)view1.findViewById(R.id.bottomback);
        buttoN.setVisibility(View.INVISIBLE);

        if (i==0){
            name.setText("已选择的支付方式");
            value.setText("金额");
        }else if(i==maps.size()+1){
            name.setText("");

            buttoN.setVisibility(View.VISIBLE);

            value.setText("已付合计:"+ ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount)+""));
        } else{
            // Every payment map must contain a deleteFlag key; a missing key makes equals throw
            // NullPointerException.
            if (maps.get(i-1).get("deleteFlag").equals("1")){
                //显示删除按钮
                Button buttonDelete=(Button)view1.findViewById(R.id.cancelbutton);
                buttonDelete.setVisibility(View.VISIBLE);
                //点击删除
                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //重新显示支付集合,重新计算合计
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=MyResManager.getInstance().theCashingMessage.haveReceiveAmount-MyResManager.getInstance().theCashingMessage.sapList.get(i-1).getAmount();
                        // The amount is subtracted before the entry is removed, because afterwards
                        // index i-1 refers to a different payment.
                        MyResManager.getInstance().theCashingMessage.sapList.remove(i-1);
                        //重新加载视图
                        fragment.reloadHavePaymentList();
                    }
                });
            }

            name.setText(maps.get(i-1).get("name"));
            value.setText(ContextUtil.toTwoFloat(maps.get(i-1).get("money")));
            // Tints even data rows; the header at index 0 is handled in the first branch and is
            // never tinted.
            if (i%2==0){
                view1.setBackgroundColor(Color.argb(255,255,246,239));
            }
            if (i==0){
                name.setTextColor(Color.argb(255,97,97,97));
                value.setTextColor(Color.argb(255,97,97,97));
            }
        }
        return view1;
    }
}
