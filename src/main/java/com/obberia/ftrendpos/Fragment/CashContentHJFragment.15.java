package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.JiajiaSpecGridViewListAdapter;
import com.obberia.ftrendpos.Adapt.SpecGridViewListAdapter;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputGoodsDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierConfirmPriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMainYouhuiDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberPayQRCodeDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.CashierWeightGoodsDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.RetreatFoodDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.ArrayList;
import java.util.List;

public class CashContentHJFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    private CashierFunc cashierFunc;
    private GridView specGridView;
    List<GoodsSpec> specList;
    List<GoodsSpec> jiajiaspecList;
    private GridView JiajiaSpacGridview;
    private LinearLayout jiajialayout;

    int popMenuChangeIndex;
    private int nowSelectedHaveChoose;

    // Toggles the per-item discount of the selected line. A discount of 100 means the item is
    // undiscounted, so it starts a new discount; any other value is cleared back to 100.
    void singleDiscount(View view) throws Exception {
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                .get(nowSelectedHaveChoose).dicount == 100.0f) {
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
            discountAGoods();
        } else {
            MyResManager.getInstance().theCashingMessage.haveChooseItems
                    .get(nowSelectedHaveChoose).dicount = 100;
            // The restored price follows the member's price level: level 1 uses mem_price, level 2
            // uses mem_price2, and any other level or no member uses the sale price.
            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).Goods.getMem_price();
                } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).Goods.getMem_price2();
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(nowSelectedHaveChoose).Goods.getSale_price();
                }
            } else {
                MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .get(nowSelectedHaveChoose).Goods.getSale_price();
            }
            // The price recompute and the list reload are wrapped separately so the list is still
            // reloaded when the recompute fails; each error code tells the two apart.
            try {
                setNowRealPrice();
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("code:07");
                e.printStackTrace();
            }
            try {
                reLoadList(nowSelectedHaveChoose);
            } catch (Exception e) {
                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                showError("rll:04");
                e.printStackTrace();
            }
            popMenuET.setHint("折扣率(1~99)");
            discount_Button.setText("折扣");
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
            // The popup goes back to discount entry, matching the hint and label set above.
            popMenuChangeIndex = 0;
        }

    }

    EditText popMenuET, shishouyine;

    StringBuffer realInputStr;
    Button change_button;
    int voucherMode;

    // Shows the typed amount as the amount actually received, unless the current payment mode is
    // 1, which fixes the amount.
    void changeRealGet() {
        if (voucherMode == 1) {
            Toast.makeText(getActivity(), "当前支付方式不可更改金额", Toast.LENGTH_SHORT).show();
            // The input is discarded so the blocked keystrokes do not carry over into later entry.
            realInputStr = new StringBuffer();
        } else {
            // If parsing fails the value stays 0, so the field shows zero and the typed text is
            // cleared.
            Float payNum = 0.0f;
            try {
                payNum = Float.parseFloat(realInputStr.toString()
                        .trim());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_SHORT)
                        .show();
                if (realInputStr.length() > 0) {
                    realInputStr.delete(0, realInputStr.length());
                }

            }

            shishouyine.setText(ContextUtil.toTwoFloat("" + payNum));
        }
    }

    Button button_s;
    private OnFragmentInteractionListener mListener;
    Button discount_Button;
    Button give_Button;

    // Rebuilds both spec grids for one goods item, leaving out every spec described as flavour.
    void setSpecGridViewData(String goods_id) {
        specList.clear();
        List<GoodsSpec> commonspecList = new ArrayList<GoodsSpec>();
        // The specs are copied into a local list so the removals and the clear below change only
        // this copy, never the list returned by getSpecByGoodsId.
        commonspecList.addAll(cashierFunc.getSpecByGoodsId(goods_id));
        jiajiaspecList.clear();
        for (int i = 0; i < commonspecList.size(); i++) {
            // The index steps back after each removal so the entry that shifts into slot i is
            // still checked; without it two adjacent flavour entries would leave the second one
            // in.
            if (commonspecList.get(i).getGoods_spec_description().equals("口味"))//传进来的是口味
            {
                commonspecList.remove(i);
                i--;
                continue;
            }
            // Specs priced above zero become surcharge options in the second grid; zero or
            // negative prices stay in the plain grid. For example, prices 0, 2 and 0 give two
            // plain specs and one surcharge spec.
            if (commonspecList.get(i).getSpec_price() > 0) {
                jiajiaspecList.add(commonspecList.get(i));
            } else {
                specList.add(commonspecList.get(i));
            }
        }
        // The surcharge row is hidden whenever no spec carries an extra price.
        if (jiajiaspecList.size() == 0) {
            jiajialayout.setVisibility(View.GONE);
        } else {
            jiajialayout.setVisibility(View.VISIBLE);
        }
        SpecGridViewListAdapter adapter = new SpecGridViewListAdapter(specList,
                getActivity());
        JiajiaSpecGridViewListAdapter jiajiaadapter = new JiajiaSpecGridViewListAdapter(jiajiaspecList, getActivity());
        specGridView.setAdapter(adapter);
        JiajiaSpacGridview.setAdapter(jiajiaadapter);
        commonspecList.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped so no callback reaches the activity after the fragment is
        // detached.
        mListener = null;
    }
}
