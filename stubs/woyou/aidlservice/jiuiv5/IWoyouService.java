package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Plain stand-in for the AIDL interface of the built-in printer service on Sunmi devices (a
 * system service, not served; only its drawer call is used). No such service runs here, so
 * asInterface only accepts a binder that already is one.
 */
public interface IWoyouService extends IInterface {

    void openDrawer(ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {

        /**
         * An AIDL-generated asInterface wraps a remote binder in a proxy; this one returns null
         * for it.
         */
        public static IWoyouService asInterface(IBinder obj) {
            return obj instanceof IWoyouService ? (IWoyouService) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
