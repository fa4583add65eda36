/*
 * Mirrors the two ServiceConnection callbacks so a listener can be told when a bound remote
 * service connects or disconnects.
 */
package com.obberia.ftrendpos.ThirdPartyOper.kuyun;

import android.content.ComponentName;
import android.os.IBinder;

public interface RemoteServiceStateChangeListerner {
    void onServiceDisconnected(ComponentName componentName);
    void onServiceConnected(ComponentName name, IBinder service);
}
