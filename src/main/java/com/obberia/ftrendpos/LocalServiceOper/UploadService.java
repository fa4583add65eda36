/*
 * Runs a repeating upload loop on the main thread. The Handler is created while the service is
 * constructed there, and it reposts a Runnable that asks DataSyncHelper to sync all data, then
 * schedules the next run a minute later.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 上传服务（com.obberia.ftrendpos.UPLOAD_ACTION）：每分钟把本地新流水交给 DataSyncHelper 自动上传。
 */
public class UploadService extends Service implements DataSyncHelper.OnFinishDataSync {

    private DataSyncHelper dataSyncHelper;
    private Handler handler = new Handler();
    private Runnable upload = new Runnable() {
        @Override
        public void run() {
            dataSyncHelper.syncAllData();
            // Rescheduling comes after the sync call, so the next run starts 60,000 ms after this
            // one returns.
            handler.postDelayed(this, 60 * 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次登录都会再启动一次：只保留一个上传循环
        if (dataSyncHelper == null) {
            dataSyncHelper = new DataSyncHelper(this, this);
            handler.post(upload);
        }
        // With START_STICKY the system recreates a killed service, and the fresh instance has no
        // helper yet, so the loop starts again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(upload);
        super.onDestroy();
    }

    @Override
    public void OnDataSyncFail() {
    }

    @Override
    public void OnDataSyncSuccess() {
    }
}
