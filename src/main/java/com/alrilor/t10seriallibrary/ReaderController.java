/*
 * Routes framed reader commands over USB or a serial port, chosen by the device name given to
 * connect. initUsb must run before a USB connect so that usbManager and device are set. connect
 * records connectionType, and sendFrame, transceiveCommand and disconnect use it to pick the
 * UsbTransport or the SerialSession. transceiveCommand sends one frame built by
 * Quantity.buildFrame and waits for the parsed response only when the send reports a positive
 * count. The frame sequence counter Quantity.bseq is shared static state, advanced after each
 * successful send.
 */
package com.alrilor.t10seriallibrary;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.alrilor.t10seriallibrary.utils.Quantity;

import java.io.IOException;
import java.security.InvalidParameterException;

public final class ReaderController {
    /**
     * Empty until connect is called. Any value other than the USB constant takes the serial
     * branch, and with no session open nothing is sent.
     */
    private String connectionType = "";
    private UsbDevice device;
    private UsbManager usbManager;
    private UsbTransport transport;
    private SerialSession session;

    /**
     * Returns the first attached device whose vendor and product ids match the fixed pair, or null
     * if none is attached.
     */
    private UsbDevice findDevice() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() != 9595 || device.getProductId() != 12305) {
                continue;
            }
            return device;
        }
        return null;
    }

    /**
     * Looks up the reader and asks for USB permission only when it is not yet held. The grant
     * arrives later as a broadcast of the "com.alrilor.t10.usb" intent, so this returns before
     * permission exists.
     */
    public void initUsb(Context context) {
        if(usbManager != null){
            usbManager = null;
        }
        if(device != null ){
            device = null;
        }
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.alrilor.t10.usb"), 0);

        device = findDevice();
        Log.i("getPermission", device + " " + mPermissionIntent);
        if (device != null && mPermissionIntent != null) {
            Log.i("getPermission", "getPermission1");
            if (!usbManager.hasPermission(device)) {
                Log.i("getPermission", "getPermission2");
                usbManager.requestPermission(device, mPermissionIntent);
            }
        }
    }
    /**
     * 打开连接
     *
     * @param devName  串口名称，或'USB'常量表示USB连接
     * @param baudRate 波特率
     * @throws InvalidParameterException 输入参数不符异常
     * @throws SecurityException         安全异常
     * @throws IOException               输入输出异常
     */
    public void connect(String devName, int baudRate) throws InvalidParameterException, SecurityException, IOException {
        // Recorded before opening, so later calls route by this name even if the open below
        // throws.
        connectionType = devName;
        if (devName.equals(UsbTransport.USB_CONSTANT)) {
            if (transport != null) {
                transport.close();
                transport = null;
            }
            // Relies on usbManager and device set by initUsb. Any earlier transport is closed
            // first so only one is held.
            transport = new UsbTransport(usbManager);
            transport.open(device);
        } else {
            if (session != null) {
                session.close();
                session = null;
            }
            session = new SerialSession();
            session.open(devName, baudRate);
            // Sends "0F10" with no data and a 5-second timeout right after the port opens. Its
            // response is not read here.
            sendFrame("0F10", "", 5);
        }
    }

    /**
     * 关闭连接
     *
     * @throws IOException 输入输出异常
     */
    public void disconnect() throws IOException {
        if (connectionType.equals(UsbTransport.USB_CONSTANT)) {
            if (transport != null) {
                transport.close();
                transport = null;
            }
        } else {
            if (session != null) {
                session.close();
                session = null;
            }
        }
    }
    /**
     * 将指令封装到指定格式的Frame并发送
     *
     * @param command 指令
     * @param dataTag 指令数据域
     * @param seconds 超时时间
     * @return 发送结果，参数或组帧失败返回 -1
     * @throws IOException 输入输出异常
     */
    private int sendFrame(String command, String dataTag, int seconds) throws IOException {
        // Preconditions: the command is exactly four characters and the data is non-null; empty
        // data is allowed. A violation returns -1, which transceiveCommand treats as a failed
        // send.
        if (command == null || command.equals("") || command.length() != 4 || dataTag == null)
            return -1;
        if (!dataTag.equals("")) {
            // Pads odd-length data to whole bytes, for example "ABC" becomes "0ABC".
            if (dataTag.length() % 2 != 0) dataTag = "0" + dataTag;
        }
        String frame = Quantity.buildFrame(command, dataTag);
        // An empty frame is taken as a build failure.
        if (frame.equals("")) return -1;
        // Stays 0 when no transport or session is open, so transceiveCommand skips reading and
        // returns "".
        int result = 0;
        if (connectionType.equals(UsbTransport.USB_CONSTANT)) {
            if (transport != null) {
                result = transport.sendControl(frame, seconds);
            }
        } else {
            if (session != null) {
                result = session.write(frame);
            }
        }
        // The sequence byte only advances after a positive send count and wraps within one byte:
        // 0xFE, 0xFF, then 0x00.
        if (result > 0) {
            if (Quantity.bseq == 0xFF) {
                Quantity.bseq = 0x00;
            } else {
                Quantity.bseq++;
            }
        }
        return result;
    }
    /**
     * 发送指令并返回结果
     *
     * @param command 指令
     * @return 响应的结果
     * @throws IOException 输入输出异常
     */
    public String transceive(String command) throws IOException {
        return transceiveCommand(command, "", 5);
    }
    /**
     * 发送指令并返回结果
     *
     * @param command 指令
     * @param timeout 超时时间
     * @return 响应的结果
     * @throws IOException 输入输出异常
     */
    public String transceiveWithTimeout(String command, int timeout) throws IOException {
        return transceiveCommand(command, "", timeout);
    }
    /**
     * 发送指令并返回数据
     *
     * @param command 指令
     * @param dataTag 附带的数据
     * @return 返回的数据
     * @throws IOException 输入输出异常
     */
    public String transceiveCommand(String command, String dataTag, int timeout) throws IOException {
        int mtimeout = timeout;
        String data = "";
        int r = sendFrame(command, dataTag, mtimeout);
        // Reads only after a positive send count. A null response is turned into "" so callers get
        // a string.
        if (r > 0) {
            if (connectionType.equals(UsbTransport.USB_CONSTANT)) {
                if (transport != null) data = transport.readResponse(mtimeout);
            } else {
                if (session != null) data = session.readResponse(mtimeout);
            }
            if (data == null) data = "";
        }
        return data;
    }
}
