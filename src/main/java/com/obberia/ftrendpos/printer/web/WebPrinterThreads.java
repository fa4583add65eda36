/*
 * Prints one job on a network printer as an AsyncTask and reports the outcome in a Toast.
 * doInBackground runs the same four-query status check and write loop as WebPrinterThread but
 * keeps no record of failures. It returns a message that onPostExecute shows, and getState tells
 * afterwards whether the data was written. setPrintEntity and setContext must be called before
 * execute().
 */
package com.obberia.ftrendpos.printer.web;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

public class WebPrinterThreads extends AsyncTask<String, Integer, String> {
    /**
     * SerialPortPrinter also encodes its text entries with this field, so changing it changes the
     * encoding of serial printing too.
     */
    public static  String CharSet = "GB18030";
    private Context context;
    private PrintEntity printEntity;
    private boolean state = false;

    @Override
    protected String doInBackground(String... params) {
        Log.d("", "----> Print Start");
        // Stays the ready message only if all four replies match and no exception occurs. Any
        // mismatch replaces it with the error message.
        String s="打印机可以使用";

        Socket socket = null;
        InputStream in = null;
        OutputStream out = null;

        boolean printerOK = false;

        String host = printEntity.getHost();
        int port = printEntity.getPort();

        try {
            try {
                socket = new Socket(host, port);
                socket.setSoTimeout(1000);
            } catch (NullPointerException e) {
                Log.e("nullPointerException", e.toString());
            }
            in = socket.getInputStream();
            out = socket.getOutputStream();

            // query printer status (DLE EOT 1..4)
            out.write(EscposUtil.convertEscposToBinary("DLE EOT 1"));
            // One buffered reader serves all four queries, so bytes read ahead are kept for the
            // next read. Each read waits up to one second for a reply, then throws.
            BufferedInputStream inStrBuff1 = new BufferedInputStream(socket.getInputStream());
            int res1;
            res1 = inStrBuff1.read();
            if (res1 == 22) {
                printerOK = true;
            } else {
                s="打印机错误";
            }

            out.write(EscposUtil.convertEscposToBinary("DLE EOT 2"));
            res1 = inStrBuff1.read();
            if (res1 == 18) {
                printerOK = true;
            } else {
                s="打印机错误";
            }

            out.write(EscposUtil.convertEscposToBinary("DLE EOT 3"));
            res1 = inStrBuff1.read();
            if (res1 == 18) {
                printerOK = true;
            } else {
                s="打印机错误";
            }

            out.write(EscposUtil.convertEscposToBinary("DLE EOT 4"));
            res1 = inStrBuff1.read();
            if (res1 == 18) {
                printerOK = true;
            } else {
                s="打印机错误";
            }
            // Printing needs only one matching reply, so the job can be written while s already
            // holds the error message. For example, replies 22, 0, 0, 0 print the job but still
            // report the error.
            if(printerOK) {

                List<PrintData> printDataList = printEntity.getPrintData();
                PrintData printData;
                for (int i = 0; i < printDataList.size(); i++) {
                    printData = printDataList.get(i);
                    if (printData.isCommand()) {
                        out.write(EscposUtil.convertEscposToBinary(printData.getPrintData()));
                    } else {
                        String data = printData.getPrintData();
                        out.write(data.getBytes(CharSet));
                    }
                    Log.e("printDataList", printDataList.toString());
                }
                // This is the only place that sets state to true, so getState returns true only
                // after every entry was written.
                state = true;
            }
        } catch (UnknownHostException e) {
            s="打印机错误";
            state = false;
            e.printStackTrace();
        } catch (IOException e) {
            s="打印机错误";
            state = false;
            e.printStackTrace();
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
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

        return s;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the UI thread after doInBackground and shows its returned message, using the
        // context given to setContext.
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public PrintEntity getPrintEntity() {
        return this.printEntity;
    }

    public void setPrintEntity(PrintEntity entity) {
        this.printEntity = entity;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns false until doInBackground has written every entry, and stays false for a failed
     * job.
     */
    public boolean getState() {
        return this.state;
    }
}
