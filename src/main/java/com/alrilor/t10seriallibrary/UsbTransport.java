/*
 * Exchanges reader frames over USB class control transfers. sendControl writes a whole frame in
 * one OUT transfer and resets the reassembly state. readResponse then issues 64-byte IN transfers,
 * uses the length field in the first packet to work out how many packets form the frame, and joins
 * them as hex. It checks the start and end bytes, the length and the LRC through SerialManager,
 * and returns the payload as JSON with "com" and "para", or "" on any failure. open must succeed
 * first; the connection comes from the shared UsbConnector.
 */
package com.alrilor.t10seriallibrary;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.alrilor.t10seriallibrary.utils.HexDump;
import com.alrilor.t10seriallibrary.utils.UsbConnector;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsbTransport {
    public static final int SEND_COMMAND = 0x09;
    public static final int GET_RESPONSE = 0x01;
    public static final String USB_CONSTANT = "USB";
    private UsbDeviceConnection connection;
    private UsbConnector connector;
    private UsbManager usbManager;
    private int expectedPackets;
    private int dataLength;
    private int receivedPackets;
    private boolean firstPacket;
    private StringBuffer buffer;

    /**
     * 创建USB连接器
     *
     * @param manager USB设备管理器
     */
    public UsbTransport(UsbManager manager) {
        usbManager = manager;
    }

    /**
     * Fails with an IOException when the shared connector cannot open the device.
     */
    public void open(UsbDevice device) throws IOException {
        buffer = new StringBuffer();
        connector = SerialManager.getConnector(usbManager);
        if (!connector.openDevice(device)) {
            throw new IOException();
        }
        connection = connector.getConnection();
    }

    /**
     * 发送控制指令
     *
     * @param frame   指令数据帧
     * @param timeout 发送超时时间
     * @return 发送数据长度
     */
    public int sendControl(String frame, int timeout) {
        int result = -1;
        if (connection == null) return result;
        byte[] data = HexDump.hexStringToByteArray(frame);
        // The timeout is in seconds and is passed in milliseconds. The return value is the
        // transferred byte count or a negative value, and only a positive count leads
        // ReaderController to read.
        result = connection.controlTransfer(0x21, SEND_COMMAND, 0x0300, 0, data, data.length, timeout * 1000);
        buffer.setLength(0);
        // Marks the next read as the first packet, which is where readResponse takes the length
        // and packet count from.
        firstPacket = true;
        expectedPackets = 0;
        dataLength = 0;
        receivedPackets = 0;
        return result;
    }

    /**
     * 读响应数据
     *
     * @param timeout 读超时时间
     * @return 响应数据
     */
    public String readResponse(int timeout) {
        while (true) {
            byte[] readBuffer = new byte[64];
            int readBytes = connection.controlTransfer(0xA1, GET_RESPONSE, 0x0300, 0, readBuffer, readBuffer.length, timeout * 1000);
            if (firstPacket) {
                if (readBytes > 0) {
                    firstPacket = false;
                } else {
                    return "";
                }
                byte[] dataLengthField = new byte[4];
                System.arraycopy(readBuffer, 1, dataLengthField, 0, dataLengthField.length);
                String valueHex = HexDump.toHexString(dataLengthField);
                long parsedLength = Long.parseLong(valueHex, 16);
                // Caps the length so that (7 + dataLength) << 1 below stays within an int.
                if (parsedLength > (Integer.MAX_VALUE >> 1) - 7) {
                    return "";
                }
                dataLength = (int) parsedLength;
                // Rounds the packet count up. A 100-byte payload is 107 bytes, and 107 / 64 leaves
                // a remainder, so 2 packets are expected.
                if ((dataLength + 7) % readBytes == 0) {
                    expectedPackets = (dataLength + 7) / readBytes;
                } else {
                    expectedPackets = (dataLength + 7) / readBytes + 1;
                }
            } else if (readBytes <= 0) {
                return "";
            }
            // The whole 64-byte buffer is added even when fewer bytes arrived. The extra hex is
            // trimmed below to 7 + dataLength bytes.
            buffer.append(HexDump.toHexString(readBuffer));
            receivedPackets++;
            if (receivedPackets < expectedPackets) {
                continue;
            }
            break;
        }
        if (buffer.length() < (7 + dataLength) << 1) {
            return "";
        }
        String frame = buffer.toString().substring(0, (7 + dataLength) << 1);
        if (!frame.startsWith("02")) {
            return "";
        }
        if (!frame.endsWith("03")) {
            return "";
        }
        if (!SerialManager.isValidFrame(frame)) return "";
        if (!SerialManager.checkLrc(HexDump.hexStringToByteArray(frame))) {
            return "";
        }
        String hexData = "";
        try {
            hexData = HexDump.toHexString(SerialManager.extractPayload(HexDump.hexStringToByteArray(frame)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hexData.equals("")) {
            return "";
        }

        JSONObject joResp = new JSONObject();
        try {
            // Same field split as the serial path: "com" is the first four hex digits and "para"
            // starts at position 6.
            joResp.put("com", hexData.substring(0, 4));
            if(hexData.length() > 6){
                joResp.put("para", hexData.substring(6));
            }else {
                joResp.put("para", "");
            }
            return joResp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 关闭连接
     *
     * @throws IOException 输入输出异常
     */
    public void close() throws IOException {
        // Releases the shared connector, so the next open gets a fresh one from SerialManager.
        SerialManager.releaseConnector();
        if (connector != null) connector = null;
        if (connection != null) connection = null;
        buffer = null;
    }
}
