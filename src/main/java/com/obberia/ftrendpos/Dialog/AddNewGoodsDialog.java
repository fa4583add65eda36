/*
 * Collects the details of a new goods item in a dialog, saves it through the online PosApi, and
 * then downloads the goods data again with the result reported through progress dialogs.
 * onCreateDialog builds the view from the layout id in the arguments and registers
 * SaleDateReceiver. It then runs initView, setListener and initData in that order, because
 * listeners and adapters need the bound views. initData fills the unit and category spinners from
 * the local database and, on a worker thread, looks up goodsCode to prefill the name through the
 * handler. The sure button checks the fields, builds a Goods and calls saveGoods, whose worker
 * thread starts a "Goods" download on success; the receiver's FIN branch then fires the callback
 * and closes the dialog. The isUpdate flag is shared between the cancel buttons, saveGoods, the
 * receiver and startDataSync.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.GoodsKindDB;
import com.obberia.ftrendpos.DBControl.GoodsUnitDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsUnit;
import com.obberia.ftrendpos.Fragment.CashContentFragment;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewGoodsDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, DataSyncHelper.OnFinishDataSync {
    private Button new_goods_current_prices;
    private View view;
    private Button sure;
    private Button cancle;
    private Button discount;
    private Button new_goods_toweight;
    private Button new_goods_lable;
    private Button new_goods_repertory;
    private Button new_goods_outsale;
    /**
     * Each toggle flag holds 0 or 1. onClick flips it and repaints its button through
     * setBackgrountColor.
     */
    private int isDiscount = 0;
    private int isWeight = 0;
    private int isLable = 0;
    private int isRepertory = 0;
    private int isCurrent = 0;
    private int isOutSale = 0;
    /**
     * Read by initData while the dialog is being created, so setData must be called before the
     * dialog is shown for the lookup and the barcode field to use it.
     */
    private String goodsCode;
    /**
     * Spinner positions from onItemSelected. They index goodsList and goodsKinds directly, because
     * each adapter is built from its list in the same order.
     */
    private int unitNum = 0;
    private int classilyNum = 0;
    /**
     * Units from GoodsUnitDB, in the same order as the entries of the unit spinner.
     */
    private List<GoodsUnit> goodsList;
    /**
     * Confirmed categories after initData has filtered them down to leaves; position i in the
     * category spinner is element i here.
     */
    private List<GoodsKind> goodsKinds;
    /**
     * Assigned through setCallback and invoked with 1 when the handler receives message 1.
     */
    private AddNewGoodsDialogSuccess addNewGoodsDialogSuccess;
    private Spinner spinner_classify, spinner_unit;
    private EditText dianneima;
    private EditText new_goods_name;
    private EditText new_goods_price;
    private EditText new_goods_memberprice;
    private EditText new_goods_cost;
    /**
     * Registered on the activity in onCreateDialog and unregistered in onDestroy.
     */
    private SaleDateReceiver saleDateReceiver;
    /**
     * Replaced by saveGoods, by the SUBMIT branch of the receiver and by startDataSync. It is
     * touched from worker threads as well as the main thread.
     */
    private ProgressDialog dataSyncDialog;
    /**
     * Created lazily by startDataSync only; saveGoods uses its own local helper instead.
     */
    private DataSyncHelper dataSyncHelper;
    private CashContentFragment cashContentFragment;
    public AddNewGoodsDialog() {
    }

    /**
     * Stores the title and the layout resource id in the arguments bundle; onCreateDialog inflates
     * the view from "resourceID".
     */
    public static AddNewGoodsDialog newInstance(int title, int resourcelId, int showMode) {
        AddNewGoodsDialog frag = new AddNewGoodsDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", resourcelId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The receiver is registered before the views are set up, so a progress broadcast is caught
     * from the moment the dialog exists. Setting the adapters in initData after setListener lets
     * the spinners' first selection reach onItemSelected, which resets the index fields to the
     * first entry.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
        dlg.setContentView(view);
        saleDateReceiver = new SaleDateReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        // The action must match the one broadcast with the "progress" extra that SaleDateReceiver
        // reads.
        intentFilter1.addAction("LocalServiceOper.SaleDate.RECEIVER");
        getActivity().registerReceiver(saleDateReceiver, intentFilter1);

        initView();
        setListener();
        initData();
        return dlg;
    }

    /**
     * The argument is cast at once, so an object that does not implement AddNewGoodsDialogSuccess
     * throws ClassCastException here instead of later.
     */
    public void setCallback(Object object) {
        addNewGoodsDialogSuccess = (AddNewGoodsDialogSuccess) object;
    }

    public void setData(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    private void initData() {
        GoodsUnitDB goodsUnitDB = new GoodsUnitDB(getActivity());
        goodsList = goodsUnitDB.selectAll();
        List<String> list = new ArrayList<>();
        int i;
        // Unit names are added in list order, so spinner position i corresponds to
        // goodsList.get(i).
        for (i = 0; i < goodsList.size(); i++) {
            list.add(goodsList.get(i).getGoods_unit_name());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_unit.setAdapter(arrayAdapter);
        List<String> list1 = new ArrayList<>();
        GoodsKindDB goodsKindDB = new GoodsKindDB(getActivity());
        goodsKinds = goodsKindDB.selectAllSure();
        // keep only leaf categories: drop every kind that is the parent of another
        for (i = 0; i < goodsKinds.size(); i++) {
            for (int j = 0; j < goodsKinds.size(); j++) {
                // parent_id is a string and is parsed per comparison; a non-numeric value throws
                // NumberFormatException out of initData. Example: ids 1, 2 and 3, where 2 and 3
                // have parent "1". At i = 0, kind 1 matches and is removed, i drops to -1 and the
                // loop goes on at 0 with kind 2. The list ends as 2 and 3.
                if (goodsKinds.get(i).getId() == Integer.valueOf(goodsKinds.get(j).getParent_id())) {
                    goodsKinds.remove(i);
                    i--;
                    break;
                }
            }
        }

        for (i = 0; i < goodsKinds.size(); i++) {
            list1.add(goodsKinds.get(i).getCat_name());
        }
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list1);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_classify.setAdapter(arrayAdapter1);
        // The field starts with goodsCode but stays editable. On save its current text becomes
        // bar_code, while goods_code keeps the value given to setData.
        dianneima.setText(goodsCode);
        Log.e("dianneima", "" + goodsCode);
        // The network lookup runs off the main thread. Any failure, such as a missing "data" key
        // or an empty "rows" array, is only printed, and the name is left for the user to type.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String resultString = PosApi.queryGoodsLibrary(goodsCode);
                    Log.e("queryGoods", "" + resultString);
                    JSONObject jsonObject = new JSONObject(resultString);
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("rows");

                    // Only the first matching row is used.
                    JSONObject goodJsonObject = (JSONObject) array.get(0);
                    String goodsName = goodJsonObject.getString("name");

                    Log.e("queryGoods", "" + goodsName);
                    // Message 0 carries the name to the handler, which sets the text on the
                    // handler's own thread.
                    Message message = new Message();
                    message.obj = goodsName;
                    message.what = 0;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Attaches this fragment as the click and selection listener of every control. Its name
     * watcher has empty callbacks.
     */
    private void setListener() {
        discount.setOnClickListener(this);
        new_goods_toweight.setOnClickListener(this);
        new_goods_lable.setOnClickListener(this);
        new_goods_outsale.setOnClickListener(this);
        new_goods_repertory.setOnClickListener(this);
        new_goods_current_prices.setOnClickListener(this);
        cancle.setOnClickListener(this);
        sure.setOnClickListener(this);
        spinner_unit.setOnItemSelectedListener(this);
        spinner_classify.setOnItemSelectedListener(this);
        new_goods_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        new_goods_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the sale price copies it into the member price. Typing "12.5" as
                // the price sets the member price to "12.5" as well. A member price typed later is
                // kept until the sale price changes again.
                new_goods_memberprice.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds every view from the inflated layout and paints all six toggles in the unselected
     * style, matching their flags' starting value of 0.
     */
    private void initView() {
        spinner_classify = (Spinner) view.findViewById(R.id.spinner_classify);
        spinner_unit = (Spinner) view.findViewById(R.id.spinner_unit);
        dianneima = (EditText) view.findViewById(R.id.dianneima);
        new_goods_name = (EditText) view.findViewById(R.id.new_goods_name);
        // Gives the name field focus, so typing starts there.
        new_goods_name.requestFocus();
        new_goods_price = (EditText) view.findViewById(R.id.new_goods_price);
        new_goods_memberprice = (EditText) view.findViewById(R.id.new_goods_memberprice);
        new_goods_cost = (EditText) view.findViewById(R.id.new_goods_cost);

        discount = (Button) view.findViewById(R.id.new_goods_can_discount);
        new_goods_toweight = (Button) view.findViewById(R.id.new_goods_toweight);
        new_goods_lable = (Button) view.findViewById(R.id.new_goods_lable);
        new_goods_repertory = (Button) view.findViewById(R.id.new_goods_repertory);
        new_goods_current_prices = (Button) view.findViewById(R.id.new_goods_current_prices);
        new_goods_outsale = (Button) view.findViewById(R.id.new_goods_outsale);
        setBackgrountColor(0, discount);
        setBackgrountColor(0, new_goods_toweight);
        setBackgrountColor(0, new_goods_lable);
        setBackgrountColor(0, new_goods_repertory);
        setBackgrountColor(0, new_goods_current_prices);
        setBackgrountColor(0, new_goods_outsale);

        cancle = (Button) view.findViewById(R.id.addgoods_cancel);
        sure = (Button) view.findViewById(R.id.addgoods_sure);
    }

    /**
     * The six toggle cases each flip their flag between 0 and 1. Cancel closes the dialog, and
     * sure validates the fields before saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_goods_can_discount:
                if (isDiscount == 0) {
                    isDiscount = 1;
                    setBackgrountColor(1, discount);
                } else {
                    isDiscount = 0;
                    setBackgrountColor(0, discount);
                }
                break;
            case R.id.new_goods_toweight:
                if (isWeight == 0) {
                    isWeight = 1;
                    setBackgrountColor(1, new_goods_toweight);
                } else {
                    isWeight = 0;
                    setBackgrountColor(0, new_goods_toweight);
                }
                break;
            case R.id.new_goods_lable:
                if (isLable == 0) {
                    isLable = 1;
                    setBackgrountColor(1, new_goods_lable);
                } else {
                    isLable = 0;
                    setBackgrountColor(0, new_goods_lable);
                }
                break;
            case R.id.new_goods_repertory:
                if (isRepertory == 0) {
                    isRepertory = 1;
                    setBackgrountColor(1, new_goods_repertory);
                } else {
                    isRepertory = 0;
                    setBackgrountColor(0, new_goods_repertory);
                }
                break;
            case R.id.new_goods_current_prices:
                if (isCurrent == 0) {
                    isCurrent = 1;
                    setBackgrountColor(1, new_goods_current_prices);
                } else {
                    isCurrent = 0;
                    setBackgrountColor(0, new_goods_current_prices);
                }
                break;
            case R.id.new_goods_outsale:
                if (isOutSale == 0) {
                    isOutSale = 1;
                    setBackgrountColor(1, new_goods_outsale);
                } else {
                    isOutSale = 0;
                    setBackgrountColor(0, new_goods_outsale);
                }
                break;
            case R.id.addgoods_cancel:
                dismiss();
                break;
            case R.id.addgoods_sure:
           // The fields are checked in the order name, sale price, cost, member price. The first
           // empty one gets its own toast, and nothing is saved. Only emptiness is checked here;
           // the text is parsed below with Float.valueOf.
           if(new_goods_name.getText()!=null&&new_goods_name.getText().toString().trim().length()>0){
            if (new_goods_price.getText() != null && new_goods_price.getText().toString().trim().length() != 0) {
                if (new_goods_cost.getText() != null && new_goods_cost.getText().toString().trim().length() != 0) {
                    if (new_goods_memberprice.getText() != null && new_goods_memberprice.getText().toString().trim().length() != 0) {
                        // The mnemonic is computed from the trimmed name by
                        // ContextUtil.getPinYinHeadChar.
                        String pinYinHeadChar = ContextUtil.getPinYinHeadChar(new_goods_name.getText().toString().trim());
                        Goods goods = new Goods();
                        // Relies on both spinners having at least one entry, since classilyNum and
                        // unitNum start at 0 and index the lists directly.
                        goods.setCat_id(goodsKinds.get(classilyNum).getId() + "");
                        goods.setMnemonic(pinYinHeadChar);
                        Log.e("pinYinHeadChar", "" + pinYinHeadChar);
                        goods.setGoods_name(new_goods_name.getText().toString().trim());
                        goods.setGoods_unit_id(goodsList.get(unitNum).getId() + "");
                        goods.setSale_price((Float.valueOf(new_goods_price.getText().toString().trim())));
                        goods.setMem_price(Float.valueOf(new_goods_memberprice.getText().toString().trim()));
                        goods.setPurchasingPrice(Float.valueOf(new_goods_cost.getText().toString().trim()));
                        goods.setGoods_code(goodsCode);
                        goods.setBar_code(dianneima.getText().toString().trim());
                        // Status, deleted flag and parent id are fixed at 0 for a new item; only
                        // the discount, weigh, take and store flags come from the toggles.
                        goods.setGoods_status(0);
                        goods.setIsDiscount(isDiscount);
                        goods.setIs_deleted(0);
                        goods.setParentId(0);
                        goods.setTo_weigh(isWeight);
                        goods.setIs_take(isLable);
                        goods.setIs_store(isRepertory);
                        goods.setCreate_by(MyResManager.getInstance().userName);
                        // The creation time is formatted in the device's default time zone as
                        // "yyyy-MM-dd HH:mm:ss".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        java.util.Date date = new Date();
                        goods.setCreate_at(sdf.format(date));
                        saveGoods(goods);
                    } else {
                        Toast.makeText(getActivity(), "商品会员价不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "商品成本不能为空", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "商品售价不能为空", Toast.LENGTH_SHORT).show();
            }
           }else{
               Toast.makeText(getActivity(), "商品名称不能为空", Toast.LENGTH_SHORT).show();
           }

                break;
            default:
                break;
        }
    }

    /**
     * 0 or 1. The cancel buttons act only when it is 0, and startDataSync starts a full sync only
     * when it is 1 and sets it back to 0. A successful save and the receiver's FIN branch set it
     * to 1.
     */
    private int isUpdate;

    /**
     * Makes a fresh DataSyncHelper and CashierFunc for this save, shows a progress dialog that the
     * user can't dismiss, and runs the upload on a worker thread.
     */
    private void saveGoods(final Goods goods) {
        final DataSyncHelper dataSyncHelper = new DataSyncHelper(getActivity(), AddNewGoodsDialog.this);
        final CashierFunc cashierFunc = new CashierFunc(getActivity());
        dataSyncDialog = new ProgressDialog(getActivity());
        dataSyncDialog.setCancelable(false);
        dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dataSyncDialog.setTitle("提示");

        dataSyncDialog.setMessage("正在更新商品数据");
        dataSyncDialog.setMax(100);
        dataSyncDialog.setButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button sets cancelFlag only while isUpdate is 0. After the download below
                // has been started, isUpdate is 1 and pressing it does nothing further.
                if (isUpdate == 0) {
                    dataSyncHelper.cancelFlag = true;
                    isUpdate = 1;
                }
            }
        });
        dataSyncDialog.show();
        dataSyncDialog.setProgress(0);

        new Thread() {
            @Override
            public void run() {
                super.run();
                String result = null;
                try {
                    Log.e("saveGoods", "" + cashierFunc.getTenantId());
                    // The tenant id from CashierFunc is parsed to an Integer inside the try, so a
                    // non-numeric id is handled by the generic failure branch below.
                    result = PosApi.saveGoodsAndMenu(goods, Integer.valueOf(cashierFunc.getTenantId()));
                    Log.e("saveGoods", "" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataSyncDialog.dismiss();
                    // A timeout leaves it unknown whether the server stored the item, so that
                    // alert asks the user to refresh and check. Every other exception asks the
                    // user to retry the creation.
                    if (e instanceof SocketTimeoutException) {
                        final UIAlertView builder  = UIAlertView.newInstance();
                        builder.setContent("提示", "网络异常，请更新数据检查是否完成建档！", "确定", "取消");
                        //设置点击区域外不dismiss
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    builder.onStop();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    builder.onStop();
                                                }
                                            }
                        );
                        builder.show(getFragmentManager(), "");
                    } else {
                        final UIAlertView builder  = UIAlertView.newInstance();
                        builder.setContent("提示", "网络异常，请检查网络后重新创建", "确定", "取消");
                        //设置点击区域外不dismiss
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    builder.onStop();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    builder.onStop();
                                                }
                                            }
                        );
                        builder.show(getFragmentManager(), "");
                    }
                    // Ends the thread without parsing, since result is still null.
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Message 3 sets the progress to 50 before isSuccess is read, so a rejected
                    // save also passes through 50 before message 2 closes the dialog.
                    handler.sendEmptyMessage(3);

                    if (jsonObject.getBoolean("isSuccess")) {

                        //增量更新结束时间
                        String downTime;
                        // The last download time for "Goods" is the starting point of the
                        // incremental download. If there is none, or the read throws, a row is
                        // inserted and read back.
                        try {
                            downTime = cashierFunc.getDownloadTime("Goods");
                            if (downTime == null) {
                                cashierFunc.insertDownloadTime("Goods");
                                downTime = cashierFunc.getDownloadTime("Goods");
                            }

                        } catch (Exception e) {
                            cashierFunc.insertDownloadTime("Goods");
                            downTime = cashierFunc.getDownloadTime("Goods");
                        }

                            // The progress dialog stays open here. It is replaced on a SUBMIT
                            // broadcast and dismissed on FIN, where the callback also fires.
                            dataSyncHelper.StartSimuDownloadThread("Goods", downTime);
                            isUpdate = 1;

                    } else {
                        // The server's "error" text goes to the handler as message 2 and is shown
                        // there in an alert.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = jsonObject.getString("error");
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataSyncDialog.dismiss();
                    final UIAlertView builder  = UIAlertView.newInstance();
                    builder.setContent("提示", "网络异常，请更新数据检查是否完成建档！", "确定", "取消");
                    //设置点击区域外不dismiss
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                builder.onStop();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                builder.onStop();
                                            }
                                        }
                    );
                    builder.show(getFragmentManager(), "");
                }
            }
        }.start();

    }

    /**
     * A value of 1 paints the selected background with white text. Any other value paints the
     * unselected background with orange text, rgb(244, 159, 32).
     */
    private void setBackgrountColor(int num, Button button) {
        if (num == 1) {
            button.setBackgroundResource(R.drawable.raduisvalueselected);
            button.setTextColor(Color.WHITE);
        } else {
            button.setBackgroundResource(R.drawable.packagecountback);
            button.setTextColor(Color.rgb(244, 159, 32));
        }
    }

    /**
     * The selected view is cast to TextView, which holds for the
     * android.R.layout.simple_spinner_item rows used by both adapters. The spinner's id decides
     * which index field stores the position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view;
        textView.setTextColor(Color.BLACK);
        switch (parent.getId()) {
            case R.id.spinner_classify:
                classilyNum = position;
                break;
            case R.id.spinner_unit:
                unitNum = position;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Both the helper made in saveGoods and the one made in startDataSync report to this listener.
     */
    @Override
    public void OnDataSyncSuccess() {
        Toast.makeText(getActivity(), "商品建档成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnDataSyncFail() {
    }

    /**
     * Called with 1 once the goods download has finished and the item has been created.
     */
    public interface AddNewGoodsDialogSuccess {
        void addNewGoodsDialogSuccess(int num);
    }
    /**
     * Message codes: 0 prefills the name, 1 reports completion, 2 shows the server's error, and 3
     * moves the save progress to 50. Created with the no-argument constructor, it runs on the
     * looper of the thread that built the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                new_goods_name.setText(msg.obj + "");
            } else if (msg.what == 1) {//更新增量数据完毕
                // setCallback must have been called before this point, because the callback field
                // is used without a check.
                addNewGoodsDialogSuccess.addNewGoodsDialogSuccess(1);
                dataSyncDialog.dismiss();
            } else if (msg.what == 2) {
                dataSyncDialog.dismiss();
                final UIAlertView builder  = UIAlertView.newInstance();
                builder.setContent("提示", "添加失败，失败原因：" + msg.obj.toString(), "确定", "取消");
                //设置点击区域外不dismiss
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            builder.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            builder.onStop();
                                        }
                                    }
                );
                builder.show(getFragmentManager(), "");

            } else if (msg.what == 3) {
                dataSyncDialog.setProgress(50);
            }
        }
    };

    /**
     * Reacts to the "progress" extra. SUBMIT swaps in a fixed progress dialog at 100 that can't be
     * cancelled, FIN finishes the flow, ERROR does nothing, and a null intent only closes the
     * dialog. Any exception is printed and swallowed.
     */
    public class SaleDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    Log.e("dataSyncDialog", "dataSyncDialog0");
                    String progress = intent.getStringExtra("progress");

                    if (progress != null && progress.equals("SUBMIT")) {
                        Log.e("dataSyncDialog", "dataSyncDialog1");
                        // SUBMIT acts only when a progress dialog already exists, such as the one
                        // opened by saveGoods or startDataSync.
                        if (dataSyncDialog != null) {
                            dataSyncDialog.dismiss();
                            dataSyncDialog = new ProgressDialog(getActivity());
                            dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dataSyncDialog.setTitle("提示");
                            dataSyncDialog.setMessage("正在写入数据库,请不要退出程序以及断开电源，以免数据异常");
                            dataSyncDialog.setMax(100);
                            dataSyncDialog.setCanceledOnTouchOutside(false);
                            dataSyncDialog.setCancelable(false);
                            dataSyncDialog.show();
                            dataSyncDialog.setProgress(100);
                        }
                    } else if (progress != null && progress.equals("FIN")) {
                        Log.e("dataSyncDialog", "dataSyncDialog2");
                        // Setting isUpdate to 1 lets a later startDataSync begin a new sync.
                        isUpdate = 1;
                        if (dataSyncDialog != null) {
                            dataSyncDialog.dismiss();
                        }
                        handler.sendEmptyMessage(1);//更新数据完毕
                        // Dismissing removes the fragment, which leads to onDestroy, where this
                        // receiver is unregistered.
                        dismiss();
                    } else if (progress != null && progress.equals("ERROR")) {
                    }
                } else {
                    Log.e("dataSyncDialog", "dataSyncDialog3");
                    if (dataSyncDialog != null) {
                        dataSyncDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 开始同步数据
     */
    void startDataSync() {

        // Run mode 2 and a cloud status of 0 each stop the sync with a toast. Otherwise the helper
        // is created once and reused. With isUpdate at 1, the flag is set to 0 and a full sync and
        // download are started behind a new progress dialog. With isUpdate already 0, the dialog
        // is closed and a completion toast is shown.
        if (MyResManager.getInstance().runMode == 2) {
            Toast.makeText(getActivity(), "演示模式不可同步数据", Toast.LENGTH_SHORT).show();
        } else if (MyResManager.getInstance().cloudStaus == 0 && getActivity() != null) {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或稍后更新", Toast.LENGTH_LONG).show();

        } else {
            if (dataSyncHelper == null) {
                dataSyncHelper = new DataSyncHelper(getActivity(), AddNewGoodsDialog.this);
            }
            if (isUpdate == 1 && getActivity() != null) {

                isUpdate = 0;
                dataSyncHelper.dataSyncInit();


                dataSyncHelper.syncAllData();

                // cancelFlag is cleared and downloadData emptied before the download thread
                // starts, so a cancel or data left over from an earlier run has no effect on this
                // one.
                dataSyncHelper.cancelFlag = false;//开始更新时设置更新标志
                dataSyncHelper.downloadData = null;//开始下载数据时先清空下载数据
                dataSyncHelper.StartSimuDownloadThread();

                dataSyncDialog = new ProgressDialog(getActivity());
                dataSyncDialog.setCancelable(false);
                dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dataSyncDialog.setTitle("提示(可在营业参数设置中关闭登录自动更新)");

                dataSyncDialog.setMessage("正在更新数据");
                dataSyncDialog.setMax(100);
                dataSyncDialog.setButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in saveGoods, a cancel counts only while the sync is marked as
                        // running, and it marks the sync as no longer running.
                        if (isUpdate == 0) {
                            dataSyncHelper.cancelFlag = true;
                            isUpdate = 1;
                        }
                    }
                });
                dataSyncDialog.show();
                dataSyncDialog.setProgress(0);
            } else if (isUpdate == 0) {
                if (dataSyncDialog != null) {
                    dataSyncDialog.dismiss();
                }
                Toast.makeText(getActivity(), "数据更新完成", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Matches the single registerReceiver made in onCreateDialog.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        getActivity().unregisterReceiver(saleDateReceiver);
    }
}
