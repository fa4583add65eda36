/*
 * Bound Android service that starts a background HandlerThread when created, returns a new
 * PrintOrignServiceImpl on each bind, and quits that thread when destroyed.
 */
package com.vellerel.print.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;

import com.vellerel.print.service.util.LogUtil;

public class EptPrintService extends Service {

    /**
     * Null until onCreate runs; onDestroy dereferences it, so it depends on onCreate having run
     * first.
     */
    HandlerThread handlerThread = null;

    @Override
    public void onCreate() {
        LogUtil.d("onCreate");
        super.onCreate();
        // 启动工作线程
        handlerThread = new HandlerThread("EptPrintService HandlerThread");
        handlerThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d("onBind:" + Binder.getCallingPid());
        // The binder wraps this service as its context.
        return new PrintOrignServiceImpl(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d("onUnbind:" + Binder.getCallingPid());
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        // 退出工作线程
        boolean success = handlerThread.quit();
        LogUtil.d("handlerThread quit:" + success);
        super.onDestroy();
    }

}
