/*
 * Static wrappers that each build a parameter map, send it to the head-office server through
 * PosWebUtils and return the raw response text for callers to parse. Most calls go through proxy,
 * which puts a head-office action name in the URL. A few post to dedicated PosConfig endpoints,
 * and the IC card calls AES-encrypt a JSON payload with the caller's SecretKey first. PosConfig is
 * initialised once, from MyResManager's values at the time PosApi is first loaded. Every public
 * method is static synchronized, so all of them lock the PosApi class and only one request runs at
 * a time.
 */
package com.obberia.ftrendpos.OnlineInterface;

import android.app.Activity;

import com.google.gson.Gson;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.OnlineInterface.util.PosWebUtils;
import com.obberia.ftrendpos.Util.MyResManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

import saas.api.pos.util.AESUtils;

/**
 * 与 saas.api.pos.PosApi 是同一个接口：登录、token 及其共有的方法都继承自它，这里只有本包调用方多用到的方法，
 * 它们走本包的 PosConfig 地址和 PosWebUtils（超时规则、文件上传）。
 */
public class PosApi extends saas.api.pos.PosApi {

    static {
        // 本包的 PosConfig 与 saas.api.pos.PosConfig 取同一服务地址
        PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
    }

    /**
     * 总部代理接口，action 为接口名
     */
    private static String proxy(String action, Map<String, String> m) throws Exception {
        // The action name is concatenated straight after UNIVERSALLY_URL, so searchVip gives
        // UNIVERSALLY_URL + "action=searchVip", and m goes to doGet as the request parameters.
        return PosWebUtils.doGet(PosConfig.UNIVERSALLY_URL + "action=" + action, m);
    }

    private static Map<String, String> shop(Activity activity) {
        // Each call builds a new map holding tenantCode and branchId from CashierFunc, so callers
        // can add their own keys without affecting other requests.
        Map<String, String> m = new HashMap<>();
        CashierFunc cashierFunc = new CashierFunc(activity);
        m.put("tenantCode", cashierFunc.getTenant());
        m.put("branchId", cashierFunc.getBranch());
        return m;
    }

    private static String encrypt(Map<String, Object> m, SecretKey key) throws Exception {
        // Gson serialises the map to JSON, and the JSON text is AES-encrypted with the given key.
        // The IC card calls send the result under data.
        return AESUtils.encrypt(new Gson().toJson(m), key);
    }

    // 会员

    public static synchronized String qryVipByCondition(String code) throws Exception {
        // Looks a member up by a single code, with no tenant or branch parameters.
        Map<String, String> m = new HashMap<>();
        m.put("code", code);
        return proxy("qryVipByCondition", m);
    }

    public static synchronized String updateVip(int id, int typeId, String vipName, int sex, String birthday, String phone, String email, int status, String lastUpdateBy, String passwordForTrading) throws Exception {
        Map<String, String> params = new HashMap<>();
        // acn=save selects the save operation on POS_VIP_URL. The int fields go as decimal
        // strings, and the birthday goes under birthdayStr.
        params.put("acn", "save");
        params.put("typeId", String.valueOf(typeId));
        params.put("vipName", vipName);
        params.put("sex", String.valueOf(sex));
        params.put("birthdayStr", birthday);
        params.put("phone", phone);
        params.put("email", email);
        params.put("status", String.valueOf(status));
        params.put("id", String.valueOf(id));
        params.put("lastUpdateBy", lastUpdateBy);
        params.put("passwordForTrading", passwordForTrading);
        return PosWebUtils.doPost(PosConfig.POS_VIP_URL, params);
    }

