/*
 * Holds the single shared store of cashier state: plain public fields that callers read and write
 * directly with no locking, plus handles to printer and device services. The constructor reads the
 * server address once, and getSafeConnection uses that address to obtain the AES key kept in aes.
 * playMP3Once and showToast are small UI helpers that any caller reaches through getInstance.
 */
package com.obberia.ftrendpos.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.obberia.ftrendpos.Entity.Diet;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.DishMenu;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Entity.PromotionSpecial;
import com.obberia.ftrendpos.Entity.PromotionTotalReduce;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.WebPrinterTask;
import com.obberia.ftrendpos.Fragment.CashTitleFragment;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LocalServiceOper.LocalDataService;
import com.obberia.ftrendpos.OnlineInterface.util.Base64Utils;
import com.vellerel.print.service.IPrintService;

import org.json.JSONObject;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import cn.jaltevex.wtandroidjar.Drw;
import saas.api.pos.PosApi;
import sytadex.common.orderhelper.Init.OrderHelper;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Process-wide state of the cashier: the mode flags, the logged-in user, the bill being rung up and
 * the lists that screens share. Every caller of getInstance gets the same object.
 */
public class MyResManager {

    //声明唯一实例
    private static volatile MyResManager uniqueInstance;

    // 运行模式 0 正常 1 练习（数据库只读） 2 演示
    public int runMode = 0;
    // 业态 0 餐饮 1 零售
    public int appMode = 0;
    // 结账方式 0 先结账 1 后结账（桌台）
    public int checkWay = 0;
    // 外卖点餐标识
    public int checkWay_outSale = 0;
    // 0 堂食 1 外卖
    public int saleMode = 0;
    // 1 退货模式
    public int retreatMode = 0;
    // 服务状态（1为连接正常）
    public int cloudStaus = 1;
    // 1 收银中
    public int nowInCashing = 0;
    // 整单折扣
    public int mainDiscount = 100;
    // 会员查询框失去焦点时 1 取回焦点；点菜查询框 0 取回焦点
    public int getFocus = 0;
    // 消息对话框：index 为当前看到的消息，index0 为已读到的位置
    public int index = 0;
    public int index0 = 0;
    public boolean messagedialogisshow = false;

    // 数据库版本号
    public int databaseVersion = 1;
    // 数据库升级中：onCreate 跳过打印表和 pos_config
    public boolean isUpgrade = false;
    // 程序版本
    public String versionStr = "1.0";
    /**
     * Built once from versionStr when the object is made; changing versionStr later leaves it as
     * it was.
     */
    public String version = "V" + versionStr;
    // 机型
    public String model = Build.MODEL;

    // 服务地址（server.properties）
    public String ipconfig;
    public String port;
    public String pos_service;

    // IC 卡安全连接的 AES 密钥（Base64），空为未建立
    public String aes = "";
    public String authCardCode = "";
    public boolean isVerifyWithCard = false;
    // 取餐号前缀
    public String billCodePrefix = "";

    public User nowUser;
    public int userId;
    public String userName = "";
    public String isForChangeWaiter = "";
    public String payMoneyMemberId = "";
    public float member_balance;
    public float member_integral;
    public String lastTableCode = "";

    public HaveChooseCashingMessage theCashingMessage;
    // 挂单
    public List<HaveChooseCashingMessage> nowPutUpCashingMessages = new ArrayList<HaveChooseCashingMessage>();
    public CashTitleFragment titleFragment;

    public PosConfig checkOrderConfig;
    public DishMenu dishMenu;
    public ArrayList<MenuGoods> dishMenuGoodses;
    public boolean isEnableMenu = false;
    public boolean isHaveWeidu = false;
    // 厨打分类
    public List<String> goodsKindCode = new ArrayList<String>();
    public List<String> selectGoodsKindCode = new ArrayList<String>();

    // 促销缓存，置空后重新读取
    public List<Promotion> allPro;
    public List<PromotionSatisfyReduce> allSR;
    public List<PromotionBuyAndGive> allBAG;
    public List<PromotionMuchDiscount> allMD;
    public List<PromotionSpecial> allSPEC;
    public List<PromotionTotalReduce> allTR;

