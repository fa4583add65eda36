/*
 * Receives callbacks from page JavaScript in a WebView and turns a coupon-check result into an app
 * event. Only the coupon-checked event is handled: it reads a deal value and code list from the
 * JSON value, posts the total through EventBus, and shows an alert if parsing fails.
 */
package com.obberia.ftrendpos.Util;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.obberia.ftrendpos.Dialog.WebViewDialog;
import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptHandler {

    Context mContext;
    private WebViewDialog webViewDialog;
    
    public JavaScriptHandler(Context c) {
        mContext= c;
    }

    /**
     * Exposed to page scripts by the annotation; every call is logged and written to the log file
     * before the event name is checked.
     */
    @JavascriptInterface
    public void UISDKMessageHandler(String event, String value) {
        Log.i("meituan", "美团团购回调:event" + event + "|value" + value);
        LogHandler.getInstance().saveLogInfo2File("美团团购回调:event" + event + "|value" + value);
        if (event.equals("msg-coupon-checked")) {
            try {
                JSONObject obj = new JSONObject(value);
                JSONArray codes = obj.getJSONArray("codes");
                if (obj != null  && codes != null) {
                    // The total is the deal value times the number of codes, e.g. a value of 25.5
                    // with two codes posts 51.0.
                    Float tglk = new Float(obj.getDouble("dealValue") * codes.length());
                    EventBus.getDefault().register(this);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MeituanTuangouSuccess, tglk));
                    EventBus.getDefault().unregister(this);

                    if (webViewDialog!= null) {
                        webViewDialog.onStop();
                    }
                } else {
                    ContextUtil.showUIAlertNormal("核销时发生错误,原因返回值为空",mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ContextUtil.showUIAlertNormal("核销时发生错误,原因"+e.getMessage(),mContext);
            }
        }
    }

    /**
     * Empty handler that gives EventBus a method to find when this object is registered around the
     * post.
     */
    public void onEventMainThread(EventEntity entity) {

    }
}
