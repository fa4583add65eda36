/*
 * Holds one PosApi, created in the constructor, which setPosApi can replace and getPosApi reads
 * back; getA returns a fixed string.
 */
package com.obberia.ftrendpos.Util.shortName;

import android.app.Application;
import android.util.Log;

import saas.api.pos.PosApi;

public class MyApplication extends Application {
    private PosApi posApi;
    private String greeting = "hello";

    public MyApplication() {
        Log.i("init", "Mylocation--------");
        posApi = new PosApi();
    }

    public void setPosApi(PosApi posApi) {
        this.posApi = posApi;
    }

    public PosApi getPosApi() {
        return posApi;
    }

    public String getA(){
        return greeting ;
    }
}
