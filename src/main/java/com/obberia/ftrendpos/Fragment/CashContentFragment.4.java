package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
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
import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.posin.device.SDK;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashContentFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
		CashierGiveDialog.OnClickCashierGiveDialog,CashierChangePriceDialog.OnClickCashierChangePriceDialog,
		CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
		CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
		PackageDetailDialog.PackageDetailDialogListener,
		CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
		CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
		View.OnClickListener,SpecInputDialog.OnClickSpecInputDialog,
		CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
		CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
		CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,GiveReasonDialog.OnClickGiveReasonDialog
		,PutUpListDialog.OnClickPutUpListDialog,DataSyncHelper.OnFinishDataSync,
		GiveAuthDialog.OnClickGiveAuthDialog,TableCodeInputDialog.OnClickTableCodeInputDialog
		,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
		MemberChuzhiDialog.OnClickMemberChuzhiDialog,
		MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
		MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
		MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
		MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

	private CashierFunc cashierFunc;
	private ArrayList<HashMap<String, String>> haveChooseListSer;

	CashierMainDiscountDialog cashierMainDiscountDialog;

	private int nowSelectedHaveChoose;

	private OnFragmentInteractionListener mListener;

	Button btn_maincashier;
	Button btn_member;
	Button btn_putoff;

	private GridView contentItemGridView = null;
	private List<CashierShowKind> showBigKindList;
	private List<CashierShowKind> showSmallKindList;
	private List<Goods> showGoodsList;
	private List<Goods> haveChooseList;
	private List<Goods> gDList;
	private CGoodsTableAdapter goodsAdapter;
	private HaveChooseListAdapt simpleAdapter;
	PopupWindow singleWindow;

	/**
	 * 重新加载列表
	 */
	void reLoadList(int selectedPostion){
    	// Rebuilds the row maps from theCashingMessage.haveChooseItems, so row x always describes
    	// item x; fullAndSub() runs first so that fullAndGivePrice is current before the flags are
    	// read.
    	fullAndSub();
		haveChooseListSer.clear();
		for(int x = 0 ; x < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); x++){
			Log.i("simpleAdapter", "simpleAdapter222");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemname",MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_name());
			if(cashierFunc.getGoodsUnitByCode(
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()
			)!=null){
			map.put("itemunit",cashierFunc.getGoodsUnitByCode(
					MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_unit_id()
			).getGoods_unit_name());
			}else{
				map.put("itemunit","");
			}
			map.put("is_package","" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage);
			map.put("packagecode","" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode);

			// A goods code of "0" with a real package code marks a package row; when isPackage is
			// 1 the unit is taken from the matching package instead of the goods unit.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code().equals("0") &&
					!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode.equals("0")){

				if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).isPackage==1){
					List<com.obberia.ftrendpos.Entity.Package> packageList = (new CashierFunc(getActivity())).getAllPackage();
					for(int i = 0;i < packageList.size();i++){
						if(packageList.get(i).getPackage_code().equals(
								MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).packageCode)){
							map.put("itemunit",""+new CashierFunc(getActivity()).getGoodsUnitByCode(packageList.get(i).getGoods_unit_id()+""));
						}
					}
				}
			}

			// A nonzero counted price wins over realPrice, so a promotion price is what the row
			// shows.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice()!=0) {
				map.put("itemprice", "" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice());
			}else{
				map.put("itemprice","" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).realPrice);
			}

			map.put("itemcode", MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getGoods_code());

			map.put("itemcount", "" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).amount);
			String spec = "";
			// Joins the spec descriptions with commas and adds none after the last one, e.g. two
			// specs give "A,B".
			for(int j = 0;j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.size();j++){
				if(j == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.size()-1){
					spec +=
							MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.get(j).getGoods_spec_description();
				}else{
					spec +=
						MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).goodsSpecList.get(j).getGoods_spec_description()+",";
				}
			}
			map.put("itemSpec",spec);
			map.put("itemSpec2","");

			boolean giveFlag = false;
			boolean discountFlag = false;
			boolean promotionDiscount = false;

			// Exact float compare: discount 100 with no counted price means an undiscounted line,
			// and it gets no flag.
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount==100.0F
					&& MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice()==0) {
				if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).changedPrice != MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getSale_price()) {
				}
			}else{
				// Discount 0 shows as gift; a counted price shows as promotion; any other discount
				// shows as 折.
				if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).dicount==0){
					// 0 折扣显示为赠
					giveFlag = true;
				}else if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).Goods.getCountedPrice() != 0){
					promotionDiscount = true;
				}else{
					discountFlag = true;
				}
			}

			boolean fullFlag = false;
			if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(x).fullAndGivePrice!=0){
				fullFlag = true;
			}
			map.put("itemFlaAndFab","");

			// Each label gets "|满减" appended when the line carries a full-and-subtract amount; a
			// line with only that amount shows "满减" alone.
			if(discountFlag&&!giveFlag){

				map.put("itemFlaAndFab","折"+(!fullFlag?"":"|满减"));


			}else if(giveFlag&&!discountFlag){

				map.put("itemFlaAndFab","赠"+(!fullFlag?"":"|满减"));

			}else if(giveFlag&&discountFlag) {
				map.put("itemFlaAndFab","折|赠"+(!fullFlag?"":"|满减"));

			}else if(promotionDiscount){
				map.put("itemFlaAndFab","折"+(!fullFlag?"":"|满减"));

			}else if(fullFlag){
				map.put("itemFlaAndFab","满减");

			}

			// Only the row at selectedPostion is marked; the others have no "selected" key at all.
			if(selectedPostion == x){
				map.put("selected","1");
			}


			haveChooseListSer.add(map);
		}
		simpleAdapter = new HaveChooseListAdapt(getActivity(),haveChooseListSer);
		setListAdapter(simpleAdapter);
		getListView().setSelection(selectedPostion);
	}

	/**
	 * Removes every item that shares the selected item's package code. Items with package code "0"
	 * are never matched, so a plain item removes nothing here.
	 */
	void packageRemove(){
		if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
			HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
			List<HaveChooseItem> hcl = new ArrayList<>();

			if (item.packageCode != null) {
				List<HaveChooseItem> thePackageItems = new ArrayList<>();
				for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
					Log.i("size1", "size" + MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
					if (!MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode.equals("0")) {
						if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).packageCode.equals(item.packageCode)) {
							thePackageItems.add(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i));
						}
					}
				}

				// Matches are collected first and removed afterwards, so removing does not shift
				// the indexes the scan is still using.
				for (int i = 0; i < thePackageItems.size(); i++) {
					MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(thePackageItems.get(i));
				}
			}

		}
	}

	/**
	 * Removes the selected line, with its package members and its linked buy-more line, then
	 * refreshes the list and the totals.
	 */
	void goodsCountSub(){
		if(singleWindow!=null){
			singleWindow.dismiss();
		}

		if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
			// The item is read before packageRemove, because that call can shift every later
			// index.
			HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
			packageRemove();
			MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(item);
			if(item.muchBuyPosition>-1){
				try{
					// Removes by index, not by object; an index out of range is caught and only
					// printed.
					MyResManager.getInstance().theCashingMessage.haveChooseItems.remove(item.muchBuyPosition);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
	    	buyAndGive(item.Goods.getId());
			// The selection always goes back to the first row after a removal.
			reLoadList(0);
			if(MyResManager.getInstance().theCashingMessage.outSaleFlag==1){
				if(MyResManager.getInstance().theCashingMessage.dodList ==null){
					return;
				}
				// For out-sale orders dodList is trimmed at the same index; when dodList is null
				// the method returns before setNowRealPrice.
				if(nowSelectedHaveChoose<MyResManager.getInstance().theCashingMessage.dodList.size()) {
					MyResManager.getInstance().theCashingMessage.dodList.remove(nowSelectedHaveChoose);
					Log.i("suborder", "" + MyResManager.getInstance().theCashingMessage.dodList.size());
				}
			}
			setNowRealPrice();
		}
	}

	void mainDiscount(){
		// The callback is set before show so the dialog can report back.
		cashierMainDiscountDialog.setCallback(this);
		cashierMainDiscountDialog.show(getFragmentManager(),"CashierMainDiscountDialog");
		cashierMainDiscountDialog.setShowState(true);
	}

	void resetCashingMessage(int type){
		// Only the first put-up bill with the current bill code is removed.
		for(int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++){
			if(MyResManager.getInstance().nowPutUpCashingMessages.get(i).billCode.equals(
					MyResManager.getInstance().theCashingMessage.billCode)){
				MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
				// The message is replaced before the billType check below, so that check reads the
				// new message.
				MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0,0,this.getActivity(),type);
				break;
			}
		}
		// billType 1 hands back to OrderMainFragment; cashFinish runs on the new fragment before
		// it is attached.
		if(MyResManager.getInstance().theCashingMessage.billType==1){
			MyResManager.getInstance().theCashingMessage.billType = 0;
			OrderMainFragment orderMainFragment = new OrderMainFragment();
			orderMainFragment.cashFinish();
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0,0,this.getActivity(),type);
			getActivity().getFragmentManager().
					beginTransaction().replace(R.id.id_fragment_cashmain,orderMainFragment).commit();
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式

		}else{
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, this.getActivity(), type);
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式
			setNowRealPrice();
			reLoadList(0);
			// Member info is cleared only for type 3.
			if(type==3){
				resetMemberInfo();
			}
			btn_maincashier.setText("结算");
			btn_putoff.setText("取单");
		}
	}


	/**
	 * Same as resetCashingMessage(int) with type 1, except that member info is always cleared and
	 * the message is not replaced inside the loop.
	 */
	void resetCashingMessage(){
		for(int i = 0; i < MyResManager.getInstance().nowPutUpCashingMessages.size(); i++){
			if(MyResManager.getInstance().nowPutUpCashingMessages.get(i).billCode.equals(
					MyResManager.getInstance().theCashingMessage.billCode)){
				MyResManager.getInstance().nowPutUpCashingMessages.remove(i);
				break;
			}
		}
		if(MyResManager.getInstance().theCashingMessage.billType==1){
			MyResManager.getInstance().theCashingMessage.billType = 0;
			OrderMainFragment orderMainFragment = new OrderMainFragment();
			orderMainFragment.cashFinish();
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0,0,this.getActivity(),1);
			getActivity().getFragmentManager().
					beginTransaction().replace(R.id.id_fragment_cashmain,orderMainFragment).commit();
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式

		}else{
			MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, this.getActivity(), 1);
			MyResManager.getInstance().retreatMode = 0;//退货默认为正常售卖模式
			setNowRealPrice();
			reLoadList(0);
			resetMemberInfo();
			btn_maincashier.setText("结算");
			btn_putoff.setText("取单");
		}
	}

	private void changeGoodsGridViewPage() {
        showGoodsList.clear();
        for(int i=0;i<gDList.size();i++){
        	if(i<gDList.size()){
            	showGoodsList.add(gDList.get(i));
        	}
        }
    	goodsAdapter = new CGoodsTableAdapter(showGoodsList,getActivity());
        contentItemGridView.setAdapter(goodsAdapter);
 }

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnFragmentInteractionListener, or attach fails with
		// ClassCastException.
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		Log.i("Log","1");
		// The list and the totals are rebuilt only when the current message already has items.
		if(MyResManager.getInstance().theCashingMessage.haveChooseItems.size()>0) {
			reLoadList(0);
			setNowRealPrice();
		}
		if(MyResManager.getInstance().theCashingMessage.ms!=null){
			btn_member.setVisibility(View.VISIBLE);
			btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
		}
		Log.i("Log","5");
	}

	void initProperty() {
        showBigKindList = new ArrayList<>();
        showSmallKindList = new ArrayList<>();
        showGoodsList = new ArrayList<>();
        cashierFunc = new CashierFunc(this.getActivity());
        haveChooseList = new ArrayList<>();
		 // Catches Throwable, so Errors from device SDK init are printed as well, and setup goes
		 // on.
		 try {
			SDK.init(this.getActivity());
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
    }

	/**
	 * 应用满减后刷新金额数据
	 */
	float applyTotalFullAndSub(){

		// Subtracts the sum of every line's fullAndGivePrice from realPrice and adds it to
		// discountPrice. With lines of 5 and 3, realPrice goes from 100 to 92 and discountPrice
		// from 10 to 18. A second call subtracts again, so calls must pair with
		// cancelTotalFullAndSub.
		float totalFullAndSub = 0;

		for(int i = 0;i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
			totalFullAndSub = totalFullAndSub
					+ MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
		}
		MyResManager.getInstance().theCashingMessage.realPrice
				= MyResManager.getInstance().theCashingMessage.realPrice - totalFullAndSub;
	    MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice + totalFullAndSub;
		return totalFullAndSub;
	}

	/**
	 * 取消满减后刷新金额数据
	 */
	float cancelTotalFullAndSub(){
		// The exact inverse of applyTotalFullAndSub. It only restores the totals if the line
		// amounts have not changed since then, e.g. 92 goes back to 100 and 18 back to 10.
		float totalFullAndSub = 0;

		for(int i = 0;i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++){
			totalFullAndSub = totalFullAndSub
					+ MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).fullAndGivePrice;
		}
		MyResManager.getInstance().theCashingMessage.realPrice
				= MyResManager.getInstance().theCashingMessage.realPrice + totalFullAndSub;
		MyResManager.getInstance().theCashingMessage.discountPrice = MyResManager.getInstance().theCashingMessage.discountPrice - totalFullAndSub;
		return totalFullAndSub;
	}


}
