/*
 * Static helpers for the order module: reading and writing SharedPreferences values by type,
 * playing a sound resource once, turning status codes into display text, running an asset SQL
 * script and checking dates. The three print methods share one path. Each loads the order and its
 * detail rows through CashierFunc, converts them into a SalesTable and a list of OHHaveChooseItem,
 * and hands both, with a print type, to the iConnectionCallback held by the OH_MyResManager
 * singleton. printChuda and printWaimai first set the order's stored status to 2 through
 * DietOrderInfoDB, and printWaimai then leaves the printing itself to printSongcanData.
 */
package sytadex.common.orderhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.OH_DietOrderDetail;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Entity.SalesTable;
import sytadex.common.orderhelper.Init.IConnectionCallback;

public class Util {

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reports whether it falls after the start of the
     * current day in the default time zone. Null, empty or unparsable text gives false; a parse
     * error is only printed.
     */
    public static boolean isToday(String dateText){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (dateText == null || "".equals(dateText)) {
            return false;
        }
        Date date = null;
        try {
            date = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return false;
        }
        // Hour, minute and second are zeroed but milliseconds keep their current value, and
        // after() is strict. So a text time of 00:00:00 today is normally not counted, while any
        // later time, including one on a later day, gives true.
        Calendar nowDay = Calendar.getInstance();
        nowDay.set(Calendar.HOUR_OF_DAY, 0);
        nowDay.set(Calendar.MINUTE, 0);
        nowDay.set(Calendar.SECOND, 0);
        if (date.after(nowDay.getTime())) {
            return true;
        }
        return false;
    }

    // 获取存放的配置信息
    public static int getSharePreference(Context context, String preName, String element) {
        // Reads from the private preferences file preName. A missing key yields -1, so a stored -1
        // cannot be told apart from an absent value.
        SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sp.getInt(element, -1);
    }
    public static String getSharePreferenceString(Context context, String preName, String element) {
        // A missing key yields the empty string.
        SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sp.getString(element, "");
    }
    public static boolean getSharePreferenceBoolean(Context context, String preName, String element) {
        // A missing key yields true, so a flag reads as on until it is first stored as false.
        SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        return sp.getBoolean(element, true);
    }

    //更新sharedpreferences
    public static void updateSharePreference(Context context, String preName, String element, Object val) {
        // The value type is matched by exact class. Integer, String and Boolean are stored; any
        // other type, a Long say, writes nothing, yet the commit still runs. A null val throws at
        // getClass().
        SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        if (val.getClass() == Integer.class) {
            e.putInt(element, (Integer) val); // 存入某个类型的值
        }
        if (val.getClass() == String.class) {
            e.putString(element, (String) val); // 存入某个类型的值
        }
        if (val.getClass() == Boolean.class) {
            e.putBoolean(element, (Boolean) val); // 存入某个类型的值
        }
        // commit() writes synchronously on the calling thread, and its success result is not
        // checked.
        e.commit(); // 不要忘记提交
    }

