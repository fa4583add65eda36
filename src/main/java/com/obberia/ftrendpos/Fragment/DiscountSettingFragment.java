/*
 * Shows discount promotions loaded through ConfigFunc in a ListView, under a header row built from
 * the row layout adapter_config_discountsetting_listview. onCreateView inflates the layout and
 * creates configFunc before calling initView, because initView fills the shared discountTables
 * list through configFunc. The list object is created once and refilled in place with clear and
 * addAll, so an adapter bound to it sees new data after notifyDataSetChanged. Picking a spinner
 * entry stores its position in isUse and reloads the list, and the back button removes this
 * fragment with a fragment transaction.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.ftrendpos.Adapt.DiscountSettingAdapter;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

//商品折扣管理
public class DiscountSettingFragment extends Fragment {
    private View view;
    private Button button_add, button_back;
    private Spinner spinner1;
    private ListView listView;
    private List<Promotion> discountTables;
    private DiscountSettingAdapter discountSettingAdapter;

    /**
     * Starts at 0, so the first load, before any spinner selection, uses position 0.
     */
    private int isUse = 0;//获取spinner是否选择启用
    private ConfigFunc configFunc;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to container here; the
        // framework attaches the returned view.
        view = View.inflate(getActivity(), R.layout.discount_setting_fragment, null);
        // Must be created before initView, because setDiscountTables reaches configFunc through
        // getDTState and would throw NullPointerException on a null field.
        configFunc = new ConfigFunc(getActivity());
        initView();
        return view;
    }

    private void initView() {

        // This one list instance is what the adapter wraps; later refreshes change its contents
        // instead of replacing it.
        discountTables = new ArrayList<Promotion>();
        initListViewTitle();
        setDiscountTables(isUse);
        button_back = (Button) view.findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // commit only schedules the removal, so the fragment is taken off the screen after
                // this click handler returns.
                fragmentTransaction.remove(DiscountSettingFragment.this).commit();
            }
        });
        button_add = (Button) view.findViewById(R.id.button_add);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isUse = position;
                setDiscountTables(isUse);
                // The adapter holds the same discountTables object that setDiscountTables just
                // refilled, so this notification is enough to redraw the rows.
                discountSettingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView = (ListView) view.findViewById(R.id.listView1);
        discountSettingAdapter = new DiscountSettingAdapter(discountTables, getActivity());

        setDiscountTables(isUse);
        discountSettingAdapter = new DiscountSettingAdapter(discountTables,getActivity());
        listView.setAdapter(discountSettingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initListViewTitle() {
        // Builds the column header by inflating one row into the listview_title container, tinting
        // it blue and setting five captions (code, discount name, discount, customer group,
        // status) at size 24. The edit column is made INVISIBLE rather than GONE, so it still
        // takes its width in the header.
        RelativeLayout titleArea = (RelativeLayout) view.findViewById(R.id.listview_title);
        View title = View.inflate(getActivity(), R.layout.adapter_config_discountsetting_listview, null);
        title.setBackgroundResource(R.color.blue_5);
        TextView text = (TextView) title.findViewById(R.id.config_listview_text);
        TextView text1 = (TextView) title.findViewById(R.id.config_listview_text1);
        TextView text2 = (TextView) title.findViewById(R.id.config_listview_text2);
        TextView text3 = (TextView) title.findViewById(R.id.config_listview_text3);
        TextView text4 = (TextView) title.findViewById(R.id.config_listview_text4);
        TextView text5 = (TextView) title.findViewById(R.id.config_listview_bianji);
        text.setText("编码");
        text1.setText("折扣名称");
        text2.setText("折扣");
        text3.setText("优惠客群");
        text4.setText("状态");
        text5.setVisibility(View.INVISIBLE);
        text.setTextSize(24);
        text1.setTextSize(24);
        text2.setTextSize(24);
        text3.setTextSize(24);
        text4.setTextSize(24);
        titleArea.addView(title);
    }

    /**
     * 刷新折扣列表
     */
    private void setDiscountTables(int state) {

        // Clear then addAll keeps the object the adapter wraps; the state argument is only passed
        // on to getDTState.
        discountTables.clear();
        discountTables.addAll(getDTState(state));
    }

    /**
     * 获取全部数据
     */
    private List<Promotion> getDTState(int state) {
        // Returns the full list from ConfigFunc.getAllDiscount and logs it under the tag
        // "discountTables" before returning it.
        List<Promotion> discountTables = configFunc.getAllDiscount();
        Log.i("discountTables",discountTables.toString());
        return discountTables;
    }
}
