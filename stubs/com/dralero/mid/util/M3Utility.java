package com.dralero.mid.util;

/**
 * Stand-in for the dralero middleware's card helper.
 */
public class M3Utility {

    /** The card number of a magnetic track: its digits up to the field separator ('=' or 'D'). */
    public static String getCardNo(byte[] track) {
        StringBuilder sb = new StringBuilder();
        for (byte b : track) {
            if (b == '=' || b == 'D') {
                break;
            }
            if (b >= '0' && b <= '9') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    /** The card number with all but its first six and last four digits masked by '*'. */
    public static String enctryCardNo(String cardNo) {
        if (cardNo.length() <= 10) {
            return cardNo;
        }
        StringBuilder sb = new StringBuilder(cardNo.substring(0, 6));
        for (int i = 6; i < cardNo.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
    }
}
