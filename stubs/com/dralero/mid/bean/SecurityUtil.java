package com.dralero.mid.bean;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the dralero middleware's single-DES helper (ECB, no padding, 8-byte blocks).
 */
public class SecurityUtil {

    public static byte[] encryptDes(byte[] key, byte[] data) throws Exception {
        return des(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decryptDes(byte[] key, byte[] data) throws Exception {
        return des(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher.doFinal(data);
    }
}
