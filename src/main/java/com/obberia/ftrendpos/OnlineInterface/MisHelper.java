/*
 * Builds JSON requests for an external payment app and launches its PayActivity with
 * startActivityForResult and request code 1, so the result comes back to the calling activity.
 * sendCashRequest sends a charge for the real price of the current cashing message.
 * sendRetreatRequest sends a refund for the received amount of an earlier sale and also gives that
 * sale's code as OldOrderNo. Both put the JSON text into the "SendData" extra.
 */
package com.obberia.ftrendpos.OnlineInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.Util;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MisHelper {

    public static void sendCashRequest(Activity activity) {
        JSONObject sendDataJson = new JSONObject();
        try {
            sendDataJson.put("TransType", "05");
            // The amount is sent in hundredths: the price is multiplied by 100, passed through
            // ContextUtil.toTwoFloat as a string, parsed back and cast to int. The cast drops any
            // fraction, so 1250.0 is sent as "1250".
            String transAmount = ContextUtil.toTwoFloat(MyResManager.getInstance().theCashingMessage.realPrice * 100 + "");
            sendDataJson.put("TransAmount", String.valueOf((int)Float.parseFloat(transAmount)));
            SalesTable salesTable = new SalesTable();
            salesTable.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            Util.checkLocalCode(activity, salesTable);
            sendDataJson.put("OrderNo", MyResManager.getInstance().theCashingMessage.billCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("SendData", sendDataJson.toString());
        Intent intent = new Intent();
        intent.setClassName("com.melmerio.mispos.trans",
                "com.melmerio.mispos.trans.PayActivity");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,1);
    }

    public static void sendRetreatRequest(Activity activity, SalesTable oldSaleTable) {
        JSONObject sendDataJson = new JSONObject();
        try {
            sendDataJson.put("TransType", "03");
            // Same hundredths conversion as in sendCashRequest, but taken from the old sale's
            // received amount instead of the current price.
            String transAmount = ContextUtil.toTwoFloat(oldSaleTable.getReceived_amount() * 100 + "");
            sendDataJson.put("TransAmount", String.valueOf((int)Float.parseFloat(transAmount)));
            SalesTable salesTable = new SalesTable();
            salesTable.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
            Util.checkLocalCode(activity,salesTable);
            // OrderNo is the current bill code, while OldOrderNo identifies the earlier sale being
            // refunded.
            sendDataJson.put("OrderNo", MyResManager.getInstance().theCashingMessage.billCode);
            sendDataJson.put("OldOrderNo", oldSaleTable.getSale_code());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("SendData", sendDataJson.toString());
        Intent intent = new Intent();
        intent.setClassName("com.melmerio.mispos.trans",
                "com.melmerio.mispos.trans.PayActivity");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,1);
    }
}
