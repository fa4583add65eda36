/*
 * Shows a web page in a dialog, loading the url given before creation. page_type decides the
 * window size in onStart and whether pages get a JavaScript bridge named "Android", which is
 * limited to the same origin as url. After loading, a background thread signals the handler every
 * two seconds to log the WebView's current address until the fragment leaves its activity. onStop
 * removes the fragment and then calls the onClose listener.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.JavaScriptHandler;
import com.obberia.ftrendpos.Util.MyResManager;

public class WebViewDialog extends DialogFragment {

    /**
     * Selects the window size in onStart and, for TUANGOU_USE only, whether the "Android"
     * JavaScript bridge is offered to pages.
     */
    public enum PAGE_TYPE {
        TUANGOU_OPEN,
        MEITUANWM_OPEN,
        TUANGOU_USE
    }

    /**
     * Called from onStop after the fragment removal has been committed.
     */
    public interface OnUseWebViewListener {
        void onClose();
    }

    private View view;

    OnUseWebViewListener callback;

    public OnUseWebViewListener getCallback() {
        return callback;
    }

    public void setCallback(OnUseWebViewListener callback) {
        this.callback = callback;
    }

    private PAGE_TYPE page_type;

    public PAGE_TYPE getPage_type() {
        return page_type;
    }

    public void setPage_type(PAGE_TYPE type) {
        page_type = type;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * Must be set before the dialog is created, because initView loads it and isSameOrigin
     * compares every navigation against it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public WebViewDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = View.inflate(getActivity(), R.layout.dialog_web_view, null);

        Dialog dlg = new Dialog(getActivity(), R.style.black_dialog);
        dlg.setContentView(view);

        // Keeps the soft keyboard hidden on the host activity's window while the page is shown.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();

        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // P98 devices and the named X98 model get 1100x700, "D_1080" gets 720x940 centered,
        // TUANGOU_OPEN and MEITUANWM_OPEN get 800x800, and anything else, including a null
        // page_type, gets 600x550.
        if (new CashierFunc(getActivity()).isP98() || MyResManager.getInstance().model.equals(" X98 Air II(HG9M)")) {
            //p98
            getDialog().getWindow().setLayout(1100, 700);//dialog大小
        } else {
            if (MyResManager.getInstance().model.equals("D_1080")) {
                getDialog().getWindow().setLayout(720, 940);//dialog大小
                getDialog().getWindow().setGravity(Gravity.CENTER);
            } else {
                if (page_type == PAGE_TYPE.TUANGOU_OPEN) {
                    getDialog().getWindow().setLayout(800, 800);//dialog大小
                } else if (page_type == PAGE_TYPE.MEITUANWM_OPEN) {
                    getDialog().getWindow().setLayout(800, 800);//dialog大小
                } else {
                    getDialog().getWindow().setLayout(600, 550);//dialog大小
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Removes itself, runs the normal stop, and then notifies the listener, so onClose fires
        // each time the dialog stops.
        this.getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onStop();
        if (callback != null) {
            callback.onClose();
        }

    }
    WebView webView;

    private void initView() {


        webView = (WebView) view.findViewById(R.id.webView);
        hideKeyboard(this.getActivity(), webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Each navigation is loaded here and true is returned, so the bridge decision below runs
        // for every link the page follows.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For TUANGOU_USE the bridge is attached only when the target has the same scheme,
                // host and port as url, and is removed otherwise; other page types never change
                // it.
                if (page_type != null && page_type == PAGE_TYPE.TUANGOU_USE) {
                    if (isSameOrigin(url)) {
                        view.addJavascriptInterface(new JavaScriptHandler(getActivity()), "Android");
                    } else {
                        view.removeJavascriptInterface("Android");
                    }
                }
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        Log.i("url", url);
        // Loads an empty HTML document first, then the target url.
        webView.loadData("","text/html", "UTF-8");
        webView.loadUrl(url);
        // The first page gets the bridge here because shouldOverrideUrlLoading is not consulted
        // for loadUrl calls made by the app itself.
        if(page_type!=null && page_type==PAGE_TYPE.TUANGOU_USE){
            webView.addJavascriptInterface(new JavaScriptHandler(this.getActivity()), "Android");
        }


        //每 2 秒通知一次记录当前页面地址，直到脱离 Activity
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop stops only when getActivity returns null, that is, once the fragment
                // has detached; until then it sends one message every 2000 ms.
                while (true) {
                    if (getActivity() != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        });
        thread.start();








    }

    /**
     * Handles message code 1 by writing the WebView's current address to the log file; all other
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                LogHandler.getInstance().saveLogInfo2File("绑定美团的url:"+webView.getUrl());

            }
        }
    };

    /**
     * Returns false if either string is null or if url has no host or scheme. Example: a target
     * that differs only in path matches, while one with another scheme or host does not.
     * Uri.getPort gives -1 when no port is written, so an explicit default port and an omitted
     * port count as different.
     */
    private boolean isSameOrigin(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri next = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(next.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(next.getScheme())
                && base.getPort() == next.getPort();
    }

    /**
     * Hides the soft keyboard for the window that the given view belongs to.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }



}
