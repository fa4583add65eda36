package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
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
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import java.util.List;

/**
 * Cash register list screen. It is the callback target for every cashier and member dialog it
 * opens, and for data sync completion.
 */
public class CashContentFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog ,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener ,
        SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog ,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog ,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog ,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog{

    private GridView bigKindGridView;
    private CashierFunc cashierFunc;
    PopupWindow menuWindow;
    private GridView smallKindGridView;

    // 数据同步-处理消息提示
    ProgressDialog pd;

    // 数据同步相关广播
    ReceiveBroadCast receiveBroadCast;
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing TYPE reads as 0, so it goes to the final branch along with any value
                // other than 1, 2 or 3.
                if (intent.getIntExtra("TYPE", 0) == 1)
                    mainCash();
                else if (intent.getIntExtra("TYPE", 0) == 2)
                    refreshDishData();
                else if (intent.getIntExtra("TYPE", 0) == 3) {
                    // Toast.makeText needs a Looper on the calling thread. Looper.prepare gives
                    // this thread one, and throws if the thread already has one.
                    Looper.prepare();
                    Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG).show();
                } else {
                    // The final branch clears the pending list, closes the popup menu, resets the
                    // edit index to 0 and unregisters this receiver. Nothing else reaches it until
                    // it is registered again.
                    MyResManager.getInstance().theCashingMessage.sapList.clear();
                    if (menuWindow != null)
                        menuWindow.dismiss();
                    nowEditIndex = 0;
                    if (receiveBroadCast != null)
                        getActivity().unregisterReceiver(receiveBroadCast);
                }
            } catch (Exception e) {
                // Any failure in a branch is only printed; the broadcast is still treated as
                // handled.
                e.printStackTrace();
            }
        }

    }

    int nowEditIndex, isUpdate;

    public class AllDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra must be present, because equals is called on it directly. Keys not
            // listed below are shown to the user unchanged.
            String strData = intent.getStringExtra("data");
            if (strData.equals("Branch"))
                strData = "门店信息";
            else if (strData.equals("Goods"))
                strData = "菜品信息";
            else if (strData.equals("GoodsSpec"))
                strData = "菜品口味";
            else if (strData.equals("GoodsUnit"))
                strData = "菜品单位";
            else if (strData.equals("GoodsSpecR"))
                strData = "菜品口味关系";
            else if (strData.equals("Category"))
                strData = "菜品分类";
            else if (strData.equals("Package") || strData.equals("GroupGoods")
                    || strData.equals("PackageGroup"))
                strData = "套餐信息";
            else if (strData.equals("DietPromotion")
                    || strData.equals("DietPromotionBuyGive")
                    || strData.equals("DietPromotionDiscount")
                    || strData.equals("DietPromotionSatisfyReduce"))
                strData = "促销信息";
            else if (strData.equals("PosConfig"))
                strData = "设备基础信息";
            else if (strData.equals("Res") || strData.equals("PosAuthority"))
                strData = "员工权限";
            else if (strData.equals("Payment"))
                strData = "支付方式";
            else if (strData.equals("Vip"))
                strData = "会员信息";
            else if (strData.equals("VipType"))
                strData = "会员等级";
            else if (strData.equals("UserLog"))
                strData = "员工登录记录";
            else if (strData.equals("GiveBackReason"))
                strData = "赠送退菜原因信息";
            else if (strData.equals("Employee"))
                strData = "员工信息";

            // pd is set only while a sync progress dialog exists. Without it, the progress message
            // is dropped.
            if (pd != null)
                pd.setMessage("数据正在更新,请稍等…当前更新：" + strData);
        }
    }

    public class SaleDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isUpdate is set to 1 even when there is no dialog to dismiss, so the finished state
            // never depends on pd.
            isUpdate = 1;
            if (pd != null)
            pd.dismiss();
        }
    }

    public class GoodKindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both category grids are rebuilt, so the big and small kind lists stay in step after
            // a category change.
            setupGridView(bigKindGridView);
            setupGridView(smallKindGridView);
        }
    }

    // 套餐选择：打开所选套餐的详情对话框
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Holds the last chosen index, and stays 0 until the first click.
         */
        private int which = 0;

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The list is fetched again on every click. which must index the same order the choice
            // list was built from, or the wrong package opens.
            List<com.obberia.ftrendpos.Entity.Package> packageList = cashierFunc.getAllPackage();
            Log.i("packageList", "" + packageList.size());
            PackageDetailDialog dlg = PackageDetailDialog.newInstance(packageList.get(which).getPackage_name(),
                    R.layout.dialog_cashier_packagedetail);
            dlg.setCashierChoosePackage(packageList.get(which));
            dlg.setCallBack(CashContentFragment.this);
            dlg.show(getFragmentManager(), "PackageDetailDialog");
            // which is recorded only after the dialog is shown, so a failed lookup leaves the
            // previous index in place.
            this.which = which;
        }

        public int getWhich() {
            return which;
        }
    }

    // Hook for the host activity to receive events from this fragment.
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
