package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.obberia.ftrendpos.Entity.Guqing;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;

/**
 * Sale-item fragment that receives the callbacks of the cashier dialogs and handles the keypad and
 * quick-action buttons for the item at nowSelectedHaveChoose.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,CashierGiveDialog.OnClickCashierGiveDialog,CashierChangePriceDialog.OnClickCashierChangePriceDialog,CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,PackageDetailDialog.PackageDetailDialogListener,CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,GiveReasonDialog.OnClickGiveReasonDialog,PutUpListDialog.OnClickPutUpListDialog,DataSyncHelper.OnFinishDataSync,GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener,CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,RetreatFoodDialog.OnClickRetreatFoodDialog,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog, CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{
    Button button_s;
    Button change_button;
    Button discount_Button;
    // Keypad buffer: digits, the dot and backspace edit it, and confirm clears it.
    StringBuffer strShow;
    // Confirm mode, holding 0, 1 or 2 as described in the confirm case.
    int popMenuChangeIndex;
    PopupWindow singleWindow;
    EditText popMenuET;
    private CashierFunc cashierFunc;
    private int nowSelectedHaveChoose;
    /**
     * Handles the keypad and the quick-action buttons for the selected item.
     */
    @Override
    public void onClick(View view) {
        // Every button, keypad digits and confirm included, is blocked when the selected item's
        // editabele flag is 0 or 2. nowSelectedHaveChoose must be a valid index into
        // haveChooseItems here, otherwise get throws before any button is handled.
        int editable = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose).editabele;
        if(editable == 0 || editable == 2){
            Toast.makeText(getActivity(), "该菜品不能修改", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.button_7:
                strShow.append(7);
                changeShowEdit();
                break;
            case R.id.button_4:
                strShow.append(4);
                changeShowEdit();
                break;
            case R.id.button_8:
                strShow.append(8);
                changeShowEdit();
                break;
            case R.id.button_9:
                strShow.append(9);
                changeShowEdit();
                break;
            case R.id.button_5:
                strShow.append(5);
                changeShowEdit();
                break;
            case R.id.button_6:
                strShow.append(6);
                changeShowEdit();
                break;
            case R.id.button_1:
                strShow.append(1);
                changeShowEdit();
                break;
            case R.id.button_2:
                strShow.append(2);
                changeShowEdit();
                break;
            case R.id.button_3:
                strShow.append(3);
                changeShowEdit();
                break;
            case R.id.button_t:
                // Guards backspace on an empty buffer, where deleteCharAt(-1) would throw.
                if(strShow.length() > 0){
                    strShow.deleteCharAt(strShow.length() - 1);
                }
                changeShowEdit();
                break;
            case R.id.button_0:
                strShow.append(0);
                changeShowEdit();
                break;
            case R.id.button_sub: {
                com.obberia.ftrendpos.Entity.PosConfig continuousweightConfigsub = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                // When continuousweight is "1", the quantity cannot be changed by the minus key,
                // the plus key or a typed count.
                if (continuousweightConfigsub.getConfig().equals("1")) {
                    //连续取重模式
                    Toast.makeText(getActivity(), "连续取重模式下，不允许修改商品重量", Toast.LENGTH_SHORT).show();
                } else {
                    HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                    // Only goodsStatus 0 allows the quantity to change; any other status only
                    // shows the toast.
                    if(item.goodsStatus == 0) {
                        countChange(-1);
                    }else {
                        Toast.makeText(getActivity(), "当前菜品已落单，不可修改数量。", Toast.LENGTH_SHORT).show();
                    }
                }
            }
                break;
            case R.id.button_plus: {
                //按键“+”
                HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                com.obberia.ftrendpos.Entity.PosConfig continuousweightConfig = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                if (continuousweightConfig.getConfig().equals("1")) {
                    //连续取重模式
                    Toast.makeText(getActivity(), "连续取重模式下，不允许修改商品重量", Toast.LENGTH_SHORT).show();
                } else {
                    if(item.goodsStatus==0) {
                        Guqing guqing = new CashierFunc(getActivity()).getGuqingByGoods_id(item.Goods.getId() + "");
                        // A null Guqing means the goods have no stock limit. Otherwise at least
                        // one whole unit must remain after the current amount: stock 5 with 4.5
                        // already chosen leaves 0.5, so the add is refused.
                        if (guqing == null || guqing.getAmount() - item.amount >= 1) {
                            countChange(0);
                        } else {
                            Toast.makeText(getActivity(), "该菜品原料不足，不可继续添加", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(), "当前菜品已落单，不可修改数量。", Toast.LENGTH_SHORT).show();
                    }
                }

            }
                break;
            case R.id.menu_board_give: {
                // Giving needs permission "403". Without it, GiveAuthDialog gets the same code,
                // this fragment as callback, and the pressed view as obj1.
                if(cashierFunc.getUserBehaveIsVaild("403")){
                    // Failures while giving are written to the crash file and shown as "gad:01"
                    // instead of escaping the click handler.
                    try {
                        giveAGoods((Button)view);
                    } catch (Exception e) {
                        CrashHandler.getInstance()
                                .saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                        showError("gad:01");
                        e.printStackTrace();
                    }
                }else {
                    GiveAuthDialog addToDialog = new GiveAuthDialog();
                    addToDialog.setCallback(this);
                    addToDialog.setObj1(view);
                    addToDialog.setOperationCode("403");
                    addToDialog.show(getFragmentManager(),"");
                }
            }
                break;
            case R.id.button_s: {
                HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                // Quantity mode is entered only for goodsStatus 0. Otherwise button_s is set back
                // to the unselected background.
                if(item.goodsStatus == 0) {
                    view.setBackgroundResource(R.drawable.raduisvalueselected);
                    change_button.setBackgroundResource(R.drawable.raduisvalue);
                    discount_Button.setBackgroundResource(R.drawable.raduisvalue);

                    popMenuET.setHint("请输入数量");
                    popMenuChangeIndex = 1;
                }else {
                    button_s.setBackgroundResource(R.drawable.raduisvalue);
                    Toast.makeText(getActivity(), "当前菜品已落单，不可修改数量。", Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case R.id.button_change: {
                // Price changes are allowed only when editabele is 3.
                if(editable == 3){
                    popMenuET.setHint("请输入价格");
                    view.setBackgroundResource(R.drawable.raduisvalueselected);
                    button_s.setBackgroundResource(R.drawable.raduisvalue);
                    discount_Button.setBackgroundResource(R.drawable.raduisvalue);
                    popMenuChangeIndex = 2;
                }else {
                    Toast.makeText(getActivity(), "该菜品不可改价", Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case R.id.button_d:
                // The dot is appended with no check, so repeated presses are left for the parse on
                // confirm to reject.
                strShow.append(".");
                changeShowEdit();
                break;
            case R.id.button_c:
                Log.i("确定", "1确定");
                changeShowEdit();
                // popMenuChangeIndex selects what confirm applies. 0 is a discount, 1 is a
                // quantity set by button_s, and 2 is a price set by button_change.
                if (popMenuChangeIndex == 0) {

                    /**
                     * 此处可能出现的异常wei
                     * 字符串 无法解析为数字。- 因为输入中不能含有字母, 另printStackTrace 可以定位异常!
                     */
                    try {
                        int dicount = Integer.parseInt(popMenuET.getText().toString());
                        // The discount must be a whole number from 1 to 99. Input such as "8.5"
                        // fails parseInt and lands in the catch toast.
                        if (dicount > 99 || dicount < 1) {
                            Toast.makeText(getActivity(), "您输入的折扣有误, 请输入1~99的数字", Toast.LENGTH_SHORT).show();
                        } else {
                            // Values below the current user's discount_rate are refused. With a
                            // rate of 80, an input of 85 is accepted and 70 is rejected.
                            if (dicount < MyResManager.getInstance().nowUser.getDiscount_rate()) {
                                Toast.makeText(getActivity(), "当前用户最多可打折" + MyResManager.getInstance().nowUser.getDiscount_rate() + ",请重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                discountSure(dicount);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }

                    // Clears the buffer after a discount attempt, whether it succeeded or not.
                    strShow = new StringBuffer("");
                } else if (popMenuChangeIndex == 1) {
                    //取重模式下的不允许修改商品
                    com.obberia.ftrendpos.Entity.PosConfig continuousweightConfignum = new CashierFunc(getActivity()).selectConfigData("continuousweight");
                    if (continuousweightConfignum.getConfig().equals("1")) {
                        //连续取重模式
                        Toast.makeText(getActivity(), "连续取重模式下，不允许修改商品重量", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // parseFloat accepts fractional quantities. Text with two dots, for
                            // example "1..2", throws and shows the toast.
                            float count = Float.parseFloat(popMenuET.getText().toString());
                            // An entered quantity of 0 calls goodsCountSub and closes the popup if
                            // it is open. countChange(0) is still called afterwards.
                            if (count == 0) {
                                goodsCountSub();
                                if (singleWindow != null) {
                                    singleWindow.dismiss();
                                }
                            }
                            countChange(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (popMenuChangeIndex == 2) {
                    Log.i("changePrice", "changePrice");
                    try {
                        float count = Float.parseFloat(popMenuET.getText().toString());
                        // Returning here skips the reset of strShow and the refresh at the end of
                        // this case, so the typed text stays in the buffer.
                        if (nowSelectedHaveChoose >= MyResManager.getInstance().theCashingMessage.haveChooseItems.size()) {
                            return;
                        }
                        HaveChooseItem item = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(nowSelectedHaveChoose);
                        // The new price goes to both the goods record and realPrice. changeFlag 1
                        // marks the item as repriced.
                        item.getGoods().setSale_price(count);
                        item.realPrice = count;
                        item.changeFlag = 1;
                        setNowRealPrice();
                        this.reLoadList(nowSelectedHaveChoose);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "输入得不对啊, 请检查一下啦。", Toast.LENGTH_SHORT).show();
                    }
                }
                // The buffer is cleared after every confirm except the early return above, then
                // the display is refreshed from the empty buffer.
                strShow = new StringBuffer("");
                changeShowEdit();
                break;
        }
    }

}
