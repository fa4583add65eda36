/*
 * Talks to a Miya payment component through TcpSend.sendMiya, which receives a map of fields plus
 * the path of a "miyajpos" folder on external storage. initMiya copies that folder from the app
 * assets, and applyMiyaQ does nothing unless the folder exists, so initMiya must run first.
 * applyMiyaQ builds a payment request for the current cashing message, with packageUploadMiya
 * supplying the goods detail. loginTest sends a fixed request and only prints the reply.
 */
package com.obberia.ftrendpos.OnlineInterface;

import android.content.Context;

import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Test.DBTest;
import com.obberia.ftrendpos.Util.FileUtil;
import com.obberia.ftrendpos.Util.MyResManager;
import com.vellara.TcpSend;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiyaHelper {
    public static void initMiya(Context context) {
        String path = "miyajpos";
        FileUtil.CopyAssets(context, path, FileUtil.getSDPath() + "/" + path);
    }

    /**
     * Returns null when the folder is missing, or when anything in the send or print step throws,
     * including a null response map.
     */
    public static Map applyMiyaQ(String code) {
        Map responseMap  = null;
        String path = FileUtil.getSDPath() + "/" + "miyajpos/";
        File file = new File(path);
        if (file.exists()) {
            Map tlvmap = new HashMap<>();
            tlvmap.put("VERSION","1.5");
            tlvmap.put("NUMID","001");
            tlvmap.put("USERID","19");
            tlvmap.put("OPERATOR_ID","001");
            tlvmap.put("PAYMENTPLATFORM","A");
            tlvmap.put("PAYMENT_TYPE","Q");
            tlvmap.put("SERVEICETYPE","A");
            tlvmap.put("TRCODE","1001");
            tlvmap.put("OUT_TRADE_NO",MyResManager.getInstance().theCashingMessage.billCode);
            // TRADE_NO is drawn anew from DBTest.getRandom, with bounds 10000000 and 999999999, on
            // every call.
            tlvmap.put("TRADE_NO",DBTest.getRandom(10000000, 999999999));
            // TOTAL_FEE is the real price in hundredths, rounded rather than truncated: 12.5 gives
            // "1250", and a product that lands just below a whole number does not lose a unit.
            tlvmap.put("TOTAL_FEE",""+Math.round(MyResManager.getInstance().theCashingMessage.getRealPrice()*100));
            tlvmap.put("GOODSDETAIL",packageUploadMiya());
            tlvmap.put("F1",code);
            tlvmap.put("path",path);
            System.out.println("map="+tlvmap.toString());
            try {
                responseMap = TcpSend.sendMiya(tlvmap,null);
                Iterator iter = responseMap.values().iterator();
                while (iter.hasNext()){
                    Object val = iter.next();
                    System.out.println("value="+val);
                }

            } catch (Exception e) {
                e.printStackTrace();
                responseMap = null;
            }
        }
        return responseMap;
    }

    /**
     * Sends a fixed set of fields without checking that the folder exists; any exception,
     * including one from a null reply, is only logged and nothing is returned.
     */
    public static void loginTest() {
        String path = FileUtil.getSDPath() + "/" + "miyajpos/";
        Map tlvmap = new HashMap<>();
        tlvmap.put("NUMID","001");
        tlvmap.put("USERID","001");
        tlvmap.put("OPERATOR_ID","001");
        tlvmap.put("PAYMENTPLATFORM","YD");
        tlvmap.put("SERVEICETYPE","B");
        tlvmap.put("VERSION","1.0");
        tlvmap.put("F1","111111");
        tlvmap.put("path",path);
        try {
            Map responseMap = TcpSend.sendMiya(tlvmap,null);
            Iterator iter = responseMap.values().iterator();
            while (iter.hasNext()){
                Object val = iter.next();
                System.out.println("value="+val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装商品数据
     */
    public static String packageUploadMiya() {
        // Joins each chosen item that has a non-null barcode as "barcode,name,realPrice,amount",
        // with "|" between entries. Items with a null barcode are skipped, and an empty list gives
        // "".
        String uploadStr = "";
        List<HaveChooseItem> haveChooseItemList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();

        for (int i=0; i<haveChooseItemList.size(); i++) {
            if (haveChooseItemList.get(i).getGoods().getBar_code() != null) {
                // The first entry is detected by uploadStr still being empty. Later entries send
                // an empty barcode as "000000", so two items give
                // "6901,Tea,3.5,2|000000,Cake,8.0,1".
                if (!uploadStr.equals("")) {
                    uploadStr = uploadStr + "|" + (haveChooseItemList.get(i).getGoods().getBar_code().equals("") ? "000000" : haveChooseItemList.get(i).getGoods().getBar_code())+ ","
                            + haveChooseItemList.get(i).getGoods().getGoods_name() + ","
                            + haveChooseItemList.get(i).realPrice+ ","
                            + haveChooseItemList.get(i).amount;
                } else {
                    uploadStr =   haveChooseItemList.get(i).getGoods().getBar_code() + ","
                            + haveChooseItemList.get(i).getGoods().getGoods_name()+ ","
                            + haveChooseItemList.get(i).realPrice+ ","
                            + haveChooseItemList.get(i).amount;
                }
            }
        }
        return uploadStr;
    }
}
