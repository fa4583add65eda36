/*
 * Drives a printer through PrinterNative, turning text, command, barcode and bitmap requests into
 * byte sequences sent synchronously or asynchronously to the native layer. Text and commands go
 * through print, which frames an optional command between 0x1c bytes and sends the result in
 * 1536-byte chunks. Bitmaps are split by BitMapHandle; each piece is downloaded and then printed
 * with a separate command. Large bitmaps are grouped into batches that fit a 0xf000-byte receive
 * buffer, and caculateTotalHeight must mirror the batching in printLargeBMP so each batch gets the
 * right total height. A non-zero native result is thrown as an IndicationException, except where
 * noted.
 */
package com.dralero.mid.imp.socketimp;

import android.graphics.Bitmap;
import android.util.Log;

import com.dralero.debug.util.HexUtil;
import com.dralero.dev_manager.PrinterNative;
import com.dralero.mid.bean.PrintCmd;
import com.dralero.mid.exception.DraleroApiException;
import com.dralero.mid.inf.PrinterDevInf;
import com.dralero.mid.util.BitMapHandle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

class PrinterDevSocketImp extends AbstractDev implements PrinterDevInf {
	/**
	 * Static, so setWaitingTimeout changes it for every instance at once.
	 */
	private static int PRINT_TIME_OUT = 15 * 1000;
	private static final byte[] DOWN_LARGE_BMP_CMD = new byte[] { 0x1f, 0x38 };

	private static final byte[] PRINT_LARGE_BMP_CMD = new byte[] { 0x1f, 0x3c };
	private static final int M3_BMP_BUFFER = 0xf000; // 60KB

	/**
	 * Set by close and cleared by open; print checks it between chunks, so closing stops a chunked
	 * send that is still running.
	 */
	private boolean isClosed = false;
	private PrinterNative pnative;

	public PrinterDevSocketImp() throws Exception {
		pnative = new PrinterNative();
	}

	@Override
	public void open() throws Exception {
		PrinterNative.devOpen();
		isClosed = false;
	}

	@Override
	public void print(byte[] printData) throws Exception {
		print(null, printData);
	}

	@Override
	public void print(byte[] cmd, byte[] printData) throws Exception {
		ByteArrayOutputStream bout = null;
		// With a command, the bytes sent are 0x1c, cmd, 0x1c, then printData. An empty cmd still
		// yields the two 0x1c bytes.
		if (cmd != null) {
			bout = new ByteArrayOutputStream();
			bout.write(0x1c);
			bout.write(cmd);
			bout.write(0x1c);
			if (printData != null) {
				bout.write(printData);
			}
			printData = bout.toByteArray();
			bout.close();
		}
		int UNIT = 1536;
		int len = printData.length;
		// Runs len/1536+1 times; the last chunk takes the remainder. For 3000 bytes that gives
		// 1536 then 1464. A length that is an exact multiple of 1536 ends with a zero-length
		// chunk.
		for (int i = 0; i < len / UNIT + 1 && !isClosed; i++) {
			bout = new ByteArrayOutputStream();
			byte[] buffer = new byte[(printData.length < (i + 1) * UNIT) ? printData.length
					- UNIT * i
					: UNIT];
			System.arraycopy(printData, UNIT * i, buffer, 0, buffer.length);
			bout.write(buffer);
			byte[] datas = bout.toByteArray();
			int errorId = pnative.printExtend(null, datas);
			bout.close();
			if (errorId != 0) {
				throw new DraleroApiException.IndicationException(7, errorId);
			}
		}
	}

	@Override
	public void printExtend(byte[] printData) throws Exception {
		printExtend(null, printData);
	}

	@Override
	public void printExtend(byte[] cmd, byte[] printData) throws Exception {
		print(cmd, printData);
	}

	@Override
	public void getPrintState() throws Exception {
		// Sends the 0x1f '#' query and waits; any non-zero reply is thrown as is, with no code 7.
		int ret = pnative.doPrintSync(new byte[] { 0x1f, '#' });
		if (ret != 0) {
			throw new DraleroApiException.IndicationException(ret);
		}
	}

