package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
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
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveBuyAndGive;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.List;

/**
 * Cart screen fragment that is the callback target for every cashier and member dialog listed here
 * and for data sync results. Cart state is not kept in the fragment; it lives in
 * MyResManager.getInstance().theCashingMessage.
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
		View.OnClickListener,
		SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
		GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

	TextView count_text;
	private List<Goods> gDList;
	EditText popMenuET;
	private GridView contentItemGridView = null;
	private int nowSelectedHaveChoose;
	int nowSelectedPaymentIndex;
	StringBuffer strShow;

	// count: -1 decreases, 0 increases, any other value sets the amount
	private void countChange(float count) {
		HaveChooseItem itemX = MyResManager.getInstance().theCashingMessage.haveChooseItems
				.get(nowSelectedHaveChoose);

		if (com.obberia.ftrendpos.Entity.Goods.getGoods_code().equals("0")) {
			for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
					.size(); i++) {
				HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i);
				if (item.Goods.getGoods_code().equals("0")) {
					if (item.packageCode.equals(itemX.packageCode)) {

						// For a package line the decrease rule is stricter: only exactly 0.5
						// removes the line. For example, 2.5 becomes 1.5, then 0.5, then the line
						// is removed.
						if (count == -1) {
							if (itemX.amount == 1) {
								itemX.amount = 0.5f;
							} else if (itemX.amount == 0.5) {
								goodsCountSub();
							} else {
								itemX.amount--;
							}
						} else if (count == 0) {
							itemX.amount++;
						} else {
							itemX.amount = count;
						}

						Log.i("amountamount", ContextUtil.amountCount(""
								+ itemX.amount)
								+ "|" + itemX.amount);
						count_text.setText(ContextUtil.amountCount(""
								+ itemX.amount));
						
						setNowRealPrice();
						// This early return skips the stock check, buyAndGive and muchBuy, so
						// changing a package line never recalculates promotions here.
						reLoadList(nowSelectedHaveChoose);
						return;
					}

				}
			}
		}

		HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
				.get(nowSelectedHaveChoose);
		// A null Guqing means there is no sell-out record for this goods, so neither the increase
		// nor the set branch limits the amount.
		Guqing g = new CashierFunc(getActivity()).getGuqingByGoods_id(""
				+ item.Goods.getId());

		// Decrease steps by whole units down to 1, then to 0.5, and any amount below 1 removes the
		// line through goodsCountSub. For example, 2 becomes 1, then 0.5, then the line is
		// removed.
		if (count == -1) {
			if (item.amount == 1) {
				item.amount = 0.5f;
			} else if (item.amount < 1) {
				goodsCountSub();
			} else {
				item.amount--;
			}

		} else if (count == 0) {
			if (g != null) {
				// A stock of exactly 0 means sold out. The amount is not changed, and the method
				// returns before the display or prices refresh, whichever button is pressed.
				if (g.getAmount() == 0) {

					final UIAlertView builder = UIAlertView.newInstance();
					builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.onStop();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The selected line is read again inside the click handler because the
							// dialog is answered after countChange has returned. Setting a new
							// adapter redraws the goods grid with the changed state.
							HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(nowSelectedHaveChoose);
							new CashierFunc(getActivity())
									.setGuqingDisenable(""
											+ item.Goods.getId());
							CGoodsTableAdapter adapt = new CGoodsTableAdapter(
									gDList, getActivity());
							contentItemGridView.setAdapter(adapt);

							builder.onStop();
						}
					});
					builder.show(getFragmentManager(), "");

					return;

				}
			} else {
				if (g != null) {
					if (g.getAmount() <= MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(nowSelectedPaymentIndex).amount) {
						Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			item.amount++;
		} else {

			HaveChooseItem hci = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(nowSelectedHaveChoose);

			if (g != null) {

				if (g.getAmount() == 0) {

					final UIAlertView builder = UIAlertView.newInstance();
					builder.setContent("提示", "该菜品已售空，是否使其可售?", "保持已售空", "使其可售");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.onStop();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(nowSelectedHaveChoose);
							new CashierFunc(getActivity())
									.setGuqingDisenable(""
											+ item.Goods.getId());

							CGoodsTableAdapter adapt = new CGoodsTableAdapter(
									gDList, getActivity());
							contentItemGridView.setAdapter(adapt);
							builder.onStop();
						}
					});
					builder.show(getFragmentManager(), "");

					return;

				} else if (g.getAmount() < count) {
					Toast.makeText(getActivity(), "该菜品原料不足, 不能继续添加",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			item.amount = count;

		}

		// setNowRealPrice and reLoadList run after buyAndGive, which can add or trim gift lines,
		// so totals and the list include those changes.
		count_text.setText(ContextUtil.amountCount("" + item.amount));

		buyAndGive(item.Goods.getId());
		muchBuy(item.Goods);
		
		setNowRealPrice();
		
		
		reLoadList(nowSelectedHaveChoose);
	}

	/**
	 * A failure in setText, for example a null popMenuET, is printed and swallowed, and the field
	 * keeps its old text.
	 */
	private void changeShowEdit() {
		try {
			popMenuET.setText(strShow);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recomputes the full-reduction amount from type 7 promotions for every cart line, then
	 * refreshes prices. Customer type 1 promotions apply only when a member is set (ms non-null),
	 * and type 2 only when none is set.
	 */
	void fullAndSub() {

		for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); i++) {
			// Lines with dicount 0 are reset to no reduction and are never given one below.
			if (MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).dicount == 0) {
				MyResManager.getInstance().theCashingMessage.haveChooseItems
						.get(i).fullAndGivePrice = 0;
			}
			Goods goods = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i).Goods;

			CashierFunc cashier = new CashierFunc(getActivity());

			List<PromotionAndGoods> pags = cashier.getPAGByGoodsCode(goods
					.getId());

			if (pags.size() != 0) {
				Log.i("pag", "" + pags.size());
			} else {

				continue;
			}
			for (int j = 0; j < pags.size(); j++) {

				PromotionAndGoods pag = pags.get(j);

				Promotion pro = cashier.getPromotionById(""
						+ pag.getPromotion_id());

				if (pro == null) {
					Log.i("promotiondisplay", "null");
					continue;
				}

				if (pro.getFor_customer_type() == 1) {
					if (MyResManager.getInstance().theCashingMessage.ms == null) {
						continue;
					}
				} else if (pro.getFor_customer_type() == 2) {
					if (MyResManager.getInstance().theCashingMessage.ms != null) {
						continue;
					}
				}

				// The threshold uses this line's own total and counts reaching it exactly. For
				// example, realPrice 12 and amount 3 give 36, so full_money 30 applies
				// full_money_sub and 40 does not. If nothing matches, a line with nonzero dicount
				// keeps its previous fullAndGivePrice.
				if (pro.getPromotion_type() == 7) {
					float price = MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).realPrice
							* MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(i).amount;
					float full = pag.getFull_money();
					float pos = price - full;

					if (pos >= 0
							&& MyResManager.getInstance().theCashingMessage.haveChooseItems
									.get(i).dicount != 0) {
						MyResManager.getInstance().theCashingMessage.haveChooseItems
								.get(i).fullAndGivePrice = pag.getFull_money_sub();
					}
				}
			}
		}

		setNowRealPrice();

	}

	/**
	 * For type 4 promotions, gives give_goods_quantity for each complete buy_quantity bought, then
	 * adds or removes gift lines to match. Customer type filtering is the same as in fullAndSub.
	 */
	void buyAndGive(int goods_id) {

		CashierFunc cashier = new CashierFunc(getActivity());

		List<PromotionAndGoods> pags = cashier.getPAGByGoodsCode(goods_id);

		if (pags.size() != 0) {
			Log.i("pag", "" + pags.size());
		} else {
			return;
		}
		for (int j = 0; j < pags.size(); j++) {
			PromotionAndGoods pag = pags.get(j);

			Promotion pro = cashier.getPromotionById(""
					+ pag.getPromotion_id());

			if (pro == null) {
				Log.i("promotiondisplay", "null");
				continue;
			}

			if (pro.getFor_customer_type() == 1) {
				if (MyResManager.getInstance().theCashingMessage.ms == null) {
					continue;
				}
			} else if (pro.getFor_customer_type() == 2) {
				if (MyResManager.getInstance().theCashingMessage.ms != null) {
					continue;
				}
			}

			if (pro.getPromotion_type() == 4) {
				Goods give_goods = new CashierFunc(getActivity())
						.getGoodsByGoodsCode(pag.getGive_goods_id());
				Log.i("give_goods11", "" + give_goods);
				if (give_goods == null)
					return;

				float count = 0.0f;

				for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
						.size(); i++) {
					HaveChooseItem hci = MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i);

					if (com.obberia.ftrendpos.Entity.Goods.getId() == goods_id && hci.packageCode.equals("0")&&hci.dicount != 0) {
						count += hci.amount;
					}

				}

				// Only complete multiples count. For example, buy_quantity 3, give quantity 1 and
				// 7 bought give floor(7/3) = 2 gifts.
				Integer count1 = (int) (pag.getGive_goods_quantity() * Math
						.floor(count / pag.getBuy_quantity()));

				Float haveCount = 0f;

				// haveBuyAndGives holds one record per (buy goods, gift goods) pair with the
				// number already given. count1 minus that number decides whether gifts are added
				// or trimmed.
				HaveBuyAndGive hbg = null;

				for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
						.size(); i++) {
					if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
							.get(i).getBuyGoodsId() == pag.getGoods_id()
							&& MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getGiveGoodsId() == pag
									.getGive_goods_id()) {
						hbg = MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.get(i);
						haveCount = MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.get(i).getGiveAmount();
						break;
					}
				}

				// A record whose amount is 0 counts as never given. In that case hbg is non-null
				// and is updated in place below, so no duplicate record is added.
				if (haveCount != 0) {
					// 已经赠送过：按新的赠送数量增减

					if (count1 - haveCount < 0) {

						// Lowering the target trims the gift lines to count1. A count1 of 0
						// removes them.
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.size(); i++) {
							if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getBuyGoodsId() == pag
									.getGoods_id()) {
								MyResManager.getInstance().theCashingMessage.haveBuyAndGives
										.get(i).setGiveAmount(count1);
								removeBuyAndGiveGoods(
										MyResManager.getInstance().theCashingMessage.haveBuyAndGives
												.get(i).getGiveGoodsId(),
										count1);
							}
						}
						return;
					} else if (count1 - haveCount > 0) {

						Guqing gg = new CashierFunc(getActivity())
								.getGuqingByGoods_id(give_goods.getId() + "");

						if (gg != null) {
							// At least one unit of the gift goods must remain after giving. For
							// example, stock 5 allows up to 4 more gifts and stock 1 allows none.
							if (gg.getAmount() - (count1 - haveCount) < 1) {
								Toast.makeText(getActivity(),
										"该菜品原料不足，赠送商品数量可能不够", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}

						if (count1 - haveCount > 0) {
							Toast.makeText(
									getActivity(),
									"赠送"
											+ (int) (count1 - haveCount)
											+ "个"
											+ give_goods.getGoods_name(),
									Toast.LENGTH_SHORT).show();
						}

						// giveAGoods is called once per unit of the difference. For example, a
						// target of 2 with 1 already given adds one line.
						for (int jq = 0; jq < count1 - haveCount; jq++) {
							giveAGoods(give_goods);
						}

						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.size(); i++) {
							if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getBuyGoodsId() == pag
									.getGoods_id()
									&& MyResManager.getInstance().theCashingMessage.haveBuyAndGives
											.get(i).getGiveGoodsId() == pag
											.getGive_goods_id()) {
								MyResManager.getInstance().theCashingMessage.haveBuyAndGives
										.get(i)
										.setGiveAmount(
												MyResManager.getInstance().theCashingMessage.haveBuyAndGives
														.get(i)
														.getGiveAmount()
														+ (count1 - haveCount));
								break;
							}
						}

					}
				} else {

					// 查看原料，不足时提示：该菜品原料不足，赠送商品数量可能不够
					Guqing gg = new CashierFunc(getActivity())
							.getGuqingByGoods_id(give_goods.getId() + "");

					if (gg != null) {
						if (gg.getAmount() - count1 < 1) {
							Toast.makeText(getActivity(), "该菜品原料不足，赠送商品数量可能不够",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// 尚未赠送：赠送并记录赠送数量
					if (count1 > 0) {
						Toast.makeText(getActivity(),
								"赠送" + count1 + "个" + give_goods.getGoods_name(),
								Toast.LENGTH_SHORT).show();
					}

					for (int jq = 0; jq < count1; jq++) {
						giveAGoods(give_goods);
					}
					if (hbg == null) {
						HaveBuyAndGive rep = new HaveBuyAndGive(
								pag.getGoods_id(), pag.getGive_goods_id(),
								count1);

						MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.add(rep);
					} else {
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveBuyAndGives
								.size(); i++) {
							if (MyResManager.getInstance().theCashingMessage.haveBuyAndGives
									.get(i).getBuyGoodsId() == pag
									.getGoods_id()
									&& MyResManager.getInstance().theCashingMessage.haveBuyAndGives
											.get(i).getGiveGoodsId() == pag
											.getGive_goods_id()) {
								MyResManager.getInstance().theCashingMessage.haveBuyAndGives
										.get(i).setGiveAmount(count1);
								break;
							}
						}

					}

				}

			}

		}

	}

	/**
	 * Only gift lines (dicount 0) with the given goods id are affected. A count of 0 removes them,
	 * and any other count sets their amount.
	 */
	void removeBuyAndGiveGoods(int give_goods_id, int count) {
		Log.i("removeCount", "" + count);
		for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
				.size(); i++) {

			HaveChooseItem hci = MyResManager.getInstance().theCashingMessage.haveChooseItems
					.get(i);

			if (com.obberia.ftrendpos.Entity.Goods.getId() == give_goods_id && hci.dicount == 0) {
				if (count == 0) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.remove(hci);
				} else {
					MyResManager.getInstance().theCashingMessage.haveChooseItems
							.get(i).amount = count;
				}

			}
		}

	}

	/**
	 * Confirming a spec only redraws the list at the selected line, and cancelling changes
	 * nothing.
	 */
	@Override
	public void OnClickSpecInputDialogOk() {
		reLoadList(nowSelectedHaveChoose);
	}

	@Override
	public void OnClickGoodsSpecInputDialogCancel() {

	}

	@Override
	public void OnClickCashierChangeDisplayDialogSure() {
		cashFinish();

	}

	@Override
	public void OnDataSyncSuccess() {
		// Dish data is reloaded before the notice so the grid already shows the synced goods.
		refreshDishData();
		Toast.makeText(getActivity(), "数据已更新", Toast.LENGTH_LONG).show();
	}

	@Override
	public void OnDataSyncFail() {
		Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG).show();
	}

}
