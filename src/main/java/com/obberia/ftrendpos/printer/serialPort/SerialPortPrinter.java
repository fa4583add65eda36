package com.obberia.ftrendpos.printer.serialPort;

import android.util.Log;

import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.web.WebPrinterThreads;
import com.posin.device.SerialPort;
import com.posin.device.SerialPortConfiguration;

import java.util.List;

public class SerialPortPrinter {

    /**
     * Sends each entry over one serial session in list order. Command entries go through
     * EscposUtil.convertEscposToBinary and text entries are encoded with
     * WebPrinterThreads.CharSet. Any Throwable is printed and swallowed, so the caller gets no
     * failure signal.
     */
    public static void sendText2(String mPath , int baudrate , int databits , int parity , int stopbits , int flowbits, List<PrintData> printDataList) {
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
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // serial stays null when open itself threw, so there is nothing to close.
            if (serial != null)
                serial.close();
        }
    }
}
