/*
 * Entry point for the host app. init checks its arguments and stores the callback and context in
 * the shared OH_MyResManager singleton. It then restores the saved visibility flag, fills
 * SystemConfig from the JSON and starts a background login whose result reaches the callback
 * through handler. The other methods read the context from OH_MyResManager, so init or setContext
 * must run first. setVisible keeps the floating window and the shared preference in step, and
 * getOrderReceiveMoney reads stored orders for a date range.
 */
package sytadex.common.orderhelper.Init;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.List;

import org.json.JSONObject;

import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.MyWindowManager;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;
import sytadex.common.orderhelper.OH_MyResManager;
import sytadex.common.orderhelper.OnlineService;
import sytadex.common.orderhelper.Util;

///必要的接口
/**
 *          初始化接口--------------------------------------------  为必要接口！！！
 *          查询加载界面状态接口！！！  为必要接口！！！
 *              设置加载界面状态接口！！！  为必要接口！！！
 *          移除加载界面---------------------------------------  为必要接口！！！
 */
public class OrderHelper {
    public IConnectionCallback iConnectionCallback;
    public OnlineService mOnlineService = null;
    private boolean isVisible = true;
    /**
     * 必要接口：初始化接口
     * @param context 外部App的上下文
     * @param iConnectionCallback 连接状态接口回调
     * @param userType 用户使用类型 参见SystemConfig.UserType
     * @param paraJSON 开启服务参数 参见SystemConfig.init
     */
    public void init(Context context, final IConnectionCallback iConnectionCallback, SystemConfig.UserType userType, JSONObject paraJSON) throws Exception{
        // Every argument is checked before any field is written, so a null argument leaves the
        // singleton unchanged.
        if(iConnectionCallback == null)
            throw new Exception("IConnectionCallback 参数为空!");
        if(userType == null)
            throw new Exception("userType 参数为空!");
        if(paraJSON == null)
            throw new Exception("paraJSON 参数为空!");
        if(context == null)
            throw new Exception("context 参数为空!");
        this.iConnectionCallback = iConnectionCallback;
        OH_MyResManager.getInstance().iConnectionCallback = iConnectionCallback;
        OH_MyResManager.getInstance().context = context;
        Log.i("init","1");
        // Restores the flag that setVisible saved under preference file "orderhelper", key
        // "isVisible", replacing the field's initial true.
        isVisible = Util.getSharePreferenceBoolean(OH_MyResManager.getInstance().context,"orderhelper","isVisible");
        // SystemConfig must be filled before tryToLogin, because the login thread reads the pos
        // code, password, tenant code and branch code from it. If this throws, no login is
        // started.
        SystemConfig.init(userType,paraJSON);
        tryToLogin();
        if(OH_MyResManager.getInstance().context!= null){
            // The login thread is already running when OnlineService is created and initialised
            // here.
            mOnlineService = new OnlineService();
            mOnlineService.init();
        }
        // This instance is registered last, so the singleton only points to it after init has
        // passed every step without throwing.
        OH_MyResManager.getInstance().orderHelper = this;
    }
    /**
     * Receives the login result posted from the worker thread. A what of 1 means the login
     * returned normally and calls onConnected; a what of 0 carries the failure text in obj and
     * calls onConnectFail. It checks this object's callback field but calls the one stored in
     * OH_MyResManager, which init sets to the same object.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if(iConnectionCallback != null){
                    OH_MyResManager.getInstance().iConnectionCallback.onConnected();
                }
            }
            else if(msg.what == 0){
               if(iConnectionCallback != null){
                   OH_MyResManager.getInstance().iConnectionCallback.onConnectFail((String) msg.obj);
               }
            }
        }
    };
    //登录
    public void tryToLogin() throws Exception{
        // The login runs off the caller's thread. An exception becomes a what-0 message and a
        // normal return becomes a what-1 message, so each attempt posts exactly one message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PosApi.login(SystemConfig.getPosCode(), SystemConfig.getPosPassword(), SystemConfig.getTenantCode(), SystemConfig.getBranchCode());
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 0;
                    // For example, an exception with message "timeout" produces the text
                    // "连接失败,信息timeout".
                    message.obj = "连接失败,信息" + e.getMessage();
                    handler.sendMessage(message);
                    e.printStackTrace();
                    return;
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * 必要接口：设置加载界面可见状态
     * @param isVisible  true:设置加载框可见，false：加载框不可见
     */
    public void setVisible(boolean isVisible){
        this.isVisible = isVisible;
        Log.i("init","2");
        // When no big window exists yet, only the field and the preference change.
        if(MyWindowManager.getBigWindow()!=null){
            MyWindowManager.getBigWindow().setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
        }
        // Saving the flag lets the next init restore this choice.
        Util.updateSharePreference(OH_MyResManager.getInstance().context,"orderhelper","isVisible",isVisible);
    }
    /**
     * 必要接口：查询Visible状态
     * @return 返回true：可见，返回false：不可见
     */
    public boolean isVisible(){
        return this.isVisible;
    }
    /**
     * 移除所有悬浮窗口
     */
    public void removeWindow(){
        // Removes the big, small and refuse floating windows, all through the context held by the
        // singleton.
        MyWindowManager.removeBigWindow(OH_MyResManager.getInstance().context);
        MyWindowManager.removeSmallWindow(OH_MyResManager.getInstance().context);
        MyWindowManager.removeRefuseWindow(OH_MyResManager.getInstance().context);
    }
    /**
     * 设置/初始化Context
     * @param context 需要传递进来的Context，用来生产加载界面UI
     */
    public void setContext(Context context){
        // Replaces the context that init stored; later window removal and database queries use
        // this one.
        OH_MyResManager.getInstance().context = context;
    }
    /**
     * 查询收款详情
     * @return type为1时返回美团订单，否则返回饿了么订单
     */
    public List<OH_DietOrderInfo> getOrderReceiveMoney(String startDate, String endDate, int type){
        List<OH_DietOrderInfo> dietOrderInfos;
        // A type of 1 queries Meituan orders and any other value queries Eleme orders. Both use
        // the same date strings, with a new DietOrderInfoDB built on each call.
        if(type==1){
            dietOrderInfos = new DietOrderInfoDB(OH_MyResManager.getInstance().context).selectMeiTuanByDate(startDate, endDate);
        }else {
            dietOrderInfos = new DietOrderInfoDB(OH_MyResManager.getInstance().context).selectElemeByDate(startDate, endDate);
        }
        return dietOrderInfos;

    }
}
