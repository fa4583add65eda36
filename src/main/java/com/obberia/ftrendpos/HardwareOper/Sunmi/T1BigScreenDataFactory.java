/*
 * Builds the JSON string for a customer-facing display from the current sale held in
 * MyResManager's theCashingMessage. It takes the store name from the first branch record returned
 * by CashierFunc. It then adds a fixed page-switch time, a title, a header row, one row per chosen
 * item and a single receivable total, turning Gson output of the entity classes into org.json
 * values. With no branch record it returns "{}", and on a JSONException it returns an empty
 * string.
 */
package com.obberia.ftrendpos.HardwareOper.Sunmi;

import android.content.Context;

import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Sunmi.SunmiKVPList;
import com.obberia.ftrendpos.Entity.Sunmi.SunmiT1BigList;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.MyResManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class T1BigScreenDataFactory {
    //获取当前用于展示大屏的订单json数据
    public static String getNowCustomerDisplayJson(Context context) {
        JSONObject pOrderJson = new JSONObject();
        CashierFunc c = new CashierFunc(context);
        List<Branch> branchList = c.getBranchInfo(); //查询门店表
        if (branchList.size() > 0) {
            try {
                //每页切换时间（默认 3000）毫秒
                pOrderJson.put("alternateTime", 3000);
                //title（门店名+“欢迎您”）
                pOrderJson.put("title", branchList.get(0).getBranch_name() + "欢迎您");
                //head 表头数据
                String headString = new Gson().toJson(new SunmiT1BigList("品名", "价格", "数量", "小计"));
                // The header goes through Gson and is parsed back, like the rows, so it uses the
                // same SunmiT1BigList field names as the item entries.
                JSONObject headJson = new JSONObject(headString);
                pOrderJson.put("head", headJson);

                //list 订单内容
                List<SunmiT1BigList> sunmiT1BigListList = new ArrayList<SunmiT1BigList>();
                // Each row's subtotal is computed here as sale price times amount, e.g. price 3
                // with amount 4 gives 12 before conversion to text.
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {
                    String productName = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_name();
                    String productPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price() + "";
                    String count = MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount + "";
                    String sum = (MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getSale_price()
                            * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount) + "";
                    SunmiT1BigList sunmiT1BigList = new SunmiT1BigList(productName, productPrice, count, sum);
                    sunmiT1BigListList.add(sunmiT1BigList);
                }
                String listString = new Gson().toJson(sunmiT1BigListList);
                JSONArray itemList = new JSONArray(listString);
                pOrderJson.put("list", itemList);

                //KVPList（下面的X/Y对数据）
                List<SunmiKVPList> sunmiKVPListList = new ArrayList<SunmiKVPList>();
                String key = "应收";
                // Only one key-value pair is sent, realPrice labelled 应收.
                String value = MyResManager.getInstance().theCashingMessage.realPrice + "";
                SunmiKVPList sunmiKVPList = new SunmiKVPList(key, value);
                sunmiKVPListList.add(sunmiKVPList);
                String kvpListString = new Gson().toJson(sunmiKVPListList);
                JSONArray KVPListArray = new JSONArray(kvpListString);
                pOrderJson.put("KVPList", KVPListArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return pOrderJson.toString();
    }
}
