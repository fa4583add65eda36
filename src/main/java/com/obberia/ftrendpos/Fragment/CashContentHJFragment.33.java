package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewFlipper;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.melmerio.trans.api.CashBoxApi;
import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * Cashier list screen. It is the callback target for the cashier, member and authorization dialogs
 * it opens, and for data sync completion.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog, CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,TableCodeInputDialog.OnClickTableCodeInputDialog,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{

    Button btn_member;
    private CashierFunc cashierFunc;
    TemporarySalesTable sale;
    List<Payment> paymentList;
    SpecInputDialog siDialog;
    CashierBarCodeInputDialog cashierBarCodeInputDialog;
    ProgressDialog dataSyncDialog;
    DataSyncHelper dataSyncHelper;
    // 1 lets startDataSync begin a sync; 0 while one runs or after it ends.
    int isUpdate;
    PopupWindow menuWindow;
    private Intent branchTableStartIntent;
    // Sale code used to load the temporary sale for the retreat print.
    String luodan_sale_code;

    // "More" popup menu of the cashier screen
    void moreButtonTViewShow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewFlipper mViewFlipper = new ViewFlipper(getActivity());
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.jiggle));
        View view = inflater.inflate(R.layout.cashmorebutton_table, null);
        mViewFlipper.addView(view);
        mViewFlipper.setFlipInterval(6000);

        // Popup size and position are in pixels and chosen by device. "t1host" is 420x350 at y=930
        // (620+230+80). Non-P98 devices are 270x250 at y=560. P98 is 540x450 at y=1030, where
        // 250*9/5 is 2250/5 = 450 in integer arithmetic.
        if (MyResManager.getInstance().model.equals("t1host")) {
            menuWindow = new PopupWindow(mViewFlipper, 360 + 60, 350);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            // 刷新状态
            menuWindow.update();
            menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置菜单外其他地方可点击事件
            menuWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果

            menuWindow.showAtLocation(getActivity().findViewById(R.id.cash_main),Gravity.NO_GRAVITY, 0, 620 + 230 + 80);
        }else if (!new CashierFunc(getActivity()).isP98()) {
            menuWindow = new PopupWindow(mViewFlipper, 270, 250);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            // 刷新状态
            menuWindow.update();
            menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置菜单外其他地方可点击事件
            menuWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果

            menuWindow.showAtLocation(getActivity().findViewById(R.id.cash_main),Gravity.NO_GRAVITY, 0, 260 + 300);
        } else {

            menuWindow = new PopupWindow(mViewFlipper, 270 * 2, 250 * 9 / 5);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            // 刷新状态
            menuWindow.update();
            menuWindow.setBackgroundDrawable(new BitmapDrawable());// 设置菜单外其他地方可点击事件
            menuWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果

            menuWindow.showAtLocation(getActivity().findViewById(R.id.cash_main),Gravity.NO_GRAVITY, 0, 1030);
        }
        Button btn_remark = (Button) view.findViewById(R.id.mainremark);
        btn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Remarks need at least one item in the cart. Otherwise only a toast is shown and
                // the menu stays open.
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                    MyResManager.getInstance().showToast(getActivity(), "您尚未添加菜品");

                } else {
                    siDialog = SpecInputDialog.newInstance(0, R.layout.dialog_spec_input, 0);
                    siDialog.setIndex(-1);
					siDialog.setCallBack(CashContentHJFragment.this);
                    siDialog.show(getFragmentManager(), "");
                    menuWindow.dismiss();
                }
            }

        });
		
		Button btn_retreat = (Button) view.findViewById(R.id.retreatbutton);
		btn_retreat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                    MyResManager.getInstance().showToast(getActivity(), "您尚未添加菜品");

                } else {
                    List<HaveChooseItem> new_haveChooseItem = new ArrayList<HaveChooseItem>();
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                        // Items with goodsStatus 0 count as not yet placed. The retreat print runs
                        // only when none are left.
                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsStatus == 0) {
                            new_haveChooseItem.add(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i));
                        }
                    }

                    if (new_haveChooseItem.size() > 0) {

                        Toast.makeText(getActivity(), "当前存在未落单的商品，请核对...", Toast.LENGTH_SHORT).show();
                    } else {
                        // The print is built from the temporary sale found by luodan_sale_code,
                        // with change forced to 0 and the received amount taken unchanged from the
                        // cashing message.
                        TemporarySalesTable tSales = cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
                        SalesTable sales = cashierFunc.changeTsaleTosaleData(tSales);
                        sales.setChange_amount(Float.parseFloat(ContextUtil.toTwoFloat("0")));
                        sales.setUnchangedReceiveAmount(MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                        // A failed print is swallowed, and the menu is dismissed either way.
                        try {
                            PrinterProjectFunc printerProjectFunc = new PrinterProjectFunc();
                            printerProjectFunc.getCodePrinterToStateAndRow(getActivity(), sales, 0, 0);
                        } catch (Exception es) {
                        }
                        menuWindow.dismiss();
                    }
                }
			}
		});
        Button open_draw = (Button) view.findViewById(R.id.btn_openDraw);
        open_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the drawer needs permission "108". Without it, authorization is
                // requested and the drawer is not opened here.
                if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("108")) {
                    GiveAuthDialog dialog = new GiveAuthDialog();
                    dialog.setCallback(CashContentHJFragment.this);
                    dialog.setOperationCode("108");
                    dialog.show(getFragmentManager(), "");
                    menuWindow.dismiss();
                } else {
                    // The drawer is driven per device model. Order matters: a model containing
                    // both "A612" and "t1" uses CashBoxApi. Every name containing "t1", including
                    // "t1host", goes through the woyou service. Failures are only logged, and the
                    // menu is dismissed regardless.
                    if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                        initQBossDraw("欢迎再次光临");
                    } else {
						if(MyResManager.getInstance().model.contains("A612") ||MyResManager.getInstance().model.contains("JL005A") ){
							try{
								CashBoxApi.Open_api();  
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(MyResManager.getInstance().model.contains("t1")){	
						 try {
		                           MyResManager.getInstance().woyouService.openDrawer(callback);
		                       } catch (RemoteException e) {
		                           e.printStackTrace();
		                       }
						}else if(MyResManager.getInstance().model.contains("RuiTuShi")){
							HardwareHelper.getInstance().huitushiOpenDrw(getActivity());
						}else {						
							HardwareHelper.getInstance().openCashDraw();
					
                    }
                    }
                    menuWindow.dismiss();
                }
            }
        });
        Button btn_entercode = (Button) view.findViewById(R.id.btn_entercode);
        btn_entercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashierBarCodeInputDialog.setCallback(CashContentHJFragment.this);
                cashierBarCodeInputDialog.show(getFragmentManager(), "CashierChangePriceDialog");
                cashierBarCodeInputDialog.setShowState(true);
            }
        });
        Button btn_shouquan = (Button) view.findViewById(R.id.btn_shouquan);
        btn_shouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always asks for authorization of operation "115", passing "userid" as the extra
                // object.
                GiveAuthDialog dialog = new GiveAuthDialog();
                dialog.setCallback(CashContentHJFragment.this);
                dialog.setObj1("userid");
                dialog.setOperationCode("115");
                dialog.show(getFragmentManager(), "");
                menuWindow.dismiss();
            }
        });
        Button btn_table = (Button) view.findViewById(R.id.btn_table);
        btn_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 {

                    ConfigFunc configFunc = new ConfigFunc(getActivity());
                    // Payment types are reloaded from configuration each time checkout is opened.
                    paymentList = configFunc.selectAllPayment();

                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
                        // The empty-cart toast shows only in appMode 0, but the menu is dismissed
                        // in every mode.
                        if (MyResManager.getInstance().appMode == 0) {
                            SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                            superActivityToast.setText("您尚未添加菜品, 请添加菜品后再试");
                            superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                            superActivityToast.setDuration(2750);
                            superActivityToast.setBackground(SuperToast.Background.BLACK);
                            superActivityToast.setTextSize(16);
                            superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                            superActivityToast.show();
                        }
                        menuWindow.dismiss();

                    } else {
                        // Checkout needs permission "107". Without it, GiveAuthDialog asks for
                        // authorization, and its result comes back to this fragment through the
                        // callback.
                        if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("107")) {
                            GiveAuthDialog dialog = new GiveAuthDialog();
                            dialog.setCallback(CashContentHJFragment.this);
                            dialog.setOperationCode("107");
                            dialog.show(getFragmentManager(), "");
                            menuWindow.dismiss();
                        } else {
                            newHaveChooseItemList();
                            // If unplaced items exist, ask first. Confirming places them
                            // (luodanData), broadcasts branchTableStartIntent and only then checks
                            // out, so payment always follows placing. Cancelling leaves the order
                            // as it is.
                            if (newHaveChooseItemList().size() > 0) {

                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "存在未落单商品，是否厨打后结算？", "确定", "取消");
							builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    List<HaveChooseItem> new_haveChooseItem = luodanOrCash(1);
                                    luodanData(0, (ArrayList<HaveChooseItem>) new_haveChooseItem, 1, 0);

                                    getActivity().sendBroadcast(branchTableStartIntent);

                                        try {
                                            // isCash is set to 1 before cash() on both checkout
                                            // paths from this menu.
                                            isCash = 1;
                                            cash();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    builder.onStop();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                }
                            });

                            builder.show(getFragmentManager(), "");
                        } else {
                            // Dismiss before cash() so the menu closes even if checkout throws.
                            // The catch dismisses again for the same reason.
                            try {
                                menuWindow.dismiss();
                                isCash = 1;
                                cash();
                            } catch (Exception e) {
                                menuWindow.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            }
        });
        Button btn_member = (Button) view.findViewById(R.id.btn_member);
        btn_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberCodeDialog();
                menuWindow.dismiss();

            }
        });
        Button switchWork = (Button) view.findViewById(R.id.btn_jjb);
        switchWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDataSync();
            }
        });
    }

    void startDataSync() {
        // Demo mode (runMode 2) and a lost cloud connection (cloudStaus 0) refuse to sync before
        // any helper or dialog is created.
        if (MyResManager.getInstance().runMode == 2) {
            Toast.makeText(getActivity(), "演示模式不可同步数据", Toast.LENGTH_SHORT).show();
            return;
        } else if (MyResManager.getInstance().cloudStaus == 0) {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或稍后更新", Toast.LENGTH_LONG).show();
            return;
        }
        // The helper is created once and reused, so cancelFlag and downloadData carry over between
        // syncs unless reset below.
        if (dataSyncHelper == null) {
            dataSyncHelper = new DataSyncHelper(getActivity(), this);
        }
        // isUpdate is the gate for this method. Set to 1, a call starts a new sync and drops it
        // back to 0. At 0 (its default), a call only dismisses the progress dialog and reports
        // completion. The getActivity() check keeps a detached fragment from starting a sync it
        // cannot show.
        if (isUpdate == 1 && getActivity() != null) {
            isUpdate = 0;
            dataSyncHelper.dataSyncInit();
            dataSyncHelper.syncAllData();
            // Clear the cancel flag and any earlier download result before the download thread
            // starts, so a cancel left over from a previous run does not stop this one.
            dataSyncHelper.cancelFlag = false;
            dataSyncHelper.downloadData = null;
            dataSyncHelper.StartSimuDownloadThread();

            dataSyncDialog = new ProgressDialog(getActivity());
            // Not cancelable by back or outside touch, so the Cancel button is the only way to
            // stop the sync. Progress runs from 0 to 100.
            dataSyncDialog.setCancelable(false);
            dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dataSyncDialog.setTitle("提示(可在营业参数设置中关闭登录自动更新)");
            dataSyncDialog.setMessage("正在更新数据");
            dataSyncDialog.setMax(100);
            dataSyncDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel acts only while a sync is running (isUpdate 0). It raises cancelFlag
                    // for the helper and re-arms isUpdate to 1, so the next call starts a fresh
                    // sync.
                    if (isUpdate == 0) {
                        dataSyncHelper.cancelFlag = true;
                        isUpdate = 1;
                    }
                }
            });
            dataSyncDialog.show();
            dataSyncDialog.setProgress(0);
        } else if (isUpdate == 0) {
            if (dataSyncDialog != null)
                dataSyncDialog.dismiss();
            Toast.makeText(getActivity(), "数据更新完成", Toast.LENGTH_LONG).show();
        }
    }

    // Set to 1 when checkout is started from the "more" menu.
    int isCash;
    private ICallback callback;
}
