/*
 * Wraps the javax.crypto AES cipher to make 128-bit keys, rebuild keys from raw or Base64 bytes,
 * and turn text into Base64 ciphertext and back. encrypt and decrypt must be given the same key.
 * Every method is synchronized on the class, so concurrent callers run one at a time.
 */
package sytadex.common.orderhelper.OHOnlineInterface.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String ALGORITHM = "AES";

    public static synchronized SecretKey generate() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
        generator.init(128);
        return generator.generateKey();
    }

    /**
     * Expects the key as Base64 text, which Base64Utils decodes into raw bytes.
     */
    public static synchronized SecretKey getKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        return getKey(Base64Utils.decode(key));
    }

    public static synchronized SecretKey getKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // SecretKeySpec wraps the bytes without checking their length; a key that is not 16, 24 or
        // 32 bytes is rejected only when a cipher is initialised with it.
        return new SecretKeySpec(key, ALGORITHM);
    }

    public static synchronized String encrypt(String text, SecretKey key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Text is converted with the platform default charset, and decrypt turns bytes back the
        // same way, so both ends need the same default for a round trip to return the original
        // text.
        return Base64Utils.encode(cipher.doFinal(text.getBytes()));
    }

    public static synchronized String decrypt(String text, SecretKey key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64Utils.decode(text)));
    }
}
