/*
 * Wraps the cloud HTTP endpoints a point-of-sale client calls, exposing each one as a static
 * method. Each method packs its arguments into a string map, usually with an "acn" key that picks
 * the action on a shared URL, and passes it to PosWebUtils.doGet or doPost against a URL from
 * PosConfig. The raw response text is returned unparsed. login stores the POS, password, tenant
 * and branch codes in static fields and immediately trades them for an access token; putToken
 * attaches that token to a parameter map, and tokenOverdue recognises expiry replies so
 * refreshToken can be called again. The IC card methods serialise their fields to JSON with Gson
 * and send them encrypted, with RSA for the key request and AES for card operations. Every method
 * is static synchronized, so calls from all threads share one class lock and run one at a time,
 * including the wait on the network.
 */
package saas.api.pos;

import com.google.gson.Gson;

import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;

import saas.api.pos.util.AESUtils;
import saas.api.pos.util.MD5Utils;
import saas.api.pos.util.NameUtils;
import saas.api.pos.util.PosWebUtils;
import saas.api.pos.util.RSAUtils;

/**
 * All state is static, so a process holds one login at a time; a second login call overwrites the
 * codes and token of the first for every caller.
 */
public class PosApi {
    /**
     * The four credential fields are written by login and read by oauth(); all four must be
     * non-blank before a token can be requested.
     */
    private static String _tenantCode;
    private static String _branchCode;
    private static String _posCode;
    private static String _posPassword;
    /**
     * Holds the token from the last refreshToken and is read by putToken; it is null before the
     * first successful refresh and becomes null again when a refresh reply lacks access_token.
     */
    private static String _token;
    /**
     * The logger name comes from Class.toString, so it is "class saas.api.pos.PosApi" rather than
     * the bare class name.
     */
    private static Logger log = Logger.getLogger( PosApi.class.toString() );

    /**
     * Fields are assigned first so that the precondition in oauth() can pass. If refreshToken then
     * throws, the new codes stay stored, while the token is either the previous one (the request
     * failed) or null (the reply had no access_token).
     */
    public static synchronized void login( String posCode, String posPassword, String tenantCode, String branchCode ) throws Exception {
        // 初始化
        _posCode = posCode;
        _posPassword = posPassword;
        _tenantCode = tenantCode;
        _branchCode = branchCode;

        // 获得 token
        refreshToken();
    }

