package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CashPaymentListAdapter;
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
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.Voucher;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.ArrayList;
import java.util.List;

/**
 * Settlement screen shown as a popup at the bottom of the cashier view. It records payment rows in
 * the shared cashing message, enforces the over-tender cap and the rule against leaving with
 * non-cash rows, and implements the callbacks of the dialogs it opens.
 */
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
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
{
    PopupWindow menuWindow;
    private CashierFunc cashierFunc;
    LayoutInflater inflater;
    View mainCashview;

    ListView havePaymentList;
    GridView paymentGridView;
    TextView totalPay;
    EditText shishouyine;
    TextView yinshoujine;
    TextView zhaolin;
    TextView resstMoney;
    /**
     * Float copy of the unpaid amount shown in resstMoney, set together with each of its text
     * updates.
     */
    float ressstMoney;


    Boolean isCashPage;
    List<Payment> paymentList;
    List<Voucher> voucherList;
    /**
     * Keypad buffer. It must be non-null before the first key tap, since every key reads its
     * length.
     */
    StringBuffer realInputStr;
    /**
     * Reset to 0 whenever the popup closes or payment is abandoned.
     */
    int nowEditIndex;
    /**
     * voucherMode and totalpay are reset to 0 at the start of every payment tap.
     */
    int voucherMode;
    float totalpay;
    CashPaymentListAdapter cashPaymentListAdapter;


    /**
     * Builds, shows and wires the settlement popup. getRealPriceByMember runs before any amount is
     * read, and the reordered paymentList must be in place before the grid adapter is created.
     */
    void mainCash()
    {
        // isCashPage is a Boolean object. It must be non-null here, because unboxing null throws
        // NullPointerException. When it is true, nothing is built.
        if(!isCashPage)
        {
            int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
            mainCashview = inflater.inflate(R.layout.settlement_interface_fragment, null);
            menuWindow = new PopupWindow(mainCashview, ViewGroup.LayoutParams.MATCH_PARENT, h-55);
            // The rk3188 height is set before update() and showAtLocation, so it applies on first
            // display.
            if(MyResManager.getInstance().model.equals("rk3188"))
            {
                menuWindow.setHeight(713);
            }
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            menuWindow.update();

            // Set to 1 while the popup is open. Every close path sets it back to 0.
            MyResManager.getInstance().titleFragment.setMenuImage(1);

            // A non-null background is what lets outside touches dismiss a PopupWindow on older
            // platform versions. The outside-touch rule in the interceptor below relies on it.
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            // R.id.cash_main must exist in the activity's layout. It serves as the parent for
            // placing the popup at the bottom with zero offsets.
            menuWindow.showAtLocation(getActivity().findViewById(R.id.cash_main), Gravity.BOTTOM, 0, 0);

            menuWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A negative Y is a touch above the popup, which sits at the bottom of the
                    // screen. Returning true swallows the touch, so the window stays open while
                    // any non-CSH row is recorded. Returning false lets the outside touch dismiss
                    // it, which also happens when no rows exist.
                    if(event.getY()<0.0f)
                    {
                        for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                        {
                            if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")==false)
                            {
                                SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                                superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                                superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                                superActivityToast.setDuration(2000);
                                superActivityToast.setBackground(SuperToast.Background.BLACK);
                                superActivityToast.setTextSize(16);
                                superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                                superActivityToast.show();
                                return  true;
                            }
                        }

                    }

                    return false;
                }
            });
            // Every dismissal, including a plain outside touch, clears the recorded rows, zeroes
            // haveReceiveAmount and nowEditIndex, and restores the menu image. Any billType other
            // than 0 also gets resetCashingMessage(0).
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelTotalFullAndSub();
                    if(MyResManager.getInstance().theCashingMessage.billType==0)
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                    }
                    else
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                        resetCashingMessage(0);
                    }
                }
            });
            
            // Only billType 1 gets the takeaway label. Every other value is labelled dine-in,
            // although the dismiss listener treats every value other than 0 the takeaway way.
            Button button = (Button) mainCashview.findViewById(R.id.saleType);
            if (MyResManager.getInstance().theCashingMessage.billType==1)
            {
                button.setText("外卖");
            }
            else {
                button.setText("堂食");
            }
            resstMoney=(TextView)mainCashview.findViewById(R.id.restmoney);
            TextView givetext=(TextView)mainCashview.findViewById(R.id.givetext);
            float givetextf=0.0f;
            for(int i=0;i<MyResManager.getInstance().theCashingMessage.haveChooseItems.size();i++)
            {
                givetextf+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).give_amount;
            }
            givetext.setText(""+MyResManager.getInstance().theCashingMessage.freePrice);

            // Runs before every getRealPrice() read below, so all amounts shown come after it.
            getRealPriceByMember();
            
            shishouyine=(EditText)mainCashview.findViewById(R.id.settlement_interface_fragment_shishoujinetext);

            // Consuming every touch keeps the soft keyboard and cursor from appearing. The field
            // changes only through the on-screen keypad and the code in this class.
            shishouyine.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            shishouyine.setText(ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice()));
            resstMoney.setText("还需:"+ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice())+"元");
            ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();
            yinshoujine=(TextView)mainCashview.findViewById(R.id.settlement_interface_fragment_yingshoujinetext);
            TextView youhui=(TextView)mainCashview.findViewById(R.id.youhuitext);
            // The discount shown is the bill discount plus the member discount, formatted to two
            // decimals.
            youhui.setText(ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.discountPrice+getMemberDiscount())));


            // Reorder for the grid. CRD, ZFB, WX and MD take slots 0 to 3. Every other code except
            // CSH and DJQ follows in source order, and CSH goes last. DJQ is never shown. Example:
            // source [CSH, CRD, ZFB, WX, MD, X] becomes [CRD, ZFB, WX, MD, X, CSH].
            paymentList=new ConfigFunc(getActivity()).selectAllPayment();
            List<Payment> tempList=new ArrayList<Payment>();
            for(int i=0;i<paymentList.size();i++)
            {
                if(paymentList.get(i).getPayment_code().equals("CRD"))
                {
                    // add(index, …) needs the index to be no larger than the current size, so each
                    // fixed slot works only once the lower slots are filled. Any of these four
                    // codes that is present needs every earlier one (CRD, ZFB, WX, MD) present and
                    // earlier in the source list. Otherwise IndexOutOfBoundsException is thrown.
                    tempList.add(0,paymentList.get(i));
                }
                else if(paymentList.get(i).getPayment_code().equals("ZFB"))
                {
                    tempList.add(1,paymentList.get(i));
                }
                else if(paymentList.get(i).getPayment_code().equals("WX"))
                {
                    tempList.add(2,paymentList.get(i));
                }
                else if(paymentList.get(i).getPayment_code().equals("MD"))
                {
                    tempList.add(3,paymentList.get(i));
                }
            }
            for(int i=0;i<paymentList.size();i++)
            {
                if(paymentList.get(i).getPayment_code().equals("MD")==false
                        && paymentList.get(i).getPayment_code().equals("CSH")==false
                        && paymentList.get(i).getPayment_code().equals("CRD")==false
                        && paymentList.get(i).getPayment_code().equals("ZFB")==false
                        && paymentList.get(i).getPayment_code().equals("WX")==false
                        && paymentList.get(i).getPayment_code().equals("DJQ")==false)
                {
                    tempList.add(paymentList.get(i));
                }
            }

            // Cash is appended after everything else. A source holding CSH twice appends both, and
            // the lookups by code below then take the last one.
            for(int i=0;i<paymentList.size();i++)
            {
                if(paymentList.get(i).getPayment_code().equals("CSH"))
                {
                    tempList.add(paymentList.get(i));
                }
            }
            paymentList=tempList;
            voucherList=new CashierFunc(getActivity()).getAllVouvher();

            havePaymentList = (ListView) mainCashview.findViewById(R.id.paymentlist);
            resstMoney=(TextView)mainCashview.findViewById(R.id.restmoney);
            TextView leavemoey=(TextView)mainCashview.findViewById(R.id.leavemoney);
            shishouyine.setHint(""+MyResManager.getInstance().theCashingMessage.getRealPrice());
            resstMoney.setText("未付:" +MyResManager.getInstance().theCashingMessage.getRealPrice()+"元");
            ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();
            TextView ttotalprice=(TextView)mainCashview.findViewById(R.id.totalprice);



            Button Button0=(Button)mainCashview.findViewById(R.id.Button0);
            Button0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digit keys append one character while the buffer holds fewer than six,
                    // counting the decimal point. At six the tap shows a toast and changes
                    // nothing. Every digit key below follows the same rule.
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else
                    {
                        realInputStr.append(0);
                        changeRealGet();
                    }
                }
            });
            Button Button01=(Button)mainCashview.findViewById(R.id.Button01);
            Button01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else
                    {
                        realInputStr.append(1);
                        changeRealGet();
                    }
                }
            });
            Button Button02=(Button)mainCashview.findViewById(R.id.Button02);
            Button02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(2);
                        changeRealGet();
                    }
                }
            });
            Button Button03=(Button)mainCashview.findViewById(R.id.Button03);
            Button03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else
                    {
                        realInputStr.append(3);
                        changeRealGet();
                    }
                }
            });

            Button Button04=(Button)mainCashview.findViewById(R.id.Button04);
            Button04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(4);
                        changeRealGet();
                    }
                }
            });
            Button Button05=(Button)mainCashview.findViewById(R.id.Button05);
            Button05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(5);
                        changeRealGet();
                    }
                }
            });
            Button Button06=(Button)mainCashview.findViewById(R.id.Button06);
            Button06.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(6);
                        changeRealGet();
                    }
                }
            });

            Button Button07=(Button)mainCashview.findViewById(R.id.Button07);
            Button07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(7);
                        changeRealGet();
                    }
                }
            });
            Button Button08=(Button)mainCashview.findViewById(R.id.Button08);
            Button08.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(8);
                        changeRealGet();
                    }
                }
            });
            Button Button09=(Button)mainCashview.findViewById(R.id.Button09);
            Button09.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append(9);
                        changeRealGet();
                    }
                }
            });

            Button button100=(Button)mainCashview.findViewById(R.id.button100);
            button100.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                    else {
                        // Preset notes add to the current field value and replace the buffer with
                        // the float's string form. Example: field "88.5" plus 20 gives 108.5 and
                        // buffer "108.5". The six-character cap is tested on the old buffer, so
                        // the new one can be longer.
                        float nowFloat = Float.parseFloat(shishouyine.getText().toString()) + 100.0f;
                        realInputStr = new StringBuffer();
                        realInputStr.append(nowFloat);
                        changeRealGet();
                    }
                }
            });
            Button button50=(Button)mainCashview.findViewById(R.id.button50);
            button50.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                    else {
                        float nowFloat = Float.parseFloat(shishouyine.getText().toString()) + 50.0f;
                        realInputStr = new StringBuffer();
                        realInputStr.append(nowFloat);
                        changeRealGet();
                    }
                }
            });
            Button button20=(Button)mainCashview.findViewById(R.id.button20);
            button20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                    }
                    else {
                        float nowFloat = Float.parseFloat(shishouyine.getText().toString()) + 20.0f;
                        realInputStr = new StringBuffer();
                        realInputStr.append(nowFloat);
                        changeRealGet();
                    }
                }
            });
            Button Button00=(Button)mainCashview.findViewById(R.id.Button00);
            Button00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        // The length check runs before two characters are appended, so at length 5
                        // this leaves seven.
                        realInputStr.append("00");
                        changeRealGet();
                    }
                }
            });

            Button Buttontuige=(Button)mainCashview.findViewById(R.id.Buttontuige);
            Buttontuige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Backspace has no cap. On an empty buffer it removes nothing but still
                    // refreshes through changeRealGet.
                    if(realInputStr.length()>0)
                    {
                        realInputStr.deleteCharAt(realInputStr.length() - 1);
                    }
                    changeRealGet();
                }
            });

            Button Buttondian=(Button)mainCashview.findViewById(R.id.Buttondian);
            Buttondian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(realInputStr.length()>=6)
                    {
                        SuperCardToast superActivityToast = new SuperCardToast(getActivity(), SuperToast.Type.STANDARD);
                        superActivityToast.setText("您已添加非现金支付方式, 不能退出, 请点击右上角放弃付款进行反结.");
                        superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                        superActivityToast.setDuration(2000);
                        superActivityToast.setBackground(SuperToast.Background.BLACK);
                        superActivityToast.setTextSize(16);
                        superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                        superActivityToast.show();
                        return;
                    }
                    else {
                        realInputStr.append('.');
                        changeRealGet();
                    }
                }
            });

            Button btn_xianjin=(Button)mainCashview.findViewById(R.id.btn_xianjin);
            btn_xianjin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voucherMode=0;
                    totalpay=0.0f;
                    try
                    {
                        // Over-tender cap: the entry may exceed what is still due by at most 100.
                        // Example: realPrice 88.5 with 20 already received leaves 68.5 due, so up
                        // to 168.5 is accepted and 170 clears the field. An empty or non-numeric
                        // field makes parseFloat throw, which is caught and ends the tap with no
                        // change.
                        if(Float.parseFloat(shishouyine.getText().toString())>MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount+100)
                        {
                            Toast.makeText(getActivity(),"数额太大啦, 请修改一下11" , Toast.LENGTH_SHORT).show();
                            realInputStr = new StringBuffer();
                            shishouyine.setText("");
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return;
                    }

                    float nowTotalpay=0.0f;
                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                    {
                        nowTotalpay+=MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                    }


                    // The full-payment test compares the entry with realPrice minus the sum of
                    // recorded row amounts, not with haveReceiveAmount. Example: realPrice 100,
                    // rows totalling 30 and an entry of 80 give 80 - 70 = 10 ≥ 0, so the confirm
                    // dialog opens and 10 is change. An entry of 60 falls to the partial branch.
                    if (shishouyine.getText().toString().length()>0 && Float.parseFloat(shishouyine.getText().toString())-(MyResManager.getInstance().theCashingMessage.realPrice-nowTotalpay)>=0.0f)///收现金且现金有找零
                    {
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "已收齐账款, 请确认完成交易", "确定", "取消");
                        // Not cancelable, so only the confirm or cancel button closes the dialog.
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                                //判断是否有现金支付方式
                                Payment payment111=null;
                                // Picks the last CSH entry. If none is found, no cash row can be
                                // recorded and a toast ends the tap.
                                for(int i=0;i<paymentList.size();i++)
                                {
                                    if(paymentList.get(i).getPayment_code().equals("CSH"))
                                    {
                                        payment111=paymentList.get(i);
                                    }
                                }
                                if(payment111==null)
                                {
                                    Toast.makeText(getActivity(),"没有现金支付方式, 不能操作" , Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else
                                {
                                    Log.e("MemberChuzhiPaydialog","addPayment000");
                                    SalesAndPayment salesAndPayment = new SalesAndPayment();
                                    // The cash row records only what is still due, rounded to two
                                    // decimals, while haveReceiveAmount grows by the full tendered
                                    // amount. Example: 70 due and 80 tendered adds a row of 70 and
                                    // raises haveReceiveAmount by 80, so haveReceiveAmount
                                    // includes the change.
                                    salesAndPayment.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount))));
                                    salesAndPayment.setPayment_code("CSH");
                                    salesAndPayment.setPos_payment_id(payment111.getId());
                                    MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    cashProcess(0);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                    }
                    else
                    {
                        // This checks the first entry of the reordered list, not the cash entry.
                        // When that entry is WX, ZFB, HYQB or JF, no cash row is recorded and
                        // cashProcess(0) runs on its own. paymentList must be non-empty here.
                        if(paymentList.get(0).getPayment_code().equals("WX")||
                                paymentList.get(0).getPayment_code().equals("ZFB")||
                                paymentList.get(0).getPayment_code().equals("HYQB")||
                                paymentList.get(0).getPayment_code().equals("JF"))
                        {
                            cashProcess(0);
                        }
                        else
                        {
                            boolean flag=false;
                            // Partial cash is merged into the first CSH row found, and the loop
                            // stops there. The row gets the rounded entry and haveReceiveAmount
                            // the unrounded one.
                            for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                            {
                                if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH"))
                                {
                                    MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount
                                            (MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount()+Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    flag=true;
                                    break;
                                }
                            }
                            if(flag==false)
                            {
                                Payment payment=null;
                                for(int i=0;i<paymentList.size();i++)
                                {
                                    if(paymentList.get(i).getPayment_code().equals("CSH"))
                                    {
                                        payment=paymentList.get(i);
                                    }
                                }
                                if(payment==null)
                                {
                                    Toast.makeText(getActivity(),"没有现金支付方式, 不能操作" , Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                else
                                {
                                    Log.e("MemberChuzhiPaydialog","addPayment999");
                                    SalesAndPayment sap = new SalesAndPayment();
                                    sap.setPayment_code("CSH");
                                    sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                                    sap.setPos_payment_id(payment.getId());
                                    MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    cashProcess(0);
                                }
                            }
                            else
                            {
                                cashProcess(0);
                            }

                        }
                    }

                }
            });


            totalPay = (TextView) mainCashview.findViewById(R.id.cf_havegetprice);

            ListView listView111 = (ListView) mainCashview.findViewById(R.id.havechooselist);
            reLoadListForSettle(listView111);
            Log.i("moling",""+ContextUtil.moLing(MyResManager.getInstance().theCashingMessage.getRealPrice()));
            yinshoujine.setText(""+ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice()));

            shishouyine = (EditText) mainCashview.findViewById(R.id.settlement_interface_fragment_shishoujinetext);
            // The field starts at the amount due, so pressing cash without typing tenders exactly
            // that amount.
            shishouyine.setText(ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice()));

            // This overwrites the remaining-amount texts set earlier, so this formatted value is
            // what shows when the popup opens. ressstMoney gets the same figure unformatted.
            resstMoney.setText("未付:" +ContextUtil.toTwoFloat(""+MyResManager.getInstance().theCashingMessage.getRealPrice())+"元");
            ressstMoney=MyResManager.getInstance().theCashingMessage.getRealPrice();
            // 禁止实收金额输入框弹出复制粘贴菜单
            shishouyine.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });

            zhaolin = (TextView) mainCashview.findViewById(R.id.settlement_interface_fragment_zhaolinjinetext);

            // The total shown is getRealPrice() plus trunc.
            ttotalprice.setText(""+ContextUtil.toTwoFloat(""+(MyResManager.getInstance().theCashingMessage.getRealPrice()+MyResManager.getInstance().theCashingMessage.trunc)));


            cashPaymentListAdapter = new CashPaymentListAdapter(getActivity(), paymentList, voucherList, -1);
            paymentGridView = (GridView) mainCashview.findViewById(R.id.cashpaymentgridview);
            paymentGridView.setAdapter(cashPaymentListAdapter);
            paymentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position2, long id) {

                    // When more than six methods exist, the sixth cell opens the extra list. The
                    // tap then still continues below as a payment with the method at index 5.
                    if(position2==5)
                    {
                        if(paymentList.size()>6)
                        {
                            showMorePaymentList();
                        }
                    }

                    voucherMode=0;
                    totalpay=0.0f;
                    // ZFB and WX need cloudStaus equal to 1. Other methods, including cash, go
                    // ahead without it.
                    if (MyResManager.getInstance().cloudStaus != 1 && (paymentList.get(position2).getPayment_code().equals("ZFB") || paymentList.get(position2).getPayment_code().equals("WX"))) {
                        Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或选择现金支付。", Toast.LENGTH_LONG).show();
                    } else {

                        if (paymentList.get(position2).getPayment_code().equals("MD"))//点击免单
                        {
                            // Free bill needs operation "404" to be valid for the current user.
                            // Otherwise GiveAuthDialog is shown for that same code with this
                            // fragment as callback, and freeBill is not called here.
                            if (!cashierFunc.getUserBehaveIsVaild("404")) {
                                GiveAuthDialog gad = new GiveAuthDialog();
                                gad.setCallback(CashContentFragment.this);
                                gad.setOperationCode("404");
                                gad.show(getFragmentManager(), "");
                            } else {
                                freeBill();
                            }
                        } else if (MyResManager.getInstance().model.equals("C960F") && paymentList.get(position2).getPayment_code().equals("CRD")) {

                            try {
                                //调用盒子app
                                ComponentName cn = new ComponentName("com.dralero.lklcpos", "com.dralero.lklcpos.activity.WebViewActivity");
                                Intent intent1 = new Intent();
                                intent1.setComponent(cn);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("msg_tp", "0200");
                                mBundle.putString("proc_cd", "000000");
                                // The amount is passed as the raw field text, without rounding.
                                mBundle.putString("amt", shishouyine.getText().toString());
                                mBundle.putInt("position", position2);
                                intent1.putExtras(mBundle);
                                getActivity().startActivityForResult(intent1, 1);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        } else {
                            try
                            {
                                // Same 100-over-due cap as the cash button. It applies to every
                                // method except MD and the C960F card hand-off.
                                if(Float.parseFloat(shishouyine.getText().toString())>MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount+100)
                                {
                                    Toast.makeText(getActivity(),"数额太大啦, 请修改一下22" , Toast.LENGTH_SHORT).show();
                                    realInputStr = new StringBuffer();
                                    shishouyine.setText("");
                                    return;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                return;
                            }

                            float nowTotalpay=0.0f;
                            for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                            {
                                nowTotalpay+=MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            }


                            // Same full-payment test as the cash button. Example: realPrice 50, no
                            // rows, entry 50 gives 0, which still counts as paid in full.
                            if (shishouyine.getText().toString().length()>0 && Float.parseFloat(shishouyine.getText().toString())-(MyResManager.getInstance().theCashingMessage.realPrice-nowTotalpay)>=0.0f)///实收金额已足够
                            {
                                final UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示", "已收齐账款, 请确认完成交易", "确定", "取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                        // ZFB, WX, HYQB and JF add no row here. cashProcess is
                                        // called with the tapped position either way.
                                        if(paymentList.get(position2).getPayment_code().equals("ZFB")||
                                                paymentList.get(position2).getPayment_code().equals("WX")
                                                ||paymentList.get(position2).getPayment_code().equals("HYQB")
                                                ||paymentList.get(position2).getPayment_code().equals("JF"))//微信或者支付宝，等全额支付方式
                                        {
                                        }
                                        else
                                        {
                                            Log.e("MemberChuzhiPaydialog","addPayment888");
                                            SalesAndPayment salesAndPayment = new SalesAndPayment();
                                            // The row amount is the unrounded remaining due, and
                                            // haveReceiveAmount grows by the full entry, as in the
                                            // cash path.
                                            salesAndPayment.setAmount(MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                                            salesAndPayment.setPayment_code(paymentList.get(position2).getPayment_code());
                                            salesAndPayment.setPos_payment_id(paymentList.get(position2).getId());
                                            MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                        }
                                        cashProcess(position2);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                    }
                                });
                                builder.show(getFragmentManager(), "");
                            }
                            else
                            {
                                // The full-amount codes add no row on a partial entry either, and
                                // cashProcess still runs below.
                                if(paymentList.get(position2).getPayment_code().equals("WX")||
                                        paymentList.get(position2).getPayment_code().equals("ZFB")||
                                        paymentList.get(position2).getPayment_code().equals("HYQB")||
                                        paymentList.get(position2).getPayment_code().equals("JF"))///微信或者支付宝，等全额支付方式
                                {
                                }
                                else
                                {
                                    // A second partial entry with the same payment code is added
                                    // to the existing row rather than creating another, so this
                                    // path keeps at most one row per code. The row gets the
                                    // two-decimal rounded entry and haveReceiveAmount the
                                    // unrounded one.
                                    boolean flag=false;
                                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                                    {
                                        if(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(paymentList.get(position2).getPayment_code()))
                                        {
                                            MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount
                                                    (MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount()+Float.parseFloat(ContextUtil.toTwoFloat(shishouyine.getText().toString())));
                                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                            flag=true;
                                            break;
                                        }
                                    }
                                    if(flag==false)
                                    {
                                        Log.e("MemberChuzhiPaydialog","addPayment777");
                                        SalesAndPayment sap = new SalesAndPayment();
                                        sap.setPayment_code(paymentList.get(position2).getPayment_code());
                                        sap.setAmount(Float.parseFloat(shishouyine.getText().toString()));
                                        sap.setPos_payment_id(paymentList.get(position2).getId());
                                        MyResManager.getInstance().theCashingMessage.sapList.add(sap);
                                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=Float.parseFloat(shishouyine.getText().toString());
                                    }

                                }
                                cashProcess(position2);
                            }
                        }
                    }
                }
            });


            Button counButton=(Button)mainCashview.findViewById(R.id.buttoncount);
            counButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDiscount();

                }
            });

            Button freebutton=(Button)mainCashview.findViewById(R.id.buttonfree);
            freebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Abandon payment. Any CRD, ZFB or WX row means money was taken
                    // electronically, so the bill is closed with one cash row for the remainder.
                    // With no such rows, the popup just resets and closes.
                    boolean has_pay_electro_money=false;
                    for(int i=0;i<MyResManager.getInstance().theCashingMessage.sapList.size();i++)
                    {
                        if((MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CRD")
                                ||MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("ZFB")
                                || MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("WX"))
                                && (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals("CSH")==false)  )
                        {
                            has_pay_electro_money=true;
                        }
                    }
                    if(has_pay_electro_money==true)
                    {
                        // The refund path needs a CSH method. Without one, the toast ends the tap
                        // and nothing is reset.
                        Payment payment111=null;
                        for(int i=0;i<paymentList.size();i++)
                        {
                            if(paymentList.get(i).getPayment_code().equals("CSH"))
                            {
                                payment111=paymentList.get(i);
                            }
                        }
                        if(payment111==null)
                        {
                            Toast.makeText(getActivity(),"没有现金支付方式, 不能操作" , Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            MyResManager.getInstance().theCashingMessage.sapList.clear();
                            // dismiss() runs the dismiss listener at once, which clears sapList
                            // and zeroes haveReceiveAmount, and for any billType other than 0 also
                            // calls resetCashingMessage(0). restMoney below is therefore computed
                            // after that reset, so with haveReceiveAmount at zero it equals the
                            // whole realPrice.
                            menuWindow.dismiss();
                            Toast.makeText(getActivity(),"已生成反结单, 请重新结账" , Toast.LENGTH_LONG).show();
                            float restMoney=MyResManager.getInstance().theCashingMessage.realPrice-MyResManager.getInstance().theCashingMessage.haveReceiveAmount;
                            Log.e("MemberChuzhiPaydialog","addPayment666");
                            SalesAndPayment salesAndPayment = new SalesAndPayment();
                            salesAndPayment.setAmount(restMoney);
                            salesAndPayment.setPayment_code("CSH");
                            salesAndPayment.setPos_payment_id(payment111.getId());
                            MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                            // restMoney is realPrice minus haveReceiveAmount, so adding it back
                            // makes haveReceiveAmount equal realPrice before cashFinishWithRefund
                            // runs.
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount+=restMoney;
                            Log.i("haveReceiveAmount2",""+MyResManager.getInstance().theCashingMessage.haveReceiveAmount);
                            cashFinishWithRefund();
                            cancelTotalFullAndSub();

                            // Both the ZFB and the WX cancellation are sent whenever any CRD, ZFB
                            // or WX row existed, whichever one was actually used.
                            applyCancelZFB(MyResManager.getInstance().theCashingMessage.billCode);
                            applyCancelWX(MyResManager.getInstance().theCashingMessage.billCode);
                            return;
                        }
                    }


                    // This reset is the same as the dismiss listener's. menuWindow.dismiss() below
                    // runs that listener, so cancelTotalFullAndSub and the clearing happen twice.
                    // Keep the two in step if either changes.
                    cancelTotalFullAndSub();
                    if(MyResManager.getInstance().theCashingMessage.billType==0)
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                    }
                    else
                    {
                        MyResManager.getInstance().theCashingMessage.sapList.clear();
                        MyResManager.getInstance().theCashingMessage.haveReceiveAmount=0.0f;
                        nowEditIndex=0;
                        MyResManager.getInstance().titleFragment.setMenuImage(0);
                        resetCashingMessage(0);
                    }

                    menuWindow.dismiss();
                }
            });
        }
    }
}
