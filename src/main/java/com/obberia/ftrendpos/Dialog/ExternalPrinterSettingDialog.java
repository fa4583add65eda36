/*
 * Shows a dialog for adding or editing one network printer setting and saving it through
 * WebPrinterSettingDB. The caller builds it with newInstance, then must call setData with a
 * WebPrinterSetting and setCallBack before it is shown, because initView loads every starting
 * value from that setting and save always calls the listener. The form keeps its state in the
 * views themselves: print kinds and paper types as "1"/"0" tags, on/off options as "true"/"false"
 * tags, and counts as counter text. Save validates the form, copies those tags and counters into a
 * new setting, and inserts or updates it according to showMode. It then refreshes the POS config
 * and notifies the listener, while the test button checks the typed host on a worker thread and,
 * on success, sends a short test print.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.web.PrintUtil;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.util.ArrayList;
import java.util.List;

//附加打印机设置
public class ExternalPrinterSettingDialog extends DialogFragment {

    /**
     * Root of the inflated layout; initView looks up every control from it, so onCreateDialog must
     * assign it before calling initView.
     */
    private View view;
    private Button button_save;
    private Button button_delete;
    private Button button_ok;
    private Button button_cancle;
    private Button allPrint;//全单打印
    private Button kindPrint;//分类打印
    private Button siglePrint;//单菜打印
    private EditText editName;
    private EditText editHost;
    /**
     * The three paper buttons act as a radio group through their tags: after any click exactly one
     * holds "1", and save maps the first "1" it finds (eight, five, seven) to paper type "1", "2"
     * or "3".
     */
    private Button paperEight;
    private Button paperFive;
    private Button paperSeven;
    private TextView billText;//结账单份数
    private TextView getGoodsText;//领货数量
    private TextView memMonText;//会员消费
    private TextView changeWaiterText;//转单单份数
    /**
     * These toggles, together with inSale, outSale and isUse, keep their on/off state as the tag
     * string "true" or "false", which save copies into the setting.
     */
    private Button bill;
    private Button getGoods;
    private Button memMon;
    private Button changeWaiter;
    /**
     * Each Mor/Les pair steps its counter text by one; Les stops at 0 and Mor has no upper bound
     * short of int range.
     */
    private Button billMor;
    private Button billLes;
    private Button getGoodsLes;
    private Button getGoodsMor;
    private Button memMonMor;
    private Button memMonLes;
    private Button changeWaiterMor;
    private Button changeWaiterLes;
    /**
     * Its tag is overwritten with the connection test result, which the UI thread then compares
     * with "succsece".
     */
    private Button testConn;
    private Button inMore;
    private Button inLess;
    private Button outLess;
    private Button outMore;
    /**
     * Counters for the in and out numbers; initView looks them up after attaching the listeners
     * that read them.
     */
    private TextView in;
    private TextView out;
    private Button isUse;
    private Button outSale;
    private Button inSale;

    /**
     * Receives the OK notification after a successful save; set through setCallBack.
     */
    private ExternalPrinterSettingDialogListener callBack;
    private ViewGroup linearLayout;
    /**
     * 1 means the dialog creates a new record; any other value edits the record passed to setData.
     * Replaced from the arguments in onCreateDialog.
     */
    private int showMode =1;
    /**
     * Must be set through setData before the dialog is created: initView reads every starting
     * value from it, in add mode too, and edit mode also reuses its code on save.
     */
    private WebPrinterSetting printer;
    private WebPrinterSettingDB printerDB;
    /**
     * Used here only to refresh the POS config after a save.
     */
    private CashierFunc cashierFunc;



    /**
     * Stores the layout resource and the mode in the fragment arguments, where onCreateDialog
     * reads them. setData and setCallBack are not stored there and must be called on the returned
     * instance before it is shown.
     */
    public static ExternalPrinterSettingDialog newInstance(int title, int r_id,int showMode) {
        ExternalPrinterSettingDialog frag = new ExternalPrinterSettingDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        args.putInt("showMode", showMode);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The database helper and CashierFunc are built from the host activity here so the save
        // handler can use them later.
        printerDB = new WebPrinterSettingDB(getActivity());
        cashierFunc = new CashierFunc(getActivity());
        int title = getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        showMode = getArguments().getInt("showMode");
        Log.i("时间段设置", "id:" + r_id);
        // Inflates the layout supplied by the caller; every id looked up below must exist in it,
        // or findViewById returns null and the next call on that view throws.
        view = View.inflate(getActivity(), r_id, null);
        final Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);

        // Save handler: validates the form, builds a WebPrinterSetting from the views' tags and
        // counters, writes it, then refreshes config and notifies the listener.
        button_save = (Button) view.findViewById(R.id.button_save);//保存
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: trimmed name, host, then at least one paper type. The first
                // failure shows a toast and returns with nothing written and the dialog still
                // open.
                if(editName.getText().toString().trim().equals("")){
                    Toast.makeText(getActivity(), "打印机名称不能为空！", Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(editHost.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "ip地址不能为空！", Toast.LENGTH_SHORT).show();
                    return ;
                }

                // Relies on initView having tagged all three buttons, which it does only for
                // stored paper types "0" to "3". With a stored "0", all three are "0" until one is
                // clicked, so this check blocks the save.
                if (paperEight.getTag().equals("0")&&paperFive.getTag().equals("0")&&paperSeven.getTag().equals("0")){
                    Toast.makeText(getActivity(), "必须选择纸张打印类型！", Toast.LENGTH_SHORT).show();
                    return ;
                }


                WebPrinterSetting printerSetting = new WebPrinterSetting();
                // A fresh code is taken from the database on every save; in edit mode it is
                // replaced below by the edited record's code.
                printerSetting.setCode(printerDB.autoCode());
                printerSetting.setPrinterName(editName.getText().toString().trim());
                printerSetting.setHost(editHost.getText().toString().trim());
                // Joins three "1"/"0" flags in the order all, by kind, single. For example, all
                // on, kind off and single on gives "101", which initView later reads back by
                // character position.
                String printKind = (String)allPrint.getTag()+(String)kindPrint.getTag()+(String)siglePrint.getTag();
                printerSetting.setPrintKind(printKind);
                Log.d("","---->"+allPrint.getTag());
                Log.d("","---->"+printKind);
                // Checked in button order. checkPaperType leaves only one button tagged "1", and
                // the validation above has already returned if none is.
                String paperType="";
                if ("1".equals((String) paperEight.getTag())){
                    paperType="1";
                }else if ("1".equals((String) paperFive.getTag())){
                    paperType="2";
                }else if ("1".equals((String) paperSeven.getTag())){
                    paperType="3";
                }
                printerSetting.setPaperType(paperType);
                // These counters only ever receive text from String.valueOf on an int, so parsing
                // it back succeeds.
                printerSetting.setInNum(Integer.parseInt(in.getText().toString()));
                printerSetting.setOutNum(Integer.parseInt(out.getText().toString()));
                // Toggle tags are normalised here: anything but the exact string "true", null
                // included, is saved as "false".
                printerSetting.setUseOutSale("true".equals(outSale.getTag()) ? "true" : "false");
                printerSetting.setUseInSale("true".equals(inSale.getTag()) ? "true" : "false");
                printerSetting.setUseBillPrint("true".equals(bill.getTag()) ? "true" : "false");
                printerSetting.setUseChangeWaiter("true".equals(changeWaiter.getTag()) ? "true" : "false");
                printerSetting.setUseMemMon("true".equals(memMon.getTag()) ? "true" : "false");
                printerSetting.setUseGetGoods("true".equals(getGoods.getTag()) ? "true" : "false");
                printerSetting.setBillPrint(Integer.parseInt(billText.getText().toString()));
                printerSetting.setChangeWaiterNum(Integer.parseInt(changeWaiterText.getText().toString()));
                printerSetting.setMemMonNum(Integer.parseInt(memMonText.getText().toString()));
                printerSetting.setGetGoodsNum(Integer.parseInt(getGoodsText.getText().toString()));
                // isUse is copied as its raw tag, which initView and its listener only ever set to
                // "true" or "false".
                printerSetting.setIsUse((String)isUse.getTag());
                // Every saved record gets state "true", whether it is inserted or updated.
                printerSetting.setState("true");
                // showMode 1 inserts; any other mode updates using the code of the record given to
                // setData.
                if (showMode==1){
                    printerDB.insertAData(printerSetting);

                }else{
                    printerSetting.setCode(printer.getCode());
                    printerDB.updateAData(printerSetting);
                }
                // Config is refreshed only after the record is written, and then the listener is
                // called. setCallBack must have been called first, because callBack is used
                // without a null check.
                cashierFunc.updateConfigPosData();
                callBack.onExternalPrinterSettingDialogOK();
                onDestroyView();

            }
        });

        // initView runs after the save listener is attached. That listener reads the fields
        // initView fills only when clicked, so this order is enough.
        initView();

        ContextUtil.hideSystemKeyBoard(getActivity(),view);

        return dlg;
    }

    /**
     * Looks up every control, attaches its listener, and then loads the starting values from
     * printer. Because it calls printer getters throughout, printer must be non-null.
     */
    private void initView() {


        editName = (EditText) view.findViewById(R.id.edittext_name);
        editHost = (EditText) view.findViewById(R.id.edittext_ip);
        // The three print-kind buttons toggle independently between tag "1" (blue) and "0" (gray).
        // Any tag other than "1", null included, counts as off and turns on at the next click.
        allPrint = (Button) view.findViewById(R.id.button1);
        allPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals((String)allPrint.getTag())){
                    allPrint.setTag("0");
                    allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                }else{
                    allPrint.setTag("1");
                    allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                }
            }
        });
        kindPrint = (Button) view.findViewById(R.id.button2);
        kindPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals((String)kindPrint.getTag())){
                    kindPrint.setTag("0");
                    kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
                }else{
                    kindPrint.setTag("1");
                    kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                }
            }
        });
        siglePrint = (Button) view.findViewById(R.id.button3);
        siglePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals((String)siglePrint.getTag())){
                    siglePrint.setTag("0");
                    siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));

                }else{
                    siglePrint.setTag("1");
                    siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
                }
            }
        });
        // The paper buttons pass checkPaperType the code that save later writes: 1 for paperEight,
        // 2 for paperFive, 3 for paperSeven.
        paperEight = (Button) view.findViewById(R.id.button4_1);
        paperEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("1");
            }
        });
        paperFive = (Button) view.findViewById(R.id.button5);
        paperFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("2");
            }
        });
        paperSeven = (Button) view.findViewById(R.id.button6);
        paperSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPaperType("3");
            }
        });

        billText = (TextView) view.findViewById(R.id.textview12);
        // Each counter starts from the stored value; a stored bill count of 2 shows "2".
        billText.setText(String.valueOf(printer.getBillPrint()));
        bill = (Button) view.findViewById(R.id.button_1);
        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of exactly "true" switches the toggle off; any other tag switches it on,
                // so an unset toggle turns on at its first click.
                if ("true".equals((String) bill.getTag())) {
                    bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    bill.setTag("false");
                } else {
                    bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    bill.setTag("true");
                }
            }
        });
        // The stored flag becomes the tag and picks the drawable. A stored value other than
        // "true", null included, shows the off image, and save turns that value into "false".
        bill.setTag(printer.getUseBillPrint());
        if ("true".equals(bill.getTag())) {
            bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            bill.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        billMor = (Button) view.findViewById(R.id.button_up1);
        billMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before parsing; the increment has no upper limit short of int
                // overflow.
                int temp= Integer.parseInt(billText.getText().toString().trim());
                temp++;
                billText.setText(String.valueOf(temp));
            }
        });

        billLes = (Button) view.findViewById(R.id.button_down1);
        billLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement clamps at zero: "1" becomes "0", and "0" stays "0".
                int temp= Integer.parseInt(billText.getText().toString().trim());
                if(temp>0){
                    temp--;
                }
                billText.setText(String.valueOf(temp));
            }
        });


        getGoodsText = (TextView) view.findViewById(R.id.textview14);
        // The goods group follows the same counter, toggle and stepper pattern as the bill group
        // above.
        getGoodsText.setText(String.valueOf(printer.getGetGoodsNum()));
        getGoods = (Button) view.findViewById(R.id.button_2);
        getGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals((String) getGoods.getTag())) {
                    getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    getGoods.setTag("false");
                } else {
                    getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    getGoods.setTag("true");
                }
            }
        });
        getGoods.setTag(printer.getUseGetGoods());
        if ("true".equals(getGoods.getTag())) {
            getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            getGoods.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        getGoodsMor = (Button) view.findViewById(R.id.button_up2);
        getGoodsMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp= Integer.parseInt(getGoodsText.getText().toString().trim());
                temp++;
                getGoodsText.setText(String.valueOf(temp));
            }
        });

        getGoodsLes = (Button) view.findViewById(R.id.button_down2);
        getGoodsLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp= Integer.parseInt(getGoodsText.getText().toString().trim());
                if(temp>0){
                    temp--;
                }
                getGoodsText.setText(String.valueOf(temp));
            }
        });

        // The member consumption group uses the same pattern.
        memMonText = (TextView) view.findViewById(R.id.textview16);
        memMonText.setText(String.valueOf(printer.getMemMonNum()));
        memMon = (Button) view.findViewById(R.id.button_3);
        memMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals((String) memMon.getTag())) {
                    memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    memMon.setTag("false");
                } else {
                    memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    memMon.setTag("true");
                }
            }
        });

        memMon.setTag(printer.getUseMemMon());
        if ("true".equals(memMon.getTag())) {
            memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            memMon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        memMonMor = (Button) view.findViewById(R.id.button_up3);
        memMonMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp= Integer.parseInt(memMonText.getText().toString().trim());
                temp++;
                memMonText.setText(String.valueOf(temp));
            }
        });

        memMonLes = (Button) view.findViewById(R.id.button_down3);
        memMonLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp= Integer.parseInt(memMonText.getText().toString().trim());
                if(temp>0){
                    temp--;
                }
                memMonText.setText(String.valueOf(temp));
            }
        });

        // The change-waiter group uses the same pattern.
        changeWaiterText = (TextView) view.findViewById(R.id.textview18);
        changeWaiterText.setText(String.valueOf(printer.getChangeWaiterNum()));
        changeWaiter = (Button) view.findViewById(R.id.button_4);
        changeWaiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals((String) changeWaiter.getTag())) {
                    changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    changeWaiter.setTag("false");
                } else {
                    changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    changeWaiter.setTag("true");
                }
            }
        });
        changeWaiter.setTag(printer.getUseChangeWaiter());
        if ("true".equals(changeWaiter.getTag())) {
            changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            changeWaiter.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        changeWaiterMor = (Button) view.findViewById(R.id.button_up4);
        changeWaiterMor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp= Integer.parseInt(changeWaiterText.getText().toString().trim());
                temp++;
                changeWaiterText.setText(String.valueOf(temp));
            }
        });

        changeWaiterLes = (Button) view.findViewById(R.id.button_down4);
        changeWaiterLes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp= Integer.parseInt(changeWaiterText.getText().toString().trim());
                if(temp>0){
                    temp--;
                }
                changeWaiterText.setText(String.valueOf(temp));
            }
        });

        // Tests the host as currently typed rather than the saved one, so an address can be
        // checked before saving.
        testConn = (Button) view.findViewById(R.id.button7);
        testConn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Log.e("click", "yeah");
                // The button stays red while the test runs.
                testConn.setBackgroundColor(getResources().getColor(R.color.red));
                new Thread() {
                    @Override
                    public void run() {
                        // PrintUtil.testConnect runs off the UI thread, and its return value
                        // becomes the button's tag. The UI thread then reads that tag as the
                        // outcome.
                        v.setTag(PrintUtil.testConnect(editHost.getText().toString().trim(),getActivity()));
                        // post hands the result back to the UI thread, where views may be touched;
                        // v is testConn itself, since this listener is attached only to it.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                testConn.setBackgroundColor(getResources().getColor(R.color.blue_6));
                                Toast.makeText(getActivity(), testConn.getTag() + "", Toast.LENGTH_SHORT).show();

                                // Only the exact result "succsece" triggers a test print; any
                                // other result is just shown in the toast above.
                                if ("succsece".equals(testConn.getTag())) {
                                    List<PrintData> printDataList = new ArrayList<PrintData>();
                                    PrintData printData = new PrintData();

                                    printData = new PrintData();
                                    // The list is sent in order: one plain text line, then two
                                    // entries flagged as commands whose text reads as ESC/POS
                                    // mnemonics for a paper feed and a feed-and-cut.
                                    String msg = "测试打印机";
                                    printData.setPrintData(msg);
                                    printData.setCommand(false);
                                    printDataList.add(printData);

                                    printData = new PrintData();
                                    msg = "ESC J 200";
                                    printData.setPrintData(msg);
                                    printData.setCommand(true);
                                    printDataList.add(printData);

                                    printData = new PrintData();
                                    msg = "GS V 65 20";
                                    printData.setPrintData(msg);
                                    printData.setCommand(true);
                                    printDataList.add(printData);

                                    // The test print goes to the typed host on port 9100, the
                                    // usual raw printing port, and runs on its own
                                    // WebPrinterThread.
                                    WebPrinterThread thread = new WebPrinterThread();
                                    thread.setContext(getActivity());
                                    PrintEntity entity = new PrintEntity();
                                    entity.setPrintData(printDataList);
                                    entity.setHost(editHost.getText().toString().trim());
                                    entity.setPort(9100);
                                    thread.setPrintEntity(entity);
                                    thread.start();
                                }
                            }
                        });
                    }
                }.start();

            }
        });

        // isUse flips on the tag "false" rather than "true", so an unset tag becomes "false" at
        // its first click. Its starting tag is set further down from the stored value.
        isUse = (Button) view.findViewById(R.id.printleft);
        isUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("false".equals((String) isUse.getTag())) {
                    isUse.setTag("true");
                    isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                } else {
                    isUse.setTag("false");
                    isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                }
            }
        });


        // inSale and outSale use the same "true"/"false" toggle pattern as the bill group.
        inSale = (Button) view.findViewById(R.id.button_6);
        inSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals((String) inSale.getTag())) {
                    inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    inSale.setTag("false");
                } else {
                    inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    inSale.setTag("true");
                }
            }
        });
        inSale.setTag(printer.getUseInSale());
        if ("true".equals(inSale.getTag())) {
            inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            inSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        // The in and out steppers use Integer.valueOf, which auto-unboxes to an int here; they
        // also stop at zero.
        inLess = (Button) view.findViewById(R.id.button_down22);
        inLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(in.getText().toString().trim());
                if (temp > 0) {
                    temp--;
                }
                in.setText(String.valueOf(temp));
            }
        });

        inMore = (Button) view.findViewById(R.id.button_up22);
        inMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(in.getText().toString().trim());
                temp++;
                in.setText(String.valueOf(temp));
            }
        });

        outSale = (Button) view.findViewById(R.id.button_5);
        outSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("true".equals((String) outSale.getTag())) {
                    outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
                    outSale.setTag("false");
                } else {
                    outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
                    outSale.setTag("true");
                }
            }
        });
        outSale.setTag(printer.getUseOutSale());
        if ("true".equals(outSale.getTag())) {
            outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            outSale.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }

        outLess = (Button) view.findViewById(R.id.button_down11);
        outLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(out.getText().toString().trim());
                if (temp > 0) {
                    temp--;
                }
                out.setText(String.valueOf(temp));
            }
        });

        outMore = (Button) view.findViewById(R.id.button_up11);
        outMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = Integer.valueOf(out.getText().toString().trim());
                temp++;
                out.setText(String.valueOf(temp));
            }
        });


        // These lookups come after the listeners that use in and out. That works because the
        // listeners read the fields only on click, but the setText calls at the end need them, so
        // these lines must stay before those calls.
        out = (TextView) view.findViewById(R.id.textviewOutNum);
        in = (TextView) view.findViewById(R.id.textviewInNum);

        editName.setText(printer.getPrinterName());
        editHost.setText(printer.getHost());
        // printKind needs at least three characters, one per kind in the order all, by kind,
        // single, or charAt throws. Only '1' turns a kind on, so "110" lights all and by kind.
        String printKind = printer.getPrintKind();
        if (String.valueOf(printKind.charAt(0)).equals("1")) {
            allPrint.setTag("1");
            allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        } else {
            allPrint.setTag("0");
            allPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        }
        if (String.valueOf(printKind.charAt(1)).equals("1")) {
            kindPrint.setTag("1");
            kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        } else {
            kindPrint.setTag("0");
            kindPrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        }

        if (String.valueOf(printKind.charAt(2)).equals("1")) {
            siglePrint.setTag("1");
            siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        } else {
            siglePrint.setTag("0");
            siglePrint.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        }


        // Restores the paper selection using the same gray/blue colors as the print kinds, while
        // checkPaperType uses the selector drawable. A stored type outside "0" to "3" leaves all
        // three tags unset.
        String paperType = printer.getPaperType();
        if ("0".equals(paperType)) {
            paperEight.setTag("0");
            paperFive.setTag("0");
            paperSeven.setTag("0");
            paperEight.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            paperFive.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            paperSeven.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        } else if ("1".equals(paperType)) {
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperSeven.setTag("0");
            paperEight.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
            paperFive.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            paperSeven.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        } else if ("2".equals(paperType)) {
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperSeven.setTag("0");
            paperEight.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            paperFive.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
            paperSeven.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
        } else if ("3".equals(paperType)) {
            paperEight.setTag("0");
            paperFive.setTag("0");
            paperSeven.setTag("1");
            paperEight.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            paperFive.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
            paperSeven.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_5));
        }

        // Only an exact "true" shows the printer as in use; null or any other value sets the tag
        // to "false".
        if ("true".equals(printer.getIsUse())) {
            isUse.setTag("true");
            isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.on_03));
        } else {
            isUse.setTag("false");
            isUse.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.off_07));
        }
        // The counters are filled last because in and out are only looked up just above.
        out.setText(String.valueOf(printer.getOutNum()));
        in.setText(String.valueOf(printer.getInNum()));


    }


    /**
     * Must be called before the dialog is created. The reference is kept and read by initView and,
     * in edit mode, by save for the record code.
     */
    public void setData(WebPrinterSetting printer) {
        this.printer = printer;
    }


    /**
     * 该接口用于将数据返回给调用该Dialog的Activity
     */
    public interface ExternalPrinterSettingDialogListener {
        /**
         * Called after a save has been written; the other two methods are never invoked in this
         * class.
         */
        void onExternalPrinterSettingDialogOK();

        void onExternalPrinterSettingDialogMid();

        void onExternalPrinterSettingDialogCancle();
    }

    /**
     * 设置保存后回调的监听器
     */
    public void setCallBack(ExternalPrinterSettingDialogListener obj) {
        // Must be set before save can be pressed, because the save handler calls the listener
        // unconditionally.
        callBack = obj;
    }

    /**
     * Makes type 1, 2 or 3 the only paper button tagged "1". The chosen button gets the selector
     * drawable and opaque white text, and the others get a fully transparent background (alpha 0)
     * and opaque black text. Any other type changes nothing.
     */
    private void checkPaperType(String type) {
        if ("1".equals(type)) {
            paperEight.setTag("1");
            paperFive.setTag("0");
            paperSeven.setTag("0");
            paperEight.setBackgroundResource(R.drawable.buttonselector);
            paperEight.setTextColor(Color.argb(255, 255, 255, 255));
            paperFive.setBackgroundColor(Color.argb(0, 255, 255, 255));
            paperFive.setTextColor(Color.argb(255, 0, 0, 0));
            paperSeven.setBackgroundColor(Color.argb(0, 255, 255, 255));
            paperSeven.setTextColor(Color.argb(255, 0, 0, 0));
        } else if ("2".equals(type)) {
            paperEight.setTag("0");
            paperFive.setTag("1");
            paperSeven.setTag("0");
            paperEight.setTextColor(Color.argb(255, 0, 0, 0));
            paperFive.setTextColor(Color.argb(255, 255, 255, 255));
            paperSeven.setTextColor(Color.argb(255, 0, 0, 0));
            paperEight.setBackgroundColor(Color.argb(0, 255, 255, 255));
            paperFive.setBackgroundResource(R.drawable.buttonselector);
            paperSeven.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if ("3".equals(type)) {
            paperEight.setTag("0");
            paperFive.setTag("0");
            paperSeven.setTag("1");
            paperEight.setTextColor(Color.argb(255, 0, 0, 0));
            paperFive.setTextColor(Color.argb(255, 0, 0, 0));
            paperSeven.setTextColor(Color.argb(255, 255, 255, 255));
            paperEight.setBackgroundColor(Color.argb(0, 255, 255, 255));
            paperFive.setBackgroundColor(Color.argb(0, 255, 255, 255));
            paperSeven.setBackgroundResource(R.drawable.buttonselector);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog window exists, and sizes it to 830 by 600;
        // setLayout takes raw pixels, not density-independent units.
        getDialog().getWindow().setLayout(830, 600);
    }


}