    public static synchronized String saveJournalAccount( String json ) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        // Sends the caller's JSON under action "upload" to the data URL without reading or
        // checking it, so its shape is entirely the caller's concern.
        paramMap.put("acn", "upload");
        paramMap.put("json", json);
        return PosWebUtils.doPost( PosConfig.POS_API_DATA_URL, paramMap );
    }

    public static synchronized String savePromotion( String json ) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        // Builds exactly the same request as saveJournalAccount: same URL, action and key. Only
        // the JSON content differs between the two.
        paramMap.put("acn", "upload");
        paramMap.put("json", json);
        return PosWebUtils.doPost( PosConfig.POS_API_DATA_URL, paramMap );
    }

    /**
     * 初始化后可使用该方法检查本地数据
     *
     * @throws Exception
     */
    public static synchronized String checkData( String json ) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        // Uses the same data URL as upload and download; the "check" action alone selects the
        // operation, and the request goes through doGet rather than doPost.
        paramMap.put("acn", "check");
        paramMap.put("json", json);
        return PosWebUtils.doGet( PosConfig.POS_API_DATA_URL, paramMap );
    }

    public static synchronized String downloadData( String json ) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("acn", "download");
        // A null or blank json leaves the key out entirely, so the request then carries only
        // acn=download.
        if (!NameUtils.isBlank(json)) paramMap.put("json", json);   // 需下载的数据 json
        return PosWebUtils.doGet( PosConfig.POS_API_DATA_URL, paramMap );
    }

    /**
     * Unlike downloadData, a blank json skips the network call and returns null. Callers must
     * treat null as "nothing was requested", not as an empty reply.
     */
    public static synchronized String simuDownloadData(String json) throws Exception {
        String ret = null;                         // 返回
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("acn", "simuDownload");
        if (!NameUtils.isBlank(json)) {                         // 没有 json 表示不需要模拟提交的数据不需要下载
            paramMap.put("json", json);                         // 需模拟提交数据的数据源
            ret = PosWebUtils.doGet( PosConfig.POS_API_DATA_URL, paramMap );
        }
        return ret;

    }

    @Deprecated
    public static synchronized String saveOrder( String json ) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        // Same "upload" action as the data uploads, but sent to the order URL instead.
        paramMap.put("acn", "upload");
        paramMap.put( "json", json );
        return PosWebUtils.doPost( PosConfig.POS_API_ORDER_URL, paramMap );
    }

    /**
     * 已废弃
     */
    @Deprecated
    public static synchronized String changeOrderStatus( String orderCode, Integer status ) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("acn", "change");
        paramMap.put( "orderCode", orderCode );
        // String.valueOf on a null Integer yields the text "null", so a missing status is sent as
        // that word rather than omitted.
        paramMap.put( "status", String.valueOf(status) );
        return PosWebUtils.doGet( PosConfig.POS_API_ORDER_URL, paramMap );
    }

    /**
     * 已废弃
     */
    @Deprecated
    public static synchronized String downloadOrder( Date fromDate, Date toDate ) throws Exception {
        // 时间格式
        DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("acn", "download");
        // A range is sent only when both dates are given. For example, fromDate set and toDate
        // null yields only acn=download. Dates are formatted to the second with a new
        // SimpleDateFormat per call, in the JVM's default time zone.
        if (fromDate != null && toDate != null) {
            paramMap.put( "fromDate", dateFormat.format(fromDate) );
            paramMap.put( "toDate", dateFormat.format(toDate) );
        }
        return PosWebUtils.doGet( PosConfig.POS_API_ORDER_URL, paramMap );
    }

    /**
     * 注册到云端
     *
     * @param posCode
     * @param posPassword
     * @param tenantCode
     * @param branchCode
     * @param deviceCode
     * @return
     * @throws Exception
     */
    public static synchronized String register( String posCode, String posPassword, String tenantCode, String branchCode, String deviceCode ) throws Exception {
        // 发送请求
        Map<String, String> posRegisterMap = new HashMap<>();
        // Sends the codes, password and device code as given under snake_case keys. Unlike oauth()
        // it hashes nothing and leaves the static fields untouched, so it does not depend on
        // login.
        posRegisterMap.put( "pos_code", posCode );
        posRegisterMap.put( "pos_password", posPassword );
        posRegisterMap.put( "branch_code", branchCode );
        posRegisterMap.put( "tenant_code", tenantCode );
        posRegisterMap.put( "device_code", deviceCode );
        return PosWebUtils.doPost( PosConfig.POS_REGISTER_URL, posRegisterMap );
    }

    /**
     * 提交用户名密码
     *
     * @param posId 用户名
     * @param posSecret 密码
     * @return {"access_token":"INSERT_ACCESS_TOKEN","token_type":"bearer","refresh_token":"INSERT_REFRESH_TOKEN","expires_in":5183999,"scope":"read write"}
     * @throws Exception
     */
    public static synchronized String oauth( String posId, String posSecret ) throws Exception {
        // 发送请求
        Map<String, String> posLoginMap = new HashMap<>();
        // Builds an OAuth2 client-credentials form; the documented reply is a JSON object whose
        // access_token is what refreshToken extracts.
        posLoginMap.put( "client_id", posId );
        posLoginMap.put( "client_secret", posSecret );
        posLoginMap.put( "grant_type", "client_credentials" );
        return PosWebUtils.doPost( PosConfig.POS_OAUTH_TOKEN_URL, posLoginMap );
    }

    /**
     * Credentials are derived from the stored fields, so this overload throws its "not
     * initialised" exception unless login has set all four codes to non-blank values.
     */
    protected static synchronized String oauth() throws Exception {
        // 初始化判断
        if (NameUtils.isBlank(_posCode) || NameUtils.isBlank(_posPassword) || NameUtils.isBlank(_tenantCode) || NameUtils.isBlank(_branchCode))
            throw new Exception( "PosApi 未初始化" );

        // Example: posCode "P1", branchCode "B1", tenantCode "T1" and password "pw" give posId =
        // MD5("P1B1T1") and posSecret = MD5("pwP1B1T1"). Changing the concatenation order, or
        // adding separators, changes both digests.
        String posId = MD5Utils.stringMD5( _posCode + _branchCode + _tenantCode );
        String posSecret = MD5Utils.stringMD5( _posPassword + _posCode + _branchCode + _tenantCode );

        // 发送请求
        return oauth( posId, posSecret );
    }

    /**
     * 此操作通知系统更新 token
     *
     * @throws Exception
     */
    public static synchronized void refreshToken() throws Exception {
        // Reads the stored credentials through oauth(), so login must have run first; otherwise
        // this throws before any request is sent.
        String r = oauth();
        Gson gson = new Gson();
        // The reply is parsed as a JSON object into a HashMap. A reply that is not JSON makes Gson
        // throw here, before the null check below.
        Map posLoginResult = (Map) gson.fromJson( r, HashMap.class );
        // The token is assigned before the check, so a reply without access_token clears any
        // earlier token. The thrown exception carries the whole reply text.
        _token = (String) posLoginResult.get( "access_token" );
        if (_token == null)
            throw new Exception( r );
    }

    /**
     * 往请求中插入 token 以进行 oauth 验证
     *
     * @param params
     */
    public static synchronized void putToken( Map<String, String> params ) throws Exception {
        // With no token yet, the map is left unchanged rather than given a null entry; an existing
        // access_token entry in the map is overwritten.
        if (_token != null) params.put( "access_token", _token );
    }

    /**
     * 访问其他接口时，检查返回内容是否为 token 过期信息
     *
     * @return true - 令牌过期
     */
    public static synchronized boolean tokenOverdue( String input ) throws Exception {
        boolean ret = false;

        // Null or blank input counts as "not expired" and returns false without any parsing.
        if (!NameUtils.isBlank(input)) {
            // <error>invalid_token</error>
            if (input.contains( "<error>invalid_token</error>" )) {
                // The XML-style error tag anywhere in the text is enough to report an expired
                // token.
                ret = true;
            } else if (input.equals( "{\"error\":\"unauthorized\",\"error_description\":\"Full authentication is required to access this resource\"}" )){
                log.setLevel( Level.SEVERE );
                log.info( "非法访问，访问该资源需要完整的身份验证" );
                throw new Exception( "非法访问，访问该资源需要完整的身份验证" );
            } else {
                // Any parse or cast failure is swallowed and the result stays false, for example
                // plain text, a JSON array or a non-string error field. Example:
                // {"error":"invalid_token","error_description":"x"} returns true, while
                // {"error":"expired"} returns false.
                try {
                    Gson gson = new Gson();
                    Map pos = (Map) gson.fromJson( input, HashMap.class );
                    String error = (String) pos.get("error");
                    if (!NameUtils.isBlank(error) && error.equals("invalid_token")) {
                        ret = true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return ret;
    }

    public static synchronized String saveLog(String logType, String logContent) throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        // Carries no acn key; the log URL by itself selects the operation.
        paramMap.put("logType", logType);
        paramMap.put("logContent", logContent);
        return PosWebUtils.doPost( PosConfig.POS_API_LOG_URL, paramMap );
    }

    /**
     * 检查更新消息
     *
     * @throws Exception
     */
    public static synchronized String checkMessage() throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        // checkMessage and status hit the same message URL and differ only in their acn value.
        paramMap.put("acn", "check");
        return PosWebUtils.doGet( PosConfig.POS_API_MESSAGE_URL, paramMap );
    }

    /**
     * 上报状态
     *
     * @throws Exception
     */
    public static synchronized String status() throws Exception {
        // 发送请求
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("acn", "status");
        return PosWebUtils.doGet( PosConfig.POS_API_MESSAGE_URL, paramMap );
    }

    /**
     * 保存餐厅外卖单
     *
     * @throws Exception
     */
    public static synchronized String saveTakeoutOrderByTelPOS( Map<String, String> paramMap ) throws Exception {
        // 发送请求
        return PosWebUtils.doGet( PosConfig.SAVE_TAKEOUT_ORDER_BY_TEL_POS_URL, paramMap );
    }

    /**
     * Wraps the string as the single key "json" and delegates to the Map overload. The nested
     * synchronized call re-enters the class lock this thread already holds.
     */
    @Deprecated
    public static synchronized String saveTakeoutOrderByTelPOS( String json ) throws Exception {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "json", json );
        return saveTakeoutOrderByTelPOS( paramMap );
    }

    /**
     * 更新订单状态
     *
     * @param paramMap
     * @return
     * @throws Exception
     */
    public static synchronized String changeOrderStatusByTelPOS( Map<String, String> paramMap ) throws Exception {
        // 发送请求
        return PosWebUtils.doGet( PosConfig.CHANGE_ORDER_STATUS_BY_TEL_POS_URL, paramMap );
    }

    /**
     * Wraps the string under "orderStatusString" and delegates; the Map overload sends whatever
     * keys it receives.
     */
    @Deprecated
    public static synchronized String changeOrderStatusByTelPOS( String orderStatusString ) throws Exception {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "orderStatusString", orderStatusString );
        return changeOrderStatusByTelPOS( paramMap );
    }

    /**
     * 公共-修改付款状态
     *
     * @param paramMap
     * @return
     * @throws Exception
     */
    public static synchronized String changePayStatusByTelPOS(Map<String, String> paramMap) throws Exception {
        // The caller's map is passed through as given, with no acn added, so the caller chooses
        // every parameter name.
        return PosWebUtils.doGet( PosConfig.CHANGE_PAY_STATUS_BY_TEL_POS_URL, paramMap );
    }

    /**
     * Wraps the string under "payStatusString" and delegates to the Map overload above.
     */
    @Deprecated
    public static synchronized String changePayStatusByTelPOS( String payStatusString ) throws Exception {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "payStatusString", payStatusString );
        return changePayStatusByTelPOS( paramMap );
    }

    /**
     * 取所有订单
     *
     * @param paramMap
     * @return
     * @throws Exception
     */
    public static synchronized String listOrderInfoByTelPOS(Map<String, String> paramMap) throws Exception {
        // No parameters are added here; any filtering comes from the keys the caller put in the
        // map.
        return PosWebUtils.doGet( PosConfig.LIST_ORDER_INFO_BY_TEL_POS_URL, paramMap );
    }

    /**
     * 根据唯一标识取单条订单详细信息
     *
     * @param paramMap
     * @return
     * @throws Exception
     */
    public static synchronized String showOrderDetailByTelPOS(Map<String, String> paramMap) throws Exception {
        return PosWebUtils.doGet( PosConfig.SHOW_ORDER_DETAIL_BY_TEL_POS_URL, paramMap );
    }


    // 支付宝

    /**
     * 提交付款码行为
     *
     * @param outTradeNo
     * @param subject
     * @param totalFee
     * @param dynamicId
     * @return
     * @throws Exception
     */
    public static synchronized String alipayBar( String outTradeNo, String subject, String totalFee, String dynamicId ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        // totalFee is a string sent exactly as given, with no formatting or range check here,
        // unlike wxpayScan, which takes an int.
        m.put( "acn", "bar" );
        m.put( "out_trade_no", outTradeNo );
        m.put( "subject", subject );
        m.put( "total_fee", totalFee );
        m.put( "dynamic_id", dynamicId );

        return PosWebUtils.doPost( PosConfig.POS_PAY_URL, m );
    }

    /**
     * Query, retry, cancel and refund are GET requests keyed by out_trade_no. Following one
     * payment therefore means passing the same number that was used in alipayBar.
     */
    public static synchronized String alipayQuery( String outTradeNo ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "query" );
        m.put( "out_trade_no", outTradeNo );

        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    public static synchronized String alipayQueryRetry( String outTradeNo ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "retry" );
        m.put( "out_trade_no", outTradeNo );

        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    public static synchronized String alipayCancel( String outTradeNo ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "cancel" );
        m.put( "out_trade_no", outTradeNo );

        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    public static synchronized String alipayRefund( String outTradeNo, String outRequestNo, String refundAmount ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        // A refund carries the trade number, a separate out_request_no and the amount, all as
        // caller-supplied strings.
        m.put( "acn", "refund" );
        m.put( "out_trade_no", outTradeNo );
        m.put( "out_request_no", outRequestNo );
        m.put( "refund_amount", refundAmount );

        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    /**
     * 开启外卖
     *
     * @return
     * @throws Exception
     */
    public static synchronized String takeoutEnable() throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        // Both takeout switches post action "takeoutStatus" to the branch URL; this one sends
        // status "1" and takeoutDisenable sends "2".
        m.put( "acn", "takeoutStatus" );
        m.put( "status", "1" );

        return PosWebUtils.doPost( PosConfig.POS_BRANCH_URL, m );
    }

    /**
     * 关闭外卖
     *
     * @return
     * @throws Exception
     */
    public static synchronized String takeoutDisenable() throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "takeoutStatus" );
        m.put( "status", "2" );

        return PosWebUtils.doPost( PosConfig.POS_BRANCH_URL, m );
    }


    /**
     * 检查更新
     *
     * @return
     * @throws Exception
     */
    public static synchronized String checkVersion() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // Here acn names the client platform rather than a verb; the reply is returned unparsed.
        map.put( "acn", "android" );
        return PosWebUtils.doGet( PosConfig.POS_APP_URL, map );
    }


    /**
     * 微信刷卡支付
     *
     * @param outTradeNo
     * @param body
     * @param totalFee
     * @param authCode
     * @param ip
     * @return
     * @throws Exception
     */
    public static synchronized String wxpayScan( String outTradeNo, String body, int totalFee, String authCode, String ip ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "wxpayScan" );
        m.put( "auth_code", authCode );
        m.put( "body", body );
        m.put( "out_trade_no", outTradeNo );
        // The int amount becomes its decimal text, so 1250 is sent as "1250".
        m.put( "total_fee", String.valueOf(totalFee) );
        m.put( "ip", ip );
        return PosWebUtils.doPost( PosConfig.POS_PAY_URL, m );
    }

    /**
     * 微信刷卡支付查询
     *
     * @param outTradeNo
     * @return
     * @throws Exception
     */
    public static synchronized String wxpayScanQuery( String outTradeNo ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        // Query, reverse and close send only out_trade_no over GET, so they refer to a trade
        // started by wxpayScan with the same number.
        m.put( "acn", "wxpayScanQuery" );
        m.put( "out_trade_no", outTradeNo );
        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    /**
     * 微信刷卡撤销支付
     *
     * @param outTradeNo
     * @return
     * @throws Exception
     */
    public static synchronized String wxpayScanReverse( String outTradeNo ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "wxpayScanReverse" );
        m.put( "out_trade_no", outTradeNo );
        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    /**
     * 微信刷卡关闭订单
     *
     * @param outTradeNo
     * @return
     * @throws Exception
     */
    public static synchronized String wxpayCloseorder( String outTradeNo ) throws Exception {
        // 发送请求
        Map<String, String> m = new HashMap<String, String>();
        m.put( "acn", "wxpayCloseorder" );
        m.put( "out_trade_no", outTradeNo );
        return PosWebUtils.doGet( PosConfig.POS_PAY_URL, m );
    }

    public static synchronized String res() throws Exception {
        // Sends an empty map, so the request carries no parameters of its own.
        return PosWebUtils.doGet( PosConfig.POS_RES_URL, new HashMap<String, String>() );
    }

    public static synchronized String flushData() throws Exception {
        Map<String, String> params = new HashMap<> ();
        // Uses the same data URL as upload, check and download, with action "flush".
        params.put( "acn", "flush" );
        return PosWebUtils.doGet( PosConfig.POS_API_DATA_URL, params );
    }

    /**
     * 修改门店登陆密码
     * @param oldPass 旧密码
     * @param newPass 新密码
     * @param userId 当前登陆用户id
     * @return
     */
    public static synchronized String resetPassword(String oldPass,String newPass,String userId)throws Exception{
        Map<String,String> params = new HashMap<> ();
        // Shares the settings URL with version(); the acn value tells the two apart.
        params.put("acn", "resetPassword");
        params.put("oldPass",oldPass);
        params.put("newPass",newPass);
        params.put("userId",userId);
        return PosWebUtils.doPost(PosConfig.POS_SET_URL,params);
    }

    /**
     * 新增会员信息
     *
     * @param typeId
     * @param vipName
     * @param sex
     * @param birthday
     * @param phone
     * @param email
     * @param status
     * @param createBy
     * @return
     * @throws Exception
     */
    public static synchronized String saveVip( Integer typeId, String vipName, int sex, String birthday, String phone, String email, int status, String createBy ) throws Exception {
        Map<String,String> params = new HashMap<>();

        params.put( "acn", "save" );
        // A null typeId leaves its key out. Null strings such as email are stored as null map
        // values, so what happens to them is up to PosWebUtils.
        if (typeId != null) params.put( "typeId", String.valueOf(typeId) );
        params.put( "vipName", vipName );
        params.put( "sex", String.valueOf(sex) );
        // The birthday text goes under "birthdayStr" unchanged; no date parsing happens here.
        params.put( "birthdayStr", birthday );
        params.put( "phone", phone );
        params.put( "email", email );
        params.put( "status", String.valueOf(status) );
        params.put( "createBy", createBy );

        return PosWebUtils.doPost( PosConfig.POS_VIP_URL, params );
    }

    /**
     * 修改会员信息
     *
     * @param typeId
     * @param vipName
     * @param sex
     * @param birthday
     * @param phone
     * @param email
     * @param status
     * @param lastUpdateBy
     * @return
     * @throws Exception
     */
    public static synchronized String updateVip( int id, Integer typeId, String vipName, int sex, String birthday, String phone, String email, int status, String lastUpdateBy ) throws Exception {
        Map<String, String> params = new HashMap<>();

        // Uses the same "save" action and URL as saveVip; the added id and lastUpdateBy keys are
        // the only difference in the request.
        params.put( "acn", "save" );
        if (typeId != null) params.put( "typeId", String.valueOf(typeId) );
        params.put( "vipName", vipName );
        params.put( "sex", String.valueOf(sex) );
        params.put( "birthdayStr", birthday );
        params.put( "phone", phone );
        params.put( "email", email );
        params.put( "status", String.valueOf(status) );
        params.put( "id", String.valueOf(id) );
        params.put( "lastUpdateBy", lastUpdateBy );

        return PosWebUtils.doPost( PosConfig.POS_VIP_URL, params );
    }

    /**
     * 通过模板发送短信
     *
     * @param number
     * @param template
     * @param content
     * @return
     * @throws Exception
     */
    public static synchronized String sendSms(String number, String template, String[] content) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put( "acn", "sendByTemplate" );
        m.put( "number", number );
        m.put( "template", template );
        // Joins the template values with "###". For example, ["A","B","C"] gives "A###B###C", a
        // single value is sent alone, and a null or empty array gives "", which is still sent. A
        // null element becomes the text "null".
        StringBuffer buffer = new StringBuffer();

        if (content != null) {
            for (int i = 0; i < content.length; i++) {
                if (i != 0)
                    buffer.append( "###" );
                buffer.append( content[i] );
            }
        }

        m.put( "content", buffer.toString() );
        return PosWebUtils.doGet( PosConfig.POS_SMS_URL, m );
    }

    /**
     * 推送微信消息
     *
     * @param openId
     * @param type
     * @param templateKey
     * @return
     * @throws Exception
     */
    public static synchronized String sendWechat(String openId, String type, String[] templateKey, String detailsUrl) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put( "openId", openId );
        m.put( "type", type );
        // detailsUrl is put even when null; templateKey values are joined with "###" exactly as in
        // sendSms.
        m.put( "detailsUrl", detailsUrl );
        StringBuffer buffer = new StringBuffer();

        if (templateKey != null) {
            for (int i = 0; i < templateKey.length; i++) {
                if (i != 0)
                    buffer.append( "###" );
                buffer.append( templateKey[i] );
            }
        }

        m.put( "templateKey", buffer.toString() );
        return PosWebUtils.doGet( PosConfig.SEND_WECHAT_URL, m );
    }

    /**
     * 储值
     * @param id
     * @param amount
     * @return
     * @throws Exception
     */
    public static synchronized String vipStore(String id, String amount) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put( "id", id );
        // The amount is a caller-supplied string sent as given over GET; no parsing or sign check
        // happens here.
        m.put( "amount", amount );
        return PosWebUtils.doGet( PosConfig.VIP_STORE_URL, m );
    }

    /**
     * 通过id查询会员
     * @param id
     * @return
     * @throws Exception
     */
    public static synchronized String qryVipById(String id) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put( "id", id );
        return PosWebUtils.doGet( PosConfig.QRY_VIP_BY_ID_URL, m );
    }

    /**
     * 云端会员储值规则查询
     * @param tenantCode
     * @return
     */
    public static synchronized String qryStoreRule( String tenantCode ) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Takes tenantCode as an argument instead of reading the stored _tenantCode, so it can
        // query a tenant other than the logged-in one.
        m.put( "tenantCode", tenantCode );
        return PosWebUtils.doGet( PosConfig.QRY_STORE_RULE_URL, m );
    }

    public static synchronized String uploadVipGlide(String jsonData) throws Exception {
        Map<String, String> m = new HashMap<>();
        // The JSON travels under "jsonData" rather than the "json" key used by the data endpoints.
        m.put( "jsonData", jsonData );
        return PosWebUtils.doGet( PosConfig.UPLOAD_VIP_GLIDE_URL, m );
    }

    /**
     * 提交版本信息
     * @param name 名称
     * @param version 版本号
     * @return
     * @throws Exception
     */
    public static synchronized String version( String name, String version ) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Posts the client's name and version with action "version" to the settings URL.
        m.put( "acn", "version" );
        m.put( "name", name );
        m.put( "version", version );
        return PosWebUtils.doPost( PosConfig.POS_SET_URL, m );
    }

    // IC

    /**
     * 获取 RSA 密钥
     *
     * @return
     * @throws Exception
     */
    public static synchronized String rsa() throws Exception {
        Map<String, String> m = new HashMap<>();
        // Only the action is sent; the reply carrying the key material comes back as raw text for
        // the caller to parse.
        m.put( "acn", "RSA" );
        return PosWebUtils.doGet( PosConfig.POS_IC_URL, m );
    }

    /**
     * 提交 RSA 加密的数据以获取 aes 密钥
     *
     * @param tenantCode
     * @param posCode
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static synchronized String aes( String tenantCode, String posCode, RSAPublicKey publicKey ) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put( "tenantCode", tenantCode );
        m.put( "posCode", posCode );
        // The plaintext is stamped with the current time to the second, in the JVM's default time
        // zone, next to tenantCode and posCode.
        m.put( "now", (new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" )).format( new Date() ) );

        Gson gson = new Gson();
        // Gson leaves null map values out by default, so a null tenantCode or posCode is absent
        // from the encrypted JSON rather than present as null.
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "AES" );
        // Only the RSA ciphertext produced with the caller's public key travels, under "data"; acn
        // is the single parameter in clear.
        paramMap.put( "data", RSAUtils.encrypt( data, publicKey ) );

        return PosWebUtils.doGet( PosConfig.POS_IC_URL, paramMap );
    }

    /**
     * 发送验证码
     *
     * @return
     * @throws Exception
     */
    public static synchronized String sendAuthCode() throws Exception {
        Map<String, String> m = new HashMap<>();
        // Shares the SMS URL with sendSms but sends no number or template, only the action.
        m.put( "acn", "sendAuthCode" );
        return PosWebUtils.doGet( PosConfig.POS_SMS_URL, m );
    }

    /**
     * 初始化母卡
     *
     * @param cardId
     * @param tenantCode
     * @param posCode
     * @param authCode
     * @param key
     * @return
     * @throws Exception
     */
    public static synchronized String initMasterCard( String cardId, String tenantCode, String posCode, String authCode, SecretKey key ) throws Exception {
        // The card fields are gathered into a map, serialised to JSON and AES-encrypted with the
        // caller's key. Only acn and the ciphertext are sent, and the other card methods below
        // follow the same pattern.
        Map<String, String> m = new HashMap<>();
        m.put( "cardId", cardId );
        m.put( "tenantCode", tenantCode );
        m.put( "posCode", posCode );
        m.put( "authCode", authCode );

        Gson gson = new Gson();
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "initMasterCard" );
        paramMap.put( "data", AESUtils.encrypt( data, key ) );

        // Posts the request; verifyAuthCard is the one card method that uses doGet instead.
        return PosWebUtils.doPost( PosConfig.POS_IC_URL, paramMap );
    }

    /**
     * 初始化子卡
     *
     * @param cardId
     * @param masterCardId
     * @param employeeCode
     * @param tenantCode
     * @param posCode
     * @param key
     * @return
     * @throws Exception
     */
    public static synchronized String initAuthCard( String cardId, String masterCardId, String employeeCode, String tenantCode, String posCode, SecretKey key ) throws Exception {
        // Links the new card to masterCardId and employeeCode, alongside the tenant and POS codes,
        // all inside the encrypted payload.
        Map<String, String> m = new HashMap<>();
        m.put( "cardId", cardId );
        m.put( "masterCardId", masterCardId );
        m.put( "employeeCode", employeeCode );
        m.put( "tenantCode", tenantCode );
        m.put( "posCode", posCode );

        Gson gson = new Gson();
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "initAuthCard" );
        paramMap.put( "data", AESUtils.encrypt( data, key ) );

        return PosWebUtils.doPost( PosConfig.POS_IC_URL, paramMap );
    }


    /**
     * 认证子卡
     *
     * @param cardId
     * @param key
     * @return
     * @throws Exception
     */
    public static synchronized String verifyAuthCard( String cardId, SecretKey key ) throws Exception {
        // The encrypted payload holds only cardId; the reply is returned raw.
        Map<String, String> m = new HashMap<>();
        m.put( "cardId", cardId );

        Gson gson = new Gson();
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "verifyAuthCard" );
        paramMap.put( "data", AESUtils.encrypt( data, key ) );

        return PosWebUtils.doGet( PosConfig.POS_IC_URL, paramMap );
    }

    /**
     * 初始化用户卡
     *
     * @param cardId
     * @param authCardId
     * @param vipId
     * @return
     * @throws Exception
     */
    public static synchronized String initUserCard( String cardId, String authCardId, String vipId, SecretKey key ) throws Exception {
        // Ties the card to authCardId and vipId; unlike initAuthCard, no tenant or POS code goes
        // into the payload.
        Map<String, String> m = new HashMap<>();
        m.put( "cardId", cardId );
        m.put( "authCardId", authCardId );
        m.put( "vipId", vipId );

        Gson gson = new Gson();
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "initUserCard" );
        paramMap.put( "data", AESUtils.encrypt( data, key ) );

        return PosWebUtils.doPost( PosConfig.POS_IC_URL, paramMap );
    }


    /**
     * 初始化员工卡
     *
     * @param cardId
     * @param authCardId
     * @param employeeCode
     * @return
     * @throws Exception
     */
    public static synchronized String initEmployeeCard( String cardId, String authCardId, String employeeCode, SecretKey key ) throws Exception {
        // Ties the card to authCardId and employeeCode inside the encrypted payload.
        Map<String, String> m = new HashMap<>();
        m.put( "cardId", cardId );
        m.put( "authCardId", authCardId );
        m.put( "employeeCode", employeeCode );

        Gson gson = new Gson();
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "initEmployeeCard" );
        paramMap.put( "data", AESUtils.encrypt( data, key ) );

        return PosWebUtils.doPost( PosConfig.POS_IC_URL, paramMap );
    }

    /**
     * 卡片记录
     *
     * @param cardId
     * @param json
     * @return
     * @throws Exception
     */
    public static synchronized String cardRecord( String cardId, String json, SecretKey key ) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put( "cardId", cardId );
        // The json argument is nested as a string value, so Gson escapes it. For example, cardId
        // "C1" with json {"a":1} encrypts text such as {"cardId":"C1","json":"{\"a\":1}"}, with
        // key order following HashMap iteration.
        m.put( "json", json );

        Gson gson = new Gson();
        String data = gson.toJson( m );

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "acn", "cardRecord" );
        paramMap.put( "data", AESUtils.encrypt( data, key ) );

        return PosWebUtils.doPost( PosConfig.POS_IC_URL, paramMap );
    }
}
