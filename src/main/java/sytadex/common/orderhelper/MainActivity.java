/*
 * Starts the order helper from a single activity. It shows a layout, builds a connection callback
 * that only logs connection events, and puts branch, POS and tenant fields into a JSON config. It
 * then passes the activity, the callback, a fixed user type and the config to OrderHelper.init.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.SalesTable;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.OrderHelper;
import sytadex.common.orderhelper.Init.SystemConfig;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oh_dialog_third_contacts_info);

        // Only onConnected, onDisConnect and onConnectFail have bodies, and they only log. Print
        // requests and sound requests are accepted and do nothing here.
        IConnectionCallback iConnectionCallback = new IConnectionCallback() {

            @Override
            public void onPrintData(List<OHHaveChooseItem> haveChooseItemList, SalesTable salesParams, PrintType printType) {

            }

            @Override
            public void onConnected() {
                Log.i("OrderHelper", "onConnected");
            }

            @Override
            public void onDisConnect(ConnState connState, String errMsg) {
                Log.i("OrderHelper", "onDisConnect:" + errMsg);
            }

            @Override
            public void onConnectFail(String errMsg) {
                Log.i("OrderHelper", "onConnectFail:" + errMsg);
            }

            @Override
            public void onPlaySound(int type) {

            }
        };

        final SystemConfig.UserType userType = SystemConfig.UserType.HGJ;

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is printed and init still runs with the keys put before
        // the failure.
        try{
            jsonObject.put("branchCode", "000");
            jsonObject.put("posCode", "246");
            jsonObject.put("posPassword", "<POS_PASSWORD>");
            jsonObject.put("URLInterface", "posapi.vendor.example/v3");
            jsonObject.put("posCreateAt", "2017-03-02 16:21:00");
            jsonObject.put("branchId", 1523);
            jsonObject.put("tenantId", 164);
            jsonObject.put("tenantCode", "61010934");
        }catch (JSONException e){
            e.printStackTrace();
        }

        Log.i("jsonObject", "" + jsonObject.toString());
        OrderHelper orderHelper = new OrderHelper();
        try {
            // The activity itself is the context given to init. Any exception is printed and
            // swallowed, so the activity stays open with its layout whether or not init succeeds.
            orderHelper.init(this, iConnectionCallback, userType, jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
