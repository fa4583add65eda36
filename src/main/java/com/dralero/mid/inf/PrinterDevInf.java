/*
 * Declares printer module operations: open and close, state query, barcode, bitmap, extended and
 * plain printing, a waiting timeout and raw commands. Bitmaps use android.graphics.Bitmap. The
 * barcode symbology is chosen with the BARCODE_TYPE constants.
 */
package com.dralero.mid.inf;

import android.graphics.Bitmap;

/**
 * 打印机模块接口
 */
public interface PrinterDevInf {

	public void open() throws Exception;

	public void close() throws Exception;

	public void getPrintState() throws Exception;

	/**
	 * The nine constants run consecutively from 0x41 to 0x49 and are passed as the type argument
	 * of printBarCode(int, int, int, int, String).
	 */
	public static final int BARCODE_TYPE_UPCA = 0x41;
	public static final int BARCODE_TYPE_UPCE = 0x42;
	public static final int BARCODE_TYPE_JAN13 = 0x43;
	public static final int BARCODE_TYPE_JAN8 = 0x44;
	public static final int BARCODE_TYPE_CODE39 = 0x45;
	public static final int BARCODE_TYPE_ITF = 0x46;
	public static final int BARCODE_TYPE_CODEBAR = 0x47;
	public static final int BARCODE_TYPE_CODE93 = 0x48;
	public static final int BARCODE_TYPE_CODE128 = 0x49;

	public void printBarCode(int type, int width, int height, int ct_, String content)
			throws Exception;

	public void printBarCode(byte[] data) throws Exception;

	public void printBMP(Bitmap bitmap, int dip) throws Exception;

	/**
	 * This overload puts the row range and dip before the bitmap, the reverse order of
	 * printBMP(Bitmap, int).
	 */
	public void printBMP(int startRow, int endRow, int dip, Bitmap bitmap) throws Exception;

	public void printLargeBMP(Bitmap bitmap, boolean do7) throws Exception;

	public void printBMP(Bitmap bitmap) throws Exception;

	public void setWaitingTimeout(int des) throws Exception;

	public void sendCmd(byte[] cmd) throws Exception;

	public void printExtend(byte[] data) throws Exception;

	/**
	 * Both printExtend and print have overloads that take a second byte array after the first.
	 */
	public void printExtend(byte[] data, byte[] data2) throws Exception;

	public void print(byte[] des) throws Exception;

	public void print(byte[] des, byte[] des2) throws Exception;
}
