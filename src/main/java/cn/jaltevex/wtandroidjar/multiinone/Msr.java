/*
 * Drives a USB reader through one shared int buffer, PACKET. Each command method fills it through
 * buildPackge and passes it to UsbIO.sendDataMsr with the built length. It then reads the reply
 * header back from the same array. A command succeeds when the send returns a non-negative value
 * and PACKET[1] holds the 0x30 response code. Configuration writes serialise MSRProto's layers
 * into the payload, and reads copy the reply payload into the caller's array.
 */
package cn.jaltevex.wtandroidjar.multiinone;

import android.util.Log;

import cn.jaltevex.wtandroidjar.UsbIO;

import java.util.Arrays;

public class Msr {
	/**
	 * Passes the vendor and product ids to UsbIO before any command is built.
	 */
	public Msr(int vid, int pid) {
		UsbIO.setVidAndPidMsr(vid, pid);
	}

	public static final int MSR_LAYER1_LEN = 30;

	/**
	 * Holds the outgoing request and is read again after each send for the reply header and
	 * payload; every build clears it first.
	 */
	int[] PACKET = new int[9216];
	final byte REPORT_ID = 0x08;

	final byte CMD_MODEL = 0x2e;
	final byte DATA_MODEL_ENTER = 0x00;
	final byte DATA_MODEL_EXIT = 0x01;
	
	final byte CMD_MSR_WRITE = 0x2a;

	final byte CMD_MSR_READ = 0x29;

	final byte DATA_MSRCONFIG = 0x7e;
	
	final byte CMD_IC_POWERON = 0x26;
	final byte DATA_ICPOWERON = 0x00;

	final byte CMD_IC_POWEROFF = 0x25;
	final byte DATA_ICPOWEROFF = 0x00;

	final byte CMD_IC_APDU = 0x27;

	final byte CMD_VERSION = 0x2D; 
	
	final byte CMD_RESPONSE_DEFAULT = 0x30;	

	// Packet layout: report id, command, 16-bit big-endian length, payload
	int buildPackge(int cmd, int[] configData, int dataLen) {
		clear();

		PACKET[0] = REPORT_ID;
		PACKET[1] = cmd;
		PACKET[2] = (dataLen >> 8) & 0xff;
		PACKET[3] = dataLen & 0xFF;

		// Read and write requests carry an extra DATA_MSRCONFIG byte at offset 4, so the length
		// counts dataLen + 1. For dataLen 100 the length bytes are 0x00, 0x65 and the method
		// returns 105.
		if (cmd == CMD_MSR_WRITE || cmd == CMD_MSR_READ) {
			PACKET[3] = (dataLen + 1) & 0xFF;
			PACKET[2] = ((dataLen + 1) >> 8) & 0xff;

			PACKET[4] = DATA_MSRCONFIG;
				
			if (configData != null && dataLen > 0) {
				System.arraycopy(configData, 0, PACKET, 5, dataLen);
			}				

			return 5 + dataLen;
		}

		// With no payload only the report id and command are counted, so the send length is 2.
		if (configData == null || dataLen <= 0) {
			return 2;
		}

		System.arraycopy(configData, 0, PACKET, 4, dataLen);

		return 4 + dataLen;
	}

	int resolveConfigData(int[] configData) {
		// Rebuilds the 16-bit length from bytes 2 and 3 (0x01, 0x04 gives 260) and copies that
		// many payload ints from offset 4, capped by both arrays. The returned command byte is
		// what callers compare with CMD_RESPONSE_DEFAULT.
		int configDataLen = PACKET[3] | (PACKET[2] << 8);
		if (configDataLen > 0 && configData != null) {
			configDataLen = Math.min(configDataLen, Math.min(PACKET.length - 4, configData.length));
			System.arraycopy(PACKET, 4, configData, 0, configDataLen);
		}

		return PACKET[1];
	}

	void clear() {
		Arrays.fill(PACKET, 0);
	}

	public boolean protoTestMode(boolean enterFlag) {
		// Enter sends 0 and exit sends 1, the values of DATA_MODEL_ENTER and DATA_MODEL_EXIT.
		int[] data = {enterFlag ? 0 : 1}; 
		int buildLen = buildPackge(CMD_MODEL, data, data.length);

		int ret = UsbIO.sendDataMsr(PACKET, buildLen);

		return (ret >= 0) && (resolveConfigData(null) == CMD_RESPONSE_DEFAULT);
	}

