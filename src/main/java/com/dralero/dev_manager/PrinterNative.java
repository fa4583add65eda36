/*
 * Wraps a native printer client library and offers blocking print calls that hand bytes to native
 * code and wait for a reply event. print, printExtend, doPrintASync and sendCmdExtend take the
 * static doExtendFuncSem permit and drain postEventSem. They then call native code with a
 * WeakReference to the instance. On a zero return they wait until postEventFromNative stores
 * eventID and releases postEventSem. Both semaphores and eventID are static, so all instances
 * share one in-flight request at a time. A nonzero native return ends the call at once, and a lock
 * or event timeout gives -1.
 */
package com.dralero.dev_manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dralero.mid.util.M3HexUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class PrinterNative extends Utils{
    private static final int MSG0 = 0;
    private static final int MSG1 = 1;
    /**
     * Both timeouts are in seconds. The lock wait in the print paths uses PRINT_DATA_TIME_OUT;
     * every wait for the reply event, and the lock wait in sendCmdExtend, uses SEND_CMD_TIME_OUT.
     */
    private static final int PRINT_DATA_TIME_OUT = 60;
    private static final int SEND_CMD_TIME_OUT = 60;
    /**
     * Upper bound on the command bytes print(cmd, data) will frame; a longer cmd makes it return
     * -1 without sending anything.
     */
    private static final int MAX_CMD_LEN = 3;
    /**
     * Event code taken from the latest reply. postEventFromNative writes it and the waiting caller
     * reads it; it keeps its old value until the next reply.
     */
    private static int eventID;
    private static Semaphore postEventSem;
    private static Semaphore doExtendFuncSem;

    static{
        // Runs after the static block of Utils, because superclass initialization comes first, so
        // libdm_dev_manager.so is already loaded when this library loads.
        loadJniLib("libdm_printer_client.so");
        // postEventSem starts with no permits, so a waiter blocks until a reply event;
        // doExtendFuncSem starts with one permit and acts as a lock around each request.
        postEventSem = new Semaphore(0);
        doExtendFuncSem = new Semaphore(1);
    }
    public static native int devOpen();
    public static native int devClose();
    public static native int doCmdAsync(Object class_this, byte[] cmd, int cmdType,byte[]respBuf,
            int respBufLen,int lcdRefreshFlag,int coorX,int coorY);
    public static native byte[] doCmdSync(int cmd, byte[] param);
    public static native int doPrint(Object class_this,int extend,byte[] data);
    private static native int sendCmd(byte[] data);
    private static native int printData(Object class_this,byte[] data);
    private static native int printDataExtend(Object class_this,byte[] data);
    private static native int sendCmdExtend(Object class_this,byte[] data);


    private EventHandler mEventHandler;
    private Object mThis;


    /**
     * Receives the message queued for each reply. It only logs: MSG0 does nothing further and any
     * other code is logged as unknown.
     */
    private class EventHandler extends Handler{
        public EventHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            Log.w("handleMessage", "msg: " + msg.what + " , arg1: " + msg.arg1+" ,arg2: "+msg.arg2);
            switch(msg.what){
                case MSG0:
                {
                    break;
                }
                default:
                    Log.e("handleMessage", "Unknown message type " + msg.what);
                    return;
            }
        }
    }


    /**
     * Binds the handler to the calling thread's looper, or else to the main looper. If neither
     * exists, mEventHandler stays null; postEventFromNative then returns before releasing
     * postEventSem, so waiting calls end with -1 after the timeout.
     */
    public PrinterNative() {
        Looper mLooper;
        if((mLooper = Looper.myLooper()) != null)
        {
            mEventHandler = new EventHandler(mLooper);
        }
        else if((mLooper = Looper.getMainLooper()) != null)
        {
            mEventHandler = new EventHandler(mLooper);
        }else{
            mEventHandler = null;
        }
        // This object is passed to every native call and comes back as class_this in
        // postEventFromNative. Being weak, it does not keep the instance reachable; once
        // collected, callbacks are dropped.
        mThis = new WeakReference<PrinterNative>(this);
    }



    /**
     * Calls native doPrint with extend 0 and returns its result directly, taking no lock and
     * waiting for no event.
     */
    public int doPrintSync(byte[] bytes) {
        return doPrint(mThis, MSG0,bytes);
    }

    /**
     * Same sequence as printDataFunc. It returns the reply's eventID, the nonzero native code, or
     * -1 when the lock or the event times out.
     */
    public int doPrintASync(byte[] bytes) throws Exception{
        boolean status = false;
        status = doExtendFuncSem.tryAcquire(PRINT_DATA_TIME_OUT, TimeUnit.SECONDS);
        if(status){
            // Clears any permit left by a reply that arrived after an earlier caller timed out, so
            // this wait ends only on a new event.
            postEventSem.drainPermits();
            int ret = doPrint(mThis,MSG1,bytes);
            if(ret != 0){
                doExtendFuncSem.release();
                return ret;
            }else{
                // The lock is released whether or not the event arrived, so a timeout does not
                // block later callers.
                status = postEventSem.tryAcquire(SEND_CMD_TIME_OUT, TimeUnit.SECONDS);
                doExtendFuncSem.release();
                if(status){
                    return eventID;
                }else{
                    return -1;
                }
            }
        }else{
            return -1;
        }
    }
    private int printDataFunc(byte[] data,int methodId) throws Exception {
        boolean status = false;
        status = doExtendFuncSem.tryAcquire(PRINT_DATA_TIME_OUT, TimeUnit.SECONDS);
        if(status){
            postEventSem.drainPermits();
            // Always passes MSG1 as the extend argument.
            int ret = doPrint(mThis,MSG1,data);
            if(ret != 0){
                doExtendFuncSem.release();
                return ret;
            }else{
                status = postEventSem.tryAcquire(SEND_CMD_TIME_OUT, TimeUnit.SECONDS);
                doExtendFuncSem.release();
                if(status){
                    return eventID;
                }else{
                    return -1;
                }
            }
        }else{
            return -1;
        }
    }

    /**
     * Frames cmd between 0x1C bytes ahead of data. For example, cmd {0x01, 0x02} and data {0x41}
     * send 1C 01 02 1C 41. A null data sends only the framed command; both null returns -1.
     */
    public int print(byte[] cmd, byte[] data) throws Exception{
        if(cmd == null && data == null){
            return -1;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int ret = -1;
        if(cmd != null){
            if(cmd.length > MAX_CMD_LEN){
                return ret;
            }else{
                bout.write(0x1C);
                bout.write(cmd);
                bout.write(0x1C);
            }
        }
        if(data != null){
            bout.write(data);
        }
        byte[] sendData = bout.toByteArray();
        bout.close();
        ret = printDataFunc(sendData,MSG0);
        return ret;
    }
    /**
     * Joins cmd and data with no framing and no length limit; either may be null but not both.
     */
    public int printExtend(byte[] cmd, byte[] data) throws Exception{
        if(cmd == null && data == null){
            return -1;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int ret = -1;
        if(cmd != null){
            bout.write(cmd);
        }
        if(data != null){
            bout.write(data);
        }
        byte[] sendData = bout.toByteArray();
        bout.close();
        ret = printDataFunc(sendData,MSG1);
        return ret;
    }


    /**
     * A null data passes two nulls to printExtend, which returns -1.
     */
    public int print(byte[] data) throws Exception{
        return printExtend(null, data);
    }

    /**
     * Callback that ends a wait; class_this must be the WeakReference held in mThis. It is static
     * synchronized, so replies are handled one at a time.
     */
    private static synchronized void postEventFromNative(Object class_this, int method,
                                                         int msg, int eventid, int indicate, Object obj) {
        PrinterNative mSelf = (PrinterNative)((WeakReference)class_this).get();
        if(mSelf == null || mSelf.mEventHandler == null){
            return;
        }else{
            Message m = mSelf.mEventHandler.obtainMessage(msg,eventID,indicate,obj);
            mSelf.mEventHandler.sendMessage(m);
            switch(msg){
                case MSG0:
                    // For MSG0, obj must be a byte array of at least two bytes. Its second byte
                    // becomes eventID with sign extension, so 0xFF reads as -1.
                    byte []recvData = (byte[]) obj;
                    eventID = recvData[1];
                    System.out.println(M3HexUtil.bcd2str(recvData));
                    Log.w("postEventFromNative", "eventID: " + eventID);
                    if(eventID == 0){
                        Log.w("postEventFromNative", "Printer does ok!!");
                    }
                    break;
                default:
                    Log.e("postEventFromNative", "Unknown message type " + msg);
                    break;
            }
            // Released for every msg value, including unknown ones, so the waiting caller wakes
            // with whatever eventID then holds.
            postEventSem.release();
        }
    }


    /**
     * Same lock-drain-wait pattern as printDataFunc, around native sendCmdExtend. Any nonzero
     * native return is reported as -1 rather than passed through.
     */
    private int sendCmdExtend(byte[] cmd) throws Exception{
        boolean status = false;
        status = doExtendFuncSem.tryAcquire(SEND_CMD_TIME_OUT, TimeUnit.SECONDS);
        if(status){
            postEventSem.drainPermits();
            int ret = sendCmdExtend(mThis, cmd);
            Log.w("sendCmdExtend", "ret: " + ret);
            if(ret != 0){
                doExtendFuncSem.release();
                return -1;
            }else{
                status = postEventSem.tryAcquire(SEND_CMD_TIME_OUT, TimeUnit.SECONDS);
                doExtendFuncSem.release();
                if(status){
                    return eventID;
                }else{
                    return -1;
                }
            }
        }else{
            return -1;
        }
    }
}