    // 叫号
    public ArrayList<Diet> diets = new ArrayList<Diet>();
    public List<DietOrderInfo> dietOrderInfos = new ArrayList<DietOrderInfo>();
    // 消息：send_date, title, content
    public List<Map<String, String>> messageList = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> messageListAlready = new ArrayList<Map<String, String>>();
    // 打印失败的网络打印任务
    public List<WebPrinterTask> noWPT = new ArrayList<WebPrinterTask>();

    public LocalDataService localDataService;
    public OrderHelper mOrderHelper;
    public GpService gpService;
    public IPrintService iPrintService;
    public IWoyouService woyouService;
    public Drw drw;
    public UsbPrinterDevice mUsbPrinter;

    /**
     * The USB printer that ReceiverHost opens and closes as the device comes and goes.
     */
    public interface UsbPrinterDevice {
        void usbAttached(Intent intent);

        void openUsbDevice();

        void closeUsbDevice();

        void usbDetached(Intent intent);
    }

    //私有化构造函数
    private MyResManager() {
        // Loads server.properties from this class's package, since the name is relative; a missing
        // or unreadable file leaves the values empty.
        Properties p = new Properties();
        try {
            InputStream in = MyResManager.class.getResourceAsStream("server.properties");
            if (in != null) {
                p.load(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A system property wins over the file, and the file over an empty string; setting system
        // property ftrendpos.port replaces the port in the file.
        ipconfig = System.getProperty("ftrendpos.ipconfig", p.getProperty("ipconfig", ""));
        port = System.getProperty("ftrendpos.port", p.getProperty("port", ""));
        pos_service = System.getProperty("ftrendpos.pos_service", p.getProperty("pos_service", ""));
    }

    /**
     * Creates the object on the first call; the method lock plus the volatile field make every
     * thread see one instance, so server.properties is read only once per process.
     */
    public static synchronized MyResManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (MyResManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new MyResManager();
                }
            }
        }
        return uniqueInstance;
    }

    private Object readResolve() {
        return getInstance();
    }

    /**
     * 建立 IC 卡安全连接：取服务端 RSA 公钥，用它换取本机的 AES 密钥存入 aes。
     * 两个应答都是 {"Result":"SUCCESS","Key":"Base64"}，公钥为 X.509 编码。
     */
    public boolean getSafeConnection(Activity activity) throws Exception {
        // Steps run in this order: point the API at the server address, log in with the pos code,
        // password, tenant and branch from CashierFunc, fetch the RSA key, then request the AES
        // key with it.
        CashierFunc cashierFunc = new CashierFunc(activity);
        // This PosConfig is saas.api.pos.PosConfig, not the entity PosConfig imported above.
        saas.api.pos.PosConfig.init(ipconfig, port, pos_service);
        PosApi.login(cashierFunc.getPosCode(), cashierFunc.getPassword(), cashierFunc.getTenant(), cashierFunc.getBranch());
        JSONObject rsa = new JSONObject(PosApi.rsa());
        // optString gives an empty string when Result is missing, so that case also returns false
        // and leaves aes unchanged.
        if (!"SUCCESS".equals(rsa.optString("Result"))) {
            return false;
        }
        // Base64 text becomes the encoded key bytes, which are read as an X.509 spec; a malformed
        // key throws instead of returning false.
        byte[] encoded = Base64Utils.decode(rsa.getString("Key"));
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        JSONObject key = new JSONObject(PosApi.aes(cashierFunc.getTenant(), cashierFunc.getPosCode(), publicKey));
        // A successful answer with an empty or absent Key also returns false.
        if (!"SUCCESS".equals(key.optString("Result")) || key.optString("Key").equals("")) {
            return false;
        }
        // Stored as the Base64 text the server sent.
        aes = key.getString("Key");
        return true;
    }

    public void playMP3Once(Context context, int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        // MediaPlayer.create returns null when the resource can't be prepared, and then nothing
        // plays.
        if (player == null) {
            return;
        }
        // Each call gets its own player, released when playback completes, so overlapping calls
        // play together.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    public void showToast(final Activity activity, final String text) {
        if (activity == null) {
            return;
        }
        // Posted to the UI thread, so background threads can call it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
