package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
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
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.Util.MyResManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点餐页面的右侧 点菜收银部分
 */

public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog
        , CashierGiveDialog.OnClickCashierGiveDialog
        , CashierChangePriceDialog.OnClickCashierChangePriceDialog
        , CashierMainDiscountDialog.OnClickCashierMainDiscountDialog
        , CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog
        , PackageDetailDialog.PackageDetailDialogListener
        , CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog
        , CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick
        , CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog
        , View.OnClickListener
        , SpecInputDialog.OnClickSpecInputDialog
        , CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
        , CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
        , CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
        , GiveReasonDialog.OnClickGiveReasonDialog
        , PutUpListDialog.OnClickPutUpListDialog
        , DataSyncHelper.OnFinishDataSync
        , GiveAuthDialog.OnClickGiveAuthDialog
        , CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog
        , TableCodeInputDialog.OnClickTableCodeInputDialog
        , AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        , MemberChuzhiDialog.OnClickMemberChuzhiDialog
        , MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog
        , MemberIntegialPayDialog.OnClickMemberIntegialPayDialog
        , MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
        , MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
        , View.OnTouchListener
        , CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog
        , RetreatFoodDialog.OnClickRetreatFoodDialog
        , CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog
        , CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog

{
    Button btn_member;                                                          //会员管理

    private CashierFunc cashierFunc;

    private Handler memberhandler;

    ProgressDialog pd;
    // Passed to reLoadList after a saved bill is loaded, to keep the selected cart position.
    private int nowSelectedHaveChoose;                                          //购物车中当前选中的位置

    // Selects the restore branch in setlastData: 2 or 3 reload a saved bill, other values do not.
    int is_first_order;
    String luodan_sale_code;
    // Copied into theCashingMessage.mainYouhui only when is_first_order is 3.
    float have_mainYouhui_price;
    String member_name;
    private int have_mainDiscount;
    String result;

    /**
     *      展示线上会员信息卡
     * @param code                  会员查询条件
     */
    private void getNowMember(String code){
        // The dialog is shown before the worker thread starts, and message 1 is what dismisses it.
        pd = ProgressDialog.show(getActivity(),"提示","正在获取会员信息");
        // The handler is created on the thread that called getNowMember, so handleMessage, and
        // with it setlastData's view updates, runs there rather than on the worker thread.
        memberhandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                    {
                        // The dialog is dismissed only while the fragment is still attached to an
                        // activity.
                        if(getActivity() != null) {
                            if(pd!=null) {
                                pd.dismiss();
                            }
                        }
                        setlastData();
                        break;
                    }
                }
            }
        };

        Thread thread = new Thread(){
            @Override
            public void run() {
                String result = null;
                try {
                    result = PosApi.qryVipByCondition(code);
                    // Every occurrence of the substring "null" becomes "0" before parsing, so a
                    // JSON null such as {"sex":null} reaches getMyMs as {"sex":0}. Text values
                    // that contain "null" are changed the same way.
                    result = result.replace("null","0");
                    Log.e("result",""+result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(result != null){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only the first element of "data" is used. An empty array makes get(0)
                        // throw, which lands in the catch below and shows the failure toast.
                        Membership ms = getMyMs((JSONObject) data.get(0));
                        if(ms != null){
                            member_name = ms.getMem_name();
                        }
                        // getMyMs builds its Membership before reading any field, so ms is set
                        // here even when parsing stopped early. If parsing stopped before setMg,
                        // ms.getMg() is null.
                        MyResManager.getInstance().theCashingMessage.ms = ms;
                        MyResManager.getInstance().theCashingMessage.mg = ms.getMg();
                        // Every path, success or failure, sends message 1, so the progress dialog
                        // is dismissed and setlastData still runs to restore the saved bill.
                        memberhandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        memberhandler.sendEmptyMessage(1);
                        // A Toast needs a Looper on the calling thread, and this worker thread has
                        // none until prepare().
                        Looper.prepare();
                        Toast.makeText(getActivity(), "会员获取失败", Toast.LENGTH_LONG).show();
                        Looper.loop();
                        try {
                            LogHandler.getInstance().saveLogInfo2File("qryVipById执行失败" + e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }else{
                    memberhandler.sendEmptyMessage(1);
                    Looper.prepare();
                    Toast.makeText(getActivity(), "网络异常，会员获取失败", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }
        };

        thread.start();
    }

    private void setlastData(){

        if(MyResManager.getInstance().theCashingMessage.ms != null){
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
        }
        // Mode 2 reloads a saved bill by the "sale_code" argument. Mode 3 also restores the
        // whole-order discount and youhui amount and recalculates through cash(). Any other value
        // only updates the member button.
        if(is_first_order == 2) {
            luodan_sale_code = getArguments().getString("sale_code");
            List<HaveChooseItem> list = new ArrayList<>();
            List<HaveChooseItem> l = cashierFunc.getHaveChooseItemBySaleCode(luodan_sale_code);
            for (int x = 0; x < l.size(); x++) {
                HaveChooseItem item = l.get(x);
                // A package header row (good_id 0) has no goods record, so a Goods is built from
                // the Package. Its goods code is "0", sale price is the package total price,
                // member price is the package sale price, and mem_price2 is the takeout price.
                if (item.isPackage == 1 && item.getgood_id() == 0) {
                    com.obberia.ftrendpos.Entity.Package p = cashierFunc.getAPackage(item.packageCode);
                    Goods mg = new Goods();
                    mg.setGoods_code("0");
                    mg.setIsDiscount(p.getIsDsc());
                    mg.setGoods_name(p.getPackage_name());
                    mg.setSale_price(p.getTotal_price());
                    mg.setMem_price(p.getSale_price());
                    mg.setMem_price2(p.getTakeout_price());
                    item.Goods = mg;
                } else if (item.isPackage == 1 && item.getgood_id() != 0) {
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    goods.setSale_price(0);
                    goods.setMem_price(0);
                    goods.setMem_price2(0);
                    item.Goods = goods;
                } else {
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    //通过查询菜单商品表，用当前菜单的价格覆盖商品价格
                    if(MyResManager.getInstance().dishMenu != null) {
                        // When a dish menu is set and has enabled entries, the first entry with
                        // the same goods code overrides the goods table prices.
                        if (cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size() > 0) {
                            List<MenuGoods> eml = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
                            for (int y = 0; y < eml.size(); y++) {
                                if (eml.get(y).getGoodsCode().equals(goods.getGoods_code())) {
                                    goods.setSale_price(eml.get(y).getSalePrice());
                                    goods.setMem_price(eml.get(y).getVipPrice());
                                    goods.setMem_price2(eml.get(y).getVipPrice2());
                                    break;
                                }
                            }
                        }
                    }
                    // This runs after the menu override, so a manually changed price (changeFlag
                    // 1) always wins over the menu price.
                    if (item.changeFlag == 1) {
                        goods.setSale_price(item.realPrice);
                    }
                    item.Goods = goods;
                }
                // Every reloaded item is marked with goodsStatus 1.
                item.goodsStatus = 1;

                String goodSpec = item.getGood_spec();
                if (goodSpec != null && !goodSpec.equals("")) {
                    // good_spec is a comma-separated list of spec ids, for example "3,0,7" adds
                    // specs 3 and 7 and skips 0. Each token must parse as an int, or parseInt
                    // throws.
                    String[] ls = goodSpec.split(",");
                    for (int s = 0; s < ls.length; s++) {
                        int goodspecId = Integer.parseInt(ls[s]);
                        if (goodspecId != 0) {
                            GoodsSpec g = cashierFunc.getSpecByID(goodspecId);
                            // Looked-up specs whose id is 0 are not added to the item.
                            if (g.getId() != 0) {
                                item.goodsSpecList.add(g);
                            }
                        }
                    }
                }
            }

            // Reloaded items are appended to the shared cart, not swapped in, and the bill keeps
            // the original sale code.
            MyResManager.getInstance().theCashingMessage.haveChooseItems.addAll(l);
            MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
            // Any exception from reLoadList is ignored, so the cart data stays loaded even if the
            // list fails to refresh.
            try {
                reLoadList(nowSelectedHaveChoose);
            } catch (Exception e) {
            }

        }else if(is_first_order == 3){

            luodan_sale_code = getArguments().getString("sale_code");
            List<HaveChooseItem> list = new ArrayList<>();
            List<HaveChooseItem> l = cashierFunc.getHaveChooseItemBySaleCode(luodan_sale_code);
            for(int x = 0; x < l.size(); x ++) {
                HaveChooseItem item = l.get(x);
                Log.e("dicount",""+item.dicount);
                if(item.isPackage == 1 && item.getgood_id() == 0){
                    com.obberia.ftrendpos.Entity.Package p = cashierFunc.getAPackage(item.packageCode);
                    Goods mg = new Goods();
                    mg.setGoods_code("0");
                    mg.setIsDiscount(p.getIsDsc());
                    mg.setGoods_name(p.getPackage_name());
                    mg.setSale_price(p.getTotal_price());
                    mg.setMem_price(p.getSale_price());
                    mg.setMem_price2(p.getTakeout_price());
                    item.Goods = mg;
                }else if(item.isPackage == 1 && item.getgood_id() != 0){
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    goods.setSale_price(0);
                    goods.setMem_price(0);
                    goods.setMem_price2(0);
                    item.Goods = goods;
                }else{
                    Goods goods = cashierFunc.getGoodsByGoodsCode(item.getgood_id());
                    //通过查询菜单商品表，用当前菜单的价格覆盖商品价格
                    if(MyResManager.getInstance().dishMenu != null) {
                        if(cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size() > 0) {
                            List<MenuGoods> eml = cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
                            for (int y = 0; y < eml.size(); y++) {
                                if(eml.get(y).getGoodsCode().equals(goods.getGoods_code())) {
                                    goods.setSale_price(eml.get(y).getSalePrice());
                                    goods.setMem_price(eml.get(y).getVipPrice());
                                    goods.setMem_price2(eml.get(y).getVipPrice2());
                                    break;
                                }
                            }
                        }
                    }
                    if(item.changeFlag == 1){
                        goods.setSale_price(item.realPrice);
                    }
                    item.Goods = goods;
                }
                item.goodsStatus = 1;

                String goodSpec = item.getGood_spec();
                if(goodSpec != null && !goodSpec.equals("")) {
                    String[] ls = goodSpec.split(",");
                    for(int s = 0; s < ls.length; s ++) {
                        int goodspecId = Integer.parseInt(ls[s]);
                        if(goodspecId != 0) {
                            GoodsSpec g = cashierFunc.getSpecByID(goodspecId);
                            if(g.getId() != 0) {
                                item.goodsSpecList.add(g);
                            }
                        }
                    }

                }

            }

            // The saved discount and youhui amount are set before cash() runs, so the recalculated
            // real price includes them.
            MyResManager.getInstance().theCashingMessage.mainDiscount = have_mainDiscount;
            MyResManager.getInstance().theCashingMessage.mainYouhui = have_mainYouhui_price;
            MyResManager.getInstance().theCashingMessage.haveChooseItems.addAll(l);
            MyResManager.getInstance().theCashingMessage.billCode = luodan_sale_code;
            try {
                reLoadList(nowSelectedHaveChoose);
                Log.e("RealPrice()",""+MyResManager.getInstance().theCashingMessage.getRealPrice());
                cash();
                Log.e("RealPrice()111",""+MyResManager.getInstance().theCashingMessage.getRealPrice());
            } catch (Exception e) {
            }
        }

    }

    //手动将服务器数据转化为本地数据  会员信息
    private Membership getMyMs(JSONObject jsonObject){
        // Required keys are id, vipCode, vipName, typeId, status, typeName and typeCode, and a
        // missing one throws JSONException. The catch below then returns the Membership filled
        // only up to that point, and without a MemGrade if the failure came before setMg.
        Membership ms = null;
        try {
            ms = new Membership();
            //服务器ID
            ms.setServer_id(jsonObject.getInt("id"));
            //会员编码
            ms.setMem_code(jsonObject.getString("vipCode"));
            //会员名
            ms.setMem_name(jsonObject.getString("vipName"));
            //性别
            if(jsonObject.has("sex")) {
                // Optional keys are read only when present and not the text "null". getString on a
                // JSON null gives "null", so this check skips null values.
                if(jsonObject.get("sex") != null && !"null".equals(jsonObject.getString("sex")))
                    ms.setSex(jsonObject.getInt("sex"));
            }
            //生日
            if(jsonObject.has("birthday")) {
                ms.setBirthday(jsonObject.getString("birthday"));
            }
            //会员电话
            if(jsonObject.has("phone")) {
                ms.setPhone(jsonObject.getString("phone"));
            }
            //会员等级id
            ms.setMem_grade_id(jsonObject.getInt("typeId"));
            //剩余积分
            if(jsonObject.has("remainingScore")) {
                if(jsonObject.get("remainingScore") != null && !"null".equals(jsonObject.getString("remainingScore"))) {
                    // The value is read as a double and narrowed to float, so very large or very
                    // precise balances lose precision.
                    float remainingScore = (float) jsonObject.getDouble("remainingScore");
                    ms.setRemaining_points(remainingScore);
                }
            }
            //钱包余额
            if(jsonObject.has("vipStore")) {
                if(jsonObject.get("vipStore") != null && !"null".equals(jsonObject.getString("vipStore"))) {
                    float vipStore = (float) jsonObject.getDouble("vipStore");
                    ms.setWallet_balance(vipStore);
                }
            }
            //会员状态
            ms.setMem_status(jsonObject.getInt("status"));
            //创建者
            if(jsonObject.has("createBy")) {
                ms.setCreate_by(jsonObject.getString("createBy"));
            }

            //会员等级
            MemGrade memGrade = new MemGrade();
            // 会员等级ID
            memGrade.setId(jsonObject.getInt("typeId"));
            // 会员等级名称
            memGrade.setMem_grade_name(jsonObject.getString("typeName"));
            //开启会员价
            if(jsonObject.has("memPriceUsed")) {
                if(jsonObject.get("memPriceUsed") != null && !"null".equals(jsonObject.getString("memPriceUsed"))) {
                    // memPriceUsed falls back to 0 when the key is absent or null.
                    memGrade.setMem_price_used((int)jsonObject.getInt("memPriceUsed"));
                }else{
                    memGrade.setMem_price_used(0);
                }
            }else{
                memGrade.setMem_price_used(0);
            }
            // 会员等级Code
            memGrade.setMem_grade_code(jsonObject.getString("typeCode"));
            //折扣率
            if(jsonObject.has("discountRate")) {
                // The rate is read as text and parsed with Float.valueOf, so both 0.9 and "0.9"
                // are accepted. Text that is not a number throws NumberFormatException, which this
                // catch does not handle.
                if(jsonObject.get("discountRate") != null && !"null".equals(jsonObject.getString("discountRate")))
                    memGrade.setDiscount_rate(Float.valueOf(jsonObject.getString("discountRate")));
            }
            //套餐折扣
            if(jsonObject.has("isPackageDisc")) {
                if(jsonObject.get("isPackageDisc") != null && !"null".equals(jsonObject.getString("isPackageDisc")))
                    memGrade.setIs_package_disc(jsonObject.getInt("isPackageDisc"));
            }
            //促销折扣
            if(jsonObject.has("isPromotionDisc")) {
                if(jsonObject.get("isPromotionDisc") != null && !"null".equals(jsonObject.getString("isPromotionDisc")))
                    memGrade.setIs_promotion_disc(jsonObject.getInt("isPromotionDisc"));
            }
            //积分因子
            if(jsonObject.has("pointsFactor")) {
                if(jsonObject.get("pointsFactor") != null && !"null".equals(jsonObject.getString("pointsFactor")))
                    memGrade.setPoints_factor(Float.valueOf(jsonObject.getString("pointsFactor")));
            }
            //优惠策略
            if(jsonObject.has("preferentialPolicy")) {
                if(jsonObject.get("preferentialPolicy") != null && !"null".equals(jsonObject.getString("preferentialPolicy")))
                    memGrade.setPreferential_policy(jsonObject.getInt("preferentialPolicy"));
            }
            //待存积分
            if(jsonObject.has("toSavePoints")) {
                if(jsonObject.get("toSavePoints") != null && !"null".equals(jsonObject.getString("toSavePoints")))
                    memGrade.setTo_save_points(jsonObject.getInt("toSavePoints"));
            }

            ms.setMg(memGrade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ms;
    }

}
