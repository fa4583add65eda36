/*
 * Keeps one process-wide binding to an external dual-screen manager service and reports its state
 * to a one-shot listener. `connect` binds by explicit component name, and `onServiceConnected`
 * then stores the binder, hands it to DualScreenProxy, watches for its death and fires `onReady`.
 * On disconnect, binder death or a failed bind, the listener is told, the proxy is detached and
 * `connect` is scheduled again on the main thread after a short delay. `init` must run before
 * `connect`, because binding goes through the stored Context.
 */
package com.landicorp.android.eptapi.dualscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.landicorp.android.eptapi.log.Logger;

class DualScreenService {

    static final Logger logger = Logger.getLogger(DualScreenService.class);

    /**
     * Retry delay in milliseconds, passed to `postDelayed` in `bindService`.
     */
    private static final int RETRY_DELAY = 100;
    private final static DualScreenService instance = new DualScreenService();
    private IBinder serviceBinder;
    /**
     * Bound to the main looper, so scheduled reconnects always run on the main thread whatever
     * thread triggered them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one pending callback target; each notify method clears it after calling it
     * once.
     */
    private DSMConnectListener listener;
    private Context mContext;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName cmpName, IBinder service) {
            logger.debug("------------- service [com.android.dualscreenmanager] connected! -------------");
            // The binder is set and given to the proxy before `onReady` fires, so the listener
            // sees `isConnected()` true and a usable proxy.
            serviceBinder = service;
            DualScreenProxy.getInstance().attachImpl(service);
            linkToDeath(serviceBinder);
            notifyReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName cmpName) {
            logger.error("------------- service [com.android.dualscreenmanager] disconnected! -------------");
            // The listener is notified while the binder is still set; clearing it and scheduling a
            // rebind follow.
            notifyDisconnect();
            serviceBinder = null;
            bindService();
        }
    };

    public static DualScreenService me() {
        return instance;
    }

    private DualScreenService() {
    }

    /**
     * Must be called before `connect`, which calls `bindService` on this context.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Stores the listener, then either reports ready at once or starts an asynchronous bind whose
     * result arrives in `onServiceConnected`. A scheduled retry passes whatever listener is stored
     * when it fires.
     */
    public void connect(DSMConnectListener listener) {
        this.listener = listener;
        if (isConnected()) {
            notifyReady();
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.android.dualscreenmanager",
                    "com.android.dualscreenmanager.DualScreenManagerService");
            boolean success = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            logger.warn("----------------- bind service[com.android.dualscreenmanager] " + (success ? "success" : "fail") + "---------------------");
            // When the bind is refused, `onError` fires and a retry is queued 100 ms later.
            if (!success) {
                notifyError();
                bindService();
            }
        }
    }

    /**
     * Does nothing unless a binder is held, and fires no listener callback.
     */
    public void disconnect() {
        if (isConnected()) {
            logger.warn("----------------- unbind service[com.android.dualscreenmanager] ---------------------");
            mContext.unbindService(serviceConnection);
            serviceBinder = null;
            listener = null;
        }
    }

    public IBinder getService() {
        return serviceBinder;
    }

    public boolean isConnected() {
        return serviceBinder != null;
    }

    /**
     * The death recipient repeats the disconnect path: notify, clear the binder, schedule a
     * rebind. A RemoteException here is only printed.
     */
    private void linkToDeath(IBinder binder) {
        try {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    logger.error("------------- service [com.android.dualscreenmanager] binder died!!!-------------");
                    notifyDisconnect();
                    serviceBinder = null;
                    bindService();
                }
            }, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void bindService() {
        // The proxy is detached at once, so callers stop using the old binder before the delayed
        // `connect` runs.
        DualScreenProxy.getInstance().detachImpl();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect(listener);
            }
        }, RETRY_DELAY);
    }

    /**
     * Any of these notify methods can fire at most once per stored listener, because each one
     * nulls `listener` after the call.
     */
    private void notifyReady() {
        if (listener != null) {
            listener.onReady(null);
            listener = null;
        }
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
            listener = null;
        }
    }

    private void notifyDisconnect() {
        if (listener != null) {
            listener.onDisconnect();
            listener = null;
        }
    }
}
