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
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import java.util.List;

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
		View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
		GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,
		CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
		View.OnTouchListener,
		CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
		CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{

	private GridView bigKindGridView;
	private GridView smallKindGridView;

	private CashierFunc cashierFunc;

	private List<GoodsKind> gBKList;
	private List<CashierShowKind> showSmallKindList;
	private List<Goods> allGDList;
	private List<Goods> gDList;

	PopupWindow menuWindow;

	int nowEditIndex;

	int isUpdate;

	ReceiveBroadCast receiveBroadCast;

	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A missing TYPE extra reads as 0, so it falls through to the last branch. That
				// branch clears the sale list, resets the edit index and unregisters this
				// receiver.
				if (intent.getIntExtra("TYPE", 0) == 1) {
					mainCash();
				} else if (intent.getIntExtra("TYPE", 0) == 2) {
					refreshDishData();
				} else if (intent.getIntExtra("TYPE", 0) == 3) {
					Looper.prepare();
					Toast.makeText(getActivity(), "数据已是最新", Toast.LENGTH_LONG)
							.show();
				} else {
					MyResManager.getInstance().theCashingMessage.sapList
							.clear();
					if (menuWindow != null) {
						menuWindow.dismiss();
					}
					nowEditIndex = 0;
					// After this the receiver gets no further broadcasts until it is registered
					// again.
					if (receiveBroadCast != null) {
						getActivity().unregisterReceiver(receiveBroadCast);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	class GoodKindReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新商品列表
			setupGridView(bigKindGridView);
			setupGridView(smallKindGridView);
		}
	}

	ProgressDialog dataSyncDialog;

	class AllDateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (dataSyncDialog != null) {
				// Each table message moves the bar on by 5, so 20 messages add 100.
				dataSyncDialog.setProgress(dataSyncDialog.getProgress() + 5);
			}
			// The data extra is required here, because this receiver has no catch around equals.
			String str = intent.getStringExtra("data");
			if (str.equals("Branch")) {
				str = "门店信息";
			} else if (str.equals("Goods")) {
				str = "菜品信息";
			} else if (str.equals("GoodsSpec")) {
				str = "菜品口味";
			} else if (str.equals("GoodsUnit")) {
				str = "菜品单位";
			} else if (str.equals("GoodsSpecR")) {
				str = "菜品口味关系";
			} else if (str.equals("Category")) {
				str = "菜品分类";
			} else if (str.equals("Package") || str.equals("GroupGoods")
					|| str.equals("PackageGroup")) {
				str = "套餐信息";
			} else if (str.equals("DietPromotion")
					|| str.equals("DietPromotionBuyGive")
					|| str.equals("DietPromotionDiscount")
					|| str.equals("DietPromotionSatisfyReduce")) {
				str = "促销信息";
			} else if (str.equals("PosConfig")) {
				str = "设备基础信息";
			} else if (str.equals("Res") || str.equals("PosAuthority")) {
				str = "员工权限";
			} else if (str.equals("Payment")) {
				str = "支付方式";
			} else if (str.equals("Vip")) {
				str = "会员信息";
			} else if (str.equals("VipType")) {
				str = "会员等级";
			} else if (str.equals("UserLog")) {
				str = "员工登录记录";
			} else if (str.equals("GiveBackReason")) {
				str = "赠送退菜原因信息";
			} else if (str.equals("Employee")) {
				// Table names not listed above are shown as they arrive.
				str = "员工信息";
			}
			if (dataSyncDialog != null) {
				dataSyncDialog.setMessage("数据正在更新,请稍等…当前更新：" + str);
			}
		}

	}
	/*
	 * 数据同步重建对象
	 */

	public class SaleDateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null) {
					String progress = intent.getStringExtra("progress");

					// SUBMIT only replaces a dialog that already exists. The new one cannot be
					// cancelled and is set to full progress while data is written.
					if (progress.equals("SUBMIT")) {
						if (dataSyncDialog != null) {
							dataSyncDialog.dismiss();
							dataSyncDialog = new ProgressDialog(getActivity());
							dataSyncDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							dataSyncDialog.setTitle("提示");
							dataSyncDialog
									.setMessage("正在写入数据库,请不要退出程序以及断开电源，以免数据异常");
							dataSyncDialog.setMax(100);
							dataSyncDialog.setCanceledOnTouchOutside(false);
							dataSyncDialog.setCancelable(false);
							dataSyncDialog.show();
							dataSyncDialog.setProgress(100);
						}

					} else if (progress.equals("FIN")) {
						// Marks that a sync has finished.
						isUpdate = 1;
						if (dataSyncDialog != null) {
							dataSyncDialog.dismiss();
						}
						// 刷新商品列表
						if (allGDList != null) {
							allGDList.clear();
						}
						// Goods are read again from the local store after the sync.
						allGDList = new CashierFunc(getActivity())
								.getShowGoodsByBigKind("AllGoods");

						if (gBKList != null) {
							gBKList.clear();
						}

						// 清空静态的内存数据
						MyResManager.getInstance().allPro = null;
						MyResManager.getInstance().allSR = null;
						MyResManager.getInstance().allBAG = null;
						MyResManager.getInstance().allMD = null;
						MyResManager.getInstance().allSPEC = null;
						MyResManager.getInstance().allTR = null;

						// The kind list is reloaded before both grids are rebuilt.
						gBKList = cashierFunc.getGoodsBigKindList();

						initBigKindGridView();
						initSmallKindGridView();

						// With no small kinds, the goods of the first big kind are shown. An empty
						// gBKList makes get(0) throw, and that is reported below as an interrupted
						// sync.
						if (showSmallKindList.size() == 0) {
							int cat_id = gBKList.get(0).getId();
							gDList = getGoodsByKindCode(cat_id);
						} else {
							gDList = getGoodsByKindCode(showSmallKindList.get(0)
									.getId());
						}
						changeGoodsGridViewPage();

					} else if (progress.equals("ERROR")) {
						// ERROR shows the info text but leaves the progress dialog open.
						String msg = intent.getStringExtra("info");
						showError(msg);
					}

				} else {
					if (dataSyncDialog != null) {
						dataSyncDialog.dismiss();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure to write the log is printed, and the dialog is still closed and the
				// error still shown.
				try {
					// 写日志
					LogHandler.getInstance().saveLogInfo2File(
							"数据同步中断,原因:" + ex.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dataSyncDialog != null) {
					dataSyncDialog.dismiss();
				}
				showError("数据同步中断,原因:" + ex.getMessage());
			}
		}
	}

	class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// The package list is fetched again on every click, and the clicked index is used on
			// that fresh list. If the list has shrunk since the choices were built, get(which)
			// throws.
			List<com.obberia.ftrendpos.Entity.Package> packageList = cashierFunc.getAllPackage();
			Log.i("packageList", "" + packageList.size());
			// 打开所选套餐的明细对话框
			PackageDetailDialog dlg = PackageDetailDialog.newInstance(packageList.get(which).getPackage_name(),
					R.layout.dialog_cashier_packagedetail);
			dlg.setCashierChoosePackage(packageList.get(which));
			dlg.setCallBack(CashContentHJFragment.this);
			dlg.show(getFragmentManager(), "PackageDetailDialog");
			// The index is stored only after the detail dialog is shown.
			this.which = which;
		}

		/**
		 * Returns 0 until the first click.
		 */
		public int getWhich() {
			return which;
		}
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

}
