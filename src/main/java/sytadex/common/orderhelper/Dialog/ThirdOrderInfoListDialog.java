/*
 * Shows third-party delivery orders in a dialog, split across three ListViews by order and pay
 * status, with a search box, a clear button, a receive on/off toggle kept in shared preferences,
 * and a settings button. getOrderListData fills orderInfos_1..3 from CashierFunc, each starting
 * with a placeholder at index 0. reloadView, the search and clear handlers and onEventMainThread
 * then push those lists into the adapters and resize each ListView through setTotalHeight. Row
 * taps open follow-up dialogs, and the dispatching dialog calls back into
 * OnThirdDispatchingDialogOK to reload. onStop unregisters from EventBus, removes this fragment
 * and recreates the floating big window.
 */
package sytadex.common.orderhelper.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import sytadex.common.orderhelper.Adapter.ThirdOrderInfoListAdapter;
import sytadex.common.orderhelper.CashierFunc;
import sytadex.common.orderhelper.Entity.EventEntity;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.MyWindowManager;
import sytadex.common.orderhelper.OH_MyResManager;
import sytadex.common.orderhelper.R;
import sytadex.common.orderhelper.Util;

public class ThirdOrderInfoListDialog extends DialogFragment implements ThirdDispatchingDialog.ThirdDispatchingDialogListener {

    /**
     * Root view inflated in onCreateDialog; initView and every handler look up widgets in it, so
     * it must be set before initView runs.
     */
    View view;

    Button button_search,button_clear,btn_open;
    EditText editText;//订单号

    ListView list_1,list_2,list_3;

    /**
     * Raw query result, replaced on each getOrderListData call and then split into the three
     * bucket lists below.
     */
    List<OH_DietOrderInfo> orderInfoList = new ArrayList<>();
    /**
     * Buckets filled by getOrderListData for list_3, list_2 and list_1 respectively; index 0 of
     * each is the placeholder row added before any order.
     */
    List<OH_DietOrderInfo> orderInfos_3 = new ArrayList<OH_DietOrderInfo>();
    List<OH_DietOrderInfo> orderInfos_2 = new ArrayList<OH_DietOrderInfo>();
    List<OH_DietOrderInfo> orderInfos_1 = new ArrayList<OH_DietOrderInfo>();
    /**
     * Created only once a bucket holds a real order (size above 1), which is why the click and
     * refresh code checks them for null.
     */
    ThirdOrderInfoListAdapter adapter_3,adapter_2,adapter_1;

    @Override
    public void OnThirdDispatchingDialogOK() {
        reloadView();
    }

    /**
     * The callback interface;
     */
    public interface OnClickThirdOrderInfoListDialog {
        void OnClickThirdOrderInfoListDialogOk(String examStatus);
    }
    public OnClickThirdOrderInfoListDialog callback;
    public void setCallback(Object listener) {
        this.callback = (OnClickThirdOrderInfoListDialog) listener;
    }


    public static ThirdOrderInfoListDialog newInstance(int title, int id) {
        ThirdOrderInfoListDialog frag = new ThirdOrderInfoListDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        view = View.inflate(getActivity(), R.layout.oh_dialog_third_order_list, null);
        final Dialog dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);

        initView();



