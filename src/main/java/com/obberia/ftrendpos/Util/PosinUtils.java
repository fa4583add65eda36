/*
 * Static helpers that convert between hex text with optional spaces and byte arrays, and that turn
 * an exception's stack trace into a string for logs.
 */
package com.obberia.ftrendpos.Util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PosinUtils {

    /**
     * 十六进制文本（可含空格，如 "FF 07 80 69"）转为 len 个字节，长度不符时抛出异常
     */
    public static byte[] bytesFromHex(String hex, int len) {
        // Spaces are removed first, so "FF 07" and "FF07" both give two bytes; any other separator
        // fails the length check or parseInt.
        String s = hex.replace(" ", "");
        // With len 2, exactly four hex digits must remain once spaces are removed; a non-hex pair
        // throws NumberFormatException from parseInt.
        if (s.length() != len * 2) {
            throw new IllegalArgumentException("需要 " + len + " 个字节: " + hex);
        }
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * 字节转为大写十六进制文本，如 "FF0780"
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff stops negative bytes from being sign-extended, so (byte) -1 prints
            // as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 异常的堆栈文本，写入崩溃日志用
     */
    public static String getErrorInfoFromException(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
