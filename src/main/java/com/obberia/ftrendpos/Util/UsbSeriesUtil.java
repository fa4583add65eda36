/*
 * Finds USB serial adapters, opens the first one at 9600 baud 8N1 and turns its text output into
 * weight readings posted on EventBus. refreshDeviceList probes drivers in the background, stores
 * every port in mEntries, picks the first as sPort and calls startIoManager. startIoManager opens
 * that port, starts a thread that writes "P" every 500 ms and hands the port to a
 * SerialInputOutputManager on a single-thread executor. Incoming bytes reach mListener.onNewData,
 * which gathers them in weight until a chunk containing "K" completes a reading. closePort closes
 * sPort and stops the reader.
 */
package com.obberia.ftrendpos.Util;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver.UsbSerialDriver;
import com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver.UsbSerialPort;
import com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver.UsbSerialProber;
import com.obberia.ftrendpos.ThirdPartyOper.usbserial.util.HexDump;
import com.obberia.ftrendpos.ThirdPartyOper.usbserial.util.SerialInputOutputManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbSeriesUtil {
    public static String TAG="UsbSeriesUtil";
    /**
     * Port chosen by refreshDeviceList; startIoManager needs it set and puts it back to null when
     * opening the port fails.
     */
    private UsbSerialPort sPort = null;

    private UsbManager mUsbManager;
    private SerialInputOutputManager mSerialIoManager;
    /**
     * A single worker thread, so the reader submitted by startIoManager runs off the calling
     * thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Partial reading carried across onNewData calls; it is emptied after each posted weight and
     * whenever it holds a "G".
     */
    private String weight="";

    private final SerialInputOutputManager.Listener mListener =
            new SerialInputOutputManager.Listener() {

        @Override
        public void onRunError(Exception e) {
            Log.d(TAG, "Runner stopped.");
        }

        @Override
        public void onNewData(final byte[] data) {
            String str="Read " + data.length + " bytes: \n"
                    + HexDump.dumpHexString(data) + "\n\n";
            try{
                Log.i(TAG,"000Read:");
                // Each chunk is decoded on its own with GB2312, and the resulting String is never
                // null, so the null checks below always pass.
                String string = new String(data,"GB2312");

                Log.i(TAG,"00Read: "+string);

              // A chunk without "K" is only buffered; the reading counts as complete when a chunk
              // carrying the unit letter arrives.
              if(string != null && !string.contains("K")){
                    weight+=string;
                    Log.i(TAG,"01Read: "+string);

                }else if(string != null &&string.contains("K")){
                  Log.i(TAG,"1Read: "+weight);
                  weight += string;
                    Log.i(TAG,"11Read: "+weight);

                  // Keeps the text before the first "K" and strips spaces and line breaks. For
                  // example, the chunks " 1.25" and "0 KG\r\n" give " 1.250 " and then "1.250".
                  weight=weight.substring(0,weight.indexOf("K"));
                  Log.i(TAG,"12Read: "+weight);
                  weight = weight.replace(" ","");
                  weight = weight.replace("\n","");
                  weight = weight.replace("\r","");

                  Log.i(TAG,"2Read: "+weight);
                  // Posts the cleaned reading with type GET_USBSERIES_WEIGHT; this instance is
                  // subscribed only for the duration of the post.
                  EventBus.getDefault().register(UsbSeriesUtil.this);
                  EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.GET_USBSERIES_WEIGHT, weight));
                  EventBus.getDefault().unregister(UsbSeriesUtil.this);
                  weight="";
                }

              // Leftover text that contains "G" without a "K" is dropped rather than prefixed to
              // the next reading; right after a post, weight is already empty.
              if(weight.contains("G")){
                    weight="";
                }
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Ports found by the last refresh, replaced as a whole in onPostExecute on the main thread.
     */
    private List<UsbSerialPort> mEntries = new ArrayList<UsbSerialPort>();

    public UsbSeriesUtil(UsbManager usbManager){
        this.mUsbManager = usbManager;

    }

    /**
     *  关闭端口
     */
    public void closePort(){
        // Both steps are null-guarded, so calling this before any port was opened does nothing.
        // The "P" writer thread is not stopped here; it ends only when its write or sleep throws.
        if(sPort!=null){
            try{
                sPort.close();
            }catch (IOException e){
                e.printStackTrace();
            }

        }
        if(mSerialIoManager!=null){
            mSerialIoManager.stop();
        }
    }

    public UsbManager getmUsbManager() {
        return mUsbManager;
    }

    public void setmUsbManager(UsbManager mUsbManager) {
        this.mUsbManager = mUsbManager;
    }

    /**
     * Does nothing with events received during the short registration in onNewData; it gives
     * EventBus a handler method on this instance.
     */
    public void onEventMainThread(EventEntity eventEntity){

    }

    /**
     * 读取usb串口数据
     */
    public void startIoManager() {
        // Must run after sPort is set, since a null sPort throws at getDriver(). A null connection
        // ends the call without touching sPort.
        UsbSerialPort port = sPort;
        UsbDeviceConnection connection = mUsbManager.openDevice(port.getDriver().getDevice());
        if (connection == null) {
            Log.i(TAG, "Opening device failed");
            return;
        }

        try {
            port.open(connection);
            // The scale link is fixed at 9600 baud, 8 data bits, 1 stop bit and no parity.
            port.setParameters(9600, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);

        }catch (IOException e){
            Log.e(TAG, "Error setting up device: " + e.getMessage(), e);
            try {
                sPort.close();
            } catch (IOException e2) {
                // Ignore.

            }
            // Cleared so that refreshDeviceList must pick a port again before another start.
            sPort = null;
            return;
        }
        if(sPort != null){
            Log.i(TAG,"Starting io manager ..");

            // 循环发送 "P" 指令请求称重数据; the reply is read only by the IO manager below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = "P".getBytes();
                    try {
                        // Loops until write or sleep throws, for example after closePort closes
                        // the port; the exception ends the thread.
                        while (true){
                            sPort.write(bytes,0);
                            Log.i(TAG,"Run");
                            Thread.sleep(500);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }).start();
            // The reader gets the same sPort the writer thread uses and delivers each read through
            // mListener on the executor's thread.
            mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
            mExecutor.submit(mSerialIoManager);
        }

    }

    /**
     * 刷新
     */
    public void refreshDeviceList() {
        new AsyncTask<Void, Void, List<UsbSerialPort>>() {
            @Override
            protected List<UsbSerialPort> doInBackground(Void... params) {
                Log.d(TAG, "Refreshing device list ...");
                // Waits one second before probing, then collects every port of every matching
                // driver, in driver order.
                SystemClock.sleep(1000);

                final List<UsbSerialDriver> drivers =
                        UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);

                final List<UsbSerialPort> result = new ArrayList<UsbSerialPort>();
                for (final UsbSerialDriver driver : drivers) {
                    final List<UsbSerialPort> ports = driver.getPorts();
                    Log.d(TAG, String.format("+ %s: %s port%s",
                            driver, Integer.valueOf(ports.size()), ports.size() == 1 ? "" : "s"));
                    result.addAll(ports);
                }

                return result;
            }

            @Override
            protected void onPostExecute(List<UsbSerialPort> result) {
                mEntries.clear();
                mEntries.addAll(result);
                Log.d(TAG, "Done refreshing, " + mEntries.size() + " entries found.");
                // Only the first port found is used; if none is found, nothing is started.
                if (mEntries.size() > 0) {
                    sPort = mEntries.get(0);
                    startIoManager();
                }
            }
        }.execute((Void) null);
    }
}
