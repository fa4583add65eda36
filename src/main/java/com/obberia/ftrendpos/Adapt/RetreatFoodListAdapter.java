/*
 * Lists chosen order items with their name, ordered amount and a back count. The back count is
 * read from a map keyed by the row position as a string. A row with good_id 0 and isPackage 1
 * takes its name from a package lookup by packageCode. Every other row takes its name from a goods
 * lookup by good_id.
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

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.HashMap;
import java.util.List;

public class RetreatFoodListAdapter extends BaseAdapter {
    /**
     * Keys are row positions as strings, for example "2" for the third row. A value of "0" leaves
     * the back-count field blank.
     */
    HashMap<String, String> map;
    List<HaveChooseItem> chooseItemList;
    private int nowSelectedIndex = -1;
    Context context;
    private float backNumber;


    public RetreatFoodListAdapter(List<HaveChooseItem> chooseItemList, HashMap<String, String> map, Context context) {
        this.chooseItemList = chooseItemList;
        this.map = map;
        this.context = context;
    }

    /**
     * This stores the given index and returns it unchanged; getView does not read the stored
     * value.
     */
    public int getNowSelectedIndex(int nowSelectedIndex) {
        this.nowSelectedIndex = nowSelectedIndex;
        return nowSelectedIndex;
    }

    /**
     * This stores the given number and returns it unchanged.
     */
    public float getBackNumber(float backNumber) {
        this.backNumber = backNumber;
        return backNumber;
    }

    @Override
    public int getCount() {
        return chooseItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the fields left blank by skipped branches start
        // empty.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_retreat_food_list_item, null);
        TextView name = convertView.findViewById(R.id.itemname);
        TextView num = convertView.findViewById(R.id.itemnum);
        TextView num2 = convertView.findViewById(R.id.itembacknum);
        if (chooseItemList.get(position).getgood_id()==0&&chooseItemList.get(position).isPackage==1){
            // A null or empty packageCode leaves the package row's text fields blank.
            if (chooseItemList.get(position).packageCode!=null&&!chooseItemList.get(position).packageCode.equals("")) {
                com.obberia.ftrendpos.Entity.Package aPackage = new CashierFunc(context).getAPackage(chooseItemList.get(position).packageCode);
                name.setText(aPackage.getPackage_name());
                num.setText(chooseItemList.get(position).amount + "");
                try {
                    // A position with no map entry makes get return null, and the resulting
                    // exception is caught and logged, so the back count stays blank.
                    if (!map.get(position + "").equals("0")) {
                        num2.setText(map.get(position + ""));
                    }
                } catch (Exception e) {
                    Log.e("retreatFood_error", e.toString());
                }
            }
        }else {
            Goods goodsByGoodsCode = new CashierFunc(context).getGoodsByGoodsCode(chooseItemList.get(position).getgood_id());
            // A goods row is left blank when the lookup returns null or the goods has no cat_id.
            if (goodsByGoodsCode!=null&&goodsByGoodsCode.getCat_id()!=null){
                name.setText(goodsByGoodsCode.getGoods_name());
                num.setText(chooseItemList.get(position).amount + "");
                try {
                    if (!map.get(position + "").equals("0")) {
                        num2.setText(map.get(position + ""));
                    }
                } catch (Exception e) {
                    Log.e("retreatFood_error", e.toString());
                }
            }
        }

        // Even positions get the tinted background; odd positions keep the layout default.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.argb(255, 255, 246, 239));
        }
        return convertView;
    }
}
