/*
 * Parses a request buffer laid out as a 1-byte version, a 4-byte length and then that many message
 * bytes. For version 0 the message holds a length-prefixed R1 followed by a length-prefixed
 * terminal certificate. For example, the version is at offset 0, the length at offsets 1–4, and
 * the message starts at offset 5.
 */
package com.landicorp.pinpad;

import java.util.ArrayList;
import java.util.Arrays;

public class KMS_ReqInfo {
	private byte[] mR1;
	private byte[] mTerminalCrt;
	private byte[] mMsg;
	private byte mVersion;

	public KMS_ReqInfo() {
	}

	public byte[] getR1() {
		return mR1;
	}

	public byte[] getTerminalCrt() {
		return mTerminalCrt;
	}

	public int fromBytes(byte[] b) {

		int offset = 0;
		byte[] tmpArray = Arrays.copyOfRange(b, offset, offset + 1);
		mVersion = tmpArray[0];
		offset += 1;

		// `copyOfRange` zero-pads when a declared length runs past the end of the array, and it
		// throws if the start offset is beyond the array.
		int tmpLen = Utils.getInt(Arrays.copyOfRange(b, offset, offset + 4));
		offset += 4;

		mMsg = Arrays.copyOfRange(b, offset, offset + tmpLen);

		ArrayList<byte[]> arrayList = new ArrayList<byte[]>();

		// Only version 0 is decoded; any other version clears both fields and returns 1, while
		// success returns 0.
		if (mVersion == 0) {

			offset = 0;
			int R1len = Utils.getInt(Arrays.copyOfRange(mMsg, offset, offset + 4));
			offset += 4;
			mR1 = Arrays.copyOfRange(mMsg, offset, offset + R1len);
			offset += R1len;
			int tcrtLen = Utils.getInt(Arrays.copyOfRange(mMsg, offset, offset + 4));
			offset += 4;
			mTerminalCrt = Arrays.copyOfRange(mMsg, offset, offset + tcrtLen);
			offset += tcrtLen;

		} else {
			mR1 = null;
			mTerminalCrt = null;
			return 1;
		}

		return 0;
	}
}
