/*
 * Collects rows downloaded from a server into one insert list and one update list per entity, then
 * writes them to the till's local store through CashierFunc. submitDatabase is the full path: it
 * broadcasts a progress event, then on a background thread clears relation data (when isDeleteRela
 * is 1), runs addData and then updateData, broadcasts completion and a table refresh, and may show
 * a prompt about weighed goods. storeBranchAreasOrTables instead parses area or table rows from
 * JSON, sorts them by whether their id is already stored, and writes on the calling thread. The
 * lists, isDeleteRela and hasweightplu are shared state that these methods read and fill in order.
 */
package com.obberia.ftrendpos.Entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.obberia.ftrendpos.DBControl.BranchAreaDB;
import com.obberia.ftrendpos.DBControl.BranchTableDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.MyResManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储下载的资料
 */
public class DownloadData {
    //需要插入的资料
    private List<User> usersInsert;
    /**
     * Each insert list is walked by addData, which passes every element to the matching
     * CashierFunc add call; an empty list is simply skipped.
     */
    private List<Goods> goodsesInsert;
    private List<GoodsSpec> specsInsert;
    private List<GoodsUnit> unitsInsert;
    private List<GoodsAndSpec> goodsAndSpecsInsert;
    private List<GoodsKind> goodsKindsInsert;
    private List<Package> packagesInsert;
    private List<PackageGroup> packageGroupsInsert;
    private List<PackageGoods> packageGoodsesInsert;

    private List<Promotion> promotionsInsert;
    private List<PromotionBuyAndGive> promotionBuyAndGivesInsert;
    private List<PromotionMuchDiscount> promotionMuchDiscountsInsert;
    private List<PromotionSatisfyReduce> promotionSatisfyReducesInsert;
    private List<PromotionSpecial> promotionSpecialsInsert;
    private List<PromotionTotalReduce> promotionTotalReducesInsert;
    private List<PosConfig> posConfigsInsert;
    private List<PosAuthority> posAuthoritiesInsert;
    private List<Payment> paymentsInsert;
    private List<Branch> branchesInsert;
    private List<Membership> membershipsInsert;
    private List<MemGrade> memGradesInsert;
    private List<UserLog> userLogsInsert;
    private List<GiveBackReason> giveBackReasonsInsert;
    private List<AuthAndUserR> authAndUserRsInsert;
    /**
     * Besides external setters, storeBranchAreasOrTables fills this list and branchTablesInsert
     * with rows whose id is not yet held locally.
     */
    private List<BranchArea> branchAreasInsert;
    private List<BranchTable> branchTablesInsert;
    //需要更新的资料
    private List<User> usersUpdate;
    /**
     * Each update list is walked by updateData, mostly with the matching CashierFunc update call;
     * a few lists use add calls instead, as noted there.
     */
    private List<GoodsSpec> specsUpdate;
    private List<GoodsUnit> unitsUpdate;
    private List<Goods> goodsesUpdate;
    private List<GoodsAndSpec> goodsAndSpecsUpdate;
    private List<GoodsKind> goodsKindsUpdate;
    private List<Package> packagesUpdate;
    private List<PackageGroup> packageGroupsUpdate;
    private List<PackageGoods> packageGoodsesUpdate;

    private List<Promotion> promotionsUpdate;
    private List<PromotionBuyAndGive> promotionBuyAndGivesUpdate;
    private List<PromotionMuchDiscount> promotionMuchDiscountsUpdate;
    private List<PromotionSatisfyReduce> promotionSatisfyReducesUpdate;
    private List<PromotionSpecial> promotionSpecialsUpdate;
    private List<PromotionTotalReduce> promotionTotalReducesUpdate;
    private List<PosConfig> posConfigsUpdate;
    private List<PosAuthority> posAuthoritiesUpdate;
    private List<Payment> paymentsUpdate;
    private List<Branch> branchesUpdate;
    private List<Membership> membershipsUpdate;
    private List<MemGrade> memGradesUpdate;
    private List<UserLog> userLogsUpdate;
    private List<GiveBackReason> giveBackReasonsUpdate;
    private List<AuthAndUserR> authAndUserRsUpdate;
    /**
     * storeBranchAreasOrTables puts a parsed area here when its id already appears in the local
     * BranchArea data.
     */
    private List<BranchArea> branchAreasUpdate;
    private List<BranchTable> branchTablesUpdate;
    //需要删除的关系表
    private List<PackageGroup> packageGroupsDeleted;

    /**
     * Passed to every CashierFunc and DB helper and used to send broadcasts; submitDatabase also
     * casts it to Activity to show its prompt, so a plain Context means no prompt.
     */
    private Context context;

    /**
     * Acts as a switch: with 1, submitDatabase adds the SUBMIT progress extra and
     * deleteRelationshipTableData clears relation data; any other value skips both, and inserts
     * and updates still run.
     */
    private int isDeleteRela = 1;

    /**
     * Becomes true when addData or updateData meets goods with a non-"0" weigh_plu that are
     * neither deleted nor off status; submitDatabase reads it afterwards to decide on the
     * decimal-places prompt.
     */
    private boolean hasweightplu;

