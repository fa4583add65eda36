/*
 * Holds the POS service endpoints as static strings that start as relative paths and become
 * absolute URLs once init has run. It also holds fixed message codes, scheme heads, order status
 * codes and sync action names. init builds a service head from an address, an optional port and an
 * optional context name, then prepends that head to every endpoint field in place. Because the
 * fields are rewritten rather than derived, init must run before any endpoint is read, and the
 * isInit flag stops a second call from prefixing them again. Other code reads the fields directly
 * and can check isInit() first.
 */
package saas.api.pos;

import java.util.logging.Level;
import java.util.logging.Logger;

import saas.api.pos.util.NameUtils;

public class PosConfig {

    /**
     * 服务地址
     */
    private static String POS_SERVICE_HEAD;
    /**
     * Named after the class's toString, which is "class saas.api.pos.PosConfig" rather than the
     * plain class name.
     */
    private static Logger log = Logger.getLogger(PosConfig.class.toString());
    /**
     * Package-visible and non-final; it becomes true only after every endpoint field has been
     * prefixed, and nothing in this class sets it back to false.
     */
    static boolean isInit = false;

    /**
     * Static field initializers run before this static method can be entered, so each endpoint
     * field declared below still holds its relative path when this code reads it.
     */
    public static void init(String posServiceUrl, String posServicePort, String posServiceName) {
        if (!isInit) {
            POS_SERVICE_HEAD = posServiceUrl != null && posServiceUrl.startsWith(HTTPS_HEAD) ? posServiceUrl : HTTP_HEAD + posServiceUrl;
            if (!NameUtils.isBlank(posServicePort)) {
                POS_SERVICE_HEAD += ":" + posServicePort;
            }
            if (!NameUtils.isBlank(posServiceName)) {
                POS_SERVICE_HEAD += "/" + posServiceName;
            }
            /**
             * Pos上传Data的接口
             */
            POS_API_DATA_URL = POS_SERVICE_HEAD + POS_API_DATA_URL;

            /**
             * Pos上传Order的接口
             */
            POS_API_ORDER_URL = POS_SERVICE_HEAD + POS_API_ORDER_URL;

            /**
             * Pos上传Log的接口
             */
            POS_API_LOG_URL = POS_SERVICE_HEAD + POS_API_LOG_URL;

            /**
             * Pos上传Message的接口
             */
            POS_API_MESSAGE_URL = POS_SERVICE_HEAD + POS_API_MESSAGE_URL;

            /**
             * Pos客户端注册接口
             */
            POS_REGISTER_URL = POS_SERVICE_HEAD + POS_REGISTER_URL;

            /**
             * 获取认证的接口
             */
            POS_OAUTH_TOKEN_URL = POS_SERVICE_HEAD + POS_OAUTH_TOKEN_URL;

            /**
             * POS中发短信接口
             */
            POS_SMS_URL = POS_SERVICE_HEAD + POS_SMS_URL;

            /**
             * POS储值支付
             */
            POS_PAY_URL = POS_SERVICE_HEAD + POS_PAY_URL;

            /**
             * POS获取分店信息
             */
            POS_BRANCH_URL = POS_SERVICE_HEAD + POS_BRANCH_URL;

            /**
             * POS应用接口
             */
            POS_APP_URL = POS_SERVICE_HEAD + POS_APP_URL;

            /**
             * 某一商户的POS资源接口
             */
            POS_RES_URL = POS_SERVICE_HEAD + POS_RES_URL;

            /**
             * 保存设置接口
             */
            POS_SET_URL = POS_SERVICE_HEAD + POS_SET_URL;

            /**
             * Pos VIP相关接口
             */
            POS_VIP_URL = POS_SERVICE_HEAD + POS_VIP_URL;

            /**
             * Pos 智能卡(IC)相关接口
             */
            POS_IC_URL = POS_SERVICE_HEAD + POS_IC_URL;

            /**
             *  保存外卖订单URL(电话)
             */
            SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL = POS_SERVICE_HEAD + SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL;

            /**
             * 改变订单状态URL(电话)
             */
            CHANGE_ORDER_STATUS_BY_TEL_POS_URL = POS_SERVICE_HEAD + CHANGE_ORDER_STATUS_BY_TEL_POS_URL;

            /**
             * 改变支付状态URL(电话)
             */
            CHANGE_PAY_STATUS_BY_TEL_POS_URL = POS_SERVICE_HEAD + CHANGE_PAY_STATUS_BY_TEL_POS_URL;

            /**
             *  导入订单URL(电话)
             */
            LIST_ORDER_INFO_BY_TEL_POS_URL = POS_SERVICE_HEAD + LIST_ORDER_INFO_BY_TEL_POS_URL;

            /**
             * 显示订单详情URL(电话)
             */
            SHOW_ORDER_DETAIL_BY_TEL_POS_URL = POS_SERVICE_HEAD + SHOW_ORDER_DETAIL_BY_TEL_POS_URL;

            /**
             * 发送微信URL
             */
            SEND_WECHAT_URL = POS_SERVICE_HEAD + SEND_WECHAT_URL;

            /**
             * VIP储存
             */
            VIP_STORE_URL = POS_SERVICE_HEAD + VIP_STORE_URL;

            /**
             * 通过ID查询VIPURL
             */
            QRY_VIP_BY_ID_URL = POS_SERVICE_HEAD + QRY_VIP_BY_ID_URL;

            /**
             * 查询商铺规则URL
             */
            QRY_STORE_RULE_URL = POS_SERVICE_HEAD + QRY_STORE_RULE_URL;

            // Every endpoint field must get the head before isInit becomes true; an endpoint field
            // added below also needs a line here, or it stays a bare path after init.
            UPLOAD_VIP_GLIDE_URL = POS_SERVICE_HEAD + UPLOAD_VIP_GLIDE_URL;

            isInit = true;
        } else {
            // A repeated call changes nothing: the head and the endpoints keep the values from the
            // first call, even when a different address is passed now.
            log.setLevel(Level.SEVERE);
            log.info("PosConfig重复初始化");
        }
    }


