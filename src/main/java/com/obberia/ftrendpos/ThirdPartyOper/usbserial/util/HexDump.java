/*
 * Formats bytes for logs; a byte such as -1 prints as FF and shows as a dot.
 */
package com.obberia.ftrendpos.ThirdPartyOper.usbserial.util;

/**
 * Hex listing of a byte array: 16 bytes a line, each line "0xOFFSET hex bytes  printable text".
 */
public class HexDump {

    public static String dumpHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int line = 0; line < array.length; line += 16) {
            // Each row starts with a newline, so the result opens with one; an empty array gives
            // an empty string.
            sb.append(String.format("\n0x%08X ", line));
            StringBuilder text = new StringBuilder();
            for (int i = line; i < line + 16; i++) {
                if (i < array.length) {
                    sb.append(String.format("%02X ", array[i]));
                    text.append(array[i] >= ' ' && array[i] <= '~' ? (char) array[i] : '.');
                } else {
                    // Pads a short last row by three spaces per missing byte so its text column
                    // lines up.
                    sb.append("   ");
                }
            }
            sb.append(' ').append(text);
        }
        return sb.toString();
    }
}
