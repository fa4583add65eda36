package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog
        , CashierGiveDialog.OnClickCashierGiveDialog
        , CashierChangePriceDialog.OnClickCashierChangePriceDialog
        , CashierMainDiscountDialog.OnClickCashierMainDiscountDialog
        , CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog
        , PackageDetailDialog.PackageDetailDialogListener
        , CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog
        , View.OnClickListener
        , SpecInputDialog.OnClickSpecInputDialog
        , CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
        , CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
        , CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
        , GiveReasonDialog.OnClickGiveReasonDialog
        , PutUpListDialog.OnClickPutUpListDialog
        , DataSyncHelper.OnFinishDataSync
        , GiveAuthDialog.OnClickGiveAuthDialog
        , TableCodeInputDialog.OnClickTableCodeInputDialog
        , CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog
        , AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        , MemberChuzhiDialog.OnClickMemberChuzhiDialog
        , MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog
        , MemberIntegialPayDialog.OnClickMemberIntegialPayDialog
        , MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
        , MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
{
    TextView totalText;

    // Recomputes the cart from haveChooseItems and writes totalPrice, realPrice, discountPrice,
    // freePrice, changePrice and trunc onto theCashingMessage, then updates totalText. An empty
    // cart leaves every sum at 0. Each quantity goes through ContextUtil.amountCount and
    // Float.parseFloat, so text that cannot be parsed throws NumberFormatException.
    private void setNowRealPrice() {
        float totalPrice=0;
        float totalRealPrice=0;
        float discountPrice=0;
        float freePrice=0;
        float changePrice=0;
        // Index 1 or 2 selects a member price column. Any other value, including 0 when no member
        // is chosen, prices lines at sale price.
        int memberPriceIndex = getMemberPriceIndex();
        Log.i("memberPriceIndex",memberPriceIndex+"");
        if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getDiscount_rate()<1){
            for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){

            }
        }
        float fullAndSub=0;

        for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++)
        {
            fullAndSub+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
            if (memberPriceIndex == 1 || memberPriceIndex == 2)
            {
                float price;
                switch (memberPriceIndex)
                {
                    // 会员价1
                    case 1:
                        // In tier 1, the gross total uses the member price only when the grade
                        // allows promotion discount and the line is undiscounted (dicount 100).
                        // Otherwise it uses the sale price.
                        if (MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() != 0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==100)
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")) * price;
                        }
                        else
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "")) * price;
                        }
                        Log.i("Mem_price",""+totalPrice);
                        if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=100)
                        {
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0)
                            {
                                Log.i("j","discount");
                                // dicount is a percentage, and the discount is the full line price
                                // minus the discounted line price. For example, mem price 10,
                                // quantity 2 and dicount 80 give 20 - 16 = 4.
                                float dic = (float) (0.01*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount);
                                // Only value 1 uses the member price as the discount base here,
                                // while the gross-total check above accepts any nonzero
                                // Is_promotion_disc.
                                if(MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc()==1)
                                {
                                    discountPrice +=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * (dic * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price());
                                }
                                else
                                {
                                    discountPrice +=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))* (dic * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price());
                                }
                            }
                            else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0)
                            {
                                // A dicount of 0 marks a free line. Its full price times quantity
                                // goes to freePrice, not discountPrice.
                                freePrice+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                                Log.i("j","free");
                            }
                        }
                        else {
                            // The changePrice gap is added once per line and is not multiplied by
                            // quantity. For example, mem price 10, changed price 8 and quantity 3
                            // add 2.
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice!=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price())
                            {
                                Log.i("j","change");
                                changePrice += (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice);
                            }
                            else
                            {
                                Log.i("j","old");
                            }
                        }
                        // totalRealPrice comes only from each line's realPrice times quantity. The
                        // discount, free and change sums are reported separately and are never
                        // subtracted from it.
                        totalRealPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                        break;
                    // 会员价2
                    case 2:
                        if (MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc() != 0)
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + ""))  * price;
                        }
                        else
                        {
                            price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                            totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * price;
                        }
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount != 100)
                        {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount != 0)
                            {
                                Log.i("j","discount");
                                float dic = (float) (0.01 * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount);
                                if(MyResManager.getInstance().theCashingMessage.mg.getIs_promotion_disc()==1)
                                {
                                    discountPrice+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))*(dic*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2());
                                }
                                else
                                {
                                    discountPrice+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))*(dic*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price());
                                }
                            }
                            else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount == 0)
                            {
                                discountPrice+= MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                                freePrice+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                            }

                        }
                        else{
                            if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice!=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2())
                            {
                                changePrice += (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice);
                            }
                        }
                        totalRealPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                        break;
                }
            }
            else
            {
                totalPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
                // Without a member tier, the change and free branches apply only when
                // getCountedPrice is 0. A line with dicount 100 and a nonzero countedPrice falls
                // through to the dicount != 0 branch, where dic is 1.0 and it adds zero discount.
                if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==100 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getCountedPrice()==0)
                {
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice!=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price())
                    {
                        Log.i("j","change");
                        changePrice += (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changedPrice);
                    }
                    else
                    {
                        Log.i("j","old");
                    }

                }
                else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0 && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getCountedPrice()==0)
                {
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount==0)
                    {
                        freePrice+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                        Log.i("j111","free"+(Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""))));
                    }

                }
                else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount!=0)
                {
                    // For example, sale 10, dicount 90 and quantity 3 add 3 * (10 - 9) = 3.
                    float dic = (float) (0.01 * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).dicount);
                    discountPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()*dic);
                }
                else {
                    // Reached only when dicount is 0 and countedPrice is nonzero, so the discount
                    // is the gap to countedPrice. For example, sale 12, counted 9 and quantity 2
                    // add 6.
                    discountPrice += Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+"")) * (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getCountedPrice());
                }
                totalRealPrice += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice*Float.parseFloat(ContextUtil.amountCount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount+""));
                Log.i("j", "totaltoa:" + totalRealPrice);
            }

        }

        // A mainDiscount of 100 means no whole-order adjustment. Otherwise mainDiscount percent of
        // the running total moves from totalRealPrice into discountPrice, so both change by the
        // same amount.
        if (MyResManager.getInstance().theCashingMessage.mainDiscount!=100)
        {
            discountPrice += MyResManager.getInstance().theCashingMessage.mainDiscount*totalRealPrice * 0.01f;
            totalRealPrice -= MyResManager.getInstance().theCashingMessage.mainDiscount*totalRealPrice * 0.01f;
        }
        // trunc is the part of the two-decimal total that ContextUtil.moLing removes. It is added
        // to discountPrice and taken off realPrice so that realPrice plus discountPrice stays
        // matched.
        float moling = (Float.parseFloat(ContextUtil.toTwoFloat(totalRealPrice + "")) - Float.parseFloat(ContextUtil.moLing
                (Float
                        .parseFloat(ContextUtil.toTwoFloat(totalRealPrice + ""))) + ""));
        MyResManager.getInstance().theCashingMessage.trunc =moling;
        MyResManager.getInstance().theCashingMessage.changePrice=Float.parseFloat(ContextUtil.toTwoFloat(changePrice+""));
        MyResManager.getInstance().theCashingMessage.discountPrice= Float.parseFloat(ContextUtil.toTwoFloat(discountPrice+moling+""));
        MyResManager.getInstance().theCashingMessage.freePrice= Float.parseFloat(ContextUtil.toTwoFloat(freePrice+""));
        MyResManager.getInstance().theCashingMessage.realPrice = Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice -
                (moling)) + ""));

        // totalPrice is the gross before any discount, priced by the tier chosen for each line.
        MyResManager.getInstance().theCashingMessage.totalPrice = Float.parseFloat(ContextUtil
                .toTwoFloat((totalPrice) + ""));
        // The on-screen total subtracts the summed fullAndGivePrice and uses the total before
        // moling, while the stored realPrice subtracts moling but not fullAndSub, so the two
        // figures can differ.
        totalText.setText("总计:" + ContextUtil.toTwoFloat((totalRealPrice-fullAndSub) + "") + "元");
    }

    // With an empty cart, this opens the held-bill list so a held bill can be taken. Otherwise it
    // prints a hold slip, stores the current bill in nowPutUpCashingMessages, starts a fresh
    // HaveChooseCashingMessage and relabels the button "取单".
    void putAndTakeCashing(Button putAndTake)
    {

        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0)
        {
            PutUpListDialog putUpListDialog = PutUpListDialog.newInstance(R.layout.dialog_putuplist);
            putUpListDialog.setCallback(this);
            putUpListDialog.show(getFragmentManager(), "");
        }
        else
        {
            // Print errors are caught and only logged, so the bill is held even when printing
            // fails.
            try {
                PrinterFunc.putup80(MyResManager.getInstance().theCashingMessage.billCode,getActivity());
                // The 57 mm slip is printed in addition to the 80 mm one only on model "C960F". A
                // null model throws here and is caught by the same handler.
                if(MyResManager.getInstance().model.equals("C960F")) {
                    PrinterFunc.lklputup57(MyResManager.getInstance().theCashingMessage.billCode, getActivity());
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            // A held bill with the same billCode is replaced in place rather than appended, so
            // taking a bill and holding it again keeps a single entry.
            for (int j = 0; j < MyResManager.getInstance().nowPutUpCashingMessages.size(); j++)
            {
                if (MyResManager.getInstance().nowPutUpCashingMessages.get(j).billCode.equals(MyResManager.getInstance().theCashingMessage.billCode))
                {
                    // The slot must be set before theCashingMessage is reassigned, because the
                    // slot stores the current object.
                    MyResManager.getInstance().nowPutUpCashingMessages.set(j, MyResManager.getInstance().theCashingMessage);
                    MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
                    OnClickCashierPutUpListDialogSure();
                    Toast.makeText(getActivity(), "已挂单", Toast.LENGTH_SHORT).show();
                    putAndTake.setText("取单");
                    // This return skips resetMemberInfo, which only the append path below calls.
                    return;
                }
            }


            // A bill with a new billCode is appended at the end of the held list.
            MyResManager.getInstance().nowPutUpCashingMessages.add(MyResManager.getInstance().theCashingMessage);
            MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, getActivity(), 1);
            OnClickCashierPutUpListDialogSure();
            Toast.makeText(getActivity(), "已挂单", Toast.LENGTH_SHORT).show();
            resetMemberInfo();
            putAndTake.setText("取单");
        }

    }

    /**
     * 如果选中会员，获取会员价格策略所代表的价格类型
     */
    int getMemberPriceIndex() {
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        int memberPriceIndex = 0;

        if (mg != null &&
                mg.getPreferential_policy() == 2) {
            int priceTypeMode = mg.getMem_price_used();

            // 将所选优惠策略对应的索引记录下来
            memberPriceIndex = priceTypeMode;
        }

        return memberPriceIndex;
    }

    void getRealPriceByMember() {
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        if (mg != null) {
            switch (mg.getPreferential_policy()) {
                default:
                    break;
            }
        }
    }



}
