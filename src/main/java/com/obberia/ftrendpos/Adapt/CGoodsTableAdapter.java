/*
 * Binds the goods of the cashier's goods grid to a newly inflated cell each and decorates the cell
 * from several lookups. getView first loads a stored image keyed by the tenant plus the goods
 * code. It then shows stock or status labels, the name, and a sale or member price chosen from
 * theCashingMessage.mg, and finally hands the view to getPromotion. getPromotion walks the
 * promotions linked to the goods and writes promotion text into the same cell; for single-item
 * discounts it also overwrites the price and sets the goods' counted price. Both methods read
 * MyResManager.getInstance().theCashingMessage at bind time, so a cell reflects that state only as
 * of its last bind.
 */
package com.obberia.ftrendpos.Adapt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.SaveBitmap;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 收银界面商品选择项GridView的适配器
 */

public class CGoodsTableAdapter extends TableAdapter<Goods> {

    /**
     * Used to inflate cells and to build each CashierFunc lookup; setContext can replace it, and
     * later binds then use the new one.
     */
    private Context context;  //应用上下文件
    /**
     * Counts views fully bound so far.
     */
    private int flag=0;
    private HashMap<String, String> disType;
    //构造函数，用于获取List<Goods>
    public CGoodsTableAdapter(List<Goods> itemList, Context context) {
        super(itemList);
        Log.i("itemList",itemList.toString());
        this.context = context;

    }


