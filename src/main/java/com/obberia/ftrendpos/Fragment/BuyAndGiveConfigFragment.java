/*
 * Builds a white, clickable ListView of buy-and-give promotions, loading them all once through
 * CashierFunc.getAllBuyAndGive and handing them to BuyAndGiveListViewAdapter; the inflater and
 * container go unused.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obberia.ftrendpos.Adapt.BuyAndGiveListViewAdapter;

/**
 * 买赠查看：列出已下载的买赠活动。
 */
public class BuyAndGiveConfigFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 叠加在菜单之上（add），所以底色不透明并接住点击
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        BuyAndGiveListViewAdapter adapter = new BuyAndGiveListViewAdapter();
        adapter.setContext(getActivity());
        // Read once at creation, so changed promotions show only after the fragment is created
        // again.
        adapter.setPromotionAndGoodses(new CashierFunc(getActivity()).getAllBuyAndGive());
        listView.setAdapter(adapter);
        return listView;
    }
}
