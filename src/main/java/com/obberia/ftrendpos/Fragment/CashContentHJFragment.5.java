package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment is the callback target for every dialog it opens. Cart state lives in the
 * MyResManager singleton's theCashingMessage, not in the fragment, so edits here affect all
 * screens.
 */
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
		android.view.View.OnClickListener,
		SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
GiveReasonDialog.OnClickGiveReasonDialog,
PutUpListDialog.OnClickPutUpListDialog,
DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog ,TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
		View.OnTouchListener,
		CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
		RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
		CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{
	private CashierFunc cashierFunc;
	// 规格菜单弹出
	EditText popMenuET;
	// Index into theCashingMessage.haveChooseItems for the selected cart row. giveAGoods does
	// nothing when it is at or past the list size.
	private int nowSelectedHaveChoose;
	// 支付方式弹出
	int nowSelectedPaymentIndex;
	// 弹出输入框的切换标志
	int popMenuChangeIndex;
	// 主界面内容view
	View mainCashview;
	// 已选列表
	private HaveChooseListAdapt simpleAdapter;
	// 已选列表数据
	private ArrayList<HashMap<String, String>> haveChooseListSer;
	//产品赠送部分的代码
	public void giveAGoods(Button view) throws Exception {
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			//购物车中
			HaveChooseItem sgg = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);
			// A dicount of 0 marks the item as given free, shown as "赠" in the list, so this
			// branch cancels the gift.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose).dicount==0) {
				//取消赠送
				view.setText("赠送");
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).giveReason = "";
				if(MyResManager.getInstance().appMode==0){
					SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
					superActivityToast.setText("赠菜原因已去除");
					superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
					superActivityToast.setDuration(2750);
					superActivityToast
							.setBackground(SuperToast.Background.BLUE);
					superActivityToast.setTextSize(16);
					superActivityToast.setIcon(R.drawable.icon30,
							SuperToast.IconPosition.LEFT);
					superActivityToast.show();
				}

				// Full-reduction is recalculated before the price is restored. A failure is logged
				// as "fas:01" and the restore still runs.
				try {
					fullAndSub();
				} catch (Exception e) {
					CrashHandler crashHandler = CrashHandler.getInstance();
					crashHandler.saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
					showError("fas:01");
					e.printStackTrace();
				}
				// 会员价判断
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1)
				{
					// The restored price follows the member's price level: 1 uses mem_price, 2
					// uses mem_price2, and no member or any other level uses sale_price. realPrice
					// below repeats the same choice, so both fields must stay in step.
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).changedPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price();
				}
				else if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2)
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).changedPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}
				else
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).changedPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getSale_price();
				}

				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).give_amount = 0;
				// 100 means no discount, so the row loses its "赠" flag on the next reload.
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).dicount = 100;
				// 会员价判断
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==1)
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price();
				}
				else if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used()==2)
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}
				else
				{
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getSale_price();
				}

			} else {
				// 将赠送全减的价格清零
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).fullAndGivePrice = 0;
				// 按钮文字置为"取消赠送"
				view.setText("取消赠送");
				// This branch does not change dicount itself. The dialog cannot be dismissed
				// without answering, and its result comes back to this fragment as
				// GiveReasonDialog's callback. The button text changes before the user answers.
				GiveReasonDialog thePausePop = GiveReasonDialog.newInstance(0,
						R.layout.dialog_givereasoninput, view,
						nowSelectedHaveChoose);
				thePausePop.setCallback(this);
				thePausePop.setCancelable(false);
				thePausePop.show(getFragmentManager(), "");
			}
			// Both branches end with the price and list refresh. Each is wrapped separately so one
			// failing does not skip the other, and the codes "code:02" and "rll:02" tell them
			// apart in the crash file.
			try {
				setNowRealPrice();
			} catch (Exception e) {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("code:02");
				e.printStackTrace();
			}
			try {
				reLoadList(nowSelectedHaveChoose);
			} catch (Exception e) {
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
				showError("rll:02");
				e.printStackTrace();
			}
		}
	}

	// Only sets up the shared popup field. popMenuChangeIndex 0 selects the discount-rate input,
	// expected in 1 to 99.
	public void discountAGoods() {
		popMenuET.setHint("折扣率(1~99)");
		popMenuChangeIndex = 0;
	}

	/**
	 * 重新加载结算时的已选列表
	 */
	void reLoadListForSettle(final ListView listView) {
		// Rows are rebuilt from scratch on every call. Without the clear they would be appended
		// twice.
		haveChooseListSer.clear();
		Log.e("simpleAdapter", MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size() + "dsds");
		//根据项目去设置不同的选择项
		for (int x = 0; x < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); x++) {
			// In this mode every item's goodsStatus is set to 1 in shared state, not only in the
			// display. Each row also gets "已落单".
			if(MyResManager.getInstance().checkWay==1)
			{
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).goodsStatus=1;
			}
			Log.i("simpleAdapter", "simpleAdapter222");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemname", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_name());
			if (cashierFunc.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_unit_id())!=null) {
				map.put("itemunit",cashierFunc.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getGoods_unit_id()).getGoods_unit_name());
			}else{
				map.put("itemunit","");}

			// 加入单品识别
			map.put("is_package", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).isPackage + "");
			map.put("packagecode", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).packageCode + "");
			// A package row has goods code "0", a packageCode other than "0" and isPackage 1. Its
			// unit is replaced by the package's unit, looked up in a fresh package list for each
			// such row.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_code().equals("0")
					&& !MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).packageCode.equals("0")&&MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).isPackage==1) {
				List<com.obberia.ftrendpos.Entity.Package> packageList = new CashierFunc(
						getActivity()).getAllPackage();
				for (int i1 = 0; i1 < packageList.size(); i1++) {
					if (packageList.get(i1).getPackage_code()
							.equals(
									MyResManager.getInstance().theCashingMessage.haveChooseItems
											.get(x).packageCode)) {
						map.put("itemunit",
								new CashierFunc(
										getActivity())
										.getGoodsUnitByCode(packageList
												.get(i1)
												.getGoods_unit_id()
												+ "")
										+ "");
					}
				}
			}

			// 记录调整好之后的价格
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getCountedPrice() != 0) {
				// A non-zero counted price is a promotion price and takes precedence. Only
				// itemprice is filled in this case.
				map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getCountedPrice()
						+ "");
			} else {
				// 如果为称重模式显示单价
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).getIsWeight_pul() == 1) {
					// For weighed items, realPrice goes into itemAllprice without multiplying by
					// amount, and itemprice shows the per-unit sale price.
					map.put("itemAllprice", MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).realPrice
							+ "");
					map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).Goods.getSale_price()+ "");
				}else{
					map.put("itemprice",
							MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(x).realPrice + "");
					// Line total is unit price times amount minus the full-reduction share. For
					// example, 12.5 × 3 − 5 gives 32.5.
					map.put("itemAllprice", (MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).realPrice * MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(x).getAmount() - MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(x).fullAndGivePrice)
							+ "");
				}
			}
			map.put("itemcode", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getGoods_code());
			String remarkStr = "";
			String remarkStr2 = "";
			map.put("itemcount", MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).amount + "");
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).waySpec != null) {
				// 点单中显示做法
				remarkStr = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).waySpec.getGoods_spec_description();
			}
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).tasteSpec != null) {
				// 点单中显示口味
				remarkStr2 = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).tasteSpec.getGoods_spec_description();
			}

			// Spec surcharges scale with quantity. For example, specs priced 2 and 1.5 with amount
			// 3 give (2 + 1.5) × 3 = 10.5.
			float specprice = 0;
			for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).goodsSpecList.size(); j++) {
				float spec_price = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).goodsSpecList.get(j).getSpec_price();
				specprice += MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).amount
						* spec_price;
			}
			// Way and taste descriptions are joined with no separator, and itemSpec2 carries the
			// taste alone.
			map.put("itemSpec", remarkStr + remarkStr2);
			map.put("itemSpec2", remarkStr2);
			map.put("itemSpecprice", specprice + "");
			boolean discount = false;
			boolean promotion=false;
			boolean give = false;
			// Order matters. dicount 100 without a promotion gets no price flag. A gift (dicount
			// 0) is checked before the promotion price, so a gifted promotion item shows "赠". Any
			// other dicount value counts as a manual discount.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).dicount == 100
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(x).Goods.getCountedPrice() == 0) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).changedPrice != MyResManager
						.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getSale_price()) {
				}
			}
			// 赠送
			else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).dicount == 0) {
				give = true;
			}
			// 促销折扣
			else if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).Goods.getCountedPrice() != 0) {
				promotion=true;
			}
			else
			{
				discount=true;
			}
			// Any non-zero fullAndGivePrice appends "|满减" to the flag, or shows "满减" alone when
			// there is no other flag.
			boolean isFullSub = false;
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(x).fullAndGivePrice != 0) {
				isFullSub = true;
			}
			// 可以自行添加优惠标签在这里
			map.put("itemFlaAndFab", "");
			if (discount && !give) {
				map.put("itemFlaAndFab", "折"
						+ (isFullSub ? "|满减" : ""));
			} else if (give && !discount) {
				map.put("itemFlaAndFab", "赠"
						+ (isFullSub ? "|满减" : ""));
			} else if (give && discount) {
				map.put("itemFlaAndFab", "折|赠"
						+ (isFullSub ? "|满减" : ""));
			} else if(promotion){
				map.put("itemFlaAndFab", "折"
						+ (isFullSub ? "|满减" : ""));
			} else if(isFullSub){
				map.put("itemFlaAndFab", "满减");
			}

			if(MyResManager.getInstance().checkWay==1)
			{
				map.put("itemStatus", "已落单");
			}
			haveChooseListSer.add(map);
		}
		// 绑定适配器
		simpleAdapter = new HaveChooseListAdapt(getActivity(),
				haveChooseListSer);
		listView.setAdapter(simpleAdapter);
		// The sale-type button shows the table number only when one has been entered. Its width is
		// set in raw pixels through the layout params.
		if(!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
			// 显示桌号
			final Button btn_saleType = (Button) this.mainCashview.findViewById(R.id.saleType);
			if (btn_saleType != null) {
				ViewGroup.LayoutParams params = btn_saleType.getLayoutParams();
				params.width = 89;
				btn_saleType.setLayoutParams(params);
				btn_saleType.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
			}

		}
	}



}
