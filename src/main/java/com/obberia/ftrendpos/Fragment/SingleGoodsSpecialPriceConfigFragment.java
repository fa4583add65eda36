/*
 * Builds a white, clickable ListView in code rather than from a layout. It fills the list through
 * SingleGoodsPromotionListAdaper with the promotion-and-goods rows that ConfigFunc returns for the
 * host activity.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obberia.ftrendpos.Adapt.SingleGoodsPromotionListAdaper;

/**
 * 单品特价查看：列出活动商品表。
 */
public class SingleGoodsSpecialPriceConfigFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 叠加在菜单之上（add），所以底色不透明并接住点击
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        SingleGoodsPromotionListAdaper adapter = new SingleGoodsPromotionListAdaper();
        adapter.setContext(getActivity());
        // The rows are loaded once each time the view is created, so later downloads appear only
        // after the view is rebuilt.
        adapter.setPagList(new ConfigFunc(getActivity()).getAllPromotionAndGoods());
        listView.setAdapter(adapter);
        return listView;
    }
}
