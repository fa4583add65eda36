/*
 * Creates AES keys, either random or from raw or Base64 bytes, and turns strings into Base64
 * ciphertext and back, using Base64Utils for the text form. Every method is static and
 * synchronized on the class, so calls from different threads run one at a time. Decrypt only
 * reverses encrypt when both use the same key, and both convert between strings and bytes with the
 * platform default charset.
 */
package com.obberia.ftrendpos.OnlineInterface.util;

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

/**
 * AES安全编码组件
 *
 */
public class AESUtils {
    private final static String ALGORITHM = "AES";

    /**
     * 生成Key
     * @return
     * @throws NoSuchAlgorithmException
     */
    public synchronized static SecretKey generate() throws NoSuchAlgorithmException{
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        // A 128-bit key is 16 random bytes, the smallest standard AES key size.
        kgen.init(128);
        return kgen.generateKey();
    }
    /**
     * Base64解码为Key
     *
     * @param keyBase64
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws UnsupportedEncodingException
     */
    public synchronized static SecretKey getKey(String keyBase64) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        // The Base64 text is decoded to raw bytes first, so it must encode exactly the key bytes.
        return getKey(Base64Utils.decode(keyBase64));
    }

    /**
     * 二进制解码为Key
     *
     * @param keyBytes
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public synchronized static SecretKey getKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // SecretKeySpec only wraps the bytes; a length other than 16, 24 or 32 is not rejected
        // here but later, when Cipher.init throws InvalidKeyException.
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }

    public synchronized static String encrypt(String source, SecretKey secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // A bare "AES" transformation leaves the mode and padding to the provider's defaults, so
        // both ends must run with the same provider settings.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // The string becomes bytes in the platform default charset before encryption, and the
        // cipher bytes become Base64 text so they can travel as a string.
        return Base64Utils.encode(cipher.doFinal(source.getBytes()));
    }

    public synchronized static String decrypt(String destBase64, SecretKey secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // The steps run in reverse: Base64 decode, then decrypt. A wrong key or damaged text
        // usually fails in doFinal with BadPaddingException.
        return new String(cipher.doFinal(Base64Utils.decode(destBase64)));
    }
}
