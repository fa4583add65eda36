package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.SpecGridViewListAdapter;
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
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.List;

/**
 * Lists the chosen items of the current sale, held in MyResManager's
 * theCashingMessage.haveChooseItems, and opens a popup per item for count, discount, give and
 * specs. The many dialog interfaces let each dialog report back to this fragment.
 */
public class CashContentFragment extends ListFragment
        implements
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
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog
{

    private OnFragmentInteractionListener mListener;
    PopupWindow singleWindow;
    private View myView;
    private CashierFunc cashierFunc;
    private GridView specGridView;


    // Index into haveChooseItems of the item whose popup is open; set on every list click.
    private int nowSelectedHaveChoose;
    int popMenuChangeIndex;
    TextView count_text;
    EditText popMenuET;
    EditText shishouyine;

    StringBuffer strShow;

    List<GoodsSpec> specList;
    SpecInputDialog siDialog;
    int voucherMode;
    Button button_s;
    Button discount_Button;
    Button give_Button;
    Button change_button;
    StringBuffer realInputStr;
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host so no callback reaches a detached activity.
        mListener = null;
    }

    // Writes the typed amount into the paid-amount field. On a parse failure payNum stays 0 and
    // the buffer is emptied, but a value is still written: "12.5" gives toTwoFloat("12.5"), while
    // "1.2.3" gives toTwoFloat("0.0").
    void changeRealGet() {
        if (voucherMode == 1) {//消费券模式不能自己修改实际应收金额
            Toast.makeText(getActivity(), "当前支付方式不可更改金额", Toast.LENGTH_SHORT).show();
            // Discards the typed digits so the next keypad entry starts from empty.
            realInputStr = new StringBuffer();
        } else {

            Log.i("change", "a");
            Float payNum = Float.valueOf(0);

            try {
                payNum = Float.parseFloat(
                        realInputStr.toString().trim());
                Log.i("change", "payNum " + payNum);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "请输入正确的内容", Toast.LENGTH_SHORT).show();
                if (realInputStr.length() > 0) {
                    realInputStr.delete(0, realInputStr.length());
                }
            }

            Log.i("change", "payNum1 " + payNum);

            shishouyine.setText(ContextUtil.toTwoFloat(payNum + ""));


        }

    }

    void setSpecGridViewData(String goods_id) {
        // The old list is emptied before the list for this goods id replaces it and gets a fresh
        // adapter.
        specList.clear();
        specList = cashierFunc.getSpecByGoodsId(goods_id);
        SpecGridViewListAdapter adapter = new SpecGridViewListAdapter(specList, getActivity());
        specGridView.setAdapter(adapter);

    }

    // Toggles the discount of the selected item. dicount 100 means full price: highlight this
    // button and start discountAGoods. Any other value is reset to 100 and realPrice restored. The
    // buttons restyled here are the ones found when the popup opened, so the popup must have been
    // opened first.
    void singleDiscount(View view) {
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 100) {
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
            discountAGoods();
        } else {
            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount = 100;
            if (MyResManager.getInstance().theCashingMessage.mg != null) {
                // Level 1 takes mem_price, level 2 mem_price2; any other level, or no member at
                // all, takes sale_price.
                if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 1) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                            = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price();
                } else if (MyResManager.getInstance().theCashingMessage.mg.getMem_price_used() == 2) {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                            = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getMem_price2();
                } else {
                    MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                            = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
                }
            } else {
                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).realPrice
                        = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).Goods.getSale_price();
            }

            setNowRealPrice();
            reLoadList(nowSelectedHaveChoose);
            popMenuET.setHint("折扣率(1~99)");
            discount_Button.setText("折扣");
            view.setBackgroundResource(R.drawable.raduisvalueselected);
            button_s.setBackgroundResource(R.drawable.raduisvalue);
            give_Button.setBackgroundResource(R.drawable.raduisvalue);
            change_button.setBackgroundResource(R.drawable.raduisvalue);
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Receives position directly, so it does not depend on nowSelectedHaveChoose, which is
        // only set on the next line.
        reLoadList(position);
        nowSelectedHaveChoose = position;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cashier_menu_board, null);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The popup is 322 px narrower than the screen and is shown 322 px from the left edge, so
        // it covers the right-hand part; on a 1280x800 screen it is 958x745 at x=322.
        singleWindow = new PopupWindow(layout, width - 322, height - 55);

        if (MyResManager.getInstance().model.contains("P98")) {
            // P98 models replace the window with one 644 px narrower and full height, still shown
            // at x=322; on 1280x800 that is 636x800.
            singleWindow = new PopupWindow(layout, width - 644, height);
        }


        Log.i("model",""+ MyResManager.getInstance().model);

        if (MyResManager.getInstance().model.equals("rk3188")) {
            // Runs after the P98 check and only changes the height; "rk3188" must match exactly,
            // unlike the substring test for P98.
            singleWindow.setHeight(height -5);
        }


        singleWindow.setSplitTouchEnabled(false);
        singleWindow.setFocusable(true);
        singleWindow.setOutsideTouchable(true);
        singleWindow.update();

        // A non-null background is what lets the outside-touch setting dismiss the popup on older
        // platform versions.
        singleWindow.setBackgroundDrawable(new BitmapDrawable());
        int widthI = 322;
        singleWindow.showAtLocation(getActivity().
                findViewById(R.id.cash_main), Gravity.BOTTOM, widthI, 0);


        popMenuChangeIndex = 1;
        myView.setFocusable(true);
        // Captured once when the popup opens, and every listener below uses this snapshot. 0
        // blocks every edit including count decrease, 2 blocks give, discount and keypad but still
        // allows decrease, and only 3 leaves the change button undimmed.
        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;


        change_button = (Button) layout.findViewById(R.id.button_change);
        change_button.setOnClickListener(this);

        give_Button = (Button) layout.findViewById(R.id.menu_board_give);
        // dicount 0 marks a given item, so the button offers to cancel the gift.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount == 0) {
            give_Button.setText("取消赠送");
        }
        give_Button.setOnClickListener(this);
        // Dimming is visual only; of the listeners shown, only the discount one refuses the click
        // for these values.
        if (editable == 0 || editable == 2
                ) {
            give_Button.setAlpha(0.4F);
        }


        if (editable != 3) {
            change_button.setAlpha(0.4F);
        }
        Button hidebutton = (Button) layout.findViewById(R.id.hidebutton);
        hidebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleWindow != null) singleWindow.dismiss();
            }
        });
        discount_Button = (Button) layout.findViewById(R.id.menu_board_discount);
        // Any value other than 100 or 0 is a live discount, so the button offers to cancel it.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount != 100
                && MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).dicount
                != 0) {

            discount_Button.setText("取消折扣");

        }


        discount_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //赠送产品不可以随意修改折扣
                if (editable == 0 || editable == 2) {
                    Toast.makeText(getActivity(), "赠送菜品不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without right 401 a GiveAuthDialog asks for authorisation; the clicked view goes
                // along as obj1 so the result can act on the same button.
                if (!cashierFunc.getUserBehaveIsVaild("401")) {
                    GiveAuthDialog giveAuthDialog = new GiveAuthDialog();
                    giveAuthDialog.setCallback(CashContentFragment.this);
                    giveAuthDialog.setObj1(view);
                    giveAuthDialog.setOperationCode("401");
                    giveAuthDialog.show(getFragmentManager(), "");
                } else {
                    singleDiscount(view);
                }
            }
        });
        if (editable == 0 || editable == 2
                ) {
            discount_Button.setAlpha(0.4F);
        }

        Button subcount = (Button) layout.findViewById(R.id.countsub);
        subcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable == 0) {
                    Toast.makeText(getActivity(), "该菜品不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    singleWindow.dismiss();
                    goodsCountSub();
                }

            }
        });
        if (editable == 0) {
            subcount.setAlpha(0.4F);
        }


        specGridView = (GridView) layout.findViewById(R.id.kouweigridView);
        specGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below specList.size() toggle a spec; the cell one past the end of the
                // list opens the spec input dialog.
                if (position != specList.size()) {
                    //查看此条规格在haveChoose表中是否存在,存在就删除，不存在就添加

                    int flag = 0;
                    HaveChooseItem theItem = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                    // Specs are matched by id and only the first match is removed; with no match
                    // the spec is appended.
                    for (int j = 0; j < theItem.goodsSpecList.size(); j++) {

                        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.get(j).getId()

                                == specList.get(position).getId()) {
                            MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.remove(j);
                            flag = 1;
                            break;
                        }
                    }

                    if (flag == 0) {
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).goodsSpecList.add(specList.get(position));
                    }

                    reLoadList(nowSelectedHaveChoose);
                } else {

                    //弹出规格对话框
                    siDialog = SpecInputDialog.newInstance(
                            0,
                            R.layout.dialog_spec_input,
                            0
                    );

                    siDialog.setIndex(nowSelectedHaveChoose);
                    siDialog.setCallBack(CashContentFragment.this);
                    siDialog.show(getFragmentManager(), "");
                    //点击最后的按钮打开管理对话框界面
                }
            }
        });

        setSpecGridViewData("" + MyResManager.getInstance().theCashingMessage.
                haveChooseItems.get(nowSelectedHaveChoose).Goods.getId());

        // Must run before count_text and popMenuET are used below, since initKeyBoard is where
        // they are looked up in this layout.
        initKeyBoard(layout);
        count_text.setText("" + MyResManager.getInstance().theCashingMessage.
                haveChooseItems.get(nowSelectedHaveChoose).amount);
        if (editable == 0 || editable == 2
                ) {
            popMenuET.setAlpha(0.7F);
        }
    }

    // Wires the keypad of the layout passed in, which shadows the myView field, and resets strShow
    // for a new entry. button_s starts highlighted with the quantity hint, and for editable 0 or 2
    // every key is dimmed.
    void initKeyBoard(View myView) {
        //第一步，获取到当前选中的字段，
        final int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;

        //给编辑框设置提示
        popMenuET = (EditText) myView.findViewById(R.id.editText7);
        popMenuET.setHint("请输入数量");

        strShow = new StringBuffer("");
        Log.i("1", "1");
        Button button0 = (Button) myView.findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        Log.i("1", "2");
        Button button1 = (Button) myView.findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        Log.i("1", "3");
        Button button2 = (Button) myView.findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        Log.i("1", "4");
        Button button3 = (Button) myView.findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        Log.i("1", "5");
        Button button4 = (Button) myView.findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        Log.i("1", "6");
        Button button5 = (Button) myView.findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        Button button6 = (Button) myView.findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        Button button7 = (Button) myView.findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        Button button8 = (Button) myView.findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        Button button9 = (Button) myView.findViewById(R.id.button_9);
        button9.setOnClickListener(this);

        Button button_plus = (Button) myView.findViewById(R.id.button_plus);
        button_plus.setOnClickListener(this);
        Button button_sub = (Button) myView.findViewById(R.id.button_sub);
        button_sub.setOnClickListener(this);
        button_s = (Button) myView.findViewById(R.id.button_s);
        button_s.setOnClickListener(this);
        button_s.setBackgroundResource(R.drawable.raduisvalueselected);

        Button btn_cancel = (Button) myView.findViewById(R.id.button_d);
        btn_cancel.setOnClickListener(this);

        Button btn_t = (Button) myView.findViewById(R.id.button_t);
        btn_t.setOnClickListener(this);

        Button btn_sure = (Button) myView.findViewById(R.id.button_c);
        btn_sure.setOnClickListener(this);


        //变灰色的地方
        if (editable == 0
                || editable == 2
                ) {
            button0.setAlpha(0.4F);
            button1.setAlpha(0.4F);
            button2.setAlpha(0.4F);
            button3.setAlpha(0.4F);
            button4.setAlpha(0.4F);
            button5.setAlpha(0.4F);
            button6.setAlpha(0.4F);
            button7.setAlpha(0.4F);
            button8.setAlpha(0.4F);
            button9.setAlpha(0.4F);
            button_plus.setAlpha(0.4F);
            button_sub.setAlpha(0.4F);
            button_s.setAlpha(0.4F);
            btn_cancel.setAlpha(0.4F);
            btn_t.setAlpha(0.4F);
            btn_sure.setAlpha(0.4F);

        }

        count_text = (TextView) myView.findViewById(R.id.textView_count);


    }





    @Override
    public void OnOK(List<PackageGoods> set, com.obberia.ftrendpos.Entity.Package cch) {
        //查看选择的套餐
        addAGoodsItem(set, cch);
    }

    @Override
    public void OnCancle() {

    }


}
