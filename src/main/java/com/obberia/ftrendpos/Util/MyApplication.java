/*
 * Application subclass that sets up process-wide services when the app starts and holds one string
 * value readable from anywhere through its get and set methods.
 */
package com.obberia.ftrendpos.Util;

import android.app.Application;

import com.example.emiyajlpossdk.EmiyaHandler.service.EmiyaHandler;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.ThirdPartyOper.tlinx.TlinxOper;

public class MyApplication extends Application {

    private static final String VALUE = "Corvin";
    private CrashHandler crashHandler; //异常捕获类

    //在需要获取全局变量的地方进行获取
    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    private String value;

    /**
     * 当应用在启动的时候首先会加载Application，所以在ANDROID中有一种全局变量的做法就是在Application中定义变量。
     * 一般都会开放get set 方法进行赋值和取值。
     * 这里还注册异常捕获，并初始化日志和tlinx。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setValue(VALUE);//给value设值

        // The crash handler is set up before the log and tlinx services are initialised, and the
        // instance is kept so other code can fetch it through the getter.
        crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        LogHandler.getInstance().init(getApplicationContext());
        TlinxOper.getInstance().init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so this cleanup does not run on
        // real devices.
        EmiyaHandler.removeInstance();
    }

    //给set方法赋值
    public void setValue(String string) {
        this.value = string;
    }

    //给get方法 这样可以在其它地方获取到value
    public String getValue() {
        return value;
    }
}
