package com.vellerel.print.service.originService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the print service's AIDL interface, with the calls PrintOrignServiceImpl serves.
 * The Stub serves callers in the same process; no transaction codes are defined.
 */
public interface IPrintOrignService extends IInterface {

    String getErrorDescription(int code) throws RemoteException;

    int getStatus() throws RemoteException;

    int getValidWidth() throws RemoteException;

    boolean isSupportBack() throws RemoteException;

    boolean isSupportBM() throws RemoteException;

    boolean isSupportCutter() throws RemoteException;

    void setAutoTrunc(boolean b) throws RemoteException;

    void setFormat(Format format) throws RemoteException;

    void setGray(int gray) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setPageSpace(int space) throws RemoteException;

    void setScaleMode(ScaleMode scaleMode) throws RemoteException;

    void setSpeedMode(SpeedMode speedMode) throws RemoteException;

    void startUnderline() throws RemoteException;

    void endUnderline() throws RemoteException;

    void cutPaper() throws RemoteException;

    void feedLine(int line) throws RemoteException;

    void feedPix(int pix) throws RemoteException;

    void setPrinterDriverName(String driverPackageName) throws RemoteException;

    void printBarCode(BarCode barCode) throws RemoteException;

    void printImage(ImageData imageData) throws RemoteException;

    void printImageNew(Alignment align, byte[] image) throws RemoteException;

    void println(int offset, String text) throws RemoteException;

    void printMid(String text) throws RemoteException;

    void printMixText(Format format, String text) throws RemoteException;

    void printMonochromeBmp(MonochromeBmp bmp) throws RemoteException;

    void printQrCode(int offset, Alignment align, String text, int eclevel, int imageHeight) throws RemoteException;

    void printText(Alignment align, String text) throws RemoteException;

    void removeInstance(String packageName) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no static asInterface helper and no onTransact
     * override.
     */
    abstract class Stub extends Binder implements IPrintOrignService {
        private static final String DESCRIPTOR = "com.vellerel.print.service.originService.IPrintOrignService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
