/*
 * Wraps a USB card reader through the serial library's PortsOperation, which opens and closes the
 * port, and PbocPro, which runs the card read. deviceIsConnect is a local flag set by
 * connectDevice and disconnectDevice, not a query of the device. checkCard keeps the caller's
 * listener and registers this object with PbocPro, whose onCheckCard result is forwarded once.
 */
package com.calvotia.externalpos_plan.t10;

import android.content.Context;
import android.util.Log;

import com.alrilor.t10seriallibrary.inter.OnCheckCardListener;
import com.alrilor.t10seriallibrary.procotol.PbocPro;
import com.alrilor.t10seriallibrary.procotol.PortsOperation;
import com.itertk.app.mpos.ExternalPos;

import java.io.IOException;
import java.security.InvalidParameterException;

public class T10usb implements OnCheckCardListener {
    private static final String TAG = "T10usb";

    private boolean deviceIsConnect = false;
    private PortsOperation portOpt = new PortsOperation();
    public PbocPro pboc = new PbocPro();
    private ExternalPos.CheckCardListener myCardLst;


    /**
     * USB permission is requested, then the thread sleeps one second before opening the port. Any
     * of the four caught exceptions leaves the flag false and returns false.
     */
    public boolean connectDevice(Context context) {
        portOpt.setUsbPermission(context);
        try {
            Thread.sleep(1 * 1000);
            portOpt.openPort("USB", 0);
        } catch (InvalidParameterException e) {
            e.printStackTrace();
            deviceIsConnect = false;
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            deviceIsConnect = false;
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            deviceIsConnect = false;
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            deviceIsConnect = false;
            return false;
        }
        deviceIsConnect = true;
        return true;
    }

    public void disconnectDevice(Context context) {
        try {
            // If closePort throws, the exception is only printed and the flag keeps its old value.
            portOpt.closePort(context);
            deviceIsConnect = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isDeviceConnected() {
        return deviceIsConnect;
    }

    public void checkCard(ExternalPos.CheckCardListener listener) {
        // The listener is stored before the read starts, so the callback can find it.
        myCardLst = listener;
        pboc.checkCard(this, 1);
    }

    @Override
    public void onCheckCard(boolean posCancel,boolean success,String cardNo,String track1,String track2,
                            String track3,boolean iccard,String icdata,String cardseqno) {
        Log.d(TAG, "onCheckCard OK.");

        // The listener is cleared after one delivery, so repeated callbacks for the same read are
        // dropped.
        if (myCardLst != null) {
            myCardLst.onCheckCardListener(posCancel, success, cardNo, track1, track2, track3, iccard, icdata, cardseqno);
            myCardLst = null;
        }
    }

    public void cancelOperation() {
        pboc.cancelOperation();
    }
}
