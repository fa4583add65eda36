/*
 * Scans the command string from left to right and skips whitespace. A quote starts quoted text
 * that runs to the matching quote. Anything else is a blank-delimited token for writeToken, which
 * tries a control name, then DEL, then a decimal or hex byte, and finally plain text. All text
 * goes through write, and the bytes are collected in a ByteArrayOutputStream and returned
 * together.
 */
package com.obberia.ftrendpos.printer;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Turns ESC/POS commands written as text into the bytes a printer takes. Tokens are separated by
 * blanks: a control-code name (ESC, GS, LF, DLE, EOT, ...) is that code, a decimal number or a
 * 0x hex number is one byte, text in single or double quotes is sent as GB18030, and any other
 * token is sent as its characters. Example: "GS V 65 20" gives 1D 56 41 14.
 */
public class EscposUtil {

    /**
     * Each name's index is its byte value: NAMES[27] is ESC, which writes 27 (0x1B), and SP at
     * index 32 writes 32, the space.
     */
    private static final String[] NAMES = {"NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL",
            "BS", "HT", "LF", "VT", "FF", "CR", "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4", "NAK",
            "SYN", "ETB", "CAN", "EM", "SUB", "ESC", "FS", "GS", "RS", "US", "SP"};

    public static byte[] convertEscposToBinary(String command) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (command == null) {
            // A null command yields an empty array instead of throwing.
            return out.toByteArray();
        }
        int i = 0;
        int n = command.length();
        while (i < n) {
            char c = command.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            // A quote opens text only at the start of a token; a quote inside a token, as in it's,
            // stays part of that token.
            if (c == '\'' || c == '"') {
                // The text ends at the next quote of the same kind, so 'a"b' keeps its double
                // quote; with no closing quote, the rest of the string is taken as text.
                int end = command.indexOf(c, i + 1);
                if (end < 0) {
                    end = n;
                }
                write(out, command.substring(i + 1, end));
                // Moves past the closing quote; for an unclosed quote this goes beyond the end,
                // which ends the loop.
                i = end + 1;
                continue;
            }
            int end = i;
            while (end < n && !Character.isWhitespace(command.charAt(end))) {
                end++;
            }
            String token = command.substring(i, end);
            i = end;
            writeToken(out, token);
        }
        return out.toByteArray();
    }

    private static void writeToken(ByteArrayOutputStream out, String token) {
        for (int k = 0; k < NAMES.length; k++) {
            if (NAMES[k].equals(token)) {
                out.write(k == 32 ? ' ' : k);
                return;
            }
        }
        if ("DEL".equals(token)) {
            out.write(127);
            return;
        }
        try {
            if (token.matches("\\d+")) {
                // Decimal values are cut to their low byte, so 256 sends 0 and 321 sends 65.
                out.write(Integer.parseInt(token) & 0xFF);
                return;
            }
            // Only one or two hex digits are accepted; 0x100 fails this match and is sent as text.
            if (token.matches("0[xX][0-9a-fA-F]{1,2}")) {
                out.write(Integer.parseInt(token.substring(2), 16));
                return;
            }
        } catch (NumberFormatException e) {
            // too long for a number: sent as text below
        }
        write(out, token);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        try {
            byte[] b = text.getBytes("GB18030");
            out.write(b, 0, b.length);
        } catch (UnsupportedEncodingException e) {
            // The platform default charset is used only when GB18030 is not available.
            byte[] b = text.getBytes();
            out.write(b, 0, b.length);
        }
    }
}
