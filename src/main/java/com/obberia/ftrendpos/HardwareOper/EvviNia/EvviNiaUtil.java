/*
 * Prepares inputs for a card-payment terminal library and prints the receipt text it leaves
 * behind. Two builders fill a RequestData with fixed card-type and transaction-type codes plus the
 * caller's values, one for payments and one for refunds. buildPortMapData gives the serial-port
 * settings map. Its printpath entry names the text file that printAllInPage later reads from
 * storage and sends to LocalPrint as a single block.
 */
package com.obberia.ftrendpos.HardwareOper.EvviNia;

import android.content.Context;
import android.util.Log;

import com.evvinia.aipmis.evvinia.model.RequestData;
import com.obberia.ftrendpos.Util.SaveBitmap;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.local.LocalPrint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvviNiaUtil {


    /***
     * @param totalAmount       应收总金额
     * @param lastOrderNumber   原始凭证号
     * @param HostSerialNumber  交易流水号
     * @param payNumber         收款台编号
     * @return
     */
    public static RequestData buildCashierRequestData(String totalAmount, String lastOrderNumber, String HostSerialNumber, int payNumber) {
        RequestData reqData = new RequestData();
        reqData.PutValue("CardType", "01"); // 卡种
        reqData.PutValue("TransType", "02"); // 交易类型
        reqData.PutValue("Amount", totalAmount);
        reqData.PutValue("OldTraceNumber",lastOrderNumber); // 原始凭证号
        reqData.PutValue("HostSerialNumber", HostSerialNumber); // 交易流水
        // payNumber becomes its decimal text by concatenation, e.g. 3 gives "3", because every
        // value handed to PutValue here is a string.
        reqData.PutValue("preDef_0", payNumber+""); // 收款台编号
        return reqData;
    }

    /***
     * 构造退款请求数据
     * @param CardNumber           卡号
     * @param HostSerialNumber     流水号
     * @param refundAmount         金额
     * @param lastPayTime          刷卡时间
     * @param ExpireDate           有效期
     * @return
     */
    public static RequestData buildRetrateRequestData(String CardNumber, String HostSerialNumber,
                                                      String refundAmount, String lastPayTime, String ExpireDate) {
        RequestData reqData = new RequestData();
        reqData.PutValue("CardType", "01"); // 卡种
        reqData.PutValue("TransType", "04"); // 交易类型
        reqData.PutValue("Amount", refundAmount);
        reqData.PutValue("CardNumber", CardNumber); // 卡号
        reqData.PutValue("ExpireDate", ExpireDate); // 有效期
        reqData.PutValue("HostSerialNumber", HostSerialNumber); // 交易流水
        // Keeps only the last four characters, so a ten-character lastPayTime keeps characters 6
        // through 9; a value shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        reqData.PutValue("transDate", lastPayTime.substring(lastPayTime.length() - 4, lastPayTime.length())); // 交易日期，取后四位
        return reqData;
    }
    public static Map<String, String> buildPortMapData(String comport) {
        Map<String, String> portMapData = new HashMap<>();
        portMapData.put("appname", "MIS"); // 设置 应用签名,大写
        portMapData.put("papers", "2"); // 使用二联单 1单联 2双联
        portMapData.put("timeout", "60"); // 串口timeout 设置
        // printAllInPage reads this same path appended to SaveBitmap.getSDPath(), so the two
        // strings must change together.
        portMapData.put("printpath", "/EVVINIA/Print.txt"); // 设置打印机SDK 打印文本的PATH
        portMapData.put("comport", comport); // 商家串口名称
        portMapData.put("commrate", "9600"); // 设置串口波特率
        return portMapData;
    }

    /***
     * 通联打印的内容
     * @param context
     */
    public static void printAllInPage(Context context){
        BufferedReader br = null;
        try {
            String path = SaveBitmap.getSDPath() +"/EVVINIA/Print.txt";
            File file = new File(path);
            if (file == null) return;
            br = new BufferedReader(new FileReader(file));
            String contentLine = "";
            String tempString = null;
            // Each line is joined back with a trailing newline, so the whole receipt becomes one
            // string; a missing file surfaces as FileNotFoundException from FileReader and is
            // caught below as an IOException.
            while ((tempString = br.readLine()) != null) {
                contentLine += tempString + "\n";
            }
            List<PrintData> platPrintDatas = new ArrayList<>();
            PrintData printData = new PrintData();
            printData.setCommand(false);
            printData.setPrintData(contentLine);
            platPrintDatas.add(printData);
            // The only call on LocalPrint is its constructor with the one-entry list, so any
            // printing starts there.
            new LocalPrint(context,platPrintDatas);
            } catch (IOException e) {
                e.printStackTrace();
        } finally {
                // br is still null if opening the file failed, so close runs only on a reader that
                // was actually created.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                        Log.e("db-error", e1.toString());
                    }
            }
        }
    }
}
