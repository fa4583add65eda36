/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex digits, with each byte
 * masked so values above 0x7f are not sign-extended; unlike the ftrendpos MD5 helper, it passes
 * checked exceptions to the caller.
 */
package saas.api.pos.util;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String stringMD5(String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(input.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
