/*
 * Sends a test print to a serial printer on a background thread and reports whether the printer
 * answered. testSerialPort maps COM names to device paths on the rk3188 model and writes every
 * PrintData item. It then sends a DLE EOT 1 status request and waits for any reply. Results travel
 * through a main-looper Handler to the ITestResult callback, so setCallback must be called before
 * testing. isFin is reset for each test and set once a reply is read, which suppresses failure
 * reports for that run.
 */
package com.obberia.ftrendpos.printer.serialPort;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;
import com.posin.device.SerialPort;
import com.posin.device.SerialPortConfiguration;

import java.util.List;

public class SerialPortTest {
    private ITestResult callback;
    /**
     * Worker of the most recent test; starting a new test replaces the reference without stopping
     * the old worker.
     */
    Thread thread;

    /**
     * Runs on the main thread. A what of 0 interrupts the worker, 1 reports failure unless the run
     * already succeeded, and 2 reports success; obj carries the port name passed in.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                thread.interrupt();
            }
            if (msg.what == 1) {
                if (isFin == 0) {
                    callback.onGetTestResult((String)msg.obj,false);
                }
            }
            if (msg.what == 2) {
                callback.onGetTestResult((String)msg.obj,true);
            }
        }
    };

    /**
     * 0 while a test is pending, 1 after a reply has been read.
     */
    int isFin = 0;
    public ITestResult getCallback() {
        return callback;
    }

    public void setCallback(ITestResult callback) {
        this.callback = callback;
    }
    public void testSerialPort(final String mPath, final int baudrate,
            final int databits, final int parity, final int stopbits,
            final int flowbits, final List<PrintData> printDataList){
        isFin = 0;
        thread = new Thread(new Runnable() {
                public void run() {
                    SerialPortConfiguration cfg = new SerialPortConfiguration();
                    String address = mPath;
                    // Only on the rk3188 model do COM1 and COM2 become /dev/ttyS1 and /dev/ttyS3;
                    // any other name is used unchanged as the device path.
                    if (MyResManager.getInstance().model.equals("rk3188")) {
                        if (mPath.equals("COM1"))
                            address = "/dev/ttyS1";
                        else if (mPath.equals("COM2"))
                            address = "/dev/ttyS3";
                    }
                    cfg.port = address;
                    cfg.baudrate = baudrate;
                    cfg.databits = databits;
                    cfg.parity = parity;
                    cfg.stopbits = stopbits;
                    cfg.flowControl = flowbits;
                    SerialPort serial = null;
                    try {
                        serial = SerialPort.open(cfg, true);
                        for (int i = 0; i < printDataList.size(); i++) {
                            PrintData printData = printDataList.get(i);
                            // Command items are ESC/POS text converted to bytes by EscposUtil;
                            // other items are printed text encoded with WebPrinterThread.CharSet.
                            if (printData.isCommand()) {
                                String command = printData.getPrintData();
                                serial.getOutputStream().write(
                                        EscposUtil
                                                .convertEscposToBinary(command));
                            } else {
                                String data = printData.getPrintData();
                                serial.getOutputStream().write(
                                        data.getBytes(WebPrinterThread.CharSet));
                            }
                        }
                        // 发询问状态指令
                        String cmd = "DLE EOT 1";
                        serial.getOutputStream().write(EscposUtil.convertEscposToBinary(cmd));
                        // Waits up to two seconds for a reply so the read below does not block;
                        // reports failure if nothing arrives.
                        long start = System.currentTimeMillis();
                        while (serial.getInputStream().available() <= 0
                                && System.currentTimeMillis() - start < 2000) {
                            Thread.sleep(50);
                        }
                        if (serial.getInputStream().available() <= 0) {
                            handler.sendMessage(handler.obtainMessage(1,mPath));
                            return;
                        }

                        // Any reply counts as success: its content is not checked, and one read of
                        // up to 1024 bytes is taken.
                        byte[] resByte = new byte[1024];
                        serial.getInputStream().read(resByte);
                        isFin = 1;
                        handler.sendMessage(handler.obtainMessage(2,mPath));

                    } catch (Throwable e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(1,mPath));
                    } finally {
                        if (serial != null)
                            serial.close();
                    }
                }
            });
        thread.start();
    }

    /**
     * Receives the port name and whether the printer replied, on the main thread.
     */
    public interface ITestResult {
        void onGetTestResult(String path,boolean result);
    }
}
