package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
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
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.blur.UtilBitmap;
import com.obberia.ftrendpos.Util.blur.UtilScreenCapture;
import java.util.List;

public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener,SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{

    private GridView JiajiaSpacGridview;
    private CashierFunc cashierFunc;


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Failures are logged and shown as "rll:07", but the menu still opens for the tapped row.
        try {
            reLoadList(position);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("rll:07");
            e.printStackTrace();
        }
        nowSelectedHaveChoose = position;
        // The status and editable flag are read once, when the menu opens. The click handlers
        // below use these snapshots and are not refreshed if the item changes while the popup is
        // showing.
        final int good_status = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsStatus;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cashier_menu_board, null);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Popup size depends on the device model. For a 1920x1080 screen, P98 gives 1276x970,
        // SoftwinerEvb and WTA902 give 1598x1073, and other models give 1598x1025.
        if (MyResManager.getInstance().model.contains("P98")) {

            singleWindow = new PopupWindow(view, width - 644, height-110);
        }
        else if (!MyResManager.getInstance().model.contains("SoftwinerEvb") && !MyResManager.getInstance().model.contains("WTA902")) {
            singleWindow = new PopupWindow(view, width - 322, height-55);
        }
        else {
            singleWindow = new PopupWindow(view, width - 322, height-7);
        }
        // rk3188 overrides only the height chosen above and keeps the width.
        if (MyResManager.getInstance().model.equals("rk3188")) {

            singleWindow.setHeight(height -5);
        }
        singleWindow.setSplitTouchEnabled(false);
        singleWindow.setFocusable(true);
        singleWindow.setOutsideTouchable(true);
        singleWindow.update();
        // A background drawable lets the outside-touch and focus settings above dismiss the popup
        // when the user taps elsewhere or presses back.
        singleWindow.setBackgroundDrawable(new BitmapDrawable());
        singleWindow.setAnimationStyle(R.style.myleftpopwindow_anim_style);
        int widthI = 322;
        // With only BOTTOM gravity, x is measured from the left edge. At x=322 and width-322, the
        // popup runs from 322 px to the right edge of the screen.
        singleWindow.showAtLocation(getActivity().findViewById(R.id.cash_main), Gravity.BOTTOM,widthI,0);
        popMenuChangeIndex = 1;
        myView.setFocusable(true);

        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;

        change_button = (Button) view.findViewById(R.id.button_change);
        change_button.setEnabled(false);
        change_button.setAlpha(0.4f);
        ImageView background = (ImageView) view.findViewById(R.id.background1);
        Bitmap bitmap = UtilScreenCapture.getDrawing(getActivity());
        Log.e("bitmap", "************************" + String.valueOf((bitmap != null)));
        if (bitmap != null) {
            // The crop starts at the capture size minus the popup size, which is its bottom-right
            // corner. The popup must therefore be no larger than the capture in either dimension.
            int rectHeight = bitmap.getHeight();
            int rectWidth = bitmap.getWidth();
            int height1 = singleWindow.getHeight();
            int width1 = singleWindow.getWidth();


            // Blurred crop of the screen area covered by the popup, used as its background
            Bitmap bit = Bitmap.createBitmap(bitmap, rectWidth - width1, rectHeight - height1, width1, height1);
            background.setImageBitmap(bit);
            UtilBitmap.blurImageView(getActivity(), background, 5);
        }
        give_Button = (Button) view.findViewById(R.id.menu_board_give);
        // A dicount of 0 marks a gifted item, so this button becomes "cancel gift".
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 0.0f) {
            give_Button.setText("取消赠送");
        }
        give_Button.setOnClickListener(this);
        // Editable values 0 and 2 only dim the give button. Its click handler still runs.
        if(editable == 0 || editable == 2 ){
            give_Button.setAlpha(0.4f);
        }

        // The change button stays disabled for every editable value. A value of 3 only skips this
        // second dimming.
        if(editable != 3){
            change_button.setAlpha(0.4f);
        }
        Button hidebutton = (Button) view.findViewById(R.id.hidebutton);
        hidebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(singleWindow != null){
                    singleWindow.dismiss();
                }
            }
        });
        discount_Button = (Button) view.findViewById(R.id.menu_board_discount);
        // dicount is a percentage where 100 is full price and 0 is a gift. Any other value, such
        // as 85, means a discount is applied, so the button offers to cancel it.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount != 100f
                && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount != 0f) {
            discount_Button.setText("取消折扣");
        }

        discount_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editable 0 or 2 blocks discounting. The message differs for packages and for
                // gifted items.
                if (editable == 0 || editable == 2) {
                    if(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).isPackage == 1)
                        Toast.makeText(getActivity(), "套餐不能编辑", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "赠送菜品不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    // 会员优惠的商品不能再优惠
                    float rate = getMemberDiscountRate();
                    // Any value other than -1 means a member grade discount already applies, and
                    // item discounts do not stack on it.
                    if (rate != -1){
                        Toast.makeText(getActivity(), "该商品已享受会员折扣，无法再次进行优惠，如需调价请点击结账后使用整单优惠", Toast.LENGTH_SHORT).show();
                    }
                    else if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getIsDiscount() == 0)
                        Toast.makeText(getActivity(), "该商品不可打折", Toast.LENGTH_SHORT).show();
                    else {
                        // Without permission for operation "401", the authorisation dialog is
                        // shown instead. It receives the clicked view and this fragment as its
                        // callback.
                        if(!cashierFunc.getUserBehaveIsVaild("401")){
                            GiveAuthDialog dialog = new GiveAuthDialog();
                            dialog.setCallback(CashContentHJFragment.this);
                            dialog.setObj1(view);
                            dialog.setOperationCode("401");
                            dialog.show(getFragmentManager(),"");
                        }else {
                            try {
                                singleDiscount(view);
                            } catch (Exception e) {
                                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                showError("sd:01");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        if(editable == 0 || editable == 2 ){
            discount_Button.setAlpha(0.4f);
        }
        Button subcount = (Button) view.findViewById(R.id.countsub);
        subcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only items with status 0 can be reduced. Status 1 means the item has already
                // been sent to the kitchen.
                if(good_status == 0){
                    if(editable == 0){
                        Toast.makeText(getActivity(), "该菜品不能编辑", Toast.LENGTH_SHORT).show();
                    }else{
                        // The popup is dismissed before goodsCountSub runs.
                        singleWindow.dismiss();
                        goodsCountSub();
                    }
                }else {
                    Toast.makeText(getActivity(), "当前菜品已落单，不可删除。", Toast.LENGTH_SHORT).show();
                }


            }
        });
        if(editable == 0){
            subcount.setAlpha(0.4f);
        }
        specGridView = (GridView) view.findViewById(R.id.kouweigridView);
        specGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (good_status == 1) {
                    Toast.makeText(getActivity(), "当前菜品已落单，不可改变口味。", Toast.LENGTH_SHORT).show();
                }else if (position == specList.size()) {
                    siDialog = SpecInputDialog.newInstance(0, R.layout.dialog_spec_input, 0);
                    siDialog.setIndex(nowSelectedHaveChoose);
                    siDialog.setCallBack(CashContentHJFragment.this);
                    siDialog.show(getFragmentManager(), "");
                } else {
                    boolean isHave = false;
                    // This loop runs at most once because of the trailing break, so it acts as an
                    // if. Tapping a spec the item already has removes the first entry with that
                    // id. Otherwise the spec is appended, so each tap toggles it.
                    for (HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose); item.goodsSpecList.size() > 0; ) {
                        for (int i = 0; i < item.goodsSpecList.size(); i++) {
                            if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.get(i).getId() == specList.get(position).getId()) {
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.remove(i);
                                isHave = true;
                                break;
                            }
                        }
                        break;
                    }
                    if (!isHave) {
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.add(
                                specList.get(position));
                    }

                    try {
                        // The list is reloaded so that the row shows the new spec set. The
                        // selection is kept on the same item.
                        reLoadList(nowSelectedHaveChoose);
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                        showError("rll:04");
                        e.printStackTrace();
                    }

                }
            }
        });

        JiajiaSpacGridview = (GridView) view.findViewById(R.id.kouweijiajiagridView);

        jiajialayout = (LinearLayout)view.findViewById(R.id.kouweijiajialayout);
        HaveChooseItem itemGoods = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
        // A package with a nonzero sale price keeps its specs locked. Zero-priced packages and
        // normal goods allow spec changes.
        if (itemGoods.getIsPackage() == 1) {
            if(itemGoods.Goods.getSale_price() == 0.00f) {

                specGridView.setEnabled(true);
                JiajiaSpacGridview.setEnabled(true);
                specGridView.setAlpha(0.9f);
                JiajiaSpacGridview.setAlpha(0.9f);
            } else {
                specGridView.setEnabled(false);
                JiajiaSpacGridview.setEnabled(false);
                specGridView.setAlpha(0.4f);
                JiajiaSpacGridview.setAlpha(0.4f);
            }
        } else{
            specGridView.setEnabled(true);
            JiajiaSpacGridview.setEnabled(true);
            specGridView.setAlpha(0.9f);
            JiajiaSpacGridview.setAlpha(0.9f);
        }


        JiajiaSpacGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (good_status == 1) {
                    Toast.makeText(getActivity(), "当前菜品已落单，不可改变口味。", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isHave = false;
                // This uses the same toggle as the spec grid and writes to the same goodsSpecList.
                // There is no extra input cell here.
                for (HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose); item.goodsSpecList.size() > 0; ) {
                    for (int i = 0; i < item.goodsSpecList.size(); i++) {
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.get(i).getId() == jiajiaspecList.get(position).getId()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.remove(i);
                            isHave = true;
                            break;
                        }
                    }
                    break;
                }
                if (!isHave) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.add(
                            jiajiaspecList.get(position));
                }

                try {
                    reLoadList(nowSelectedHaveChoose);
                } catch (Exception e) {
                    CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                    showError("rll:04");
                    e.printStackTrace();
                }

            }
        });
        // The goods id is passed as a string.
        setSpecGridViewData("" + MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getId());
        initKeyBoard(view);
        count_text.setText(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).amount + "");

        if(editable == 0 || editable == 2 ){
            popMenuET.setAlpha(0.7f);
        }

    }

    // This index into haveChooseItems is set when a row is tapped. The popup handlers read it at
    // click time, not when the popup opens.
    EditText popMenuET;
    private int nowSelectedHaveChoose;

    Button discount_Button;
    Button give_Button;
    Button change_button;
    PopupWindow singleWindow;
    // Returns the member grade's discount rate when the current member uses preferential policy 3.
    // Otherwise it returns -1, including when no member is attached.
    float getMemberDiscountRate() {
        MemGrade mg = MyResManager.getInstance().theCashingMessage.mg;
        if (mg != null && mg.getPreferential_policy() == 3)
            return mg.getDiscount_rate();
        else
            return -1;
    }

    private View myView;
    int popMenuChangeIndex=0;

    TextView count_text;
    private GridView specGridView;

    private LinearLayout jiajialayout;

    List<GoodsSpec> specList;
    List<GoodsSpec> jiajiaspecList;
    SpecInputDialog siDialog;
}
