/*
 * Renders a list of orders as table rows and turns each order's numeric mode, status and payment
 * codes into display labels. getView inflates a fresh row on every call and fills it. It then
 * applies zebra and selection colours and records the row in contentViewMap by position.
 * tableHeaderInit sizes the five columns as fractions of deviceWidth unless the device matches one
 * of two checks. setDeviceWidth and setNowSelectedindex only change state that later getView calls
 * read, so they affect only rows built afterwards.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter{
    private Context context;//上下文对象。对于Activity来说本身就是一个上下文对象，如果是其他类则要通过构造方法传入
    private List<DietOrderInfo> itemList;//列表数据项
    /**
     * Keyed by the row position as a decimal string, e.g. "3". Every successful getView call
     * replaces the entry with the newly inflated row, and rows built in the exception fallback are
     * never stored here.
     */
    public HashMap<String,View> contentViewMap;//用来存放所有的行布局
    /**
     * Position of the highlighted row. It defaults to 0, so the first row is highlighted until
     * another index is set.
     */
    private int nowSelectedindex=0;
    /**
     * Width that column widths are derived from. While it stays 0, every column computed in
     * tableHeaderInit gets width 0, so it has to be set before rows are built.
     */
    private int deviceWidth=0;
    /**
     * 构造方法
     * @param itemList
     * @param context
     */
    public OrderListAdapter(List<DietOrderInfo> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
        contentViewMap=new HashMap<String, View>();
    }

    public List<DietOrderInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<DietOrderInfo> itemList){
        this.itemList = itemList;
    }

    public void setDeviceWidth(int deviceWidth){
        this.deviceWidth=deviceWidth;
    }

    public void setNowSelectedindex(int nowSelectedindex){
        this.nowSelectedindex=nowSelectedindex;
    }
    //返回itemList的数目
    @Override
    public int getCount() {
        return itemList.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }

    //返回当前项的id
    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift if itemList is reordered or replaced.
        return position;
    }

    /**
     * Holds the five column views of one row. A new holder is created on each getView call and is
     * not attached to the view.
     */
    class ViewHolder {
        TextView itemCode;
        TextView itemFrom;
        TextView itemTime;
        TextView itemCashState;
        TextView itemOrderState;

        View convertView;//当前行的视图
    }
    //返回当前项的布局视图
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder= new ViewHolder();

        try {
            // A new row is inflated on every call and the incoming convertView is ignored, so each
            // row starts from the layout's defaults before the data is applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlistitem, null);
            holder.itemCode=(TextView)convertView.findViewById(R.id.itemordercode);
            holder.itemFrom=(TextView) convertView.findViewById(R.id.itemorderfrom);
            holder.itemTime=(TextView) convertView.findViewById(R.id.itemordertime);
            holder.itemCashState=(TextView) convertView.findViewById(R.id.itemordercashstate);
            holder.itemOrderState=(TextView) convertView.findViewById(R.id.itemorderstate);

            holder.convertView=convertView;
           //未选中样式
            tableHeaderInit(holder);

            // Reset to the unselected style first, black text on white. The even-row and
            // selected-row branches below override it in that order.
            holder.itemCode.setTextColor(Color.argb(255, 0, 0, 0));
            holder.itemFrom.setTextColor(Color.argb(255, 0, 0, 0));
            holder.itemTime.setTextColor(Color.argb(255, 0, 0, 0));
            holder.itemCashState.setTextColor(Color.argb(255, 0, 0, 0));
            holder.itemOrderState.setTextColor(Color.argb(255, 0, 0, 0));

            convertView.setBackgroundColor(Color.argb(255, 255, 255, 255));

            Log.i("codecode", ""+itemList.get(position).getOrderCode());
            holder.itemCode.setText(itemList.get(position).getOrderCode());
            String deliveryType="";
            // Modes 1 to 7 map to fixed labels: 4 and 5 share one, and 7 spans two lines. Any
            // other mode leaves the column empty.
            if(itemList.get(position).getOrderMode() == 1){
                deliveryType="自助点餐";}
            else if(itemList.get(position).getOrderMode() == 2){
                deliveryType="店内自提";}
            else if(itemList.get(position).getOrderMode() == 3){
                deliveryType="预约点餐";}
            else if(itemList.get(position).getOrderMode() == 4){
                deliveryType="外卖";}
            else if(itemList.get(position).getOrderMode() == 5){
                deliveryType="外卖";}
            else if(itemList.get(position).getOrderMode() == 6){
                deliveryType="美团";}
            else if(itemList.get(position).getOrderMode() == 7){
                deliveryType="饿了么\n"+"派乐趣";}

            holder.itemFrom.setText(deliveryType);
            // The Unix epoch zero timestamp is treated as having no allocation time and is shown
            // as a dash.
            if("1970-01-01 00:00:00".equals(itemList.get(position).getAllocationDate())){
                holder.itemTime.setText("-");}
            else {
                holder.itemTime.setText(itemList.get(position).getAllocationDate());
            }
            String orderState="";
            // Status 10 is refined by payStatus: 1 or 2 shows a refund request, 3 a completed
            // refund, 4 a refused refund, and any other payStatus leaves the label empty. Statuses
            // outside 1 to 4, 9 and 10 show an unknown-state label.
            if(itemList.get(position).getOrderStatus() == 1){
                orderState="尚未确认";}
            else if(itemList.get(position).getOrderStatus() == 2){
                orderState="已经提交厨房";}
            else if(itemList.get(position).getOrderStatus() == 3){
                orderState="正在派送";}
            else if(itemList.get(position).getOrderStatus() == 4){
                orderState="已完成";}
            else if(itemList.get(position).getOrderStatus() == 9){
                orderState="已拒绝";}
            else if(itemList.get(position).getOrderStatus() == 10){
                if(itemList.get(position).getPayStatus() == 1 || itemList.get(position).getPayStatus() == 2 ){
                    orderState="申请退款";}
                else if(itemList.get(position).getPayStatus() == 3){
                    orderState="完成退款";}
               else if(itemList.get(position).getPayStatus() == 4){
                    orderState="拒绝退款";}
            }else{
                orderState="未知状态";
            }

            holder.itemOrderState.setText(orderState);

                // Only payStatus 0 counts as unpaid. Every other value, including the refund codes
                // 3 and 4, shows as paid.
                holder.itemCashState.setText(itemList.get(position).getPayStatus()==0?"未支付":"已支付");

            contentViewMap.put("" + position, convertView);

            // Even positions (rows 0, 2, 4 and so on) get a translucent grey, alpha 100 of 255,
            // for zebra striping.
            if(position%2==0){
                convertView.setBackgroundColor(Color.argb(100, 210, 210, 210));
            }
           // Selection wins over striping because it runs last. With nowSelectedindex 2, row 2
           // first turns grey, then gets white text on orange.
           if(nowSelectedindex==position){
                holder.itemCode.setTextColor(Color.argb(255, 255, 255, 255));
                holder.itemFrom.setTextColor(Color.argb(255, 255, 255, 255));
                holder.itemTime.setTextColor(Color.argb(255, 255, 255, 255));
                holder.itemCashState.setTextColor(Color.argb(255, 255, 255, 255));
                holder.itemOrderState.setTextColor(Color.argb(255, 255, 255, 255));

                convertView.setBackgroundColor(Color.argb(255, 235, 128, 4));
            }

        } catch (Exception e) {
            // Any failure above, such as a position past the end of itemList or a null entry in
            // it, falls back to a row with column widths applied but no text, so the list keeps
            // drawing.
            e.printStackTrace();
            //新创建行布局视图
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlistitem, null);
            holder.itemCode=(TextView)convertView.findViewById(R.id.itemordercode);
            holder.itemFrom=(TextView) convertView.findViewById(R.id.itemorderfrom);
            holder.itemTime=(TextView) convertView.findViewById(R.id.itemordertime);
            holder.itemCashState=(TextView) convertView.findViewById(R.id.itemordercashstate);
            holder.itemOrderState=(TextView) convertView.findViewById(R.id.itemorderstate);
            holder.convertView=convertView;
            tableHeaderInit(holder);
        }

        return convertView;
    }

    /**
     * Applies proportional widths to the holder's five columns. It edits the layout params each
     * view already carries, so it has to run after inflation and lookup.
     */
    void tableHeaderInit(ViewHolder holder){
            TextView itemCode;
            TextView itemFrom;
            TextView itemTime;
            TextView itemCashState;
            TextView itemOrderState;

            itemCode=holder.itemCode;
            itemFrom=holder.itemFrom;
            itemTime=holder.itemTime;
            itemCashState=holder.itemCashState;
            itemOrderState=holder.itemOrderState;

            CashierFunc cashierFunc = new CashierFunc(context);
            // When CashierFunc reports isP98, or the model string held by MyResManager equals one
            // fixed value, the widths from the layout file are kept unchanged.
            if(cashierFunc.isP98()|| MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")){
                return;
            }
            //订单编号
            ViewGroup.LayoutParams linearParams =itemCode.getLayoutParams(); //取控件当前的布局参数
            // The five fractions are 15/55, 7/55, 15/55, 8/55 and 8/55 of deviceWidth, totalling
            // 53/55. For a width of 1100 that gives about 300, 140, 300, 160 and 160, with float
            // truncation possibly taking one off a column.
            linearParams.width = (int)(deviceWidth*0.27272727272727272727272727272727f);// 按屏幕宽度比例设置控件宽度
            itemCode.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
            //订单来源
            linearParams =itemFrom.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = (int)(deviceWidth*0.12727272727272727272727272727272f);// 按屏幕宽度比例设置控件宽度
            itemFrom.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
            //配送时间
            linearParams =itemTime.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = (int)(deviceWidth*0.27272727272727272727272727272727f);// 按屏幕宽度比例设置控件宽度
            itemTime.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
            //支付状态
            linearParams =itemCashState.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = (int)(deviceWidth*0.14545454545454545454545454545454f);// 按屏幕宽度比例设置控件宽度
            itemCashState.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
            //订单状态
            linearParams =itemOrderState.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = (int)(deviceWidth*0.14545454545454545454545454545454f);// 按屏幕宽度比例设置控件宽度
            itemOrderState.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上

    }


}
