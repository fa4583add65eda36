/*
 * Prints one job on a network printer from its own thread and keeps failed jobs in the shared
 * MyResManager.noWPT list so they can be resent. run() connects to the PrintEntity's host and port
 * and checks status with four DLE EOT queries. It writes every entry only when at least one reply
 * was the expected byte. On success a Handler may be told which noWPT entry was printed; on any
 * failure the job is stored in noWPT with a reason. setPrintEntity must be called before start(),
 * and setCode and setHandler as well when resending.
 */
package com.obberia.ftrendpos.printer.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obberia.ftrendpos.Entity.WebPrinterTask;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WebPrinterThread extends Thread {
    public static  String CharSet = "GB18030";
    private Context context;
    private PrintEntity printEntity;
    /**
     * Set only after every entry was written. The finally block stores the job in noWPT whenever
     * this is still false.
     */
    private boolean state = false;
    // A job that could not be printed goes to MyResManager.noWPT under this code (0: a new job,
    // which gets the current time); a resent job keeps its code, and on success the handler gets
    // what=0 with arg1 = its index in noWPT, as in WebPrinterThreadForOutOrder.
    private long code = 0;
    private Handler handler;

    @Override
    public void run() {
        Log.d("", "----> Print Start");

        Socket socket = null;
        InputStream in = null;
        OutputStream out = null;

        boolean printerOK = false;

        // printEntity is read before the try, so a missing entity throws out of run() without
        // storing anything.
        String host = printEntity.getHost();
        int port = printEntity.getPort();
        Log.i("网口打印","----> " + host+ "   " + port);
        WebPrinterTask wpt = new WebPrinterTask();
        wpt.setCode(code == 0 ? new Date().getTime() : code);

        try {
            socket = new Socket(host, port);
            // Each status read below waits up to one second. If the printer stays silent, the read
            // ends with SocketTimeoutException, which is an IOException.
            socket.setSoTimeout(1000);
            in = socket.getInputStream();
            out = socket.getOutputStream();

            // query printer status (DLE EOT 1..4)
            out.write(EscposUtil.convertEscposToBinary("DLE EOT 1"));
            BufferedInputStream inStrBuff1 = new BufferedInputStream(socket.getInputStream());
            int res1;
            // read() waits up to one second for a byte, then throws. It returns -1 if the stream
            // ends, and -1 never matches.
            res1 = inStrBuff1.read();
            // printerOK is only ever set to true, so one matching reply among the four is enough.
            // For example, replies 0, 18, 0, 0 still print the job.
            if (res1 == 22) {
                printerOK = true;
            }

            out.write(EscposUtil.convertEscposToBinary("DLE EOT 2"));
            res1 = inStrBuff1.read();
            if (res1 == 18) {
                printerOK = true;
            }

            out.write(EscposUtil.convertEscposToBinary("DLE EOT 3"));
            res1 = inStrBuff1.read();
            if (res1 == 18) {
                printerOK = true;
            }

            out.write(EscposUtil.convertEscposToBinary("DLE EOT 4"));
            res1 = inStrBuff1.read();
            if (res1 == 18) {
                printerOK = true;
            }
            if(printerOK) {

                List<PrintData> printDataList = printEntity.getPrintData();
                PrintData printData;
                for(int i=0;i<printDataList.size();i++) {
                    printData = printDataList.get(i);
                    // Command entries are converted from ESC/POS text to bytes, and text entries
                    // are encoded with CharSet, GB18030 unless it is changed.
                    if(printData.isCommand()) {
                        out.write(EscposUtil.convertEscposToBinary(printData.getPrintData()));
                    } else {
                        String data = printData.getPrintData();
                        out.write(data.getBytes(CharSet));
                    }
                }
                state = true;
                // The search runs only when a handler was set and stops at the first entry that
                // has the same code.
                for (int i = 0; handler != null && i < MyResManager.getInstance().noWPT.size(); i++) {
                    if (MyResManager.getInstance().noWPT.get(i).getCode() == wpt.getCode()) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                        break;
                    }
                }
            } else {
                wpt.setType(1);
                wpt.setFailReason("打印机状态异常,请检查打印机。");
            }
        } catch (UnknownHostException e) {
            state = false;
            wpt.setType(1);
            wpt.setFailReason("打印机状态异常,可能是连接中断,请检查网络连接");
            e.printStackTrace();
        } catch (IOException e) {
            // Timeouts on the status reads and write failures land here, as well as connection
            // errors.
            state = false;
            wpt.setType(1);
            wpt.setFailReason("打印机状态异常,可能是连接超时,请检查网络连接");
            e.printStackTrace();
        } finally {
            if (!state) {
                // Matching by code keeps one entry per job. A resent job that fails again replaces
                // its old entry, with a new time and reason, instead of adding a second one.
                wpt.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                wpt.setHost(host);
                wpt.setPrintEntity(printEntity);
                boolean found = false;
                for (int i = 0; i < MyResManager.getInstance().noWPT.size(); i++) {
                    if (MyResManager.getInstance().noWPT.get(i).getCode() == wpt.getCode()) {
                        MyResManager.getInstance().noWPT.set(i, wpt);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    MyResManager.getInstance().noWPT.add(wpt);
                }
            }
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    // Flushing before close pushes any buffered job bytes out on the failure path
                    // as well.
                    out.flush();
                    out.close();
                }
                if(socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public PrintEntity getPrintEntity() {
        return this.printEntity;
    }

    public void setPrintEntity(PrintEntity entity) {
        Log.i("网口打印机","----> entity");
        this.printEntity = entity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Pass the noWPT entry's code when resending; leaving it at 0 makes run() treat the job as
     * new.
     */
    public void setCode(long code) {
        this.code = code;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
