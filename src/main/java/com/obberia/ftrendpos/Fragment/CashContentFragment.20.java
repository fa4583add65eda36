package com.obberia.ftrendpos.Fragment;
import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewFlipper;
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
import com.obberia.ftrendpos.Dialog.RetreatReasonDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.List;

public class CashContentFragment extends ListFragment implements
		CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog,
		CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
		PackageDetailDialog.PackageDetailDialogListener,
		CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog ,
		View.OnClickListener , SpecInputDialog.OnClickSpecInputDialog
		,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog
		,CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
		,CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog
		, GiveReasonDialog.OnClickGiveReasonDialog , PutUpListDialog.OnClickPutUpListDialog
		, DataSyncHelper.OnFinishDataSync,GiveAuthDialog.OnClickGiveAuthDialog ,
		TableCodeInputDialog.OnClickTableCodeInputDialog
		, AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
		, MemberChuzhiDialog.OnClickMemberChuzhiDialog
		, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog
		, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog
		, MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog
		, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog{

	private CGoodsTableAdapter goodsAdapter;
	private List<Goods> showGoodsList;
	private List<Goods> gDList;
	private List<CashierShowKind> showBigKindList;
	private List<CashierShowKind> showSmallKindList;
	private List<GoodsKind> gSKList;

	private GridView contentItemGridView = null;
	private GridView bigKindGridView;
	private GridView smallKindGridView;

	private CashierFunc cashierFunc;
	private GoodKindReceiver goodKindReceiver;
	private SaleDateReceiver saleDateReceiver;
	private AllDateReceiver allDateReceiver;
	ReceiveBroadCast receiveBroadCast;

	private List<GoodsKind> gBKList;

	Button btn_maincashier;
	Button btn_member;
	DataSyncHelper dataSyncHelper;
	ProgressDialog pd;
	EditText shishouyine;
	SpecInputDialog siDialog;
	List<Payment> paymentList;

	/**
	 * Returns saleCode, or a newly generated bill code if saleCode matches any sale in salesTable.
	 * Each collision recurses with the new code, and the outer loop then keeps scanning the rest
	 * of the list with the code that came back. An empty list returns the input unchanged, and a
	 * null saleCode throws.
	 */
	String loopSaleCode(String saleCode, List<SalesTable> salesTable) {
		for(int j = 0 ; j < salesTable.size();j++) {
			if (saleCode.equals(salesTable.get(j).getSale_code())) {
				// Built only for its generated billCode; the amounts passed are zero.
				HaveChooseCashingMessage aMessage = new HaveChooseCashingMessage(0f, 0f, getActivity(), 1);
				saleCode = aMessage.billCode;
				saleCode= loopSaleCode(saleCode,salesTable);
			}
		}
		return saleCode;
	}

	/**
	 * Returns the unit price for a chosen item, rounded to two decimals through toTwoFloat.
	 * dicount is a percentage: 100 means undiscounted, 0 means free, and anything else is scaled,
	 * so 85 becomes 0.85.
	 */
	float getAGoodsRealPrice(HaveChooseItem aItem){
		float returnPrice = 0;
		if (aItem.dicount == 100) {
			// A changed price wins over any member price when it differs from the sale price.
			if (aItem.changedPrice != com.obberia.ftrendpos.Entity.Goods.getSale_price()) {
				// changeprice
				returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + aItem.changedPrice));
			}else {
				// Member pricing applies only when both ms and mg are set. mem_price_used 1 picks
				// mem_price and 2 picks mem_price2, and the lower of that and the sale price is
				// charged.
				if (MyResManager.getInstance().theCashingMessage.ms!=null && MyResManager.getInstance().theCashingMessage.mg!=null) {
					if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
						if (com.obberia.ftrendpos.Entity.Goods.getSale_price() > com.obberia.ftrendpos.Entity.Goods.getMem_price()) {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getMem_price()));
						} else {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getSale_price()));
						}
					} else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
						if (com.obberia.ftrendpos.Entity.Goods.getSale_price() > com.obberia.ftrendpos.Entity.Goods.getMem_price2()) {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getMem_price2()));
						} else {
							returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getSale_price()));
						}
					} else {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getSale_price()));
					}
				} else {
					returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getSale_price()));
				}
			}
		}else if(aItem.dicount == 0){
			returnPrice = 0;
		}else {
			// For example, a sale price of 20 with dicount 80 gives a scaled price of 16.
			float mem_dicount = (float) (aItem.dicount * 0.01);
			if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null) {
				if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
					// If the scaled sale price is above the member price, the member price itself
					// is charged. Otherwise the member price is scaled. With sale 20, member 15
					// and dicount 50, 10 is not above 15, so 7.5 is returned.
					if ((com.obberia.ftrendpos.Entity.Goods.getSale_price() * mem_dicount) > com.obberia.ftrendpos.Entity.Goods.getMem_price()) {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getMem_price()));
					} else {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getMem_price() * mem_dicount));

					}
					// mem_price_used values 1 and 2 return here. Any other value falls through to
					// the scaled sale price below.
					return returnPrice;
				} else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
					if ((com.obberia.ftrendpos.Entity.Goods.getSale_price() * mem_dicount) > com.obberia.ftrendpos.Entity.Goods.getMem_price2()) {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getMem_price2()));
					} else {
						returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getMem_price2() * mem_dicount));

					}
					return returnPrice;
				}
			}
			returnPrice = Float.parseFloat(ContextUtil.toTwoFloat("" + com.obberia.ftrendpos.Entity.Goods.getSale_price() * mem_dicount));
		}
		return returnPrice;
	}

	void retreat(){
		// Toggles retreatMode between 0 and 1. Leaving retreat mode clears the order and member
		// state; entering it asks for a reason.
		MyResManager.getInstance().retreatMode = MyResManager.getInstance().retreatMode == 0 ? 1 : 0;
		if(MyResManager.getInstance().retreatMode == 0) {
			resetCashingMessage(0);
			btn_maincashier.setText("结算");
			MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
			goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
			contentItemGridView.setAdapter(goodsAdapter);
			resetMemberInfo();
		}else{
			RetreatReasonDialog aRetreatReasonDialog = RetreatReasonDialog.newInstance(0, R.layout.dialog_retreatreasoninput, 0);
			aRetreatReasonDialog.show(getFragmentManager(), "");
			aRetreatReasonDialog.btn_maincashier = btn_maincashier;
		}
		// Runs in both directions so the list matches the new mode.
		reLoadList(0);
	}
	PopupWindow menuWindow;
	void moreButtonViewShow(){
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewFlipper mViewFlipper = new ViewFlipper(getActivity());
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
		View popView = inflater.inflate(R.layout.cashmorebuttonview, null);
		mViewFlipper.addView(popView);

		mViewFlipper.setFlipInterval(6000);

		// Fixed 270 by 200 size, shown at offset (0, 560) from the cash_main view.
		menuWindow = new PopupWindow(mViewFlipper, 270,
				200);
		menuWindow.setFocusable(true);
		menuWindow.setOutsideTouchable(true);
		menuWindow.update();
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on outside
		// taps.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setAnimationStyle(R.style.popwin_anim_style);
		menuWindow.showAtLocation(getActivity().findViewById(R.id.cash_main),
				Gravity.NO_GRAVITY, 0, 560);
		Button btn_remark = (Button) popView.findViewById(R.id.mainremark);
		btn_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A remark needs at least one chosen item.
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
					Toast.makeText(getActivity(), "您尚未添加菜品", Toast.LENGTH_SHORT).show();
					return;
				}
				siDialog = SpecInputDialog
						.newInstance(0, R.layout.dialog_spec_input, 0);
				// Index -1 is passed instead of an item position.
				siDialog.setIndex(-1);
				siDialog.setCallBack(CashContentFragment.this);
				siDialog.show(getFragmentManager(), "");
			}
		});

		Button btn_retreat = (Button) popView.findViewById(R.id.retreatbutton);
		btn_retreat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retreat requires operation "102". Without it, GiveAuthDialog is shown and this
				// fragment receives its callback.
				if(!cashierFunc.getUserBehaveIsVaild("102")){
					// no permission: ask for authorization first
					GiveAuthDialog aGiveAuthDialog = new GiveAuthDialog();
					aGiveAuthDialog.setCallback(CashContentFragment.this);
					aGiveAuthDialog.setOperationCode("102");
					aGiveAuthDialog.show(getFragmentManager(), "");
					return;
				}else{
					retreat();
				}
			}
		});

		Button open_draw = (Button) popView
				.findViewById(R.id.btn_openDraw);
		open_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CashierFunc aCashierFunc = new CashierFunc(getActivity());
				// Opening the drawer requires operation "108", checked with a new CashierFunc
				// instead of the field.
				if(!aCashierFunc.getUserBehaveIsVaild("108")){
					GiveAuthDialog aGiveAuthDialog = new GiveAuthDialog();
					aGiveAuthDialog.setCallback(CashContentFragment.this);
					aGiveAuthDialog.setOperationCode("108");
					aGiveAuthDialog.show(getFragmentManager(), "");
					return;
				}else{
					HardwareHelper.getInstance().openCashDraw();
				}

			}
		});

		Button btn_table = (Button) popView.findViewById(R.id.btn_table);
		btn_table.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TableCodeInputDialog aTableCodeInputDialog = TableCodeInputDialog
						.newInstance(1, R.layout.dialog_cashier_tablecodeinput, 1);
				aTableCodeInputDialog.setCallback(CashContentFragment.this);
				aTableCodeInputDialog.show(getFragmentManager(),"");
			}
		});

		Button btn_member = (Button) popView.findViewById(R.id.btn_member);
		btn_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		Button switchWork = (Button) popView.findViewById(R.id.btn_jjb);
		switchWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sync is refused in run mode 2 and when cloudStaus is 0.
				if (MyResManager.getInstance().runMode == 2) {
					Toast.makeText(getActivity(), "演示模式不可同步数据", Toast.LENGTH_SHORT).show();
					return;
				} else if (MyResManager.getInstance().cloudStaus == 0) {
					Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或稍后更新", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if(dataSyncHelper == null) {
					dataSyncHelper = new DataSyncHelper(getActivity(), CashContentFragment.this);
				}
				final UIAlertView builder = UIAlertView.newInstance();

				// isUpdate 1 asks for confirmation before a full sync. isUpdate 0 only dismisses
				// the progress dialog and reports completion. As an int field it starts at 0.
				if(isUpdate == 1) {
					builder.setContent("提示", "数据更新耗时较长，请在空闲时间操作。是否确定数据更新？", "确定", "取消");
					builder.setCancelable(false);
					builder.setListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Cleared before syncing starts, so the next tap of
												// this button reports completion instead of asking
												// again.
												isUpdate = 0;
												dataSyncHelper.syncAllData();
												dataSyncHelper.StartSimuDownloadThread();
												builder.onStop();
												pd = ProgressDialog.show(getActivity(), "提示", "数据正在更新,请稍等……");
											}
										},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									builder.onStop();
								}
							});
					builder.show(getFragmentManager(), "");
				}else if(isUpdate == 0) {
					if(pd != null){
						pd.dismiss();
					}
					Toast.makeText(getActivity(), "数据更新完成",Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	int isUpdate;
	void refreshDishData() {
		// The lists are cleared before the grids are rebuilt, so dishes from before the update are
		// not shown.
		gBKList.clear();
		gSKList.clear();
		gDList.clear();
		setupGridView(bigKindGridView);
		setupGridView(smallKindGridView);

		if (showBigKindList.size() > 0) {
			String s = "" + showBigKindList.get(0).getId();
			gDList = cashierFunc.getShowGoodsByBigKind(s);
			// When the first big kind shows no goods, the first small kind's id is tried through
			// the same lookup.
			if (gDList.size() == 0
					&& showSmallKindList.size() > 0) {
				gDList = cashierFunc.getShowGoodsByBigKind(""
						+ showSmallKindList.get(0).getId());

			}
			changeGoodsGridViewPage();

		}
		// Looper.prepare() lets the Toast run on a worker thread. It throws if the calling thread
		// already has a Looper, so this method must not run on the main thread or twice on the
		// same thread.
		Looper.prepare();
		Toast.makeText(getActivity(), "数据已经更新！", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onDestroy() {
		// Each receiver must still be registered at this point; unregisterReceiver throws
		// IllegalArgumentException for one that is not.
		getActivity().unregisterReceiver(goodKindReceiver);
		getActivity().unregisterReceiver(receiveBroadCast);
		getActivity().unregisterReceiver(saleDateReceiver);
		getActivity().unregisterReceiver(allDateReceiver);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only, and requestCode is ignored. Both branches read extras from
		// data, so a null Intent throws.
		switch(resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();
				int position = bundle.getInt("position");
				bundle.getString("amt");
				Toast.makeText(getActivity(), "交易成功", Toast.LENGTH_LONG).show();
				SalesAndPayment aSalesAndPayment = new SalesAndPayment();
				Log.e("MemberChuzhiPaydialog","addPayment111");
				aSalesAndPayment.setPayment_code(paymentList.get(position).getPayment_code());
				// The paid amount is read again from shishouyine, not from the returned extras.
				// Non-numeric text makes parseFloat throw.
				aSalesAndPayment.setAmount(Float.parseFloat(shishouyine.getText().toString()));
				aSalesAndPayment.setPos_payment_id(paymentList.get(position).getId());
				MyResManager.getInstance().theCashingMessage.sapList.add(aSalesAndPayment);
				MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + Float.parseFloat(shishouyine.getText().toString());
				// cashProcess runs only after the payment is added to sapList and
				// haveReceiveAmount is increased.
				cashProcess(position);
				break;
			case Activity.RESULT_CANCELED:
				Bundle b = data.getExtras();
				String message2 = b.getString("reason");
				Toast.makeText(getActivity(), "交易失败"+message2, Toast.LENGTH_LONG).show();
				break;

		}
	}


}