    /**
     * Until this returns true, the endpoint fields hold only paths such as "/api/data", so a
     * request built from them has no host.
     */
    public static boolean isInit() {
        return isInit;
    }

    /**
     * Pos上传Data的接口
     */
    public static String POS_API_DATA_URL = "/api/data";
    /**
     * Pos上传Order的接口
     */
    public static String POS_API_ORDER_URL = "/api/order";
    /**
     * Pos上传Log的接口
     */
    public static String POS_API_LOG_URL = "/api/log";
    /**
     * Pos上传Message的接口
     */
    public static String POS_API_MESSAGE_URL = "/api/message";
    /**
     * Pos客户端注册接口
     */
    public static String POS_REGISTER_URL = "/register";

    /**
     * 获取认证的接口
     */
    public static String POS_OAUTH_TOKEN_URL = "/oauth/token";

    /**
     * 发短信接口
     */
    public static String POS_SMS_URL = "/api/sms";

    /**
     * 储值支付接口
     */
    public static String POS_PAY_URL = "/api/pay";

    /**
     * 查询分店接口
     */
    public static String POS_BRANCH_URL = "/api/branch";

    /**
     * 应用接口
     */
    public static String POS_APP_URL = "/api/app";

    /**
     * 某一商户的POS资源接口
     */
    public static String POS_RES_URL = "/api/res";

    /**
     * 保存设置接口
     */
    public static String POS_SET_URL = "/api/set";

    /**
     * Pos VIP相关接口
     */

    public static String POS_VIP_URL = "/api/vip";

    /**
     * Pos 智能卡(IC)相关接口
     */
    public static String POS_IC_URL = "/api/ic";

    /**
     * 保存外卖订单URL(电话)
     */
    public static String SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL = "/o2o/saveTakeoutOrderByTelPOS";

    /**
     * 改变订单状态URL(电话)
     */
    public static String CHANGE_ORDER_STATUS_BY_TEL_POS_URL = "/o2o/changeOrderStatusByTelPOS";

    /**
     * 改变支付状态URL(电话)
     */
    public static String CHANGE_PAY_STATUS_BY_TEL_POS_URL = "/o2o/changePayStatusByTelPOS";

    /**
     * 导入订单URL(电话)
     */
    public static String LIST_ORDER_INFO_BY_TEL_POS_URL = "/o2o/listOrderInfoByTelPOS";

    /**
     * 显示订单详情URL(电话)
     */
    public static String SHOW_ORDER_DETAIL_BY_TEL_POS_URL = "/o2o/showOrderDetailByTelPOS";

    /**
     * 发送微信URL
     */
    public static String SEND_WECHAT_URL = "/o2o/sendWechat";

    /**
     * VIP储存
     */
    public static String VIP_STORE_URL = "/o2o/vipStore";

    /**
     * 通过ID查询VIPURL
     */
    public static String QRY_VIP_BY_ID_URL = "/o2o/qryVipById";

    /**
     * 查询商铺规则URL
     */
    public static String QRY_STORE_RULE_URL = "/o2o/qryStoreRule";

    /**
     * 上传照片URL
     */
    public static String UPLOAD_VIP_GLIDE_URL = "/o2o/uploadVipGlide";

    /**
     * POS 业务消息编码
     */
    public static final String POS_MESSAGE_CODE_VERSION = "101";
    /**
     * Fixed codes that init never rewrites, unlike the endpoint fields above.
     */
    public static final String POS_MESSAGE_CODE_ORDER = "102";


    /**
     * 协议头
     */
    public static final String HTTPS_HEAD = "https://";
    /**
     * In init, only a url that already starts with HTTPS_HEAD is left as given; every other value
     * gets HTTP_HEAD in front.
     */
    public static final String HTTP_HEAD = "http://";


    /**
     * 订单状态
     */
    public static final Integer ORDER_STATUS_ORDERED = 1;
    /**
     * The order status codes run from 1 through 9 as boxed Integer constants, so compare them with
     * equals rather than ==.
     */
    public static final Integer ORDER_STATUS_HAVE_ORDER = 2;
    public static final Integer ORDER_STATUS_DELIVERING = 3;
    public static final Integer ORDER_STATUS_DELIVERED = 4;
    public static final Integer ORDER_STATUS_SERVED = 5;
    public static final Integer ORDER_STATUS_FINISH = 6;
    public static final Integer ORDER_STATUS_SELF_PICKUP = 7;
    public static final Integer ORDER_STATUS_QUEUE = 8;
    public static final Integer ORDER_STATUS_REFUSE = 9;
    /**
     * 更新
     */
    public static final String POS_CHANGE = "change";
    /**
     * 检查
     */
    public static final String POS_CHECK = "check";
    /**
     * 模拟下载
     */
    public static final String POS_SIMU_DOWNLOAD = "simuDownload";
    /**
     * 上传
     */
    public static final String POS_UPLOAD = "upload";
    /**
     * 下载
     */
    public static final String POS_DOWNLOAD = "download";


}
