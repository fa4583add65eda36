/*
 * Drives one serial port at a time through a static ApplicationSerial. PortOpen_Api maps the port
 * number to a device path and opens it at 921600 baud. PortRecv_Api polls the input stream until
 * data or a timeout, PortSends_Api writes to the output stream, and PortClose_Api closes the port.
 * All methods share mApplication and COMPATH, so the others only work after a successful
 * PortOpen_Api. Send and close ignore their Port argument.
 */
package com.melmerio.trans.api;

import com.landetia.sdk.ApplicationSerial;
import com.melmerio.tools.lIlIllIIlllIIIlI;
import com.melmerio.tools.llIIlllIIlIllllI;

import java.io.IOException;

public class ScreenPortApi {

    private static ApplicationSerial mApplication = null;

    private static String COMPATH = "";
    private static String ComOne = "/dev/ttyMT2";
    private static String ComTwo = "/dev/ttyMT3";


    public static int PortClose_Api(int Port)
    {
        mApplication.closeSerialPort();
        return  0;
    }

    public static int PortOpen_Api(int Port)
    {
        int result = -1;
        mApplication = new ApplicationSerial();
        if (changeCom(Port) == 0)
        {
            try
            {
                mApplication = new ApplicationSerial();
                // COMPATH was set by changeCom just above. Only the output stream is stored here;
                // the input stream is fetched on each receive.
                mApplication.mSerialPort = mApplication.getSerialPortA(COMPATH, 921600);
                mApplication.mOutputStream = mApplication.mSerialPort.getOutputStream();
                result = 0;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return  result;
    }

    public static int PortRecv_Api(byte[] RecvBuf, int Len, int Waitms)
    {
        mApplication.mInputStream = mApplication.mSerialPort.getInputStream();
        byte[] mybuf= new byte[4096];
        int ret, plen;
        int mStartTime = llIIlllIIlIllllI._$1();
        // Clearing the sign bit keeps the wait non-negative: Waitms -1 becomes 2147483647. A value
        // of 0 skips the timeout check, so the loop waits until data arrives.
        int waitTime = Waitms&0x7fffffff;
        try {
            while(true)
            {
                Thread.sleep(100);//轮询延时
                if(waitTime > 0){
                    // The multiply is done in long and capped, so Waitms 3 gives 3000 and huge
                    // values stop at Integer.MAX_VALUE. A nonzero result ends the loop with -255.
                    if(llIIlllIIlIllllI._$1(mStartTime, (int)Math.min((long)waitTime*1000, Integer.MAX_VALUE)) !=0){
                        ret = -255;
                        break;
                    }
                }
                if(mApplication.mInputStream.available() > 0){
                    // Len above 4096 overruns mybuf and throws, which the catch turns into -1.
                    plen = mApplication.mInputStream.read(mybuf,0,Len);
                    if(plen > 0){
                        lIlIllIIlllIIIlI._$3(RecvBuf, mybuf, plen);
                        ret = plen;
                        break;
                    }
                }
            }
        } catch (Throwable  e) {
            ret = -1;
            e.printStackTrace();
        }

        return ret;
    }


    public static int PortSends_Api(int Port, byte[] SendBuf, int Len)
    {
        int result = 0;
        try
        {
            mApplication.mOutputStream.write(SendBuf,0, Len);
        } catch (IOException e)
        {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Port 1 selects /dev/ttyMT2 and 0 selects /dev/ttyMT3. Any other value returns -1 and leaves
     * COMPATH unchanged.
     */
    private static int changeCom(int Port){
        int result = 0;
        if (Port == 1)
        {
            COMPATH = ComOne;
        } else if (Port == 0)
        {
            COMPATH = ComTwo;
        } else
        {
            result = -1;
        }
        return result;
    }
}
