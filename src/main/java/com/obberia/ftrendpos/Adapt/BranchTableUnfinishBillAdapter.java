/*
 * Renders each unfinished temporary sale as a list row, and turns button taps on the selected row
 * into listener calls that carry that sale's code. getView fills a row from a TemporarySalesTable
 * and asks the CashierFunc given to setCashierFunc for the row's BranchTableShowData and cashier
 * user. Because of that lookup, setCashierFunc must be called before the list is drawn. Only the
 * row at nowSelectedIndex shows its button strip, and all five buttons read the sale at
 * nowSelectedIndex. The listener passed to setCallBack must be set before any button is pressed.
 * Row views are reused through a ViewCache stored as the view's tag.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;

public class BranchTableUnfinishBillAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps a reference to this list. getCount and getView read it directly, so any
     * change to it shows only after the adapter is refreshed.
     */
    private List<TemporarySalesTable> SalesTableList;

    public void setCallBack(BranchTableUnfinishBillAdapterListener obj) {
        this.callBack = obj;
    }
    /**
     * Receives every button tap. It is not null-checked, so a tap before setCallBack throws a
     * NullPointerException.
     */
    private BranchTableUnfinishBillAdapterListener callBack;
    /**
     * Shared scratch value that getView and each click handler overwrite. After a click it holds
     * the code just sent to the listener.
     */
    String saleCode = "";
    /**
     * Index of the row whose button strip is visible and whose sale every button acts on.
     */
    private int nowSelectedIndex = 0;
    int sign = 0;
    CashierFunc cashierFunc;

    public void setCashierFunc(CashierFunc cashierFunc) {
        this.cashierFunc = cashierFunc;
    }
    /**
     * Stores the given index as the selected row and returns it unchanged. Visible rows change
     * only when the list redraws, for example after notifyDataSetChanged.
     */
    public int getNowSelectedIndex(int nowSelectedIndex) {
        this.nowSelectedIndex = nowSelectedIndex;
        return nowSelectedIndex;
    }
    public BranchTableUnfinishBillAdapter(Context context, List<TemporarySalesTable> SalesTableList, int nowSelectedIndex) {
        this.context = context;
        this.SalesTableList = SalesTableList;
        this.nowSelectedIndex = nowSelectedIndex;
    }

    @Override
    public int getCount() {
        return SalesTableList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; all row data is read by position inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TextView sale_code;
        TextView total_money;
        TextView cashier;
        TextView sale_time;
        TextView yifu_money;
        TextView pos_code;
        TextView sale_num;
        Button btn_change_table;
        Button btn_change_num;
        Button btn_order;
        Button btn_yuda;
        Button btn_check;
        LinearLayout linear_button;
        // A null convertView means a brand-new row: inflate it, look up each child once, and keep
        // them in a ViewCache tag. A recycled row takes its children back from that tag instead.
        if(convertView==null){
            rowView = View.inflate(this.context, R.layout.adapter_branch_table_unfinish_list_item, null);
            sale_code = (TextView) rowView.findViewById(R.id.sale_code);
            total_money = (TextView) rowView.findViewById(R.id.total_money);
            yifu_money = (TextView) rowView.findViewById(R.id.yifu_money);
            sale_time = (TextView) rowView.findViewById(R.id.sale_time);
            sale_num = (TextView) rowView.findViewById(R.id.sale_num);
            cashier = (TextView) rowView.findViewById(R.id.cashier);
            pos_code = (TextView) rowView.findViewById(R.id.pos_code);
            btn_change_table = (Button) rowView.findViewById(R.id.button_change_table);
            btn_change_num = (Button) rowView.findViewById(R.id.button_change_num);
            btn_order = (Button) rowView.findViewById(R.id.button_order);
            btn_yuda = (Button) rowView.findViewById(R.id.button_yuda);
            btn_check = (Button) rowView.findViewById(R.id.button_finish);
            linear_button = (LinearLayout)rowView.findViewById(R.id.linear_button);
            ViewCache viewCache = new ViewCache();
            viewCache.sale_code = sale_code;
            viewCache.total_money = total_money;
            viewCache.yifu_money = yifu_money;
            viewCache.sale_time = sale_time;
            viewCache.sale_num = sale_num;
            viewCache.cashier = cashier;
            viewCache.pos_code = pos_code;
            viewCache.btn_change_table = btn_change_table;
            viewCache.btn_change_num = btn_change_num;
            viewCache.btn_order = btn_order;
            viewCache.btn_yuda = btn_yuda;
            viewCache.btn_check = btn_check;
            viewCache.linear_button = linear_button;
            rowView.setTag(viewCache);
        }else{
            ViewCache viewCache = (ViewCache)rowView.getTag();
            sale_code = viewCache.sale_code;
            total_money = viewCache.total_money;
            yifu_money = viewCache.yifu_money;
            sale_time = viewCache.sale_time;
            sale_num = viewCache.sale_num;
            cashier = viewCache.cashier;
            pos_code = viewCache.pos_code;
            btn_change_table = viewCache.btn_change_table;
            btn_change_num = viewCache.btn_change_num;
            btn_order = viewCache.btn_order;
            btn_yuda = viewCache.btn_yuda;
            btn_check = viewCache.btn_check;
            linear_button = viewCache.linear_button;
        }

        // Visibility is set on every call because a recycled row may still carry the strip state
        // of the row it showed before.
        if (position == nowSelectedIndex){
            linear_button.setVisibility(View.VISIBLE);
        }else {
            linear_button.setVisibility(View.GONE);
        }
        TemporarySalesTable tst = SalesTableList.get(position);
        saleCode = tst.getSale_code();
        sale_code.setText(tst.getSale_code());
        // The amount shown is total minus discount minus give, passed through
        // ContextUtil.toTwoFloat. For example, total 100, discount 10 and give 5 show the
        // formatted value of 85.
        total_money.setText(""+ ContextUtil.toTwoFloat(""+ (tst.getTotal_amount()-tst.getDiscount_amount()-tst.getGive_amount())));
        yifu_money.setText(""+tst.getReceived_amount());
        // Drops the first five characters of pay_at. A value shorter than five characters throws
        // StringIndexOutOfBoundsException.
        sale_time.setText(tst.getPay_at().substring(5,tst.getPay_at().length()));
        // Needs setCashierFunc to have been called. The returned data is used without a null
        // check.
        BranchTableShowData bts = cashierFunc.getTableShowDataBySaleCode(tst.getSale_code());
        sale_num.setText(""+bts.getNum());
        // The cashier field must hold a numeric user id; anything else makes Integer.parseInt
        // throw NumberFormatException.
        cashier.setText(cashierFunc.getUserInfoByID(Integer.parseInt(tst.getCashier())).getUser_name());
        pos_code.setText(tst.getPos_code());
        // Only even positions get the tinted background; odd positions leave the background as it
        // is.
        if(position %2 == 0){
            rowView.setBackgroundColor(Color.argb(255,255,246,239));
        }

        // Each handler ignores the row's own position and reads the sale at nowSelectedIndex. This
        // matches the tapped row because only that row's buttons are visible.
        btn_change_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemporarySalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                callBack.onBranchTableUnfinishBillAdapterChangeTable(saleCode);
            }
        });

        btn_change_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemporarySalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                callBack.onBranchTableUnfinishBillAdapterChangeNum(saleCode);
            }
        });

        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemporarySalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                Log.e("adapter_saleCode",saleCode + ":"+"order");
                callBack.onBranchTableUnfinishBillAdapterOrder(saleCode);
            }
        });

        btn_yuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemporarySalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                callBack.onBranchTableUnfinishBillAdapterYuda(saleCode);
            }
        });
        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemporarySalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                callBack.onBranchTableUnfinishBillAdapterCheck(saleCode);
            }
        });


        return rowView;
    }
    /**
     * Callbacks for the five row buttons. Each one receives the sale code of the selected row.
     */
    public interface BranchTableUnfinishBillAdapterListener {
        void onBranchTableUnfinishBillAdapterChangeTable(String saleCode);
        void onBranchTableUnfinishBillAdapterChangeNum(String saleCode);
        void onBranchTableUnfinishBillAdapterOrder(String saleCode);
        void onBranchTableUnfinishBillAdapterYuda(String saleCode);
        void onBranchTableUnfinishBillAdapterCheck(String saleCode);
    }
    /**
     * Holds the child views found when a row is inflated, so a recycled row skips findViewById.
     */
    public class ViewCache {
        public TextView sale_code;
        public TextView total_money;
        public TextView yifu_money;
        public TextView sale_time;
        public TextView cashier;
        public TextView sale_num;
        public TextView pos_code;
        public Button btn_change_table;
        public Button btn_change_num;
        public Button btn_order;
        public Button btn_yuda;
        public Button btn_check;
        public LinearLayout linear_button;
    }
}