    public int getIsDeleteRela() {
        return isDeleteRela;
    }

    /**
     * Must be set before submitDatabase runs, because the flag is read both before the worker
     * thread starts and inside it.
     */
    public void setIsDeleteRela(int isDeleteRela) {
        this.isDeleteRela = isDeleteRela;
    }

    public List<PackageGroup> getPackageGroupsDeleted() {
        return packageGroupsDeleted;
    }

    /**
     * Replaces the list created in the constructor; every group in it is handed to
     * CashierFunc.deletePackageGroup, only when isDeleteRela is 1.
     */
    public void setPackageGroupsDeleted(List<PackageGroup> packageGroupsDeleted) {
        this.packageGroupsDeleted = packageGroupsDeleted;
    }

    /**
     * Starts every list empty rather than null, so addData, updateData and
     * deleteRelationshipTableData can loop over any list the caller never filled.
     */
    public DownloadData(Context context){
        this.context = context;
        usersInsert = new ArrayList<>();
        goodsesInsert = new ArrayList<>();
        specsInsert = new ArrayList<>();
        unitsInsert = new ArrayList<>();
        goodsAndSpecsInsert = new ArrayList<>();
        goodsKindsInsert = new ArrayList<>();
        packagesInsert = new ArrayList<>();
        packageGroupsInsert = new ArrayList<>();
        packageGoodsesInsert = new ArrayList<>();
        promotionsInsert = new ArrayList<>();
        promotionBuyAndGivesInsert = new ArrayList<>();
        promotionMuchDiscountsInsert = new ArrayList<>();
        promotionSatisfyReducesInsert = new ArrayList<>();
        promotionSpecialsInsert = new ArrayList<>();
        promotionTotalReducesInsert = new ArrayList<>();
        posConfigsInsert = new ArrayList<>();
        posAuthoritiesInsert = new ArrayList<>();
        paymentsInsert = new ArrayList<>();
        branchesInsert = new ArrayList<>();
        membershipsInsert = new ArrayList<>();
        memGradesInsert = new ArrayList<>();
        userLogsInsert = new ArrayList<>();
        giveBackReasonsInsert = new ArrayList<>();
        authAndUserRsInsert = new ArrayList<>();
        branchAreasInsert = new ArrayList<>();
        branchTablesInsert = new ArrayList<>();

        usersUpdate = new ArrayList<>();
        specsUpdate = new ArrayList<>();
        unitsUpdate = new ArrayList<>();
        goodsesUpdate = new ArrayList<>();
        goodsAndSpecsUpdate = new ArrayList<>();
        goodsKindsUpdate = new ArrayList<>();
        packagesUpdate = new ArrayList<>();
        packageGroupsUpdate = new ArrayList<>();
        packageGoodsesUpdate = new ArrayList<>();
        promotionsUpdate = new ArrayList<>();
        promotionBuyAndGivesUpdate = new ArrayList<>();
        promotionMuchDiscountsUpdate = new ArrayList<>();
        promotionSatisfyReducesUpdate = new ArrayList<>();
        promotionSpecialsUpdate = new ArrayList<>();
        promotionTotalReducesUpdate = new ArrayList<>();
        posConfigsUpdate = new ArrayList<>();
        posAuthoritiesUpdate = new ArrayList<>();
        paymentsUpdate = new ArrayList<>();
        branchesUpdate = new ArrayList<>();
        membershipsUpdate = new ArrayList<>();
        memGradesUpdate = new ArrayList<>();
        userLogsUpdate = new ArrayList<>();
        giveBackReasonsUpdate = new ArrayList<>();
        authAndUserRsUpdate = new ArrayList<>();
        branchAreasUpdate = new ArrayList<>();
        branchTablesUpdate = new ArrayList<>();

        //需要删除的关系表
        packageGroupsDeleted = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so a caller can add rows to it directly and addData will
     * see them; the other getters behave the same way.
     */
    public List<User> getUsersInsert() {
        return usersInsert;
    }

    /**
     * Swaps the whole list reference; a later null here would make addData fail on size(), since
     * the loops do not check for null. All the other setters work the same way.
     */
    public void setUsersInsert(List<User> usersInsert) {
        this.usersInsert = usersInsert;
    }

    public List<Goods> getGoodsesInsert() {
        return goodsesInsert;
    }

    public void setGoodsesInsert(List<Goods> goodsesInsert) {
        this.goodsesInsert = goodsesInsert;
    }

    public List<GoodsSpec> getSpecsInsert() {
        return specsInsert;
    }

    public void setSpecsInsert(List<GoodsSpec> specsInsert) {
        this.specsInsert = specsInsert;
    }

    public List<GoodsUnit> getUnitsInsert() {
        return unitsInsert;
    }

    public void setUnitsInsert(List<GoodsUnit> unitsInsert) {
        this.unitsInsert = unitsInsert;
    }

    public List<GoodsAndSpec> getGoodsAndSpecsInsert() {
        return goodsAndSpecsInsert;
    }

    public void setGoodsAndSpecsInsert(List<GoodsAndSpec> goodsAndSpecsInsert) {
        this.goodsAndSpecsInsert = goodsAndSpecsInsert;
    }

    public List<GoodsKind> getGoodsKindsInsert() {
        return goodsKindsInsert;
    }

    public void setGoodsKindsInsert(List<GoodsKind> goodsKindsInsert) {
        this.goodsKindsInsert = goodsKindsInsert;
    }

    public List<Package> getPackagesInsert() {
        return packagesInsert;
    }

    public void setPackagesInsert(List<Package> packagesInsert) {
        this.packagesInsert = packagesInsert;
    }

    public List<PackageGroup> getPackageGroupsInsert() {
        return packageGroupsInsert;
    }

    public void setPackageGroupsInsert(List<PackageGroup> packageGroupsInsert) {
        this.packageGroupsInsert = packageGroupsInsert;
    }

    public List<PackageGoods> getPackageGoodsesInsert() {
        return packageGoodsesInsert;
    }

    public void setPackageGoodsesInsert(List<PackageGoods> packageGoodsesInsert) {
        this.packageGoodsesInsert = packageGoodsesInsert;
    }

    public List<Promotion> getPromotionsInsert() {
        return promotionsInsert;
    }

    public void setPromotionsInsert(List<Promotion> promotionsInsert) {
        this.promotionsInsert = promotionsInsert;
    }

    public List<PromotionBuyAndGive> getPromotionBuyAndGivesInsert() {
        return promotionBuyAndGivesInsert;
    }

    public void setPromotionBuyAndGivesInsert(List<PromotionBuyAndGive> promotionBuyAndGivesInsert) {
        this.promotionBuyAndGivesInsert = promotionBuyAndGivesInsert;
    }

    public List<PromotionMuchDiscount> getPromotionMuchDiscountsInsert() {
        return promotionMuchDiscountsInsert;
    }

    public void setPromotionMuchDiscountsInsert(List<PromotionMuchDiscount> promotionMuchDiscountsInsert) {
        this.promotionMuchDiscountsInsert = promotionMuchDiscountsInsert;
    }

    public List<PromotionSatisfyReduce> getPromotionSatisfyReducesInsert() {
        return promotionSatisfyReducesInsert;
    }

    public void setPromotionSatisfyReducesInsert(List<PromotionSatisfyReduce> promotionSatisfyReducesInsert) {
        this.promotionSatisfyReducesInsert = promotionSatisfyReducesInsert;
    }

    public List<PosConfig> getPosConfigsInsert() {
        return posConfigsInsert;
    }

    public void setPosConfigsInsert(List<PosConfig> posConfigsInsert) {
        this.posConfigsInsert = posConfigsInsert;
    }

    public List<PosAuthority> getPosAuthoritiesInsert() {
        return posAuthoritiesInsert;
    }

    public void setPosAuthoritiesInsert(List<PosAuthority> posAuthoritiesInsert) {
        this.posAuthoritiesInsert = posAuthoritiesInsert;
    }

    public List<Payment> getPaymentsInsert() {
        return paymentsInsert;
    }

    public void setPaymentsInsert(List<Payment> paymentsInsert) {
        this.paymentsInsert = paymentsInsert;
    }

    public List<Branch> getBranchesInsert() {
        return branchesInsert;
    }

    public void setBranchesInsert(List<Branch> branchesInsert) {
        this.branchesInsert = branchesInsert;
    }

    public List<Membership> getMembershipsInsert() {
        return membershipsInsert;
    }

    public void setMembershipsInsert(List<Membership> membershipsInsert) {
        this.membershipsInsert = membershipsInsert;
    }

    public List<MemGrade> getMemGradesInsert() {
        return memGradesInsert;
    }

    public void setMemGradesInsert(List<MemGrade> memGradesInsert) {
        this.memGradesInsert = memGradesInsert;
    }

    public List<UserLog> getUserLogsInsert() {
        return userLogsInsert;
    }

    public void setUserLogsInsert(List<UserLog> userLogsInsert) {
        this.userLogsInsert = userLogsInsert;
    }

    public List<GiveBackReason> getGiveBackReasonsInsert() {
        return giveBackReasonsInsert;
    }

    public void setGiveBackReasonsInsert(List<GiveBackReason> giveBackReasonsInsert) {
        this.giveBackReasonsInsert = giveBackReasonsInsert;
    }

    public List<AuthAndUserR> getAuthAndUserRsInsert() {
        return authAndUserRsInsert;
    }

    public void setAuthAndUserRsInsert(List<AuthAndUserR> authAndUserRsInsert) {
        this.authAndUserRsInsert = authAndUserRsInsert;
    }

    public List<User> getUsersUpdate() {
        return usersUpdate;
    }

    public void setUsersUpdate(List<User> usersUpdate) {
        this.usersUpdate = usersUpdate;
    }

    public List<Goods> getGoodsesUpdate() {
        return goodsesUpdate;
    }

    public void setGoodsesUpdate(List<Goods> goodsesUpdate) {
        this.goodsesUpdate = goodsesUpdate;
    }

    public List<GoodsSpec> getSpecsUpdate() {
        return specsUpdate;
    }

    public void setSpecsUpdate(List<GoodsSpec> specsUpdate) {
        this.specsUpdate = specsUpdate;
    }

    public List<GoodsUnit> getUnitsUpdate() {
        return unitsUpdate;
    }

    public void setUnitsUpdate(List<GoodsUnit> unitsUpdate) {
        this.unitsUpdate = unitsUpdate;
    }

    public List<GoodsAndSpec> getGoodsAndSpecsUpdate() {
        return goodsAndSpecsUpdate;
    }

    public void setGoodsAndSpecsUpdate(List<GoodsAndSpec> goodsAndSpecsUpdate) {
        this.goodsAndSpecsUpdate = goodsAndSpecsUpdate;
    }

    public List<GoodsKind> getGoodsKindsUpdate() {
        return goodsKindsUpdate;
    }

    public void setGoodsKindsUpdate(List<GoodsKind> goodsKindsUpdate) {
        this.goodsKindsUpdate = goodsKindsUpdate;
    }

    public List<Package> getPackagesUpdate() {
        return packagesUpdate;
    }

    public void setPackagesUpdate(List<Package> packagesUpdate) {
        this.packagesUpdate = packagesUpdate;
    }

    public List<PackageGroup> getPackageGroupsUpdate() {
        return packageGroupsUpdate;
    }

    public void setPackageGroupsUpdate(List<PackageGroup> packageGroupsUpdate) {
        this.packageGroupsUpdate = packageGroupsUpdate;
    }

    public List<PackageGoods> getPackageGoodsesUpdate() {
        return packageGoodsesUpdate;
    }

    public void setPackageGoodsesUpdate(List<PackageGoods> packageGoodsesUpdate) {
        this.packageGoodsesUpdate = packageGoodsesUpdate;
    }

    public List<Promotion> getPromotionsUpdate() {
        return promotionsUpdate;
    }

    public void setPromotionsUpdate(List<Promotion> promotionsUpdate) {
        this.promotionsUpdate = promotionsUpdate;
    }

    public List<PromotionBuyAndGive> getPromotionBuyAndGivesUpdate() {
        return promotionBuyAndGivesUpdate;
    }

    public void setPromotionBuyAndGivesUpdate(List<PromotionBuyAndGive> promotionBuyAndGivesUpdate) {
        this.promotionBuyAndGivesUpdate = promotionBuyAndGivesUpdate;
    }

    public List<PromotionMuchDiscount> getPromotionMuchDiscountsUpdate() {
        return promotionMuchDiscountsUpdate;
    }

    public void setPromotionMuchDiscountsUpdate(List<PromotionMuchDiscount> promotionMuchDiscountsUpdate) {
        this.promotionMuchDiscountsUpdate = promotionMuchDiscountsUpdate;
    }

    public List<PromotionSatisfyReduce> getPromotionSatisfyReducesUpdate() {
        return promotionSatisfyReducesUpdate;
    }

    public void setPromotionSatisfyReducesUpdate(List<PromotionSatisfyReduce> promotionSatisfyReducesUpdate) {
        this.promotionSatisfyReducesUpdate = promotionSatisfyReducesUpdate;
    }

    public List<PosConfig> getPosConfigsUpdate() {
        return posConfigsUpdate;
    }

    public void setPosConfigsUpdate(List<PosConfig> posConfigsUpdate) {
        this.posConfigsUpdate = posConfigsUpdate;
    }

    public List<PosAuthority> getPosAuthoritiesUpdate() {
        return posAuthoritiesUpdate;
    }

    public void setPosAuthoritiesUpdate(List<PosAuthority> posAuthoritiesUpdate) {
        this.posAuthoritiesUpdate = posAuthoritiesUpdate;
    }

    public List<Payment> getPaymentsUpdate() {
        return paymentsUpdate;
    }

    public void setPaymentsUpdate(List<Payment> paymentsUpdate) {
        this.paymentsUpdate = paymentsUpdate;
    }

    public List<Branch> getBranchesUpdate() {
        return branchesUpdate;
    }

    public void setBranchesUpdate(List<Branch> branchesUpdate) {
        this.branchesUpdate = branchesUpdate;
    }

    public List<Membership> getMembershipsUpdate() {
        return membershipsUpdate;
    }

    public void setMembershipsUpdate(List<Membership> membershipsUpdate) {
        this.membershipsUpdate = membershipsUpdate;
    }

    public List<MemGrade> getMemGradesUpdate() {
        return memGradesUpdate;
    }

    public void setMemGradesUpdate(List<MemGrade> memGradesUpdate) {
        this.memGradesUpdate = memGradesUpdate;
    }

    public List<UserLog> getUserLogsUpdate() {
        return userLogsUpdate;
    }

    public void setUserLogsUpdate(List<UserLog> userLogsUpdate) {
        this.userLogsUpdate = userLogsUpdate;
    }

    public List<GiveBackReason> getGiveBackReasonsUpdate() {
        return giveBackReasonsUpdate;
    }

    public void setGiveBackReasonsUpdate(List<GiveBackReason> giveBackReasonsUpdate) {
        this.giveBackReasonsUpdate = giveBackReasonsUpdate;
    }

    public List<AuthAndUserR> getAuthAndUserRsUpdate() {
        return authAndUserRsUpdate;
    }

    public void setAuthAndUserRsUpdate(List<AuthAndUserR> authAndUserRsUpdate) {
        this.authAndUserRsUpdate = authAndUserRsUpdate;
    }

    public List<BranchTable> getBranchTablesInsert() {
        return branchTablesInsert;
    }

    public void setBranchTablesInsert(List<BranchTable> branchTablesInsert) {
        this.branchTablesInsert = branchTablesInsert;
    }

    public List<BranchArea> getBranchAreasInsert() {
        return branchAreasInsert;
    }

    public void setBranchAreasInsert(List<BranchArea> branchAreasInsert) {
        this.branchAreasInsert = branchAreasInsert;
    }

    public List<BranchTable> getBranchTablesUpdate() {
        return branchTablesUpdate;
    }

    public void setBranchTablesUpdate(List<BranchTable> branchTablesUpdate) {
        this.branchTablesUpdate = branchTablesUpdate;
    }

    public List<BranchArea> getBranchAreasUpdate() {
        return branchAreasUpdate;
    }

    public void setBranchAreasUpdate(List<BranchArea> branchAreasUpdate) {
        this.branchAreasUpdate = branchAreasUpdate;
    }

    public List<PromotionSpecial> getPromotionSpecialsInsert() {
        return promotionSpecialsInsert;
    }

    public void setPromotionSpecialsInsert(List<PromotionSpecial> promotionSpecialsInsert) {
        this.promotionSpecialsInsert = promotionSpecialsInsert;
    }

    public List<PromotionTotalReduce> getPromotionTotalReducesInsert() {
        return promotionTotalReducesInsert;
    }

    public void setPromotionTotalReducesInsert(List<PromotionTotalReduce> promotionTotalReducesInsert) {
        this.promotionTotalReducesInsert = promotionTotalReducesInsert;
    }

    public List<PromotionSpecial> getPromotionSpecialsUpdate() {
        return promotionSpecialsUpdate;
    }

    public void setPromotionSpecialsUpdate(List<PromotionSpecial> promotionSpecialsUpdate) {
        this.promotionSpecialsUpdate = promotionSpecialsUpdate;
    }

    public List<PromotionTotalReduce> getPromotionTotalReducesUpdate() {
        return promotionTotalReducesUpdate;
    }

    public void setPromotionTotalReducesUpdate(List<PromotionTotalReduce> promotionTotalReducesUpdate) {
        this.promotionTotalReducesUpdate = promotionTotalReducesUpdate;
    }

    public void submitDatabase(){
        // The same action string is sent twice: once here, before any writing, and again as FIN
        // when the worker thread is done.
        Intent intent1 = new Intent("LocalServiceOper.SaleDate.RECEIVER");
        // Only a full sync with relation deletion carries the SUBMIT extra; otherwise the first
        // broadcast has no progress extra at all.
        if(isDeleteRela==1) {
            intent1.putExtra("progress", "SUBMIT");
        }
        // Sent on the caller's thread before the worker starts, so receivers see the start event
        // before any row is written.
        context.sendBroadcast(intent1);

        // All database writes run on this new thread, and submitDatabase returns at once; callers
        // must not clear or swap the lists until FIN is broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先删除关系表,再插入和更新资料
                deleteRelationshipTableData();
                // addData must come before updateData, because addData resets hasweightplu to
                // false and updateData can only set it true; with the order reversed, weighed
                // goods found among the updates would be lost.
                addData();
                updateData();
                // Broadcast only after deletion, inserts and updates have all returned, so FIN
                // marks the point where the local data is complete.
                Intent intentFin = new Intent("LocalServiceOper.SaleDate.RECEIVER");
                intentFin.putExtra("progress", "FIN");
                context.sendBroadcast(intentFin);
                // A second broadcast on a separate action, with is_bill set to -1, is sent right
                // after FIN.
                Intent bs = new Intent("BranchTable.SaleDate.Start.RECEIVER");
                bs.putExtra("is_bill", -1);
                context.sendBroadcast(bs);
                CashierFunc cashierFunc = new CashierFunc(context);
                // The "amountCount" setting is read after updateData, so a value that was just
                // downloaded is already in effect here.
                PosConfig posConfig = cashierFunc.selectConfigData("amountCount");
                // The prompt appears only when weighed goods were seen and amountCount is not "2";
                // for example, with amountCount "2" nothing is shown even if weighed goods exist.
                if(hasweightplu&&!posConfig.getConfig().equals("2")){
                    // Wraps the Activity cast as well, so a Context that is not an Activity ends
                    // in a printed stack trace and no prompt, not a crash of the worker thread.
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final UIAlertView builder = UIAlertView.newInstance();
                                // appMode 1 picks the wording that refers to goods (商品); any other
                                // mode refers to dishes (菜品); the advice itself is the same.
                                if(MyResManager.getInstance().appMode==1) {
                                    builder.setContent("提示", "检查到条码称商品，将商品数量小数位数改为三位可以减小误差", "确定", "取消");

                                }else{
                                    builder.setContent("提示", "检查到条码称商品，将菜品数量小数位数改为三位可以减小误差", "确定", "取消");

                                }
                                // Non-cancelable, so tapping outside or pressing back does not
                                // close it; only the two buttons do.
                                builder.setCancelable(false);
                                // The first listener handles confirm and the second handles
                                // cancel; both only close the dialog, and neither changes the
                                // amountCount setting.
                                builder.setListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            //点击确定后,关闭提示
                                            builder.onStop();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            //点击取消后,关闭提示
                                            builder.onStop();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Shown through the Activity's platform FragmentManager with an
                                // empty tag.
                                builder.show(((Activity) context).getFragmentManager(), "");
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Stores the downloaded rows of BranchArea or BranchTable (the server's field names) on the calling thread: a row
     * whose id the till does not hold yet goes to the insert list, any other to the update list, and addData and
     * updateData write them. A row with a missing field throws before anything is written.
     */
    public void storeBranchAreasOrTables(String tableName, JSONArray rows) throws JSONException {
        // Ids already stored locally; each parsed row is checked against this list to decide
        // between insert and update.
        List<Integer> held = new ArrayList<>();
        // The name must match "BranchArea" exactly; any other value, including a misspelling, is
        // handled as BranchTable data.
        if (tableName.equals("BranchArea")) {
            BranchAreaDB db = new BranchAreaDB(context);
            db.open();
            // selectAllData's result is cast unchecked to the area list; an empty store leaves
            // held empty, so every row goes to the insert list.
            for (BranchArea area : (List<BranchArea>) db.selectAllData()) held.add(area.getId());
        } else {
            BranchTableDB db = new BranchTableDB(context);
            db.open();
            for (BranchTable table : (List<BranchTable>) db.selectAllData()) held.add(table.getId());
        }
        // Rows are taken in array order; if the array holds the same id twice and it is not held
        // locally, both copies land in the insert list.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject s = rows.getJSONObject(i);
            if (tableName.equals("BranchArea")) {
                BranchArea area = new BranchArea();
                // JSON field names are camelCase while the setters use underscores; each get call
                // throws JSONException if the field is absent or of the wrong type.
                area.setId(s.getInt("id"));
                area.setTenant_id(s.getInt("tenantId"));
                area.setBranch_id(s.getInt("branchId"));
                area.setCode(s.getString("code"));
                area.setName(s.getString("name"));
                area.setMemo(s.getString("memo"));
                area.setCreate_by(s.getString("createBy"));
                area.setCreate_at(s.getString("createAt"));
                area.setLast_update_by(s.getString("lastUpdateBy"));
                area.setLast_update_at(s.getString("lastUpdateAt"));
                // The boolean deleted flag becomes the integer form used locally: true maps to 1
                // and false to 0.
                area.setIs_deleted(s.getBoolean("isDeleted") ? 1 : 0);
                (held.contains(area.getId()) ? branchAreasUpdate : branchAreasInsert).add(area);
            } else {
                BranchTable table = new BranchTable();
                // Table rows carry extra fields compared with areas: the area id, num, type and
                // status, all read as integers.
                table.setId(s.getInt("id"));
                table.setTenant_id(s.getInt("tenantId"));
                table.setBranch_id(s.getInt("branchId"));
                table.setBranch_area_id(s.getInt("branchAreaId"));
                table.setCode(s.getString("code"));
                table.setName(s.getString("name"));
                table.setNum(s.getInt("num"));
                table.setType(s.getInt("type"));
                table.setStatus(s.getInt("status"));
                table.setMemo(s.getString("memo"));
                table.setCreate_by(s.getString("createBy"));
                table.setCreate_at(s.getString("createAt"));
                table.setLast_update_by(s.getString("lastUpdateBy"));
                table.setLast_update_at(s.getString("lastUpdateAt"));
                // Same boolean-to-integer mapping as for areas, e.g. isDeleted false gives 0.
                table.setIs_deleted(s.getBoolean("isDeleted") ? 1 : 0);
                (held.contains(table.getId()) ? branchTablesUpdate : branchTablesInsert).add(table);
            }
        }
        // addData and updateData write every list, not only the area and table lists, so rows
        // already queued elsewhere are written too; the lists are not cleared afterwards.
        addData();
        // Runs after addData, so areas or tables that are new are inserted before existing ones
        // are updated; this method also resets and may set hasweightplu through those calls.
        updateData();
    }

    //删除关系表资料
    void deleteRelationshipTableData(){
        // Builds its own CashierFunc helper, as addData and updateData each do, all with the
        // shared context.
        CashierFunc cashierFunc = new CashierFunc(context);
        // Guarded by the same flag submitDatabase uses for the SUBMIT extra, so when isDeleteRela
        // is not 1 no relation data is removed before inserting.
        if(isDeleteRela==1){
            cashierFunc.deleteGoodsSpecRData();
            cashierFunc.deleteEmployeePosRData();
            // Emits a fixed debug log entry every time the relation deletion runs.
            Log.i("resres","res");
            // Each listed package group is removed one by one; an empty list removes nothing
            // beyond the two bulk deletions above.
            for(int i=0;i<packageGroupsDeleted.size();i++){
                cashierFunc.deletePackageGroup(packageGroupsDeleted.get(i));
            }
        }
    }

    //更新商户名
    void updateBranchName(Branch branch){
        // Only addData calls this, once per inserted branch, so branches arriving in the update
        // list leave the stored name unchanged.
        LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(context);
        // The last inserted branch wins: with two branches inserted, the name of the second one is
        // the one left stored.
        localPrinterSettingDB.updateNameData(branch.getBranch_name());
    }

    //插入资料
    void addData(){
        // Order of writes follows the list order below: users, goods and their related data,
        // packages, promotions, settings, branches, and finally areas, tables and the remaining
        // promotion types.
        CashierFunc cashierFunc = new CashierFunc(context);
        for(int i=0;i<usersInsert.size();i++){
            cashierFunc.addUser(usersInsert.get(i));
        }
        // Reset here on each call so the flag reflects only the current batch; updateData does not
        // reset it and only adds to it.
        hasweightplu = false;
        for(int i=0;i<goodsesInsert.size();i++){
            // A goods row with weigh_plu "12", is_deleted 0 and goods_status 0 sets the flag;
            // weigh_plu "0", or is_deleted 1, leaves it unchanged.
            if(!goodsesInsert.get(i).getWeigh_plu().equals("0")&&goodsesInsert.get(i).getIs_deleted()==0&&goodsesInsert.get(i).getGoods_status()==0){
                hasweightplu = true;
            }
            // The goods row is written whether or not it set the flag.
            cashierFunc.addGoods(goodsesInsert.get(i));
        }
        for(int i=0;i<specsInsert.size();i++){
            cashierFunc.addSpec(specsInsert.get(i));
        }
        for(int i=0;i<unitsInsert.size();i++){
            cashierFunc.addUnit(unitsInsert.get(i));
        }
        for(int i=0;i<goodsAndSpecsInsert.size();i++){
            cashierFunc.addGoodsAndSpec(goodsAndSpecsInsert.get(i));
        }
        for(int i=0;i<goodsKindsInsert.size();i++){
            cashierFunc.addGoodsKind(goodsKindsInsert.get(i));
        }
        for(int i=0;i<packagesInsert.size();i++){
            cashierFunc.addPackage(packagesInsert.get(i));
        }
        for(int i=0;i<packageGroupsInsert.size();i++){
            cashierFunc.addPackageGroup(packageGroupsInsert.get(i));
        }
        for(int i=0;i<packageGoodsesInsert.size();i++){
            cashierFunc.addPackageGoods(packageGoodsesInsert.get(i));
        }

        for(int i=0;i<promotionsInsert.size();i++){
            cashierFunc.addPromotion(promotionsInsert.get(i));
        }
        for(int i=0;i<promotionBuyAndGivesInsert.size();i++){
            cashierFunc.addPromotionBuyAndGive(promotionBuyAndGivesInsert.get(i));
        }
        for(int i=0;i<promotionMuchDiscountsInsert.size();i++){
            cashierFunc.addPromotionMuchDiscount(promotionMuchDiscountsInsert.get(i));
        }
        for(int i=0;i<promotionSatisfyReducesInsert.size();i++){
            cashierFunc.addPromotionSR(promotionSatisfyReducesInsert.get(i));
        }

        for(int i=0;i<posConfigsInsert.size();i++){
            cashierFunc.insertAPosConfig(posConfigsInsert.get(i));
        }
        for(int i=0;i<posAuthoritiesInsert.size();i++){
            cashierFunc.addPosAuth(posAuthoritiesInsert.get(i));
        }
        for(int i=0;i<paymentsInsert.size();i++){
            cashierFunc.addPayment(paymentsInsert.get(i));
        }
        for(int i=0;i<branchesInsert.size();i++){
            // The branch row is stored first and then its name is pushed into the local printer
            // settings.
            cashierFunc.addBranch(branchesInsert.get(i));
            //更新商户名
            updateBranchName(branchesInsert.get(i));
        }
        for(int i=0;i<membershipsInsert.size();i++){

        }
        for(int i=0;i<memGradesInsert.size();i++){
            cashierFunc.addMemGrade(memGradesInsert.get(i));
        }
        for(int i=0;i<userLogsInsert.size();i++){

        }
        for(int i=0;i<giveBackReasonsInsert.size();i++){
            cashierFunc.addGiveBackReason(giveBackReasonsInsert.get(i));
        }
        for(int i=0;i<authAndUserRsInsert.size();i++){
            cashierFunc.addUserAndAuth(authAndUserRsInsert.get(i));
        }

        //插入餐饮表
        for(int i = 0;i<branchAreasInsert.size();i++){
            // Areas are inserted before tables within this method, so a table's area is already
            // stored when the table row is written.
            cashierFunc.addBranchArea(branchAreasInsert.get(i));
        }
        for(int i = 0;i<branchTablesInsert.size();i++){
            cashierFunc.addBranchTable(branchTablesInsert.get(i));
        }

        // These two promotion types are written last, after the dining data, unlike the other
        // promotion types written earlier.
        for(int i=0;i<promotionSpecialsInsert.size();i++){
            cashierFunc.addPromotionSpecial(promotionSpecialsInsert.get(i));
        }
        for(int i=0;i<promotionTotalReducesInsert.size();i++){
            cashierFunc.addPromotionTotalReduce(promotionTotalReducesInsert.get(i));
        }
    }

    //更新资料
    void updateData(){
        // Same pattern as addData, but most lists use the update calls of CashierFunc.
        CashierFunc cashierFunc = new CashierFunc(context);
        for(int i=0;i<usersUpdate.size();i++){
            cashierFunc.updateUser(usersUpdate.get(i));
        }
        for(int i=0;i<goodsesUpdate.size();i++){
            // Uses the same test as addData; since the flag is never reset here, one matching
            // updated goods row keeps it true for submitDatabase.
            if(!goodsesUpdate.get(i).getWeigh_plu().equals("0")&&goodsesUpdate.get(i).getIs_deleted()==0&&goodsesUpdate.get(i).getGoods_status()==0){
                hasweightplu = true;
            }
            cashierFunc.updateGoods(goodsesUpdate.get(i));
        }
        for(int i=0;i<specsUpdate.size();i++){
            cashierFunc.updateSpec(specsUpdate.get(i));
        }
        for(int i=0;i<unitsUpdate.size();i++){
            cashierFunc.updateUnit(unitsUpdate.get(i));
        }
        for(int i=0;i<goodsAndSpecsUpdate.size();i++){
            // Goods-spec rows in the update list go through addGoodsAndSpec, the same call as the
            // insert list, so they are added rather than updated.
            cashierFunc.addGoodsAndSpec(goodsAndSpecsUpdate.get(i));
        }

        for(int i=0;i<goodsKindsUpdate.size();i++){
            cashierFunc.updateGoodsKind(goodsKindsUpdate.get(i));
        }
        for(int i=0;i<packagesUpdate.size();i++){
            cashierFunc.updatePackage(packagesUpdate.get(i));
        }
        for(int i=0;i<packageGroupsUpdate.size();i++){
            cashierFunc.updatePackageGroup(packageGroupsUpdate.get(i));
        }
        for(int i=0;i<packageGoodsesUpdate.size();i++){
            cashierFunc.updatePackageGoods(packageGoodsesUpdate.get(i));
        }

        for(int i=0;i<promotionsUpdate.size();i++){
            cashierFunc.updatePromotion(promotionsUpdate.get(i));
        }
        for(int i=0;i<promotionBuyAndGivesUpdate.size();i++){
            cashierFunc.updatePromotionBuyAndGive(promotionBuyAndGivesUpdate.get(i));
        }
        for(int i=0;i<promotionMuchDiscountsUpdate.size();i++){
            cashierFunc.updatePromotionMuchDiscount(promotionMuchDiscountsUpdate.get(i));
        }
        for(int i=0;i<promotionSatisfyReducesUpdate.size();i++){
            cashierFunc.updatePromotionSR(promotionSatisfyReducesUpdate.get(i));
        }

        for(int i=0;i<posConfigsUpdate.size();i++){
            cashierFunc.updatePosConfig(posConfigsUpdate.get(i));
        }
        for(int i=0;i<posAuthoritiesUpdate.size();i++){
            cashierFunc.updatePosAuth(posAuthoritiesUpdate.get(i));
        }
        for(int i=0;i<paymentsUpdate.size();i++){
            cashierFunc.updatePayment(paymentsUpdate.get(i));
        }
        // Unlike addData, updated branches do not refresh the name in the local printer settings.
        for(int i=0;i<branchesUpdate.size();i++){
            cashierFunc.updateBranch(branchesUpdate.get(i));
        }
        for(int i=0;i<membershipsUpdate.size();i++){

        }
        for(int i=0;i<memGradesUpdate.size();i++){
            cashierFunc.updateMemGrade(memGradesUpdate.get(i));
        }
        for(int i=0;i<giveBackReasonsUpdate.size();i++){
            cashierFunc.updateGiveBackReason(giveBackReasonsUpdate.get(i));
        }
        for(int i=0;i<authAndUserRsUpdate.size();i++){
            // Like the goods-spec rows, these user-authority rows are written with the add call
            // even when they came in as updates.
            cashierFunc.addUserAndAuth(authAndUserRsUpdate.get(i));
        }
        //更新餐饮表
        for(int i = 0;i<branchAreasUpdate.size();i++){
            // Areas are updated before tables, matching the insert order in addData.
            cashierFunc.updateBranchArea(branchAreasUpdate.get(i));
        }
        for(int i = 0;i<branchTablesUpdate.size();i++){
            cashierFunc.updateBranchTable(branchTablesUpdate.get(i));
        }

        // Written last here as well, mirroring where addData inserts these two promotion types.
        for(int i=0;i<promotionSpecialsUpdate.size();i++){
            cashierFunc.updatePromotionSpecial(promotionSpecialsUpdate.get(i));
        }
        for(int i=0;i<promotionTotalReducesUpdate.size();i++){
            cashierFunc.updatePromotionTotalReduce(promotionTotalReducesUpdate.get(i));
        }
    }


}
