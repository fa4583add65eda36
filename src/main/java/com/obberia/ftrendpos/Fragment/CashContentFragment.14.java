package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.CCashierShowKindTableAdapter;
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
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;
import java.util.List;

/**
 * Cashier screen; the results of its dialogs come back through the listener methods below.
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
		PutUpListDialog.OnClickPutUpListDialog,
		DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
		TableCodeInputDialog.OnClickTableCodeInputDialog,
		AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
		MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {
	private CashierFunc cashierFunc;

	private GridView bigKindGridView;
	private CCashierShowKindTableAdapter gBKAdapter;
	private List<GoodsKind> gBKList;

	private GridView smallKindGridView;
	private CCashierShowKindTableAdapter gSKAdapter;
	private List<GoodsKind> gSKList;

	private List<CashierShowKind> showBigKindList;
	private List<CashierShowKind> showSmallKindList;

	Button btn_member;

	@Override
	public void OnClickMemberChuzhiDialogSure(String memeberCode) {


	}
	/**
	 * Compared with the received amount in the member payment callbacks.
	 */
	float ressstMoney;
	EditText shishouyine;

	@Override
	public void OnClickMemberChuzhiPayDialogSure(String memeberCode,float member_surplus) {

		Log.e("MemberChuzhiPayDialog", memeberCode);
		Log.e("ressstMoney", ressstMoney+"");
		Log.e("member_surplus", member_surplus+"");
		// The remaining stored-value balance is saved before branching, so every path below sees
		// the new value.
		MyResManager.getInstance().member_balance=member_surplus;
		if (memeberCode.equals("OK")) {
			// Float.parseFloat throws NumberFormatException if the received-amount text is empty
			// or not a number.
			if (ressstMoney - Float.parseFloat(shishouyine.getText().toString()) == 0) {
				addPaymentOrCash();

			} else {
				//  支付不足，还有差价
				shishouyine.setText(shishouyine.getText().toString());
				addPaymentOrCash();
			}
		} else {
			// A code other than "OK" is taken as the amount paid and put straight into the
			// received-amount field.
			shishouyine.setText(memeberCode);
			addPaymentOrCash();
		}
	}


	@Override
	public void OnClickMemberIntegialPayDialogSure(String memeberCode,float banlance) {
		Log.e("MemberIntegialPayDialog", memeberCode);
		// The points balance is saved before branching, so every path below sees it.
		MyResManager.getInstance().member_integral = banlance;
		if (memeberCode.equals("OK")) {
			if (ressstMoney - Float.parseFloat(shishouyine.getText().toString()) == 0) {
				addPaymentOrCash();

			} else {
				//  支付不足，还有差价
				shishouyine.setText(shishouyine.getText().toString());
				addPaymentOrCash();
			}
		} else {
			// A code other than "OK" is read as a number in hundredths: "250" becomes 2.5.
			// Non-numeric text throws NumberFormatException.
			shishouyine.setText(String.valueOf(Float.parseFloat(memeberCode) / 100f));
			Log.e("shishouyine_dialog", shishouyine.getText().toString());
			addPaymentOrCash();
		}

	}

	@Override
	public void OnClickMemberChuzhiRuleDialogSure(String memeberCode) {

	}

	@Override
	public void OnClickMemberQueryInfoDialogSure(String memeberCode) {

	}

	@Override
	public void OnClickAddOrChangeMemberInfoDialogSure(Membership memberShip) {

	}

	@Override
	public void OnClickAddOrChangeMemberInfoDialogSure(String memeberCode) {
		Membership ms = new CashierFunc(getActivity())
				.getMemberShipByCode(memeberCode);
		if (ms != null) {
			// The grade is always looked up by the fixed code "0001", not from the member record.
			MemGrade mg = new CashierFunc(getActivity())
					.getMemberGradeByCode("0001");
			if (mg != null) {
				// The member and grade are attached only when both lookups succeed; otherwise a
				// toast is shown and the current cashing state is left as it was.
				resetCashingMessage(0);
				btn_member.setVisibility(View.VISIBLE);
				btn_member.setText(ms.getMem_name());
				MyResManager.getInstance().theCashingMessage.ms = ms;
				MyResManager.getInstance().theCashingMessage.mg = mg;
				changeGoodsGridViewPage();
			} else {
				Toast.makeText(getActivity(), "会员等级错误", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT)
					.show();
		}
	}

private void initSmallKindGridView() {
	// gBKList must be loaded first; with no big kinds the small-kind grid is not filled. The first
	// big kind's id is passed as a string.
	if (gBKList.size() > 0) {
		changeSmallKindGridViewPage("" + gBKList.get(0).getId());
	}
}

void changeSmallKindGridViewPage(String cat_code) {
	// Cleared before refilling so entries from the previously selected big kind do not remain.
	showSmallKindList.clear();
	gSKList = cashierFunc.getGoodsSmallKindList(cat_code);
	for (int i = 0; i < gSKList.size(); i++) {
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
	// 设置操作类型
	gSKAdapter.setKindType(1);
	gSKAdapter.setContext(getActivity());

	int size = gSKList.size();
	// 取得屏幕分辨率
	DisplayMetrics dm = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	float density = dm.density;
	// Each kind gets 170 dp: 5 kinds at density 2.0 give 5 * 170 * 2 = 1700 px. An empty list
	// gives a width of 0.
	int allWidth = (int) (size * 170 * density);
	int allHeight = (int) (150 * density);
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, RelativeLayout.LayoutParams.FILL_PARENT);
	smallKindGridView.setLayoutParams(params);
	smallKindGridView.setAdapter(gSKAdapter);
}

private void initBigKindGridView() {
	gBKList = cashierFunc.getGoodsBigKindList();
	changeBigKindGridViewPage();
}

private void changeBigKindGridViewPage() {
	showBigKindList.clear();
	for (int i = 0; i < gBKList.size(); i++) {
		if (i < gBKList.size()) {
			CashierShowKind showKind = new CashierShowKind();
			showKind.setId(gBKList.get(i).getId());
			showKind.setCode(gBKList.get(i).getCat_code());
			showKind.setName(gBKList.get(i).getCat_name());
			showKind.setChecked(false);
			showBigKindList.add(showKind);
		}
	}
	// A fixed package entry with id 0 and code "0" is always appended after the goods kinds.
	CashierShowKind showKind = new CashierShowKind();
	showKind.setId(0);
	showKind.setCode("0");
	showKind.setName("套餐");
	showKind.setChecked(false);
	showBigKindList.add(showKind);

	gBKAdapter = new CCashierShowKindTableAdapter(showBigKindList);

	// 设置操作类型
	gBKAdapter.setKindType(0);
	gBKAdapter.setContext(getActivity());

	// Counts the extra package entry added above, so the width has room for it too.
	int size = gBKList.size()+1;
	// 取得屏幕分辨率
	DisplayMetrics dm = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	float density = dm.density;
	int allWidth = (int) (size * 170 * density);
	int allHeight = (int) (150 * density);
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
	bigKindGridView.setLayoutParams(params);
	bigKindGridView.setAdapter(gBKAdapter);
}


	private int bGridMaxPage = 0;




	private void initKindGridView() {
		Log.i("b1","b1");
		gBKList = cashierFunc.getGoodsBigKindList();
		Log.i("b1","b2");
		// Highest zero-based page index at 7 kinds per page: 14 kinds gives 14/7 = 2, then 1 after
		// the exact-multiple decrement (pages 0 and 1); 15 kinds gives 2. An empty list ends at
		// -1.
		bGridMaxPage = gBKList.size() / 7;
		Log.i("b1","b3");
		if (gBKList.size() % 7 == 0)
			bGridMaxPage--;
		Log.i("b1","b4");
		changeBigKindGridViewPage();
	}


}
