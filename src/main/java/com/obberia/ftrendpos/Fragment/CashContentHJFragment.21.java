package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.CCashierShowKindTableAdapter;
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
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
CashierGiveDialog.OnClickCashierGiveDialog,//赠送输入窗口回调
CashierChangePriceDialog.OnClickCashierChangePriceDialog,//改价窗口回调
CashierMainDiscountDialog.OnClickCashierMainDiscountDialog, //折扣窗口回调
CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,//条码输入确认回调
PackageDetailDialog.PackageDetailDialogListener,// 套餐里的具体商品回调
CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,  // 会员输入弹窗回调
CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, //显示条形码回调
CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,   //会员充值弹窗回调
View.OnClickListener, DataSyncHelper.OnFinishDataSync,SpecInputDialog.OnClickSpecInputDialog,//口味属性弹窗回调
CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,//外卖用户电话号码回调
CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,//外卖用户信息回调
CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,//赠送原因弹窗回调
PutUpListDialog.OnClickPutUpListDialog,
GiveAuthDialog.OnClickGiveAuthDialog,//赠送授权回调
CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, //改价确认框回调
TableCodeInputDialog.OnClickTableCodeInputDialog,  //餐台输入框回调
AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,  //添加会员信息
MemberChuzhiDialog.OnClickMemberChuzhiDialog,//会员储值窗口
MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
View.OnTouchListener,CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,RetreatFoodDialog.OnClickRetreatFoodDialog,
CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{

	private int bGridMaxPage = 0;//大商品类型的页数
	/*----------------------------    以下为大商品类型显示和功能 上下翻页----------------------*/
	private GridView bigKindGridView;//大商品类型显示GridView
	private CCashierShowKindTableAdapter gBKAdapter;
	private CashierFunc cashierFunc;
	private List<GoodsKind> gBKList;//BKind是Big Kind缩写
	private List<CashierShowKind> showBigKindList;	//要显示的大商品类型列表
	BranchTable branchTable;
	String luodan_sale_code;
	int is_one_order;
	/*----------------------------    以下为小商品类型显示和功能----------------------*/
	private GridView smallKindGridView;//小类别
	private List<GoodsKind> gSKList;
	private CCashierShowKindTableAdapter gSKAdapter;
	private List<CashierShowKind> showSmallKindList;	//要显示的小商品类型列表
	private void initSmallKindGridView() {
		// With no big kinds the small kind grid is left as it was.
		if (gBKList.size() > 0) {
			changeSmallKindGridViewPage("" + gBKList.get(0).getId());
		}
	}
	// The shown list is cleared and refilled, and a new adapter is built on every call, so old
	// kinds never carry over.
	void changeSmallKindGridViewPage(String cat_code)/*根据code显示小类别*/{
		showSmallKindList.clear();
		gSKList = cashierFunc.getGoodsSmallKindList(cat_code);
		for (int i = 0; i < gSKList.size(); ++i) {
			if (i < gSKList.size()) {
				CashierShowKind showKind = new CashierShowKind();
				showKind.setId(gSKList.get(i).getId());
				showKind.setCode(gSKList.get(i).getCat_code());
				showKind.setName(gSKList.get(i).getCat_name());
				showKind.setChecked(false);
				showSmallKindList.add(showKind);
			}
		}

		gSKAdapter = new CCashierShowKindTableAdapter(showSmallKindList);
		gSKAdapter.setKindType(1);//设置为小分类
		gSKAdapter.setContext(getActivity());
		final int righSize = gSKList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// The grid is made wide enough for every item in one row, at 170 dp each. For example, 4
		// items at density 2.0 give 4 × 170 × 2 = 1360 px.
		int allWidth = (int)(righSize * 170 * density);// 每项的宽度是170
		int allHeight = (int) (150 * density);
		// The LayoutParams type must match each grid's parent layout: RelativeLayout here,
		// LinearLayout for the big kind grid.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		smallKindGridView.setLayoutParams(params);
		smallKindGridView.setAdapter(gSKAdapter);

	}
	/*----------------------------    以下为大商品类型显示和功能----------------------*/
	private void initBigKindGridView() {
		 gBKList = cashierFunc.getGoodsBigKindList();
		changeBigKindGridViewPage();
	}
	private void changeBigKindGridViewPage() {
		showBigKindList.clear();
		for (int i = 0; i < gBKList.size(); ++i) {
			if (i < gBKList.size()) {
				CashierShowKind showKind = new CashierShowKind();
				showKind.setId(gBKList.get(i).getId());
				showKind.setCode(gBKList.get(i).getCat_code());
				showKind.setName(gBKList.get(i).getCat_name());
				showKind.setChecked(false);//具体类别，不是特殊类别
				showBigKindList.add(showKind);
			}
		}
		// The package pseudo-kind (id 0, code "0") is always appended last, after the real kinds.
		CashierShowKind showKind = new CashierShowKind();
		showKind.setId(0);
		showKind.setCode("0");
		showKind.setName("套餐");
		showKind.setChecked(false);//特殊类别，不是具体类别。
		showBigKindList.add(showKind);
		gBKAdapter = new CCashierShowKindTableAdapter(showBigKindList);
		gBKAdapter.setKindType(0);//大类别
		gBKAdapter.setContext(getActivity());
		// The width counts the extra package item. For example, 3 kinds at density 1.5 give 4 ×
		// 170 × 1.5 = 1020 px.
		final int righSize = gBKList.size() + 1;//额外的套餐项
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int allWidth = (int)(righSize * 170 * density);// 每项的宽度是170
		int allHeight = (int) (150 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		bigKindGridView.setLayoutParams(params);
		bigKindGridView.setAdapter(gBKAdapter);
	}
	private void initKindGridView() {//种类展示界面
		Log.i("b1", "b1");
		gBKList = cashierFunc.getGoodsBigKindList();
		Log.i("b1", "b2");
		// This gives the zero-based index of the last 7-item page. 14 kinds gives 14/7 = 2, and
		// the zero remainder lowers it to 1. 15 kinds gives 2. An empty list gives -1.
		bGridMaxPage = gBKList.size() / 7;
		Log.i("b1", "b3");
		if (gBKList.size() % 7 == 0 ) {
			--bGridMaxPage;//此处设置页面
		}
		Log.i("b1", "b4");
		changeBigKindGridViewPage();//产生分类显示窗口
	}
	@Override
	public void OnClickRetreatFoodDialogSure(List<HaveChooseItem> chooseItemList, String SaleCode, HashMap<String, String>NumArr) {//退菜回调，按退菜数量添加负数量的商品项

		List<HaveChooseItem> haveChooseItemList = new ArrayList<>();
		List<HaveChooseItem> haveChoosePackageItemList = new ArrayList<>();
		// NumArr is keyed by row index as a string ("0", "1", ...), and that index also selects
		// the row in chooseItemList. Every index below NumArr.size() must have a key, because a
		// missing key reaches Float.parseFloat as null and throws. Rows with a count of 0 are
		// skipped.
		for (int i = 0; i < NumArr.size(); i++) {
			float number;
			number = Float.parseFloat(NumArr.get(""+i));
			if ( number!= 0 )  {//非 零的话
				HaveChooseItem item = new HaveChooseItem();
				// A row with good_id 0 and isPackage 1 is a package parent row. Every other row,
				// including package children, takes the plain goods branch below.
				if (chooseItemList.get(i).getgood_id() == 0&&chooseItemList.get(i).isPackage == 1) {
					item.packageCode = chooseItemList.get(i).packageCode;
					item.isPackage = 1;
					item.packageId = chooseItemList.get(i).packageId;
					com.obberia.ftrendpos.Entity.Package pac = new CashierFunc(getActivity()).getAPackage(chooseItemList.get(i).packageCode);
					item.setgood_id(0);//item作为套餐的母项
					item.setPackageCode(pac.getPackage_code());
					Goods goods = new Goods();
					//创建一个虚假的商品项,用作套餐的母项,代表整个套餐
					goods.setId(0);
					goods.setGoods_code("0");
					goods.setGoods_name(pac.getPackage_name());
					goods.setSale_price(pac.getSale_price());//此处也要设置会员价
					goods.setMem_price(pac.getSale_price());
					goods.setMem_price2(pac.getSale_price());
					goods.setGoods_unit_id(pac.getGoods_unit_id() + "");
					item.Goods = goods;
					item.setTable_id(branchTable.getId());
					item.setBillCode(luodan_sale_code);//这里现在已经有商品单号了！
					item.setRealPrice(chooseItemList.get(i).getRealPrice());
					item.dicount = chooseItemList.get(i).dicount;
					item.amount = -number;//设置数量，用负号，因为退菜。
					item.goodsStatus = 0;
					MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
					haveChooseItemList.add(item);
					// This scans the whole cart from the start. temp counts parent rows (Goods id
					// 0), and the scan stops at the second parent row. Each child row met before
					// that stop is copied with its amount negated.
					int temp = 0;
					for(int j = 0;j<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();j++){
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getIsPackage() == 1) {
							if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId() == 0) {
								if (temp == 0) {
									temp++;
								}else {
									break;
								}
							}else{
								HaveChooseItem item1= new HaveChooseItem();
								item1.packageCode = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).packageCode;
								item1.isPackage = 1;
								item1.packageId = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).packageId;
								item1.setgood_id(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getId());
								item1.setGoods(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).getGoods());
								item1.setTable_id(branchTable.getId());
								item1.setBillCode(luodan_sale_code);//这里现在已经有商品单号了！
								// Child rows carry real price 0. The returned package value sits
								// only on the parent row, whose real price comes from the chosen
								// row.
								item1.setRealPrice(0f);
								item1.dicount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).dicount;
								item1.amount = 0-MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount;//设置数量，用负号，因为退菜。
								item1.goodsStatus = 0;
								haveChoosePackageItemList.add(item1);
							}
						}
					}
					// The children are appended after the parent row so they follow it in the
					// cart.
					for (int k = 0;k<haveChoosePackageItemList.size();k++){
						MyResManager.getInstance().theCashingMessage.haveChooseItems.add(haveChoosePackageItemList.get(k));
						haveChooseItemList.add(haveChoosePackageItemList.get(k));
					}
					// Marks the order as holding returned items.
					is_one_order = 1;
				} else  {
					item.setgood_id(chooseItemList.get(i).getgood_id());
					Goods goods = cashierFunc.getGoodsByGoodsCode(chooseItemList.get(i).getgood_id());
					// When a dish menu is active and enabled, its sale price and member prices
					// replace the goods prices. The first menu entry whose goods code matches is
					// used.
					if(MyResManager.getInstance().dishMenu!=null&&cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId()).size()>0){
						List<MenuGoods> menuGoodsList=cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
						for(int j=0;j<menuGoodsList.size();j++){
							if(menuGoodsList.get(j).getGoodsCode().equals(goods.getGoods_code())){
								goods.setSale_price(menuGoodsList.get(j).getSalePrice());
								goods.setMem_price(menuGoodsList.get(j).getVipPrice());
								goods.setMem_price2(menuGoodsList.get(j).getVipPrice2());
								break;
							}
						}
					}
					item.Goods = goods;
					item.setPackageCode(chooseItemList.get(i).packageCode);
					item.setTable_id(branchTable.getId());
					item.setBillCode(luodan_sale_code);//这里现在已经有商品单号了！
					item.setIsPackage(chooseItemList.get(i).isPackage);
					item.setRealPrice(chooseItemList.get(i).getRealPrice());
					item.dicount = chooseItemList.get(i).dicount;
					item.amount = -number;//设置数量，用负号，因为退菜。
					item.goodsStatus = 0;
					MyResManager.getInstance().theCashingMessage.haveChooseItems.add(item);
					haveChooseItemList.add(item);
					is_one_order = 1;//作为退菜存在


				}
			}

		}
		// Any exception from the list refresh is swallowed. The negative rows stay in the cart
		// even if the refresh fails.
		try {
			reLoadList(0);//刷新列表
		} catch (Exception e) {
		}
	}
	//点击BarCodeItem时，添加商品
	@Override
	public void OnClickCashierBarCodeItemClickSure(Goods goods, com.obberia.ftrendpos.Entity.Package pack, int isPack) {
		// A barcode pick always adds a count of 1.
		OnClickCashierMonicSure(1, goods, isPack, pack);
	}
	@Override
	public void OnClickCashierConfirmPriceDialogSure(Goods goods) {
		// This sums the amounts of every cart row with the same goods id, so negative return rows
		// lower the total.
		float hasGoods = 0;
			goods.setHasChangePrice(1);//显示是属于改价的商品
			CashierFunc cashierfunc = new CashierFunc(getActivity());
			Guqing guqinggoods = cashierfunc.getGuqingByGoods_id(goods.getId() + "");
			for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId() == goods.getId()) {
					//如果有商品，则一个一个加
					hasGoods += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getAmount();
				}
			}
			// Adding one more unit must not exceed the sold-out limit. With a limit of 5 and 4
			// already in the cart, 5 < 5 is false and the add goes ahead. With 5 already in the
			// cart, the add is blocked.
			if (guqinggoods!=null && guqinggoods.getAmount() < 1+hasGoods) {
				//商品已经没了
				Toast.makeText(getActivity(), "该菜已沽清,无法继续添加", Toast.LENGTH_LONG).show();
			} else if (goods.getTo_weigh() ==1) {
				try{
					try {
						LogHandler.getInstance().saveLogInfo2File(goods.getGoods_name()+"是一个称重商品，开启称重商品dialog");
					}catch (Exception e){
						e.printStackTrace();
					}
					//开启称重商品dialog
					CashierWeightGoodsDialog cashierWeightGoodsDialog = CashierWeightGoodsDialog.newInstance(0,R.layout.dialog_cashier_weightgoods,0,goods);
					cashierWeightGoodsDialog.setCallback(this);
					cashierWeightGoodsDialog.show(getFragmentManager(),"");
				}catch (Exception e){
					LogHandler.getInstance().saveLogInfo2File("error:cash01");
					e.printStackTrace();
				}
			}else{
				try {
					addAGoodsItem(goods);
					fullAndSub();// 满减
					// muchBuy runs about one second after the add and the full-reduction step, and
					// is posted back to the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										muchBuy(goods);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
					// The last row in the cart is taken as the row just added. This runs before
					// the delayed muchBuy.
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1).changeFlag = 1;
				} catch (Exception e) {
					showError("aagl:20");
					e.printStackTrace();
				}
			}
	}


	@Override
	public void OnClickCashierMemberPayQRCodeDialogSure() {

	}
}
