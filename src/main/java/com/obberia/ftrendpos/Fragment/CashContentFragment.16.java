package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * Cashier order screen. It implements the dialog callbacks and edits the shared order held in
 * MyResManager's theCashingMessage.
 */
public class CashContentFragment extends ListFragment implements
		CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog,
		CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
		PackageDetailDialog.PackageDetailDialogListener,
		CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
		View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
		GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

	Button btn_member;
	private CashierFunc cashierFunc;
	PopupWindow menuWindow;
	ProgressDialog pd;
	private int nowSelectedHaveChoose;
	StringBuffer realInputStr;
	int nowEditIndex;

	@Override
	public void OnClickSubCountSure(int inGoodsPosition) {
	}

	// 确定送菜
	@Override
	public void OnClickGiveSure(int inGoodsPosition) {
		// Giving the selected line away zeroes its changed price and its discount.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).changedPrice = 0;
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).dicount = 0;
		reLoadList(nowSelectedHaveChoose);
		setNowRealPrice();
	}

	// 确定改价
	@Override
	public void OnClickChangePriceSure(float newPrice, int inGoodsPosition) {
		// This changes the line in nowSelectedHaveChoose. inGoodsPosition is not read.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).changedPrice = newPrice;
		// A discount of 100 keeps the typed price as the final price, with no percentage taken
		// off.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).dicount = 100;
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				nowSelectedHaveChoose).realPrice = newPrice;
		reLoadList(nowSelectedHaveChoose);
		setNowRealPrice();
	}

	// 整单折扣对话框
	@Override
	public void OnClickCashierMainDiscountDialogSure(int discount) {
		if (discount > 99 || discount < 1) {
			Toast.makeText(getActivity(), "折扣输得有问题, 请输入1~99之内的数字",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog takes the share to take off, from 1 to 99, while mainDiscount holds the share
		// to pay. For example, an input of 20 is stored as 80.
		MyResManager.getInstance().theCashingMessage.mainDiscount = 100
				- discount;
		// A new order total drops the payments already entered and the received amount, so they
		// are taken again against the new total.
		MyResManager.getInstance().theCashingMessage.sapList.clear();
		MyResManager.getInstance().theCashingMessage.haveReceiveAmount = 0;

		Log.i("zhekou111",
				"" + MyResManager.getInstance().theCashingMessage.mainDiscount);

		setNowRealPrice();

		// The typed input is cleared after the discount is applied, before the menu closes and
		// cashing starts.
		nowEditIndex = 0;
		realInputStr = new StringBuffer();
		menuWindow.dismiss();
		mainCash();
	}

	// 条码枪输入对话框
	@Override
	public void OnClickCashierBarCodeInputDialogSure(String barCode) {
		Goods goods = cashierFunc.getGoodsByBarCode(barCode);
		if (goods == null) {
			Toast.makeText(getActivity(), "无此菜品", Toast.LENGTH_SHORT).show();
		} else {
			addAGoodsItem(goods);
		}
	}

	// 会员刷卡
	@Override
	public void OnClickCashiermemberCodeInputDialogSure(String barCode) {
		Membership ms = new CashierFunc(getActivity())
				.getMemberShipByCode(barCode);
		if (ms == null) {
			Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
		} else {
			// The grade is always looked up by the fixed code "0001", not taken from the member.
			MemGrade mg = new CashierFunc(getActivity())
					.getMemberGradeByCode("0001");
			if (mg == null) {
				Toast.makeText(getActivity(), "会员等级错误", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The cashing state is reset before the member and grade are stored.
				resetCashingMessage(0);
				btn_member.setVisibility(View.VISIBLE);
				btn_member.setText(ms.getMem_name());
				MyResManager.getInstance().theCashingMessage.ms = ms;
				MyResManager.getInstance().theCashingMessage.mg = mg;
				changeGoodsGridViewPage();
			}
		}
	}
	/**
	 * Both fields are written by the balance query's worker thread and its handler.
	 */
	String result;
	float wallet_balance;
	// 会员刷卡
	@Override
	public void OnClickCashiermemberCodeInputDialogSure2(String memberCode) {
		final String code = memberCode;
		// 查询会员余额信息成功
		final Handler mainCashHandler =
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							JSONObject json =(JSONObject) msg.obj;
							try {
								// The top-up dialog opens only on SUCCESS. The progress dialog is
								// closed either way.
								if (json.getString("result").equals("SUCCESS")) {
									JSONObject data=json.getJSONObject("data");
									wallet_balance=((Double)data.getDouble("vipStore")).floatValue();
									MemberChuzhiDialog mdialog = new MemberChuzhiDialog();
									Log.e("wallet_balance000",wallet_balance+":dddd");
									mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, code, wallet_balance);
									mdialog.setCallback(CashContentFragment.this);
									mdialog.show(getFragmentManager(),
											"MemberChuzhiDialog");
								}
								if (pd != null) {
									pd.dismiss();
								}
							} catch (JSONException e) {
								if (pd != null) {
									pd.dismiss();
								}
								e.printStackTrace();
							}
						}
					}
				};
		Membership ms = new CashierFunc(getActivity())
				.getMemberShipByCode(memberCode);
		if (ms != null) {
			final Membership m = new CashierFunc(getActivity())
					.getMemberShipByCode(memberCode);
			// The balance query needs the cloud connection. When cloudStaus is not 1, only a toast
			// is shown.
			if (MyResManager.getInstance().cloudStaus == 1) {
				pd = ProgressDialog.show(getActivity(), "提示", "正在查询会员信息,请稍等……");
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The POS API is configured and logged in before each query. This runs
							// on the worker thread because both steps are network calls.
							saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,
									MyResManager.getInstance().port,
									MyResManager.getInstance().pos_service);
							PosApi.login(new CashierFunc(getActivity())
											.getPosCode(), new CashierFunc(getActivity()).getPassword(),
									new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
							String old_result = PosApi.qryVipById(String.valueOf(m.getServer_id()));
							// Every "null" substring in the reply becomes "0", including inside
							// string values, so getDouble can read vipStore when the server sends
							// null.
							result = old_result.replace("null", "0");
							Log.e("member_query_result",""+result);
							JSONObject json_data;
							try {
								json_data = new JSONObject(result);
								Message msg=new Message();
								msg.what=1;
								msg.obj=json_data;
								mainCashHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}

					}
				};
				thread.start();
			} else {
				Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
			}

		}else{
			Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
		}
	}



	// 点击折扣
	Button discount_Button;

	/**
	 * Applies a whole-percent discount to the selected line. For example, 85 gives 85% of the base
	 * price. The base is the member price when mem_price_used is 1, member price 2 when it is 2,
	 * and the sale price otherwise.
	 */
	public void discountSure(int discount) {
		// A selection past the end of the list changes nothing.
		if (nowSelectedHaveChoose < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size()) {
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					nowSelectedHaveChoose).dicount = discount;

			HardwareHelper
					.getInstance()
					.customerDisplay(
							MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(nowSelectedHaveChoose).Goods
									.getGoods_name(), "菜品折扣为" + discount + "折", "",
							"");

			if (MyResManager.getInstance().theCashingMessage.mg != null) {

				if (MyResManager.getInstance().theCashingMessage.mg != null
						&& MyResManager.getInstance().theCashingMessage.mg
								.getMem_price_used() == 1) {
					// 用会员价
					MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price()
							* discount * 0.01f;
				} else if (MyResManager.getInstance().theCashingMessage.mg != null
						&& MyResManager.getInstance().theCashingMessage.mg
								.getMem_price_used() == 2) {
					// 用会员价2
					MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getMem_price2()
							* discount * 0.01f;
				} else {
					MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).realPrice = MyResManager
							.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedHaveChoose).Goods.getSale_price()
							* discount * 0.01f;
				}
			} else {
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).realPrice = MyResManager
						.getInstance().theCashingMessage.haveChooseItems
						.get(nowSelectedHaveChoose).Goods.getSale_price()
						* discount * 0.01f;
			}

			setNowRealPrice();
			reLoadList(nowSelectedHaveChoose);
			discount_Button.setText("取消折扣");
		}
	}

	/**
	 * Adds one unit of goods as a new line priced at the given fraction and returns the new line's
	 * index.
	 */
	public int addAGoodsItem(Goods goods, float discount) {
		HaveChooseItem haveChooseItem = new HaveChooseItem(goods, 1);
		haveChooseItem.editabele = 2;
		MyResManager.getInstance().theCashingMessage.haveChooseItems
				.add(haveChooseItem);
		if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() > 0) {
			cashierFunc.updateIsOpenTable(0);
		}

		// The caller passes discount as a fraction, but the line stores a whole percent. For
		// example, 0.8 becomes 80. The int cast truncates, so 0.855 becomes 85.
		int discount1 = (int)(100*discount);

		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).dicount = discount1;

		if (MyResManager.getInstance().theCashingMessage.mg != null
				&& MyResManager.getInstance().theCashingMessage.mg
						.getMem_price_used() == 1) {
			// 用会员价
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size() - 1).realPrice = goods.getMem_price()
					* discount;
		} else if (MyResManager.getInstance().theCashingMessage.mg != null
				&& MyResManager.getInstance().theCashingMessage.mg
						.getMem_price_used() == 2) {
			// 用会员价2
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size() - 1).realPrice = goods.getMem_price2()
					* discount;
		} else {
			MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.size() - 1).realPrice = goods.getSale_price()
					* discount;
		}

		// changedPrice always takes the plain sale price, even when realPrice came from a member
		// price.
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).changedPrice = MyResManager
				.getInstance().theCashingMessage.haveChooseItems
				.get(MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).Goods.getSale_price();
		MyResManager.getInstance().theCashingMessage.haveChooseItems.get(
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size() - 1).remarksStr = "";
		setNowRealPrice();

		// The reload keeps the current selection rather than selecting the new line, whose index
		// is returned instead.
		reLoadList(nowSelectedHaveChoose);
		return MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size() - 1;
	}

	/**
	 * Offers the type 6 promotion for goods, prompting at most once per call.
	 */
	public void muchBuy(final Goods goods) {
		List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
		if (pags.size() != 0) {
			Log.i("pag", ""+pags.size());
			for (int i = 0; i < pags.size(); i++) {
				PromotionAndGoods pag = pags.get(i);
				Promotion pro = new CashierFunc(getActivity()).getPromotionById(""+pag.getPromotion_id());
				// for_customer_type 1 applies only when a member is on the order, and 2 only when
				// none is.
				if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
					continue;
				}
				if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
					continue;
				}

				if (pro.getPromotion_type() == 6) {

					// 多买优惠: 购物车中该菜品数量等于起购数量时提示再购买一件
					Integer minBuyCount = (int)pag.getMuch_buy_minimal_quantity();
					final Float discount = pag.getMuch_buy_discount();

					if (minBuyCount == null || discount == null) {
						continue;
					}
					for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
						// The offer appears only when a line of this goods code holds exactly the
						// minimum quantity. Lines above or below it get no prompt.
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code()) &&
								MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).amount == minBuyCount) {
							// 买m送n逻辑
							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("优惠信息", "可以以"+discount+"折再购买一件该菜品, 请询问顾客是否购买.", "购买", "不购买");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
									// 点击确认以折扣价购买
									try {
										// much_buy_discount is a percent, such as 80, while
										// addAGoodsItem takes a fraction, so 80 is passed as 0.8.
										addAGoodsItem(goods, discount/100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
								}
							});
							builder.show(getFragmentManager(), "");
							// At most one offer is shown per call. Later lines and promotions are
							// not checked.
							return;
						}
					}

				}
			}
		}
	}

	/**
	 * Offers the type 5 trade-up. When goods is already on the order, it asks whether to buy the
	 * linked goods for the set amount.
	 */
	public void addAndBuy(final Goods goods) {
		List<PromotionAndGoods> pags = new CashierFunc(getActivity()).getPAGByGoodsCode(goods.getId());
		if (pags.size() != 0) {
			Log.i("pag", ""+pags.size());
			for (int i = 0; i < pags.size(); i++) {
				PromotionAndGoods pag = pags.get(i);
				Promotion pro = new CashierFunc(getActivity()).getPromotionById(""+pag.getPromotion_id());
				if (pro == null) {
					Log.i("promotiondisplay", "null");
				}
				if (pro.getFor_customer_type() == 1 && MyResManager.getInstance().theCashingMessage.ms == null) {
					continue;
				}
				if (pro.getFor_customer_type() == 2 && MyResManager.getInstance().theCashingMessage.ms != null) {
					continue;
				}

				if (pro.getPromotion_type() == 5) {

					// 加价换购
					final float amount = pag.getAdd_money_buy_amount();
					final Goods getGoods = cashierFunc.getGoodsByGoodsCode(pag.getAdd_money_buy_goods_id());

					if (getGoods == null) {
						continue;
					}

					for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); j++) {
						// Any line with this goods code triggers the offer, whatever its quantity.
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).Goods.getGoods_code().equals(goods.getGoods_code())) {
							final UIAlertView builder = UIAlertView.newInstance();
							builder.setContent("优惠信息", "可以以"+amount+"y元换购一件"+getGoods.getGoods_name()+", 请询问顾客是否购买.", "购买", "不购买");
							builder.setCancelable(false);
							builder.setListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
									// 非买赠逻辑
									float discount = amount/getGoods.getSale_price();
									addAGoodsItem(getGoods, discount);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									builder.onStop();
								}
							});
							builder.show(getFragmentManager(), "");
							return;
						}
					}

				}
			}
		}
	}

}
