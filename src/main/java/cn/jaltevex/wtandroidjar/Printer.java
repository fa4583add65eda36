/*
 * Drives a serial printer by turning each method call into a short byte command and writing it
 * through the one ComIO instance built in the constructor. Writes go through OutPutSerialPort,
 * which turns an IOException into false, so most public methods return true when the bytes reached
 * ComIO without error. Integer parameters are narrowed to a single byte before sending. The bitmap
 * methods first send alignment and zero line spacing. They then scan the image column by column,
 * pack pixels equal to Color.BLACK into bits, and write the result as raster commands.
 * PRN_GetPaperStatus writes directly to comio and reads back one reply byte.
 */
package cn.jaltevex.wtandroidjar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Printer {
	
	/**
	 * Only assigned in the constructors, so a Printer stays bound to the device name it was
	 * created with, and every method shares this connection.
	 */
	private ComIO comio;
	
	public Printer(String deviceName) {
		comio = new ComIO(deviceName);
	}
	
	public Printer(String deviceName, ComIO.Baudrate baudrate) {
		comio = new ComIO(deviceName);
		// The baud rate is applied to the ComIO instance after it is constructed, since it is a
		// setter on that instance.
		comio.setSerialBaudrate(baudrate);
	}
	
	/**
	 * Returns true after a write that did not throw IOException and false, with the stack trace
	 * printed, if it did; other exception types are not caught here.
	 */
	private boolean OutPutSerialPort(byte[] bInputPortInfo){
		try {
			comio.write(bInputPortInfo);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void EnableRTSCTS()
	{
		comio.enableRTS_CTS();
	}
	
	public void DisableRTSCTS()
	{
		comio.disableRTS_CTS();
	}
	
	public void PRN_Close()
	{
		// Calls comio.readFinish only; no bytes are written.
		comio.readFinish();
	}
	
	
	public boolean PRN_Init()
	{
		boolean result; 
		// The command array is empty, so the result only reports whether writing a zero-length
		// array threw.
		byte[] coding={};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SetHT(byte[] bHT)
	{
		boolean result; 
		// Prefix 0x1B 0x44 is followed by bHT copied verbatim and nothing is appended, so any
		// terminating byte must already be in bHT; an empty bHT sends just the prefix.
		byte[] coding = new byte[bHT.length + 2];
		coding[0] = 0x1b;
		coding[1] = 0x44;
		for (int i = 0; i < bHT.length; i++) {
			coding[i + 2] = bHT[i];
		}
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_HT()
	{
		boolean result; 
		byte[] coding={0x09};
		result = OutPutSerialPort(coding);
		return result;		
	}
	
	public boolean PRN_PrintBuffer()
	{
		boolean result; 
		byte[] coding={0x0a};
		result = OutPutSerialPort(coding);
		return result;
	}

	public boolean PRN_PrintAndFeedDot(int bDOTField)
	{
		boolean result; 
		// The hex round trip gives back the same int for non-negative input, and the byte cast
		// keeps the low 8 bits, e.g. 300 → "12c" → 300 → 0x2C. A negative value yields an 8-digit
		// hex string beyond int range, so parseInt throws NumberFormatException, which is not
		// caught.
		byte bt = (byte)Integer.parseInt(Integer.toHexString(bDOTField), 16);
		byte[] coding={0x1b, 0x4a, bt};
		result = OutPutSerialPort(coding);
		return result;
	}

	public boolean PRN_PrintAndFeedLine(int bLineNum)
	{
		boolean result;  
		// Narrowed to one byte as in PRN_PrintAndFeedDot, including the exception on negative
		// input.
		byte m = (byte)Integer.parseInt(Integer.toHexString(bLineNum), 16);
		byte[] coding={0x1b, 0x64, m};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SetCharRightSpace(int bSpace)
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(bSpace), 16);
		byte[] coding={0x1b, 0x20, bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SelectPrintMode(int bMode)
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(bMode), 16);
		byte[] coding={0x1b, 0x21, bt};
		result = OutPutSerialPort(coding);
		return result;
	}

	public boolean PRN_PrintDotBitmap(String imgPath,
			int mode) {
		
		// mode is cast straight to a byte and sent with 0x1B 0x61; then 0x1B 0x33 0x00 is the same
		// sequence PRN_SetLineSpace(0) builds, so bands follow each other with no added spacing.
		// Results of both writes are ignored.
		byte[] cmd = new byte[]{0x1b,0x61,(byte) mode};
		OutPutSerialPort(cmd);
		cmd = new byte[]{0x1b,0x33,0x00};
		OutPutSerialPort(cmd);
		
		File file = null;
		FileInputStream in = null;
		Bitmap bitmap= null;
		
		try{
			file = new File(imgPath);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only fills options.outWidth and outHeight without allocating pixels; the
			// full bitmap is decoded from a stream afterwards.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			
			int photoW = options.outWidth;
			int photoH = options.outHeight;
			
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);
			
			// One band per 24 rows plus one more, e.g. photoH 50 → 3 bands covering rows 0-71, and
			// photoH 48 → 3 bands with the last one entirely blank.
			int tempH = photoH/24+1;
			
			for(int i=0;i<tempH;i++){
				
				// Per band: 5 header bytes, 3 bytes per column for 24 vertical dots, and 3
				// trailing bytes.
				byte[] escBmp = new byte[5+3*photoW+3];
				
				escBmp[0] = 0x1b;
				escBmp[1] = 0x2a;
				// The 33 mode byte matches the three-bytes-per-column packing below; nL and nH
				// hold the column count little-endian, e.g. width 384 → 0x80, 0x01.
				escBmp[2] = 33;
				escBmp[3] = (byte)(( photoW)%256);   //nL
				escBmp[4] = (byte)(( photoW)/256);   //nH
				
				for(int j=0;j<photoW;j++){
					for(int k=0;k<24;k++){		
						
						// Rows beyond the image in the last band are skipped and stay zero.
						if(i*24+k<photoH){
							// Only pixels exactly equal to Color.BLACK, opaque 0xFF000000, set a
							// dot; dark gray or translucent black stays blank.
							if(bitmap.getPixel(j,i*24+k)==Color.BLACK)
							{	
								// Row k goes to byte k/8 of column j with the top row in the high
								// bit, e.g. k=10 → second byte, bit 0x80>>2 = 0x20. Each bit is
								// added once into a zeroed byte, so += acts as a bitwise OR.
								escBmp[5+j*3+k/8]+=(byte)(0x80>>(k%8));
							}
						}
						
					}
				}
				
				// Trailer LF, CR, LF ends the band.
				escBmp[5+3*photoW] = 10;
				escBmp[5+3*photoW+1] = 13;
				escBmp[5+3*photoW+2] = 10;
				
				// The write result is ignored, so a failed band does not stop later bands.
				OutPutSerialPort(escBmp);
			}			
			
		}catch(Exception e)
		{
			// Any exception, e.g. a missing file or a null bitmap from decodeStream, returns
			// false, and the finally block still runs.
			return false;
		}
		finally
		{
			// Runs on success and failure alike and writes a zero-length array.
			cmd = new byte[]{};
			OutPutSerialPort(cmd);
		}
		
		return true;
	}

	/**
	 * Same banding as the path overload, but the size comes from the given Bitmap; a null bitmap
	 * throws inside the try and returns false.
	 */
	public boolean PRN_PrintDotBitmap(Bitmap bitmap, int mode) {
		
		byte[] cmd = new byte[]{0x1b,0x61,(byte) mode};
		OutPutSerialPort(cmd);
		cmd = new byte[]{0x1b,0x33,0x00};
		OutPutSerialPort(cmd);
		
		try{
			int photoW = bitmap.getWidth();
			int photoH = bitmap.getHeight();
			
			int tempH = photoH/24+1;
			
			for(int i=0;i<tempH;i++){
				
				byte[] escBmp = new byte[5+3*photoW+3];
				
				escBmp[0] = 0x1b;
				escBmp[1] = 0x2a;
				escBmp[2] = 33;
				escBmp[3] = (byte)(( photoW)%256);   //nL
				escBmp[4] = (byte)(( photoW)/256);   //nH
				
				for(int j=0;j<photoW;j++){
					for(int k=0;k<24;k++){		
						if(i*24+k<photoH){
							if(bitmap.getPixel(j,i*24+k)==Color.BLACK)
							{	
								escBmp[5+j*3+k/8]+=(byte)(0x80>>(k%8));
							}
						}
						
					}
				}
				
				escBmp[5+3*photoW] = 10;
				escBmp[5+3*photoW+1] = 13;
				escBmp[5+3*photoW+2] = 10;
				
				OutPutSerialPort(escBmp);
			}			
		}catch(Exception e)
		{
			return false;
		}
		finally
		{
			cmd = new byte[]{};
			OutPutSerialPort(cmd);
		}
		

		return true;
	}
	
	// 以下载位图方式 (GS *) 打印图片, 然后以 flg 模式打印 (GS /)
	public boolean PRN_PrintDotBitmap1(String imgPath, int mode, int flg) {
		
		byte[] cmd = new byte[]{0x1b,0x61,(byte) mode};
		OutPutSerialPort(cmd);
		cmd = new byte[]{0x1b,0x33,0x00};
		OutPutSerialPort(cmd);
		
		File file = null;
		FileInputStream in = null;
		Bitmap bitmap= null;
		
		byte[] escBmp = null;
		
		try{
			file = new File(imgPath);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			
			int photoW = options.outWidth;
			int photoH = options.outHeight;
			
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);
			// Pads to whole 8-dot cells: x = photoW/8+1, y = photoH/8+1, x*y*8 data bytes. E.g.
			// 20×10 gives x 3 and y 2, so 48 bytes, of which the 20 scanned columns fill 40. The
			// +1 adds a cell even when a side is already a multiple of 8.
			escBmp = new byte[4+  (photoH/8 + 1)  * (photoW / 8 + 1)  *  8 ];
			escBmp[0] = 0x1d;
			escBmp[1] = 0x2a;
			// x and y go out as single bytes, so values above 255 wrap (width 2048 → 257 → 1)
			// while the array keeps the full size.
			escBmp[2] = (byte)(photoW/8 + 1);
			escBmp[3] = (byte)(photoH/8 + 1);
			
			// 横向
			for(int i=0;i<photoW;i++){
				// 纵向
				for(int j=0;j<(photoH/8 + 1);j++){
					// 字节中的一个bit
					for(int k=0;k<8;k++){		
						
						if(j*8+k<photoH){
							if(bitmap.getPixel(i,j*8+k)==Color.BLACK)
							{	
								// Column i occupies y consecutive bytes starting at 4 + y*i; byte
								// j holds rows j*8 to j*8+7 with the top row in bit 0x80.
								escBmp[4+ (photoH/8 + 1) * i + j]+=(byte)(0x80>>(k));
							}
						}
					}
				}
			}
			
		}catch(Exception e)
		{
			return false;
		}
		finally
		{
			// The finally block writes escBmp and the GS / command with flg even when an exception
			// made the method return false, so the downloaded image may be only partly filled.
			OutPutSerialPort(escBmp);
			cmd = new byte[]{0x1d,0x2f,(byte) flg};
			OutPutSerialPort(cmd);
			cmd = new byte[]{};
			OutPutSerialPort(cmd);
		}
		
		return true;
	}
	
	// 以下载位图方式 (GS *) 打印图片, 然后以 flg 模式打印 (GS /)
	public boolean PRN_PrintDotBitmap1(Bitmap bitmap,
			int mode, int flg) {
		
		byte[] cmd = new byte[]{0x1b,0x61,(byte) mode};
		OutPutSerialPort(cmd);
		cmd = new byte[]{0x1b,0x33,0x00};
		OutPutSerialPort(cmd);
		
		
		byte[] escBmp = null;
		
		try{
			int photoW = bitmap.getWidth();
			int photoH = bitmap.getHeight();
			// Same cell sizing and byte layout as the path overload.
			escBmp = new byte[4+  (photoH/8 + 1)  * (photoW / 8 + 1)  *  8 ];
			escBmp[0] = 0x1d;
			escBmp[1] = 0x2a;
			escBmp[2] = (byte)(photoW/8 + 1);
			escBmp[3] = (byte)(photoH/8 + 1);
			
			// 横向
			for(int i=0;i<photoW;i++){
				// 纵向
				for(int j=0;j<(photoH/8 + 1);j++){
					// 字节中的一个bit
					for(int k=0;k<8;k++){		
						
						if(j*8+k<photoH){
							if(bitmap.getPixel(i,j*8+k)==Color.BLACK)
							{	
								escBmp[4+ (photoH/8 + 1) * i + j]+=(byte)(0x80>>(k));
							}
						}
						
					}
				}
			}
			
		}catch(Exception e)
		{
			return false;
		}
		finally
		{
			OutPutSerialPort(escBmp);
			cmd = new byte[]{0x1d,0x2f,(byte) flg};
			OutPutSerialPort(cmd);
			cmd = new byte[]{};
			OutPutSerialPort(cmd);
		}
		
		return true;
	}
	
	///// 符合本DEMO的NV位图存储函数
	public boolean PRN_DefineNVBmp(String imgPath)  {
		
		try{
			File file = null;
			FileInputStream in = null;
			Bitmap bitmap= null;
			
			
			file = new File(imgPath);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			
			int photoW = options.outWidth;
			int photoH = options.outHeight;
			
			// Number of 8-row bytes per column, rounded up, e.g. photoH 12 → 2.
			int tempH = (photoH+7)/8;	
			
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);

			// 7 header bytes plus (photoW+7)/8*8 column slots of tempH bytes each, e.g. 10×12 → 16
			// slots × 2 = 32 data bytes, of which 10 columns fill 20.
			byte[] escBmp = new byte[7+(photoW+7)/8*8*tempH];
			
			escBmp[0] = 28;
			escBmp[1] = 113;
			escBmp[2] = 1;
			// Width in 8-dot units and tempH are each sent as a low/high byte pair, e.g. tempH 300
			// → 0x2C, 0x01.
			escBmp[3] = (byte)(( (photoW+7)/8)%256);   //nL
			escBmp[4] = (byte)(( (photoW+7)/8)/256);   //nH
			escBmp[5] = (byte)(( tempH)%256);   //nL
			escBmp[6] = (byte)(( tempH)/256);   //nH
							
			for(int j=0;j<photoW;j++){
				for(int i=0;i<tempH;i++){								
					for(int k=0;k<8;k++)
					{
						if(i*8+k<photoH){
							if(bitmap.getPixel(j,i*8+k)==Color.BLACK)
							{	
								// Column j's bytes start at 7 + j*tempH; byte i holds rows i*8 to
								// i*8+7, top row in bit 0x80.
								escBmp[j*tempH+7+i]+=(byte)(0x80>>k);
							}
						}
					}			
				}	
			}
			// No alignment, spacing or trailing write is sent here, and the write result is
			// ignored, so true only means no exception reached the catch.
			OutPutSerialPort(escBmp);
		}catch(Exception e)
		{		
			return false;
		}
		
		return true;
	}
	
	///// 符合本DEMO的NV位图存储函数
	public boolean PRN_DefineNVBmp(Bitmap bitmap)  {
		
		try{
			int photoW = bitmap.getWidth();
			int photoH = bitmap.getHeight();
			
			int tempH = (photoH+7)/8;	

			byte[] escBmp = new byte[7+(photoW+7)/8*8*tempH];
			
			escBmp[0] = 28;
			escBmp[1] = 113;
			escBmp[2] = 1;
			escBmp[3] = (byte)(( (photoW+7)/8)%256);   //nL
			escBmp[4] = (byte)(( (photoW+7)/8)/256);   //nH
			escBmp[5] = (byte)(( tempH)%256);   //nL
			escBmp[6] = (byte)(( tempH)/256);   //nH
							
			for(int j=0;j<photoW;j++){
				for(int i=0;i<tempH;i++){								
					for(int k=0;k<8;k++)
					{
						if(i*8+k<photoH){
							if(bitmap.getPixel(j,i*8+k)==Color.BLACK)
							{	
								escBmp[j*tempH+7+i]+=(byte)(0x80>>k);
							}
						}
					}			
				}	
			}
			OutPutSerialPort(escBmp);
		}catch(Exception e)
		{		
			return false;
		}
		
		return true;
	}
	
	public boolean PRN_PrintNVBitmap(int mode)
	{
		boolean result;  
		// Shares the 0x1C lead byte with the upload in PRN_DefineNVBmp and fixes image number 1;
		// mode is cast directly to a byte.
		byte[] coding={0x1c, 0x70, 0x01, (byte)mode};
		result = OutPutSerialPort(coding);
		return result;
	}	

	public boolean PRN_SetDefaultSpace()
	{
		boolean result; 
		byte[] coding={};
		result = OutPutSerialPort(coding);
		return result;
	}

	/**
	 * @param lineSpace Set line spacing as line spacace
	 * @return
	 */
	public boolean PRN_SetLineSpace(int lineSpace)
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(lineSpace), 16);
		byte[] coding = {0x1b,0x33,bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_EnableBoldFont(int mode)
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(mode), 16);
		byte[] coding = {0x1b,0x45,bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_EnableOverlap(int mode)    //Test can see effect
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(mode), 16);
		byte[] coding = {0x1b,0x47,bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SelectUnicode(int iLang)
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(iLang), 16);
		byte[] coding = {0x1b,0x52,bt};
		result = OutPutSerialPort(coding);
		return result;		
	}
	
	/**
	 * Fixed four-byte sequence with no parameters.
	 */
	public boolean PRN_EnableFeedKey()
	{
		boolean result;
		byte[] coding = new byte[]{0x1b,0x63,0x35,0x00};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_DisableFeedKey()
	{
		boolean result;
		byte[] coding = {};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SetBarCodeHRI(int bHRI)
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(bHRI), 16);
		byte[] coding = {0x1D,0x48,bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SetBarCodeAera(byte bHPOS, byte bLPOS)
	{
		// Returns false without writing; both arguments are ignored.
		return false;
	}
	
	public boolean PRN_SetBarCodeHeight(int high)    //Test can see effect
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(high), 16);
		byte[] coding = {0x1D,0x68,bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_SetBarCodeWidth(int mode)    //Test can see effect
	{
		boolean result;
		byte bt = (byte)Integer.parseInt(Integer.toHexString(mode), 16);
		byte[] coding = {0x1D,0x77,bt};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_PrintBarCode(final int bCodeSystem,final String szBarCode)
	{
		boolean result;
		byte[] data;
		byte[] coding;
		// Uses the platform default charset, so datalenth counts bytes, not characters.
		data = szBarCode.getBytes();		 
		int datalenth = data.length;
		// Two wire formats: systems 0x00-0x06 send the data followed by a 0x00 terminator, systems
		// 0x41-0x49 put a length byte before the data; any other value returns false without
		// writing.
		if(bCodeSystem>=0x00 && bCodeSystem<=0x06)
		{	
			coding = new byte[data.length + 4];
			coding[0] = 0x1D;
			coding[1] = 0x6B;
			coding[2] = (byte)Integer.parseInt(Integer.toHexString(bCodeSystem), 16);
			for (int i = 0; i < data.length; i++) {
				coding[i+3] = data[i];
			}
			coding[data.length+3] = 0x00;
		}
		else if(bCodeSystem>=0x41 && bCodeSystem<=0x49)
		{
			coding = new byte[data.length + 4];
			coding[0] = 0x1D;
			coding[1] = 0x6B;
			coding[2] = (byte)Integer.parseInt(Integer.toHexString(bCodeSystem), 16);
			// Every accepted 0x41-0x49 case caps the data at 255 bytes or fewer below, so the
			// length fits one byte.
			coding[3] = (byte) data.length;
			for (int i = 0; i < data.length; i++) {
				coding[i+4] = data[i];
			}		
		}
		else
			return false;
			
		
		// Length checks run after the command is built but before it is written, so a rejected
		// length sends nothing. E.g. system 0x43 with 13 digits passes the 12-13 check and sends
		// 1D 6B 43 0D followed by the digits.
		switch (bCodeSystem) {
		case 0x00:
		case 0x01:
		case 0x41:
		case 0x42:
			if(datalenth >=11 && datalenth <=12)
				break;
			else
				return false;
		case 0x02:
		case 0x07:
		case 0x43:
		case 0x4A:
			if(datalenth >=12 && datalenth <=13)
				break;
			else
				return false;
		case 0x03:
		case 0x08:
		case 0x44:
		case 0x4B:
			if(datalenth >=7 && datalenth <=8)
				break;
			else
				return false;
		case 0x04:
		case 0x06:
			if(datalenth >=1 )
				break;
			else
				return false;
		case 0x05:
			// Needs an even, non-zero length: 6 bytes pass, 5 return false.
			if((datalenth >=1) && (datalenth%2 == 0))
				break;
			else
				return false;
		case 0x45:
		case 0x47:
		case 0x48:
		case 0x49:
			if(datalenth >=1 && datalenth <=255)
				break;
			else
				return false;
		case 0x46:
			if((datalenth >=1) && (datalenth <=255) &&(datalenth%2 == 0))
				break;
			else
				return false;

		default:
			break;
		}
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_EnableFontDoubleHeight()  //Test
	{
		boolean result;
		byte[] coding = {};
		result = OutPutSerialPort(coding);
		return result;		
	}
	
	public boolean PRN_DisableFontDoubleHeight()  //Test
	{
		boolean result;
		// Sends the same bytes as PRN_SelectPrintMode(0).
		byte[] coding = new byte[] {0x1B,0x21,0x00};
		result = OutPutSerialPort(coding);
		return result;		
	}
	
	public boolean PRN_EnableFontDoubleWidth()  //Test
	{
		boolean result;
		byte[] coding = {};
		result = OutPutSerialPort(coding);
		return result;
	}
	
	public boolean PRN_DisableFontDoubleWidth()  //Test
	{
		boolean result;
		byte[] coding = new byte[] {0x1B,0x21,0x00};
		result = OutPutSerialPort(coding);
		return result;		
	}
	public boolean PRN_EnableDoubleWidthandHeight()  //Test
	{
		boolean result;
		byte[] coding = {};
		result = OutPutSerialPort(coding);
		return result;
	}
	public boolean PRN_DisableDoubleWidthandHeight()  //Test
	{
		boolean result;
		// Same bytes PRN_FontMultiple would send with a 0x00 factor.
		byte[] coding = new byte[] {0x1D,0x21,0x00};
		result = OutPutSerialPort(coding);
		return result;		
	}
	 public boolean PRN_EnableFontUnderline()  //Test 
	 {
		 	boolean result;
			byte[] coding = {};
			result = OutPutSerialPort(coding);
			return result; 
	 }
	 
	 public boolean PRN_DisableFontUnderline()  //Test
	 {
		 	boolean result;
			byte[] coding = new byte[] {0x1B,0x21,0x00};
			result = OutPutSerialPort(coding);
			return result;
	 }
	 
	 public boolean PRN_EnableChinese()  //Test
	 {
		 	boolean result;
			byte[] coding = {};
			result = OutPutSerialPort(coding);
			return result; 
	 }
	 
	 public boolean PRN_DisableChinese()  //Test
	 {
		 	boolean result;
			byte[] coding = {};
			result = OutPutSerialPort(coding);
			return result; 
	 }
	 
	 public boolean PRN_SetChineseSpace(int bLeftSpace, int bRightSpace)  //Test
	 {
		 	boolean result;
		 	
		 	// Both narrowed as in PRN_PrintAndFeedDot; a negative argument throws before anything
		 	// is written.
		 	byte m1 = (byte)Integer.parseInt(Integer.toHexString(bLeftSpace), 16);
		 	byte m2 = (byte)Integer.parseInt(Integer.toHexString(bRightSpace), 16);
			byte[] coding = {0x1C,0x53,m1,m2};
			result = OutPutSerialPort(coding);
			return result;
	 }
	
	 //////Paper cut control relative,
	 public boolean PRN_CutPaper()  //Test
	 {
		boolean result;
		byte[] coding = {};
		result = OutPutSerialPort(coding);
		return result; 
	 }
	 
	 public boolean PRN_HalfCutPaper()  //Test
	 {
		boolean result;
		byte[] coding = {};
		result = OutPutSerialPort(coding);
		return result;
	 }
	 
	 /////Test
	public boolean PRN_GetPaperStatus() {
		// ComIO.read is called with a null buffer and zero length before the query is written; its
		// return value is ignored.
		comio.read(null, 0, 0);
		try {
			// Calls comio.write directly instead of OutPutSerialPort so the IOException lands in
			// the catch below; the array written is empty.
			comio.write(new byte[] {});
			try {
				// An interrupt only prints a trace; the read still happens after it.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// buf starts as 0, so if the read stores nothing the check below gives false.
			byte buf[] = new byte[1];
			comio.read(buf, 0, 1,100);
			// Only a reply byte of 0x12 yields true.
			if (buf[0] != 0x12) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
	 }
	 
	/**
	 * @param type
	 *            0 left，1 center alignment，2 right alignment
	 * @return
	 */
	public boolean PRN_Alignment(int type) {
		boolean result;
		// Cast directly to a byte, so unlike the hex-parsing setters a negative type does not
		// throw.
		byte[] coding = { 0x1b, 0x61, (byte) type };
		result = OutPutSerialPort(coding);
		return result;
	}
	
	/**
	 * Text type print
	 * 
	 * @param content
	 *            Content need to print
	 * @param encode
	 *            Charset encoding of printing content
	 * @return
	 */
	public boolean PRN_Print(String content, String encode) {
		return PRN_Print(content, encode, true);
	}

	/**
	 * Text type print
	 * 
	 * @param data
	 *            Content need to print
	 * @param encode
	 *            Charset encoding of printing content
	 * @param isEnd
	 *            Whether newline at the end
	 * @return
	 */
	public boolean PRN_Print(String data, String encode, boolean isEnd) {
		boolean result;
		try {
			byte[] coding;
			if (isEnd) {
				// CR LF is appended before encoding, so it is encoded in the same charset as the
				// text. With isEnd true a null data becomes the text "null" through concatenation;
				// with isEnd false it throws NullPointerException.
				coding = (data + "\r\n").getBytes(encode);
			} else {
				coding = data.getBytes(encode);
			}
			result = OutPutSerialPort(coding);
			return result;
		} catch (UnsupportedEncodingException e1) {
			// An unknown charset name ends in false here.
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Select character multiplier
	 * 
	 * @param type
	 *            1-5
	 * @return
	 */
	public boolean PRN_FontMultiple(int type) {
		byte[] coding = new byte[3];
		coding[0] = 0x1d;
		coding[1] = 0x21;
		// Types 1-5 put the same factor in both nibbles, e.g. 3 → 0x33; any other type leaves
		// coding[2] at 0 and still sends 1D 21 00.
		switch (type) {
		case 1:
			coding[2] = 0x11;
			break;
		case 2:
			coding[2] = 0x22;
			break;
		case 3:
			coding[2] = 0x33;
			break;
		case 4:
			coding[2] = 0x44;
			break;
		case 5:
			coding[2] = 0x55;
			break;

		}
		return OutPutSerialPort(coding);
	}
	
	/**
	 * Set code page
	 * 
	 * @param page
	 *            code page number
	 * @return
	 */
	public boolean PRN_SetCodePage(int page) {
		// page is cast directly, so values above 255 wrap, e.g. 256 → 0.
		byte[] coding = { 0x1b, 0x74, (byte) page };
		return OutPutSerialPort(coding);
	}

}
