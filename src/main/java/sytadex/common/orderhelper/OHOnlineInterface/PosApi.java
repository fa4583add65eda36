/*
 * Keeps the POS credentials and the current OAuth access token in static fields shared by the
 * whole process. login stores the credentials and fetches a token. putToken adds that token to a
 * parameter map. tokenOverdue tells from a response body whether the token expired, after which
 * refreshToken fetches a new one. Every public method is synchronized on the class, so requests
 * through it run one at a time. proxy is not synchronized, but only synchronized methods call it.
 * login has to run before refreshToken or the no-argument oauth, or they throw.
 */
package sytadex.common.orderhelper.OHOnlineInterface;

import com.google.gson.Gson;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytadex.common.orderhelper.OHOnlineInterface.util.NameUtils;
import sytadex.common.orderhelper.OHOnlineInterface.util.PosWebUtils;

/**
 * 订单助手的云端接口：登录取 token，外卖订单的查询、状态变更，配送与退款操作。
 * 地址全部来自 PosConfig（由 SystemConfig.init 的 URLInterface 初始化）。
 */
public class PosApi {
    /**
     * Written only by login. The no-argument oauth refuses to run while any of these four is
     * blank.
     */
    private static String _tenantCode;
    private static String _branchCode;
    private static String _posCode;
    private static String _posPassword;
    /**
     * Null until a refresh succeeds. putToken adds nothing while it is null.
     */
    private static String _token;
    private static Logger log = Logger.getLogger( PosApi.class.toString() );

    public static synchronized void login( String posCode, String posPassword, String tenantCode, String branchCode ) throws Exception {
        // 初始化
        _posCode = posCode;
        // The credentials are stored before the token request, so that if it throws they stay set
        // and a later refreshToken can retry without login.
        _posPassword = posPassword;
        _tenantCode = tenantCode;
        _branchCode = branchCode;

        // 获得 token
        refreshToken();
    }

    public static synchronized String oauth( String posId, String posSecret ) throws Exception {
        Map<String, String> posLoginMap = new HashMap<>();
        posLoginMap.put( "client_id", posId );
        posLoginMap.put( "client_secret", posSecret );
        // Client credentials grant: the derived id and secret travel as POST form parameters.
        posLoginMap.put( "grant_type", "client_credentials" );
        return PosWebUtils.doPost( PosConfig.POS_OAUTH_TOKEN_URL, posLoginMap );
    }

    protected static synchronized String oauth() throws Exception {
        // 初始化判断
        if (NameUtils.isBlank(_posCode) || NameUtils.isBlank(_posPassword) || NameUtils.isBlank(_tenantCode) || NameUtils.isBlank(_branchCode))
            throw new Exception( "PosApi 未初始化" );

        // The client id is the 32-character lowercase hex MD5 of posCode, branchCode and
        // tenantCode joined with no separator. For example, "P1", "B2" and "T3" hash "P1B2T3". The
        // secret puts the password in front of the same three values.
        String posId = DigestUtils.md5Hex( _posCode + _branchCode + _tenantCode );
        String posSecret = DigestUtils.md5Hex( _posPassword + _posCode + _branchCode + _tenantCode );
        return oauth( posId, posSecret );
    }

    /**
     * 此操作通知系统更新 token
     */
    public static synchronized void refreshToken() throws Exception {
        String response = oauth();
        Gson gson = new Gson();
        // The response is parsed into an untyped map, and a body that is not JSON makes fromJson
        // throw. A JSON body without access_token sets _token to null before the check, so after a
        // failed refresh putToken adds no token.
        Map posLoginResult = gson.fromJson( response, HashMap.class );
        _token = (String) posLoginResult.get( "access_token" );
        if (_token == null)
            throw new Exception( response );
    }

    /**
     * 往请求中插入 token 以进行 oauth 验证
     */
    public static synchronized void putToken( Map<String, String> params ) throws Exception {
        // Overwrites any access_token already in the map.
        if (_token != null) params.put( "access_token", _token );
    }

