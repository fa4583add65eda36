/*
 * Shows a numeric string on a customer display attached to /dev/ttyS3 by building two byte
 * commands and writing them to a freshly opened serial port. display opens the port. DisplayData
 * fills the shared buffer fields and hands each one to SendStr, which writes only while
 * mOutputStream is set. The port stays open after display returns and is closed at the start of
 * the next call.
 */
package com.obberia.ftrendpos.HardwareOper;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class RockchipLedHplper {
    private OutputStream mOutputStream;
    private SerialPort mSerialPort;
    private byte[] mBuffer,mBuffer1;




    /**
     * This opens /dev/ttyS3 at 2400 baud on every call, closing and replacing the port and stream
     * held from any earlier call.
     */
    public void display(String str)
    {
        String path = "/dev/ttyS3";//客显端口
        int baudrate = 2400;
        try {
            if (mSerialPort != null) {
                mSerialPort.close();
                mSerialPort = null;
                mOutputStream = null;
            }
            mSerialPort = new SerialPort(new File(path), baudrate, 0);
            mOutputStream= mSerialPort.getOutputStream();
            if (mOutputStream != null && mSerialPort!=null) {
                DisplayData(str,mBuffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示数据
     * @param str
     */
    private void DisplayData(String str,byte  buffer[])
    {
       /*
       指令顺序：
			   EL命令 0x1B，0x51，0x41，字符，字符，…，0x0D；
        */
        this.mBuffer = new byte[3];
        // These three bytes are the same type command that LedCustomerDisplay.displayValue sends
        // for type 0x32, the type its displayTotal uses.
        mBuffer[0]=0x1B;
        mBuffer[1]=0x73;
        mBuffer[2]=0x32;

        // The layout is three prefix bytes, one byte per character, then 0x0D, so the length is
        // the character count plus four. Example: "12.5" gives 1B 51 41 31 32 2E 35 0D.
        mBuffer1 = new byte[str.toString().length()+4];
        mBuffer1[0]=0x1B;
        mBuffer1[1]=0x51;
        mBuffer1[2]=0x41;
        for (int i = 0; i < str.toString().length(); i++) {
            // Each digit and '.' is stored as its ASCII code. Any other character matches no case
            // and leaves its slot at 0.
            switch (str.substring(i,i+1))
            {
                case "0":
                    mBuffer1[i+3]=0x30;
                    break;
                case "1":
                    mBuffer1[i+3]=0x31;
                    break;
                case "2":
                    mBuffer1[i+3]=0x32;
                    break;
                case "3":
                    mBuffer1[i+3]=0x33;
                    break;
                case "4":
                    mBuffer1[i+3]=0x34;
                    break;
                case "5":
                    mBuffer1[i+3]=0x35;
                    break;
                case "6":
                    mBuffer1[i+3]=0x36;
                    break;
                case "7":
                    mBuffer1[i+3]=0x37;
                    break;
                case "8":
                    mBuffer1[i+3]=0x38;
                    break;
                case "9":
                    mBuffer1[i+3]=0x39;
                    break;
                case ".":
                    mBuffer1[i+3]=0x2e;
                    break;
            }
        }

        mBuffer1[str.toString().length()+3]=0x0D;

        // Unlike LedCustomerDisplay, this sends the type command before the text command.
        if( mSerialPort!= null)
        {
           SendStr(mBuffer);
        }
        SendStr(mBuffer1);

    }

    /**
     * 发送数据
     * @param obj
     */
    public void SendStr(byte obj[])
    {
        try {
            // Nothing is written when no stream has been opened, and write failures are printed
            // and swallowed.
            if (mOutputStream != null) {

                mOutputStream.write(obj);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
