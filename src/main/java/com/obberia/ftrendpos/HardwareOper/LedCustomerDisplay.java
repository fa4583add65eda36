/*
 * Drives a serial customer display. The constructor reads the port path from the system build
 * properties and opens that port at 2400 baud, and each public led* method sends one command and
 * then closes the port. A value is written as an ESC Q A text command followed by a type command
 * whose last byte selects price, total, payment or change. Because every led* call closes the port
 * in its finally block, an instance serves a single call, and each further call needs a new
 * instance.
 */
package com.obberia.ftrendpos.HardwareOper;

import com.posin.device.SerialPort;
import com.posin.device.SerialPortConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class LedCustomerDisplay {

    private final SerialPort mSerialPort;
    private String mCustDspType = null;
    private String mLedPort = null;

    /**
     * loadSystemProperties must run first because it fills mLedPort, which defaults to
     * /dev/ttyACM0 when build.prop lacks the key. A failure to open the port propagates as the
     * declared Throwable, so construction does not complete without an open port.
     */
    public LedCustomerDisplay() throws Throwable {
        loadSystemProperties();

        SerialPortConfiguration cfg = new SerialPortConfiguration();
        cfg.port = mLedPort;
        cfg.baudrate = 2400;
        cfg.databits = 8;
        cfg.stopbits = 1;
        cfg.parity = 0;
        cfg.flowControl = 0;
        mSerialPort = SerialPort.open(cfg, true);
    }

    public void close() {
        mSerialPort.close();
    }

    public void clear() throws IOException {
        // OutputStream.write(int) sends only the low eight bits, so this is the single byte 0x0C.
        mSerialPort.getOutputStream().write(0x0C);
    }

    private void reset() throws IOException {
        mSerialPort.getOutputStream().write(new byte[]{0x1B, 0x40});
    }

    private void displayPrice(String value) throws IOException {
        displayValue(value, 0x31);
    }

    private void displayTotal(String value) throws IOException {
        displayValue(value, 0x32);
    }

    private void displayPayment(String value) throws IOException {
        displayValue(value, 0x33);
    }

    private void displayChange(String value) throws IOException {
        displayValue(value, 0x34);
    }

    private void displayValue(String value, int type) throws IOException {

        // The value text is preceded by the ESC Q A display command, ends with a carriage return
        // and is followed by a three-byte command whose
        // last byte is the type. The callers use 0x31 for price, 0x32 for total, 0x33 for payment
        // and 0x34 for change.
        String number = "\u001B\u0051\u0041" + value + "\r";
        // getBytes() uses the platform default charset, UTF-8 on Android, so digits and '.' become
        // single ASCII bytes.
        mSerialPort.getOutputStream().write(number.getBytes());

        byte[] queryTypeCmd = new byte[]{0x1B, 0x73, (byte) type};
        mSerialPort.getOutputStream().write(queryTypeCmd);
    }

    private Properties loadSystemProperties() {
        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/system/build.prop");
            prop.load(fis);

            // Defaults apply only when a key is absent. If the file cannot be read, the exception
            // is printed and both fields stay null.
            mCustDspType = prop.getProperty("ro.customerdisplay.type", "lcd");
            mLedPort = prop.getProperty("ro.customerdisplay.port", "/dev/ttyACM0");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }
    /**
     * Every led* wrapper has this shape. Any Throwable from the write is printed and swallowed,
     * and the port is closed in finally whether or not the write succeeded, so callers never see a
     * failure.
     */
    public void ledClear()
    {
        try
        {
            clear();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            close();
        }
    }
    public void ledDisplayPrice(String Price)
    {
        try
        {
            displayPrice(Price);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            close();
        }
    }

    public void ledDisplayTotal(String count)
    {
        try
        {
            displayTotal(count);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            close();
        }
    }
    public void ledDisplayPayment(String Payment)
    {
        try
        {
            displayPayment(Payment);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            close();
        }
    }
    public void ledDisplayChange(String Change)
    {
        try
        {
            displayChange(Change);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            close();
        }
    }
}