    /**
     * 访问其他接口时，检查返回内容是否为 token 过期信息
     *
     * @return true - 令牌过期
     */
    public static synchronized boolean tokenOverdue( String input ) throws Exception {
        boolean ret = false;

        // Blank input is never treated as an expired token.
        if (!NameUtils.isBlank(input)) {
            // Matches an XML-style error body by substring.
            if (input.contains( "<error>invalid_token</error>" )) {
                ret = true;
            } else if (input.equals( "{\"error\":\"unauthorized\",\"error_description\":\"Full authentication is required to access this resource\"}" )){
                log.setLevel( Level.SEVERE );
                log.info( "非法访问，访问该资源需要完整的身份验证" );
                throw new Exception( "非法访问，访问该资源需要完整的身份验证" );
            } else {
                // A JSON body whose error field is "invalid_token" counts as expired. Any parse
                // failure, or an error value that is not a string, is swallowed and gives false.
                try {
                    Gson gson = new Gson();
                    Map pos = gson.fromJson( input, HashMap.class );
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

    /**
     * 更新订单状态（order_status: ORDERSTATUS_YIJIEDAN 接单, ORDERSTATUS_REFUSED 拒单 …）
     */
    public static synchronized String changeOrderStatusByTelPOS( Map<String, String> paramMap ) throws Exception {
        return PosWebUtils.doGet( PosConfig.CHANGE_ORDER_STATUS_BY_TEL_POS_URL, paramMap );
    }

    /**
     * 取订单列表
     */
    public static synchronized String listOrderInfoByTelPOS( Map<String, String> paramMap, String lastUpdateAt ) throws Exception {
        // Adds the key to the caller's own map, so reusing that map carries lastUpdateAt into
        // later requests.
        paramMap.put( "lastUpdateAt", lastUpdateAt );
        return PosWebUtils.doGet( PosConfig.LIST_ORDER_INFO_BY_TEL_POS_URL, paramMap );
    }

    /**
     * 根据唯一标识取单条订单详细信息
     */
    public static synchronized String showOrderDetailByTelPOS( Map<String, String> paramMap ) throws Exception {
        return PosWebUtils.doGet( PosConfig.SHOW_ORDER_DETAIL_BY_TEL_POS_URL, paramMap );
    }

    // 外卖平台操作都走云端代理接口：/api/proxy?action=<操作>，返回 {"isSuccess","message"}

    private static String proxy( String action, String branchId, int orderId, Map<String, String> paramMap ) throws Exception {
        // Overwrites any branchId or dietOrderInfoId already in the map.
        paramMap.put( "branchId", branchId );
        paramMap.put( "dietOrderInfoId", orderId + "" );
        // The action is appended directly to UNIVERSALLY_URL, so that URL must already end with
        // "?" or "&". The int order id becomes its decimal text.
        return PosWebUtils.doGet( PosConfig.UNIVERSALLY_URL + "action=" + action, paramMap );
    }

    private static String proxy( String action, String branchId, int orderId ) throws Exception {
        // For actions that need no parameters beyond the branch and the order.
        return proxy( action, branchId, orderId, new HashMap<String, String>() );
    }

    private static String proxy( String action, String branchId, int orderId, String reason ) throws Exception {
        // For the refund actions, which add only a reason.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "reason", reason );
        return proxy( action, branchId, orderId, paramMap );
    }

    /**
     * 美团众包配送：查询配送费
     */
    public static synchronized String dispatchOrderQryZBFee( String branchId, int orderId ) throws Exception {
        return proxy( "dispatchOrderQryZBFee", branchId, orderId );
    }

    /**
     * 美团众包配送：确认发起（tipAmount 为小费）
     */
    public static synchronized String dispatchOrderZBSure( String branchId, int orderId, String tipAmount ) throws Exception {
        Map<String, String> paramMap = new HashMap<>();
        // The tip amount is passed through unchanged as text.
        paramMap.put( "tipAmount", tipAmount );
        return proxy( "dispatchOrderZBSure", branchId, orderId, paramMap );
    }

    /**
     * 商家自配送：配送中（配送员姓名、电话）
     */
    public static synchronized String deliveringOrder( String branchId, int orderId, String name, String phone ) throws Exception {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put( "courierName", name );
        paramMap.put( "courierPhone", phone );
        return proxy( "deliveringOrder", branchId, orderId, paramMap );
    }

    /**
     * 已送达
     */
    public static synchronized String deliveredOrder( String branchId, int orderId ) throws Exception {
        return proxy( "deliveredOrder", branchId, orderId );
    }

    /**
     * 饿了么：商家自配送
     */
    public static synchronized String elemeSelfDeliver( String branchId, int orderId ) throws Exception {
        return proxy( "elemeSelfDeliver", branchId, orderId );
    }

    /**
     * 饿了么：不再配送
     */
    public static synchronized String elemeNoMoreDeliver( String branchId, int orderId ) throws Exception {
        return proxy( "elemeNoMoreDeliver", branchId, orderId );
    }

    /**
     * 美团：同意退款
     */
    public static synchronized String agreeRefundOrder( String branchId, int orderId, String reason ) throws Exception {
        return proxy( "agreeRefundOrder", branchId, orderId, reason );
    }

    /**
     * 美团：拒绝退款
     */
    public static synchronized String rejectRefundOrder( String branchId, int orderId, String reason ) throws Exception {
        return proxy( "rejectRefundOrder", branchId, orderId, reason );
    }

    /**
     * 饿了么：同意退款
     */
    public static synchronized String agreeElemeRefundOrder( String branchId, int orderId, String reason ) throws Exception {
        return proxy( "agreeElemeRefundOrder", branchId, orderId, reason );
    }

    /**
     * 饿了么：拒绝退款
     */
    public static synchronized String rejectElemeRefundOrder( String branchId, int orderId, String reason ) throws Exception {
        return proxy( "rejectElemeRefundOrder", branchId, orderId, reason );
    }
}
