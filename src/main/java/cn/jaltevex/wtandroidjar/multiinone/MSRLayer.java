/*
 * Holds one numbered configuration layer as a number, a length and an int payload; num stays -1
 * until set, and setData copies only arrays of exactly dataLen entries.
 */
package cn.jaltevex.wtandroidjar.multiinone;

public class MSRLayer {
	public static final int INVALIND_LAYER_NUM = -1;
	
	public int num = INVALIND_LAYER_NUM;
	public int dataLen = 0;
	public int[] data;

	public MSRLayer() {
	}

	public MSRLayer(int n, int dLen) {
		num = n;
		dataLen = dLen;
		data = new int[dLen];	
	}

	public void setData(int[] ds) {
		if (ds == null) {
				return;			
	}
		
		if (ds.length != dataLen) {
			return;
		}

		System.arraycopy(ds, 0, data, 0, dataLen);
	}
}
