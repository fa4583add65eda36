/*
 * Holds the settings for a magnetic-card command, and getCmd serialises them as the mode byte, the
 * key ID byte, then the optional random bytes.
 */
package com.dralero.mid.bean;

import com.dralero.mid.exception.DraleroApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MagCardCmd {
	/**无加密1*/
	public static byte MODE_NONE_ENCRYPT = 0x01;
	/**二、三轨加密2*/
	public static byte MODE_ENCRYPT_SECOND_AND_THIRD = 0x02;
	/**二轨加密,三轨加密3*/
	public static byte MODE_SENCOND_AND_ENCRYPT_ALL = 0x03;
	/**二、三、四轨都加密4*/
	public static int MODE_ALL = 0x04;
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return this.mode;
	}

	/** 密钥类型ID WKEY=0 WMK=1 RSA=2 */
	private int wKeyId = 0x00;
	/** 加密模式 */
	private int mode = MODE_ALL;
	/** 随机数 */
	private byte[] random = null;
	
	
	public void setwKeyId(int wKeyId) {
		this.wKeyId = wKeyId;
	}
	
	public void setRandom(byte[] random) {
		this.random = random;
	}

	/**
	 * write(int) keeps only the low 8 bits of each int field. With the defaults and no random, the
	 * result is {0x04, 0x00}.
	 */
	public byte[] getCmd() throws IOException, DraleroApiException.MagCardCMDException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write(mode);
		bout.write(wKeyId);
		if(random != null)
			bout.write(random);
		return bout.toByteArray();
	}
	
	
		
}