        // -1 and 0 both mean receiving is off, and then a notice explains how to turn it on;
        // otherwise the toggle is drawn as on.
        int open = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "receive_open");
        if(open == 0 || open == -1) {
            final UIAlertView alertView = UIAlertView.newInstance();
            alertView.setContent("提示", "您当前关闭了外卖接单功能,如需处理美团、饿了么订单,请在本界面右上角开启该功能，若您未开通美团饿了么外卖功能，请在设置->第三方外卖接单设置中开通该功能", "确定", "取消");
            alertView.setCancelable(false);
            alertView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertView.onStop();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertView.onStop();
                }
            });
            alertView.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");
        }
        else
        {
            btn_open.setBackgroundResource(R.drawable.on_03);
        }
        Button button_setting = (Button) view.findViewById(R.id.button_setting);
        button_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdOrderSettingDialog dialog = ThirdOrderSettingDialog.newInstance();
                dialog.show(((Activity)OH_MyResManager.getInstance().context).getFragmentManager(),"");
            }
        });
        return dlg;
    }

    void initView()
    {
        editText = (EditText)view.findViewById(R.id.edit_serach);
        button_search = (Button)view.findViewById(R.id.button_search);
        button_clear = (Button)view.findViewById(R.id.button79);
        btn_open = (Button)view.findViewById(R.id.oh_btn_open);
        list_1 = (ListView)view.findViewById(R.id.third_order_list_1);
        list_2 = (ListView)view.findViewById(R.id.third_order_list_2);
        list_3 = (ListView)view.findViewById(R.id.third_order_list_3);
        int open = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "receive_open");
         if(open == -1 || open == 0) {
            btn_open.setBackgroundResource(R.drawable.off_07);
        }
        else if(open == 1)
         {
             btn_open.setBackgroundResource(R.drawable.on_03);
         }
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the preference on each tap instead of keeping a field: off (-1 or 0)
                // becomes 1, 1 becomes 0, and any other value is written back unchanged.
                int open = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "receive_open");
                if (open == -1 || open == 0) {
                    open = 1;
                    btn_open.setBackgroundResource(R.drawable.on_03);
                } else if (open == 1) {
                    open = 0;
                    btn_open.setBackgroundResource(R.drawable.off_07);
                }
                Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","receive_open",open);
            }
        });
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is rejected with a toast; otherwise type 1
                // queries orders whose code matches the trimmed text.
                if(editText.getText().toString().trim().length()>0)
                {
                    getOrderListData(1);

                    // Only lists that already have an adapter are refreshed, so a list whose
                    // adapter was never created in reloadView shows nothing even if the search
                    // finds orders for it.
                    if(adapter_1!=null) {
                        adapter_1.setItemList(orderInfos_1);
                        adapter_1.notifyDataSetChanged();
                        setTotalHeight(adapter_1,list_1);
                    }
                    if(adapter_2!=null) {
                        adapter_2.setItemList(orderInfos_2);
                        adapter_2.notifyDataSetChanged();
                        setTotalHeight(adapter_2,list_2);
                    }
                    if(adapter_3!=null) {
                        adapter_3.setItemList(orderInfos_3);
                        adapter_3.notifyDataSetChanged();
                        setTotalHeight(adapter_3,list_3);
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 清空
        button_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
                getOrderListData(0);

                if(adapter_1!=null) {
                    adapter_1.setItemList(orderInfos_1);
                    adapter_1.notifyDataSetChanged();
                    setTotalHeight(adapter_1,list_1);
                }
                if(adapter_2!=null) {
                    adapter_2.setItemList(orderInfos_2);
                    adapter_2.notifyDataSetChanged();
                    setTotalHeight(adapter_2,list_2);
                }
                if(adapter_3!=null) {
                    adapter_3.setItemList(orderInfos_3);
                    adapter_3.notifyDataSetChanged();
                    setTotalHeight(adapter_3,list_3);
                }

            }
        });

        reloadView();

        list_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder that getOrderListData puts first, so taps on it
                // are ignored.
                if(i!=0) {
                    // Status 1 posts the order on EventBus as MTOrderInfo_ and closes this dialog;
                    // any other status opens a contacts dialog instead.
                    if(orderInfos_1.get(i).getOrderStatus() == 1) {
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MTOrderInfo_, orderInfos_1.get(i)));
                        ThirdOrderInfoListDialog.this.onStop();
                    }
                    else
                    {
                        ThirdOrderContactsInfoDialog dialog = ThirdOrderContactsInfoDialog.newInstance(R.string.app_name,R.layout.oh_dialog_third_contacts_info);
                        // Order mode 6 gets a fixed customer-info title, and other modes use the
                        // text from Util.getElemeStatus. Characters 11 to 15 of createAt are shown
                        // as the time, which for a year-month-day hours:minutes:seconds timestamp
                        // is hours:minutes; createAt must be at least 16 characters long.
                        dialog.setData(orderInfos_1.get(i).getOrderMode() == 6?"顾客信息":Util.getElemeStatus(orderInfos_1.get(i).getElemeStatus()),orderInfos_1.get(i).getConsignee(),orderInfos_1.get(i).getMobilePhone(),orderInfos_1.get(i).getCreateAt().substring(11,16));
                        dialog.show(getFragmentManager(),"");
                    }
                }
            }
        });

        list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i!=0) {
                    ThirdDispatchingDialog dialog = ThirdDispatchingDialog.newInstance(R.string.app_name,
                            R.layout.oh_dialog_third_dispatching);
                    // Passing this fragment as callback lets the dispatching dialog trigger
                    // OnThirdDispatchingDialogOK and a full reload.
                    dialog.setCallback(ThirdOrderInfoListDialog.this);
                    dialog.setOrderId(orderInfos_2.get(i).getId());
                    dialog.setDietOrderInfo(orderInfos_2.get(i));
                    dialog.show(ThirdOrderInfoListDialog.this.getFragmentManager(), "");
                }
            }
        });

        list_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i!=0) {
                    ThirdOrderDispatchSureDialog dialog = ThirdOrderDispatchSureDialog.newInstance(R.string.app_name,
                            R.layout.oh_dialog_third_dispatch_sure);
                    // No callback is set here, so this dialog does not call reloadView directly.
                    dialog.setOrderId(orderInfos_3.get(i).getId());
                    dialog.show(ThirdOrderInfoListDialog.this.getFragmentManager(), "");
                }
            }
        });
    }

    private void reloadView()
    {
        // A list gets a brand-new adapter only when it holds a real order besides the placeholder;
        // with just the placeholder, any earlier adapter stays attached unchanged.
        getOrderListData(0);
        if(orderInfos_1.size()>1) {
            adapter_1 = new ThirdOrderInfoListAdapter(orderInfos_1, 0, getActivity());
            list_1.setAdapter(adapter_1);
            setTotalHeight(adapter_1,list_1);

        }

        if(orderInfos_2.size()>1)
        {
            // move entries without status, or with order status 10 and pay status 2, to the front
            List<OH_DietOrderInfo> tempList = new ArrayList<>();
            // Stable partition: matching entries move to tempList in their original order, and i
            // is decremented after each removal so the element shifted into slot i is not skipped.
            // With a, m1, b, m2 where m1 and m2 match, the result is m1, m2, a, b.
            for(int i=0;i<orderInfos_2.size();i++)
            {
                if(orderInfos_2.get(i).getOrderStatus() == null || orderInfos_2.get(i).getPayStatus() == null)
                {
                    tempList.add(orderInfos_2.get(i));
                    orderInfos_2.remove(i);
                    i--;
                }
                else if(orderInfos_2.get(i).getOrderStatus() == 10 && orderInfos_2.get(i).getPayStatus() == 2)
                {
                    tempList.add(orderInfos_2.get(i));
                    orderInfos_2.remove(i);
                    i--;
                }
            }
            tempList.addAll(orderInfos_2);
            // orderInfos_2 now refers to this new list and adapter_2 is built on it, so later
            // getOrderListData calls clear and refill this list.
            orderInfos_2 = new ArrayList<>(tempList);
            adapter_2 = new ThirdOrderInfoListAdapter(orderInfos_2, 1, getActivity());
            list_2.setAdapter(adapter_2);
            setTotalHeight(adapter_2,list_2);
        }
        if(orderInfos_3.size()>1)
        {
            adapter_3 = new ThirdOrderInfoListAdapter(orderInfos_3, 2, getActivity());
            list_3.setAdapter(adapter_3);
            setTotalHeight(adapter_3,list_3);
        }

    }

    /**
     * Type 0 loads every order and any other type searches by the trimmed editText text. The
     * bucket lists are cleared and refilled in place rather than replaced.
     */
    private void getOrderListData(int type) {

        orderInfoList.clear();
        orderInfos_1.clear();
        orderInfos_2.clear();
        orderInfos_3.clear();
        if(type==0) {
            orderInfoList = new CashierFunc(getActivity()).getAllDietInfoByModel();
        }
        else
        {
            orderInfoList = new CashierFunc(getActivity()).getAllDietInfoLikeCode(editText.getText().toString().trim());
        }
        // each list starts with an empty placeholder entry at position 0
        orderInfos_1.add(new OH_DietOrderInfo());
        orderInfos_2.add(new OH_DietOrderInfo());
        orderInfos_3.add(new OH_DietOrderInfo());
        // Status 11, 12, 1 or 9, or status 10 with pay status 2 or 3, goes to list 1. Status 2, or
        // status 10 with any other pay status, goes to list 2, and everything else goes to list 3.
        // For example, status 10 with pay 3 lands in list 1, while status 10 with pay 1 lands in
        // list 2. The Integer getters are unboxed, so every order needs a non-null order status.
        for (int i = 0; i < orderInfoList.size(); i++) {
            if(orderInfoList.get(i).getOrderStatus() == 11 || orderInfoList.get(i).getOrderStatus() == 12 || orderInfoList.get(i).getOrderStatus() == 1 || orderInfoList.get(i).getOrderStatus() == 9 || (orderInfoList.get(i).getOrderStatus() == 10 && orderInfoList.get(i).getPayStatus() == 2)|| (orderInfoList.get(i).getOrderStatus() == 10 && orderInfoList.get(i).getPayStatus() == 3)) {
                orderInfos_1.add(orderInfoList.get(i));
            }
            else if(orderInfoList.get(i).getOrderStatus() == 2 || (orderInfoList.get(i).getOrderStatus() == 10 && orderInfoList.get(i).getPayStatus() != 3))
            {
                orderInfos_2.add(orderInfoList.get(i));
            }
            else
            {
                orderInfos_3.add(orderInfoList.get(i));
            }
        }
    }
    /**
     * Called by greenrobot EventBus on the main thread through its method-name convention.
     * MTOrderInfoListRE reloads all orders without the search filter, and CloseOrderListDialog
     * closes the dialog through onStop. Exceptions are printed and swallowed.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        try {
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.MTOrderInfoListRE) {

                getOrderListData(0);
                // List 1 only refreshes an existing adapter, while lists 2 and 3 create one on
                // first use; a bucket left with just the placeholder is not pushed to its adapter.
                if(adapter_1!=null && orderInfos_1.size()>1) {
                    adapter_1.setItemList(orderInfos_1);
                    adapter_1.notifyDataSetChanged();
                    setTotalHeight(adapter_1,list_1);
                }
                if(orderInfos_2.size()>1) {
                    if (adapter_2 == null) {
                        adapter_2 = new ThirdOrderInfoListAdapter(orderInfos_2, 1, getActivity());
                        list_2.setAdapter(adapter_2);
                    } else {
                        adapter_2.setItemList(orderInfos_2);
                        adapter_2.notifyDataSetChanged();
                    }
                    setTotalHeight(adapter_2,list_2);
                }
                if(orderInfos_3.size()>1) {
                    if (adapter_3 == null) {
                        adapter_3 = new ThirdOrderInfoListAdapter(orderInfos_3, 2, getActivity());
                        list_3.setAdapter(adapter_3);
                    } else {
                        adapter_3.setItemList(orderInfos_3);
                        adapter_3.notifyDataSetChanged();
                    }
                    setTotalHeight(adapter_3,list_3);
                }
            }
            else if(eventEntity.getEventType() == EventEntity.EVENT_TYPE.CloseOrderListDialog)
            {
                onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregistering first stops further events from reaching this instance while it is torn
        // down. commitAllowingStateLoss lets the removal go through even after the activity has
        // saved its state. Event handlers and the list 1 status-1 tap call this method directly to
        // close the dialog.
        EventBus.getDefault().unregister(this);
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();
        // The big window, if present, is removed and then created again each time this dialog
        // stops.
        if(MyWindowManager.getBigWindow() != null)
        {
            MyWindowManager.removeBigWindow(OH_MyResManager.getInstance().context);
        }
        MyWindowManager.createBigWindow(OH_MyResManager.getInstance().context);
    }

    /**
     * Gives the ListView a fixed height equal to its content so every row shows at once. Each row
     * is built from the adapter and measured with measure(0, 0), an unspecified size, and its
     * height plus one divider is summed; the divider height times (count - 1) is then added. For
     * example, three 40 px rows with a 2 px divider give 3 x 42 + 2 x 2 = 130 px.
     */
    private void setTotalHeight(Adapter adapter_show,ListView listview_now)
    {
        int totalHeight = 0;
        int len = adapter_show.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = adapter_show.getView(i, null, listview_now);
            listItem.measure(0, 0);
            int list_child_item_height = listItem.getMeasuredHeight();
            int list_divider_height = listview_now.getDividerHeight();
            int list_datum_height = list_child_item_height + list_divider_height;
            Log.w("ListView Child Height", "child height=" + list_datum_height);
            totalHeight += list_datum_height;
        }
        ViewGroup.LayoutParams params = listview_now.getLayoutParams();
        int divider_height_total = listview_now.getDividerHeight() * (len - 1);
        params.height = totalHeight + divider_height_total;
        listview_now.setLayoutParams(params);
    }

}
