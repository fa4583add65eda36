package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import cn.jaltevex.wtandroidjar.DspPos;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListHJAdapter;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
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
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.HardwareOper.LedCustomerDisplay;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Test.DBTest;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.Util;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment screen of the cashier. It takes callbacks from the many dialogs it opens, while bill
 * state lives in MyResManager.getInstance().theCashingMessage.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
		CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
		CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
		SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
		CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
		View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
		RetreatFoodDialog.OnClickRetreatFoodDialog, CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
		CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
	// 支付方式列表
	GridView paymentGridView;

	// 支付方式列表
	CashPaymentListAdapter cashPaymentListAdapter;
	// 已输入支付列表
	ListView havePaymentList;

	EditText zfb_code;
	// 支付宝弹窗
	AlertDialog zfbAlert;
	AlertDialog.Builder zfbBuilder;

	TextView zfb_string;

	List<Payment> paymentList;
	List<Voucher> voucherList;
	LayoutInflater inflater;
	View mainCashview;
	StringBuffer realInputStr;
	PopupWindow menuWindow;
	// 0 lets cashProcess add a payment; any other value skips it.
	int nowEditIndex;
	int voucherMode;
	float totalpay;
	Handler applyHandler;
	// Remaining amount as a float: real price minus totalpay.
	float ressstMoney;
	TextView resstMoney;
	TextView zhaolin;

	DspPos dsp;

	//应收金额
	TextView yinshoujine;
	TextView totalPay;

	//实收金额
	EditText shishouyine;
	// Written by the worker thread in applyCloseWX and read only there.
	String resultWXClose;

	// 微信关闭订单
	public void applyCloseWX(final String orderNumber) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(),
							new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
					resultWXClose = PosApi.wxpayCloseorder(orderNumber);
					Log.e("WX_thread_resultClose", resultWXClose);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = e.getMessage().toString();
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWXClose);
					Message msg = new Message();
					msg.what = 7;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}
			}
		};
		thread.start();
	}

	// 清空已付款列表
	void clearHavepay() {
		MyResManager.getInstance().theCashingMessage.sapList.clear();
		menuWindow.dismiss();
		nowEditIndex = 0;
	}

	// 根据所选支付方式收款
	void cashProcess(final int position) {
		// CKZF and CSH are taken out of paymentList so the grid never offers them as choices.
		for (int i = 0; i < paymentList.size(); i++) {
			if (paymentList.get(i).getPayment_code().equals("CKZF")) {
				paymentList.remove(i);
			}
			if (paymentList.get(i).getPayment_code().equals("CSH")) {
				paymentList.remove(i);
			}
		}
		cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, position);
		paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
		paymentGridView.setAdapter(cashPaymentListAdapter);
		// The size check guards get(position); position must still be a valid index after the
		// removals above.
		if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("HZF")) {
			// On model PL-I107 a Switch.Dual.Receiver broadcast with code 2 is sent when the
			// dialog opens. Only the ZFB dialog's cancel sends code 1 back.
			if(MyResManager.getInstance().model.equals("PL-I107")){
				Intent intent = new Intent();
				intent.putExtra("code", 2);
				intent.setAction("Switch.Dual.Receiver");
				getActivity().sendBroadcast(intent);
			}
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View zfbView = inflater.inflate(R.layout.dialog_cashier_zfb_apply,
					(ViewGroup) getActivity().findViewById(R.id.zfb_linear));
			zfb_code = (EditText) zfbView.findViewById(R.id.zfb_code);
			zfb_string = (TextView) zfbView.findViewById(R.id.zfb_string);
			Button button = (Button) zfbView.findViewById(R.id.surebutton);
			zfbBuilder = new AlertDialog.Builder(getActivity());
			zfbBuilder.setTitle("");
			zfbBuilder.setView(zfbView);

			zfbBuilder.setCancelable(false);
			zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			zfbAlert = zfbBuilder.show();

			final SalesTable salesTable = new SalesTable();
			salesTable.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
			Util.checkLocalCode(getActivity(), salesTable);

			final String orderNumber = MyResManager.getInstance().theCashingMessage.billCode;
			final String zfbShouldPrice = ContextUtil.toTwoFloat(shishouyine.getText().toString());

			final String storeName = new LocalPrinterSettingDB(getActivity()).selectAData().getTopFistCol();
			View.OnKeyListener onKey = new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							// Only ACTION_DOWN triggers a request, so one Enter press sends one
							// payment. The matching ACTION_UP returns false.
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								String zfbCode = zfb_code.getText().toString().trim();
								// A fresh number from DBTest.getRandom(0, 999) is appended on
								// every Enter press, so each attempt gets its own third-party
								// order number. It is stored in thirdPaymentCode before the
								// request is sent.
								String thirdOrderNumber = orderNumber + DBTest.getRandom(0, 999);
								MyResManager.getInstance().theCashingMessage.thirdPaymentCode = thirdOrderNumber;
								float price_f = Float.parseFloat(zfbShouldPrice);
								// The cast truncates toward zero. Example: 12.3456 becomes 1234.56
								// and then 1234 cents.
								int price = (int) (price_f * 100);
								ldApplyWX(thirdOrderNumber, storeName, price, zfbCode);
								zfb_string.setText("付款中...");
								return true;

							}
					}
					return false;
				}
			};

			zfb_code.setOnKeyListener(onKey);

		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("ZFB")) {
			//支付宝支付
			Log.e("zfb_", "zfb");
			if(MyResManager.getInstance().model.equals("PL-I107")){
				Intent intent = new Intent();
				intent.putExtra("code", 2);
				intent.setAction("Switch.Dual.Receiver");
				getActivity().sendBroadcast(intent);
			}
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View zfbView = inflater.inflate(R.layout.dialog_cashier_zfb_apply,
					(ViewGroup) getActivity().findViewById(R.id.zfb_linear));
			zfb_code = (EditText) zfbView.findViewById(R.id.zfb_code);
			// TYPE_NULL keeps the soft keyboard away, but hardware key events still reach the
			// Enter listener. The HZF dialog does not set this.
			zfb_code.setInputType(InputType.TYPE_NULL);
			zfb_string = (TextView) zfbView.findViewById(R.id.zfb_string);
			Button button = (Button) zfbView.findViewById(R.id.surebutton);
			zfbBuilder = new AlertDialog.Builder(getActivity());
			zfbBuilder.setTitle("");
			zfbBuilder.setView(zfbView);

			zfbBuilder.setCancelable(false);
			zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(MyResManager.getInstance().model.equals("PL-I107")){
						Intent intent = new Intent();
						intent.putExtra("code", 1);
						intent.setAction("Switch.Dual.Receiver");
						getActivity().sendBroadcast(intent);
					}
				}
			});
			zfbAlert = zfbBuilder.show();

			// Runs before billCode is read on the next line.
			getBillCode();
			// The random prefix is chosen once, when the dialog opens, so repeated Enter presses
			// in this dialog reuse the same order number.
			final String orderNumber = DBTest.getRandom(0, 999) + MyResManager.getInstance().theCashingMessage.billCode;
			final String zfbShouldPrice = shishouyine.getText().toString();
			final String storeName = new LocalPrinterSettingDB(getActivity()).selectAData().getTopFistCol();
			View.OnKeyListener onKey = new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_ENTER:
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								final String zfbCode = zfb_code.getText().toString().trim();
								applyZFB(orderNumber, storeName, zfbShouldPrice, zfbCode);
								zfb_string.setText("付款中...");
								return true;

							}
					}
					return false;
				}
			};
			zfb_code.setOnKeyListener(onKey);

		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().equals("WX")) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View zfbView = inflater.inflate(R.layout.dialog_cashier_zfb_apply, (ViewGroup) getActivity().findViewById(R.id.zfb_linear));
			zfb_code = (EditText) zfbView.findViewById(R.id.zfb_code);
			zfb_code.setInputType(InputType.TYPE_NULL);
			zfb_string = (TextView) zfbView.findViewById(R.id.zfb_string);
			Button button = (Button) zfbView.findViewById(R.id.surebutton);
			zfbBuilder = new AlertDialog.Builder(getActivity());
			zfbBuilder.setTitle("");
			zfbBuilder.setView(zfbView);

			zfbBuilder.setCancelable(false);
			zfbBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			zfbAlert = zfbBuilder.show();

			final String orderNumber = MyResManager.getInstance().theCashingMessage.billCode;
			// The amount is fixed when the dialog opens; later edits to shishouyine do not change
			// what is sent.
			final float price_f = Float.parseFloat(shishouyine.getText().toString());
			final int price = (int) (price_f * 100);
			final String storeName = new LocalPrinterSettingDB(getActivity()).selectAData().getTopFistCol();
			View.OnKeyListener onKey = new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_ENTER:
							if (event.getAction() == KeyEvent.ACTION_DOWN) {

								String zfbCode = zfb_code.getText().toString().trim();
								// This orderNumber shadows the outer one, with a new random prefix
								// on each Enter press.
								String orderNumber = DBTest.getRandom(0, 999) + MyResManager.getInstance().theCashingMessage.billCode;
								applyWX(orderNumber, storeName, price, zfbCode);
								zfb_string.setText("付款中...");
								return true;

							}
					}
					return false;
				}
			};
			zfb_code.setOnKeyListener(onKey);

		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().contains("HYQB")) {
			//选择的是会员储值支付
			String zfbShouldPrice = shishouyine.getText().toString();
			try {
				// The member payment is capped at what is still owed. Example: real price 100,
				// already received 30, entered 80 gives "70.0". If parsing fails, the error is
				// only printed and the text passes on unchanged.
				if (Float.parseFloat(zfbShouldPrice) >
						(MyResManager.getInstance().theCashingMessage.realPrice - MyResManager
								.getInstance().theCashingMessage.haveReceiveAmount)) {
					zfbShouldPrice = (MyResManager.getInstance().theCashingMessage.realPrice
							- MyResManager.getInstance().theCashingMessage.haveReceiveAmount) + "";
					shishouyine.setText(zfbShouldPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// cloudStaus 1 opens the stored-value pay dialog; any other value opens the QR code
			// dialog.
			if (MyResManager.getInstance().cloudStaus == 1) {
				MemberChuzhiPayDialog mDialog = new MemberChuzhiPayDialog();
				mDialog = MemberChuzhiPayDialog.newInstance(0, R.layout.dialog_member_chuzhi_pay, zfbShouldPrice);
				mDialog.setPayment(paymentList.get(position));
				mDialog.setYingfumoney(Float.parseFloat(shishouyine.getText().toString().trim()));
				mDialog.setCallback(this);
				mDialog.show(getFragmentManager(), "");
			} else {
				CashierMemberPayQRCodeDialog dialog = CashierMemberPayQRCodeDialog.newInstance(0, R.layout.dialog_member_pay_qrcode, 0);
				dialog.setCallback(this);
				dialog.setPayment(paymentList.get(position));
				dialog.setType(0);
				dialog.setAmount(Float.parseFloat(zfbShouldPrice));
				dialog.show(getFragmentManager(), "");
			}
		} else if (paymentList.size() != 0 && paymentList.get(position).getPayment_code().contains("JF")) {
			//选择的是会员积分支付
			String zfbShouldPrice = shishouyine.getText().toString();
			try {
				if (Float.parseFloat(zfbShouldPrice) >
						(MyResManager.getInstance().theCashingMessage.realPrice - MyResManager
								.getInstance().theCashingMessage.haveReceiveAmount)) {
					zfbShouldPrice = (MyResManager.getInstance().theCashingMessage.realPrice
							- MyResManager.getInstance().theCashingMessage.haveReceiveAmount) + "";
					shishouyine.setText(zfbShouldPrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			MemberIntegialPayDialog mDialog = new MemberIntegialPayDialog();
			mDialog = MemberIntegialPayDialog.newInstance(0, R.layout.dialog_member_integral_pay, zfbShouldPrice);
			mDialog.setCallback(this);
			mDialog.show(getFragmentManager(), "");
		} else if (cashPaymentListAdapter.getNowSelectedIndex() == -1) {
			Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
		} else if (shishouyine.getText().toString().length() > 0 && Float.parseFloat(shishouyine.getText().toString()) -
				MyResManager.getInstance().theCashingMessage.realPrice < 0) {//输入实收金额小于应收金额
			float totalPay_temp = 0;
			for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
				totalPay_temp += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
			}
			if (shishouyine.getText().toString().length() >= 1) {
				voucherMode = 0;
				// New payments are added only while nowEditIndex is 0; clearHavepay resets it to
				// 0.
				if (nowEditIndex == 0) {
					try {
						List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
						totalpay = 0.0f;
						List<Voucher> voucherlist = new ArrayList<Voucher>();
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							// deleteFlag "1" marks only CSH rows. A code not found in paymentList
							// leaves the row without a "name".
							if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
								map.put("name", "现金");
								map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
								map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
							} else {
								for (int j = 0; j < paymentList.size(); j++) {
									if (paymentList.get(j).getPayment_code()
											.equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
										map.put("name", paymentList.get(j).getPayment_name());
									}
									map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
									map.put("deleteFlag",
											MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH") ? "1" : "0");
								}
							}
							list1.add(map);
							totalpay += MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
						}
						HaveChoosePaymentListHJAdapter haveChoosePaymentListAdapter = new HaveChoosePaymentListHJAdapter(
								getActivity(), list1, this);
						havePaymentList.setAdapter(haveChoosePaymentListAdapter);
						totalPay.setText(MyResManager.getInstance().theCashingMessage.haveReceiveAmount + "");
						// Exact float equality between haveReceiveAmount and the real price
						// decides "fully paid". Only then does the sale finish here without a
						// change dialog. A difference of even one float ulp sends it to the
						// totalpay branch below.
						if (MyResManager.getInstance().theCashingMessage.haveReceiveAmount == MyResManager.getInstance().theCashingMessage.getRealPrice()) {
							// Only anypos and WTA902 use dsp and only eagle uses the serial LCD.
							// The other listed models write nothing at this step.
							if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
								dsp.DSP_ClearScreen();
								dsp.DSP_DisplayLine(1, "应收" + MyResManager.getInstance().theCashingMessage.getRealPrice(), "GBK");
								dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
							} else if (MyResManager.getInstance().model.contains("eagle")) {
								List<String> showData = new ArrayList<>();
								showData.add("应收应收" + MyResManager.getInstance().theCashingMessage.getRealPrice());
								showData.add("欢迎再次光临！！！");
								SerialPortPrinter.sendTextLCDshow(1, showData);
							} else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
							} else if (MyResManager.getInstance().model.contains("A612")) {
							} else if (MyResManager.getInstance().model.contains("JL005A")) {
							}
							String[] singleGoods = new String[4];
							singleGoods[0] = "";
							singleGoods[1] = "应收" + Float.parseFloat(shishouyine.getText().toString());
							singleGoods[2] = "欢迎再次光临！！！";
							singleGoods[3] = "";
							// Any Throwable from the posin display is swallowed, so a missing
							// display never blocks checkout. close runs in finally once the
							// instance exists.
							com.posin.device.CustomerDisplay miniDsp = null;
							try {
								miniDsp = com.posin.device.CustomerDisplay.newInstance();
								miniDsp.clear();
								for (int i = 0; i < 4; i++) {
									miniDsp.setCursorPos(i, 0);
									miniDsp.write(singleGoods[i]);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							} finally {
								if (miniDsp != null) {
									miniDsp.close();
								}
							}
							// The dsp is closed only after cashFinish, and only on models that
							// opened it above.
							cashFinish();
							if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
								dsp.DSP_Close();
							}
						} else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {
							CashierChangeDisplayDialog dialog = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
							dialog.setChangePrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount
									- MyResManager.getInstance().theCashingMessage.getRealPrice());
							try {
								dialog.setCallback(this);
								dialog.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
								Log.i("totalPay", "" + totalPay.getText().toString());
								dialog.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
								dialog.show(getFragmentManager(), "");
								cashFinish();

								if (MyResManager.getInstance().model.equals("M102")
										|| MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
									try {
										LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
										ledCustomerDisplay.ledDisplayChange("" + ContextUtil.setupDouble(dialog.getChangePrice() + ""));
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "数据错误, 请重新开单", Toast.LENGTH_SHORT).show();
							}
						}
						// The remaining amount becomes the next suggested input. Example: due 100,
						// paid 30 shows 70.00 and the hint "还需:70.0".
						shishouyine.setText(ContextUtil.toTwoFloat(
								MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + ""));
						resstMoney.setText("未付:" + ContextUtil
								.toTwoFloat(MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay + "") + "元");
						ressstMoney = MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay;
						shishouyine.setHint("还需:" + (MyResManager.getInstance().theCashingMessage.getRealPrice() - totalpay));
						realInputStr = new StringBuffer();
						float totalMoney_notCSH = 0;
						float totalMoney_CSH = 0;
						for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
							SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
							if (sap.getPayment_code().equals("CSH")) {
								totalMoney_CSH += sap.getAmount();
							} else {
								totalMoney_notCSH += sap.getAmount();
							}
						}
						// If the non-CSH payments alone cover the real price, every CSH entry is
						// dropped from sapList and change is 0. Example: due 100, card 100, cash
						// 20 leaves only the card entry.
						if (totalMoney_notCSH >= MyResManager.getInstance().theCashingMessage.realPrice) {
							Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
							for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
								if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")) {
									MyResManager.getInstance().theCashingMessage.sapList.remove(i);
								}
							}
							zhaolin.setText("0");
						} else {
							// Change is the amount by which all payments together exceed the
							// price. Example: due 100, card 60, cash 50 shows 10.
							if (totalMoney_notCSH + totalMoney_CSH > MyResManager.getInstance().theCashingMessage.realPrice) {
								zhaolin.setText(totalMoney_notCSH + totalMoney_CSH
										- MyResManager.getInstance().theCashingMessage.realPrice
										+ "");
								Toast.makeText(getActivity(), "您已收齐账款，请点击结账", Toast.LENGTH_SHORT).show();
							} else {
								zhaolin.setText("0");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Exchange sort of paymentList by order_number, ascending, before the grid is
					// rebuilt.
					Payment payment = new Payment();
					for (int i = 0; i < paymentList.size() - 1; i++) {
						for (int j = i + 1; j < paymentList.size(); j++) {
							if (paymentList.get(i).getOrder_number() > paymentList.get(j).getOrder_number()) {
								payment = paymentList.get(i);
								paymentList.set(i, paymentList.get(j));
								paymentList.set(j, payment);
							}
						}
					}
					for (int i = 0; i < paymentList.size(); i++) {
						if (paymentList.get(i).getPayment_code().equals("CKZF")) {
							paymentList.remove(i);
						}
						if (paymentList.get(i).getPayment_code().equals("CSH")) {
							paymentList.remove(i);
						}
					}
					// -1 rebuilds the grid with no payment method selected.
					cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList,
							voucherList, -1);
					paymentGridView.setAdapter(cashPaymentListAdapter);
				}
			}
		} else if (shishouyine.getText().toString().length() > 0 &&
				MyResManager.getInstance().theCashingMessage.haveReceiveAmount
						== MyResManager.getInstance().theCashingMessage.realPrice) {
			if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
				dsp.DSP_ClearScreen();
				dsp.DSP_DisplayLine(1, "应收" + MyResManager.getInstance().theCashingMessage.realPrice, "GBK");
				dsp.DSP_DisplayLine(0, "欢迎再次光临！！！", "GBK");
			} else if (MyResManager.getInstance().model.contains("eagle")) {
				List<String> showData = new ArrayList<>();
				showData.add("应收应收" + MyResManager.getInstance().theCashingMessage.realPrice);
				showData.add("欢迎再次光临！！！");
				SerialPortPrinter.sendTextLCDshow(1, showData);
			} else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
			} else if (MyResManager.getInstance().model.contains("A612")) {
			} else if (MyResManager.getInstance().model.contains("JL005A")) {
			}
			String[] singleGoods = new String[4];
			singleGoods[0] = "";
			singleGoods[1] = "应收" + Float.parseFloat(shishouyine.getText().toString());
			singleGoods[2] = "欢迎再次光临！！！";
			singleGoods[3] = "";
			com.posin.device.CustomerDisplay miniDsp = null;
			try {
				miniDsp = com.posin.device.CustomerDisplay.newInstance();
				miniDsp.clear();
				for (int i = 0; i < 4; i++) {
					miniDsp.setCursorPos(i, 0);
					miniDsp.write(singleGoods[i]);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (miniDsp != null) {
					miniDsp.close();
				}
			}
			cashFinish();
			if (MyResManager.getInstance().model.equals("anypos") || MyResManager.getInstance().model.contains("WTA902")) {
				dsp.DSP_Close();
			}
		} else {
			try {
				CashierChangeDisplayDialog dialog1 = CashierChangeDisplayDialog.newInstance(0, R.layout.dialog_cashier_change_display, 0);
				// The float-to-string-to-float round trip leaves the value unchanged.
				float changeprice = Float.parseFloat((MyResManager.getInstance().theCashingMessage.haveReceiveAmount - MyResManager.getInstance().theCashingMessage.getRealPrice()) + "");
				dialog1.setChangePrice(changeprice);
				dialog1.setCallback(this);
				dialog1.setTotalPrice(Float.parseFloat(yinshoujine.getText().toString()));
				dialog1.setGetPrice(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
				dialog1.show(getFragmentManager(), "");
				cashFinish();

				if (MyResManager.getInstance().model.equals("M102")
						|| MyResManager.getInstance().model.equals("M102L") || MyResManager.getInstance().model.equals("G200")) {
					try {
						LedCustomerDisplay ledCustomerDisplay = new LedCustomerDisplay();
						ledCustomerDisplay.ledDisplayChange("" + ContextUtil.setupDouble(dialog1.getChangePrice() + ""));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
