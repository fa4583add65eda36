/*
 * Android service that, once created, repeats PosApi.login with the SystemConfig credentials in a
 * loop and reports each result to the shared connection callback. A background loop starts one
 * worker per attempt, waits for it, then sleeps 30 seconds, so attempts never overlap. Results
 * come back through handler, which uses OH_MyResManager.isConnected to tell a drop after success
 * from a repeated failure, then updates that flag.
 */
package sytadex.common.orderhelper.Init;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import sytadex.common.orderhelper.OHOnlineInterface.PosApi;
import sytadex.common.orderhelper.OH_MyResManager;

public class TokenService extends Service {
    /**
     * A what of 1 calls onConnected and sets isConnected. A what of 0 reports CONN_INTERRUPT if
     * the last state was connected, otherwise CONN_RETRY_FAIL, and then clears the flag. For
     * example, success, failure, failure gives onConnected, CONN_INTERRUPT, CONN_RETRY_FAIL.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if(OH_MyResManager.getInstance().iConnectionCallback != null){
                    OH_MyResManager.getInstance().iConnectionCallback.onConnected();
                }
                OH_MyResManager.getInstance().isConnected = true;
            }
            else if(msg.what == 0){
                if(OH_MyResManager.getInstance().isConnected){
                    if(OH_MyResManager.getInstance().iConnectionCallback != null){
                        OH_MyResManager.getInstance().iConnectionCallback.onDisConnect(IConnectionCallback.ConnState.CONN_INTERRUPT,(String) msg.obj);
                    }
                }
                else
                {
                    if(OH_MyResManager.getInstance().iConnectionCallback != null){
                        OH_MyResManager.getInstance().iConnectionCallback.onDisConnect(IConnectionCallback.ConnState.CONN_RETRY_FAIL,(String) msg.obj);
                    }
                }
                OH_MyResManager.getInstance().isConnected = false;
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The loop starts in onCreate, so it runs once per service instance no matter how many
        // start commands arrive.
        refrashToken();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, START_REDELIVER_INTENT asks the system to recreate the service
        // and redeliver the last intent; recreation calls onCreate again and restarts the loop.
        return START_REDELIVER_INTENT;
    }
    public void refrashToken(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true){
                    Thread worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PosApi.login(SystemConfig.getPosCode(), SystemConfig.getPosPassword(), SystemConfig.getTenantCode(), SystemConfig.getBranchCode());
                            } catch (Exception e) {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = "连接失败,信息" + e.getMessage();
                                handler.sendMessage(message);
                                e.printStackTrace();
                                return;
                            }
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    });
                    worker.start();
                    try {
                        // join keeps logins to one at a time. The sleep starts only after an
                        // attempt finishes, so the period is 30 seconds plus the login time.
                        worker.join();
                        Thread.sleep(30000);
                    } catch (InterruptedException ie) {
                        // The loop only ends when this thread is interrupted during join or sleep;
                        // no further attempts follow.
                        return;
                    }
                }
            }
        }).start();
    }
}
