package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.HaveChooseListAdapt;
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
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List of the items chosen for the current sale, kept in MyResManager, and the receiver of the
 * results from the cashier, member and package dialogs.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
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
		GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog,
		DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
		CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
		MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
		View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
		RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {

	private CashierFunc cashierFunc;
	CashierMainDiscountDialog cashierMainDiscountDialog;
	private int mainDiscount;

	PopupWindow singleWindow;

	private ArrayList<HashMap<String, String>> haveChooseListSer;
	private HaveChooseListAdapt simpleAdapter;
	// Index into haveChooseItems; every use checks it against the list size first.
	private int nowSelectedHaveChoose;
	int is_first_order = 0;

	void reLoadList(int x) throws Exception {
		Log.e("simpleAdapter1111",
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() + ":fdfd");
		// 满减满赠
		fullAndSub();
		Log.e("simpleAdapter2222",
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() + ":fdfd");
		// Rows are rebuilt from haveChooseItems on every call, and a new adapter replaces the old
		// one below.
		haveChooseListSer.clear();
		for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); i++) {
			Log.i("simpleAdapter1111", "simpleAdapter222");
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("itemname",
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getGoods_name());
			// A unit that cannot be found leaves the unit column empty.
			if (cashierFunc
					.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getGoods_unit_id()) != null)
				item.put("itemunit",
						cashierFunc
								.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
										.get(i).Goods.getGoods_unit_id()).getGoods_unit_name());
			else{
				item.put("itemunit", "");
			}
			item.put("is_package", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).isPackage+"");
			try {
				item.put("packagecode", MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).packageCode+"");
				// Package header row: real goods id, goods code "0", a set packageCode and
				// isPackage 1; its unit comes from the matching package instead.
				if(MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).Goods!=null&&
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).Goods.getId()!=-1 && MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).Goods.getGoods_code().equals("0")&&!MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).packageCode.equals("0")&&MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).isPackage==1){
					List<com.obberia.ftrendpos.Entity.Package> packageList=new CashierFunc(getActivity()).getAllPackage();
					for (int h = 0; h < packageList.size(); h++) {
						if (packageList.get(h).getPackage_code().equals(MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).packageCode)) {
							item.put("itemunit", new CashierFunc(getActivity()).getGoodsUnitByCode(packageList.get(h).getGoods_unit_id()+"")+"");
						}
					}
				}
			} catch (Exception e) {
				CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("rll:99");
				e.printStackTrace();
			}
			// Weighed items keep their line total in realPrice, so it is shown as the total and
			// the goods' sale price as the unit price.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).getIsWeight_pul() == 1) {
				item.put("itemAllprice",
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).realPrice + "");
				item.put("itemprice",
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).Goods.getSale_price() + "");
			} else {
				item.put("itemprice",
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).realPrice + "");
				// Total is unit price times amount minus the full-reduction share, e.g. realPrice
				// 12.5, amount 2, fullAndGivePrice 5 gives "20.0".
				item.put("itemAllprice",
						(MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).realPrice * MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).getAmount() - MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).fullAndGivePrice) + "");
			}
			item.put("itemcode",
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getGoods_code());
			item.put("itemcount",
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).amount + "");
			String itemSpecstr = "";
			float itemSpecprice = 0;
			// Spec surcharge is counted per unit of amount, e.g. amount 2 with specs priced 1.5
			// and 0.5 gives 4.0; descriptions are joined by commas with none after the last.
			for (int p = 0; p < MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).goodsSpecList.size(); p++) {
				float price = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).goodsSpecList.get(p).getSpec_price();
				itemSpecprice += MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).amount
						* price;
				if (p == MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).goodsSpecList.size() - 1) {
					itemSpecstr += MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).goodsSpecList.get(p)
							.getGoods_spec_description();
				} else {
					itemSpecstr += MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).goodsSpecList.get(p)
							.getGoods_spec_description()
							+ ",";
				}
			}
			item.put("itemSpecprice", itemSpecprice + "");

			item.put("itemSpec", itemSpecstr);
			item.put("itemSpec2", "");

			boolean flapromotionDiscount = false;
			boolean fladiscount = false;
			boolean flagive = false;
			// Only one branch can run, so at most one of give, promotion discount or manual
			// discount is set. Discount 100 with no promotion price shows no flag, whether or not
			// the price was changed.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).dicount == 100
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).Goods.getCountedPrice() == 0) {

				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).changedPrice == MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).Goods.getSale_price()) {// 没改价 不显示标记
				} else {
					// 改价的情况

				}

			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).dicount == 0) {
				flagive = true;// 赠送
			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).Goods.getCountedPrice() != 0) {// 促销折扣
				flapromotionDiscount = true;
			} else {
				// 人工打折
				fladiscount = true;
			}
			// The full-reduction mark is added to whatever flag is set, or shown alone when there
			// is none.
			boolean flaguize = false;
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).fullAndGivePrice != 0) {
				flaguize = true;
			}
			item.put("itemFlaAndFab", "");

			if (fladiscount && !flagive) {
				if (!flaguize) {
					item.put("itemFlaAndFab", "折");
				} else {
					item.put("itemFlaAndFab", "折|满减");
				}
			} else if (flagive && !fladiscount) {
				// 赠送
				if (!flaguize) {
					item.put("itemFlaAndFab", "赠");
				} else {
					item.put("itemFlaAndFab", "赠|满减");
				}
			} else if (flagive && fladiscount) {
				// 折 | 赠
				if (!flaguize) {
					item.put("itemFlaAndFab", "折|赠");
				} else {
					item.put("itemFlaAndFab", "折|赠|满减");
				}
			} else if (flapromotionDiscount) {
				if (!flaguize) {
					item.put("itemFlaAndFab", "折");
				} else {
					item.put("itemFlaAndFab", "折|满减");
				}
			} else if (flaguize) {
				item.put("itemFlaAndFab", "满减");

			}
			// Only the row at index x is marked selected; an x outside the list marks none.
			if (x == i) {
				item.put("selected", "1");
			}
			// Order status is shown only when checkWay is 1; a sent item whose giveReason is "1"
			// shows as paid.
			if (MyResManager.getInstance().checkWay == 1) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).goodsStatus == 1){
					if(MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).giveReason != null
							&& MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).giveReason.equals("1")){
						item.put("itemStatus", "已支付");
					}else{
						item.put("itemStatus", "已落单");
					}
				}
				else
					item.put("itemStatus", "未落单");
			}
			haveChooseListSer.add(item);

		}

		simpleAdapter = new HaveChooseListAdapt(getActivity(),
				haveChooseListSer);
		setListAdapter(simpleAdapter);
		// With is_first_order 2 or 3 the list is not scrolled to the selected row.
		if (is_first_order == 2 || is_first_order == 3) {

		} else {
			getListView().setSelection(x);
		}
	}

	/**
	 * 删除所选套餐的附属商品
	 * **/
	void packageRemove() {
		// Does nothing when the selected index is past the end of the list.
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);
			List<HaveChooseItem> thePackageItems = new ArrayList<HaveChooseItem>();
			if (haveChooseItem.packageCode != null) {
				// 套餐主品
				int flag = 0;
				// Scans forward from the selected row for goods with a nonzero id whose
				// packageCode matches the selected one; a packageCode of "0" is never matched.
				for (int i = nowSelectedHaveChoose; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size(); i++) {
					if((MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).isPackage==1 && MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).getGoods().getId() == 0)){
						if(flag==1){
							continue;
						}else{
							flag++;
						}
					}
					if (MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).getGoods().getId() != 0) {
						if (!MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).packageCode.equals("0")) {
							if (MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(i).packageCode
									.equals(haveChooseItem.packageCode)) {
								thePackageItems
										.add(MyResManager.getInstance().theCashingMessage.haveChooseItems
												.get(i));
							}
						}
					}

				}
				// 套餐附屬品
				for (int k = 0; k < thePackageItems.size(); k++) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.remove(thePackageItems.get(k));
					// Also drops rows with goods id -1 whose goods code equals the removed item's
					// id as text; m-- re-checks the index that the removal shifted into.
					for (int m = 0; m < MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size(); m++) {
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(m).getGoods().getId() == -1
								&& (thePackageItems.get(k).getGoods().getId() + "")
										.equals(MyResManager.getInstance().theCashingMessage.haveChooseItems
												.get(m).getGoods()
												.getGoods_code())) {
							MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(m);
							m--;
						}
					}
				}
			}
		}
	}


	void goodsCountSub() {
		// Any open popup is closed first, even when the index check below fails.
		if (singleWindow != null)
			singleWindow.dismiss();
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			// Captured before packageRemove, which can delete earlier rows and shift indices; the
			// item is then removed by identity rather than by the stale index.
			HaveChooseItem haveChooseItem = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);
			// 判断是否是套餐主品
			packageRemove();
			MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(haveChooseItem);
			// 买赠删除
			if (haveChooseItem.muchBuyPosition > -1) {
				// Errors from removing the linked buy-and-give row are printed and otherwise
				// ignored.
				try {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.remove(haveChooseItem.muchBuyPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// 买赠取消
			buyAndGive(com.obberia.ftrendpos.Entity.Goods.getId());
			try {
				// After a removal the first row becomes the selected one.
				reLoadList(0);
			} catch (Exception e) {
				CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("rll:02");
				e.printStackTrace();
			}
			if (MyResManager.getInstance().theCashingMessage.outSaleFlag == 1) {
				// A null dodList returns here, so setNowRealPrice below is not run in that case.
				if (MyResManager.getInstance().theCashingMessage.dodList == null) {
					return;
				}
				if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.dodList
						.size()) {
					// dodList is removed at the same index as the selected item, so the two lists
					// are assumed to stay aligned.
					MyResManager.getInstance().theCashingMessage.dodList
							.remove(nowSelectedHaveChoose);
					Log.i("suborder", MyResManager.getInstance().theCashingMessage.dodList.size()
							+ "");
				}
			}
			try {
                setNowRealPrice();
            } catch (Exception e) {
				CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("code:03");
                e.printStackTrace();
            }
		}
	}

	void mainDiscount() {		
		// Order discount and order-level youhui cannot be combined; the youhui must be cancelled
		// first.
		if(MyResManager.getInstance().theCashingMessage.mainYouhui>0){
			Toast.makeText(getActivity(), "您已录入整单优惠,请取消后再进行整单折扣", 1).show();
		}else {
			// The callback is set before showing so the dialog's result comes back to this
			// fragment.
			cashierMainDiscountDialog.setCallback(this);
			cashierMainDiscountDialog.show(getFragmentManager(),
					"CashierMainDiscountDialog");
			cashierMainDiscountDialog.setShowState(true);
		}
	
	}
	
}
