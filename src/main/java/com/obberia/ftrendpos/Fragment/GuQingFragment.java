/*
 * Shows the cashier goods in a six-column grid and, on a tap, opens CashierGuQingInputDialog for
 * that goods with this fragment as its callback. The goods list is loaded once and kept in
 * goodsList. When the dialog calls back, the grid gets a fresh adapter over that same list, so the
 * new adapter redraws each cell's marker.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
import com.obberia.ftrendpos.Dialog.CashierGuQingInputDialog;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.R;

import java.util.List;

/**
 * 沽清：收银台的商品格子（带“还剩N份/售罄”标记），点一个商品用沽清键盘设定剩余份数或清除沽清。
 */
public class GuQingFragment extends Fragment implements CashierGuQingInputDialog.OnClickCashierGuQingInputDialogDialog {

    private GridView gridView;
    /**
     * Loaded once in onCreateView; a grid position indexes straight into it, because the adapter
     * is built over this same list.
     */
    private List<Goods> goodsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 叠加在收银台之上（add），所以底色不透明并接住点击
        gridView = new GridView(getActivity());
        gridView.setNumColumns(6);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setClickable(true);
        goodsList = new CashierFunc(getActivity()).getAllCashierShowGoods();
        gridView.setAdapter(new CGoodsTableAdapter(goodsList, getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is shown with the change-price layout.
                CashierGuQingInputDialog dialog = CashierGuQingInputDialog.newInstance(0, R.layout.dialog_cashier_changeprice, 0);
                dialog.setGoods(goodsList.get(position));
                dialog.setCallback(GuQingFragment.this);
                dialog.show(getFragmentManager(), "CashierGuQingInputDialog");
            }
        });
        return gridView;
    }

    /**
     * 沽清数量保存、清除或取消后重画格子
     */
    @Override
    public void OnClickCashierGuQingInputDialogSure() {
        // Replaces the adapter rather than notifying the old one; goodsList itself is not
        // reloaded, so goods added elsewhere meanwhile do not appear.
        gridView.setAdapter(new CGoodsTableAdapter(goodsList, getActivity()));
    }
}
