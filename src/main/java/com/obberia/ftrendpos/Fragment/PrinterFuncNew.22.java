package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import com.obberia.ftrendpos.Entity.CardCancelAndSwitchLog;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public class PrinterFuncNew {






    // Builds the flavour surcharge line for the amount received above the total; the line is
    // empty when both amounts match or the difference (with rounding) is negative.
    // kd is the paper width (80 or narrower).
    static PrintData specAddMoney(float totalPrice, float receivePrice,int kd){
        PrintData printData;
        // Both amounts are rounded to two decimals before comparing, so float noise does not yield
        // a 0.00 line. A negative difference is still printed when theCashingMessage.trunc offsets
        // it.
        if(Float.parseFloat(ContextUtil.toTwoFloat(receivePrice+""))==Float.parseFloat(ContextUtil.toTwoFloat(totalPrice+""))
                ||(MyResManager.getInstance().theCashingMessage.trunc+receivePrice-totalPrice<0)){
            // An empty, non-command entry is returned rather than null, so callers can always
            // append the result.
            String line = "";
            printData = new PrintData();
            printData.setPrintData(line);
            printData.setCommand(false);

        }else{
            if(kd==80) {
                printData = new PrintData();
                // Columns end at 12, 29, 36 and 48 for the name, quantity, unit price and amount.
                // For example, receive 25.50 and total 23.00 print 2.50 as both price and amount.
                String line = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("口味加价", "", 12), "1.00", 29), ContextUtil.toTwoFloat(receivePrice - totalPrice + ""), 36), ContextUtil.toTwoFloat(receivePrice - totalPrice + ""), 48) + "\n";
                printData.setPrintData(line);
                printData.setCommand(false);
            }else {
                printData = new PrintData();
                // Same layout squeezed into 32 columns.
                String line = ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString(ContextUtil.mergeString("口味加价", "", 12), "1.00", 18), "" + ContextUtil.toTwoFloat(receivePrice - totalPrice + ""), 25), "" + ContextUtil.toTwoFloat(receivePrice - totalPrice + ""), 32) + "\n";
                printData.setPrintData(line);
                printData.setCommand(false);
            }
        }

        return printData;
    }


    // Prints the pending card cancel / card replacement logs stored in the
    // "data.cardCancelLog" config, then resets that config to "0".
    static List<PrintData> cardCancelLog(int kd, Context context){
        List<PrintData> printDataList=new ArrayList<PrintData>();
        PosConfig posConfig=new CashierFunc(context).selectConfigData("data.cardCancelLog");
        // A value of "0" means there are no pending logs.
        if(posConfig!=null&&!posConfig.getConfig().equals("0")){

            try {
                JSONArray jsonArray=new JSONArray(posConfig.getConfig());
                ArrayList<CardCancelAndSwitchLog> itemArrayList=new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String json=jsonArray.get(i).toString();
                    Gson gson=new Gson();
                    CardCancelAndSwitchLog item=gson.fromJson(json,CardCancelAndSwitchLog.class);
                    String line="";
                    // Elements that Gson maps to null produce no line.
                    if(item!=null){
                        if(kd==80){
                            line = ContextUtil.mergeString(line,item.getCardCode(), 15);
                            // Type 0 prints as cancellation; every other type prints as
                            // replacement.
                            line = ContextUtil.mergeString(line,item.getType()==0?"注销":"补卡",44);
                            line+="\n";
                        }else {
                            line = ContextUtil.mergeString(line,item.getCardCode(), 15);
                            line = ContextUtil.mergeString(line,item.getType()==0?"注销":"补卡",28);
                            line+="\n";
                        }
                        PrintData printData=new PrintData();
                        printData.setPrintData(line);
                        printData.setCommand(false);
                        printDataList.add(printData);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error, the config is left unchanged, so the logs remain stored for a
                // later print.
                return printDataList;
            }
        }else {
            return printDataList;
        }
        // The reset happens only after a full parse, so each stored log prints once.
        posConfig.setConfig("0");
        new CashierFunc(context).updatePosConfig(posConfig);
        return printDataList;
    }

}