    //播放声音
    public static void playMP3Once(Context context, int resId) {
        // Each call creates a new player for the resource. The completion listener releases it
        // once playback ends, because the caller keeps no reference and nothing else here frees
        // it.
        final MediaPlayer mp = MediaPlayer.create(context, resId);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Builds the print payload for orderId and sends it with PrintType.SONGCAN. Every exception
     * from lookup, conversion or the callback is caught and only printed, so a failed print stays
     * silent to the caller.
     */
    public static void printSongcanData(int orderId,Context context){
        try {
            CashierFunc cashierFunc = new CashierFunc(context);
            OH_DietOrderInfo Info = cashierFunc.getDietInfoById(orderId);
            SalesTable sale = cashierFunc.OrderInfoToSale(Info);
            List<OH_DietOrderDetail> items = cashierFunc.getDietInfoDetailByOrderID(orderId);
            List<OHHaveChooseItem> itemList = new ArrayList<>();
            // Detail rows are converted one by one in order, so the printed item list keeps the
            // order returned by getDietInfoDetailByOrderID.
            for (int i = 0;i<items.size();i++){
                itemList.add(cashierFunc.OrderDetailToHaveChoseItem(items.get(i)));
            }
            // Relies on OH_MyResManager's orderHelper and its iConnectionCallback being set
            // already; a null there is caught here like any other error.
            OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(itemList, sale, IConnectionCallback.PrintType.SONGCAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //饿了么状态处理
    public static String getElemeStatus(int key) {
        //status
        String value = "状态"+key;
        // Codes without a case keep the default built above, e.g. key 99 returns "状态99". Some
        // labels begin with a space, and that space is returned as well.
        switch (key) {
            case 10:
                value = "订单生效";
                break;
            case 12:
                value = "商户接单";
                break;
            case 14:
                value = "订单被取消";
                break;
            case 15:
                value = "订单置为无效";
                break;
            case 17:
                value = "订单强制无效";
                break;
            case 18:
                value = "订单完结";
                break;
            case 20:
                value = "用户申请取消单";
                break;
            case 21:
                value = "用户取消取消单申请";
                break;
            case 22:
                value = "商户拒绝取消订单";
                break;
            case 23:
                value = "商户同意取消订单";
                break;
            case 24:
                value = "用户申请仲裁取消订单";
                break;
            case 25:
                value = "客服仲裁取消单申请有效";
                break;
            case 26:
                value = "客服仲裁取消单申请无效";
                break;
            case 30:
                value = "用户申请退单";
                break;
            case 31:
                value = "用户申请退单";
                break;
            case 32:
                value = "商户拒绝退单";
                break;
            case 33:
                value = "商户同意退单";
                break;
            case 34:
                value = "用户申请仲裁";
                break;
            case 35:
                value = "客服仲裁退单有效";
                break;
            case 36:
                value = "客服仲裁退单无效";
                break;
            case 45:
                value = "用户催单";
                break;
            case 46:
                value = "商家回复用户催单";
                break;
            case 51:
                value = "订单待分配配送商";
                break;
            case 52:
                value = "订单待分配配送员";
                break;
            case 53:
                value = "配送员取餐中";
                break;
            case 54:
                value = "配送员已到店";
                break;
            case 55:
                value = "配送员配送中";
                break;
            case 56:
                value = "配送成功";
                break;
            case 57:
                value = "配送取消,商户取消";
                break;
            case 58:
                value = "配送取消，用户取消";
                break;
            case 59:
                value = "配送取消，物流系统取消";
                break;
            case 60:
                value = "配送失败，呼叫配送晚";
                break;
            case 61:
                value = "配送失败，餐厅出餐问题";
                break;
            case 62:
                value = "配送失败，商户中断配送";
                break;
            case 63:
                value = "配送失败，用户不接电话";
                break;
            case 64:
                value = "配送失败，用户退单";
                break;
            case 65:
                value = "配送失败，用户地址错误";
                break;
            case 66:
                value = "配送失败，超出服务范围";
                break;
            case 67:
                value = "配送失败，骑手标记异常";
                break;
            case 68:
                value = "配送失败，系统自动标记异常";
                break;
            case 69:
                value = "配送失败，其他异常";
                break;
            case 70:
                value = "配送失败，超时标记异常";
                break;
            case 71:
                value = "自行配送";
                break;
            case 72:
                value = " 不再配送";
                break;
            case 73:
                value = " 物流拒单，仅支持在线支付";
                break;
            case 74:
                value = " 物流拒单，超出服务范围";
                break;
            case 75:
                value = " 物流拒单，请求配送晚";
                break;
            case 76:
                value = " 物流拒单，系统异常";
                break;
        }
        return value;
    }

    /**
     * Unlike printSongcanData, nothing here is caught: a missing order (null Info) or a failure in
     * the callback reaches the caller.
     */
    public static void printChuda(int orderId,Context context){
        CashierFunc cashierFunc = new CashierFunc(context);
        OH_DietOrderInfo Info = cashierFunc.getDietInfoById(orderId);
        DietOrderInfoDB infoDB = new DietOrderInfoDB(context);
        // The stored status is changed to 2 before anything is printed, so it stays changed even
        // if the conversion or the print that follows throws.
        infoDB.updateStatusData(Info.getId(), 2);
        SalesTable sale = cashierFunc.OrderInfoToSale(Info);
        List<OH_DietOrderDetail> items = cashierFunc.getDietInfoDetailByOrderID(orderId);
        List<OHHaveChooseItem> itemList = new ArrayList<>();
        for (int i = 0;i<items.size();i++){
            itemList.add(cashierFunc.OrderDetailToHaveChoseItem(items.get(i)));
        }
        Log.i("orderHelperTest","成功打印厨打单/外卖单");
        OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(itemList, sale, IConnectionCallback.PrintType.CHUDA);
    }

    /**
     * Sets status 2 as printChuda does, then prints through printSongcanData. That method reloads
     * the order and its details using the context held by OH_MyResManager rather than the one
     * passed in.
     */
    public static void printWaimai(int orderId,Context context){
        CashierFunc cashierFunc = new CashierFunc(context);
        OH_DietOrderInfo Info = cashierFunc.getDietInfoById(orderId);
        DietOrderInfoDB infoDB = new DietOrderInfoDB(context);
        infoDB.updateStatusData(Info.getId(), 2);
        SalesTable sale = cashierFunc.OrderInfoToSale(Info);
        List<OH_DietOrderDetail> items = cashierFunc.getDietInfoDetailByOrderID(orderId);
        List<OHHaveChooseItem> itemList = new ArrayList<>();
        for (int i = 0;i<items.size();i++){
            itemList.add(cashierFunc.OrderDetailToHaveChoseItem(items.get(i)));
        }
        printSongcanData(orderId,OH_MyResManager.getInstance().context);
    }

    //执行sql脚本
    public static void executeAssetsSQL(SQLiteDatabase db, String schemaName,Context context) {
        // Runs the asset file schema/<schemaName> against db one statement at a time. Lines are
        // appended with no separator until a line whose trimmed text ends in ";". Then every ";"
        // in the gathered text is removed and the text is executed. Example: the lines "CREATE
        // TABLE t(" and "id INTEGER);" run as "CREATE TABLE t(id INTEGER)". Text after the last
        // such line is never executed.
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open("schema/" + schemaName)));
            String line;
            String buffer = "";
            System.out.println("路径:schema/"+schemaName);
            while ((line = in.readLine()) != null) {
                buffer += line;
                if (line.trim().endsWith(";")) {
                    db.execSQL(buffer.replace(";", ""));
                    buffer = "";
                }
            }
        } catch (Exception e) {
            // Any failure stops the script at that statement and is thrown on, so that
            // SQLiteOpenHelper rolls back the upgrade's transaction, keeps the old version and
            // runs the upgrade again at the next open.
            Log.e("db-error", e.toString());
            throw new RuntimeException(e);
        } finally {
            // The reader is closed whether or not a statement failed. A close error is only
            // logged, so it cannot replace the exception being thrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("db-error", e.toString());
                }
            }
        }
    }
    /**
     * yyyy-MM-dd HH:mm:ss 格式的日期格式化器
     */
    public static SimpleDateFormat getNormalSdf(){
        // Returns a new instance on each call, because SimpleDateFormat keeps mutable state and is
        // not safe to share across threads.
        return  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

}
