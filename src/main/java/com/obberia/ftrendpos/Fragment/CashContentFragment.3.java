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
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Fragment that manages the cashier's item list: adding, pricing, gifting and
// discounting goods, and building the list rows.
public class CashContentFragment extends ListFragment
		 implements  CashierSubCountDialog.OnClickCashierSubCountDialog,
		 CashierGiveDialog.OnClickCashierGiveDialog,
		 CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		 CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		 CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
		 PackageDetailDialog.PackageDetailDialogListener,
		 CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		 CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
		 SpecInputDialog.OnClickSpecInputDialog,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		 CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
		 GiveReasonDialog.OnClickGiveReasonDialog,PutUpListDialog.OnClickPutUpListDialog,
		DataSyncHelper.OnFinishDataSync,GiveAuthDialog.OnClickGiveAuthDialog,TableCodeInputDialog.OnClickTableCodeInputDialog
		,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		 MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		 MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		 MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		 MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
		 MemberQueryInfoDialog.OnClickMemberQueryInfoDialog{
	private CashierFunc cashierFunc;
	CashierSubCountDialog cashierSubCountDialog;


	/**
	 * Index into theCashingMessage.haveChooseItems; callers compare it against the list size
	 * before use.
	 */
	private int nowSelectedHaveChoose;//现在选择的哪一项（商品）



	 private HaveChooseListAdapt simpleAdapter;

	private ArrayList<HashMap<String, String>> haveChooseListSer;
	EditText popMenuET;
	int popMenuChangeIndex;
	int nowSelectedPaymentIndex;

	CashierGiveDialog cashierGiveDialog;
	CashierChangePriceDialog cashierChangePriceDialog;
	CashierMainDiscountDialog cashierMainDiscountDialog;
	CashierBarCodeInputDialog cashierBarCodeInputDialog;
    View mainCashview;
	void initDialog() {
		cashierSubCountDialog=CashierSubCountDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_spinner,1);
		cashierSubCountDialog.setCallback(this);

		cashierGiveDialog=CashierGiveDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_spinner,1);
		cashierGiveDialog.setCallback(this);

		cashierChangePriceDialog=CashierChangePriceDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_changeprice, 1);
		cashierChangePriceDialog.setCallback(this);

		cashierMainDiscountDialog = CashierMainDiscountDialog.newInstance(R.string.str_main_discount,
				R.layout.dialog_cashier_maindiscount, 1);
		cashierMainDiscountDialog.setCallback(this);

		cashierSubCountDialog=CashierSubCountDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_spinner,1);
		cashierSubCountDialog.setCallback(this);

		cashierBarCodeInputDialog = CashierBarCodeInputDialog.newInstance(R.string.app_name,
				R.layout.dialog_cashier_barcodeinput, 1);
		cashierBarCodeInputDialog.setCallback(this);
        
	}


	public void changePriceAGoods() {
		// Only the upper bound is checked; the index must stay valid after lines are removed from
		// haveChooseItems.
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage. haveChooseItems.size()) {
			cashierChangePriceDialog.setCallback(this);
			cashierChangePriceDialog.setData(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose));
			cashierChangePriceDialog.show(getFragmentManager(), "CashierChangePriceDialog");
			cashierChangePriceDialog.setShowState(true);



		}
	}
	

	public void giveAGoods(Goods goods){
			boolean find =false;
			for (int x = 0; x < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); x++) {
				// A line merges only with an existing gifted line (dicount 0) of the same goods
				// code, so a gift never folds into a paid line of the same goods.
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code().equals(goods.getGoods_code())
						&& MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount == 0) {
					find=true;

					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount + 1;
					// Recomputed from the total amount rather than added to, e.g. sale price 12
					// and amount now 3 gives give_amount 36.
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).give_amount =goods.getSale_price()*MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount;
					break;

				}

			}

			if(find){
				return;
			}


			// A new gifted line starts at amount 1 with editabele 0.
			MyResManager.getInstance().theCashingMessage.haveChooseItems.add(new HaveChooseItem(goods, 1));
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).editabele=0;

			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
				cashierFunc.updateIsOpenTable(0);

			}
			// dicount 0 is what marks the line as gifted here and in reLoadListForSettle; 100
			// means no discount.
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).dicount =0.0f;
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).changedPrice =0.0f;
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).remarksStr ="";
			// For a single unit the gifted value equals the sale price, while realPrice is 0 so
			// the line charges nothing.
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).give_amount =goods.getSale_price();
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()-1).realPrice =0.0f;
            setNowRealPrice();
			reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems.size() - 1);

	}



	/**
	 * 每个商品的赠送
	 */
	 public void giveAGoods(final Button view) {

		if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
			final HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);

			// dicount 0 means the line is currently gifted, so pressing the button again cancels
			// the gift.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount==0) {//如果以前是赠送
			// 取消赠送
				view.setText("赠送");
	
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).giveReason = "";
			SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
			superActivityToast.setText("赠菜原因已去除");
			superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
			superActivityToast.setDuration(2750);
			superActivityToast.setBackground(SuperToast.Background.BLUE);
			superActivityToast.setTextSize(16);
			superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
			superActivityToast.show();
				fullAndSub();

				// The restored price follows the member's price tier: mem_price_used 1 uses
				// mem_price, 2 uses mem_price2, and no member or any other value uses the sale
				// price.
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==1) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price();
				}else	if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==2) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}else{
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).changedPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
				}
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).give_amount = 0.0f;
				// Back to 100, meaning a plain undiscounted line, so the row loses its gift flag.
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 100.0f;
				if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==1) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price();
				}else if(MyResManager.getInstance().theCashingMessage.mg!=null&&MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() ==2) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2();
				}else {

					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
				}
			
			
	            
			} else {
				// 点钟赠送
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).fullAndGivePrice=0.0f;
				view.setText("取消赠送");
				GiveReasonDialog dialog = GiveReasonDialog.newInstance(0,
						R.layout.dialog_givereasoninput, view,nowSelectedHaveChoose);
				dialog.setCallback(this);
				// Not cancelable, so the dialog can only be left through its callback.
				dialog.setCancelable(false);
				dialog.show(getFragmentManager(), "");
			}
	            setNowRealPrice();
			reLoadList(nowSelectedHaveChoose);
		}
	}



	 public void discountAGoods() {
		// The hint gives the accepted discount rate range as 1 to 99.
		popMenuET.setHint("折扣率(1~99)");
		popMenuChangeIndex = 0;
			}
	 



	
    void reLoadListForSettle(ListView listView){
    // The row list is rebuilt from haveChooseItems on every call and a new adapter is set, so rows
    // always mirror the current items.
    haveChooseListSer.clear();
    	for (int x = 0; x < MyResManager.getInstance().theCashingMessage. haveChooseItems.size(); x++) {
    		Log.i("simpleAdapter", "simpleAdapter222");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemname", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_name());
			if (cashierFunc.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()) != null) {
				map.put("itemunit", cashierFunc
						.getGoodsUnitByCode(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()).getGoods_unit_name());
			} else {
				map.put("itemunit", "");
			}
			map.put("is_package", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage + "");
			map.put("packagecode", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode + "");
			// A package row has goods code "0", a package code other than "0" and isPackage 1; its
			// unit comes from the matching package rather than the goods.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code().equals("0")&&!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode.equals("0")
					&&MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage==1){

				List<com.obberia.ftrendpos.Entity.Package> packages=new CashierFunc(getActivity()).getAllPackage();
				for(int y=0;y<packages.size();y++){

					if(packages.get(y).getPackage_code().equals(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode)){

						map.put("itemunit" , new CashierFunc(getActivity()).getGoodsUnitByCode(packages.get(y).getGoods_unit_id()+"")+"");

					}
				}

			}
			// A nonzero counted price (promotion price) takes precedence over realPrice for the
			// shown price.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() != 0) {
				map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice()+ "");
			} else {
				map.put("itemprice", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).realPrice + "");
			}
			
			map.put("itemcode", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code());
			map.put("itemcount", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount + "");
			// 带规格信息的商品名称拼装
			String specStr1 = "";
			String specStr2 = "";

			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).waySpec != null) {
				specStr1 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).waySpec.getGoods_spec_description();
			}

			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).tasteSpec != null) {
				specStr2 = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).tasteSpec.getGoods_spec_description();
			}
			// itemSpec joins the way and taste descriptions with no separator; itemSpec2 holds the
			// taste part alone.
			String finalSpecStr = specStr1 + specStr2;

			map.put("itemSpec", finalSpecStr);
			map.put("itemSpec2", specStr2);

			boolean fabulous = false;
			boolean fullAndSub = false;
			boolean giveFood = false;
			boolean discount = false;

			// The flags are exclusive and checked in this order: dicount 100 with no counted price
			// gets no flag, dicount 0 is a gift even with a counted price, a counted price is a
			// promotion, and anything else is a discount.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount == 100
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() ==0) {

				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).changedPrice != MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(x).Goods.getSale_price()) {// 改价标记
				}

			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount == 0) {// 赠送标记
				giveFood = true;
			} else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() !=0) {
				fabulous = true;
			} else {// 折扣 ;
				discount = true;
			}
			// 满减标记
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).fullAndGivePrice != 0) {
				fullAndSub = true;
			}
			// 折扣标记和满减标记
			map.put("itemFlaAndFab", "");
			if (discount && !giveFood) {
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "折" + appendStr);
			} else if (giveFood && !discount) {
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "赠" + appendStr);
			} else if (giveFood && discount) {
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "折|赠" + appendStr);
			} else if (fabulous) {// 微促活动折扣标记为折扣标记
				String appendStr = "";
				if (fullAndSub) {
					appendStr = "|满减";
				}
				map.put("itemFlaAndFab", "折" + appendStr);
			} else if (fullAndSub){
				map.put("itemFlaAndFab", "满减");
			}

			haveChooseListSer.add(map);
		}
        
        simpleAdapter=new HaveChooseListAdapt(getActivity(),haveChooseListSer);
 		listView.setAdapter(simpleAdapter);
 		
 		// When a table code has been entered, the sale type button shows it instead; the width is
 		// set in pixels because LayoutParams takes pixel values.
 		if (!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
		Button btn_saleType = (Button) mainCashview.findViewById(R.id.saleType);
		if (btn_saleType != null) {
			ViewGroup.LayoutParams params = btn_saleType.getLayoutParams();
			params.width = 89;
			btn_saleType.setLayoutParams(params);
			btn_saleType.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
		}
	}
    }

}
