/*
 * Drives a list of at most six non-cash payment buttons. The constructor drops entries coded CSH,
 * and getCount caps the rows at six. getView labels each row by its payment, using a voucher's
 * face value for DJQ entries and a fixed overflow label for the sixth row when more than six
 * exist.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制收款界面的支付按钮项ListView的适配器
 */
public class CashPaymentListAdapter extends BaseAdapter{

    private Context context;   //应用Context上下文对象
    private List<Payment> paymentList;   //存放 Payment 的列表（不含现金）
    private List<Voucher> voucherList;
    /**
     * Set by the constructor and only read back through getNowSelectedIndex; binding does not use
     * it.
     */
    private int nowSelectedIndex = 0;    //当前选中的按钮位置

    public CashPaymentListAdapter(Context cx, List<Payment> paymentList,List<Voucher> voucherList,int nowselected) {
        this.context = cx;
        // Filtering copies into a new list, so the caller's list is left unchanged.
        List<Payment> thePaymentList = new ArrayList<>();
        for (int i = 0; i < paymentList.size(); i++) {
            if (!paymentList.get(i).getPayment_code().equals("CSH"))
                thePaymentList.add(paymentList.get(i));
        }
        this.paymentList = thePaymentList;
        this.voucherList=voucherList;
        this.nowSelectedIndex=nowselected;
    }


    public int getNowSelectedIndex() {
        return nowSelectedIndex;
    }

    @Override
    public int getCount() {
        // For example, 8 non-cash payments give 6 rows, and 4 give 4.
        if(paymentList.size() > 6)
            return 6;
        else
            return paymentList.size();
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
        if(view == null)  //判断是否是第一次初始化界面
            view = View.inflate(context, R.layout.cashpaymentbutton, null);

        // Every bind resets the background, so a reused view starts from the same drawable.
        view.setBackgroundResource(R.drawable.raduisvaluehui);
        TextView tv = (TextView) view.findViewById(R.id.zhifuButton);
        if(i<paymentList.size()) {
            // DJQ is checked first, so a voucher at index 5 shows its face value even when the
            // overflow label would apply; if the voucher is not found, the text is left as it was.
            if (paymentList.get(i).getPayment_code().equals("DJQ")){
                Voucher voucher= new CashierFunc(context).getVoucherById(paymentList.get(i).getVoucher_id()+"");
                if (voucher!=null)
                    tv.setText(voucher.getFace_value()+"\u5143\u4ee3\u91d1\u5238");
            }else if (paymentList.size() > 6&&i==5) {
                tv.setText("\u66f4\u591a");
            }else
            tv.setText(paymentList.get(i).getPayment_name());
        }

        return view;

        }

}
