/*
 * Shows the items already chosen, each stored as a string map with keys such as itemname,
 * itemcount, itemprice, itemunit, is_package and packagecode. In appMode 0, getView picks a
 * single-line or two-line layout depending on whether the flavour and both spec fields are empty,
 * adds prefixes for package headers and package members, and then colours the text in layers. The
 * layers are red in retreat mode, green for package rows, grey otherwise, and white on orange when
 * the row is selected. Any other appMode uses a compact layout with a "count * price = total"
 * line. Each row built in mode 0 is also stored in contentViewMap by position.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HaveChooseListAdapt extends BaseAdapter
{
    private ArrayList<HashMap<String, String>> list;
    private Context context;


    /**
     * The key is the position as a string, for example "3". It holds the last view built for that
     * position, which is replaced whenever the row is redrawn; nothing here removes entries.
     */
    public HashMap<String,View> contentViewMap;



    public HaveChooseListAdapt(Context context
    , ArrayList<HashMap<String, String>> headerlist)
    {
        this.list = headerlist;
        this.context=context;
        contentViewMap = new HashMap<String,View>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new holder is created and a new row inflated on every call, so convertView is never
        // reused and the tags set below are never read back here.
        ViewHolder holder = new ViewHolder();
        if(MyResManager.getInstance().appMode == 0){
            // Only mode 0 is inside this try. Any exception, such as a missing key making get(...)
            // return null before equals, is printed, and the method returns whatever convertView
            // holds at that moment.
            try {
                // This first inflation is always replaced by one of the two layouts chosen below,
                // unless the test that follows throws.
                convertView = LayoutInflater.from(context).inflate(R.layout.havechooselistitem,null);

                /** 根据 FlaAndFab、itemSpec 和 itemSpec2 是否为空选择布局*/
                if(list.get(position).get("itemFlaAndFab").equals("")&&list.get(position).get("itemSpec").equals("")&&list.get(position).get("itemSpec2").equals("")){
                    // The single-line layout is used only when itemFlaAndFab, itemSpec and
                    // itemSpec2 are all empty strings; it is never given a spec view, so
                    // holder.itemSpec stays null on this path.
                    convertView = LayoutInflater.from(context).inflate(R.layout.havechooselistitemsingleline,null);
                    holder.itemName = (TextView)convertView.findViewById(R.id.itemname);
                    holder.itemcount = (TextView)convertView.findViewById(R.id.itemcount);
                    holder.itempreprice = (TextView)convertView.findViewById(R.id.itempreprice);
                    holder.itemFlaAndFab = (TextView)convertView.findViewById(R.id.itemmemo);
                    holder.itemUnit = (TextView)convertView.findViewById(R.id.itemunit);
                    convertView.setTag(holder);
                }else {
                    // itemSpec2 only decides which layout is used; only itemSpec is displayed.
                    convertView = LayoutInflater.from(context).inflate(R.layout.havechooselistitem, null);
                    holder.itemName = (TextView) convertView.findViewById(R.id.itemname);
                    holder.itemcount = (TextView) convertView.findViewById(R.id.itemcount);
                    holder.itempreprice = (TextView) convertView.findViewById(R.id.itempreprice);
                    holder.itemFlaAndFab = (TextView) convertView.findViewById(R.id.itemmemo);
                    holder.itemSpec = (TextView) convertView.findViewById(R.id.itemspec);
                    holder.itemUnit = (TextView) convertView.findViewById(R.id.itemunit);
                    holder.convertView = convertView;
                    convertView.setTag(holder);
                }
                // This repeats the layout test so the fields filled always match the layout, since
                // itemSpec exists only in the two-line layout.
                if(list.get(position).get("itemFlaAndFab").equals("")&&list.get(position).get("itemSpec").equals("")&&list.get(position).get("itemSpec2").equals("")) {

                    // Red is only the first layer: a package row turns green and a selected row
                    // turns white further down.
                    if (MyResManager.getInstance().retreatMode == 1) {
                        holder.itemName.setTextColor(Color.RED);
                        holder.itemcount.setTextColor(Color.RED);
                        holder.itempreprice.setTextColor(Color.RED);
                        holder.itemUnit.setTextColor(Color.RED);
                    }


                    // is_package "1" marks a package header, which gets the "|套餐|" prefix and
                    // shows "份" when itemunit is the literal string "null".
                    if(list.get(position).get("is_package").equals("1"))
                    {
                        holder.itemName.setText("|套餐|"+list.get(position).get("itemname"));
                        if(list.get(position).get("itemunit").equals("null"))
                        {
                            holder.itemUnit.setText("份");
                        }
                        else
                        {
                            holder.itemUnit.setText(list.get(position).get("itemunit"));
                        }
                        holder.itemcount.setText(ContextUtil.amountCount(list.get(position).get("itemcount")));
                        holder.itempreprice.setText(ContextUtil.toTwoFloat(list.get(position).get("itemprice")));

                    }
                    else if(!list.get(position).get("is_package").equals("1") && !list.get(position).get("packagecode").equals("0")){
                        // A row that is not a package but has a packagecode other than "0" is a
                        // package member, shown indented; for example, is_package "0" with
                        // packagecode "P1" shows "----name".
                        holder.itemName.setText("----"+list.get(position).get("itemname"));
                        holder.itemUnit.setText(list.get(position).get("itemunit"));
                        holder.itemcount.setText(ContextUtil.amountCount(list.get(position).get("itemcount")));
                        holder.itempreprice.setText(ContextUtil.toTwoFloat(list.get(position).get("itemprice")));
                    } else{
                        holder.itemName.setText(list.get(position).get("itemname"));
                        holder.itemUnit.setText(list.get(position).get("itemunit"));
                        holder.itemcount.setText(ContextUtil.amountCount(list.get(position).get("itemcount")));
                        holder.itempreprice.setText(ContextUtil.toTwoFloat(list.get(position).get("itemprice")));
                    }

                    // Only the presence of a "package" entry matters, not its value, and it
                    // overrides the retreat red.
                    if(list.get(position).get("package") != null){
                        holder.itemName.setTextColor(Color.GREEN);
                        holder.itemcount.setTextColor(Color.GREEN);
                        holder.itemUnit.setTextColor(Color.GREEN);
                        holder.itempreprice.setTextColor(Color.GREEN);
                    }
                    // The view is stored before its background is set, but it is the same object,
                    // so later changes still show through the map.
                    contentViewMap.put(""+position,convertView);

                    // Even positions 0, 2, 4, … get a translucent grey stripe; a selected row
                    // overwrites it below with opaque orange.
                    if(position%2 == 0)
                    {
                        convertView.setBackgroundColor(Color.argb(100,210,210,210));
                    }
                    // Grey is applied only when neither the green nor the red layer applied, so
                    // those colours stay. The final colour order is selected, then package, then
                    // retreat, then grey.
                    if(list.get(position).get("package") == null && MyResManager.getInstance().retreatMode != 1) {
                        holder.itemName.setTextColor(Color.argb(255,93,93,93));
                        holder.itemUnit.setTextColor(Color.argb(255,93,93,93));
                        holder.itemcount.setTextColor(Color.argb(255,93,93,93));
                        holder.itempreprice.setTextColor(Color.argb(255,93,93,93));
                    }
                    // Only the presence of a "selected" entry is checked, and it overrides every
                    // earlier colour.
                    if(list.get(position).get("selected") != null)
                    {
                        convertView.setBackgroundColor(Color.argb(255,235,128,4));
                        holder.itemName.setTextColor(Color.argb(255,255,255,255));
                        holder.itemUnit.setTextColor(Color.argb(255,255,255,255));
                        holder.itemcount.setTextColor(Color.argb(255,255,255,255));
                        holder.itempreprice.setTextColor(Color.argb(255,255,255,255));
                    }
                }else{

                    // This two-line branch mirrors the single-line one, but also colours and fills
                    // the flavour and spec views.
                    if (MyResManager.getInstance().retreatMode == 1)
                    {
                        holder.itemName.setTextColor(Color.RED);
                        holder.itemcount.setTextColor(Color.RED);
                        holder.itempreprice.setTextColor(Color.RED);
                        holder.itemFlaAndFab.setTextColor(Color.RED);
                        holder.itemUnit.setTextColor(Color.RED);
                        holder.itemSpec.setTextColor(Color.RED);
                    }
                    if(list.get(position).get("is_package").equals("1"))
                    {
                        holder.itemName.setText("|套餐|"+list.get(position).get("itemname"));
                        if(list.get(position).get("itemunit").equals("null"))
                        {
                            holder.itemUnit.setText("份");
                        }
                        else
                        {
                            holder.itemUnit.setText(list.get(position).get("itemunit"));
                        }
                        holder.itemcount.setText(ContextUtil.amountCount(list.get(position).get("itemcount")));
                        holder.itempreprice.setText(ContextUtil.toTwoFloat(list.get(position).get("itemprice")));
                        // The second line of this layout shows the flavour or description text and
                        // the spec text, which the single-line layout does not show.
                        holder.itemFlaAndFab.setText(list.get(position).get("itemFlaAndFab"));
                        holder.itemSpec.setText(list.get(position).get("itemSpec"));

                    }
                    else if(!list.get(position).get("is_package").equals("1") && !list.get(position).get("packagecode").equals("0")){
                        holder.itemName.setText("----"+list.get(position).get("itemname"));
                        holder.itemUnit.setText(list.get(position).get("itemunit"));
                        holder.itemcount.setText(ContextUtil.amountCount(list.get(position).get("itemcount")));
                        holder.itempreprice.setText(ContextUtil.toTwoFloat(list.get(position).get("itemprice")));
                        holder.itemFlaAndFab.setText(list.get(position).get("itemFlaAndFab"));
                        holder.itemSpec.setText(list.get(position).get("itemSpec"));
                    } else{
                        holder.itemName.setText(list.get(position).get("itemname"));
                        holder.itemUnit.setText(list.get(position).get("itemunit"));
                        holder.itemcount.setText(ContextUtil.amountCount(list.get(position).get("itemcount")));
                        holder.itempreprice.setText(ContextUtil.toTwoFloat(list.get(position).get("itemprice")));
                        holder.itemFlaAndFab.setText(list.get(position).get("itemFlaAndFab"));
                        holder.itemSpec.setText(list.get(position).get("itemSpec"));
                    }

                    if(list.get(position).get("package") != null){
                        holder.itemName.setTextColor(Color.GREEN);
                        holder.itemcount.setTextColor(Color.GREEN);
                        holder.itemUnit.setTextColor(Color.GREEN);
                        holder.itempreprice.setTextColor(Color.GREEN);
                        holder.itemFlaAndFab.setTextColor(Color.GREEN);
                        holder.itemSpec.setTextColor(Color.GREEN);
                    }
                    contentViewMap.put(""+position,convertView);

                    if(position%2 == 0){
                        convertView.setBackgroundColor(Color.argb(100,210,210,210));
                    }
                    if(list.get(position).get("package") == null && MyResManager.getInstance().retreatMode != 1) {
                        holder.itemName.setTextColor(Color.argb(255,93,93,93));
                        holder.itemUnit.setTextColor(Color.argb(255,93,93,93));
                        holder.itemcount.setTextColor(Color.argb(255,93,93,93));
                        holder.itempreprice.setTextColor(Color.argb(255,93,93,93));
                        holder.itemFlaAndFab.setTextColor(Color.argb(255,93,93,93));
                        holder.itemSpec.setTextColor(Color.argb(255,93,93,93));
                    }
                    if(list.get(position).get("selected") != null)
                    {
                        convertView.setBackgroundColor(Color.argb(255,235,128,4));
                        holder.itemName.setTextColor(Color.argb(255,255,255,255));
                        holder.itemUnit.setTextColor(Color.argb(255,255,255,255));
                        holder.itemcount.setTextColor(Color.argb(255,255,255,255));
                        holder.itempreprice.setTextColor(Color.argb(255,255,255,255));
                        holder.itemFlaAndFab.setTextColor(Color.argb(255,255,255,255));
                        holder.itemSpec.setTextColor(Color.argb(255,255,255,255));
                    }
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }else {

            // Any appMode other than 0 uses this compact layout. It is outside the try, so a
            // missing key or a count or price that is not a number throws out of getView.
            convertView = LayoutInflater.from(context).inflate(R.layout.havechooselistitem_ls, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.itemname);
            holder.itempreprice = (TextView) convertView.findViewById(R.id.itemprice);
            holder.itemFlaAndFab = (TextView) convertView.findViewById(R.id.itemmemo);
            holder.itemCode = (TextView) convertView.findViewById(R.id.itemcode);
            holder.convertView = convertView;

            convertView.setTag(holder);
            holder.itemName.setText(list.get(position).get("itemname"));
            // The total is the float product added by string concatenation without formatting, so
            // count "2" and price "3.5" end with "= 7.0", unlike the two formatted values before
            // it.
            holder.itempreprice.setText(ContextUtil.amountCount(list.get(position).get("itemcount")) + " * " + ContextUtil.toTwoFloat(list.get(position).get("itemprice")) + " = " + Float.parseFloat(list.get(position).get("itemcount")) * Float.parseFloat(list.get(position).get("itemprice")));
            holder.itemFlaAndFab.setText(list.get(position).get("itemFlaAndFab"));
            // Every row shows this same barcode, whatever item it holds.
            holder.itemCode.setText("9633010255962");//固定显示的条码
            // Even positions get the same translucent grey stripe as in mode 0.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.argb(100, 210, 210, 210));
            }
        }
        return convertView;
    }

    /**
     * Not every field is set on every path: itemSpec and itemCode stay null in the single-line
     * layout, itemcount, itemUnit and itemSpec stay null in the compact one, and convertView is
     * set only for the two-line and compact layouts.
     */
    class ViewHolder
    {
        TextView itemName;
        TextView itempreprice;
        TextView itemcount;
        TextView itemFlaAndFab;//口味描述信息
        TextView itemSpec;//规格信息
        TextView itemUnit;//单位
        TextView itemCode;
        View convertView;
    }

}
