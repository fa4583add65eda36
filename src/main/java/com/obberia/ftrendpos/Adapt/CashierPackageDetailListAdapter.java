/*
 * Binds each package group to a row with its name, a selection-rule label and a horizontal grid of
 * the group's goods. setContext must run before any row is bound: it creates the ConfigFunc that
 * loads goods and computes the per-item width from the screen, casting the context to an Activity.
 * Each bind builds a new CashierPackageListGridAdapter over the group's goods and marks main-group
 * goods as chosen at their full quantity. It then records that grid adapter under the row position
 * for getCashierPackageListGridAdapters.
 */
package com.obberia.ftrendpos.Adapt;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.CCashierHaveChoose;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 套餐分组列表的适配器，每个分组用一个横向GridView显示组内商品
 *
 */

public class CashierPackageDetailListAdapter extends TableAdapter<PackageGroup> {

    private Context context;   //应用Context上下文对象
    private ConfigFunc configFunc;
    private List<PackageGoods> sel;
    private CashierFunc func;
    /**
     * A quarter of the screen width in pixels, set by getScreenDen; each grid item gets this much
     * width.
     */
    private int LIEWIDTH;
    private DisplayMetrics dm = null;
    private List<CCashierHaveChoose> setColors;
    private List<CCashierHaveChoose> setColorsRight;
    private boolean canBeClick = true;
    private int NUM = 4;
    private int count = 0;
    private ColorDrawable cd = new ColorDrawable(0x00000000);
    /**
     * cashierPackageListGridAdapters
     * 每个分组对应的商品GridView适配器，按分组位置保存
     */
    private ArrayList<CashierPackageListGridAdapter> cashierPackageListGridAdapters;

    public CashierPackageDetailListAdapter(List<PackageGroup> itemList, boolean canBeClick) {
        super(itemList);
        this.canBeClick = canBeClick;
        cashierPackageListGridAdapters = new ArrayList<>();
        setColors = new ArrayList<>();
        setColorsRight = new ArrayList<>();
    }


    /**
     * The grids of the groups bound so far; a group not bound yet holds no entry.
     */
    public ArrayList<CashierPackageListGridAdapter> getCashierPackageListGridAdapters() {
        ArrayList<CashierPackageListGridAdapter> bound = new ArrayList<>(cashierPackageListGridAdapters);
        bound.removeAll(Collections.singleton(null));
        return bound;
    }


    /**
     * Replaces the stored list; later binds pad and write into the list given here.
     */
    public void setCashierPackageListGridAdapters(ArrayList<CashierPackageListGridAdapter> cashierPackageListGridAdapters) {
        this.cashierPackageListGridAdapters = cashierPackageListGridAdapters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        Log.i("0", "0");
        if (convertView == null) {
            view = View.inflate(context, R.layout.adapter_cashier_goodsdetail_dialog_list, null);
        } else {
            view = convertView;
        }
        TextView name = (TextView) view.findViewById(R.id.textGroupName);
        TextView option = (TextView) view.findViewById(R.id.option);
        GridView gridView = (GridView) view.findViewById(R.id.gridView1);
        PackageGroup packageGroupTable = getItem(position);
        CashierPackageListGridAdapter cashierPackageListGridAdapter;

        // The goods are loaded fresh on each bind, and the same list serves as the grid's items
        // and as its setColors list.
        List<PackageGoods> packageGoodsTables = configFunc.getPGoodsByPGCode(packageGroupTable.getId());
        name.setText(packageGroupTable.getGroup_name());
        if (packageGroupTable.getIs_main() == 1) {
            option.setText("\u5fc5\u9009");
        } else {
            // A nonzero quantity_required shows the goods count and the required count between
            // fixed labels, e.g. 5 goods with 2 required; zero shows a fixed label instead.
            if (packageGroupTable.getQuantity_required() != 0){
                option.setText(packageGoodsTables.size() + "\u9009" +packageGroupTable.getQuantity_required());
            }else {
                option.setText("\u53ef\u9009");
            }
        }
        cashierPackageListGridAdapter = new CashierPackageListGridAdapter(packageGoodsTables, context, packageGroupTable);
        for (int i = 0;i < packageGoodsTables.size();i++) {
            packageGoodsTables.get(i).setGroupId(packageGroupTable.getId());
            // Main-group goods start with had_choose equal to their quantity, matching the count
            // the grid shows for main groups.
            if(packageGroupTable.getIs_main()==1) {

                packageGoodsTables.get(i).setHad_choose(packageGoodsTables.get(i).getQuantity());
            }
            packageGoodsTables.get(i).setGroupId(packageGroupTable.getId());
        }
        cashierPackageListGridAdapter.isMain(packageGroupTable.getIs_main() == 1);
        cashierPackageListGridAdapter.setColor(packageGoodsTables);

        gridView.setAdapter(cashierPackageListGridAdapter);

        // A rebind replaces the group's entry, so confirming checks only the grids on screen.
        while (cashierPackageListGridAdapters.size() <= position) cashierPackageListGridAdapters.add(null);
        // Padding with nulls lets a position that binds before lower ones be stored; e.g. binding
        // position 3 first on an empty list adds four nulls and then sets index 3.
        cashierPackageListGridAdapters.set(position, cashierPackageListGridAdapter);
        // The width is the item count times LIEWIDTH, with wrap_content (-2) height; e.g. a 1080
        // px screen gives 270 per item, so 3 goods take 810 px in 3 columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cashierPackageListGridAdapter.getCount() * LIEWIDTH, -2);
        gridView.setLayoutParams(params);

        gridView.setSelector(cd);
        gridView.setColumnWidth(180);
        gridView.setStretchMode(GridView.NO_STRETCH);
        int count = cashierPackageListGridAdapter.getCount();
        gridView.setNumColumns(count);
        if (canBeClick) {

        }
        Log.i("1", "1");
        return view;
    }


    public void setContext(Context con) {
        this.context = con;
        this.func = new CashierFunc(context);
        this.configFunc = new ConfigFunc(context);
        this.sel = new ArrayList<PackageGoods>();
        getScreenDen();
    }


    private void getScreenDen() {
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division drops the remainder, e.g. 1080 / 4 = 270.
        LIEWIDTH = dm.widthPixels / NUM;
    }


    public Object getSelSet() {
        return this.sel;

    }

    /**
     * Adds to setColors without clearing it, so repeated calls accumulate entries.
     */
    public void setSel(List<CCashierHaveChoose> s) {
        setColors.addAll(s);
    }

}