	public boolean protoWriteConfig() {
		// Filled from MSRProto.allLayers, so this array must fit the num, dataLen and data of
		// every present layer.
		int[] configData = new int[9216];
		int configLen = MSRProto.constructMSRConfigData(configData);
		Log.e("msr_debug", "protoWriteConfig configLen: " + configLen);
		int buildLen = buildPackge(CMD_MSR_WRITE, configData, configLen);
		Log.e("msr_debug", "protoWriteConfig buildLen: " + buildLen);
		
		int ret = UsbIO.sendDataMsr(PACKET, buildLen);
		Log.e("msr_debug", "protoWriteConfig ret: " + ret);
		return (ret >= 0) && (resolveConfigData(null) == CMD_RESPONSE_DEFAULT);
	}	

	public boolean protoReadConfig(int[] configData) {
		int buildLen = buildPackge(CMD_MSR_READ, null, 0);

		if (buildLen < 0) {
			return false;
		}

		int ret = UsbIO.sendDataMsr(PACKET, buildLen);

		return (ret >= 0) && (resolveConfigData(configData) == CMD_RESPONSE_DEFAULT);
	}

	public boolean protoICPowerup(DataChangeListener l) {
		int[] data = new int[1];
		int buildLen = buildPackge(CMD_IC_POWERON, data, data.length);

		// The listener sees the request before sending. On success it also sees the reply up to
		// the returned length and the reply's command byte in hex.
		if (l != null) {
			l.dataSndChanged(UsbIO.convert2String(PACKET, buildLen));
		}
		
		int ret = UsbIO.sendDataMsr(PACKET, buildLen);
		
		if (ret >= 0) {
			if (l != null) {
				l.dataRcvChanged(UsbIO.convert2String(PACKET, ret));
				l.dataFlagChanged(Integer.toHexString(PACKET[1]));			
			}

			return resolveConfigData(null) == CMD_RESPONSE_DEFAULT;
		}

		return false;
	}

	public boolean protoICPowerdown(DataChangeListener l) {
		int[] data = new int[1];
		int buildLen = buildPackge(CMD_IC_POWEROFF, data, data.length);

		if (l != null) {
			l.dataSndChanged(UsbIO.convert2String(PACKET, buildLen));
		}

		int ret = UsbIO.sendDataMsr(PACKET, buildLen);
		if (ret >= 0) {
			if (l != null) {
				l.dataRcvChanged(UsbIO.convert2String(PACKET, ret));
				l.dataFlagChanged(Integer.toHexString(PACKET[1]));			
			}

			return resolveConfigData(null) == CMD_RESPONSE_DEFAULT;
		}

		return false;
	}

	/**
	 * Turns pairs of hex digits into ints. An odd-length string gets a trailing 0, so "ABC"
	 * becomes {0xAB, 0xC0}, and any pair that fails to parse makes the whole result null.
	 */
	int[] parseLetersToIntArr(String hexString) {
		int[] data;
		int len;
		int strLen = hexString.length();

		if (strLen % 2 == 0) {
			len = strLen / 2;
		} else {
			len = strLen / 2 + 1;
		}
		data = new int[len];

		if (strLen % 2 == 1) {
			hexString = hexString + "0";
		}

		for (int i = 0; i < len; ++i) {
			String abyte = hexString.substring(i * 2, i * 2 + 2);
			try {
				int intByte = Integer.parseInt(abyte, 16);
				data[i] = intByte;				
			} catch (Exception e) {
				data = null;
				e.printStackTrace();
				break;
			}
		}

		return data;
	}	

	public boolean protoAPDU(String apduSnd, DataChangeListener l) {
		// An empty string yields an empty array, which buildPackge sends as a bare two-int header.
		int[] data = parseLetersToIntArr(apduSnd);
		if (data == null) {
			return false;
		}

		int buildLen = buildPackge(CMD_IC_APDU, data, data.length);

		if (l != null) {
			l.dataSndChanged(UsbIO.convert2String(PACKET, buildLen));
		}

		int ret = UsbIO.sendDataMsr(PACKET, buildLen);
		if (ret >= 0) {
			if (l != null) {
				l.dataRcvChanged(UsbIO.convert2String(PACKET, ret));
				l.dataFlagChanged(Integer.toHexString(PACKET[1]));			
			}

			return resolveConfigData(null) == CMD_RESPONSE_DEFAULT;
		}

		return false;
	}

	/**
	 * Unlike the other commands this returns a length. It is the number of ints copied, or -1 when
	 * the reply has no length or configData is null, or the send's own negative result.
	 */
	public int protoVersion(int[] configData) {
		int buildLen = buildPackge(CMD_VERSION, null, 0);

		int ret = UsbIO.sendDataMsr(PACKET, buildLen);
		if (ret >= 0) {
			int configDataLen = PACKET[3] | (PACKET[2] << 8);
			if (configDataLen > 0 && configData != null) {
				configDataLen = Math.min(configDataLen, Math.min(PACKET.length - 4, configData.length));
				System.arraycopy(PACKET, 4, configData, 0, configDataLen);
				ret = configDataLen;
			} else {
				ret = -1;
			}
		} 

		return ret;
	}
}
