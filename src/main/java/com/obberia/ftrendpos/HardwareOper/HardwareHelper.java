/*
 * Drives the till's attached hardware: the four-line customer display, the built-in receipt
 * printer, the cash drawer and a LED display. Receipts are built as lists of byte chunks, either
 * from the live cashing message held by MyResManager or rebuilt from a stored SalesTable and its
 * detail rows fetched through CashierFunc. The printing methods then write every chunk in order to
 * the printer's output stream. Each device is opened for one call and closed in a finally block,
 * and every hardware error is printed and swallowed, so callers get no failure signal.
 */
package com.obberia.ftrendpos.HardwareOper;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.CashDrawerCtrl;
import com.obberia.ftrendpos.Util.MyResManager;
import com.posin.device.CustomerDisplay;
import com.posin.device.Printer;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single shared helper; every caller goes through getInstance, so the LED helper field below is
 * shared by all of them.
 */
public class HardwareHelper {

    /**
     * Holder idiom: the JVM initializes SingletonHolder once, on the first call, so every call
     * returns the same object.
     */
    public static HardwareHelper getInstance() {
        return HardwareHelper.SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {//使用了另一种单例的方案
        private static final HardwareHelper INSTANCE = new HardwareHelper();  //单例的对象
    }
    /**
     * Private so that only SingletonHolder can create the instance.
     */
    private HardwareHelper() {
        if (SingletonHolder.INSTANCE == null) {
        }
    }
    private Object readResolve() {  //反序列化时就直接返回唯一的实例
        return getInstance();
    }


    /**
     * Two device sessions per call: customerReset opens, resets and closes the display, then a
     * fresh handle is opened, cleared and written row by row. Exactly four strings are expected,
     * one per display row.
     */
    public void customerDisplay(String line1,String line2,String line3,String line4) {
        try {
            customerReset();
            // If newInstance throws here, dsp was never assigned; the outer catch handles that,
            // and the inner finally only runs once a handle exists.
            CustomerDisplay dsp = CustomerDisplay.newInstance();
            dsp.clear();
            String[] StrUnit = {line1,line2,line3,line4};
            try {
                dsp.clear();
                // Row i gets StrUnit[i], always starting at column 0; the loop bound of 4 matches
                // the four-element array.
                for (int i = 0; i < 4; i++) {
                    dsp.setCursorPos(i, 0);
                    dsp.write(StrUnit[i]);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            } finally {
                if (dsp != null) {
                    dsp.close();
                }
            }


        } catch (Throwable tr2) {
            tr2.printStackTrace();
        }
    }


    /**
     * dsp starts as null so the finally block can tell whether newInstance succeeded before
     * calling close.
     */
    void customerReset() {
        CustomerDisplay dsp = null;
        try {
            dsp = CustomerDisplay.newInstance();
            dsp.reset();
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (dsp != null) {
                dsp.close();
            }
        }
    }


    /**
     * The receipt bytes are built before the printer is opened, so the database lookups in getPage
     * run even when the printer turns out not to be ready. An exception thrown while building the
     * page is outside the try and escapes to the caller.
     */
    public void printPage(SalesTable saleTable,Context ctx) {
        List<byte[]> bytes=getPage(saleTable,ctx);
        Printer prt = null;

        try {
            prt = Printer.newInstance();
            // An early return when the printer is not ready still reaches the finally block, so
            // the handle is closed.
            if(prt.ready()==false){
                Log.i("","");
                Log.e("","");
                return;
            }
            // Chunks are written in list order; an IOException on any chunk skips the rest and
            // lands in the catch below.
            for (int i = 0; i < bytes.size(); i++) {
                OutputStream os = prt.getOutputStream();
                os.write(bytes.get(i));
            }

            // This second readiness check after writing only logs; the data has already been sent.
            if(prt.ready()==false){
                Log.i("","");
                Log.e("","");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (prt != null) {
                prt.close();
            }
        }
    }

    /**
     * Same flow as the overload above, but the receipt comes from the current cashing message in
     * MyResManager.
     */
    public void printPage() {
        List<byte[]> bytes=getPage();
        Printer prt = null;

        try {
            prt = Printer.newInstance();
            if(prt.ready()==false){
                Log.i("","");
                Log.e("","");
                return;
            }
            for (int i = 0; i < bytes.size(); i++) {
                OutputStream os = prt.getOutputStream();
                os.write(bytes.get(i));
            }

            if(prt.ready()==false){
                Log.i("","");
                Log.e("","");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (prt != null) {
                prt.close();
            }
        }
    }
    /**
     * Builds the receipt for the sale now in progress from MyResManager's theCashingMessage. The
     * list always starts and ends with an empty byte array, with the header, one line per chosen
     * item, and the totals block in between.
     */
    public List<byte[]> getPage() {
        HaveChooseCashingMessage theCashMessage = MyResManager.getInstance().theCashingMessage;
        List<byte[]> byteslist=new ArrayList<byte[]>();
        Date d=new Date();
        // toLocaleString formats the current time in the device's default locale, so the printed
        // date layout depends on device settings.
        String date = d.toLocaleString();

        byteslist.add(new byte[]{});
        Log.i("","");
        try {

            byteslist.add((theCashMessage.billCode + "\n").getBytes(""));
            byteslist.add((date + "\n").getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            // saleMode picks which of two header lines is printed; the choice has no effect on the
            // item lines.
            if (MyResManager.getInstance().saleMode == 0) {
                byteslist.add("".getBytes(""));
            } else {
                byteslist.add("".getBytes(""));
            }

            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));

            // The item line depends on dicount, a percentage where 100 means full price. With a
            // value other than 0 or 100, the discount and the scaled price are appended: for
            // example, 80 at a sale price of 10.0 appends 80 and 8.0. A value of 0 appends nothing
            // after the name. A value of 100 prints the amount and either changedPrice or the sale
            // price.
            for (int index = 0; index < theCashMessage.haveChooseItems.size(); index++) {  //添加商品信息
                String s="";

                s += theCashMessage.haveChooseItems.get(index).Goods.getGoods_name() + "";
                String lineInStr = "";
                lineInStr += theCashMessage.haveChooseItems.get(index).Goods.getGoods_name();
                if (theCashMessage.haveChooseItems.get(index).dicount != 100) {
                    if (theCashMessage.haveChooseItems.get(index).dicount != 0) {
                        // The percentage is scaled in double and then cast to float, so 85 becomes
                        // 0.85f before it is multiplied by the float sale price.
                        float discount=(float) (theCashMessage.haveChooseItems.get(index).dicount*0.01);
                        Log.i("",""+ discount +""+ theCashMessage.haveChooseItems.get(index).Goods.getSale_price() +""+ theCashMessage.haveChooseItems.get(index).Goods.getSale_price() * discount);
                        lineInStr += "        " + theCashMessage.haveChooseItems.get(index).dicount + ""
                                + theCashMessage.haveChooseItems.get(index).Goods.getSale_price() * discount + "\n";
                    } else if (theCashMessage.haveChooseItems.get(index).dicount == 0) {
                        lineInStr += "" ;
                    }
                } else {
                    // Exact float comparison: any difference between changedPrice and the
                    // catalogue price selects the changed-price layout. That branch adds no
                    // newline, so the remark or the next item continues on the same line.
                    if (theCashMessage.haveChooseItems.get(index).changedPrice != theCashMessage.haveChooseItems.get(index).Goods.getSale_price()) {
                        lineInStr += "      " + theCashMessage.haveChooseItems.get(index).amount + "    " + theCashMessage.haveChooseItems.get(index).changedPrice + "";
                    } else {
                        lineInStr += "        " + theCashMessage.haveChooseItems.get(index).amount + "         " + theCashMessage.haveChooseItems.get(index).Goods.getSale_price() + "\n";
                    }
                }
                // remarksStr must not be null; a null remark throws out of getPage, because only
                // UnsupportedEncodingException is caught.
                if (theCashMessage.haveChooseItems.get(index).remarksStr.length() > 0) {
                    lineInStr += "" + theCashMessage.haveChooseItems.get(index).remarksStr + "\n";
                }
                byteslist.add(lineInStr.getBytes(""));


            }
            byteslist.add("".getBytes(""));
            byteslist.add(("" + theCashMessage.totalPrice + "\n").getBytes(""));
            // Amount taken off by the main discount: realPrice 200 with mainDiscount 90 gives 200
            // - 180 = 20.0, while the lines further down print the 180.0 that remains.
            String maindiscount=""+(theCashMessage.realPrice - theCashMessage.realPrice * theCashMessage.mainDiscount * 0.01f);
            byteslist.add(("" + maindiscount + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.discountPrice + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.freePrice + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.changePrice + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.realPrice * theCashMessage.mainDiscount * 0.01f + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.realPrice * theCashMessage.mainDiscount * 0.01f + "\n").getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            // Blank lines feed the paper past the last printed line.
            byteslist.add("\n\n\n\n\n".getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("","");
        byteslist.add(new byte[]{});
        return byteslist;
    }

    /**
     * Reprints a stored sale by rebuilding a HaveChooseCashingMessage from the database. Detail
     * rows are fetched by sale code, each row is joined to its Goods by goods id, and per-row
     * price cuts are summed into changePrice. After that the page is laid out like the live
     * version, with small differences in the item lines.
     */
    public List<byte[]> getPage(SalesTable saleTable,Context ctx) {
        Log.i("", saleTable.toString());
        List<SalesDetailTable> saleDetailTableList = new CashierFunc(ctx).getSaleDetails(saleTable.getSale_code());

        Log.i("","");


        HaveChooseCashingMessage theCashMessage=new HaveChooseCashingMessage(saleTable.getTotal_amount(),saleTable.getGive_amount(),ctx,0);
        Log.i("","");
        // changePrice must start at 0 because the loop adds each row's difference onto the
        // previous value.
        theCashMessage.setChangePrice(0);
        theCashMessage.setBillCode(saleTable.getSale_code());
        theCashMessage.setDiscountPrice(saleTable.getDiscount_amount());
        Log.i("","");
        ArrayList<HaveChooseItem> items=new ArrayList<>();
        Log.i("","");
        for(int index=0;index<saleDetailTableList.size();index++) {
            Log.i("","");
            // A new CashierFunc is created for each detail row to look up the goods record.
            Goods good=new CashierFunc(ctx).getGoodsByGoodsCode(saleDetailTableList.get(index).getGoods_id());
            HaveChooseItem item=new HaveChooseItem(good,1);
            item.changedPrice=0;
            Log.i("","");
            item.dicount=saleDetailTableList.get(index).getCashier_discount();
            item.remarksStr=saleDetailTableList.get(index).getRemark();
            // The zero assigned a few lines up is overwritten here by the actual sale price stored
            // on the row.
            item.changedPrice=saleDetailTableList.get(index).getSale_price_actual();
            item.amount=saleDetailTableList.get(index).getAmount();
            float changePrice=theCashMessage.getChangePrice();

            // Running total of sale_price - sale_price_actual: rows priced 10→8 and 5→5 give 2.0 +
            // 0.0 = 2.0.
            theCashMessage.setChangePrice(saleDetailTableList.get(index).getSale_price()-saleDetailTableList.get(index).getSale_price_actual()+changePrice);
            items.add(item);
            Log.i("","");
        }
        theCashMessage.setHaveChooseItems(items);

        Log.i("","");
        // realPrice comes from the received amount, so the main-discount lines below are computed
        // from what was actually paid.
        theCashMessage.setRealPrice(saleTable.getReceived_amount());

        Log.i("","");
        List<byte[]> byteslist=new ArrayList<byte[]>();
        Date d=new Date();
        String date = d.toLocaleString();

        byteslist.add(new byte[]{});
        Log.i("","");
        try {

            byteslist.add((theCashMessage.billCode + "\n").getBytes(""));
            byteslist.add( (date + "\n").getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            // The header choice comes from the stored sale's mode rather than the live
            // MyResManager setting.
            if (saleTable.getSale_mode() == 0) {
                byteslist.add("".getBytes(""));
            } else {
                byteslist.add("".getBytes(""));
            }

            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));

            // Differs from the live receipt: the discounted branch also prints the amount, the
            // zero-discount branch prints the amount, and a remark is prefixed with the amount.
            for (int index = 0; index < theCashMessage.haveChooseItems.size(); index++) {  //添加商品信息
                //添加商品
                Log.i("","");
                String  s = ""+theCashMessage.haveChooseItems.get(index).Goods.getGoods_name()  + "           " + "\n";
                Log.i("","");
                String lineInStr = "" + theCashMessage.haveChooseItems.get(index).Goods.getGoods_name();
                if (theCashMessage.haveChooseItems.get(index).dicount != 100) {
                    if (theCashMessage.haveChooseItems.get(index).dicount != 0) {
                        float discount=(float) (theCashMessage.haveChooseItems.get(index).dicount*0.01);
                        Log.i("",""+ discount +""+ theCashMessage.haveChooseItems.get(index).Goods.getSale_price() +""+ theCashMessage.haveChooseItems.get(index).Goods.getSale_price() * discount);
                        lineInStr += "        " + theCashMessage
                                .haveChooseItems.get(index).dicount +""+ theCashMessage.haveChooseItems.
                                get(index).amount+"       "+ theCashMessage.haveChooseItems.get(index).Goods.getSale_price() * discount + "\n";
                    } else if (theCashMessage.haveChooseItems.get(index).dicount == 0) {
                        lineInStr += "     " + theCashMessage
                                .haveChooseItems.get(index).amount+"      "
                                + "" +"";
                    }
                } else {
                    if (theCashMessage.haveChooseItems.get(index).changedPrice != theCashMessage.haveChooseItems.get(index).Goods.getSale_price()) {
                        lineInStr += "    " + theCashMessage
                                .haveChooseItems.get(index).amount+"    "+ theCashMessage.haveChooseItems.
                                get(index).changedPrice + "" + "\n";
                    } else {
                        lineInStr += "                  " + theCashMessage
                                .haveChooseItems.get(index).amount + "    " + theCashMessage.haveChooseItems.
                                get(index).Goods.getSale_price() + "\n";
                    }
                }
                Log.i("","");
                // As in getPage(), a null remark throws out of the method and, through printPage,
                // out to the caller.
                if (theCashMessage.haveChooseItems.get(index).remarksStr.length() > 0) {
                    lineInStr+=""+ theCashMessage.haveChooseItems.get(index).amount+theCashMessage.haveChooseItems.get(index).remarksStr+"\n";
                }
                byteslist.add(lineInStr.getBytes(""));


            }
            byteslist.add("".getBytes(""));
            byteslist.add(("" + theCashMessage.totalPrice + "\n").getBytes(""));
            String maindiscount=""+(theCashMessage.realPrice - theCashMessage.realPrice * theCashMessage.mainDiscount * 0.01f);
            byteslist.add(( ""+ maindiscount+"\n").getBytes(""));
            byteslist.add(("" + theCashMessage.discountPrice + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.freePrice + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.changePrice + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.realPrice * theCashMessage.mainDiscount * 0.01f + "\n").getBytes(""));
            byteslist.add(("" + theCashMessage.realPrice * theCashMessage.mainDiscount * 0.01f + "\n").getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("\n\n\n\n\n".getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("","");
        byteslist.add(new byte[]{});
        return byteslist;
    }



    /**
     * Any failure from CashDrawerCtrl.open is printed and discarded; the caller cannot tell
     * whether the drawer opened.
     */
    public void openCashDraw() {
        Throwable throwable = null;
        try {
            CashDrawerCtrl.open();
        } catch (Throwable tr) {
            throwable = tr;
            throwable.printStackTrace();
        }
    }


    /**
     * Builds and prints a delivery slip in one method. It uses the bill code from the current
     * cashing message plus the five given fields, which are concatenated as text, so a null
     * argument prints as the word null. It opens, checks and closes the printer the same way
     * printPage does.
     */
    public void printOutSalePaper(String name, String address, String phone, String sender, String deadline) {
        HaveChooseCashingMessage theCashMessage = MyResManager.getInstance().theCashingMessage;

        List<byte[]> byteslist = new ArrayList<byte[]>();
        Date d=new Date();
        String date = d.toLocaleString();
        byteslist.add(new byte[]{});

        Log.i("","");
        SimpleDateFormat df = new SimpleDateFormat( "" );
        try {

            byteslist.add((theCashMessage.billCode  + "\n").getBytes(""));
            byteslist.add((date  + "\n").getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add(("" + name + "" + phone + "\n").getBytes(""));
            byteslist.add(("" + address + " \n").getBytes(""));
            byteslist.add(("" + sender +  " \n").getBytes(""));
            byteslist.add(("" + deadline + " \n").getBytes(""));
            byteslist.add("".getBytes(""));
            byteslist.add("  \n".getBytes(""));
            byteslist.add("  \n".getBytes(""));
            byteslist.add("".getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("","");
        byteslist.add(new byte[]{});


        Printer prt = null;
        try {
            prt = Printer.newInstance();
            if(prt.ready()==false){
                Log.i("","");
                Log.e("","");
                return;
            }
            // Each chunk is fetched and written in order; a write error skips the remaining
            // chunks.
            for (int i = 0; i < byteslist.size(); i++) {
                byte[] item = byteslist.get(i);

                OutputStream os = prt.getOutputStream();
                os.write(item);
            }
            if(prt.ready()==false){
                Log.i("","");
                Log.e("","");
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (prt != null) {
                prt.close();
            }
        }
    }

    public void openM1( ) {}

    // 客显显示类型: ZONGJI 为总计
    public enum IV_DISPLAY_TYPE {
        /**
         * The only constant; ivCustomerDisplay does not read the type, so it has no effect at
         * present.
         */
        ZONGJI
    }

    /**
     * Created once with the singleton, so every call reuses the same LED helper.
     */
    private final RockchipLedHplper ivLed = new RockchipLedHplper();
    // Evb 客显: 总计金额经 RockchipLedHplper 送到客显串口
    public void ivCustomerDisplay(IV_DISPLAY_TYPE type, String value) {
        // The value is passed through unchanged; the type argument is ignored.
        ivLed.display(value);
    }

    // 向内置打印机发送指令(如开钱箱指令)
    public void defaultPrt(Context ctx, byte[] cmd) {
        // The command is sent only when the printer reports ready; otherwise nothing is sent and
        // nothing is logged. ctx is not used.
        Printer prt = null;
        try {
            prt = Printer.newInstance();
            if (prt.ready()) {
                prt.getOutputStream().write(cmd);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (prt != null) {
                prt.close();
            }
        }
    }

    // 开钱箱: 钱箱接在内置打印机上, 发送 ESC p 0 脉冲
    public void YZOpenDrw(Context ctx) {
        // Delegates a fixed command to defaultPrt, so the drawer opens only if the printer is
        // ready at that moment.
        defaultPrt(ctx, new byte[]{0x1B, 0x70, 0x00, 0x3C, (byte) 0xFF});
    }

    /**
     * Sends the same bytes as YZOpenDrw, so both drawer methods currently behave identically.
     */
    public void huitushiOpenDrw(Context ctx) {
        defaultPrt(ctx, new byte[]{0x1B, 0x70, 0x00, 0x3C, (byte) 0xFF});
    }
}
