/*
 * Keeps a process-wide access token refreshed and launches signed intents for payment and receipt
 * printing. getInstance builds the singleton together with a handler that restarts oauthToken.
 * oauthToken fetches the token on a new thread, sleeps, then messages the handler, which starts
 * the next fetch, forming an endless refresh loop. tlinxCash and tlinxPrint put accessToken and
 * the current bill from MyResManager into the intent. Both hash their parameters through
 * getTliuxSign, so a token should be fetched before either runs.
 */
package com.obberia.ftrendpos.ThirdPartyOper.tlinx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.OnlineInterface.util.PosWebUtils;
import com.obberia.ftrendpos.Util.shortName.MD5;
import com.obberia.ftrendpos.printer.PrintData;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TlinxOper {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile TlinxOper uniqueInstance;
    private String accessToken;// token
    private Handler handler;

    public boolean isPrinting = false;
    private  Context context;
    private TlinxOper() {
        // True only while the first instance is being built, so only one handler ever exists.
        if (uniqueInstance == null) {
            // A Handler made without a Looper binds to the thread that first calls getInstance,
            // which must have a Looper, and handleMessage runs there.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // what 1 means start the next refresh, and arg1 carries the delay the next
                    // cycle will use.
                    if (msg.what == 1) {
                        int time = msg.arg1;
                        oauthToken(time);
                    }
                }
            };
        }
    }

    public static synchronized TlinxOper getInstance() {
        if (uniqueInstance == null) {
            synchronized (TlinxOper.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new TlinxOper();
                }
            }
        }
        return uniqueInstance;
    }

    private Object readResolve() {
        return getInstance();
    }

    /**
     * Writes through uniqueInstance, so getInstance must already have run.
     */
    public void init(Context context) {
        uniqueInstance.context = context;
    }

    /**
     * Each call starts one thread that sleeps up to a full token lifetime before handing off, so
     * threads never pile up.
     */
    public void oauthToken(final int time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("appkey", TlinxConf.appKey);
                paras.put("appsecret", TlinxConf.appSecret);
                try {
                    String result = PosWebUtils.doGet(TlinxConf.oauthUrl, paras, 3000);
                    Log.i("获取结果", "" + result);
                    JSONObject resultJson = new JSONObject(result);
                    // A missing ret defaults to 1 and counts as failure.
                    if (resultJson.optInt("ret", 1) == 0) {
                        uniqueInstance.accessToken = resultJson.optString("pass_token");
                        // Example: a first call with 1000 that succeeds with expires_in 7200
                        // sleeps 7,200,000 ms, then reschedules with that value. Later cycles
                        // reuse it without rereading expires_in unless a failure resets the delay
                        // to 1000.
                        if (time == TlinxConf.errorResponseRetryWaitingTime) {
                            // A missing or non-numeric expires_in throws here, and the catch below
                            // ends the loop with nothing rescheduled.
                            int expires_in = Integer.parseInt(resultJson.optString("expires_in")) * 1000;
                            Thread.sleep(expires_in);
                            Message message = new Message();
                            message.arg1 = expires_in;
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Thread.sleep(time);
                            Message message = new Message();
                            message.arg1 = time;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    } else {
                        // On a refused token, retry after errorResponseRetryWaitingTime. Passing
                        // that same value makes the next success read expires_in again.
                        Thread.sleep(TlinxConf.errorResponseRetryWaitingTime);
                        Message message = new Message();
                        message.arg1 = TlinxConf.errorResponseRetryWaitingTime;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception, including a failed request or bad JSON, stops the refresh
                    // cycle. accessToken keeps its last value.
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * 智能支付
     */
    public void tlinxCash(Context context) {
        // Order and exact text matter here because getTliuxSign joins the parameters with & in
        // array order before hashing.
        String[] parameters =new  String[]{"pass_token=" + uniqueInstance.accessToken,
                "tradeno=" + MyResManager.getInstance().theCashingMessage.billCode,
                "amount=" + MyResManager.getInstance().theCashingMessage.realPrice,
                "tradedetail=",
                "revokeurl=http%3A%2F%2Fwww.123.com",
                "appsecret=" + TlinxConf.appSecret};
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tlinx_pay://"));
        intent.setPackage("com.ttg.sytadex");
        // getTliuxSign already returns an MD5 digest, so the sign sent is the MD5 of that digest.
        intent.putExtra("sign", MD5.get32MD5Str(getTliuxSign(parameters)));
        intent.putExtra("pass_token", uniqueInstance.accessToken);
        intent.putExtra("appAccess", "sh");
        intent.putExtra("revokeurl", "http%3A%2F%2Fwww.123.com");
        intent.putExtra("pkgname", "com.obberia.ftrendpos");
        // realPrice is turned into a string and parsed back, so the extra is a double.
        intent.putExtra("amount", Double.parseDouble(""+MyResManager.getInstance().theCashingMessage.realPrice));
        intent.putExtra("tradeno", MyResManager.getInstance().theCashingMessage.billCode);
        intent.putExtra("reqtype", "1");
        intent.putExtra("v", "1.0");
        intent.putExtra("extra1", "");
        intent.putExtra("extra2", "");
        ((Activity) context).startActivityForResult(intent, 100);
    }
    public void tlinxPrint(List<PrintData>printDataList,Context context){
        Log.i("Tlinx10","printerin");
        // Nothing in this class clears the flag again.
        isPrinting = true;
        List<PrintRow>printRows = new ArrayList<>();

        // Command entries are dropped, so only text lines reach the printout, each with double
        // height "0".
        for(int i=0;i<printDataList.size();i++){
            if(!printDataList.get(i).isCommand()) {
                printRows.add(new PrintRow(printDataList.get(i).getPrintData(), "0"));
            }
        }
        // Same layout as the payment sign, but with tradeno and amount empty because printing
        // carries no trade.
        String[] parameters =new  String[]{"pass_token=" + uniqueInstance.accessToken,
                "tradeno=" ,
                "amount=",
                "tradedetail=",
                "revokeurl=http%3A%2F%2Fwww.123.com",
                "appsecret=" + TlinxConf.appSecret};
        // The same JSON is built again for the printdetail extra below.
        Log.i("tlinx_printDetail",""+new Gson().toJson(new PrintPage( "" ,"",printRows)));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("tlinx_pay://"));
        intent.setPackage("com.ttg.sytadex");
        intent.putExtra("sign", MD5.get32MD5Str(getTliuxSign(parameters)));
        intent.putExtra("pass_token", uniqueInstance.accessToken);
        intent.putExtra("appAccess", "sh");
        intent.putExtra("printdetail", new Gson().toJson(new PrintPage( "" ,"",printRows)).toString());
        intent.putExtra("pkgname", "com.obberia.ftrendpos");
        intent.putExtra("reqtype", 2);
        intent.putExtra("v", "1.0");
        intent.putExtra("extra1", "");
        intent.putExtra("extra2", "");

        // With no context, the ready intent is posted as TlinxPrintFailNull so a subscriber
        // holding a context can launch it.
        if(context != null){
            Log.i("Tlinx10","prSuccess");
            context.startActivity(intent);
        }else {
            Log.i("Tlinx10","prFail");
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.TlinxPrintFailNull,intent));
        }
    }
    /**
     * 获取智能平台签名
     */
    public String getTliuxSign(String[] parameters) {
        // Joins with & between items, e.g. {"a=1","b=2"} becomes "a=1&b=2", and then hashes the
        // joined text.
        String _parameters = "";
        for (int i = 0; i < parameters.length; i++) {
            if (i != 0) {
                _parameters += "&" + parameters[i];
            } else {
                _parameters += parameters[i];
            }
        }
        return MD5.get32MD5Str(_parameters);
    }
}
