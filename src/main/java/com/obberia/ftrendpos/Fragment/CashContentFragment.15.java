package com.obberia.ftrendpos.Fragment;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.DspPos;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
import com.obberia.ftrendpos.DBControl.AuthAndUserRDB;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PromotionAndCategory;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.posin.device.CustomerDisplay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Cashier content fragment that listens for many cashier and member dialogs. The order lines live
 * in MyResManager's shared theCashingMessage.haveChooseItems rather than in this fragment.
 */
public class CashContentFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog ,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,

        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog ,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog ,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
{
    /**
     * 商品列表视图
     */
    private GridView contentItemGridView = null;


    /**
     * 点击的某个商品 在列表中的位置 从0开始
     */
    private int nowSelectedHaveChoose;
    // dsp, btn_putoff, cashierFunc, contentItemGridView and gDList are used without null checks
    // when goods are added, so they must be set before any add call.
    DspPos dsp ;

   Button btn_putoff;
    private CashierFunc cashierFunc;
    // Goods list the grid is rebuilt from after a sold-out flag is cleared.
    private List<Goods> gDList;

    /**
     * 将商品加入到已点商品list中
     * @param goods 商品
     */


        public void addAgoodsItemSure(Goods goods ){
        /*判断是否为估清商品*/

        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId()+"");

            // A guqing amount of 0 means sold out, and a null guqing means the goods are not
            // tracked. In the sold-out case the item is never added: "保持已售空" does nothing, and
            // "使其可售" only clears the flag, so the cashier has to tap the goods again.
            if(guqing!=null&&guqing.getAmount()==0){
                AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
                mDialog.setIcon(R.drawable.ic_launcher);
                mDialog.setTitle("提示");
                mDialog.setMessage("该菜品已售空，是否使其可售?");
                mDialog.setPositiveButton("保持已售空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                mDialog.setNegativeButton("使其可售", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    // After the sold-out flag is cleared, the grid is rebuilt from gDList so the
                    // goods show as sellable again.
                    new CashierFunc(getActivity()).setGuqingDisenable(""+goods.getId());


                        CGoodsTableAdapter cGoodsTableAdapter = new CGoodsTableAdapter(gDList, getActivity());
                        contentItemGridView.setAdapter(cGoodsTableAdapter);

                    }
                });
                mDialog.show();
            }else {

                // Any successful add resets the button label to "挂单".
                btn_putoff.setText("挂单");
                HaveChooseItem haveChooseItem = new HaveChooseItem(goods, 1);
                int curDiscount = 100;
                int isFindTheSame = 0;
                PromotionAndCategory promotionAndCategory = new ConfigFunc(getActivity()).getDisCountRateByCat_id(com.obberia.ftrendpos.Entity.Goods.getCat_id());
                //如果不为空，说明这个商品所属类别 打了折扣
                if (promotionAndCategory!=null)
                {
                    // The rate is scaled to a whole percent, e.g. 0.85 becomes 85. The int cast
                    // truncates, and 100 means no category discount.
                    curDiscount = (int) (promotionAndCategory.getDiscount_rate()*100);
                }
                try {
                    //首先确定，是否已经选择的商品列表里面已经有这个，如果有 进行叠加

                    //如果允许叠加

                    if (new CashierFunc(getActivity()).selectConfigData("is_superpose_dish").getConfig().equals("1")) {

                        // Merging into an existing line only runs when config is_superpose_dish
                        // equals "1". A line matches only on the same goods id, no taste or way
                        // spec, the same discount, and packageCode "0". Anything else becomes a
                        // new line.
                        for (int w = 0; w < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); w++) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).Goods.getId() == goods.getId()
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).tasteSpec == null
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).waySpec == null
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).dicount == curDiscount
                                    && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).packageCode.equals("0")) {

                                // The selection moves to the matched line before the stock check,
                                // so it stays there even when the check below returns early.
                                nowSelectedHaveChoose = w;
                               /*判断原材料库存*/
                                Guqing guqing1 = new CashierFunc(getActivity()).getGuqingByGoods_id(goods.getId() + "");
                                if (guqing1 != null) {

                                    if (guqing.getAmount() <= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).amount) {
                                        Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加", Toast.LENGTH_SHORT).show();

                                        // This early return skips pricing, the promotion helpers,
                                        // both displays and the list reload.
                                        return;
                                    }

                                }

                                // Setting the flag drops the freshly built HaveChooseItem, so only
                                // the existing line grows.
                                isFindTheSame = 1;

                                // The new item was built with amount 1, so this adds one unit to
                                // the matched line.
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(w).amount + Float.parseFloat(ContextUtil.amountCount(haveChooseItem.amount + ""));

                                break;

                            }

                        }
                    }
                } catch (Exception e) {
                    // An exception here is only printed. If it happens before the flag is set, the
                    // goods fall through and are added as a new line.
                    e.printStackTrace();
                }

                if (isFindTheSame == 0) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.add(haveChooseItem);

                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                        cashierFunc.updateIsOpenTable(0);
                    }

                    // A new line starts with changedPrice and realPrice equal to the sale price. A
                    // non-zero countedPrice then replaces realPrice before any discount or member
                    // price is applied.
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = curDiscount;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getSale_price();
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr = "";
                    nowSelectedHaveChoose = MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1;
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getSale_price();
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getCountedPrice() != 0) {
                        Log.i("countedPrice", "in");
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getCountedPrice();
                    }

                    // With a category discount, e.g. realPrice 20, member price 18 and curDiscount
                    // 90: when member price and discount stack, 20 > 18 gives 18 * 90 * 0.01 =
                    // 16.2. Otherwise the result is 20 * 0.9 = 18.
                    if (curDiscount != 100) {


                        if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() == 1) {
                            if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price())
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price() * curDiscount * 0.01f;
                                else
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;

                            } else if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {

                                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2())
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2() * curDiscount * 0.01f;
                                else
                                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;

                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2() * curDiscount * 0.01f;
                            } else {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;
                            }
                        } else {
                            // When mg disallows stacking, only the discount is applied, to
                            // realPrice, and a toast tells the cashier why the member price was
                            // ignored.
                            if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() == 0) {
                                Toast.makeText(getActivity(), "由于该会员的等级设置为会员价优惠与折扣优惠不同时生效，当前菜品价格为原价基础上的折扣价", Toast.LENGTH_SHORT).show();
                            }
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice * curDiscount * 0.01f;

                        }
                    } else {
                        // With no category discount, the member price replaces realPrice only when
                        // it is lower: 20 becomes 18, but 15 stays 15.
                        if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price())
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price();

                        } else if (MyResManager.getInstance().theCashingMessage.mg != null && MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice > MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2())
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.getMem_price2();

                        }
                    }
                }
                // Open-price goods are marked editabele 3 on the last line in the list.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).Goods.getIs_open_price()==1){
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).editabele=3;
                }
                // These helpers run after the line exists and has its price. setNowRealPrice comes
                // last so it sees their changes.
                buyAndGive(goods.getId());//处理赠品
                muchBuy(goods);//处理多倍升价
                addAndBuy(goods);//处理加价购
                setNowRealPrice();


                /*小屏显示*/
                String goodName = goods.getGoods_name();
                // The small display shows the plain sale price, not the discounted realPrice.
                float goodUnit = goods.getSale_price();
                float goodNumber = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).amount;
                dsp.DSP_ClearScreen();
                // Row 1 gets the name and row 0 the unit price. The text is sent as GBK so Chinese
                // characters reach the device.
                dsp.DSP_DisplayLine(1,goodName,  "GBK");
                dsp.DSP_DisplayLine(0, "单价" + goodUnit, "GBK");
        /*
        顾客显示屏显示
         */
                CustomerDisplay customerDisplay = null;
                // A failure anywhere on the customer display is caught as Throwable, so the item
                // stays added even when the device is missing or faulty. The finally block always
                // closes the handle once it was created.
                try {
                    // Four rows hold name, quantity, unit price, and a blank that overwrites the
                    // fourth row after the clear.
                    String disStr[] = new String[4];
                    disStr[0] = goodName;
                    disStr[1] = goodNumber + "";
                    disStr[2] = goodUnit + "";
                    disStr[3] = "";
                    customerDisplay = CustomerDisplay.newInstance();
                    customerDisplay.clear(); //清屏
                    for (int i = 0; i < 4; i++) {
                        customerDisplay.setCursorPos(i, 0);//设置光标位置，行。列，从0开始
                        customerDisplay.write(disStr[i]);//在光标位置显示文本

                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (customerDisplay != null)
                        customerDisplay.close();
                }
                // The list is reloaded with the merged or newly added line selected.
                reLoadList(nowSelectedHaveChoose);


            }

        }
  /**
     * 检查点菜权限后将商品加入到已点商品list中
     * @param goods 商品
     */
    public void addAGoodsItem(Goods goods){
        // openTime is stamped only when the order is still empty, i.e. on the first goods added,
        // in local time as yyyy-MM-dd HH:mm:ss.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            MyResManager.getInstance().theCashingMessage.openTime = format.format(new Date());
        }
        AuthAndUserRDB authAndUserRDB =  new AuthAndUserRDB(getActivity());
        authAndUserRDB.selectAllData();


        // "101" is the operation code for ordering. The same code is handed to GiveAuthDialog so
        // the authorization asked for matches this check.
        boolean isDishesValid = cashierFunc.getUserBehaveIsVaild("101");

        if(!isDishesValid){
            Log.e ( "GiveAuthDialog" , "点菜权限" );
            // Without permission nothing is added here. The goods are stored on the dialog with
            // setObj1 and this fragment is set as its callback, so the goods can come back after
            // authorization.
            GiveAuthDialog giveAuthDialog=   new GiveAuthDialog();
            giveAuthDialog.setCallback(this);
            giveAuthDialog.setObj1(goods);
            giveAuthDialog.setOperationCode("101");
            giveAuthDialog.show(CashContentFragment.this.getFragmentManager(),"");
        }else {
            addAgoodsItemSure(goods);

        }

    }
}
