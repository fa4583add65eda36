package com.vellerel.print.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the AECR C10 print service, with the calls the app's printer
 * settings make.
 */
public interface IPrintService extends IInterface {
    void printerInit() throws RemoteException;

    void printerSelfChecking(ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;
}
