package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL callback of the built-in printer service on Sunmi devices (a system
 * service, not served): the service reports each call's result through it.
 */
public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one never calls attachInterface and does not override
     * onTransact, so remote onRunResult calls never arrive.
     */
    abstract class Stub extends Binder implements ICallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
