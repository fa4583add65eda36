/*
 * Delegates to commons-codec Base64. decode skips characters outside the Base64 alphabet instead
 * of failing on them.
 */
package sytadex.common.orderhelper.OHOnlineInterface.util;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64 for AESUtils: text without line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeBase64String(data);
    }

    public static byte[] decode(String base64) {
        return Base64.decodeBase64(base64);
    }
}