    //该方法主要实现：数据和控件结合，即重载getItem(position)和getView(position)方法
    @TargetApi(16)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("getViewPosition","position:"+position+"parent:"+parent.getChildCount());
            // Every position, including repeated calls for position 0, is always bound on a
            // newly inflated view, so convertView is never reused for them.
            if (position>=0){
            View view;
            Log.i("getView","getView");
            flag++;
            view = View.inflate(context, R.layout.cashieritemgridview, null);
            Goods goods = super.getItem(position);  //一个Goods对象(数据模型)
            ImageView realback= (ImageView) view.findViewById(R.id.realback);
            // The image key joins the tenant with the goods code; when no image is found, the
            // frame keeps its layout background and realback stays as inflated.
            Bitmap bitmap= SaveBitmap.getImageFromSDCard(new CashierFunc(context).getTenant()+goods.getGoods_code());

            if(bitmap!=null) {
                // With an image, the frame is made fully transparent (alpha 0) so the image view
                // behind it shows through; any failure here is only printed, and the rest of the
                // cell is still bound.
                try {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
                    frameLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    realback.setVisibility(View.VISIBLE);
                    realback.setBackground(new BitmapDrawable(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TextView textMemPrice = (TextView) view.findViewById(R.id.ItemMemPrice);
            // The stock entry is looked up by goods id as a string; when there is none, the
            // member-price text stays as inflated.
            Guqing guqing = new CashierFunc(context).getGuqingByGoods_id(""+goods.getId());
            if (guqing!=null){
                // An amount of 0 paints the text red with a fixed label; any other amount, e.g. 3,
                // is placed between two fixed labels.
                if (guqing.getAmount()==0){
                    textMemPrice.setTextColor(Color.RED);
                    textMemPrice.setText("\u552e\u7f44");
                }else{
                    textMemPrice.setText("\u8fd8\u5269"+guqing.getAmount()+"\u4efd");
                }
            }
            // Runs after the stock check, so any nonzero status overwrites the stock label and
            // turns it red even when stock remains.
            if (goods.getGoods_status()!=0){
                textMemPrice.setTextColor(Color.RED);
                textMemPrice.setText("\u4e0d\u53ef\u552e");
            }
            TextView textName = (TextView) view.findViewById(R.id.ItemText);  //菜名文本框
            TextView textPrice = (TextView) view.findViewById(R.id.ItemPrice);  //价格文本框

            TextView textPromotion = (TextView) view.findViewById(R.id.promotiontext);  //促销文本框
            textName.setText(goods.getGoods_name());
            // The sale price formatted by ContextUtil.toTwoFloat; it stays shown unless the member
            // rule below or a single-item discount in getPromotion replaces it.
            textPrice.setText(ContextUtil.toTwoFloat(""+goods.getSale_price()));
            // Only preferential_policy 2 switches to a member price: mem_price_used 1 picks
            // mem_price, 2 picks mem_price2, and any other value keeps the sale price.
            if(MyResManager.getInstance().theCashingMessage.mg!=null){
                if( MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy()==2){
                    if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1) {
                        textPrice.setText("\u4f1a\u5458\u4ef7:" + ContextUtil.toTwoFloat(""+goods.getMem_price()));
                    }else if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2) {
                        textPrice.setText("\u4f1a\u5458\u4ef7:" + ContextUtil.toTwoFloat(""+goods.getMem_price2()));
                    }
                }
            }
            // Called last, so prices written for discounts override the price set above.
            getPromotion(goods,view);
            return view;
        } else {
            // Reached only for a negative position; it reuses convertView when one is given and
            // binds no data.
            View view ;
            if (convertView==null) {
                view = View.inflate(context, R.layout.cashieritemgridview, null);
            }else{
                view=convertView;
            }
            return view;
        }
    }

    //设置上下文文件
    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setDisType(HashMap<String,String> hm){

        disType=hm;
        Log.i("rtnvvvvvvvvv",disType.toString());
    }
    /**
     * Writes promotion text for one goods into view, using a new CashierFunc for each lookup; any
     * exception ends the loop and is logged, keeping text already written for earlier links.
     */
    void getPromotion(Goods goods, View view){
        try {
            Log.i("pags_goods_id",goods.getGoods_code()+"");
            List<PromotionAndGoods> pags=new CashierFunc(context).getPAGByGoodsCode(goods.getId());
            // With no links, the cell keeps its layout promotion text.
            if (pags.size() == 0) {
                Log.i("pag", "0");
                return;
            }else{
                Log.i("pag", "" + pags.size());
            }

            for(int i=0;i<pags.size();i++) {

                PromotionAndGoods pag = pags.get(i);
                Promotion pro = new CashierFunc(context).getPromotionById("" + pag.getPromotion_id());
                if (pro==null){
                    Log.i("promotiondisplay","null");
                    continue;
                }
                    // for_customer_type 1 applies only when theCashingMessage.ms is set and 2 only
                    // when it is unset; any other value applies in both cases.
                    if (pro.getFor_customer_type() == 1) {
                        if (MyResManager.getInstance().theCashingMessage.ms == null)
                            continue;
                    }
                    else if (pro.getFor_customer_type() == 2) {
                        if (MyResManager.getInstance().theCashingMessage.ms != null)
                            continue;
                    }
                Float minBuyCount;
                Float discount;
                Float full_money;
                Float full_money_sub;
                int type=pro.getPromotion_type();
                switch (type){
                    case 7://满减
                        full_money=pag.getFull_money();
                        full_money_sub=pag.getFull_money_sub();
                        // Both amounts must be present; the text is appended after the existing
                        // promotion text, so several links stack up.
                        if (full_money_sub!=null&&full_money!=null){
                            TextView textViewPromotion = (TextView) view.findViewById(R.id.promotiontext);
                            textViewPromotion.setText(textViewPromotion.getText().toString() + "\u6ee1"+full_money+"\u51cf"+full_money_sub);
                        }
                        break;

                    case 2://单品折扣
                        TextView textViewPromotion = (TextView) view.findViewById(R.id.promotiontext);
                        Log.i("pag","init");
                        TextView textPrice = (TextView) view.findViewById(R.id.ItemPrice);
                        // The rate is shown times 100, e.g. 0.8 appears as 80.0; the counted price
                        // is sale price times rate, e.g. 20.0 × 0.8 = 16.0, and it is shown
                        // unformatted.
                        textViewPromotion.setText(textViewPromotion.getText().toString() + "\u5355\u54c1\u6298\u6263:" + pag.getDiscount_rate()*100 + "\u6298\n");
                        goods.setCountedPrice(goods.getSale_price()*pag.getDiscount_rate());
                        textPrice.setText(goods.getCountedPrice()+"");
                        // Same member-price rule as in getView but without the label; a break here
                        // leaves the switch, not the loop.
                        if(MyResManager.getInstance().theCashingMessage.mg!=null){
                            if( MyResManager.getInstance().theCashingMessage.mg.getPreferential_policy()==2){
                                if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1) {
                                    textPrice.setText(ContextUtil.toTwoFloat(""+goods.getMem_price()));
                                    break;
                                }else if(MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2) {
                                    textPrice.setText(ContextUtil.toTwoFloat(""+goods.getMem_price2()));
                                    break;
                                }
                            }
                        }

                        break;
                    case 4:
                        Goods give_goods=new CashierFunc(context).getGoodsByGoodsCode(pag.getGive_goods_id());
                        // If the gift goods cannot be found, the method returns, so links after
                        // this one are not processed for the cell.
                        if (give_goods==null)
                            return;
                            TextView textViewPromotion1 = (TextView) view.findViewById(R.id.promotiontext);
                            textViewPromotion1.setText(textViewPromotion1.getText().toString() + "\u4e70"+pag.getBuy_quantity()+"\u8d60"+give_goods.getGoods_name()+" "+pag.getGive_goods_quantity()+"\n");
                        break;
                        case 5:
                            Goods getGoods=new CashierFunc(context).getGoodsByGoodsCode(pag.getAdd_money_buy_goods_id());
                            float  amount=pag.getAdd_money_buy_amount();
                            if (getGoods!=null){
                            TextView textViewPromotion3 = (TextView) view.findViewById(R.id.promotiontext);
                            // Unlike the other cases, this sets the text instead of appending to
                            // it, replacing whatever earlier links wrote.
                            textViewPromotion3.setText("\u53ef\u52a0"+amount+"\u5143\u6362\u8d2d"+getGoods.getGoods_name());
                        }
                        break;
                    case 6://多件折
                        minBuyCount = pag.getMuch_buy_minimal_quantity();
                        discount = pag.getMuch_buy_discount();
                        // Appends only when both the minimum quantity and the discount are
                        // present.
                        if (minBuyCount != null && discount != null) {
                            TextView textViewPromotion2 = (TextView) view.findViewById(R.id.promotiontext);
                            textViewPromotion2.setText(textViewPromotion2.getText().toString() +  "\u4e70" + minBuyCount + "\u4ef6\u65f6\u4e0b\u4e00\u4ef6"+ discount + "\u6298");
                        }
                        break;
                }
            }

        }catch (
                Exception e)

        {
            // Concatenating with an empty string turns a null message into the text null, so Log.i
            // still receives a string.
            Log.i("promotiondisplay",e.getMessage()+"");
        }
    }

}
