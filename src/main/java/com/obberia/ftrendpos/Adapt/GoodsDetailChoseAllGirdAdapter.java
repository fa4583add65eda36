/*
 * Grid adapter for picking categories or options, whose behaviour depends on kind. Kinds 1, 4 and
 * 6 show plain entries and highlight the one at pos. Kinds 2 and 3 add a trailing "+" cell, and
 * kind 5 adds a leading "全部" cell and shifts every entry down by one. Each entry is a map, and the
 * value of its first key is used as the label.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.R;

import java.util.HashMap;
import java.util.List;

//分类选择的商品适配器
public class GoodsDetailChoseAllGirdAdapter extends TableAdapter<HashMap<String, String>> {
    // 用于判断哪个被选中
    private int pos = -1;
    private Context context;

    /**
     * With the one-argument constructor kind stays 0, so getCount returns the base count and
     * getView sets no text.
     */
    private int kind = 0;
    public GoodsDetailChoseAllGirdAdapter(List<HashMap<String, String>> itemList) {
        super(itemList);
    }
    public GoodsDetailChoseAllGirdAdapter(List<HashMap<String, String>> itemList, Context contxt,int kind) {
        this(itemList);
        this.context = contxt;
        this.kind=kind;
    }

    public int getCount() {
        //kind 为 2、3、5 时多出一项（"+" 按钮或"全部"）
        if(kind==2||kind==3||kind==5){
                // The extra cell exists even for an empty list; for example, 3 entries in kind 5
                // give 4 cells.
                if(super.getCount()==0){
                    return 1;
                }else{
                    return super.getCount()+1;
                }
        }
        return super.getCount();
    }

    //用于选择哪个背景被变成浅蓝色
    public void setPos(int posi) {
        // The default of -1 matches no position, so nothing is highlighted until this is called,
        // and the highlight only applies in kinds 1, 4 and 6.
        this.pos = posi;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用convertView
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.adapter_goods_detail_chose_gird, null);
            // The text view's original background drawable is kept as the row tag, so a recycled
            // cell can have it restored after being highlighted.
            convertView.setTag(convertView.findViewById(R.id.goods_detail_chose_text).getBackground());
        }
        TextView itemTextView = (TextView) convertView
                .findViewById(R.id.goods_detail_chose_text);

        if(kind==1||kind==4||kind==6){
            //选中的项背景变成浅蓝色
            if(pos == position){
                itemTextView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            }else {
                itemTextView.setBackgroundDrawable((Drawable) convertView.getTag());
            }
            // The label is the value of the first key the map's iterator returns; a HashMap with
            // several keys does not keep insertion order.
            String key = super.getItem(position).keySet().iterator().next();
            itemTextView.setText(super.getItem(position).get(key));
        }else {
            //如果是在规格界面或者是在描述界面也就是 2 或者 3 就是
            if (kind == 2 || kind == 3) {
                //最后一项显示为 "+"
                if (getCount() == position + 1) {
                    // With 4 entries getCount returns 5, so position 4 is the "+" cell.
                    itemTextView.setText("+");
                } else {
                    //得到字段然后去设置名字
                    String key = super.getItem(position).keySet().iterator().next();
                    itemTextView.setText(super.getItem(position).get(key));
                }
            }
        }
        if(kind==5){
            if(position==0){
                itemTextView.setText("全部");
            }else {
                // Kind 5 shifts entries by one, so position 2 shows entry 1.
                String key = super.getItem(position-1).keySet().iterator().next();
                itemTextView.setText(super.getItem(position-1).get(key));
            }

        }
        return convertView;
    }
}
