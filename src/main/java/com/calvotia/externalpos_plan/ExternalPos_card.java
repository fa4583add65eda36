/*
 * Runs card reads on an external reader through the shared t10 object and hands the results back
 * to a listener the caller supplies. connectDevice, cancelOperation and checkCard each do their
 * device work on a new background thread, and listener callbacks are posted through handler.
 * checkCard stores the caller's listener in myCardLst and passes this object to t10.checkCard, so
 * the result arrives in onCheckCardListener, which forwards it and clears myCardLst. The
 * checkcardEn and cacelEn flags, shared with the base class, track whether a read is running and
 * whether it was cancelled from here.
 */
package com.calvotia.externalpos_plan;

import android.content.Context;

import com.itertk.app.mpos.ExternalPos;

/**
 * 刷卡功能
 *
 */

public class ExternalPos_card extends ExternalPosPlan{

    /**
     * Listener for the read in progress. While it is non-null, further checkCard calls are
     * ignored, and it is cleared only after a result has been forwarded.
     */
    private ExternalPos.CheckCardListener myCardLst;

    //连接读卡器
    @Override
    public void connectDevice(final ExternalPos.ConnectDeviceListener listener,final Context context)
    {
        // The connect result is reported once, as true or false, through handler; the calling
        // thread does not wait for the connection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (t10.connectDevice(context)){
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
            }
        }).start();
    }

    /**
     * Cancels only when a read is marked as running. cacelEn is set before t10.cancelOperation, so
     * a result that comes back afterwards is reported as cancelled on the success path.
     */
    @Override
    public void cancelOperation() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (t10 != null && t10.isDeviceConnected()) {
                     if(checkcardEn==true)
                     {
                        cacelEn=true;
                        t10.cancelOperation();
                        checkcardEn=false;
                     }
                }
            }
        }).start();
    }

    //断开读卡器
    @Override
    public void disconnectDevice(final Context context) {

        if (t10.isDeviceConnected()) {
            t10.disconnectDevice(context);
        }
    }

    //是否已连接
    @Override
    public boolean isDeviceConnected() {
        return (t10 != null) ? t10.isDeviceConnected() : false;
    }

    @Override
    public void checkCard(final ExternalPos.CheckCardListener listener) {
        // Only one read runs at a time: a second call made while a result is pending returns
        // without notice, and its listener is never called.
        if (myCardLst != null) {
            return ;
        }
        // The listener is stored only after the connection check, so a call made with no device
        // connected does not block later calls.
        if (t10 == null || !t10.isDeviceConnected()) {
            return;
        }
        myCardLst = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    checkcardEn=true;
                    t10.checkCard(ExternalPos_card.this);
                }
            }
        }).start();
    }

    /**
     * Runs when t10 delivers a read result. checkcardEn is cleared at once, so a later
     * cancelOperation does nothing.
     */
    @Override
    public void onCheckCardListener(final boolean posCancel,final boolean success,final String cardNo,
                                    final String track1,final String track2,final String track3,final boolean iccard,
                                    final String icdata,final String cardseqno) {
        checkcardEn=false;
        if(myCardLst!=null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On success, the cancel flag raised by cancelOperation decides
                            // posCancel and is then reset. On failure, the device's own posCancel
                            // is passed on.
                            boolean posCancelnew=false;
                            if(cacelEn==true){
                                posCancelnew=true;
                                cacelEn=false;
                            }
                            if(success==true) {
                                if(iccard==true)  {
                                    if(cardseqno!=null) {
                                        // A two-character IC card sequence number gets a leading
                                        // zero, so "01" becomes "001"; other lengths and null pass
                                        // through unchanged.
                                        if(cardseqno.length()==2) {
                                            String cardseqnonew="0"+cardseqno;
                                            myCardLst.onCheckCardListener(posCancelnew,success, cardNo, track1, track2, track3, iccard, icdata,cardseqnonew);
                                        }
                                        else {
                                            myCardLst.onCheckCardListener(posCancelnew,success, cardNo, track1, track2, track3, iccard, icdata,cardseqno);
                                        }
                                    }
                                    else {
                                        myCardLst.onCheckCardListener(posCancelnew,success, cardNo, track1, track2, track3, iccard, icdata,cardseqno);
                                    }
                                }
                                else {
                                    myCardLst.onCheckCardListener(posCancelnew,success, cardNo, track1, track2, track3, iccard, icdata,cardseqno);
                                }
                                myCardLst = null;
                            }
                            else
                            {
                                myCardLst.onCheckCardListener(posCancel,success,cardNo,track1,track2,track3,iccard,icdata,cardseqno);
                                myCardLst = null;
                            }
                        }
                    });
                }
            }).start();
        }

    }
}
