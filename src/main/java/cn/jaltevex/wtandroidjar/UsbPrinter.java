/*
 * Builds ESC/POS-style printer commands as int arrays and sends each one to a USB printer through
 * UsbIO.sendDataPrn. Most public methods build one command and return whether the send reported
 * success. The bitmap methods turn an Android Bitmap into 1-bit dot columns. They bracket the
 * image with alignment and line-spacing commands. The class holds no fields: the constructor
 * passes the device ids to UsbIO, and later calls rely on that. Settings sent to the printer stay
 * in force until changed, so ESC ! calls from different methods overwrite each other's bits.
 */
package cn.jaltevex.wtandroidjar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

public class UsbPrinter {
	public UsbPrinter(int vid, int pid) {
		// The ids go to UsbIO through a static call and nothing is kept on this object, so each
		// send uses whatever device UsbIO is set to at that moment.
		UsbIO.setVidAndPidPrn(vid, pid);
	}
	
	/********************************************************************
	 * 功　能: 数据输出函数
	 * 参　数： 
	 * 	[in] bytes 数组
	 * 返回值：
	 *  成功，返回true，失败，返回false
	 *********************************************************************/
	private boolean OutPutSerialPort(int[] bytes) {
		// Success means only that sendDataPrn returned zero or more; a negative return is the only
		// failure signal, and no reply from the printer is read here.
		int ret = UsbIO.sendDataPrn(bytes, bytes.length);
		if(ret >= 0){
			return true;
		}
		return false;
	}
	
