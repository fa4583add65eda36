/*
 * Backs the list of goods rows used to assign dishes to a printer scheme. Each row shows the goods
 * name, its sale price, an enabled or disabled label, a remaining-portion count and a toggle
 * button. The button's look comes from two code lists. Codes of database records whose scheme id
 * differs from project_id disable it, and codes in the shared selectGoodsKindCode list of
 * MyResManager mark it selected. A click adds the row's goods code to that shared list, or removes
 * it, so the selection lives in the singleton rather than in the adapter.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

public class PrinterDishConfigDishAdapter extends BaseAdapter {

    private Context context;
    private List<Goods> goodstList;
    private Button btn_goods;
    private List<String> goodsKindCode00 = MyResManager.getInstance().goodsKindCode;
    /**
     * This holds the singleton's own list, not a copy, so every add and remove in onClick changes
     * the shared selection directly.
     */
    private List<String> goodsKindCode = MyResManager.getInstance().selectGoodsKindCode;
    private int nowSelectedIndex = 0;
    private PrinterSchemeAndCategoryAndGoodsDB psCG;
    private List<PrinterSchemeAndCategoryAndGoods> psCGList;
    /**
     * Collects goods codes that belong to other scheme records; getView appends to it on each
     * call, and any matching row gets a disabled button.
     */
    private List<String> have_goods_code = new ArrayList<>();
    private int scheme_type,project_id;
    /**
     * nowSelectedIndex picks the row drawn at reduced opacity; project_id and scheme_type are
     * passed to the database query and compared against each record's scheme id.
     */
    public PrinterDishConfigDishAdapter(Context context, List<Goods> goodstList,int nowSelectedIndex, int project_id, int scheme_type) {
        this.context = context;
        this.goodstList = goodstList;
        this.nowSelectedIndex = nowSelectedIndex;
        this.project_id = project_id;
        this.scheme_type = scheme_type;
    }

    public int getNowSelectedIndex() {
        return nowSelectedIndex;
    }

    @Override
    public int getCount() {
        return goodstList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.printer_config_dish_listitem, null);
        }
        //数据库操作
        psCG =new PrinterSchemeAndCategoryAndGoodsDB(context);
        // Only records whose scheme id differs from project_id are kept, and their codes mark
        // goods the current scheme cannot take.
        psCGList= (List) psCG.selectAllDataOtherSId(scheme_type,project_id);
        if(psCGList.size()>0){
            for(int j= 0;j<psCGList.size();j++){
                if(psCGList.get(j).getScheme_id()!=project_id){
                    have_goods_code.add(psCGList.get(j).getCode());
                }
            }
        }
        // Only the row at nowSelectedIndex is dimmed, to 0.8 opacity.
        if (position == nowSelectedIndex) {
            convertView.setAlpha(0.8f);
        }

        TextView name = (TextView) convertView.findViewById(R.id.dish_itemanme);
        TextView price = (TextView) convertView.findViewById(R.id.dish_itemprice);
        TextView isOk = (TextView) convertView.findViewById(R.id.dish_itemisok);
        TextView guqing = (TextView) convertView.findViewById(R.id.dish_guqing);
        /*****************************************点击btn设置选中背景******************************************************/
        btn_goods = convertView.findViewById(R.id.cat_button);
        btn_goods.setOnClickListener(new lvButtonListener(position));
        btn_goods.setEnabled(true);
        // The button is reset to enabled with the default background before the two loops, because
        // a recycled convertView may still carry another row's state.
        btn_goods.setBackgroundResource(R.drawable.button_no);
        for(int k=0;k<have_goods_code.size();k++){
            if(have_goods_code.get(k).equals(goodstList.get(position).getGoods_code())){
                btn_goods.setBackgroundResource(R.drawable.button_not_allow);
                btn_goods.setEnabled(false);
            }
        }
        // This loop runs after the disabling loop, so a code present in both lists shows the
        // selected background while the button stays disabled.
        for(int i=0;i<goodsKindCode.size();i++){
            if(goodsKindCode.get(i).equals(goodstList.get(position).getGoods_code())){
                btn_goods.setBackgroundResource(R.drawable.button_yes);
            }
        }
        // The guard keeps the text setters from reading past the end of goodstList.
        if (position < goodstList.size()) {
            Goods goods = goodstList.get(position);
            // The remaining-portion text is shown only when a guqing record exists for the goods id.
            Guqing guqing_ctrl = new CashierFunc(context).getGuqingByGoods_id(goods.getId() + "");
            if (guqing_ctrl != null) {
                guqing.setText("还剩" + guqing_ctrl.getAmount() + "份");
            } else {
                guqing.setText("");
            }
            name.setText(goods.getGoods_name());
            price.setText(goods.getSale_price() + "");
            // An is_deleted value of 0 shows the enabled label; any other value shows the disabled
            // label.
            isOk.setText(goods.getIs_deleted() == 0 ? "启用" : "禁用");
        }
        return convertView;
    }
    /**
     * The listener captures the row position when the row is bound, and uses it to find the goods
     * to toggle.
     */
    class lvButtonListener implements View.OnClickListener {
        private int position;
        lvButtonListener(int pos) {
            position = pos;
        }
        @Override
        public void onClick(View v) {
            // flag records whether the clicked code was found in the shared list and removed; if
            // it stays false, the click selects the row instead.
            boolean flag=false;
            for(int i=0;i<goodsKindCode.size();i++){
                // A cat_id of "-2" routes the goods through the package lookup, which fetches the
                // package's groups and each group's package goods and logs their sizes. This check
                // sits inside the loop, so it runs once per entry in goodsKindCode.
                if(goodstList.get(position).getCat_id().equals("-2")){
                    CashierFunc cashierFunc = new CashierFunc(context);
                    Log.e("Codepackage", goodstList.get(position).getGoods_code() + "");
                    com.obberia.ftrendpos.Entity.Package aPackage = cashierFunc.getAPackage(goodstList.get(position).getGoods_code());
                    if (aPackage != null) {
                        List<PackageGroup> groupList = new ConfigFunc(context).getGroupBypacageCode(aPackage.getId());
                        for (int j = 0; j < groupList.size(); j++) {
                            List<PackageGoods> pGoodsList = new ConfigFunc(context).getPGoodsByPGCode(groupList.get(j).getId());
                            Log.e("Codepackage2", pGoodsList.size() + "");
                        }
                    }
                }
                if( goodsKindCode.get(i).equals(goodstList.get(position).getGoods_code())) {
                    v.setBackgroundResource(R.drawable.button_no);
                    // Deselect path: the code is taken out of the shared list and the button
                    // returns to the default background. For example, a second click on a selected
                    // row reaches this line.
                    goodsKindCode.remove(i);
                    flag=true;
                }
            }

            // Select path: the code was not in the list, for example on the first click of a row,
            // so it is appended and the button shows the selected background.
            if(!flag){
                v.setBackgroundResource(R.drawable.button_yes);
                Log.e("Codepackagecatid", goodstList.get(position).getCat_id()+"");
                if(goodstList.get(position).getCat_id().equals("-2")){
                    CashierFunc cashierFunc = new CashierFunc(context);
                    Log.e("Codepackage", goodstList.get(position).getGoods_code() + "");
                    com.obberia.ftrendpos.Entity.Package aPackage = cashierFunc.getAPackage(goodstList.get(position).getGoods_code());
                    if (aPackage != null) {
                        List<PackageGroup> groupList = new ConfigFunc(context).getGroupBypacageCode(aPackage.getId());
                        for (int i = 0; i < groupList.size(); i++) {
                            List<PackageGoods> pGoodsList = new ConfigFunc(context).getPGoodsByPGCode(groupList.get(i).getId());
                            Log.e("Codepackage2", pGoodsList.size() + "");
                        }
                    }
                    // Both branches append the same goods code; the package branch only adds the
                    // lookup and logging first.
                    goodsKindCode.add(goodstList.get(position).getGoods_code());
                }else{
                    goodsKindCode.add(goodstList.get(position).getGoods_code());
                }
            }
        }
    }


}
