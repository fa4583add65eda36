/*
 * Lets the cashier choose how much of each ordered item to take back before confirming. initView
 * snapshots the chosen items from MyResManager's cashing message, drops package entries, merges
 * rows with the same goods id and price, and gives the adapter that list plus a map of per-row
 * quantity strings. Tapping a row selects it; the keypad builds text in strShow, and
 * changeShowEdit writes that text into the map at the selected row, so the adapter and the sure
 * check read the same map. On sure, every row's text must parse and stay within its amount, and
 * the total must be positive; the list, SaleCode and map then go to the callback and the dialog
 * removes itself.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.RetreatFoodListAdapter;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetreatFoodDialog extends DialogFragment {
    private View view;

    /**
     * Keypad text for the selected row; it is reset whenever a row is tapped, so digits never
     * carry over from one row to the next.
     */
    private StringBuffer strShow;
    private OnFastPayDlgBtnClickListener btnClickListener;
    private String nowEditString;
    /**
     * Row whose quantity the keypad edits; it starts at 0, so typing before any tap edits the
     * first row.
     */
    private int nowEditIndex = 0;
    CashierFunc cashierFunc;
    private HashMap<String, Double> hm;
    private OnClickRetreatFoodDialog callback;
    private String SaleCode;
    /**
     * Merged rows shown in the list; the position of each row is its key in map.
     */
    List<HaveChooseItem> chooseItemList=new ArrayList<>();
    /**
     * Maps a row index, as a string, to the typed take-back quantity as text, with "0" meaning
     * none; both the adapter and the sure check read it.
     */
    HashMap<String,String> map=new HashMap<>();
    RetreatFoodListAdapter retreatFoodListAdapter;
    /**
     * Unfiltered snapshot of the order's chosen items, taken on each call to initView.
     */
    private List<HaveChooseItem> chooseItemList1;

    /**
     * The argument must implement OnClickRetreatFoodDialog, otherwise this cast throws
     * ClassCastException.
     */
    public void setCallback(Object obj) {
        this.callback = (OnClickRetreatFoodDialog) obj;

    }

    /**
     * Not used to build the list; it is only logged and then passed back unchanged to the callback
     * on sure.
     */
    public void setSaleCode(String SaleCode) {
        this.SaleCode = SaleCode;
    }

    public RetreatFoodDialog() {
    }

    public static RetreatFoodDialog newInstance() {
        RetreatFoodDialog frag = new RetreatFoodDialog();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_retreat_food, null);

        Dialog dlg = new Dialog(getActivity(), R.style.black2_dialog);
        dlg.setContentView(view);
        cashierFunc = new CashierFunc(getActivity());
        btnClickListener = new OnFastPayDlgBtnClickListener();

        strShow = new StringBuffer("");

        // initView attaches btnClickListener and uses view, so it must run after both are
        // assigned.
        initView();

        return dlg;
    }


    /**
     * Removes this fragment, found by its own tag, with commitAllowingStateLoss; the cancel and
     * sure paths call onStop directly to close the dialog.
     */
    @Override
    public void onStop() {
        Log.i("", "---->tag" + getTag());
        Fragment dia = this.getActivity().getFragmentManager().findFragmentByTag(getTag());
        this.getActivity().getFragmentManager().beginTransaction().remove(dia).commitAllowingStateLoss();

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initView() {
        // In appMode 1 the title and the quantity column switch to return-goods wording; other
        // modes keep the layout's text.
        if (MyResManager.getInstance().appMode == 1) {
            TextView textView67 = view.findViewById(R.id.textView67);
            TextView tv_num_tuicai = view.findViewById(R.id.tv_num_tuicai);

            textView67.setText("退货");
            tv_num_tuicai.setText("退货数量");

        }

        Button button0 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num0);
        Button button1 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num1);
        Button button2 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num2);
        Button button3 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num3);
        Button button4 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num4);
        Button button5 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num5);
        Button button6 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num6);
        Button button7 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num7);
        Button button8 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num8);
        Button button9 = (Button) view.findViewById(R.id.button_cashier_cashier_discount_num9);
        Button buttonDel = (Button) view.findViewById(R.id.button_cashier_cashier_discount_del);
        Button buttonDot = (Button) view.findViewById(R.id.button_cashier_cashier_discount_dot);
        Button button_cancel = (Button) view.findViewById(R.id.button_cancel);
        Button button_sure = (Button) view.findViewById(R.id.button_sure);
        Button return_all = view.findViewById(R.id.button_return_all);

        ListView food_list = view.findViewById(R.id.food_list);

        button_cancel.setOnClickListener(btnClickListener);
        button_sure.setOnClickListener(btnClickListener);
        return_all.setOnClickListener(btnClickListener);
        button0.setOnClickListener(btnClickListener);
        button1.setOnClickListener(btnClickListener);
        button2.setOnClickListener(btnClickListener);
        button3.setOnClickListener(btnClickListener);
        button4.setOnClickListener(btnClickListener);
        button5.setOnClickListener(btnClickListener);
        button6.setOnClickListener(btnClickListener);
        button7.setOnClickListener(btnClickListener);
        button8.setOnClickListener(btnClickListener);
        button9.setOnClickListener(btnClickListener);
        buttonDel.setOnClickListener(btnClickListener);
        buttonDot.setOnClickListener(btnClickListener);


        Log.e("RetreatFoodDialog", SaleCode + "");

        chooseItemList1 = new ArrayList<>();
        // ArrayList.clone is a shallow copy, so these entries are still the order's own objects;
        // each kept entry is cloned on its own below before its amount is changed by merging.
        chooseItemList1.addAll((ArrayList<HaveChooseItem>) MyResManager.getInstance().theCashingMessage.getHaveChooseItems().clone());
        chooseItemList= new ArrayList<>();


        // Keeps an entry when its good id is 0 or isPackage is not 1, so only entries with
        // isPackage 1 and a nonzero id are dropped; if clone fails, that entry is skipped after
        // its stack trace is printed.
        for (int i = 0; i < chooseItemList1.size(); i++) {
           //兼容 套餐
            if (chooseItemList1.get(i).getgood_id()==0||chooseItemList1.get(i).isPackage!=1){
                Log.e("chooseItemList1", chooseItemList1.get(i).getAmount() + "");
                try {
                    final HaveChooseItem clone = (HaveChooseItem) chooseItemList1.get(i).clone();
                    chooseItemList.add(clone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        //合并同一商品、同一价格的条目
        for (int i = 0,len=chooseItemList.size(); i < len; i++) {
            // Adds each later duplicate's amount to the first matching row and removes the
            // duplicate, decrementing len and j so the element that shifts into slot j is still
            // checked. Prices are compared with ==, so they must match exactly. Example: A at 5
            // x1, B at 3 x2, A at 5 x2 become A x3 and B x2.
            HaveChooseItem  item1=chooseItemList.get(i);
            for (int j = i+1; j < len; j++) {
                HaveChooseItem item2=chooseItemList.get(j);
                if (item1.getgood_id()==item2.getgood_id()&&item1.realPrice==item2.realPrice){
                  Log.e("amount",item1.amount+"***"+ item2.amount );

                    item1.amount=item1.amount+item2.amount;
                    chooseItemList.remove(j);
                    len--;
                    j--;
                }


            }
            // Runs once per surviving row, after its duplicates are gone, so map ends with one "0"
            // entry per merged row; in the example above the entries are keys "0" and "1".
            map.put(i+"","0");

        }
        retreatFoodListAdapter= new RetreatFoodListAdapter(chooseItemList,map,getActivity());
        food_list.setAdapter(retreatFoodListAdapter);

        // Tapping a row only changes the keypad target; the row's stored quantity stays as it is
        // until a key is pressed.
        food_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strShow = new StringBuffer();
                nowEditIndex = position;//选中的Index
                Log.e("nowEditIndex", nowEditIndex + "dfd");

            }
        });


    }

    /**
     * One listener serves every button: the digit, dot and delete keys edit strShow and push it
     * into map, while cancel, sure and return-all act on the whole dialog.
     */
    class OnFastPayDlgBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_cancel:
                    //取消界面按钮 操作
                    onStop();
                    break;

                case R.id.button_sure:
                    // isFlag ends true only when the loop completes with no parse error and no row
                    // over its amount; isFlag2 requires the parsed quantities to add up to more
                    // than zero.
                    boolean isFlag = false, isFlag2 = false;
                    float allBackNumber = 0;
                    for (int i = 0; i < chooseItemList.size(); i++) {
                        HaveChooseItem chooseItem = chooseItemList.get(i);

                        try {
                            // Example: with amounts 3 and 2, the map "0"→"1", "1"→"0" passes with
                            // a total of 1; "0"→"4" stops at row 0 with the too-many toast; "1..2"
                            // fails parsing and shows the invalid-entry toast.
                            if (Float.parseFloat(map.get(i + "")) > chooseItem.amount) {
                                Toast.makeText(getActivity(), "退菜数量大于点餐数量", Toast.LENGTH_SHORT).show();
                                isFlag = false;
                                break;
                            } else {
                                isFlag = true;
                                allBackNumber += Float.parseFloat(map.get(i + ""));
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "退菜数量填写错误", Toast.LENGTH_SHORT).show();
                            isFlag = false;
                            break;
                        }
                    }
                    // A loop that stopped at its first row leaves the total at 0, so the
                    // nothing-to-return toast can appear right after an error toast.
                    if (allBackNumber > 0) {
                        isFlag2 = true;
                    } else {
                        isFlag2 = false;
                        Toast.makeText(getActivity(), "当前无退菜，请点击取消。", Toast.LENGTH_SHORT).show();

                    }

                    // Only a fully valid entry with a positive total reaches the callback, and the
                    // dialog then closes; in every other case it stays open for correction.
                    if (isFlag && isFlag2) {
                        callback.OnClickRetreatFoodDialogSure(chooseItemList, SaleCode, map);
                        onStop();

                    }


                    break;
                case R.id.button_cashier_cashier_discount_num7:
                    //数字键盘 操作
                    strShow.append(7);
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_num8:
                    //数字键盘 操作
                    strShow.append(8);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num9:
                    //数字键盘 操作
                    strShow.append(9);
                    changeShowEdit();
                    break;
                // Removes the last character; once the buffer is empty, changeShowEdit stores "0"
                // for the row.
                case R.id.button_cashier_cashier_discount_del:
                    //数字键盘 操作
                    if (strShow.length() > 0) {
                        strShow.deleteCharAt(strShow.length() - 1);
                    }
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num4:
                    //数字键盘 操作
                    strShow.append(4);
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_num5:
                    //数字键盘 操作
                    strShow.append(5);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num6:
                    //数字键盘 操作
                    strShow.append(6);
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_num1:
                    //数字键盘 操作
                    strShow.append(1);
                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_num2:
                    //数字键盘 操作
                    strShow.append(2);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num3:
                    //数字键盘 操作
                    strShow.append(3);
                    changeShowEdit();
                    break;

                // The dot is appended as typed; any text that does not parse as a float is
                // rejected later by the sure check.
                case R.id.button_cashier_cashier_discount_dot:
                    //数字键盘 操作
                    strShow.append('.');
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num0:
                    //数字键盘 操作
                    strShow.append(0);

                    changeShowEdit();
                    break;

                case R.id.button_cashier_cashier_discount_num00:
                    //数字键盘 操作
                    strShow.append("00");
                    changeShowEdit();
                    break;
                // Sets every row's quantity to its full amount as text and redraws the list.
                // strShow and the selected row are left unchanged, so the next key press writes
                // the buffer text over the selected row only.
                case R.id.button_return_all:
                    map.clear();
                    for (int i = 0; i < chooseItemList.size(); i++) {
                        HaveChooseItem chooseItem = chooseItemList.get(i);
                        try {
                            map.put(i + "", chooseItem.getAmount() + "");
                        } catch (Exception e) {
                            break;
                        }
                    }
                    retreatFoodListAdapter.notifyDataSetChanged();
                    break;

                // These preset keys replace the whole buffer with a fixed value instead of
                // appending to it.
                case R.id.button_cashier_cashier_discount_num10:
                    //数字键盘 操作
                    strShow.delete(0, strShow.length());
                    strShow.append(10);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num20:
                    //数字键盘 操作
                    strShow.delete(0, strShow.length());
                    strShow.append(20);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num50:
                    //数字键盘 操作
                    strShow.delete(0, strShow.length());
                    strShow.append(50);
                    changeShowEdit();
                    break;
                case R.id.button_cashier_cashier_discount_num80:
                    //数字键盘 操作
                    strShow.delete(0, strShow.length());
                    strShow.append(80);
                    changeShowEdit();
                    break;
            }
        }
    }

    //把当前输入写入选中行的退菜数量并刷新列表
    private void changeShowEdit() {
        nowEditString = strShow.toString();
        // Empty text is stored as "0", so a row cleared with delete still parses at sure.
        if (nowEditString.equals("")) {
            map.put(nowEditIndex + "", "0");
        } else {
            map.put(nowEditIndex + "", nowEditString);

        }
        // The adapter gets the edited index before the redraw.
        retreatFoodListAdapter.getNowSelectedIndex(nowEditIndex);
        retreatFoodListAdapter.notifyDataSetChanged();

    }

    public void setData(HaveChooseItem _haveChooseItem) {
        this.hm = null;

    }


    public HashMap<String, Double> getData() {
        hm.put("code", Double.valueOf(nowEditString));
        return hm;

    }


    /**
     * Receives the merged list, the sale code and the index-keyed quantity map, where key i
     * belongs to chooseItemList.get(i).
     */
    public interface OnClickRetreatFoodDialog {
        void OnClickRetreatFoodDialogSure(List<HaveChooseItem> chooseItemList, String code, HashMap<String, String> map);
    }

}
