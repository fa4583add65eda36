/*
 * Encrypts a string's UTF-8 bytes with an RSA public key using PKCS#1 v1.5 padding and returns the
 * ciphertext as Base64 text produced with commons-codec.
 */
package saas.api.pos.util;

import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RSAUtils {

    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密，返回 Base64
     */
    public synchronized static String encrypt(String data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return new Base64().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
