/*
 * Keeps the reader's configuration as eleven static layers in allLayers, where slot i holds layer
 * i+1. The build methods encode typed parameters into a slot and the resolve methods decode a slot
 * back. constructMSRConfigData flattens all slots into num, length, data records, and
 * deconstructMSRConfigData rebuilds slots from such a stream. A num of -1 marks a slot as absent,
 * so it is skipped when flattening and yields no parameters when resolved.
 */
package cn.jaltevex.wtandroidjar.multiinone;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MSRProto {
	public static MSRLayer[] allLayers = new MSRLayer[11];
	static {
		for (int i = 0; i < allLayers.length; ++i) {
			allLayers[i] = new MSRLayer();	
		}
	}

	/**
	 * Marks layers 3 to 11 absent and drops their data, leaving the first two slots untouched.
	 */
	public static void clearLayerNDatas() {
		for (int i = 2; i < allLayers.length; ++i) {
			allLayers[i].num = -1;
			allLayers[i].data = null;
			allLayers[i].dataLen = 0;
		}
	}

	/**
	 * Each present layer becomes num, dataLen, then its data, so a 30-int layer 1 adds 32 ints.
	 * configData must have room for the whole stream, and the return value is the number of ints
	 * written.
	 */
	public static int constructMSRConfigData(int[] configData) {
		int len = 0;
		
		if (configData == null) {
			return len;
		}

		for (MSRLayer l : allLayers) {
			if (l == null) {
				continue;
			}

			if (l.num == -1) {
				continue;
			}			

			configData[len] = l.num; ++len;
			configData[len] = l.dataLen; ++len;
			System.arraycopy(l.data, 0, configData, len, l.dataLen);
			len += l.dataLen;
		}

		return len;
	}

	public static int deconstructMSRConfigData(int[] configData) {
		int len = 0;

		if (configData == null) {
			return len;
		}

		MSRLayer l = null;
		// Records stop at the first num that is 0 or negative, at the end of the array, or when a
		// length is negative or runs past the data; the return value counts the ints consumed up
		// to that point.
		while (len < configData.length && configData[len] > 0) {
			int  layernum = configData[len]; ++len;
			if (len >= configData.length) {
				break;
			}
			int layerLen = configData[len]; ++len;
			if (layerLen < 0 || layerLen > configData.length - len) {
				break;
			}
			l = new MSRLayer();
			l.num = layernum;
			l.dataLen = layerLen;
			l.data = new int[l.dataLen];
			System.arraycopy(configData, len, l.data, 0, l.dataLen);
			len += l.dataLen;

			// layer numbers above 0x10 carry the ASCII-mode bit; the low nibble is the layer
			if (layernum > 0x10) {
				// For example 0x15 has low nibble 5 and lands in slot 4, keeping 0x15 as num so
				// resolveMSRLayerN can read the ASCII bit back; exactly 0x10 falls to the else
				// branch and is dropped.
				int idx = (layernum & 0x0F) - 1;
				if (idx >= 0 && idx < allLayers.length) {
					allLayers[idx] = l;
				}
			} else if ((layernum - 1 >= 0) && (layernum - 1 <= 10)) {
				allLayers[layernum - 1] = l;
			}
		}

		return len;
	}

	private static byte boolToInt(boolean b) {
		return (byte)(b ? 1 : 0);
	}

	/**
	 * Decodes slot 0 into layer-1 fields; with no data, or fewer than 18 ints, it returns the
	 * defaults of zero chars, zero ints and false flags.
	 */
	public static MSRLayerParams.MSRLayer1Params resolveMSRLayer1() {
		MSRLayerParams.MSRLayer1Params p = new MSRLayerParams.MSRLayer1Params();
		MSRLayer l = allLayers[0];
		int[] data = l.data;
		if (data == null || data.length < 18) {
			return p;
		}

		p.ch1ss = (char)data[0];
		p.ch1es = (char)data[1];
		p.ch2ss = (char)data[2];
		p.ch2es = (char)data[3];
		p.ch3ss = (char)data[4];
		p.ch3es = (char)data[5];

		p.beepFlag   = ((data[6] >> 0) & 0x01) == 1;
		p.ibmFlag = ((data[6] >> 2) & 0x01) == 1;
		p.checkFormatFlag = ((data[6] >> 3) & 0x01) == 1;
		p.usbModeFlag= ((data[6] >> 4) & 0x01) == 1;
		p.newFlag    = ((data[6] >> 5) & 0x01) == 1;

		// Masking to two bits removes the '0' offset that buildMSRLayer1Data adds, so 0x36 decodes
		// back to card 2 with the enter flag set.
		p.card1      = (data[7] >> 0) & 0x03;
		p.chard1EnterFlag = ((data[7] >> 2) & 0x01) == 1;
		p.card2      = (data[8] >> 0) & 0x03;
		p.chard2EnterFlag = ((data[8] >> 2) & 0x01) == 1;
		p.card3      = (data[9] >> 0) & 0x03;
		p.chard3EnterFlag = ((data[9] >> 2) & 0x01) == 1;

		p.iButtonOnOffsetStart = data[10] >> 0 & 0x0F;
		p.iButtonOnOffsetType  = data[10] >> 4 & 0x0F;
		p.iButtonOnOffsetLen   = data[11] >> 0 & 0x0F;
		p.iButtonOnBeepFlag    = (data[11] >> 4 & 0x01) == 1;

		p.iButtonOffOffsetStart = data[12] >> 0 & 0x0F;
		p.iButtonOffOffsetType  = data[12] >> 4 & 0x0F;
		p.iButtonOffOffsetLen   = data[13] >> 0 & 0x0F;
		p.iButtonOffBeepFlag    = (data[13] >> 4 & 0x01) == 1;

		p.iButtonss = (char)data[14];
		p.iButtones= (char)data[15];
		p.jis2ss    = (char)data[16];
		p.jis2es    = (char)data[17];

		System.arraycopy(l.data, 0, data, 0, data.length);

		return p;
	}

	/**
	 * Encodes the parameters into a fresh layer 1 of MSR_LAYER1_LEN ints and stores it in slot 0;
	 * only the first 18 ints are filled and the rest stay 0.
	 */
	public static void buildMSRLayer1Data(MSRLayerParams.MSRLayer1Params p) {
		MSRLayer l = new MSRLayer(1, Msr.MSR_LAYER1_LEN);
		int[] data = new int[Msr.MSR_LAYER1_LEN];
		
		data[0] = p.ch1ss;
		data[1] = p.ch1es;
		data[2] = p.ch2ss;
		data[3] = p.ch2es;
		data[4] = p.ch3ss;
		data[5] = p.ch3es;

		data[6] = (boolToInt(p.beepFlag) << 0)
		       |  (boolToInt(p.ibmFlag) << 2)
		       |  (boolToInt(p.checkFormatFlag) << 3)
		       |  (boolToInt(p.usbModeFlag) << 4)
		       |  (boolToInt(p.newFlag) << 5);

		// The card value is offset by '0' (0x30), whose low two bits are zero, so card 2 with the
		// enter flag set encodes as 0x32 | 0x04 = 0x36.
		data[7] = ((p.card1 + '0') << 0) | (boolToInt(p.chard1EnterFlag) << 2);
		data[8] = ((p.card2 + '0') << 0) | (boolToInt(p.chard2EnterFlag)<< 2);
		data[9] = ((p.card3 + '0') << 0) | (boolToInt(p.chard3EnterFlag) << 2);

		data[10] = (p.iButtonOnOffsetStart << 0) | (p.iButtonOnOffsetType << 4);
		data[11] = (p.iButtonOnOffsetLen << 0) | (boolToInt(p.iButtonOnBeepFlag) << 4);

		data[12] = (p.iButtonOffOffsetStart << 0) | (p.iButtonOffOffsetType << 4);
		data[13] = (p.iButtonOffOffsetLen << 0) | (boolToInt(p.iButtonOffBeepFlag) << 4);

		data[14] = p.iButtonss;
		data[15] = p.iButtones;

		data[16] = p.jis2ss;
		data[17] = p.jis2es;

		// Clears bit 8 of every entry, so a char of 0x1FF is stored as 0xFF; higher bits are kept.
		for (int i = 0; i < data.length; ++i) {
			data[i] = data[i] & (~0x100);
		}

		System.arraycopy(data, 0, l.data, 0, data.length);

		allLayers[0] = l;
	}

	/**
	 * Flattens row by row: arr2[i][j] lands at i * col + j, so every row must have at least col
	 * entries.
	 */
	private static int[] arr2ToArr1(int[][] arr2, int row, int col) {
		int[] arr1 = new int[row * col];

		int idx = 0;
		for (int i = 0; i < row; ++i) {
			for (int j = 0; j < col; ++j) {
				arr1[idx] = arr2[i][j];
				++idx;
			}
		}

		return arr1;
	}

	public static MSRLayerParams.MSRLayer2Params resolveMSRLayer2() {
		MSRLayerParams.MSRLayer2Params param2 = new MSRLayerParams.MSRLayer2Params();
		MSRLayer l = allLayers[1];
		if (l.data == null || l.data.length < 1) {
			return param2;
		}
		param2.index = l.data[0];

		return param2;
	}

	public static void buildMSRLayer2Data(int index) {
		// The index selects one 96-by-2 scan-code table, flattened to 192 ints. The layer stores
		// the index followed by the first 190 of them, 191 ints in all, dropping the last pair.
		int[] data = arr2ToArr1(MSRConstants.HID_SCANCODE[index],96, 2);

		MSRLayer l = new MSRLayer(2, data.length + 1 - 2);
		l.data[0] = index;
		System.arraycopy(data, 0, l.data, 1, data.length - 2);
				
		allLayers[1] = l;
		Log.e("msr_debug", "buildMSRLayer2Data " + (data.length + 1 - 2));
	}

	/**
	 * n is the layer number, so valid values are 1 to 11; the data stays in place and only the num
	 * flag hides the slot.
	 */
	public static void invalidateMSRLayerNData(int n) {
		MSRLayer l = allLayers[n-1];
		l.num = MSRLayer.INVALIND_LAYER_NUM;
	}

	public static void buildMSRLayerNData(MSRLayerParams.MSRLayerNParam param3) {
		int n = param3.n;
		boolean asciiMode = param3.asciiMode;
		int[] data = param3.data;

		// Only layers 3 to 11 are accepted here; layers 1 and 2 have their own builders.
		if (n < 3 || n > 11) {
			return;
		}

		int laynum;
		// ASCII mode sets bit 4 of the stored number, so layer 5 becomes 0x15.
		if (asciiMode) {
			laynum = n | 0x10;
		} else {
			laynum = n;
		}
		MSRLayer l = new MSRLayer(laynum, data.length);

		// Empty data stores the layer with num -1, which leaves it out of the flattened stream.
		if (l.dataLen == 0 || l.data == null || l.data.length < 1) {
			l.num = -1;
		} else {
			System.arraycopy(data, 0, l.data, 0, data.length);
		}

		allLayers[n-1] = l;
	}

	public static MSRLayerParams.MSRLayerNParam resolveMSRLayerN(int n) {
		MSRLayerParams.MSRLayerNParam paramN = null;

		if (n < 3 || n > 11) {
			return paramN;
		}	

		MSRLayer l = allLayers[n-1];
		if (l.num != -1){
			paramN = new MSRLayerParams.MSRLayerNParam();
			paramN.n = n;
			// Bit 4 of the stored number gives back the ASCII flag; n comes from the argument, not
			// from the stored number.
			paramN.asciiMode = ((l.num >> 4) & 0x01) == 1;
			paramN.data = new int[l.dataLen];
			System.arraycopy(l.data, 0, paramN.data, 0, l.dataLen);
		}

		return paramN;
	}

	/**
	 * Collects layers 3 to 11 in order, skipping absent ones.
	 */
	public static List<MSRLayerParams.MSRLayerNParam> resolveMSRLayerNs() {
		List<MSRLayerParams.MSRLayerNParam> paramLst = new ArrayList<MSRLayerParams.MSRLayerNParam>();

		for (int i = 3; i < 12; ++i) {
			MSRLayerParams.MSRLayerNParam paramn = resolveMSRLayerN(i);
			if (paramn != null) {
				paramLst.add(paramn);				
			}
		}

		return paramLst;
	}
}