	/********************************************************************
	 * 功　能: 初始化打印机
	 * 处理过程: 
	 * 初始化打印机并清除打印缓冲，执行本命令将向打印机发送ESC @
	 * 返回值：
	 *  成功，返回true，失败，返回false
	 *********************************************************************/
	public boolean PRN_Init(){
		// ESC @ is sent as two bytes with no argument.
		int bytes[]=new int[2];
		bytes[0]=0x1b;
		bytes[1]=0x40;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 设置横向定位点（TAB）
	 * 处理过程: 
	 * 设置横向定位点（TAB）
	 * 参　数： 
	 * 	[ bytes ] 横向定位点位置数组
	 * 返回值：
	 *  成功，返回true，失败，返回false
	 *********************************************************************/
	public boolean PRN_SetHT(int[] bytes) {
		boolean result = false;
		// The first two slots hold ESC D and the caller's values are copied after them unchanged.
		// No byte is appended, so any closing byte must already be in the caller's array. An empty
		// array sends ESC D alone.
		int bytesPrint[]=new int[bytes.length+2];
		bytesPrint[0]=0x1b;
		bytesPrint[1]=0x44;
		for(int i=0;i<bytes.length;i++) {
			bytesPrint[i+2]=bytes[i];
		}
		if(OutPutSerialPort(bytesPrint)) {
			result = true;
		}
		return result;
	}
	/********************************************************************
	 * 功　能: 打印横向定位点（TAB）命令
	 * 处理过程: 
	 * 打印横向定位点（TAB）命令
	 * 返回值：
	 *  成功，返回true，失败，返回false
	 *********************************************************************/
	public boolean PRN_HT() {
		int bytes[]=new int[1];
		// HT advances to the next tab position, as set by PRN_SetHT.
		bytes[0]=0x09;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 喷打印缓冲区中的打印数据命令
	 * 处理过程: 
	 * 喷打印缓冲区中的打印数据
	 * 返回值：
	 *  成功，返回true，失败，返回false
	 *********************************************************************/
	public boolean PRN_PrintBuffer() {
		int bytes[]=new int[1];
		// A single LF byte makes the printer print its buffered line.
		bytes[0]=0x0A;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 获取打印机状态
	 * iSState 为欲查询的状态，它使用二进制标志位，取值如下 
	   标志值      二进制位                      含义 
	   0           bit0                          设定为0时，打印机处于脱机状态。 
	   0           bit1    　                    保留。 
	   0           bit2                          设定为0时，错误标识灯FLASH。 
	   0           bit3                          设定为0时，错误标识灯SOLID。 
       0           bit4-bit7                     保留。
       1           bit0                          保留。 
       1           bit1                          设定打印机离线。用面板的线馈键终止此标志的
                                                          设定。打印机错误的存在也使此标志的设定。 
       1           bit2                          设定由于切割器错误状态的存在。如果再次接通
                                                          电源并没有使打印机恢复，应该发LF。 
       1           bit3                          设定由于机械装置错误状态的存在。如果发LF
                                                          还不能使打印机恢复，则必须关断电源。 
       1           bit4-bit7                     保留。 
       2           bit0                          设定为0时，有纸将尽的传感器处于0状态。 
                                                          设定为1时，有纸将尽的传感器处于1状态。 
       2           bit1                          设定为0时，钱箱传感器处于0状态。 
                                                          设定为1时，钱箱传感器处于1状态。 
       2           bit2                          如果高电平正在动作，则设定为1。 
       2           bit3                          如果接收缓冲区包含数据，则设定为1。 
       2           bit4-bit7                     保留。
	    3                     bit0-bit7                     保留。 
		4，10，20          bit0-bit7                     保留。 
	 * 
	 * 参　数： 
	 * 	[ iSState ] 
	 * 	标志值 二进制位 含义 1 2 3 4 10 20
	 * 返回值：
	 *  成功，返回状态标志id，失败，返回-1
	 *********************************************************************/
	public int PRN_GetStatus(int iSState) {
		byte m;
		// The hex round trip gives back iSState for 0 to 0x7fffffff, and the byte cast keeps the
		// low 8 bits: 300 becomes "12c", then 300, then 44. A negative value gives eight hex
		// digits beyond int range, so parseInt throws NumberFormatException out of this method.
		m=(byte)Integer.parseInt(Integer.toHexString(iSState), 16);
		int bytes[]=new int[3];
		// DLE EOT n is the real-time status request.
		bytes[0]=0x10;
		bytes[1]=0x04;
		bytes[2]=m;
		int ret = UsbIO.sendDataPrn(bytes, bytes.length);
		if(ret < 1){
			return -1;
		}
		// The return value is the first array element as it stands after sendDataPrn, not a byte
		// read in this method. A send result below 1 gives -1 instead.
		return bytes[0];
	}
	
	/********************************************************************
	 * 功　能: 打印并向前走纸n点行
	 * 参　数： 
	 * 	[ n ] 点行单位走纸量[0--255]   默认：30
	 **********************************************************************/
	public boolean PRN_PrintAndFeedDot(int n) {
		byte m;
		// This uses the same round trip as PRN_GetStatus. Values from 128 to 255 are stored as
		// negative ints (200 becomes -56) whose low 8 bits equal n. ESC J n feeds n dot rows.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1B;
		bytes[1]=0x4A;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	
	
	/********************************************************************
	 * 功　能: 打印并向前走纸n个字符行
	 * 参　数： 
	 * 	[ n ] 字符行单位走纸量[0--255]   默认：30
	 **********************************************************************/
	public boolean PRN_PrintAndFeedLine(int n) {
		byte m;
		// ESC d n feeds n character lines; the argument passes through the same round trip and
		// cast.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1B;
		bytes[1]=0x64;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	
	/********************************************************************
	 * 功　能: 设置字符右间距
	 * 参　数： 
	 * 	[ n ] 点行单位走纸量[0--255]   默认：0
	 **********************************************************************/
	public boolean PRN_SetCharRightSpace(int n) {
		byte m;
		// ESC SP n sets right-side character spacing in dots.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1B;
		bytes[1]=0x20;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	
	
	
	/********************************************************************
	 * 功　能: 打印模式选择
	 * 参　数： 
	 * 	[ n ] 字符模式 无定义  0
	        [X1] 字符加粗
	            0: 不加粗
	            1：加粗
	        [X2] 倍高        
	            0: 上倍高关闭
	            1：上倍高使能
	        [X3]  倍宽
	            0: 上倍宽关闭
	            1：上倍宽使能
	        [X4]  字体风格选择
	            0: 选择字体A (12*24点阵)
	            1：选择字体B (9*17点阵)
	        
	 ********************************************
	   
	**************************************************************************/
	public boolean PRN_SelectPrintMode(int n) {
		int bytes[]=new int[3];
		byte m;
		// ESC ! n sets every print-mode bit at once. A call therefore replaces any bits set
		// earlier with ESC !, including those from the font enable and disable methods below.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		bytes[0]=0x1B;
		bytes[1]=0x21;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}	
	
	/********************************************************************
	 * 功　能: 打印点阵图片(ESC *)
	 * 参　数： 
	 * 	[ filepath ] 位图文件全路径
	 * 	[ mode ] 对齐方式（ESC a）
	 **********************************************************************/
	public boolean PRN_PrintDotBitmap(String filepath,int mode) {
		// ESC a sets alignment and ESC 3 0 sets zero line spacing, so consecutive 24-dot bands
		// print with no gap. Neither send result is checked.
		OutPutSerialPort(new int[]{0x1b,0x61,(byte)mode});
		OutPutSerialPort(new int[]{0x1b,0x33,0});
		try {
			File file = new File(filepath);
			Options opts = new Options();
			// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
			// allocates no pixels; the full decode follows from a stream.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, opts);
	    
			int photoW = opts.outWidth;
			int photoH = opts.outHeight;
			
		    FileInputStream fis = new FileInputStream(file);    
		    // A missing file makes FileInputStream throw. A file that does not decode leaves bmp
		    // null, so getPixel throws. Both cases return false from the catch.
		    Bitmap bmp = BitmapFactory.decodeStream(fis);
		    
		    int[] esc_Bmp;    
		    // There is one band per 24 pixel rows, and photoH/24+1 bands in all. H=50 gives 3
		    // bands, with rows 48 and 49 in the last. H=48 also gives 3, and the last has no rows
		    // in range and goes out blank.
		    for (int k = 0; k < photoH / 24+1; k++) {    
				// The array holds 5 header bytes, 3 bytes per column and 3 trailer bytes; W=384
				// gives 1160 elements.
				esc_Bmp = new int[5 + photoW * 3 + 3];    
				esc_Bmp[0] = 0x1B;    
				esc_Bmp[1] = 0x2A;    
				// ESC * with m=33 selects 24-dot double density. The width follows low byte first:
				// 384 gives 128 (stored as -128 after the cast) and then 1.
				esc_Bmp[2] = 33;    
				esc_Bmp[3] = (byte) (photoW % 256);    
				esc_Bmp[4] = (byte) (photoW / 256);    
				
				for (int i = 0; i < photoW; i++) {    
					for (int j = 0; j < 24; j++) {
						// This guard skips rows past the bottom edge, so the last band is padded
						// with clear dots.
						if(k*24+j<photoH)
						if (bmp.getPixel(i, (k * 24 + j)) == Color.BLACK) {    
							// Row j of the band goes to byte j/8 of its column, with the top row
							// as the most significant bit: j=10 gives byte 1, bit 0x20. Each bit
							// is added at most once, so += acts like OR. When j%8 is 0 the added
							// value is (byte)0x80 = -128, so sums can be negative while their low
							// 8 bits hold the pattern.
							esc_Bmp[5 + i * 3 + (j / 8)] += (byte) (0x80 >> (j % 8));    
						}
					}    
				}    
				// Each band ends with LF, CR, LF before it is sent, one band per send call.
				esc_Bmp[5 + photoW * 3 + 0] = 0x0A;
				esc_Bmp[5 + photoW * 3 + 1] = 0x0D;
				esc_Bmp[5 + photoW * 3 + 2] = 0x0A;
				OutPutSerialPort(esc_Bmp);    
		    }   
		    
			return true;
		} catch (Exception e) {
			return false;
		}
		finally{
			// ESC 2 restores default line spacing. Because it is in finally, it goes out after
			// both the true and the false return.
			OutPutSerialPort(new int[]{0x1b,0x32});
		}
	}

	
	
	/********************************************************************
	 * 功　能: 打印点阵图片(ESC *)
	 * 参　数： 
	 * 	[ bmp ] 位图
	 * 	[ mode ] 对齐方式（ESC a）
	 **********************************************************************/
	public boolean PRN_PrintDotBitmap(Bitmap bmp,int mode) {
		// This overload sends the same prefix and builds the same band layout as the file-path
		// version, reading from a Bitmap already in memory.
		OutPutSerialPort(new int[]{0x1b,0x61,(byte)mode});
		OutPutSerialPort(new int[]{0x1b,0x33,0});
		try {
			
			// A null bmp throws here, inside the try. The method then returns false, after
			// alignment and zero spacing were already sent and before spacing is restored in
			// finally.
			int photoW = bmp.getWidth();
			int photoH = bmp.getHeight();
			
		    
		    int[] esc_Bmp;    
		    // The banding, the 24-row guard and the bit layout match the file-path overload
		    // exactly.
		    for (int k = 0; k < photoH / 24+1; k++) {    
				esc_Bmp = new int[5 + photoW * 3 + 3];    
				esc_Bmp[0] = 0x1B;    
				esc_Bmp[1] = 0x2A;    
				esc_Bmp[2] = 33;    
				esc_Bmp[3] = (byte) (photoW % 256);    
				esc_Bmp[4] = (byte) (photoW / 256);    
				
				for (int i = 0; i < photoW; i++) {    
					for (int j = 0; j < 24; j++) {
						if(k*24+j<photoH)
						if (bmp.getPixel(i, (k * 24 + j)) == Color.BLACK) {    
							esc_Bmp[5 + i * 3 + (j / 8)] += (byte) (0x80 >> (j % 8));    
						}
					}    
				}    
				esc_Bmp[5 + photoW * 3 + 0] = 0x0A;
				esc_Bmp[5 + photoW * 3 + 1] = 0x0D;
				esc_Bmp[5 + photoW * 3 + 2] = 0x0A;
				OutPutSerialPort(esc_Bmp);    
		    }   
		    
			return true;
		} catch (Exception e) {
			return false;
		}
		finally{
			OutPutSerialPort(new int[]{0x1b,0x32});
		}
	}

	
	/********************************************************************
	 * 功　能: 打印点阵图片(GS *)
	 * 参　数： 
	 * 	[ filepath ] 位图文件全路径
	 * 	[ raster_mode ] 对齐方式（ESC a）
	 * 	[ mode ] 打印模式 
	                      0  (1倍宽高)
	                      1 （2倍宽）
	                      2  (2倍高)
	                      3  (2倍宽高)
	 **********************************************************************/
	public boolean PRN_PrintDotBitmap1(String filepath,int raster_mode,int mode) {
		
		// This GS * path defines one downloaded image in a single command and then prints it with
		// GS /, instead of sending bands.
		OutPutSerialPort(new int[]{0x1b,0x61,(byte)raster_mode});
		OutPutSerialPort(new int[]{0x1b,0x33,0});
		int[] esc_Bmp = null;
		try {
			File file = new File(filepath);
			Options opts = new Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, opts);
	    
			int photoW = opts.outWidth;
			int photoH = opts.outHeight;
			
		    FileInputStream fis = new FileInputStream(file);    
		    Bitmap bmp = BitmapFactory.decodeStream(fis);    
			// Width and height are counted in 8-dot units as W/8+1 and H/8+1, and the data size is
			// x*y*8 plus a 4-byte header. W=100 and H=50 give x=13, y=7 and 732 elements. W=96
			// also gives x=13.
			esc_Bmp = new int[(photoH / 8 + 1) * (photoW / 8 + 1) * 8 + 4];    
			esc_Bmp[0] = 0x1D;    
			esc_Bmp[1] = 0x2A;    
			// x and y are single bytes, so W or H of 2040 or more wraps: x=256 is stored as 0.
			esc_Bmp[2] = (byte) (photoW / 8 + 1);
			esc_Bmp[3] = (byte) (photoH / 8 + 1);    
			for (int i = 0; i < photoW; i++) {    
				for (int j = 0; j < photoH / 8 + 1; j++) {    
					for (int t = 0; t < 8; t++) {
						if((j*8+t)<photoH)
						if (bmp.getPixel(i, (j * 8 + t)) == Color.BLACK) {    
							// Data is column-major, with H/8+1 bytes per column, and row j*8+t
							// sets bit 0x80>>t. With W=100 and H=50 the loop fills the first 700
							// data bytes; the rest stay zero.
							esc_Bmp[4 + (photoH / 8 + 1) * i + j] += (byte) (0x80 >> t);    
						}
					}    
				}    
			}    
			return true;
		} catch (Exception e) {
			return false;
		}
		finally{
			// 图像数据未生成时不发送打印命令
			if (esc_Bmp != null) {
				// The send sits in finally, so it runs after return true. It also runs after an
				// exception thrown once the array exists, sending whatever had been filled. GS /
				// mode then prints the defined image.
				OutPutSerialPort(esc_Bmp);
				OutPutSerialPort(new int[]{0x1D,0x2F,(byte)mode});
			}
			// Spacing is restored on every path, even when no image was defined.
			OutPutSerialPort(new int[]{0x1b,0x32});
		}
	}

	
	
	/********************************************************************
	 * 功　能: 打印点阵图片(GS *)
	 * 参　数： 
	 * 	[ bmp ] 位图
	 * 	[ raster_mode ] 对齐方式（ESC a）
	 * 	[ mode ] 打印模式
	 **********************************************************************/
	public boolean PRN_PrintDotBitmap1(Bitmap bmp,int raster_mode,int mode) {
		
		OutPutSerialPort(new int[]{0x1b,0x61,(byte)raster_mode});
		OutPutSerialPort(new int[]{0x1b,0x33,0});
		int[] esc_Bmp = null;
		try {
			// A null bmp throws before esc_Bmp is allocated. Only alignment, zero spacing and the
			// restore are sent, and the method returns false.
			int photoW = bmp.getWidth();
			int photoH = bmp.getHeight();
			esc_Bmp = new int[(photoH / 8 + 1) * (photoW / 8 + 1) * 8 + 4];    
			esc_Bmp[0] = 0x1D;    
			esc_Bmp[1] = 0x2A;    
			esc_Bmp[2] = (byte) (photoW / 8 + 1);
			esc_Bmp[3] = (byte) (photoH / 8 + 1);    
			// The column-major layout and the bit order are the same as in the file-path overload
			// above.
			for (int i = 0; i < photoW; i++) {    
				for (int j = 0; j < photoH / 8 + 1; j++) {    
					for (int t = 0; t < 8; t++) {
						if((j*8+t)<photoH)
						if (bmp.getPixel(i, (j * 8 + t)) == Color.BLACK) {    
							esc_Bmp[4 + (photoH / 8 + 1) * i + j] += (byte) (0x80 >> t);    
						}
					}    
				}    
			}    
			return true;
		} catch (Exception e) {
			return false;
		}
		finally{
			// 图像数据未生成时不发送打印命令
			if (esc_Bmp != null) {
				OutPutSerialPort(esc_Bmp);
				OutPutSerialPort(new int[]{0x1D,0x2F,(byte)mode});
			}
			OutPutSerialPort(new int[]{0x1b,0x32});
		}
	}
	
	/********************************************************************
	 * 功　能: 定义非易失性（Nonvolatile）位图
	 * 参　数： 
	 * 	[ filepath ] 位图文件全路径
	 **********************************************************************/
	public boolean PRN_DefineNVBmp(String filepath) {
		try {
			File file = new File(filepath);
			Options opts = new Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, opts);
	    
			int photoW = opts.outWidth;
			int photoH = opts.outHeight;
		    // tempH rounds up to groups of 8 rows: H=50 gives 7.
		    int tempH=(photoH+7)/8;
		    FileInputStream fis = new FileInputStream(file);    		    
		    Bitmap bmp = BitmapFactory.decodeStream(fis);    
		    int[] esc_Bmp;
			// FS q with n=1 defines a single image. The header carries the width and height in 8-dot
			// units, rounded up, low byte first: width 64 and height 24 give 8,0,3,0 and 7 + 64*3 = 199 entries.
			esc_Bmp = new int[7 + (photoW + 7) / 8 * 8 * tempH];    
			esc_Bmp[0] = 0x1c;    
			esc_Bmp[1] = 0x71;    
			esc_Bmp[2] = 1;
			esc_Bmp[3] = (byte) ((photoW + 7) / 8%256);    
			esc_Bmp[4] = (byte) ((photoW + 7) / 8 /256); 
			esc_Bmp[5] = (byte) (tempH %256);    
			esc_Bmp[6] = (byte) (tempH /256); 
			// Data is column-major, with tempH bytes per column. The buffer covers width rounded
			// up to a multiple of 8: W=100 gives 104*tempH data slots, and the last 4*tempH stay
			// zero to fill the declared width.
			for (int i = 0; i < photoW; i++) {    
				for (int j = 0; j < tempH; j++) {    
					for (int t = 0; t < 8; t++) {
						if((j*8+t)<photoH)
						if (bmp.getPixel(i, (j * 8 + t)) == Color.BLACK) {    
							esc_Bmp[7+ i * tempH + j] += (byte) (0x80 >> t);    
						}						
					}    
				}    
			}    
		    // The send result is not checked: true means only that no exception occurred. No
		    // alignment or spacing commands are sent around FS q.
		    OutPutSerialPort(esc_Bmp);    		    		    
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/********************************************************************
	 * 功　能: 定义非易失性（Nonvolatile）位图
	 * 参　数： 
	 * 	[ bmp ] 位图
	 **********************************************************************/
	public boolean PRN_DefineNVBmp(Bitmap bmp) {
		try {	    
			// A null bmp throws here, is caught, and returns false with nothing sent.
			int photoW = bmp.getWidth();
			int photoH = bmp.getHeight();
		    int tempH=(photoH+7)/8;		    
		    int[] esc_Bmp;

			esc_Bmp = new int[7 + (photoW + 7) / 8 * 8 * tempH];    
			esc_Bmp[0] = 0x1c;    
			esc_Bmp[1] = 0x71;    
			esc_Bmp[2] = 1;
			esc_Bmp[3] = (byte) ((photoW + 7) / 8%256);    
			esc_Bmp[4] = (byte) ((photoW + 7) / 8 /256); 
			esc_Bmp[5] = (byte) (tempH %256);    
			esc_Bmp[6] = (byte) (tempH /256); 
			for (int i = 0; i < photoW; i++) {    
				for (int j = 0; j < tempH; j++) {    
					for (int t = 0; t < 8; t++) {
						if((j*8+t)<photoH)
						if (bmp.getPixel(i, (j * 8 + t)) == Color.BLACK) {    
							esc_Bmp[7 + i * tempH + j] += (byte) (0x80 >> t);    
						}
					}    
				}    
			}    
		    // As in the file overload, true does not depend on sendDataPrn's return value.
		    OutPutSerialPort(esc_Bmp);    		    		    
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	
	/********************************************************************
	 * 功　能: 打印第1幅非易失性位图
	 * 参　数： 
	 * 	[ mode 打印模式 0:  1倍宽高
	                    1： 2倍宽
	                    2： 2倍高
	                    3： 2倍宽高
	 **********************************************************************/
	public boolean PRN_PrintNVBitmap(int mode) {
		int bytes[]=new int[4];
		// FS p 1 m prints image 1 as defined through PRN_DefineNVBmp; mode is cast to a byte
		// without a range check.
		bytes[0]=0x1c;
		bytes[1]=0x70;
		bytes[2]=0x01;
		bytes[3]=(byte)mode;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 设置默认行间距
	 **********************************************************************/
	public boolean PRN_SetDefaultSpace()
	{
		int bytes[]=new int[2];
		// ESC 2 is the same restore command that the bitmap methods send in finally.
		bytes[0]=0x1b;
		bytes[1]=0x32;
		return OutPutSerialPort(bytes);
	}	
	/********************************************************************
	 * 功　能: 设置行间距
	 * 参　数： 
	 * 	[ n ] 			点行单位走纸量n=0-255
	 **********************************************************************/
	public boolean PRN_SetLineSpace(int n)
	{
		byte m;
		// ESC 3 n sets spacing in dots. A bitmap print sends ESC 3 0 and ends with ESC 2, so
		// spacing set here is reset to default after any bitmap print.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x33;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 字体加粗 一直有效到取消该设置
	 * 参　数： 
	 * 	[ n ] 		n＝0禁用加粗打印，n=1允许加粗打印
	 **********************************************************************/
	public boolean PRN_EnableBoldFont(int n)
	{
		byte m;
		// ESC E n takes n through the same hex round trip, so a negative n throws.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x45;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 字专重叠
	 * 参　数： 
	 * 	[ n ] 		n＝0禁用重叠打印，n=1允许重叠打印
	 **********************************************************************/
	public boolean PRN_EnableOverlap(int n)
	{
		byte m;
		// ESC G n switches double-strike printing.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x47;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 选择代码页面
	 * 参　数： 
	 * 	[ n ]
	    参数 　0x00 标准代码页437
	    0x01 国际代码页850
	    0x02 波兰语
	    0x03 哥伦比亚
	    0x04 葡萄牙
	    0x05 加拿大法文
	    0x06 挪威
	    0x07 丹麦
	    0x09 斯洛文尼亚(俄语)
	    0x0a 韩文
	    0x10 北美数学符号
	    0x11 俄语
	    0x12 希腊语
	    0x13 泰国
	
	 **********************************************************************/
	public boolean PRN_SelectUnicode(int n)
	{
		byte m;
		// ESC R n is sent. PRN_SetCodePage below uses ESC t instead.
		m=(byte)Integer.parseInt(Integer.toHexString(n), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x52;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 启用FEED键
	 **********************************************************************/
	public boolean PRN_EnableFeedKey() {
		// ESC c 5 n with n=0 enables the panel feed key; PRN_DisableFeedKey sends the same command
		// with n=1.
		int bytes[]=new int[4];
		bytes[0]=0x1b;
		bytes[1]=0x63;
		bytes[2]=0x35;
		bytes[3]=0x00;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 禁用FEED键
	 **********************************************************************/
	public boolean PRN_DisableFeedKey() {
		return OutPutSerialPort(new int[]{0x1b,0x63,0x35,0x01});
	}
	/********************************************************************
	 * 功　能: 设置条形码文字位置

	 * 位图标识（bHRI）的对应关系 
	   位图标识    意义 
	   bit7               保留 
	   bit6               保留 
	   bit5               保留 
	   bit4               保留 
	   bit3          0，不打印文本并不须禁止设定位，只要文本不打印，就忽略。 
				 1,  打印文本
	   bit2          0,   字符串在条形码上方打印。 
				 1,字符串在条形码下方打印。
	   bit1          0,   半宽字符打印。 
				 1,全宽字符打印（默认设定）。
					  
	   bit0          0,   字符串在条形码左方打印。 
				 1,字符串在条形码右方打印。 

	 * 参　数： 
	 * 	[ bHRI ]  条形码文字位置选择 
	 *
	 **********************************************************************/
	public boolean PRN_SetBarCodeHRI(int bHRI) {
		// GS H n selects where barcode text is printed; the argument passes through the usual
		// round trip.
		byte m;
		m=(byte)Integer.parseInt(Integer.toHexString(bHRI), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1d;
		bytes[1]=0x48;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	
	
	/********************************************************************
	功　能: 设置条形码打印范围（未实现，始终返回false）
	参　数： 
	[ nL ]  条形码文字打印范围左右调整
			  该命令调整左右边界为[nL+nH*256], 240*72dpi排版时，nL=0
			  即：左右边界为0，编排为240*180dpi时，左右边界均为nL的两倍，
	[ nH ]  条形码文字打印范围左移位调整
			  左移nH*256点
	**********************************************************************/
	public boolean PRN_SetBarCodeAera(byte nl, byte nH) {
		return false;
	}
	/********************************************************************
	功　能: 设定条形码高度
	参　数： 
		  [ diPosVaule ] 条形码高度
		  
	**********************************************************************/
	public boolean PRN_SetBarCodeHeight(int diPosVaule){
		byte m;
		// GS h n sets barcode height in dots.
		m=(byte)Integer.parseInt(Integer.toHexString(diPosVaule), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1d;
		bytes[1]=0x68;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	功　能: 设定条形码宽度
	参　数： 
		  [ diPosVaule ] 字符宽度 取值范围 1~4：58mm:[2,6];80mm:[3,7]
	 **********************************************************************/
	public boolean PRN_SetBarCodeWidth(int diPosVaule){
		byte m;
		// GS w n sets the barcode module width.
		m=(byte)Integer.parseInt(Integer.toHexString(diPosVaule), 16);
		int bytes[]=new int[3];
		bytes[0]=0x1d;
		bytes[1]=0x77;
		bytes[2]=m;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	功　能: 打印条形码
	参　数： 
		  [ 条形码打印格式 ] 
			0: UPC-A
			1: UPC-E
			2: JAN13 
			3: JAN8 
			4: CODE39 
			5: CODE 128 
			6: ITF
			7: CODABAR 
			 
			A0: UPC-A
			A1: UPC-E
			A2: JAN13 
			A3: JAN8 
			A4: CODE39 
			A6: ITF(128)
			A9: CODABAR(128) 
			A10: CODE93
	[ strBarcode ] * 
	 **********************************************************************/
	public boolean PRN_PrintBarCode(int bType, String strBarcode) {//条码数据
		boolean result = false;
		// getBytes uses the platform default charset, and a null strBarcode throws
		// NullPointerException out of the method. Each byte is widened with its sign.
		byte[] dataTmp = strBarcode.getBytes();
		int[] data;
		data = new int[dataTmp.length];
		for(int i = 0;i < dataTmp.length;i++){
			data[i] = dataTmp[i];
		}
		
		int bytesPrint[];
		int datalenth = data.length;
		// Types 0 to 6 use the NUL-terminated form: GS k m, then the data, then 0.
		if(bType >= 0 && bType <= 6){//0x00-0x06
			bytesPrint = new int[data.length+4];
			bytesPrint[0]=0x1d;
			bytesPrint[1]=0x6b;
			// The round trip returns bType unchanged here, since the range is already checked.
			bytesPrint[2]=(byte)Integer.parseInt(Integer.toHexString(bType), 16);
			for(int i=0;i<data.length;i++){
				bytesPrint[i+3]=data[i];
			}
			bytesPrint[data.length+3]=0x00;
		}
		else if(bType >= 0x41 && bType <= 0x49){//0x41-0x49
			bytesPrint = new int[data.length+4];
			bytesPrint[0]=0x1d;
			bytesPrint[1]=0x6b;
			bytesPrint[2]=(byte)Integer.parseInt(Integer.toHexString(bType), 16);
			// Every length accepted by the switch below is at most 255, so this byte never wraps
			// for data that is actually sent.
			bytesPrint[3] = (byte)datalenth;
			for(int i=0;i<data.length;i++){
				bytesPrint[i+4]=data[i];
			}
		}
		else return result;//不在定义范围内，直接返回
		// The length checks run after the command is built, and a failing check returns false
		// without sending. Type 0 with 11 characters passes. Type 5 with "12345" fails because it
		// needs an even count. Types 4 and 6 need only one character.
		switch(bType){
		//长度不符合条码类型要求则不打印条码
		case 0x00:
		case 0x01:
			if(datalenth < 11 || datalenth > 12)
				return result;
			break;
		case 0x41:
		case 0x42:
			if(datalenth < 11 || datalenth > 12)
				return result;
			break;
		case 0x02:
		case 0x07:
			if(datalenth < 12 || datalenth > 13)
				return result; 
			break;
		case 0x43:
		case 0x4a:
			if(datalenth < 12 || datalenth > 13)
				return result; 
			break;
		case 0x03:
		case 0x08:
			if(datalenth < 7 || datalenth > 8)
				return result; 
			break;
		case 0x44:
		case 0x4b:
			if(datalenth < 7 || datalenth > 8)
				return result; 
			break;
		case 0x04:
			if(datalenth < 1)
				return result; 
			break;
		case 0x05:
			if(datalenth < 1 || (datalenth%2)!=0)
				return result; 
			break;
		case 0x06:
			if(datalenth < 1)
				return result; 
			break;
		case 0x46:
			if(datalenth < 1 || (datalenth%2)!=0 || datalenth > 255)
				return result;
			break;
		case 0x45:
		case 0x47:
		case 0x48:
			if(datalenth < 1 || datalenth > 255)
				return result;
			break;
		case 0x49:
			if(datalenth < 1 || datalenth > 255)
				return result;
			break;
		}
		// The command is sent once, and the result reflects only that send.
		if(OutPutSerialPort(bytesPrint)) {
			result = true;
		}
		return result;
	}
	

	/********************************************************************
	 * 功　能: 设置字体为上倍高
	 **********************************************************************/
	public boolean PRN_EnableFontDoubleHeight(){
		// ESC ! 0x10 writes the whole mode byte, so enabling double height clears double width,
		// underline and any other ESC ! bits.
		return OutPutSerialPort(new int[]{0x1b,0x21,0x10});
	}
	/********************************************************************
	 * 功　能: 取消字体上倍高
	 **********************************************************************/
	public boolean PRN_DisableFontDoubleHeight(){
		// ESC ! 0 clears every ESC ! bit. Each Disable method of this kind therefore resets
		// height, width and underline together, not just its own.
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x21;
		bytes[2]=0x00;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 设置字体为上倍宽
	 **********************************************************************/
	public boolean PRN_EnableFontDoubleWidth(){
		return OutPutSerialPort(new int[]{0x1b,0x21,0x20});
	}
	/********************************************************************
	 * 功　能: 取消字体上倍宽
	 **********************************************************************/
	public boolean PRN_DisableFontDoubleWidth(){
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x21;
		bytes[2]=0x00;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 设置字体为倍高倍宽
	 **********************************************************************/
	public boolean PRN_EnableDoubleWidthandHeight(){
		// GS ! 0x11 doubles both width and height and is separate from the ESC ! bits;
		// PRN_FontMultiple sends the same command.
		return OutPutSerialPort(new int[]{0x1d,0x21,0x11});
	}
	/********************************************************************
	 * 功　能: 取消字体倍高倍宽
	 **********************************************************************/
	public boolean PRN_DisableDoubleWidthandHeight(){
		int bytes[]=new int[3];
		bytes[0]=0x1d;
		bytes[1]=0x21;
		bytes[2]=0x00;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 使能下划线（1点宽）
	 **********************************************************************/
	public boolean PRN_EnableFontUnderline(){
		// -128 is 0x80 as a signed byte, the underline bit of ESC !. Like the other ESC ! methods
		// it clears all other bits.
		return OutPutSerialPort(new int[]{0x1b,0x21,-128});
	}
	/********************************************************************
	 * 功　能: 取消下划线打印
	 **********************************************************************/
	public boolean PRN_DisableFontUnderline(){
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x21;
		bytes[2]=0x00;
		return OutPutSerialPort(bytes);
	}
	
	
	/********************************************************************
	 * 功　能: 进入汉字模式
	 **********************************************************************/
	public boolean PRN_EnableChinese(){		 
		// FS & turns on two-byte character mode and PRN_DisableChinese sends FS . to turn it off.
		return OutPutSerialPort(new int[]{0x1c,0x26});
	}
	/********************************************************************
	 * 功　能: 取消汉字打印
	 **********************************************************************/
	public boolean PRN_DisableChinese(){
		return OutPutSerialPort(new int[]{0x1c,0x2e});
	}
	/********************************************************************
	 * 功　能: 设置汉字左右间距
	 **********************************************************************/
	public boolean PRN_SetChineseSpace(int diLeftSpace,int diRightSpace){
		byte m1,m2;
	    // Both spacings pass through the hex round trip, so either one being negative throws
	    // before anything is sent.
	    m1=(byte)Integer.parseInt(Integer.toHexString(diLeftSpace), 16);
	    m2=(byte)Integer.parseInt(Integer.toHexString(diRightSpace), 16);
		int bytes[]=new int[4];
		bytes[0]=0x1c;
		bytes[1]=0x53;
		bytes[2]=m1;
		bytes[3]=m2;
		return OutPutSerialPort(bytes);
	}
	/********************************************************************
	 * 功　能: 切纸（全切纸）
	 **********************************************************************/
	public boolean PRN_CutPaper(){		
		// ESC i is sent for a full cut, and PRN_HalfCutPaper sends ESC m.
		return OutPutSerialPort(new int[]{0x1b,0x69});
	}
	/********************************************************************
	 * 功　能: 切纸（半切纸）
	 **********************************************************************/
	public boolean PRN_HalfCutPaper(){		
		return OutPutSerialPort(new int[]{0x1b,0x6d});
	}
	/********************************************************************
	 * 功　能: 获取出纸器状态（口）
	 **********************************************************************/
	public boolean PRN_GetPaperStatus() {
		// DLE EOT 2 is sent. The method returns true only when the first array element equals 0x12
		// after the call, and false on a send result below 1.
		int bytes[]=new int[3];
		bytes[0] = 0x10;
		bytes[1] = 0x04;
		bytes[2] = 0x02;
		int ret = UsbIO.sendDataPrn(bytes, bytes.length);
		if(ret < 1){
			return false;
		}
		if(bytes[0] == 0x12){
			return true;
		}
		return false;
	}
	/********************************************************************
	 * 功　能: 打印对齐
	 **********************************************************************/
	public boolean PRN_Alignment(int type){		 
		// ESC a with the type cast to a byte; the bitmap methods send the same command as their
		// first step.
		return OutPutSerialPort(new int[]{0x1b,0x61,(byte) type});
	}	
	/********************************************************************
	 * 功　能: 打印内容
	 **********************************************************************/
	public boolean PRN_Print(String data, String charset)
	{
		// This overload always ends the text with CR LF.
		return PRN_Print(data,charset,true);
	}	
	
	public boolean PRN_Print(String data, String charset, boolean mustCarriageReturn)
	{
		boolean result = false;
		 try {
			byte[] hexPrintTmp;
			if(mustCarriageReturn){
				// CR LF is encoded in the same charset as the text. An unsupported charset name
				// throws, the stack trace is printed, nothing is sent, and false is returned.
				hexPrintTmp = (data+"\r\n").getBytes(charset);
			}else{
				hexPrintTmp = data.getBytes(charset);			
			}
			int[] hexPrint;
			hexPrint = new int[hexPrintTmp.length];
			for(int i=0;i<hexPrintTmp.length;i++){
				// Bytes of 0x80 and above, such as multi-byte UTF-8 or GBK characters, become
				// negative ints with their low 8 bits kept.
				hexPrint[i]=hexPrintTmp[i];
			}
			if(OutPutSerialPort(hexPrint)) {
				result = true;
			}
		 } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		 }
		return result;
	}
	/********************************************************************
	 * 功　能: 字体倍数
	 **********************************************************************/
	public boolean PRN_FontMultiple(int n) {
		boolean result = true;
		int BiTmp[];
		BiTmp=new int[3];
		BiTmp[0] = 0x1d;
		BiTmp[1] = 0x21;
		// The high nibble is the width multiplier minus one and the low nibble the height
		// multiplier minus one: n=2 gives 0x22, triple width and height. Any n outside 0 to 5
		// leaves 0, the same as n=0.
		switch(n){
		case 0:
			BiTmp[2]=0;
			break;
		case 1:BiTmp[2]=0x11;
			break;
		case 2:BiTmp[2]=0x22;
			break;
		case 3:BiTmp[2]=0x33;
			break;
		case 4:BiTmp[2]=0x44;
			break;
		case 5:BiTmp[2]=0x55;
			break;
		default:;
		}
		if(!OutPutSerialPort(BiTmp)) {
			result = false;
		}
		
		return result;
	}
	
	/********************************************************************
	 * 功　能:切换字符代码页
	 **********************************************************************/
	public boolean PRN_SetCodePage(int codePage) {
		int bytes[]=new int[3];
		bytes[0]=0x1b;
		bytes[1]=0x74;
		// A plain byte cast is used with no hex round trip, so a negative codePage does not throw:
		// -1 is stored as -1, with low bits 0xFF.
		bytes[2] = (byte)codePage;
		return OutPutSerialPort(bytes);
	}	
}
