/*
 * Shows the fields of one dish as a fixed two-column key/value list, one attribute per row.
 * getCount always reports 17 rows, and getView maps each position 0 to 16 to a label and a value
 * read or derived from the Goods given at construction. Flag fields are turned into yes/no style
 * words, and the goods status code becomes a word for normal, off sale, off purchase or retired.
 * getItem and getItemId return placeholders, since every row belongs to the same dish.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.R;

public class DishDetailValueListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Kept only to be read back through getNowSelectedIndex; getView does not use it.
     */
    private int nowSelectedIndex=0;
    private Goods goods;
    public DishDetailValueListAdapter(Context cx,Goods goods,int nowSelectedIndex){
        this.context=cx;
        this.goods=goods;
        this.nowSelectedIndex=nowSelectedIndex;
    }

    public int getNowSelectedIndex(){
        return nowSelectedIndex;
    }

    @Override
    public int getCount() {
        // Must equal the number of switch cases in getView; a larger count gives blank rows, a
        // smaller one hides the last attributes.
        return 17;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;
        if(v == null){
            v = View.inflate(context,R.layout.dishdetailvaluelistitem,null);
        }
        // Even positions get a translucent grey band, giving a striped look: rows 0, 2, 4 and on
        // are shaded.
        if(i%2==0)
        {
            v.setBackgroundColor(Color.argb(100, 210, 210, 210));
        }



        TextView key = (TextView) v.findViewById(R.id.keyitem);
        TextView value = (TextView) v.findViewById(R.id.valueitem);
        switch (i){
            case 0:
                key.setText("菜品编码");
                value.setText(goods.getGoods_code());
                break;
            case 1:
                key.setText("菜品条码");
                value.setText(goods.getBar_code());
                break;
            case 2:
                key.setText("菜品简称");
                value.setText(goods.getShort_name());
                break;
            case 3:
                key.setText("菜品助记码");
                value.setText(goods.getMnemonic());
                break;
            case 4:
                key.setText("菜品单位");
                // The unit row has no backing field here and is always shown empty.
                value.setText("");
                break;
            case 5:
                key.setText("菜品零售价");
                // Numbers are prefixed with an empty string so the String overload of setText is
                // used; passing a bare number would be taken as a resource id.
                value.setText(""+goods.getSale_price());
                break;
            case 6:
                key.setText("菜品会员价1");
                value.setText(""+goods.getMem_price());
                break;
            case 7:
                key.setText("菜品会员价2");
                value.setText(""+goods.getMem_price2());
                break;
            case 8:
                key.setText("外卖价");
                value.setText(""+goods.getTakeout_price());
                break;
            case 9:
                key.setText("是否称重");
                // to_weigh 0 means not weighed; any other value means weighed.
                value.setText(goods.getTo_weigh()==0?"不称重":"称重");
                break;
            case 10:
                key.setText("是否是积分菜品");
                // is_for_points 0 shows "是" (yes) and any other value "不是" (no).
                value.setText(goods.getIs_for_points()==0?"是":"不是");
                break;
            case 11:
                key.setText("需兑换积分");
                value.setText(""+goods.getPoints_value());
                break;
            case 12:
                key.setText("是否是开放价格菜品");
                // For these three flags, 0 shows "不是" (no) and any other value "是" (yes).
                value.setText(goods.getIs_open_price()==0?"不是":"是");
                break;
            case 13:
                key.setText("是否是排名菜品");
                value.setText(goods.getIs_ranked()==0?"不是":"是");
                break;
            case 14:
                key.setText("是否是推荐菜品");
                value.setText(goods.getIs_recommended()==0?"不是":"是");
                break;
            case 15:
                // Status codes 0 to 3 map to normal, off sale, off purchase and retired; any other
                // code leaves the string empty, so the value cell is blank.
                String status="";
                if(goods.getGoods_status()==0)
                {
                    status="正常";
                }else if(goods.getGoods_status()==1)
                {
                    status="停售";
                }
                else if(goods.getGoods_status()==2)
                {
                    status="停购";
                }else if(goods.getGoods_status()==3)
                {
                    status="淘汰";
                }
                key.setText("菜品状态");
                value.setText(status+"");
                break;
            case 16:
                key.setText("上次同步时间");
                value.setText(goods.getLast_update_at());
                break;
            default:
                break;

        }


        return v;
    }
}
