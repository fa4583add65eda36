/*
 * Shows the stored full-and-reduce promotions in a white, clickable ListView, read once on
 * creation through CashierFunc.getAllPromotionSatisfyReduce and passed to FullAndSubListAdapter;
 * it keeps no other state.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obberia.ftrendpos.Adapt.FullAndSubListAdapter;

/**
 * 满减查看：列出已下载的满减活动（商品、满额、减额、适用日期与状态）。
 */
public class FullAndSubConfigFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 叠加在菜单之上（add），所以底色不透明并接住点击
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        FullAndSubListAdapter adapter = new FullAndSubListAdapter();
        adapter.setContext(getActivity());
        // The list is fixed at creation, and the view does not reload when promotions change.
        adapter.setPacList(new CashierFunc(getActivity()).getAllPromotionSatisfyReduce());
        listView.setAdapter(adapter);
        return listView;
    }
}
