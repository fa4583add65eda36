package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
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
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

// Background payment requests (Alipay and WeChat Pay: query, cancel, scan, close) run
// on worker threads and report their results back through the apply handler.
public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
		CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
		SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog,
		PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
{
	/**
	 * Written by the worker thread of applyCheckZFB and read by that thread right after. A failed
	 * call leaves the previous value in place.
	 */
	String resultCheck;
	String resultCancle;
	PopupWindow menuWindow;

	int nowEditIndex;

	/**
	 * Receives every result from the worker threads below and must be assigned before any apply
	 * method runs. A what of 0 carries an exception message; 2 to 7 carry a parsed JSONObject.
	 */
	Handler applyHandler;

	/**
	 * Each result field belongs to one apply method, so the reply of one request type never
	 * overwrites another's.
	 */
	String resultWX;
	String resultWXCheck;
	String resultWXCancle;
	String resultWXClose;

	//支付宝二维码查询用
	public void applyCheckZFB(final String orderNumber) {
		// The network calls run off the calling thread. Results reach the UI only through
		// applyHandler messages.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Logs in again before every request with the stored terminal credentials, so
					// each request follows a fresh login.
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("zfb_thread_上传信息", "订单号：" + orderNumber);
					resultCheck = PosApi.alipayQueryRetry(orderNumber);
					Log.e("zfb_thread_resultCheck", resultCheck);
				} catch (Exception e) {
					// Any failure in the login or the request becomes a what 0 message carrying
					// the exception text.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = e.getMessage().toString();
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					// Returning here keeps the JSON step from parsing a stale or null result field
					// and posting it as a success.
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultCheck);
					Message msg = new Message();
					// 2 marks an Alipay query reply; 3 to 7 mark Alipay cancel, WeChat scan,
					// query, reverse and close. The handler's cases must keep these same codes.
					msg.what = 2;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged; no message is sent, so the
					// handler hears nothing at all for this request.
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}
			}
		};
		thread.start();
	}

	//支付宝二维码取消用
	public void applyCancelZFB(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("zfb_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("zfb_thread_上传信息", "订单号：" + orderNumber);
					resultCancle = PosApi.alipayCancel(orderNumber);
					Log.e("zfb_thread_resultcancle", resultCancle);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = e.getMessage().toString();
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultCancle);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//请求的四个参数：订单号、商品名称、实际付款金额、用户授权码
	public void applyWX(final String orderNumber, final String shopInfo, final int totalPrice, final String zfbCode) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber + ", 授权码：" + zfbCode + ", 总金额：" + totalPrice + ", 主题："
							+ shopInfo);

					resultWX = PosApi.wxpayScan(orderNumber, shopInfo, totalPrice, zfbCode, "192.168.0.120");

					Log.e("WX_thread_result", resultWX);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = e.getMessage().toString();
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWX);
					Message msg = new Message();
					msg.what = 4;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//微信二维码查询用
	public void applyCheckWX(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {

					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
					resultWXCheck = PosApi.wxpayScanQuery(orderNumber);
					Log.e("WX_thread_resultCheck", resultWXCheck);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = e.getMessage().toString();
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWXCheck);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}
			}
		};
		thread.start();
	}

	//微信二维码取消用
	public void applyCancelWX(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
					Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
					resultWXCancle = PosApi.wxpayScanReverse(orderNumber);
					Log.e("WX_thread_resultcancle", resultWXCancle);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = e.getMessage().toString();
					applyHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				try {
					JSONObject json_data = new JSONObject(resultWXCancle);
					Message msg = new Message();
					msg.what = 6;
					msg.obj = json_data;
					applyHandler.sendMessage(msg);
				} catch (JSONException e) {
					Log.e("log_tag", "Error JSONObject " + e.toString());
				}

			}
		};
		thread.start();
	}

	//微信二维码关闭用
	public void applyCloseWX(final String orderNumber) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.e("WX_thread", "支付开启");
					PosApi.login(new CashierFunc(getActivity()).getPosCode(),
							new CashierFunc(getActivity()).getPassword(),
							new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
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

	//清除SAP备份订单消息
	void clearHavepay() {
		// Empties the backup order list held in the shared cashing message, so every reader of
		// that singleton sees it empty.
		MyResManager.getInstance().theCashingMessage.sapList.clear();
		// menuWindow must be set before this is called.
		menuWindow.dismiss();
		// Puts the edit position back on the first row.
		nowEditIndex = 0;
	}
}
