package com.dralero.mid.bean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PINPadUtil {
	
	public static class GetPINPadVersion {
		/** PINPad 引导程序硬件版本 */
		private byte[] bootHardVer = new byte[16];
		/** PINPad 引导程序软件版本 */
		private byte[] bootSoftVer = new byte[16];
		/** PINPad 引导程序构建时间 */
		private byte[] bootBuildTime = new byte[32];
		/** PINPad 应用程序硬件版本 */
		private byte[] appHardVer = new byte[16];	
		/** PINPad 应用程序软件版本 */
		private byte[] appSoftVer = new byte[16];
		/** PINPad 应用程序构建时间 */
		private byte[] appBuildTime = new byte[32];
		
		public void setBootHardVer(byte[] bootHardVer) {
			this.bootHardVer = bootHardVer;
		}
		public void setBootSoftVer(byte[] bootSoftVer) {
			this.bootSoftVer = bootSoftVer;
		}
		public void setBootBuildTime(byte[] bootBuildTime) {
			this.bootBuildTime = bootBuildTime;
		}
		public void setAppHardVer(byte[] appHardVer) {
			this.appHardVer = appHardVer;
		}
		public void setAppSoftVer(byte[] appSoftVer) {
			this.appSoftVer = appSoftVer;
		}
		public void setAppBuildTime(byte[] appBuildTime) {
			this.appBuildTime = appBuildTime;
		}
		
		public String getBootHardVer() {
			return new String(bootHardVer);
		}
		public String getBootSoftVer() {
			return new String(bootSoftVer);
		}
		public String getBootBuildTime() {
			return new String(bootBuildTime);
		}
		public String getAppHardVer() {
			return new String(appHardVer);
		}
		public String getAppSoftVer() {
			return new String(appSoftVer);
		}
		public String getAppBuildTime() {
			return new String(appBuildTime);
		}
		
		
		
	}
	
	public static interface PINPadEventListener {
		void event(String str);
	}
	
	public static class GetPINCmd {
		
		public static byte MODE_ISO_ENCRYPT_ZERO = 0x00;
		public static byte MODE_ISO_ENCRYPT_ONE = 0x01;
		public static byte MODE_ISO_ENCRYPT_TWO = 0x02;
		public static byte MODE_ISO_ENCRYPT_THREE = 0x03;
		public static byte MODE_ISO_ENCRYPT_FOUR = 0x04;
		
		public static byte MODE_NEED_CARD = 0x01;
		public static byte MODE_NO_NEED_CARD = 0x00;
		
		public static byte MODE_INPUT_TIMES_ONCE = 0x00;
		public static byte MODE_INPUT_TIMES_TWICE = 0x01;
		
		public static byte MODE_SELECT_PIN_MODE_WKEY = 0x00;
		public static byte MODE_SELECT_PIN_MODE_PROCESSKEY = 0x01;
		
		public void setEncryMode(byte encryMode) {
			this.encryMode = encryMode;
		}
		
		public void setNeedCardCalc(byte needCardCalc) {
			this.needCardCalc = needCardCalc;
		}
		
		private byte PINMode;
		
		private byte getMode() {
			int index = 0x00;
			index |= this.PINMode;
			index |= (this.cancelable == true ? (byte) 0 : (byte) 1) << 1;
			index |= this.inputTimes << 2;
			index |= this.needCardCalc << 3;
			index |= this.encryMode << 4;
			return (byte)index; 
		}
		
		public void setRandom(byte[] random) {
			this.random = random;
		}
		
		
		public void setInputTimes(byte inputTimes) {
			this.inputTimes = inputTimes;
		}
		
		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}
		
		public byte getInputTimes() {
			return this.inputTimes;
		}
		
		public void setPINEncryMode(byte pINMode) {
			this.PINMode = pINMode;
		}

		/** 密钥ID */
		private byte wKeyId = 0x00;
		/** 模式 */
		private byte encryMode;
		/** 最小长度PIN */
		private byte min = 0x06;
		/** 最大长度PIN */
		private byte max = 0x06;
		/** 卡号字符串*/
		private byte[] cardNo = null;
		private byte needCardCalc;
		private boolean cancelable = true;
		private byte inputTimes;
		private byte[] random;
		
		
		public void setwKeyId(byte wKeyId) {
			this.wKeyId = wKeyId;
		}
		public void setMin(byte min) {
			this.min = min;
		}
		public void setMax(byte max) {
			this.max = max;
		}
		public void setCardNo(byte[] cardNo) {
			this.cardNo = cardNo;
		}
		
		public byte[] getCmd() throws IOException {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(wKeyId);
			bout.write(getMode());
			bout.write(min);
			bout.write(max);
			if (encryMode != MODE_ISO_ENCRYPT_TWO &&
					PINMode == MODE_SELECT_PIN_MODE_PROCESSKEY) {
				bout.write(random);
			}
			if (needCardCalc == MODE_NEED_CARD) {
				bout.write(cardNo);
			}
			return bout.toByteArray();
		}
		
		
	}
	
	public static class PINSignCmd {
		public static byte TYPE_M3_BOOT = 0x11;
		public static byte TYPE_M3_APP = 0x12;
		public static byte TYPE_A10_BOOT = 0x21;
		public static byte TYPE_A10_SYS = 0x22;
		public static byte TYPE_A10_APP = 0x23;
		
		public void setType(byte type) {
			this.type = type;
		}
		
		public void setHash(byte[] hash) {
			this.hash = hash; 
		}
		
		public void setSign(byte[] sign) {
			this.sign = sign;
		}
		
		public void setMsg(byte[] msg) {
			this.msg = msg;
		}
		
		public byte[] getCmd() throws IOException {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(this.type);
			bout.write(this.hash);
			bout.write(this.sign);
			bout.write(this.msg);
			return bout.toByteArray();
		}
		
		private byte[] hash;
		private byte[] sign;
		private byte[] msg;
		private byte type;
	}
	
	public static class GetMacCmd {
		// 00
		public static byte DATA_FORMAT_00 = 0x00;
		// 80
		public static byte DATA_FORMAT_80 = 0x01;
		public static byte DATA_FORMAT_NOTENOUGH_00 = 0x02;
		// FOR CALC MAC USE WORK KEY WITH INDEX
		public static byte MODE_DEFAULT = 0x00;
		// FOR CALC MAC USE WORK KEY MACKEY WITH MACINDEX(PINPAD)
		public static byte MODE_DEFINE = 0x01;
		
		public static byte MODE_DEFINE_SR = 0x41;
		
		public static byte TYPE_X919 = 0x02;
		public static byte TYPE_CUP_ECB = 0x03;
		public static byte TYPE_X919_MP = 0x04;
		public static byte TYPE_BOC_EXTENED = 0x05;
		public static byte TYPE_X919_00 = 0x06;
		/**<异或3DES算法:每8字节异或后3DES*/
		public static byte TYPE_XOR_3DES = 0x07;
				

		public void setMode(byte mode) {
			this.mode = mode;
		}

		public void setwKeyID(byte wKeyID) {
			this.wKeyID = wKeyID;
		}

		public void setType(byte type) {
			this.type = type;
		}

		public void setRandom(byte[] random) {
			this.random = random;
		}

		public void setData(byte[] data) {
			this.data = data;
		}

		public void setDataAndType(byte[] data, byte type) throws Exception {
			this.data = data;
			this.type = type;

			setDataByType(this.data, this.type);
		}

		public void setDataByType(byte[] data, byte type) throws Exception {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			if (type == TYPE_X919_00) {
				bout.write(data);
				bout.write((byte) '\u0000');
				byte[] datas = bout.toByteArray();
				if (datas.length % 8 != 0) {
					for (int i = 0; i < 8 - datas.length % 8; i++) {
						bout.write((byte) 0);
					}
				}
			} else if (type == TYPE_X919) {
				bout.write(data);
				bout.write((byte) '\u0080');
				byte[] datas = bout.toByteArray();
				if (datas.length % 8 != 0) {
					for (int i = 0; i < 8 - datas.length % 8; i++) {
						bout.write((byte) 0);
					}
				}
			} else if (type == TYPE_X919_MP) {
				bout.write(data);
				byte[] datas = bout.toByteArray();
				if (datas.length % 8 != 0) {
					for (int i = 0; i < 8 - datas.length % 8; i++) {
						bout.write((byte) 0);
					}
				}
			} else {
				bout.write(data);
			}
			byte[] datas = bout.toByteArray();
			this.data = datas;
		}

		public void setData(byte[] data, byte format) throws Exception {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			if (format == DATA_FORMAT_00) {
				bout.write(data);
				bout.write((byte) '\u0000');
				byte[] datas = bout.toByteArray();
				if (datas.length % 8 != 0) {
					for (int i = 0; i < 8 - datas.length % 8; i++) {
						bout.write((byte) 0);
					}
				}
			} else if (format == DATA_FORMAT_80) {
				bout.write(data);
				bout.write((byte) '\u0080');
				byte[] datas = bout.toByteArray();
				if (datas.length % 8 != 0) {
					for (int i = 0; i < 8 - datas.length % 8; i++) {
						bout.write((byte) 0);
					}
				}
			} else if (format == DATA_FORMAT_NOTENOUGH_00) {
				bout.write(data);
				byte[] datas = bout.toByteArray();
				if (datas.length % 8 != 0) {
					for (int i = 0; i < 8 - datas.length % 8; i++) {
						bout.write((byte) 0);
					}
				}
			} else {
				bout.write(data);
			}
			byte[] datas = bout.toByteArray();
			this.data = datas;
		}
		/** 模式 */
		private byte mode = 0x00;
		/**  密钥ID */
		private byte wKeyID = 0x00;
		/**  64位随机数 */
		private byte[] random;
		/**  数据类型 */
		private byte type;
		/** 待加密数据 */
		private byte[] data;

		public byte[] getCmd() throws IOException {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(mode);
			bout.write(wKeyID);
			bout.write(type);
			if (mode == MODE_DEFINE) {
				bout.write(random);
			}
			bout.write(data);
			return bout.toByteArray();
		}
	}
	
	public static class EDSCmd {
		// 通讯加密
		public static byte MODE_ENCRYPT_COMMUNICATION = 0x00;
		// 存储加密
		public static byte MODE_ENCRYPT_STORAGE = 0x01;
		// 加密
		public static byte MODE_ENCRYPT = 0x00;
		// 解密
		public static byte MODE_DECRYPT = 0x01;
		
		public static byte MODE_3DES = 0x01;

		public static byte MODE_MAC = 0x01;

		public void setEnryptMode(byte enryptMode) {
			this.enryptMode = enryptMode;
		}

		public void setEnryptOrDecrypt(byte enryptOrDecrypt) {
			this.enryptOrDecrypt = enryptOrDecrypt;
		}
		
		public void setEnrypt3DES(byte enrypt3des) {
			this.enrypt3DES = enrypt3des;
		}
		
		public void setEnryptMAC(byte enryptMAC) {
			this.enryptMAC = enryptMAC;
		}
		
		public void setPackData(byte[] packData) {
			this.packData = packData;
		}
		
		public void setMac(byte[] mac) {
			this.mac = mac;
		}
		
		private byte getMode() {
			byte mode = 0x00;
			mode |= this.enryptMAC;
			mode |= this.enrypt3DES << 1;
			mode |= this.enryptOrDecrypt << 6;
			mode |= this.enryptMode << 7;
			return mode;
		}

		/** 工作模式 */
		private byte enryptMode;
		/** 加解密模式 */
		private byte enryptOrDecrypt;
		/** 是否3DES加解密*/
		private byte enrypt3DES = 0x00;
		/** 是否MAC运算 */
		private byte enryptMAC = 0x00;
		// 待加密数据
		private byte[] packData;
		// MAC
		private byte[] mac;

		public byte[] getCmd() throws IOException {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(this.getMode());
			bout.write(packData);
			if (null != mac)
				bout.write(mac);
			return bout.toByteArray();
		}
	}
	
	public static class EDRSACmd {
		public static byte MODE_ENCRYPT = 0x00;

		public static byte MODE_DECRYPT = 0x01;

		public static byte KEYMODE_PUBLIC = 0x00;

		public static byte KEYMODE_PRIVATE = 0x01;

		public void setKeyID(byte keyID) {
			this.keyID = keyID;
		}

		public void setMode_EncryptOrDecrypt(byte mode_EncryptOrDecrypt) {
			this.mode_EncryptOrDecrypt = mode_EncryptOrDecrypt;
		}

		public void setMode_key(byte mode_key) {
			this.mode_key = mode_key;
		}

		public void setData(byte[] data) {
			this.data = data;
		}

		private byte getMode() {
			return (byte) (mode_EncryptOrDecrypt << 7 | mode_key);
		}

		/** 密钥ID */
		private byte keyID;
		/**  加密模式 */
		private byte mode_EncryptOrDecrypt;
		/**  公私钥模式 */
		private byte mode_key;
		/** 加密数据 */
		private byte[] data;
		
		public byte[] getCmd() throws IOException {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(keyID);
			bout.write(getMode());
			bout.write(data);
			return bout.toByteArray();
		}
		
	}
	
}