	@Override
	public void close() throws Exception {
		isClosed = true;
		PrinterNative.devClose();
	}

	@Override
	public void sendCmd(byte[] cmd) throws Exception {
		// The native return value is ignored here, so a failed command does not throw.
		pnative.doPrintSync(cmd);
	}
	
	@Override
	public void printBMP(Bitmap data) throws Exception {
		printBMP(data, PrintCmd.PRINT_BMP_MODE_DEFAULT);
	}

	@Override
	public void printBMP(Bitmap data, int printMode) throws Exception {
		List<byte[]> imagedata = new ArrayList<byte[]>();
		imagedata = BitMapHandle.createPrintBmp(data, printMode);
		Log.d("PrinterDevSocketImp", "分割图片长度" + imagedata.size());
		for (int i = 0; i < imagedata.size(); i++) {
			// Waits 15 ms before each piece is downloaded.
			Thread.sleep(15);
			byte[] image = imagedata.get(i);
			int height = 0;
			// Byte 2 of each piece is read as its height and decides the print mode below.
			height = image[2] & 0xFF;
			Log.d("PrinterDevSocketImp", height + "");
			int len = image.length;
			Log.d("PrinterDevSocketImp", i + "张分割图长度：" + len);
			int ret = pnative.doPrintSync(image);
			Log.d("PrinterDevSocketImp", ret + "");
			Log.d("PrinterDevSocketImp", "位图下载成功...");
			byte mode = 0;
			// A piece 24 or fewer dots high is printed at double width and height (mode 0x03), but
			// only in the two auto modes; every other case uses mode 0.
			if ((height <= 24)
					&& ((printMode == PrintCmd.PRINT_BMP_MODE_AUTO) || (printMode == PrintCmd.PRINT_BMP_MODE_AUTO_CENTER))) {
				Log.d("PrinterDevSocketImp", "宽度小于24，倍宽倍高打印");
				mode = 0x03;
			}
			int errorId = pnative.doPrintASync(new byte[] { 0x1d, '/', mode });
			Log.d("PrinterDevSocketImp", i + "" + errorId);
			if (errorId != 0) {
				throw new DraleroApiException.IndicationException(7, errorId);
			}

		}
		Log.d("PrinterDevSocketImp", "打印位图完成");

	}
	
	@Override
	public void printBarCode(byte[] data) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write(0x1d);
		bout.write('k');
		bout.write(0x48);
		// write(int) keeps only the low 8 bits, so the length byte wraps for data longer than 255
		// bytes.
		bout.write(data.length);
		bout.write(data);
		// The empty command array makes print send just 0x1c 0x1c before the barcode.
		print(new byte[] {}, null);

