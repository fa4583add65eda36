/*
 * Keeps one shared instance per process whose public fields hold connection and cloud status,
 * order and diet lists, the host context and callbacks, and other classes read and write them
 * directly. getInstance creates the instance on the first call and returns that same object on
 * every later call. readResolve makes deserialization give back that instance too.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sytadex.common.orderhelper.Entity.Diet;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.OrderHelper;

public class OH_MyResManager {


    //声明唯一实例
    private static volatile OH_MyResManager uniqueInstance;
    public String MTDispatchingName = "";
    public String MTDispatchingNumber = "";
    //会话类型
    public int MTType = 0;
    //是否已连接
    public boolean isConnected = false;
    //服务状态（1为连接正常）
    public int cloudStaus = 1;
    // 数据库版本号
    public int databaseVersion = 8;

    //未处理订单
    public List<OH_DietOrderInfo> unOperOrderList = new ArrayList<>();

    //待接收订单LIST
    public ArrayList<OH_DietOrderInfo> dietOrderInfos;
    //APP端接收订单LIST
    public ArrayList<OH_DietOrderInfo> threePartyDietOrderInfos;

    public List<Diet> diets;

    /**
     * Other classes cast this to Activity to reach a fragment manager and also use it for progress
     * dialogs and shared preferences, so it must hold an Activity before those run.
     */
    public Context context;

    public OrderHelper orderHelper;

    public Activity mainActivity;

    public IConnectionCallback iConnectionCallback;

    //私有化构造函数
    private OH_MyResManager() {

        // The constructor is only called from getInstance while uniqueInstance is still null, so
        // the three lists are always created here.
        if (uniqueInstance == null) {
            dietOrderInfos = new ArrayList<>();
            threePartyDietOrderInfos= new ArrayList<>();
            this.diets = new ArrayList<>();
        }
    }

    public static synchronized OH_MyResManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (OH_MyResManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new OH_MyResManager();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Deserialization calls this, so a restored object is swapped for the shared instance.
     */
    private Object readResolve() {
        return getInstance();
    }



}
