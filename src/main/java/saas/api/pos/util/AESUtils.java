/*
 * Creates, rebuilds and applies AES keys. generate makes a new 128-bit key, getKey wraps raw or
 * Base64 bytes as a key, and encrypt and decrypt run the cipher with the provider's default mode
 * and padding, carrying the ciphertext as Base64 text. All methods are static synchronized, so
 * calls from different threads take turns on the class lock.
 */
package saas.api.pos.util;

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

import org.apache.commons.codec.binary.Base64;

public class AESUtils {
	
	private static final String ALGORITHM = "AES";

	public synchronized static SecretKey generate() throws NoSuchAlgorithmException {
		KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
		keyGen.init(128);
		return keyGen.generateKey();
	}

	public synchronized static SecretKey getKey(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
		return AESUtils.getKey(new Base64().decode(base64));
	}

	public synchronized static SecretKey getKey(byte[] bytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// No length check happens here; a byte array that is not 16, 24 or 32 bytes long fails
		// only when a cipher is initialised with the key.
		SecretKeySpec aesKey = new SecretKeySpec(bytes, ALGORITHM);
		return aesKey;
	}

	public synchronized static String encrypt(String data, SecretKey key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// The plaintext bytes come from the platform default charset, and decrypt rebuilds the
		// string the same way, so both sides need the same default charset.
		return new Base64().encodeToString(cipher.doFinal(data.getBytes()));
	}

	public synchronized static String decrypt(String data, SecretKey key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(new Base64().decode(data)));
	}

}
