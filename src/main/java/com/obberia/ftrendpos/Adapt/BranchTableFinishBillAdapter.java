/*
 * Lists the finished bills of a table, one row per SalesTable, with the sale code, received
 * amount, payment time, cashier name and POS code. Only the row at nowSelectedIndex shows its two
 * action buttons, and those buttons report that row's sale code through the listener. Before rows
 * are bound, setCashierFunc must be called because cashier names are looked up through it, and
 * setCallBack must be called before a button is pressed. Rows keep their child views in a
 * ViewCache tag so recycled views skip the findViewById calls.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class BranchTableFinishBillAdapter extends BaseAdapter {

    CashierFunc cashierFunc;
    /**
     * Holds the sale code of the row bound last or the button pressed last; each getView call and
     * each click overwrites it.
     */
    String saleCode = "";
    private int nowSelectedIndex = 0;
    int sign = 0;

    /**
     * Implemented by the host to act on a chosen bill, with one callback for each of the two
     * buttons.
     */
    public interface BranchTableFinishBillAdapterListener {
        void onBranchTableFinishBillAdapterXudan(String _saleCode);

        void onBranchTableFinishBillAdapterChongda(String _saleCode);
    }

    private Context context;
    private List<SalesTable> SalesTableList;
    private BranchTableFinishBillAdapterListener callBack;

    public BranchTableFinishBillAdapter(Context cx, List<SalesTable> SalesTableList , int nowSelectedIndex) {
        context = cx;
        this.SalesTableList = SalesTableList;
        this.nowSelectedIndex = nowSelectedIndex;
    }

    public void setCallBack(BranchTableFinishBillAdapterListener obj) {
        this.callBack = obj;
    }

    public void setCashierFunc(CashierFunc cashierFunc) {
        this.cashierFunc = cashierFunc;
    }

    @Override
    public int getCount() {
        return SalesTableList.size();
    }

    /**
     * Despite its name, this method sets the selected index and returns the same value; rows show
     * the new selection only when they are rebound.
     */
    public int getNowSelectedIndex(int i) {
        nowSelectedIndex = i;
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Holder stored as the row's tag so a recycled view can hand back its child views without
     * looking them up again.
     */
    public class ViewCache {
        public TextView sale_code;
        public TextView total_money;
        public TextView yifu_money;
        public TextView cashier;
        public TextView pos_code;
        public Button btn_change_table;
        public Button btn_change_num;
        public LinearLayout linear_button;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;
        TextView sale_code;
        TextView total_money;
        TextView yifu_money;
        TextView cashier;
        TextView pos_code;
        Button btn_change_table;
        Button btn_change_num;
        LinearLayout linear_button;
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_branch_table_finish_list_item, null);
            sale_code = (TextView) view.findViewById(R.id.sale_code);
            total_money = (TextView) view.findViewById(R.id.total_money);
            yifu_money = (TextView) view.findViewById(R.id.yifu_money);
            cashier = (TextView) view.findViewById(R.id.cashier);
            pos_code = (TextView) view.findViewById(R.id.pos_code);
            btn_change_table = (Button) view.findViewById(R.id.button_change_table);
            btn_change_num = (Button) view.findViewById(R.id.button_change_num);
            linear_button = (LinearLayout) view.findViewById(R.id.linear_button);

            BranchTableFinishBillAdapter.ViewCache viewCache = new BranchTableFinishBillAdapter.ViewCache();
            viewCache.sale_code = sale_code;
            viewCache.total_money = total_money;
            viewCache.yifu_money = yifu_money;
            viewCache.cashier = cashier;
            viewCache.pos_code = pos_code;
            viewCache.btn_change_table = btn_change_table;
            viewCache.btn_change_num = btn_change_num;
            viewCache.linear_button = linear_button;
            view.setTag(viewCache);
        } else {
            BranchTableFinishBillAdapter.ViewCache viewCache = (BranchTableFinishBillAdapter.ViewCache) view.getTag();
            sale_code = viewCache.sale_code;
            total_money = viewCache.total_money;
            yifu_money = viewCache.yifu_money;
            cashier = viewCache.cashier;
            pos_code = viewCache.pos_code;
            btn_change_table = viewCache.btn_change_table;
            btn_change_num = viewCache.btn_change_num;
            linear_button = viewCache.linear_button;
        }

        // The button strip is shown or hidden on every bind, so a recycled row never keeps another
        // row's buttons.
        if (i == nowSelectedIndex) {
            linear_button.setVisibility(View.VISIBLE);
        }else{
            linear_button.setVisibility(View.GONE);
        }

        SalesTable tst = SalesTableList.get(i);
        saleCode = tst.getSale_code();
        sale_code.setText(tst.getSale_code());
        total_money.setText(tst.getReceived_amount() + "");
        // Shows pay_at without its first five characters; a string shorter than five characters
        // makes substring throw.
        yifu_money.setText(tst.getPay_at().substring(5, tst.getPay_at().length()));
        // The cashier field must hold an integer user id; any other text throws
        // NumberFormatException while the row is bound.
        User user = cashierFunc.getUserInfoByID(Integer.parseInt(tst.getCashier()));
        cashier.setText(user.getUser_name());
        pos_code.setText(tst.getPos_code());

        // Only even rows get the tinted background; odd rows are not given a colour here.
        if (i % 2 == 0) {
            view.setBackgroundColor(Color.argb(255, 255, 246, 239));
        }

        btn_change_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the sale at nowSelectedIndex rather than this row's position,
                // which matches because only the selected row shows its buttons.
                SalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                callBack.onBranchTableFinishBillAdapterXudan(saleCode);
            }
        });

        btn_change_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesTable tst = SalesTableList.get(nowSelectedIndex);
                saleCode = tst.getSale_code();
                callBack.onBranchTableFinishBillAdapterChongda(saleCode);
            }
        });

        return view;

    }

}
