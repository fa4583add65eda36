package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Gprinter print service's AIDL interface (vendor jar, not served). Commands
 * are sent Base64-encoded; each call answers a GpCom.ERROR_CODE ordinal. The service lives in
 * this process (GpPrintService), so asInterface hands back the binder itself.
 */
public interface GpService extends IInterface {

    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException;

    int sendEscCommand(int printerId, String b64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        public static GpService asInterface(IBinder obj) {
            return obj instanceof GpService ? (GpService) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
