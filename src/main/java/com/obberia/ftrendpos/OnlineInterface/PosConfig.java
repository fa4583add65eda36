/*
 * Holds the server paths the POS client calls and turns them into full URLs once, when init is
 * given the server address, port and path segment. Before init the path fields hold relative
 * paths. init prefixes each one with a base built from its arguments and sets isInit; a second
 * call changes nothing, so no path is ever prefixed twice. Callers must call init before reading
 * the URL fields and can check isInit first. The class also holds push message codes, data request
 * tags and takeout order status numbers.
 */
package com.obberia.ftrendpos.OnlineInterface;

import android.util.Log;

import com.obberia.ftrendpos.OnlineInterface.util.NameUtils;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PosConfig {

    /**
     * 配置类的log
     */
    private static Logger log = Logger.getLogger(PosConfig.class.toString());

    /**
     * 是否已经初始化
     */
    static boolean isInit = false;

    /**
     * Both timeouts default to 15 * 1000 = 15000 and are public and mutable.
     */
    public static Integer timeout = 15 * 1000;
    public static Integer sotimeout = 15 * 1000;

    /**
     * 基本服务地址
     */
    private static String POS_SERVICE_HEAD;
    /**
     * This base gets the path segment but not ":port", and only POS_REGISTER_V2 is built from it.
     */
    private static String POS_SERVICE_HEAD_NOAPI;

    public static final String HTTP_HEAD = "http://";
    public static final String HTTPS_HEAD = "https://";

    /**
     * 获取本地数据的路径(货品/分类)
     */
    public static String POS_API_DATA_URL = "/api/data";

    /**
     * 获取订单数据的路径： 订单/流水
     */
    public static String POS_API_ORDER_URL = "/api/order";

    /**
     * 记录运行日志的路径
     */
    public static String POS_API_LOG_URL = "/api/log";

    /**
     * 获取消息通知的路径
     */
    public static String POS_API_MESSAGE_URL = "/api/message";

    /**
     * 注册POS机的路径
     */
    public static String POS_REGISTER_URL = "/register";

    /**
     * 获取POS机TOKEN路径
     */
    public static String POS_OAUTH_TOKEN_URL = "/oauth/token";

    /**
     * 发送短信的路径
     */
    public static String POS_SMS_URL = "/api/sms";

    /**
     * 发送/查询付款的路径
     */
    public static String POS_PAY_URL = "/api/pay";

    /**
     * 总部分店和Pos主动消息交互相关类(消息、限时打折、会员卡类型)
     */
    public static String POS_BRANCH_URL = "/api/branch";

    /**
     * 检查系统升级
     */
    public static String POS_APP_URL = "/api/app";

    /**
     * 获取本地资源__图片
     */
    public static String POS_RES_URL = "/api/res";

    /**
     * josn同步
     */
    public static String POS_SET_URL = "/api/set";

    public static String POS_VIP_URL = "/api/vip";

    public static String POS_IC_URL = "/api/ic";

    /**
     * 上传POS机的基本信息
     */
    public static String POS_UPLOAD_POSSYSCONFIG = "/api/posConfig";

    /**
     * 上传日志给服务端路径
     */
    public static String POS_CONCOLE_URL = "/gateway/log/console";

    /**
     * 二维码注册 路径
     */
    public static String POS_REGISTER_V2 = "/login/posLogin";


    public static String SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL = "/o2o/saveTakeoutOrderByTelPOS";
    public static String CHANGE_ORDER_STATUS_BY_TEL_POS_URL = "/o2o/changeOrderStatusByTelPOS";
    public static String CHANGE_PAY_STATUS_BY_TEL_POS_URL = "/o2o/changePayStatusByTelPOS";
    public static String LIST_ORDER_INFO_BY_TEL_POS_URL = "/o2o/listOrderInfoByTelPOS";
    public static String SHOW_ORDER_DETAIL_BY_TEL_POS_URL = "/o2o/showOrderDetailByTelPOS";
    public static String SEND_WECHAT_URL = "/o2o/sendWechat";

    public static String VIP_STORE_URL = "/o2o/vipStore";
    public static String VIP_STORE_V2_URL = "/o2o/vipStoreV2";
    public static String QRY_VIP_BY_ID_URL = "/o2o/qryVipById";
    public static String QRY_VIP_LABLE_GROUPT = "/o2o/qryLabelAndGroup";
    public static String QRY_STORE_RULE_URL = "/o2o/qryStoreRule";
    /**
     * Starts empty; init turns it into the base plus "/api/proxy?", so the final value ends with
     * "?".
     */
    public static String QRY_STORE_RULE_URL_WEB = "";     //总部数据代理
    public static String UPLOAD_VIP_GLIDE_URL = "/o2o/uploadVipGlide";
    public static String UPLOAD_VIP_GLIDE_URL_V2 = "/o2o/uploadVipGlideV2";

    /**
     * 通用接口和注册二维码通用接口
     */
    public static String UNIVERSALLY_URL = "";
    public static String SAVEANDMENUGOODS_URL = "/goods/addGoodsAndMenu";
    /**
     * UNIVERSALLY_URL, this field and UNIVERSALLY_URL_QRREGISTER start empty, and after init each
     * becomes the base plus a fixed path ending in "?".
     */
    public static String UNIVERSALLY_URL_NOAPI = "";
    public static String UNIVERSALLY_URL_QRREGISTER = "";

    /**
     * 推送标准（统一推送格式）
     */
    public static final String POS_MESSAGE_CODE_VERSION = "101";//系统更新
    public static final String POS_MESSAGE_CODE_ORDER = "102";//新订单信息变更

    /**
     * 数据获取请求标识
     */
    public static final String POS_CHECK = "check";
    public static final String POS_UPLOAD = "upload";
    public static final String POS_SIMU_DOWNLOAD = "simuDownload";
    public static final String POS_DOWNLOAD = "download";
    public static final String POS_CHANGE = "change";


    /**
     * 外卖订单状态标志
     */
    //订单状态：已下单
    public static final Integer ORDER_STATUS_ORDERED = 1;
    //订单状态：已接单
    public static final Integer  ORDER_STATUS_HAVE_ORDER = 2;
    //订单状态：配送中
    public static final Integer  ORDER_STATUS_DELIVERING = 3;
    //订单状态：已配送
    public static final Integer  ORDER_STATUS_DELIVERED = 4;
    //订单状态：已服务（派送完成）
    public static final Integer  ORDER_STATUS_SERVED = 5;
    //订单状态：已完成
    public static final Integer  ORDER_STATUS_FINISH = 6;
    //订单状态：到店自取
    public static final Integer  ORDER_STATUS_SELF_PICKUP = 7;
    //订单状态：等待叫号
    public static final Integer  ORDER_STATUS_QUEUE = 8;
    //订单状态：订单已取消
    public static final Integer  ORDER_STATUS_REFUSE = 9;


    public static void init(String url, String port, String fileName) {
        if (!isInit) {
            Log.e("ipconfig", MyResManager.getInstance().ipconfig + "");

            POS_SERVICE_HEAD = url != null && url.startsWith(HTTPS_HEAD) ? url : HTTP_HEAD + url;
            // The no-port base is copied before the port is added, so it differs from
            // POS_SERVICE_HEAD only by ":port".
            POS_SERVICE_HEAD_NOAPI = POS_SERVICE_HEAD;
            if (!NameUtils.isBlank(port)) {
                POS_SERVICE_HEAD += ":" + port;
            }
            if (!NameUtils.isBlank(fileName)) {
                POS_SERVICE_HEAD += "/" + fileName;
                POS_SERVICE_HEAD_NOAPI += "/" + fileName;
            }

            //DataServiceAPI
            POS_API_DATA_URL = POS_SERVICE_HEAD + POS_API_DATA_URL;
            POS_API_ORDER_URL = POS_SERVICE_HEAD + POS_API_ORDER_URL;
            POS_API_LOG_URL = POS_SERVICE_HEAD + POS_API_LOG_URL;
            POS_API_MESSAGE_URL = POS_SERVICE_HEAD + POS_API_MESSAGE_URL;
            POS_REGISTER_URL = POS_SERVICE_HEAD + POS_REGISTER_URL;
            POS_OAUTH_TOKEN_URL = POS_SERVICE_HEAD + POS_OAUTH_TOKEN_URL;
            POS_SMS_URL = POS_SERVICE_HEAD + POS_SMS_URL;
            POS_PAY_URL = POS_SERVICE_HEAD + POS_PAY_URL;
            POS_BRANCH_URL = POS_SERVICE_HEAD + POS_BRANCH_URL;
            POS_APP_URL = POS_SERVICE_HEAD + POS_APP_URL;
            POS_RES_URL = POS_SERVICE_HEAD + POS_RES_URL;
            POS_SET_URL = POS_SERVICE_HEAD + POS_SET_URL;
            POS_VIP_URL = POS_SERVICE_HEAD + POS_VIP_URL;
            POS_IC_URL = POS_SERVICE_HEAD + POS_IC_URL;
            // POS_CONCOLE_URL is not prefixed anywhere in init, so it stays a relative path.
            POS_UPLOAD_POSSYSCONFIG = POS_SERVICE_HEAD + POS_UPLOAD_POSSYSCONFIG;

            SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL = POS_SERVICE_HEAD + SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL;
            CHANGE_ORDER_STATUS_BY_TEL_POS_URL = POS_SERVICE_HEAD + CHANGE_ORDER_STATUS_BY_TEL_POS_URL;
            CHANGE_PAY_STATUS_BY_TEL_POS_URL = POS_SERVICE_HEAD + CHANGE_PAY_STATUS_BY_TEL_POS_URL;
            LIST_ORDER_INFO_BY_TEL_POS_URL = POS_SERVICE_HEAD + LIST_ORDER_INFO_BY_TEL_POS_URL;
            SHOW_ORDER_DETAIL_BY_TEL_POS_URL = POS_SERVICE_HEAD + SHOW_ORDER_DETAIL_BY_TEL_POS_URL;
            SEND_WECHAT_URL = POS_SERVICE_HEAD + SEND_WECHAT_URL;

            VIP_STORE_URL = POS_SERVICE_HEAD + VIP_STORE_URL;
            VIP_STORE_V2_URL = POS_SERVICE_HEAD + VIP_STORE_V2_URL;
            QRY_VIP_BY_ID_URL = POS_SERVICE_HEAD + QRY_VIP_BY_ID_URL;
            QRY_VIP_LABLE_GROUPT = POS_SERVICE_HEAD + QRY_VIP_LABLE_GROUPT;
            QRY_STORE_RULE_URL = POS_SERVICE_HEAD + QRY_STORE_RULE_URL;
            QRY_STORE_RULE_URL_WEB = POS_SERVICE_HEAD + "/api/proxy?" + QRY_STORE_RULE_URL_WEB;
            UPLOAD_VIP_GLIDE_URL = POS_SERVICE_HEAD + UPLOAD_VIP_GLIDE_URL;
            UPLOAD_VIP_GLIDE_URL_V2 = POS_SERVICE_HEAD + UPLOAD_VIP_GLIDE_URL_V2;

            UNIVERSALLY_URL = POS_SERVICE_HEAD + "/api/proxy?" + UNIVERSALLY_URL;
            SAVEANDMENUGOODS_URL = POS_SERVICE_HEAD + SAVEANDMENUGOODS_URL;
            // UNIVERSALLY_URL_NOAPI is still built on POS_SERVICE_HEAD, port included, with
            // "/proxy?" in place of "/api/proxy?".
            UNIVERSALLY_URL_NOAPI = POS_SERVICE_HEAD + "/proxy?" + UNIVERSALLY_URL_NOAPI;
            UNIVERSALLY_URL_QRREGISTER = POS_SERVICE_HEAD + "/pos/confirmPosInfo?" + UNIVERSALLY_URL_QRREGISTER;

            POS_REGISTER_V2 = POS_SERVICE_HEAD_NOAPI + POS_REGISTER_V2;

            // The flag is set only after every field has been prefixed; from then on init only
            // takes the else branch.
            isInit = true;
        } else {
            // Repeat calls only log a message and leave every URL as the first call built it, even
            // if they pass a different url, port or fileName.
            log.setLevel(Level.SEVERE);
            log.info("PosConfig重复初始化");
        }
    }

    /**
     * Lets callers check whether the URL fields already hold full URLs.
     */
    public static boolean isInit() {
        return isInit;
    }
}
