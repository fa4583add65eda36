/*
 * Holds process-wide static singletons: the ReaderController, a UsbConnector and one read thread.
 * It also groups the frame and hex helpers the transports use. The helpers assume this frame
 * layout: byte 0 a start byte, bytes 1–4 a big-endian payload length N, the payload from byte 5,
 * then an LRC byte and a final byte, N+7 bytes in all. isValidFrame, checkLrc and extractPayload
 * each check one part of that layout and are called in that order by both transports.
 */
package com.alrilor.t10seriallibrary;

import android.hardware.usb.UsbManager;

import com.alrilor.t10seriallibrary.inter.DataListener;
import com.alrilor.t10seriallibrary.utils.HexDump;
import com.alrilor.t10seriallibrary.utils.UsbConnector;

import java.io.InputStream;

public class SerialManager {
    private static ReaderController controller;
    private static UsbConnector connector;
    private static Thread thread;


    /**
     * 读取控制器
     * @return 读取控制器
     */
    public static ReaderController getController() {
        // Created lazily and shared, so every caller talks over the same connection state.
        if (controller == null) controller = new ReaderController();
        return controller;
    }
    /**
     * 获取USB控制器
     * @param usbManager UsbManager
     * @return USB控制器
     */
    public static UsbConnector getConnector(UsbManager usbManager) {
        if (connector == null) connector = new UsbConnector(usbManager);
        return connector;
    }
    /**
     * 提取数据包中的数据域
     * @param data 需要提取的数据包
     * @return 提取完成的数据域
     * @throws Exception 异常
     */
    public static byte[] extractPayload(byte[] data) throws Exception {
        byte[] lengthBytes = new byte[4];
        // Bytes 1–4 hold the payload length. A value above Integer.MAX_VALUE makes parseInt throw,
        // and the caller treats that like any other failure.
        System.arraycopy(data, 1, lengthBytes, 0, lengthBytes.length);
        String hexCode = HexDump.toHexString(lengthBytes);
        int size = Integer.parseInt(hexCode, 16);
        // Rejects a length that would read past the frame. For a 12-byte frame, size may be at
        // most 7. A frame under 5 bytes fails earlier in arraycopy.
        if (size < 0 || size > data.length - 5) {
            throw new IllegalArgumentException("payload length exceeds frame length");
        }
        byte[] payload = new byte[size];
        System.arraycopy(data, 5, payload, 0, payload.length);
        return payload;
    }

