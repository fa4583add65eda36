/*
 * Builds byte payloads for an external PIN pad: a DES-based MAC over data, a random challenge and
 * an optional UID, and text packed into 8-byte-aligned blocks in which multi-byte characters
 * become one-byte codes from a fixed character table. getAuthCode chains SecurityUtil's DES calls
 * through the private xor helper; both formartStr overloads share one packing scheme.
 */
package com.dralero.mid.bean;

import java.io.ByteArrayOutputStream;

public class ExternalPINpadUtil {
	/**
	 * 获取总和校验
	 */
	public static byte[] getAuthCode (byte[] key, byte[] datas, byte[] random, byte[] UID) throws Exception {
		// The key must hold at least 16 bytes: the first 8 form keyL for chaining, and the next 8
		// form keyR, which is used only in the final step.
		byte[] keyL = new byte[8];
		byte[] keyR = new byte[8];
		
		System.arraycopy(key, 0, keyL, 0, 8);  
		System.arraycopy(key, 8, keyR, 0, 8);
		
		int length = datas.length 
			+ random.length
			+ (UID == null ? 0 : UID.length);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write(datas);
		bout.write(random);
		if (UID != null) {
			bout.write(UID);
		}
		// For example, 10 data bytes plus 8 random bytes and no UID give 18, so 6 zeros are added,
		// making 24 bytes or 3 blocks. An empty total gives no blocks, and iDatas[0] then throws.
		if (length % 8 != 0) {
			for(int i = 0; i < 8 - length % 8; i++) {
				bout.write((byte)0);
			}
		}
		
		byte [][] iDatas = new byte[bout.toByteArray().length / 8][8];
		byte[] iData = bout.toByteArray();
		for(int i = 0; i < bout.toByteArray().length / 8; i++) {
			System.arraycopy(iData, 8 * i, iDatas[i], 0, 8);
		}
		
		// CBC chaining under keyL: each later block is XORed with the running value and then
		// encrypted again.
		byte[] mac = SecurityUtil.encryptDes(keyL, iDatas[0]);
		for (int i = 1; i < bout.toByteArray().length / 8; i++) {
			mac = xor(mac, iDatas[i]);
			mac = SecurityUtil.encryptDes(keyL, mac);
		}
		
		// Decrypting with keyR and then re-encrypting with keyL gives the X9.19 retail MAC form.
		mac = SecurityUtil.decryptDes(keyR, mac);
		return SecurityUtil.encryptDes(keyL, mac);
	}
	
	private static byte[] xor(byte[] data1, byte[] data2) throws Exception {
		if (data1.length != data2.length) {
			throw new Exception();
		}
		byte[] result = new byte[data1.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) ((data1[i] ^ data2[i]) & 0xFF);
		}
		return result;
	}
	
	/** 汉字串 */
	private static final String bzHANZILIB = "￥请输入密码余额元您的再金银联欢迎光临福建升腾资讯";
	
	/**
	 * Characters whose default-charset encoding is longer than one byte are written as their table
	 * index plus 0x7F; a character missing from the table throws. A 0x80 terminator follows, then
	 * zeros up to a multiple of 8, so "AB" becomes A, B, 0x80 and five zeros.
	 */
	public static byte[] formartStr(String str) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte base = 0x7f;
		for (int i = 0; i < str.length(); i++) {
			char one = str.charAt(i);
			String oneStr = String.valueOf(one);
			if (oneStr.getBytes().length > 1) {
				int index = bzHANZILIB.indexOf(one);
				if (index == -1) {
					throw new Exception();
				}
				bout.write(index + base);
			} else {
				bout.write(oneStr.getBytes());
			}
		}
		bout.write((byte)'\u0080');
		byte[] datas = bout.toByteArray();
		if (datas.length % 8 != 0) {
			for(int i = 0; i < 8 - datas.length % 8; i++) {
				bout.write((byte) 0);
			}
		}
		return bout.toByteArray();
	}
	
	/**
	 * The 0x80 terminator is added only when flag is true, so an empty string with flag false
	 * yields an empty array.
	 */
	public static byte[] formartStr(String str, boolean flag) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte base = 0x7f;
		for (int i = 0; i < str.length(); i++) {
			char one = str.charAt(i);
			String oneStr = String.valueOf(one);
			if (oneStr.getBytes().length > 1) {
				int index = bzHANZILIB.indexOf(one);
				if (index == -1) {
					throw new Exception();
				}
				bout.write(index + base);
			} else {
				bout.write(oneStr.getBytes());
			}
		}
		if (flag) {
			bout.write((byte)'\u0080');
		} 
		byte[] datas = bout.toByteArray();
		if (datas.length % 8 != 0) {
			for(int i = 0; i < 8 - datas.length % 8; i++) {
				bout.write((byte) 0);
			}
		}
		return bout.toByteArray();
	}
	
	/**
	 * Setters store the given array reference with no length check.
	 */
	public static class ExternalPINPadVersion {
		/** 硬件版本号 */
		private byte[] hardware = new byte[8];
		/** 硬件序列号 */
		private byte[] sn = new byte[16];
		/** 厂家标识码 */
		private byte[] id = new byte[8];
		/** 可用空间 */
		private byte[] ax = new byte[8];
		/** 安全等级 */
		private byte[] no = new byte[2];
		/** 固件版本号 */
		private byte[] firm = new byte[8];
		
		public byte[] getHardware() {
			return hardware;
		}
		public void setHardware(byte[] hardware) {
			this.hardware = hardware;
		}
		public byte[] getSn() {
			return sn;
		}
		public void setSn(byte[] sn) {
			this.sn = sn;
		}
		public byte[] getId() {
			return id;
		}
		public void setId(byte[] id) {
			this.id = id;
		}
		public byte[] getAx() {
			return ax;
		}
		public void setAx(byte[] ax) {
			this.ax = ax;
		}
		public byte[] getNo() {
			return no;
		}
		public void setNo(byte[] no) {
			this.no = no;
		}
		public byte[] getFirm() {
			return firm;
		}
		public void setFirm(byte[] firm) {
			this.firm = firm;
		}
		
		
	}
	
}
