/*
 * Holds the process-wide POS login settings in static fields; OrderHelper and TokenService read
 * them when calling PosApi.login. init records the user type. For HGJ and HZG it validates the
 * JSON field by field, throws on the first missing or empty value, and then passes the interface
 * address to PosConfig. For HSJ only the user type is set, so the strings keep their empty
 * defaults and the ids stay 0.
 */
package sytadex.common.orderhelper.Init;

import org.json.JSONObject;

import sytadex.common.orderhelper.OHOnlineInterface.PosConfig;

public class SystemConfig {
    ///SystemConfig主要定义管理系统的一些配置信息 网络地址等信息
    public enum UserType{
        HGJ,
        HZG,
        HSJ,
    }
    /**
     * Stays null until init runs.
     */
    private static UserType userType ;
    private static String defaultURL = "posapi.pos-vendor.example/v2";
    private static String URLInterface = "";
    private static String tenantCode = "";
    private static String branchCode = "";
    private static String posCode = "";
    private static String posPassword = "";
    private static String posCreateAt = "";
    /**
     * An id of 0 means unset; init rejects 0 for both ids.
     */
    private static int branchId = 0;
    private static int tenantId = 0;


    public static UserType getUserType() {
        return userType;
    }

    public static int getTenantId() {
        return tenantId;
    }

    public static void setTenantId(int tenantId) {
        SystemConfig.tenantId = tenantId;
    }

    public static int getBranchId() {
        return branchId;
    }

    public static void setBranchId(int branchId) {
        SystemConfig.branchId = branchId;
    }

    public static String getPosCreateAt() {
        return posCreateAt;
    }

    public static void setPosCreateAt(String posCreateAt) {
        SystemConfig.posCreateAt = posCreateAt;
    }

    private boolean isInit = false;
    public static String getPosPassword() {
        return posPassword;
    }
    public static void setPosPassword(String posPassword) {
        SystemConfig.posPassword = posPassword;
    }
    public static String getTenantCode() {
        return tenantCode;
    }
    public static void setTenantCode(String tenantCode) {
        SystemConfig.tenantCode = tenantCode;
    }
    public static String getBranchCode() {
        return branchCode;
    }
    public static void setBranchCode(String branchCode) {
        SystemConfig.branchCode = branchCode;
    }
    public static String getPosCode() {
        return posCode;
    }
    public static void setPosCode(String posCode) {
        SystemConfig.posCode = posCode;
    }
    public static String getURLInterface() {
        return URLInterface;
    }
    public static void setURLInterface(String URLInterface) {
        SystemConfig.URLInterface = URLInterface;
    }
    /**
     * Each field is assigned as soon as its check passes. A failure partway, for example a missing
     * branchCode, leaves URLInterface and tenantCode already updated by this call, while later
     * fields keep their previous values.
     */
    public static void init(UserType type,JSONObject paraJson) throws Exception{
        userType = type;
        //1.URLInterface为必要参数, 传0表示使用默认接口地址
        if(type == UserType.HGJ || type == UserType.HZG){
            if(paraJson == null)
                throw new Exception("参数列表为空!");
            // getString throws a JSONException when the key is absent. The optString reads below
            // instead return null, which leads to a specific message.
            String _URLInterface = paraJson.getString("URLInterface");
            // "0" selects the built-in default address. Any other value must be longer than one
            // character, so an empty string or a single character other than "0" throws.
            if(_URLInterface.equals("0")){
                URLInterface = defaultURL;
            }
            else{
                if(_URLInterface.length()>1)
                    URLInterface = _URLInterface;
                else
                    throw new Exception("接口地址为空!提示:URLInterface参数传0表示使用默认接口地址");
            }
            //----------------------------------------
            //商户号 为必要参数

            String _tenantCode = paraJson.optString("tenantCode",null);
            // optString with a null fallback separates a missing key (null) from an empty value
            // (length 0), and each case has its own message.
            if(_tenantCode == null)
                throw new Exception("没有找到参数tenantCode!请传入商户号");
            if(_tenantCode.length()>0)
                tenantCode = _tenantCode;
            else
                throw new Exception("tenantCode为空!请传入商户号");
            //----------------------------------------
            //门店号 为必要参数

            String _branchCode = paraJson.optString("branchCode",null);
            if(_branchCode == null)
                throw new Exception("没有找到参数branchCode!请传入门店号");
            if(_branchCode.length()>0)
                branchCode = _branchCode;
            else
                throw new Exception("branchCode为空!请传入门店号");
            //-----------------------------------------
            //posCode 为必要参数
            String _posCode = paraJson.optString("posCode",null);
            if(_posCode == null)
                throw new Exception("没有找到参数posCode!请传入pos号");
            if(_posCode.length()>0)
                posCode = _posCode;
            else
                throw new Exception("posCode为空!请传入pos密码");
            //-----------------------------------------
            //posPassword 为必要参数
            String _posPassword = paraJson.optString("posPassword",null);
            if(_posPassword == null)
                throw new Exception("没有找到参数posPassword!请传入pos密码");
            if(_posPassword.length()>0)
                posPassword = _posPassword;
            else
                throw new Exception("posPassword为空!请传入pos密码");
            //---------------------------------------------
            //posCreateAt 为必要参数
            String _posCreateAt = paraJson.optString("posCreateAt",null);
            if(_posCreateAt == null)
                throw new Exception("没有找到参数posCreateAt!请传入pos创建时间,格式YYYY-MM-dd HH:mm:ss");
            if(_posCreateAt.length()>0)
                posCreateAt = _posCreateAt;
            else
                throw new Exception("没有找到参数posCreateAt!请传入pos创建时间,格式YYYY-MM-dd HH:mm:ss");
            //------------------------------------
            //branchId 为必要参数
            int _branchId = paraJson.optInt("branchId",0);
            // optInt falls back to 0, so a missing key, a non-numeric value and an explicit 0 are
            // all rejected alike.
            if(_branchId == 0)
                throw new Exception("没有找到参数branchId!请传入门店ID");
            branchId = _branchId;
            //------------------------------------
            //tenantId 为必要参数
            int _tenantId = paraJson.optInt("tenantId",0);
            if(_tenantId == 0)
                throw new Exception("没有找到参数tenantId!请传入商户ID");
            tenantId = _tenantId;
            // PosConfig is only called once every check above has passed. It receives the chosen
            // address and two empty strings.
            PosConfig.init(URLInterface,"","");
        }
    }
}
