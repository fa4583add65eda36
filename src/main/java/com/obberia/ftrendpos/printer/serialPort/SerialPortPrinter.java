package com.obberia.ftrendpos.printer.serialPort;

import android.util.Log;

import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.web.WebPrinterThreads;
import com.posin.device.SerialPort;
import com.posin.device.SerialPortConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SerialPortPrinter {

    /**
     * Sends each entry over one serial session in list order. Command entries go through
     * EscposUtil.convertEscposToBinary and text entries are encoded with
     * WebPrinterThreads.CharSet. Any Throwable is printed and swallowed; the caller gets
     * "success" once every entry was written, else "false".
     */
    public static String sendText2(String mPath , int baudrate , int databits , int parity , int stopbits , int flowbits, List<PrintData> printDataList) {
        SerialPortConfiguration cfg = new SerialPortConfiguration();
        cfg.port = mPath;
        cfg.baudrate= baudrate;
        cfg.databits=databits;
        cfg.parity = parity;
        cfg.stopbits=stopbits;
        cfg.flowControl=flowbits;
        Log.e("COM_param1",mPath+", "+baudrate+", "+databits+", "+parity+", "+stopbits+", "+flowbits);
        SerialPort serial = null;
        try {
            serial = SerialPort.open(cfg, true);
            PrintData printData;
            for(int i=0;i<printDataList.size();i++) {
                printData = printDataList.get(i);
                if(printData.isCommand()) {
                    String command = printData.getPrintData();
                    serial.getOutputStream().write(EscposUtil.convertEscposToBinary(command));
                } else {
                    String data = printData.getPrintData();
                    serial.getOutputStream().write(data.getBytes(WebPrinterThreads.CharSet));
                }
            }
            return "success";
        } catch (Throwable e) {
            e.printStackTrace();
            return "false";
        } finally {
            // serial stays null when open itself threw, so there is nothing to close.
            if (serial != null)
                serial.close();
        }
    }

    /**
     * For the models with a built-in serial printer (eagle, WTA902, ...): type 0 is the built-in
     * printer, on path when one is given, else on BUILT_IN_PORT; type 1 is the printer on path.
     * The port runs 8N1 without flow control. Returns "success" once every entry was written.
     */
    public static String sendText3(int type, String path, int baudrate, List<PrintData> printDataList) throws IOException {
        if (type == 0 && path == null) {
            path = BUILT_IN_PORT;
        }
        SerialPort serial = null;
        try {
            serial = SerialPort.open(config(path, baudrate, 8, 0, 1, 0), true);
            for (PrintData printData : printDataList) {
                if (printData.isCommand()) {
                    serial.getOutputStream().write(EscposUtil.convertEscposToBinary(printData.getPrintData()));
                } else {
                    serial.getOutputStream().write(printData.getPrintData().getBytes(WebPrinterThreads.CharSet));
                }
            }
            serial.getOutputStream().flush();
            return "success";
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            if (serial != null)
                serial.close();
        }
    }

    /** The built-in serial printer of the models that use sendText3. */
    public static final String BUILT_IN_PORT = "/dev/ttyS1";
    /** The customer display of the eagle models. */
    public static final String LCD_PORT = "/dev/ttyS3";

    /**
     * Shows two lines on the customer display of the eagle models: line 1 and line 2 of the
     * display (ESC Q A/B ... CR). type 0 shows an item, type 1 a total; both clear the display
     * first (ESC @).
     */
    public static void sendTextLCDshow(int type, List<String> showData) {
        SerialPort serial = null;
        try {
            serial = SerialPort.open(config(LCD_PORT, 9600, 8, 0, 1, 0), true);
            serial.getOutputStream().write(new byte[]{0x1B, '@'});
            for (int i = 0; i < showData.size() && i < 2; i++) {
                serial.getOutputStream().write(new byte[]{0x1B, 'Q', (byte) ('A' + i)});
                serial.getOutputStream().write(showData.get(i).getBytes("GBK"));
                serial.getOutputStream().write('\r');
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (serial != null)
                serial.close();
        }
    }

    /**
     * Asks a scale on the serial port for its weight: sends the command text, waits for the
     * answer and returns it as text ("" when none came).
     */
    public static String getWeight(String mPath, int baudrate, int databits, int parity, int stopbits, int flowbits, String command) throws IOException {
        SerialPort serial = null;
        try {
            serial = SerialPort.open(config(mPath, baudrate, databits, parity, stopbits, flowbits), true);
            serial.getOutputStream().write(command.getBytes());
            serial.getOutputStream().flush();
            return read(serial);
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            if (serial != null)
                serial.close();
        }
    }

    /**
     * Reads the weight that a DAHUA scale sends on its own, in kg ("0" when none was read).
     */
    public static String getWeightDAHUA(String mPath, int baudrate, int databits, int parity, int stopbits, int flowbits) {
        SerialPort serial = null;
        try {
            serial = SerialPort.open(config(mPath, baudrate, databits, parity, stopbits, flowbits), true);
            Matcher m = Pattern.compile("\\d+\\.\\d+|\\d+").matcher(read(serial));
            if (m.find()) {
                return String.valueOf(Float.parseFloat(m.group()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (serial != null)
                serial.close();
        }
        return "0";
    }

    private static SerialPortConfiguration config(String path, int baudrate, int databits, int parity, int stopbits, int flowbits) {
        SerialPortConfiguration cfg = new SerialPortConfiguration();
        cfg.port = path;
        cfg.baudrate = baudrate;
        cfg.databits = databits;
        cfg.parity = parity;
        cfg.stopbits = stopbits;
        cfg.flowControl = flowbits;
        return cfg;
    }

    private static String read(SerialPort serial) throws IOException {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        InputStream in = serial.getInputStream();
        byte[] buffer = new byte[256];
        int n = in.available() > 0 ? in.read(buffer) : 0;
        return n > 0 ? new String(buffer, 0, n, "GBK") : "";
    }
}
