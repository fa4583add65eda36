/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.obberia.ftrendpos.Util.shortName;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32位小写MD5（UTF-8）
     */
    public static String get32MD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from getInstance and getBytes are wrapped in an unchecked one, so
            // callers do not need a try block.
            throw new RuntimeException(e);
        }
    }
}