    /**
     * 储值/积分支付，code 为本次流水的唯一码，重复提交只扣一次
     */
    public static synchronized String uploadVipGlide(String jsonData, String code) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("jsonData", jsonData);
        // The caller's code is sent as glideCode next to the JSON, in a GET to the V2 glide URL.
        m.put("glideCode", code);
        return PosWebUtils.doGet(PosConfig.UPLOAD_VIP_GLIDE_URL_V2, m);
    }

    /**
     * 积分调整，bookType：2 扣减，3 增加
     */
    public static synchronized String addIntegral(Activity activity, String userId, int bookType, String vipId, String userName, String remark, Float score, String date) throws Exception {
        Map<String, String> m = shop(activity);
        m.put("userId", userId);
        m.put("bookType", String.valueOf(bookType));
        m.put("vipId", vipId);
        m.put("userName", userName);
        m.put("remark", remark);
        // String.valueOf turns score into text, so 10.5f is sent as 10.5.
        m.put("score", String.valueOf(score));
        m.put("date", date);
        return proxy("addVipScore", m);
    }

    public static synchronized String searchVip(String typeId) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("typeId", typeId);
        return proxy("searchVip", m);
    }

    /**
     * 储值记录，storeType：1 储值，2 冲正，3 储值消费，4 储值消费回退，5 退卡
     */
    public static synchronized String searchVipStory(String vipId, Activity activity, String storeType) throws Exception {
        Map<String, String> m = shop(activity);
        m.put("vipId", vipId);
        // This overload filters by storeType. The one below calls the same action with page and
        // rows instead and sends no storeType.
        m.put("storeType", storeType);
        return proxy("searchVipStory", m);
    }

    public static synchronized String searchVipStory(String vipId, Activity activity, int page, int rows) throws Exception {
        Map<String, String> m = shop(activity);
        m.put("vipId", vipId);
        m.put("page", String.valueOf(page));
        m.put("rows", String.valueOf(rows));
        return proxy("searchVipStory", m);
    }

    public static synchronized String refundCard(Activity activity, String cardCode, String userName, String remark, String amount) throws Exception {
        Map<String, String> m = shop(activity);
        m.put("cardCode", cardCode);
        m.put("userName", userName);
        m.put("remark", remark);
        // amount is passed through as the caller's string, next to the card code, operator name
        // and remark.
        m.put("amount", amount);
        return proxy("refundCard", m);
    }

    /**
     * 次卡消费
     */
    public static synchronized String updatePreCard(String json, Activity activity, String type, String userName) throws Exception {
        Map<String, String> m = shop(activity);
        // The consumption detail travels as one JSON string under json, with type and userName
        // added to the shop parameters.
        m.put("json", json);
        m.put("type", type);
        m.put("userName", userName);
        return proxy("updatePreCard", m);
    }

    /**
     * 代金券校验
     */
    public static synchronized String validateDJQ(String code) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Voucher validation sends only the code.
        m.put("code", code);
        return proxy("validateDJQ", m);
    }

    public static synchronized String qryLabelCode(Activity activity, String groupId) throws Exception {
        Map<String, String> m = shop(activity);
        // qryLabelCode and addLabelFromPos both scope the label group to the current tenant and
        // branch through shop.
        m.put("groupId", groupId);
        return proxy("qryLabelCode", m);
    }

    public static synchronized String addLabelFromPos(Activity activity, String groupId, String name, String code, String userName) throws Exception {
        Map<String, String> m = shop(activity);
        m.put("groupId", groupId);
        m.put("name", name);
        m.put("code", code);
        m.put("userName", userName);
        return proxy("addLabelFromPos", m);
    }

    // IC 卡

    public static synchronized String verifyUserCard(String cardId, SecretKey key) throws Exception {
        Map<String, Object> m = new HashMap<>();
        m.put("cardId", cardId);
        Map<String, String> m1 = new HashMap<>();
        m1.put("acn", "verifyUserCard");
        // Only the card id goes inside the encrypted payload. acn stays outside it in plain text
        // and names the IC operation.
        m1.put("data", encrypt(m, key));
        return PosWebUtils.doPost(PosConfig.POS_IC_URL, m1);
    }

    public static synchronized String deleCard(String cardId, String authCardId, SecretKey key) throws Exception {
        Map<String, Object> m = new HashMap<>();
        m.put("cardId", cardId);
        // Both the card id and the authorising card id go inside the encrypted payload.
        m.put("authCardId", authCardId);
        Map<String, String> m1 = new HashMap<>();
        m1.put("acn", "deleCard");
        m1.put("data", encrypt(m, key));
        return PosWebUtils.doPost(PosConfig.POS_IC_URL, m1);
    }

    public static synchronized String getCardByHolderId(int holderId, SecretKey key) throws Exception {
        Map<String, Object> m = new HashMap<>();
        // holderId becomes a string before encryption, so the JSON carries "holderId":"42". Unlike
        // the other IC calls, this one is sent with GET.
        m.put("holderId", String.valueOf(holderId));
        Map<String, String> m1 = new HashMap<>();
        m1.put("acn", "getCardByHolderId");
        m1.put("data", encrypt(m, key));
        return PosWebUtils.doGet(PosConfig.POS_IC_URL, m1);
    }

    // 支付

    /**
     * 联动优势被扫支付，amount 单位为分
     */
    public static synchronized String ldPassiveScancodePay(String orderNo, int amount, String payType, String authCode) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("orderNo", orderNo);
        // amount is a whole number of fen, so 12.50 yuan is passed as 1250.
        m.put("amount", String.valueOf(amount));
        m.put("payType", payType);
        m.put("authCode", authCode);
        return proxy("passiveScancodePay", m);
    }

    public static synchronized String ldUmpayQueryy(String orderNo) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("orderNo", orderNo);
        return proxy("umpayQuery", m);
    }

    public static synchronized String getMiyaQStatus(String id, String key) throws Exception {
        // getMiyaQStatus and allyMiyaQSRegister send the same id and key pair and differ only in
        // the action name.
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        m.put("key", key);
        return proxy("getMiyaQStatus", m);
    }

    public static synchronized String allyMiyaQSRegister(String id, String key) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        m.put("key", key);
        return proxy("allyMiyaQSRegister", m);
    }

    // 外卖平台

    public static synchronized String getTheElemeBoundURL(Activity activity) throws Exception {
        // The Eleme calls send only the tenant and branch from shop.
        return proxy("getElemeBoundURL", shop(activity));
    }

    public static synchronized String checkElemeBound(Activity activity) throws Exception {
        return proxy("checkElemeBound", shop(activity));
    }

    // 商品、配置、日志

    public static synchronized String queryGoodsLibrary(String code) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("code", code);
        return proxy("queryGoodsLibrary", m);
    }

    /**
     * 新增商品并加入菜牌，字段与下载的 Goods 相同
     */
    public static synchronized String saveGoodsAndMenu(Goods goods, Integer tenantId) throws Exception {
        Map<String, Object> g = new HashMap<>();
        g.put("categoryId", goods.getCat_id());
        g.put("goodsCode", goods.getGoods_code());
        g.put("goodsName", goods.getGoods_name());
        g.put("barCode", goods.getBar_code());
        g.put("shortName", goods.getShort_name());
        g.put("mnemonic", goods.getMnemonic());
        // salePrice is sent as returned. The member and takeout prices are cast to int, which
        // drops any fraction, so 12.9 would go as 12.
        g.put("salePrice", goods.getSale_price());
        g.put("vipPrice", (int) goods.getMem_price());
        g.put("vipPrice2", (int) goods.getMem_price2());
        g.put("goodsUnitId", goods.getGoods_unit_id());
        g.put("takeoutPrice", (int) goods.getTakeout_price());
        g.put("weight", goods.getTo_weigh());
        g.put("isTake", goods.getIs_take());
        // Flags stored as numbers become booleans, and only the value 1 gives true.
        g.put("isForPoints", goods.getIs_for_points() == 1);
        g.put("pointsValue", goods.getPoints_value());
        g.put("isChangeprice", goods.getIs_open_price() == 1);
        g.put("isRanked", goods.getIs_ranked() == 1);
        g.put("isRecommended", goods.getIs_recommended() == 1);
        g.put("goodsStatus", goods.getGoods_status());
        // A missing photo is sent as an empty string rather than null.
        g.put("photo", goods.getPhoto() == null ? "" : goods.getPhoto());
        g.put("createBy", goods.getCreate_by());
        g.put("lastUpdateBy", goods.getLast_update_by());
        Map<String, String> m = new HashMap<>();
        // The goods map travels as one JSON string under json, with tenantId sent as a separate
        // parameter.
        m.put("json", new Gson().toJson(g));
        m.put("tenantId", String.valueOf(tenantId));
        return PosWebUtils.doPost(PosConfig.SAVEANDMENUGOODS_URL, m);
    }

    /**
     * 按恢复码取回 POS 系统配置备份
     */
    public static synchronized String downloadPosSysConfig(String recovery) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("recovery", recovery);
        return PosWebUtils.doPost(PosConfig.POS_UPLOAD_POSSYSCONFIG, m);
    }

    /**
     * 上传日志文件
     */
    public static synchronized String consoleLog(File file, int posId, int tenantId, int branchId) throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("posId", String.valueOf(posId));
        m.put("tenantId", String.valueOf(tenantId));
        m.put("branchId", String.valueOf(branchId));
        // POS_CONCOLE_URL 不经 init 加前缀，取 POS_API_LOG_URL 的服务地址
        String head = PosConfig.POS_API_LOG_URL.substring(0, PosConfig.POS_API_LOG_URL.length() - "/api/log".length());
        // The file goes with the posId, tenantId and branchId fields through PosWebUtils' doPost
        // overload that takes a file.
        return PosWebUtils.doPost(head + PosConfig.POS_CONCOLE_URL, m, file);
    }
}
