/*
 * Lists third-party orders for one processing stage, chosen by the type given to the constructor.
 * Row 0 is always a header whose title and column captions depend on that type. Every other row
 * reads the list entry at the same index as the row. Data rows show order code, an HH:mm time and
 * a status or delivery text, and on the later two stages they also show two print buttons that
 * pass the order id to Util. Refund orders are drawn red, rows alternate background colour, and
 * the row equal to nowSelectedindex gets an orange highlight. Any exception while building a row
 * yields a plain fallback layout.
 */
package sytadex.common.orderhelper.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.R;
import sytadex.common.orderhelper.Util;

/**
 * 第三方订单列表
 */
public class ThirdOrderInfoListAdapter extends BaseAdapter {

    /**
     * The row at this position gets the highlight colours in getView. It starts at 0, the header
     * row's position.
     */
    private int nowSelectedindex = 0;//选中位置
    private Context context;
    private List<OH_DietOrderInfo> itemList;
    private int type;//0：未处理,1：可配送；2：已配送；

    public ThirdOrderInfoListAdapter(List<OH_DietOrderInfo> l, int type, Context c) {
        this.itemList = l;
        this.type = type;
        this.context = c;
    }

    public List<OH_DietOrderInfo> getItemList() {
        return itemList;
    }

    /**
     * Only the reference is swapped and no notify call is made. The caller must call
     * notifyDataSetChanged for getCount and getView to read the new list.
     */
    public void setItemList(List<OH_DietOrderInfo> list) {
        itemList = list;
    }

