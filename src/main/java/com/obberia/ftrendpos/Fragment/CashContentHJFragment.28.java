package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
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
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.text.DecimalFormat;

/**
 * List fragment for the cashier screen. It serves as the callback target for the cashier and
 * member dialogs, data sync and touch and click events.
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
		View.
		OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
		GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog,
		DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,
		CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog ,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog ,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
		,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,View.OnTouchListener
		,CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{
	// This must be bound to its view before setNowRealPrice runs, or the final setText fails with
	// a NullPointerException.
	TextView totalText;

	/**
	 * 刷新收银模块中的算价
	 */
	private void setNowRealPrice() throws Exception {
		float totalPrice = 0;// 总价
		float totalRealPrice = 0;// 现价
		float discountPrice = 0;// 折扣价
		float freePrice = 0;// 免单价
		float changePrice = 0 ;// 改价差额
		//会员价类型
		int index = getMemberPriceIndex();
		//满减金额
		float fullSubtraction = 0 ;
		for (int i = 0; i < MyResManager.getInstance().theCashingMessage
				.haveChooseItems.size(); i++) {
			// Every line's fullAndGivePrice is summed, whatever pricing branch the line takes
			// below.
			fullSubtraction += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice ;
			float oldprice = MyResManager.getInstance().theCashingMessage
					.haveChooseItems.get(i).Goods.getSale_price();
			//累计总价
			totalPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
					.haveChooseItems.get(i).amount,getActivity())* oldprice;
			// A line with changeFlag 1 skips all member pricing. Its realPrice is reset to the
			// sale price and summed at that price.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).changeFlag == 1){
				MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price();
				float sale_price = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() ;
				totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
						.haveChooseItems.get(i).amount,getActivity())* sale_price;
			}else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).getIsWeight_pul() ==1){
				totalRealPrice += MyResManager.getInstance().theCashingMessage
						.haveChooseItems.get(i).realPrice ;
			}else{
				// The member price type picks the base price. 1 uses mem_price, 2 uses mem_price2,
				// and anything else uses the sale price with the member discount rate.
				if (index == 1) {
					// dicount 0 means the line is free and goes to freePrice. 100 means no
					// discount, where only a changed price is counted. Other values are a
					// percentage, so 85 means 0.85 of the price.
					if (MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 0){
						float mem_price = MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getMem_price();
						freePrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity()) * mem_price;
					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 100){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getMem_price()){
							changePrice += MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price() - MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).changedPrice  ;
						}
					}else{
						// For example, dicount 85 on mem_price 10.00 with amount 2 adds 20.00 -
						// 17.00 = 3.00 to the discount.
						float myalldiscount = (float) (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount * 0.01);
						discountPrice += Float.parseFloat(ContextUtil.toTwoFloat(((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount,getActivity()))
								-(myalldiscount * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity())))+""));
					}
					float below = MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).realPrice;
					totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).amount,getActivity()) * below;
					Log.e("zongji", totalRealPrice+"");
				} else if (index == 2) {

					// The base here is the sale price, so the gap between sale price and mem_price
					// is counted as discount, while the free value is taken at mem_price2.
					if (MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 0){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount == 0) {
							float mem_price = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price();
							discountPrice += Float.parseFloat(ContextUtil.toTwoFloat((oldprice*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity())
									- ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * mem_price)+""));
							float mem_price2 = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price2();
							freePrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * mem_price2;
						}
					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 100){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getMem_price2()){
							changePrice += MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getMem_price2() - MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).changedPrice  ;
						}
					}else{
						float myalldiscount = (float) (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount * 0.01);
						float weightPrice = myalldiscount  * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity());
						discountPrice += Float.parseFloat(ContextUtil.toTwoFloat((MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getMem_price2()*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity()) - weightPrice)+""));
					}
					float below = MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).realPrice;
					totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).amount,getActivity()) * below;

				} else {
					Log.e("saleprice", MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).Goods.getSale_price()+"");
					float mainDiscount = getMemberDiscountRate() ;
					// -1 from getMemberDiscountRate means there is no member rate, and the branch
					// below the else prices at plain sale price.
					if(mainDiscount !=-1){
						// Items with id -1 ignore the member rate even when one is set.
						if (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getId() == -1){
							if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 100 &&   MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0){
								if(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()){
									changePrice += MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).changedPrice  ;
								}
							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0 ){
								if (MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).dicount == 0) {
									float oldprice1 = MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price();
									freePrice += oldprice1 * ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).amount,getActivity());
								}

							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount != 0){
								// For example, sale 10.00 at dicount 80 gives b 0.80 and a saving
								// of 2.00 per unit, so 6.00 for amount 3. This path does not round
								// the product through toTwoFloat.
								float b = Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).dicount*0.01+"")) ;
								float c = MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()*b ;
								discountPrice += Float.parseFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())*c+"");
							}else {
								// Because any nonzero dicount is caught above, this branch only
								// sees dicount 0 with a nonzero countedPrice. The saving per unit
								// is sale price minus countedPrice.
								float ppppp =  MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getCountedPrice();
								String discount = ppppp + "";
								float bbbb = Float.parseFloat(ContextUtil.toTwoFloat(discount));
								discountPrice += Float.parseFloat(bbbb*ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())+"");
							}
							float below = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).realPrice;
							totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * below;
						}
						else {
							if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 100 &&   MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0){
								if(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()){
									changePrice += MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).changedPrice  ;
								}
							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getCountedPrice() == 0 ){
								if (MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).dicount == 0) {
									float oldprice1 = MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).Goods.getSale_price();
									// Free lines are valued at the member rate here. For example,
									// 10.00 × 2 at rate 90 adds 18.00.
									freePrice += oldprice1 * ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).amount,getActivity()) * mainDiscount / 100;
								}

							}else if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount != 0){
								float c = MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price() ;
								discountPrice += Float.parseFloat(ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())*c+""));
							}else {
								String discount1 = MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getSale_price()  - MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).Goods.getCountedPrice()+ "" ;
								// The countedPrice saving is scaled by the member rate before
								// being multiplied by amount.
								float bbbb = Float.parseFloat(ContextUtil.toTwoFloat(discount1))*mainDiscount/100;
								String s = ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
										.haveChooseItems.get(i).amount,getActivity())*bbbb+"");
								discountPrice += Float.parseFloat(s);
							}
							if(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).dicount != 0){
								if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getIsDiscount() == 1) {
									// This overwrites the shared item's realPrice from sale price
									// every time, so repeated refreshes give the same value. For
									// example, 20.00 at mainDiscount 80 gives 16.00.
									MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() * (mainDiscount / 100);
								}
							}

							float below = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).realPrice;
							totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity()) * below;
							Log.e("totalRealPrice11936",
									ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
											.haveChooseItems.get(i).amount,getActivity())+"***"+totalRealPrice);
					}

				}else{
					if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 100 &&   MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).Goods.getCountedPrice() == 0){
						if(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).changedPrice != MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price()){
							changePrice += MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).changedPrice  ;
						}
					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount == 0 && MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).Goods.getCountedPrice() == 0 ){
						if (MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount == 0) {
							float oldprice1 = MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).Goods.getSale_price();
							freePrice += oldprice1 * ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity());
						}

					}else if(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).dicount != 0){
						float b = Float.parseFloat(ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).dicount*0.01+"")) ;
						// The discounted unit price is cut to at most two decimals before the
						// subtraction. For example, 9.99 at dicount 85 gives 8.49, so c is 1.50.
						// Parsing the text back assumes the default locale writes '.' as the
						// separator, otherwise Float.valueOf throws NumberFormatException.
						DecimalFormat df = new DecimalFormat("0.##");
						float c = MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price() - Float.valueOf(df.format(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price()*b)) ;
						discountPrice += Float.parseFloat(ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity())*c+""));
					}else {
						float ppppp =  MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getSale_price() - MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).Goods.getCountedPrice();
						String discount = ppppp + "";
						float bbbb = Float.parseFloat(ContextUtil.toTwoFloat(discount));
						String s = ContextUtil.toTwoFloat(ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
								.haveChooseItems.get(i).amount,getActivity())*bbbb+"");
						discountPrice += Float.parseFloat(s);
					}
					float below = MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).realPrice;
					// In this branch a negative realPrice is counted as positive when added to the
					// total.
					float absBelow = Math.abs(below) ;
					totalRealPrice += ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
							.haveChooseItems.get(i).amount,getActivity()) * absBelow;
					Log.e("totalRealPrice11936",
							ContextUtil.formatDishAmount(MyResManager.getInstance().theCashingMessage
									.haveChooseItems.get(i).amount,getActivity())+"***"+totalRealPrice);
				}
			}
		}
		}
		Log.e("zongjimain",MyResManager.getInstance().theCashingMessage.mainDiscount+""+MyResManager.getInstance().theCashingMessage.mainYouhui);
		float notDiacountRealPrice = getNotDiacountRealPrice() ;
		Log.e("notDiacountRealPrice",notDiacountRealPrice+"");
		// Only one order-level adjustment runs per refresh. Any positive mainDiscount other than
		// 100 wins over mainYouhui, and mainYouhui is only looked at when mainDiscount is 100 or
		// 0.
		if(MyResManager.getInstance().theCashingMessage.mainDiscount != 100
				&&MyResManager.getInstance().theCashingMessage.mainDiscount >0) {
			Log.e("fullAndSub",totalRealPrice+"***"+fullSubtraction);
			// Only the part left after removing non-discountable items and full-reduction amounts
			// is scaled. For example, 100 total, 20 non-discountable, 10 full-reduction at
			// mainDiscount 90 gives 70 scaled to 63.
			discountPrice += (totalRealPrice -notDiacountRealPrice) - ((totalRealPrice -notDiacountRealPrice - fullSubtraction) * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f);
			totalRealPrice = totalRealPrice - ((totalRealPrice -notDiacountRealPrice - fullSubtraction) * MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f) + fullSubtraction;
		}else if(MyResManager.getInstance().theCashingMessage.mainDiscount < 0){
			discountPrice += (totalRealPrice - totalRealPrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f);
			totalRealPrice -= (totalRealPrice - totalRealPrice*MyResManager.getInstance().theCashingMessage.mainDiscount*0.01f);
			// A negative mainDiscount is applied once and then reset to 100, so the next refresh
			// does not apply it again.
			MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui > 0 ){
			discountPrice += MyResManager.getInstance().theCashingMessage.mainYouhui;
			totalRealPrice -= MyResManager.getInstance().theCashingMessage.mainYouhui;
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui < 0){
			// A negative mainYouhui raises totalRealPrice and lowers discountPrice, then is
			// cleared to 0 so it is applied only once.
			discountPrice += MyResManager.getInstance().theCashingMessage.mainYouhui;
			totalRealPrice -=  MyResManager.getInstance().theCashingMessage.mainYouhui;
			MyResManager.getInstance().theCashingMessage.mainYouhui = 0.0f ;
		}
		// The takeaway discount is always applied, after and in addition to any order-level
		// adjustment.
		discountPrice+= MyResManager.getInstance().theCashingMessage.outSaleDiscount ;
		totalRealPrice-=MyResManager.getInstance().theCashingMessage.outSaleDiscount ;

		// 抹零金额
		double moling = Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice-fullSubtraction)+""))-
				Float.parseFloat(ContextUtil.toTwoFloat(ContextUtil.moLing(Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice-fullSubtraction)+"")))+""));
		MyResManager.getInstance().theCashingMessage.trunc = Float.parseFloat(ContextUtil.toTwoFloat(moling+""));
		MyResManager.getInstance().theCashingMessage.changePrice = Float.parseFloat(ContextUtil.toTwoFloat(changePrice+""));
		Log.i("molingS", moling+"");
		MyResManager.getInstance().theCashingMessage.freePrice = Float.parseFloat(ContextUtil.toTwoFloat(freePrice+""));

		// The stored real price has both full reductions and the trunc amount removed.
		MyResManager.getInstance().theCashingMessage.realPrice = Float.parseFloat(ContextUtil.toTwoFloat((totalRealPrice-fullSubtraction-moling)+""));

		MyResManager.getInstance().theCashingMessage.totalPrice =  Float.parseFloat(ContextUtil.toTwoFloat(totalPrice+""));
		// The stored discount is derived from the stored totals, not from the local discountPrice
		// sum. It is totalPrice minus realPrice, freePrice and getMemberDiscount().
		MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.totalPrice - MyResManager.getInstance().theCashingMessage.realPrice
				- MyResManager.getInstance().theCashingMessage.freePrice - (getMemberDiscount());
		Log.e("totalRealPrice12117",MyResManager.getInstance().theCashingMessage.totalPrice+"***"+MyResManager.getInstance().theCashingMessage.realPrice+"***"+MyResManager.getInstance().theCashingMessage.freePrice+"***"+getMemberDiscount());
		// The customer display is only driven when the device model name contains "Evb".
		if(MyResManager.getInstance().model.contains("Evb")){
			HardwareHelper.getInstance().ivCustomerDisplay(HardwareHelper.IV_DISPLAY_TYPE.ZONGJI,MyResManager.getInstance().theCashingMessage.realPrice+"");
		}
		float calculateGoodsDiscount = 0 ;
		if(MyResManager.getInstance().theCashingMessage.mainDiscount != 100
				&&MyResManager.getInstance().theCashingMessage.mainDiscount > 0){
			// This reads totalRealPrice after the order-level step has already rewritten it, so it
			// has to stay below that step. Moving it above changes the displayed total.
			calculateGoodsDiscount = ((totalRealPrice-notDiacountRealPrice-fullSubtraction) / (MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f) - totalRealPrice + notDiacountRealPrice + fullSubtraction);
		}else if(MyResManager.getInstance().theCashingMessage.mainDiscount < 0){
			calculateGoodsDiscount = (totalRealPrice / (MyResManager.getInstance().theCashingMessage.mainDiscount * 0.01f) - totalRealPrice + fullSubtraction);
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui > 0){
			calculateGoodsDiscount = (MyResManager.getInstance().theCashingMessage.mainYouhui);
		}else if(MyResManager.getInstance().theCashingMessage.mainYouhui < 0){
			calculateGoodsDiscount = (MyResManager.getInstance().theCashingMessage.mainYouhui);
		}
		Log.e("zongji",totalRealPrice+"***"+fullSubtraction+"***"+calculateGoodsDiscount);
		// The shown total is not the stored realPrice. It adds calculateGoodsDiscount, subtracts
		// fullSubtraction and leaves out the trunc amount.
		totalText.setText("总计:"+ContextUtil.toTwoFloat((totalRealPrice + calculateGoodsDiscount - fullSubtraction) + "") + "元");
	}
}
