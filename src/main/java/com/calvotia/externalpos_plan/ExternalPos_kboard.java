/*
 * Drives an external keyboard through the shared kboard object, adapting it to the ExternalPos
 * connect, cancel and disconnect calls. Connecting and cancelling run on new background threads,
 * and the connect result goes to the caller's listener through handler. When the keyboard is
 * already connected, true is reported at once on the calling thread instead. Keyboard errors are
 * logged, and during a connect they are turned into a false result.
 */
package com.calvotia.externalpos_plan;

import android.content.Context;
import android.util.Log;

import com.itertk.app.mpos.ExternalPos;

import demo.printer.pl.Serial.exception.KeyboardException;

/**
 * 键盘功能
 *
 */
public class ExternalPos_kboard extends ExternalPosPlan {

    /**
     * Only cancels pending input on a connected keyboard; a KeyboardException is logged and not
     * passed back to the caller.
     */
    @Override
    public void cancelOperation() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (kboard != null && kboard.isDeviceConnected()) {
                    try {
                        kboard.cancelInput();
                    } catch (KeyboardException e) {
                        e.printStackTrace();
                        Log.e("ExternalPosPlan","cancelOperation error ,code is " + e.getMessage());
                    }
                }
            }
        }).start();
    }

    //连接键盘
    @Override
    public void connectDevice(final ExternalPos.ConnectDeviceListener listener,final Context context) {

        if(kboard.isDeviceConnected()==false) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The serial link is set up and this object is registered as the keyboard's
                    // listener before any input is cancelled or the device is connected.
                    kboard.initSerial() ;
                    kboard.setListener(ExternalPos_kboard.this);
                    try {
                        // A KeyboardException from cancelInput skips connectDevice, and false is
                        // then reported through the catch block.
                        kboard.cancelInput();
                        if(kboard.connectDevice()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onConnectDeviceListener(true);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onConnectDeviceListener(false);
                                }
                            });
                        }

                    } catch (KeyboardException e) {
                        // If a KeyboardException is thrown here, the listener is told the connect failed.
                        e.printStackTrace() ;
                        Log.e("ExternalPosPlan", "connectDevice " + e.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnectDeviceListener(false);
                            }
                        });
                    }
                }
            }).start();
        } else {
            listener.onConnectDeviceListener(true);
        }
    }


    /**
     * Does nothing when the keyboard is not connected.
     */
    @Override
    public void disconnectDevice(final Context context) {
        if (kboard.isDeviceConnected()) {
            kboard.disconnectDevice() ;
        }
    }


    //是否已连接
    @Override
    public boolean isDeviceConnected() {
        return (kboard != null) ? kboard.isDeviceConnected() : false;
    }


}
