/*
 * Holds the tlinx client settings: the retry wait, the connect timeout, the app credentials, and
 * the token and payment endpoints.
 */
package com.obberia.ftrendpos.ThirdPartyOper.tlinx;

/**
 * Fields are public, static and not final, so any code can reassign them at runtime.
 */
public class TlinxConf {
    public static  int errorResponseRetryWaitingTime = 1000;   // 异常返回时，等待1秒重试，没有秒数返回时，设置默认时间
    public static  int connectTimeOut = 5000;
    public static  String appKey = "YOUR_APP_KEY";    // 应用key
    public static  String appSecret ="YOUR_APP_SECRET";// 应用密钥
    public static  String oauthUrl = "https://api3.tlinx.cn/out/token";
    public static   String payUrl = "https://api3.tlinx.cn/out/paySub";
}