    /**
     * @param inputStream 输入流
     * @param listener    数据监听
     * @return 读线程
     */
    public static Thread startReadThread(Object inputStream, DataListener listener) {
        // Only one read thread exists at a time. Later calls return it unchanged and ignore the
        // new stream and listener.
        if (thread == null) {
            thread = new SerialReadThread((InputStream) inputStream, listener);
            thread.start();
        }
        return thread;
    }
    public static void releaseController() {
        // Drops the shared controller, so the next getController builds a new one with no open
        // connection.
        if (controller != null) controller = null;
    }
    public static void releaseConnector() {
        if (connector != null) {
            connector.release();
            connector = null;
        }
    }
    public static void stopReadThread() {
        if (thread != null) {
            thread.interrupt();
            // Clears the reference so the next startReadThread creates a fresh thread.
            thread = null;
        }
    }
    /**
     * Reads groups of four hex digits as little-endian 16-bit chars. For example "4100" is swapped
     * to "0041" and gives 'A'. Trailing digits that do not fill a group are ignored.
     */
    public static String hexToChars(String hexCode, int size) {
        String str = "";
        for (int i = 0; i < hexCode.length() / 4; i++) {
            String newStr = hexCode.substring(i * 4, (i + 1) * 4).toUpperCase();
            String left = newStr.substring(0, 2);
            String right = newStr.substring(2);
            String sumStr = right + left;
            int len = sumStr.length();
            int sum = 0;
            for (int j = len; j > 0; j--) {
                char c = sumStr.charAt(j - 1);
                int number;
                if (c >= '0' && c <= '9') {
                    number = c - 48;
                } else {
                    number = c - 55;
                }
                sum += number * Math.pow(16, len - j);
            }
            str += (char) sum;
        }
        return str;
    }
    public static boolean isValidFrame(String strData) {
        boolean isCorrect = false;
        try {
            // Hex characters 2–9 are the length field. The string must be exactly 2*size+14
            // characters long, so size 3 needs 20. Input shorter than 10 characters throws from
            // subSequence.
            int size = Integer.parseInt(strData.subSequence(2, 10).toString(), 16);
            if (strData.length() == (size << 1) + 14) {
                isCorrect = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isCorrect;
    }


    public static boolean checkLrc(byte[] data) {
        boolean isCorrect = false;
        try {
            byte[] temp = new byte[data.length - 2];
            System.arraycopy(data, 0, temp, 0, data.length - 2);
            byte[] b = new byte[temp.length];
            System.arraycopy(temp, 0, b, 0, temp.length);
            // Folds the bytes by XOR so the last element holds the XOR of every byte except the
            // last two. For 02 00 00 00 01 41 the LRC byte must be 43.
            for (int i = 0; i < b.length - 1; i++) {
                b[i + 1] ^= b[i];
            }
            String hexLRC = HexDump.toHexString(new byte[] { b[b.length - 1] });
            String lrc = HexDump.toHexString(data[data.length - 2]);
            isCorrect = hexLRC.equals(lrc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCorrect;
    }
    /**
     * Parses upper-cased hex by place value; "1F" gives 1*16+15 = 31.
     */
    public static int hexToInt(String hexCode) {
        String upper = hexCode.toUpperCase();
        int len = upper.length();
        int sum = 0;
        for (int j = len; j > 0; j--) {
            char c = upper.charAt(j - 1);
            int number;
            if (c >= '0' && c <= '9') {
                number = c - 48;
            } else {
                number = c - 55;
            }
            sum += number * Math.pow(16, len - j);
        }
        return sum;
    }
    /**
     * Turns each pair of hex digits into one char; "4142" gives "AB". An odd last digit is
     * dropped.
     */
    public static String hexToText(String hexCode) {
        String text = "";
        for (int i = 0; i < hexCode.length() / 2; i++) {
            String pair = hexCode.substring(i * 2, i * 2 + 2);
            int intCode = hexToInt(pair);
            text += String.valueOf((char) intCode);
        }
        return text;
    }
    /**
     * Pads to an even digit count, then padLeft fits it to length. A longer value keeps its
     * leftmost digits, so intToHex(0x1234, 2) gives "12".
     */
    public static String intToHex(int value, int length) {
        String hex = Integer.toHexString(value);
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        hex = hex.toUpperCase();
        hex = padLeft(hex, length);
        return hex;
    }
    /**
     * The result is padded or cut to eight characters.
     */
    public static String longToHex(long value, int length) {
        String hex = Long.toHexString(value);
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        hex = hex.toUpperCase();
        hex = padLeft(hex, 8);
        return hex;
    }
    /**
     * Reads a string of '0' and '1' digits as base 2; "101" gives 5.
     */
    public static int binaryToInt(String code) {
        int intCode = 0;
        int len = code.length();
        for (int i = len; i > 0; i--) {
            char ch = code.charAt(i - 1);
            int digit = ch - '0';
            intCode += digit * Math.pow(2, len - i);
        }
        return intCode;
    }
    /**
     * Adds leading zeros up to len, so ("AB", 4) gives "00AB". A longer input is cut to its first
     * len characters.
     */
    public static String padLeft(String str, int len) {
        String padded = "";
        for (int i = 0; i < len - str.length(); i++) {
            padded += "0";
        }
        padded += str;
        padded = padded.substring(0, len);
        return padded;
    }
    /**
     * Writes each char as two bytes, low byte first, so 'A' becomes "4100". padLeft then keeps at
     * most 32 hex digits, which is eight characters, and left-pads shorter results.
     */
    public static String stringToUnicodeHex(String str, int length) {
        if (str == null) {
            str = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            int value = ch & 0xff;
            String hex = Integer.toHexString(value);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
            value = ch >>> 8;
            hex = Integer.toHexString(value);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        String hex = new String(sb);
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        hex = hex.toUpperCase();
        hex = padLeft(hex, 32);
        return hex;
    }
}
