/*
 * Lists small categories by name and reuses rows through a ViewCache tag. The row whose position
 * equals chose is drawn with a blue_1 background and white text, and every other row gets blue_3
 * and black.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.R;

import java.util.List;

//小分类适配器
public class GoodsDetailSmallAdapter extends TableAdapter<GoodsKind> {
    private Context context;

    public GoodsDetailSmallAdapter(List<GoodsKind> itemList) {
        super(itemList);
    }
    public GoodsDetailSmallAdapter(List<GoodsKind> itemList, Context context) {
        this(itemList);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView smallName;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.adapter_goods_detail_small_list,null);
            smallName=(TextView)convertView.findViewById(R.id.adapter_detail_small);

            ViewCache viewCache=new ViewCache();
            viewCache.smallName=smallName;
            view=convertView;
            view.setTag(viewCache);
        }else{
            view=convertView;
            ViewCache viewCache=(ViewCache) view.getTag();
            smallName=viewCache.smallName;
        }
        // Both branches set background and text colour, so a recycled row never keeps an old
        // highlight; chose starts at 0, so the first row is highlighted until setChose is called.
        if(position==chose){
            Log.i("position",""+position);
            smallName.setBackgroundColor(context.getResources().getColor(R.color.blue_1));
            smallName.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            smallName.setBackgroundColor(context.getResources().getColor(R.color.blue_3));
            smallName.setTextColor(context.getResources().getColor(R.color.black));
        }
        GoodsKind goodsSmallKind=super.getItem(position);
        smallName.setText(goodsSmallKind.getCat_name());
        return view;
    }
    private int chose;
    /**
     * The new choice only shows up the next time getView runs for the affected rows.
     */
    public void setChose(int position){
        this.chose=position;
    }
    private final class ViewCache {
        public TextView smallName;

    }
}
