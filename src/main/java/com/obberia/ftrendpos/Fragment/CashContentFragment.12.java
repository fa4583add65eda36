package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;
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
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Cashier order list. The order itself lives in MyResManager's theCashingMessage.haveChooseItems;
 * this fragment handles the keypad popup through onClick and the callbacks of the dialogs it
 * opens.
 */
public class CashContentFragment extends ListFragment
        implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

    private CashierFunc cashierFunc;



    //*******************************以下为弹出菜单***************************************
    EditText popMenuET;
    //0：折扣，1：数量，2：改价格
    int popMenuChangeIndex ;
    // Adds a package as one header row followed by one row per package item, then recalculates
    // totals and reselects the last row added.
    public void addAGoodsItem(List<PackageGoods> Packgoodslist,com.obberia.ftrendpos.Entity.Package p){
        // The open time is stamped only when the order is empty, so the first item added marks the
        // table opening and later additions keep it.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            final String dateStr = formatter.format(curDate);
            MyResManager.getInstance().theCashingMessage.openTime = dateStr;// 开台时间

        }
        Goods g=new Goods();
        g.setGoods_code("0");
        g.setGoods_name(p.getPackage_name());
        g.setSale_price(p.getTotal_price());
        g.setMem_price(p.getSale_price());
        g.setMem_price2(p.getTakeout_price());
        float actual_price=0;
        for (int i=0;i<Packgoodslist.size();i++){
            actual_price=actual_price+Packgoodslist.get(i).getSale_price_in_package();
        }
        HaveChooseItem item = new HaveChooseItem(g, 1);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
            cashierFunc.updateIsOpenTable(0);
        }
        // Each field is set on the last element, which is the row just added; nothing else may
        // append to haveChooseItems between the add and these writes.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = p.getId();
        // editabele 2 makes onClick refuse every edit on the package header.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 2;
        // 100 lies outside the 1 to 99 range a keyed discount may take.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode=p.getPackage_code();
        Log.i("packagecode",""+MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode);
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = p.getTotal_price();
        // Header price defaults to the total price; a member with mem_price_used 1 gets the
        // package sale price, 2 the takeout price, and any other value keeps the total.
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = g.getSale_price();
        if (MyResManager.getInstance().theCashingMessage.mg != null){
            if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = g.getMem_price();
            } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2){
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = g.getMem_price2();
            }
        }
        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
        for (int i=0;i<Packgoodslist.size();i++){
            Goods goods= cashierFunc.getGoodsByGoodsCode(Packgoodslist.get(i).getGoods_id());
            HaveChooseItem item1 = new HaveChooseItem(goods, 1);
            com.obberia.ftrendpos.Entity.Goods.setSale_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item1);
            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
                cashierFunc.updateIsOpenTable(0);
            }
             MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageId = p.getId();
            // editabele 0 locks package item rows the same way.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).editabele = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).dicount = 100;
            // Package item rows carry zero prices, so the package price sits on the header row
            // alone.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changedPrice = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).realPrice = 0;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setSale_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).Goods.setMem_price2(0);
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageName=p.getPackage_name();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).packageCode=p.getPackage_code();
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).isPackage = 1;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).remarksStr="";
            // Quantity is the amount chosen for this package item, passed through amountCount as a
            // string and parsed back to float.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).amount= Float.parseFloat(ContextUtil.amountCount(Packgoodslist.get(i).getHad_choose()+""));
        }
        setNowRealPrice();
        // Selects the last row: the final package item, or the header when the package has no
        // items.
        reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);
    }

    PopupWindow singleWindow;
    Button change_button,discount_Button,button_s;
    // Index into haveChooseItems of the row the popup acts on.
    private int nowSelectedHaveChoose;

    // Digits keyed on the popup keypad; cleared after each confirm that runs to the end.
    StringBuffer strShow;



    // Acts on the row at nowSelectedHaveChoose. The row is read before the switch, so an index
    // outside haveChooseItems throws before any button is handled.
    @Override
    public void onClick(View v) {

        final int posItem = nowSelectedHaveChoose;

        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(posItem).editabele;
        // 0 marks item rows inside a package and 2 marks the package header row (see
        // addAGoodsItem); both block every popup button, keypad keys included.
        if (editable == 0||editable==2) {
            Toast.makeText(getActivity(), "该菜品不能修改", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.button_plus: {

                HaveChooseItem item=  MyResManager.getInstance().theCashingMessage.haveChooseItems.get(posItem);
                // This local shadows the cashierFunc field.
                CashierFunc cashierFunc=new CashierFunc(getActivity());
               // A null guqing means no stock limit for this goods.
               Guqing guqing= cashierFunc.getGuqingByGoods_id(item.Goods.getId()+"");
               if (guqing==null){
                   //没有估清
                   countChange(0);
               }else{
                   // Remaining stock is the guqing amount minus this row's amount and must be at
                   // least 1, e.g. 5 - 4 = 1 is added, 5 - 4.5 = 0.5 is refused. Only this row's
                   // amount is subtracted.
                   if (guqing.getAmount()-item.amount<1){
                       //剩余库存小于1
                       Toast.makeText(getActivity(), "该菜品原料不足，不可继续添加", Toast.LENGTH_SHORT).show();
                   }else{
                       //剩余库存不小于1
                       countChange(0);
                   }
               }


                break;
            }
            case R.id.button_sub:
                countChange(-1);
                break;

            case R.id.menu_board_give:
                // Operation "403" needs a permission; without it GiveAuthDialog asks for one,
                // carrying the pressed view so its callback has it, and return keeps the give from
                // happening now.
                if (!cashierFunc.getUserBehaveIsVaild("403")){
                    GiveAuthDialog giveAuthDialog=new GiveAuthDialog();
                    giveAuthDialog.setCallback(this);
                    giveAuthDialog.setObj1(v);
                    giveAuthDialog.setOperationCode("403");
                    giveAuthDialog.show(getFragmentManager(),"");
                    return;
                }
                giveAGoods((Button) v);
                break;
            case R.id.button_s:
                // Quantity mode: highlight this button and clear the other two.
                v.setBackgroundResource(R.drawable.raduisvalueselected);
                change_button.setBackgroundResource(R.drawable.raduisvalue);
                discount_Button.setBackgroundResource(R.drawable.raduisvalue);
                popMenuET.setHint("请输入数量");
                popMenuChangeIndex = 1;
                break;
            //菜品改价
            case R.id.button_change:
                // Only editable 3 allows a price change.
                if(editable==3 ){

                    popMenuET.setHint("请输入价格");
                    v.setBackgroundResource(R.drawable.raduisvalueselected);
                    button_s.setBackgroundResource(R.drawable.raduisvalue);
                    discount_Button.setBackgroundResource(R.drawable.raduisvalue);
                    popMenuChangeIndex = 2;
                }else{
                    Toast.makeText(getActivity(), "该菜品不可改价", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.button_7:
                strShow.append(7);
                changeShowEdit();
                break;
            case R.id.button_8:
                strShow.append(8);
                changeShowEdit();
                break;
            case R.id.button_9:
                strShow.append(9);
                changeShowEdit();
                break;
            case R.id.button_4:
                strShow.append(4);
                changeShowEdit();
                break;
            case R.id.button_5:
                strShow.append(5);
                changeShowEdit();
                break;
            case R.id.button_6:
                strShow.append(6);
                changeShowEdit();
                break;
            case R.id.button_1:
                strShow.append(1);
                changeShowEdit();
                break;
            case R.id.button_2:
                strShow.append(2);
                changeShowEdit();
                break;
            case R.id.button_3:
                strShow.append(3);
                changeShowEdit();
                break;
            // A second point is accepted here; the later parse then fails and the error toast
            // shows.
            case R.id.button_d:
                strShow.append(".");
                changeShowEdit();
                break;
            case R.id.button_0:
                strShow.append(0);
                changeShowEdit();
                break;
            case R.id.button_c:
                //确认
                Log.i("确定", "1确定");
                // Refresh the EditText from strShow before it is read below.
                changeShowEdit();
                if (popMenuChangeIndex == 0) {

                    try {
                        // Discount must be a whole number from 1 to 99: "85" passes, "100" is
                        // refused, "8.5" fails to parse and shows the error toast.
                        int per = Integer.parseInt(popMenuET.getText().toString());
                        if (per > 99 || per < 1) {
                            Toast.makeText(getActivity(), "您输入的折扣有误, 请输入1~99的数字", Toast.LENGTH_SHORT).show();
                            // break leaves the switch early, so the reset of strShow below is
                            // skipped and the rejected discount stays in the buffer for
                            // correction.
                            break;
                        } else {
                            discountSure(per);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                    strShow = new StringBuffer("");
                } else if (popMenuChangeIndex == 1) {
                    try {
                        float per = Float.parseFloat(popMenuET.getText().toString());
                        // Zero also closes the popup; countChange still runs afterwards with 0.
                        if (per == 0) {
                                goodsCountSub();

                            if (singleWindow != null) {
                                singleWindow.dismiss();
                            }
                        }
                        countChange(per);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                } else if (popMenuChangeIndex == 2) {
                    Log.i("changePrice", "changePrice");
                    try {
                        float per = Float.parseFloat(popMenuET.getText().toString());
                        // Index guard; this break also skips the buffer reset below.
                        if (nowSelectedHaveChoose >= MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
                            break;
                        }
                        HaveChooseItem h = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                        h.realPrice = per;
                        setNowRealPrice();
                        reLoadList(nowSelectedHaveChoose);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                }

                strShow = new StringBuffer("");
                changeShowEdit();
                break;
            case R.id.button_t:
                // Backspace; does nothing on an empty buffer.
                if (strShow.length() > 0)
                    strShow.deleteCharAt(strShow.length() - 1);
                changeShowEdit();
                break;

        }
    }

}
