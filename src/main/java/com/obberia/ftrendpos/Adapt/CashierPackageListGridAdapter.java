/*
 * Shows the goods of one package group as grid cells with a name, an in-package surcharge and plus
 * and minus buttons. The plus and minus handlers change both the group counter quantity_had and
 * the tapped entry's had_choose in setColors. Plus is bounded by the group's quantity_required,
 * and minus by the entry's own count. Cells of a main group are highlighted, show the fixed
 * quantity and hide both buttons; for other groups, a cell is highlighted when its goods_id
 * appears in setColors. setColor and isMain must be called before the grid binds, since getView
 * reads both.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;

import java.util.List;

public class CashierPackageListGridAdapter extends TableAdapter<PackageGoods> {
    /**
     * 套餐分组内商品GridView的适配器
     */
        private Context context;  //应用上下文件
        private CashierFunc cashierFunc;
        /**
         * The click handlers index entries by cell position, so this list must line up with the
         * adapter's items; CashierPackageDetailListAdapter passes the same list for both.
         */
        private List<PackageGoods> setColors;
        private boolean canBeClick = true;
        private boolean isMain = false;
        /**
         * Shared by every cell of the group; its quantity_had is the group's running total across
         * all cells.
         */
        private PackageGroup packageGroupTable;
        /**
    * 构造函数，用于获取List<PackageGoods>
    */
public CashierPackageListGridAdapter(List<PackageGoods> itemList, Context context,PackageGroup packageGroupTable) {
        super(itemList);
        this.context = context;
        this.packageGroupTable = packageGroupTable;
        this.cashierFunc = new CashierFunc(this.context);

        }


    public PackageGroup getPackageGroupTable() {
        return packageGroupTable;
    }

    public void setPackageGroupTable(PackageGroup packageGroupTable) {
        this.packageGroupTable = packageGroupTable;
    }

    public List<PackageGoods> getSetColors() {
        return setColors;
    }

    public void setSetColors(List<PackageGoods> setColors) {
        this.setColors = setColors;
    }

    /**
     * 该方法主要实现：数据和控件结合，即重载getItem(position)和getView(position)方法
     */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewCache viewCache;
        // The ViewCache is stored as the view's tag, so a reused view skips the lookups.
        if (convertView == null) {
        view = View.inflate(context, R.layout.cashierpackageitemgridview, null);
        viewCache = new ViewCache();
        viewCache.name = (TextView) view.findViewById(R.id.ItemText);
        viewCache.price = (TextView) view.findViewById(R.id.ItemPrice);
        viewCache.imageView = (ImageView) view.findViewById(R.id.imageView10);
        viewCache.jia = (TextView) view.findViewById(R.id.textJia);
        viewCache.jian = (TextView) view.findViewById(R.id.textJian);
        viewCache.num = (TextView) view.findViewById(R.id.textnum);
        view.setTag(viewCache);
        } else {
        view = convertView;
        viewCache = (ViewCache) convertView.getTag();
        }

        // Listeners are attached again on every bind, replacing the earlier ones, so a reused view
        // acts on its current position.
        final TextView jia  = (TextView) view.findViewById(R.id.textJia);
        final TextView jian = (TextView) view.findViewById(R.id.textJian);
        final TextView num  = (TextView) view.findViewById(R.id.textnum);
        //加减按钮调整本组的已点选数量

        jia.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Refused only when quantity_had equals a nonzero quantity_required exactly. A group with
        // required 0 is optional and has no maximum.
        if (packageGroupTable.getQuantity_required() != 0 && packageGroupTable.getQuantity_had() == packageGroupTable.getQuantity_required()) {
Toast.makeText(context, "\u8be5\u7ec4\u5df2\u7ecf\u8fbe\u5230\u6700\u5927\u7684\u70b9\u9009\u6570", Toast.LENGTH_LONG).show();
        } else {
        // For example, with quantity_required 2 and quantity_had 1, a tap raises the group total
        // to 2 and this entry by one; the next tap in any cell of the group is refused.
        packageGroupTable.setQuantity_had(packageGroupTable.getQuantity_had() + 1);
        setColors.get(position).setHad_choose(setColors.get(position).getHad_choose() + 1);
        num.setText(""+setColors.get(position).getHad_choose() );
        }
        }
        });

        jian.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Only the entry's own count bounds the decrement, and the group total drops with it, so
        // the two stay in step.
        if (setColors.get(position).getHad_choose() > 0) {
        packageGroupTable.setQuantity_had(packageGroupTable.getQuantity_had() - 1);
        setColors.get(position).setHad_choose(setColors.get(position).getHad_choose() - 1);
        num.setText(""+setColors.get(position).getHad_choose() );
        }
        }
        });



        PackageGoods packageGoodsTable = super.getItem(position);  //一个PackageGoods对象(数据模型)


        if (isMain != true) {
        if (setColors != null && setColors.size() != 0) {
        for (PackageGoods cc : setColors) {

        if (cc.getGoods_id() == packageGoodsTable.getGoods_id()) {
        viewCache.imageView.setBackgroundColor(Color.argb(200, 210, 110, 18));
        }
        }
        }

        } else {

        // Main groups show the fixed package quantity and, with the buttons hidden, cannot be
        // changed here; for other groups the count text is written only by the handlers.
        viewCache.imageView.setBackgroundColor(Color.argb(200, 210, 110, 18));
        viewCache.jia.setVisibility(View.INVISIBLE);
        viewCache.jian.setVisibility(View.INVISIBLE);
        viewCache.num.setText("" + packageGoodsTable.getQuantity());
        }

        // The name comes from a goods lookup by goods_id on every bind, not from the package
        // entry.
        viewCache.name.setText(cashierFunc.getGoodsByGoodsCode(packageGoodsTable.getGoods_id()).getGoods_name());
        // Shows the in-package surcharge after a fixed prefix.
        viewCache.price.setText("+\uffe5" + packageGoodsTable.getSale_price_in_package());
        return view;
        }
private class ViewCache {
    public TextView name;
    public ImageView imageView;
    public TextView price;
    public TextView jia;
    public TextView jian;
    public TextView num;
}

public void setColor(List<PackageGoods> packageGoodsTables) {
        this.setColors = packageGoodsTables;
        }
public void isMain(boolean b) {
        this.isMain = b;
        }
}