		int errorId = pnative.doPrintASync(bout.toByteArray());
		if (errorId != 0) {
			bout.close();
			throw new DraleroApiException.IndicationException(7, errorId);
		}
		bout.close();
	}

	@Override
	public void setWaitingTimeout(int timeout) throws Exception {
		PRINT_TIME_OUT = timeout;
	}
	
	@Override
	public void printBMP(int offset, int width, int height, Bitmap bmp) throws Exception {
		// Offset plus width may be at most 384; for example, offset 100 with width 300 is
		// rejected.
		if(width+offset>384){
			throw new IllegalArgumentException("offset+width must less than 384.");
		}
		List<byte[]> imagedata = new ArrayList<byte[]>();
		imagedata = BitMapHandle.createPrintBmp1(bmp, offset, width, height);
		Log.d("PrinterDevSocketImp", "分割图片长度" + imagedata.size());
		for (int i = 0; i < imagedata.size(); i++) {
			Thread.sleep(15);
			byte[] image = imagedata.get(i);
			int height1 = image[2] & 0xFF;
			Log.d("PrinterDevSocketImp", height1 + "");
			int len = image.length;
			Log.d("PrinterDevSocketImp", i + "张分割图长度：" + len);
			int ret = pnative.doPrintSync(image);
			Log.d("PrinterDevSocketImp", ret + "");
			Log.d("PrinterDevSocketImp", "位图下载成功...");
			// Mode is always 0 here; unlike the other printBMP, no double-size mode is chosen.
			byte printBitImageCmd[] = new byte[]{0x1d, '/', 0};

			int errorId = pnative.doPrintASync(printBitImageCmd);
			Log.d("PrinterDevSocketImp", i + "" + errorId);
			if (errorId != 0) {
				throw new DraleroApiException.IndicationException(7, errorId);
			}

		}
		Log.d("PrinterDevSocketImp", "打印位图完成");
	}

	@Override
	public void printBarCode(int codewidth, int codeheight, int columnoff, int codetype, String barcode)
			throws Exception {
		// -1 selects the default type 0x48; any other value must lie between 0x41 and 0x49
		// inclusive.
		if(codetype!=-1 && (codetype>0x49||codetype<0x41)){
			throw new IllegalArgumentException("codetype not invalid...");
		}
		
		byte[] data = barcode.getBytes();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Each setting set to -1 is left out of the byte stream.
		if(codewidth!=-1){
			byte[] width = new byte[]{0x1d, 'w', (byte)codewidth};
			bout.write(width);
		}
		
		if(codeheight!=-1){
			byte[] height = new byte[]{0x1d, 'h', (byte)codeheight};
			bout.write(height);
		}
		if(columnoff!=-1){
			byte[] column = new byte[]{};
			bout.write(column);
			// columnoff goes out as two bytes, high byte first: 300 gives 0x01 0x2C.
			bout.write(columnoff>>8);
			bout.write(columnoff);
		}
		
		bout.write(0x1d);
		bout.write('k');
		bout.write(codetype==-1?0x48:codetype);
		bout.write(data.length);
		bout.write(data);

		// The whole sequence goes out in a single printExtend call, not in 1536-byte chunks.
		int errorId = pnative.printExtend(null, bout.toByteArray());
		if (errorId != 0) {
			bout.close();
			throw new DraleroApiException.IndicationException(7, errorId);
		}
		bout.close();
		
	}
	/**
	 * 增加指令头
	 * @param imagedata
	 */
	private static byte[] addCmdHead(byte[] imagedata){
		// The result is two bytes longer, so the original bytes 1 and 2 end up at indexes 3 and 4.
		// printLargeBMP then overwrites those two positions.
		byte[] res = new byte[imagedata.length+2];
		System.arraycopy(DOWN_LARGE_BMP_CMD, 0, res, 0, DOWN_LARGE_BMP_CMD.length);
		System.arraycopy(imagedata, 0, res, 2, imagedata.length);
		return res;
	}
	
	/**
	 * 剔除前3字节图像尺寸头数据
	 * @param imagedata
	 */
	private static byte[] cutImageSizeHead(byte[] imagedata){
		// Only later pieces of a batch have this header removed; the first piece keeps it.
		byte[] res = new byte[imagedata.length-3];
		System.arraycopy(imagedata, 3, res, 0, imagedata.length-3);
		return res;
	}
	
	/**
	 * 计算每次打印的图片总高度
	 * @param imagedata
	 */
	private static List<Integer> caculateTotalHeight(List<byte[]> imagedata){
		// Replays the buffer accounting of printLargeBMP, so entry k holds the summed height of
		// the pieces sent before the k-th print command. For example, with three 30000-byte
		// pieces, the first takes 30002 and leaves 31438. The second takes 29997 and leaves 1441.
		// The third does not fit, so it opens a new batch.
		int validm3buffer = M3_BMP_BUFFER;
		int totalheight = 0;
		List<Integer> totalheightList = new ArrayList<Integer>();
		
		for(int i=0;i<imagedata.size();i++){
			
			byte[] image = imagedata.get(i);
			
			//图片长度加上命令头已经超出缓存
			if(validm3buffer<image.length+2){	
				totalheightList.add(totalheight);
				totalheight = 0;
				validm3buffer = M3_BMP_BUFFER;
			}
			totalheight += HexUtil.bytes2short(new byte[]{image[1],image[2]});
			//与打印循环一致：每次第一张加2字节命令头，其余截去3字节尺寸头
			validm3buffer-=validm3buffer==M3_BMP_BUFFER?image.length+2:image.length-3;
			
		}
		// Adds the last batch; an empty input list gives a single 0.
		totalheightList.add(totalheight);
		return totalheightList;
	}

	
	
	@Override
	public void printLargeBMP(Bitmap data, boolean beCenter)
			throws Exception {
		
		List<byte[]> imagedata = new ArrayList<byte[]>();
		imagedata = BitMapHandle.createLargePrintBmp(data, beCenter);
		Log.d("PrinterDevSocketImp", "分割图片长度" + imagedata.size());
		
		// Computed before any data is sent, because the first piece of each batch carries its
		// batch's total height.
		List<Integer> totalHeightList = caculateTotalHeight(imagedata);
		
		byte[] image;
		int ret;
		int validm3buffer = M3_BMP_BUFFER;
		boolean firstOne = true;	//每次下载第一张图片需要加上头字节
		int printTimes = 0;
		
		for(int i=0;i<imagedata.size();i++){
			
			image = imagedata.get(i);
			
			int len = image.length;
			Log.d("PrinterDevSocketImp", i + "段位图数据长度：" + len);
			Log.d("PrinterDevSocketImp", i + ""+HexUtil.bytes2short(new byte[]{image[1],image[2]}));
			
			//每张小位图大小都应在M3缓存以内
			Assert.assertFalse(image.length>=M3_BMP_BUFFER);
			
			//图片长度加上命令头已经超出缓存
			if(validm3buffer<image.length+2){	
				//发送命令并重置M3数据接收计数器
				int errorId = pnative.doPrintASync(PRINT_LARGE_BMP_CMD);
				printTimes++;
				Log.d("PrinterDevSocketImp", printTimes+ "张分割图打印完成,EventId" + errorId);
				firstOne = true;
				validm3buffer = M3_BMP_BUFFER;
				if (errorId != 0) {
					throw new DraleroApiException.IndicationException(7, errorId);
				}	
			} 
			
			if(firstOne){
				//添加命令头
				image = addCmdHead(image);
				Log.d("PrinterDevSocketImp", printTimes+""+HexUtil.bytes2short(new byte[]{(byte)(totalHeightList.get(printTimes)>>>8), (byte)(int)totalHeightList.get(printTimes)}));
				
				// Writes the batch total height high byte first, indexed by the number of print
				// commands sent so far. This lines up with caculateTotalHeight only because both
				// use the same fit test.
				image[3] = (byte)(totalHeightList.get(printTimes)>>>8);
				image[4] = (byte)(int)totalHeightList.get(printTimes);
				
			} else {	//截去图像尺寸头
				image = cutImageSizeHead(image);
			}
			
			ret = pnative.doPrintSync(image);
			if(ret != 0){
				throw new DraleroApiException.IndicationException(7, ret);
			}
			firstOne = false;
			
			//减少接收数据计数器
			validm3buffer -= image.length;
			Log.d("PrinterDevSocketImp", ret + "");
			Log.d("PrinterDevSocketImp", "位图下载成功...");
		}
		
		//发送命令
		int errorId = pnative.doPrintASync(PRINT_LARGE_BMP_CMD);
		printTimes++;
		Log.d("PrinterDevSocketImp", printTimes+ "张分割图打印完成,EventId" + errorId);
		if (errorId != 0) {
			throw new DraleroApiException.IndicationException(7, errorId);
		}
		
		Log.d("PrinterDevSocketImp", "打印位图完成");

	}	


}
