/*
 * Lists goods categories as name-and-code rows, painting the row at a selected index in orange
 * with white text and all others in light grey. The selection is fixed when the adapter is built
 * and can be read back with getNowSelectedIndex, so showing a new selection means building a new
 * adapter. getItem and getItemId return placeholders, so callers get the category from their own
 * list.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.R;

import java.util.List;

public class DishConfigCategoryAdapter extends BaseAdapter {
    private List<GoodsKind> goodsKindtList;

    private Context context;
    /**
     * Index of the highlighted row; rows are compared by position, so it must match an index in
     * goodsKindtList.
     */
    private int nowSelectedIndex = 0;


    public DishConfigCategoryAdapter(Context cx,List<GoodsKind> goodsKindtList,int nowSelectedIndex){
        context = cx;
        this.goodsKindtList = goodsKindtList;
        this.nowSelectedIndex = nowSelectedIndex;
    }

    public int getNowSelectedIndex(){
        return nowSelectedIndex;
    }

    @Override
    public int getCount() {
        return goodsKindtList.size();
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
            v = View.inflate(context,R.layout.category_listitem,null);
        }

        TextView name = (TextView) v.findViewById(R.id.cat_itemname);
        TextView code = (TextView)v.findViewById(R.id.cat_itemcode);

        // Default colours are reset on every call because a recycled view may still carry the
        // orange highlight of the row it showed before.
        v.setBackgroundColor(Color.argb(255, 244, 244, 244));
        name.setTextColor(Color.argb(255,180,180,180));
        code.setTextColor(Color.argb(255,180,180,180));

        // 高亮当前选中的分类
        if(i == nowSelectedIndex){
            v.setBackgroundColor(Color.argb(255, 252, 127, 0));
            name.setTextColor(Color.argb(255,255,255,255));
            code.setTextColor(Color.argb(255,255,255,255));
        }

        // Guards the list read so a position past the end keeps whatever text the view already had
        // instead of throwing.
        if(i< goodsKindtList.size()){
            GoodsKind goodsKind = goodsKindtList.get(i);
            name.setText(goodsKind.getCat_name());
            code.setText(goodsKind.getCat_code());

        }


        return v;
    }
}
