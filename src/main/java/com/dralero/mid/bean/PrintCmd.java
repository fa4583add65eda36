/*
 * Collects printer control bytes as static constants, most of them escape sequences that start
 * with ESC (0x1B), followed by a command byte and usually a parameter byte, plus int codes for
 * bitmap printing modes.
 */
package com.dralero.mid.bean;

public class PrintCmd {
	/**打印初始化*/
	public static byte[] PRINT_INIT = {0x1B,0x40};
	/**打印下划线*/
	public static byte[] PRINT_UNDERLINE = {0x1B,0x2D,0x01};
	/**取消打印下划线*/
	public static byte[] PRINT_CANCEL_UNDERLINE = {0x1B,0x2D,0x00};
	/**打印加粗*/
	public static byte[] PRINT_BOLD = {0x1B,0x45,0x01};
	/**取消打印加粗*/
	public static byte[] PRINT_CANCEL_BOLD = {0x1B,0x45,0x00};
	/**打印并走纸*/
	public static byte[] PRINT_AND_PAPER_FEED = {0x1B,0x4A,0x64};
	/**打印机打印左对齐*/
	public static byte[] PRINT_ALIGN_LEFT = {0x1B,0x61,0x00};
	/**打印居中对齐*/
	public static byte[] PRINT_ALIGN_CENTER = {0x1B,0x61,0x01};
	/**打印右对齐*/
	public static byte[] PRINT_ALIGN_RIGHT = {0x1B,0x61,0x02};
	/**打印两倍大小*/
	public static byte[] PRINT_DOUBLE_SIZE = {0x1B,0x21,0x30};
	/**取消两倍大小*/
	public static byte[] PRINT_CANCEL_DOUBLE_SIZE = {0x1B,0x21,0x00};
	/**打换行符*/
	public static byte[] PRINT_AND_NEWLINE = {0x0d};
	
	/**
	 * The bitmap mode selectors are plain ints from 0 to 3, kept separate from the byte-array
	 * commands above.
	 */
	public static int PRINT_BMP_MODE_DEFAULT = 0;
	
	public static int PRINT_BMP_MODE_AUTO = 1;
	
	public static int PRINT_BMP_MODE_DEFAULT_CENTER = 2;
	
	public static int PRINT_BMP_MODE_AUTO_CENTER = 3;
}