    @Override
    public int getCount() {
        // Row positions map straight to list indices, with position 0 drawn as the header. So this
        // count covers the header row plus list entries 1 to size-1.
        return itemList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // A new view and holder are made on every call and convertView is ignored, so nothing set
        // here carries over to another row.
        View currentView = null;
        ViewHolder holder = new ViewHolder();
        try {
            if (position == 0) {
                currentView = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_info_list, null);
                holder.linear1 = (LinearLayout) currentView.findViewById(R.id.linear1);
                holder.itemTitle = (TextView) currentView.findViewById(R.id.textview_title);
                holder.itemCode = (TextView) currentView.findViewById(R.id.itemordercode);
                holder.itemTime = (TextView) currentView.findViewById(R.id.itemordertime);
                holder.itemOrderState = (TextView) currentView.findViewById(R.id.itemorderstate);
                holder.btn_chuda = (TextView) currentView.findViewById(R.id.oh_button_chuda);
                holder.btn_waimai = (TextView) currentView.findViewById(R.id.oh_button_waimai);
                holder.convertView = currentView;
                holder.itemTitle.setVisibility(View.VISIBLE);
                holder.linear1.setBackgroundResource(R.color.order_color);
                if (type == 0) {
                    holder.itemTitle.setText("未处理订单");
                    holder.itemTime.setText("下单时间");
                    holder.itemOrderState.setText("状态");

                } else if (type == 1) {
                    holder.itemTitle.setText("可配送订单(饿了么订单无需操作配送)");
                    holder.itemTime.setText("接单时间");
                    holder.itemOrderState.setText("需送达时间");
                } else {
                    holder.itemTitle.setText("已配送订单");
                    holder.itemTime.setText("配送时间");
                    holder.itemOrderState.setText("配送类型");
                }
                // The header keeps the buttons' space but hides them, so its captions line up with
                // the data rows' columns.
                holder.btn_chuda.setVisibility(View.INVISIBLE);
                holder.btn_waimai.setVisibility(View.INVISIBLE);
            } else {
                currentView = LayoutInflater.from(context).inflate(R.layout.adapter_third_order_info_list, null);
                holder.linear1 = (LinearLayout) currentView.findViewById(R.id.linear1);
                holder.itemTitle = (TextView) currentView.findViewById(R.id.textview_title);
                holder.itemCode = (TextView) currentView.findViewById(R.id.itemordercode);
                holder.itemTime = (TextView) currentView.findViewById(R.id.itemordertime);
                holder.itemOrderState = (TextView) currentView.findViewById(R.id.itemorderstate);
                holder.btn_chuda = (TextView) currentView.findViewById(R.id.oh_button_chuda);
                holder.btn_waimai = (TextView) currentView.findViewById(R.id.oh_button_waimai);
                holder.convertView = currentView;
                holder.itemTitle.setVisibility(View.GONE);

                //申请退款的订单显示红色字体
                if (itemList.get(position).getOrderStatus() == 10 && itemList.get(position).getPayStatus() == 2) {
                    holder.itemTitle.setTextColor(Color.RED);
                    holder.itemCode.setTextColor(Color.RED);
                    holder.itemTime.setTextColor(Color.RED);
                    holder.itemOrderState.setTextColor(Color.RED);
                } else {
                    holder.itemTitle.setTextColor(Color.parseColor("#666666"));
                    holder.itemCode.setTextColor(Color.parseColor("#666666"));
                    holder.itemTime.setTextColor(Color.parseColor("#666666"));
                    holder.itemOrderState.setTextColor(Color.parseColor("#666666"));
                }
                if (position - 1 < itemList.size()) {
                    holder.itemCode.setText(itemList.get(position).getOrderCode());
                    if (type == 0) {
                        // Characters 11 to 15 are the HH:mm part of a "yyyy-MM-dd HH:mm:ss"
                        // string. A shorter or null string shows empty.
                        holder.itemTime.setText(timeOf(itemList.get(position).getCreateAt()));
                        String state = "";
                        // For order mode 6, only statuses 1, 9 and 10 map to a label. Any other
                        // status leaves the state cell empty.
                        if (itemList.get(position).getOrderMode() == 6) {
                            if (itemList.get(position).getOrderStatus() == 1) {
                                state = "未接单";
                            } else if (itemList.get(position).getOrderStatus() == 9) {
                                state = "已拒绝";
                            } else if (itemList.get(position).getOrderStatus() == 10) {
                                state = "顾客申请退款";
                            }
                        } else {
                            // Orders of any other mode take their label from Util.getElemeStatus,
                            // fed with the order's eleme status.
                            state = Util.getElemeStatus(itemList.get(position).getElemeStatus());
                        }
                        holder.itemOrderState.setText(state);
                    } else if (type == 1) {
                        holder.btn_waimai.setVisibility(View.VISIBLE);
                        holder.btn_chuda.setVisibility(View.VISIBLE);
                        // The listener looks the order up when it is clicked, not when it is
                        // bound. If the list has been replaced by then, the id comes from the new
                        // list at the same index.
                        holder.btn_waimai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                waimai(itemList.get(position).getId());
                            }
                        });
                        holder.btn_chuda.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chuda(itemList.get(position).getId());
                            }
                        });
                        holder.itemTime.setText(timeOf(itemList.get(position).getCreateAt()));
                        // The need-by column shows the allocation time when one is set, and
                        // otherwise falls back to the creation time.
                        holder.itemOrderState.setText(timeOf(itemList.get(position).getAllocationDate() == null ? itemList.get(position).getCreateAt() : itemList.get(position).getAllocationDate()));
                    } else {
                        holder.btn_waimai.setVisibility(View.VISIBLE);
                        holder.btn_chuda.setVisibility(View.VISIBLE);
                        // In the delivered stage, the time column uses the same
                        // allocation-or-creation fallback as the need-by column of stage 1.
                        holder.itemTime.setText(timeOf(itemList.get(position).getAllocationDate() == null ? itemList.get(position).getCreateAt() : itemList.get(position).getAllocationDate()));
                        if (itemList.get(position).getOrderMode() == 6) {
                            // Values other than "0" and "1", null included, leave the layout's
                            // default text.
                            if ("0".equals(itemList.get(position).getDispatchType())) {
                                holder.itemOrderState.setText("自配送");
                            } else if ("1".equals(itemList.get(position).getDispatchType())) {
                                holder.itemOrderState.setText("美团配送");
                            }
                        } else {
                            // Any order mode other than 6 always shows the eleme delivery label,
                            // whatever its dispatch type.
                            holder.itemOrderState.setText("饿了么配送");
                        }
                        holder.btn_waimai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                waimai(itemList.get(position).getId());
                            }
                        });
                        holder.btn_chuda.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chuda(itemList.get(position).getId());
                            }
                        });
                    }
                    // Odd rows get order_color_ and even rows get order_color, the same striping
                    // as the detail adapter.
                    currentView.setBackgroundResource(R.color.order_color_);
                    if (position % 2 == 0) {
                        currentView.setBackgroundResource(R.color.order_color);
                    }
                    // The highlight comes after the refund and stripe colouring, so it overrides
                    // both. The state text uses alpha 102 and so looks lighter than the other
                    // three texts.
                    if (nowSelectedindex == position) {
                        holder.itemTitle.setTextColor(Color.argb(255, 0x66, 0x66, 0x66));
                        holder.itemCode.setTextColor(Color.argb(255, 0x66, 0x66, 0x66));
                        holder.itemTime.setTextColor(Color.argb(255, 0x66, 0x66, 0x66));
                        holder.itemOrderState.setTextColor(Color.argb(102, 102, 102, 102));
                        currentView.setBackgroundColor(Color.argb(255, 235, 128, 4));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //这里如果有出错的话把自己的自定义布局传过去
            currentView = LayoutInflater.from(context).inflate(R.layout.orderlistitem, null);
            holder.linear1 = (LinearLayout) currentView.findViewById(R.id.linear1);
            holder.itemTitle = (TextView) currentView.findViewById(R.id.textview_title);
            holder.itemCode = (TextView) currentView.findViewById(R.id.itemordercode);
            holder.itemTime = (TextView) currentView.findViewById(R.id.itemordertime);
            holder.itemOrderState = (TextView) currentView.findViewById(R.id.itemorderstate);
            holder.convertView = currentView;
        }
        return currentView;
    }

    private static String timeOf(String s) {
        // Only strings of at least 16 characters yield a time. A 16-character string returns its
        // characters 11 to 15, while a 15-character string or null returns an empty text.
        return (s != null && s.length() >= 16) ? s.substring(11, 16) : "";
    }

    void waimai(int orderId) {
        // Passes the order id and the adapter's context straight on to Util.printWaimai, without
        // any check of its own.
        Util.printWaimai(orderId, context);
    }

    void chuda(int orderId) {
        // Passes the order id and the adapter's context straight on to Util.printChuda, without
        // any check of its own.
        Util.printChuda(orderId, context);
    }

    /**
     * The holder only groups the looked-up views within one getView call. It is never stored as
     * the view's tag, so it is not used when a row is recycled.
     */
    class ViewHolder {
        LinearLayout linear1;

        TextView itemTitle;     //项目外部显示标题
        TextView itemCode;      //项目的订单编号
        TextView itemTime;      //项目的时间
        TextView itemOrderState;//项目的消费状态/状态栏的显示
        TextView btn_chuda;     //触发操作厨打
        TextView btn_waimai;    //触发操作外卖打印
        TextView itemCashState;
        TextView itemFrom;

        View convertView;
    }

}
