/*
 * Sends ESC/POS command bytes to a printer through the shared print service. The command vector is
 * unboxed, Base64-encoded and passed to printer index 0, and the returned integer is read as a
 * GpCom error code. The synchronous method reports the outcome as the string success or false; the
 * threaded method reuses it for retries and falls back to posting an event carrying the command.
 */
package com.obberia.ftrendpos.Util;

import android.content.Context;
import android.util.Base64;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;

import de.greenrobot.event.EventBus;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class PrinterUtil {
    public static String arPrinterData_(final EscCommand esc, Context ctx) {

        Vector<Byte> datas = esc.getCommand(); //获取打印指令
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        String base64Command = Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
        int mPrinterIndex = 0;
        int rel = 0;

        try {
            rel = MyResManager.getInstance().gpService.sendEscCommand(mPrinterIndex, base64Command);
            // The result is mapped by enum ordinal; a value outside the enum range throws and is
            // caught below, so it also yields false.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                return "false";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }

        return "success";
    }

    public static void arPrinterData(final EscCommand esc, final Context ctx)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Vector<Byte> datas = esc.getCommand(); //获取打印指令
                Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
                String base64Command = Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
                int mPrinterIndex = 0;
                int rel = 0;

                try {
                    rel = MyResManager.getInstance().gpService.sendEscCommand(mPrinterIndex, base64Command);
                    GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
                    if (r != GpCom.ERROR_CODE.SUCCESS) {
                        // 重连打印机后重试，最多5次
                        for (int i = 0; i < 5 ; i++) {
                            CashierFunc cf = new CashierFunc(ctx);
                            cf.connectOrDisConnectToDevice(rel);
                            Thread.sleep(300);
                            if( arPrinterData_(esc, ctx).equals("success") ){
                                return;
                            }
                        }
                        throw new Exception("printer error after retries: " + r);
                    }
                } catch (Exception e) {
                    // Reached when the first send throws or all retries fail: ctx is registered
                    // with EventBus if it is not yet, then a printer-connection event holding the
                    // original command is posted.
                    if (!EventBus.getDefault().isRegistered(ctx)) {
                        EventBus.getDefault().register(ctx);
                    }
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ARPrinterCon, esc));
                    e.printStackTrace();
                }
                return ;
            }
        }).start();
    }
}
