/*
 * Drives a serial-attached display through one ComIO port. Each public method builds a byte frame
 * and writes it to the port, and most of them report the outcome as a boolean. Text is encoded one
 * of two ways: each character is looked up in CharsetMap.cp866Map, or the whole string goes
 * through a named charset. Larger frames carry character-set segments read from a file or bitmap
 * columns packed eight pixels to a byte. DSP_Close ends the port's reading side.
 */
package cn.jaltevex.wtandroidjar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DspPos {

	 private ComIO  comio;
	 public   DspPos(String sPort)
	 {
		 comio=new ComIO(sPort);
	 }
	 public   DspPos(String sPort,ComIO.Baudrate baud)
	 {
		 comio=new ComIO(sPort);
		 comio.setSerialBaudrate(baud);
	 }

	/**
	 * Shared write path: returns true unless ComIO.write throws IOException, which is printed and
	 * turned into false.
	 */
	private boolean OutPutSerialPort(byte[] coding)
	{
		boolean bResult = true;
		try
		{
			comio.write(coding);
		}catch (IOException e)
		{
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}
	
	public void DSP_Close()		
	{
		comio.readFinish();
	} 
	public boolean  DSP_Dispay( String strTxt,String strCode)
	{
		try {
			 
			byte [] coding=null;
			// An empty strCode gives one byte per char: its cp866Map entry if present, otherwise
			// the first byte of the platform-default encoding of that char. A null strCode throws
			// NullPointerException here, which the IOException catch does not handle.
			if(strCode.equalsIgnoreCase("")){
				coding = new byte[strTxt.length()];
				for (int i = 0; i < strTxt.length(); i++) {
		    		char ch=strTxt.charAt(i);
		    		if(CharsetMap.cp866Map.containsKey(ch+"")){
		    		coding[i]=CharsetMap.cp866Map.get(ch+"" );
		    		}else
		    		{
		    		coding[i]= (ch+"" ).getBytes()[0];
		    		}
				}
		}
		else
		{
				// UnsupportedEncodingException is an IOException, so an unknown charset name lands
				// in the catch below and returns false.
				coding=strTxt.getBytes(strCode);
			}
			
			comio.write(coding);
		
		} catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
	
		return true;
	}
	public boolean  DSP_MoveCursorLeft()			
	{
		byte [] coding=new byte[]{0x08}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_MoveCursorRight()			//SD用
	{
		byte [] coding=new byte[]{0x09}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_MoveCursorUp()			//SD用
	{
		byte [] coding=new byte[]{}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_MoveCursorDown()			
	{
		byte [] coding=new byte[]{0x0A}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_CursorHome()			
	{
		byte [] coding=new byte[]{0x0B}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_MoveCursorEndLeft() 	
	{
		byte [] coding=new byte[]{0x0D}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_MoveCursorEndRight()  	//SD用
	{
		byte [] coding=new byte[]{}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_MoveCursorEnd() 		
	{
		byte [] coding=new byte[]{0x1F,'B'}; 
		return OutPutSerialPort(coding);
	}
	public boolean DSP_MoveCursor(int x,int y)
	{
		// The hex round trip returns the same value for non-negative input (12 becomes "c" and
		// then 12), and the byte cast keeps the low 8 bits, so 300 is sent as 44.
		int nX=Integer.parseInt(Integer.toHexString(x),16); 
		int nY=Integer.parseInt(Integer.toHexString(y),16); 
		// The row byte goes before the column byte.
		byte [] coding=new byte[]{0x1F,0x24,(byte)nY,(byte)nX}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_ClearScreen()	
	{
		byte [] coding=new byte[]{0x0C}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_ClearLine() 		
	{
		byte [] coding=new byte[]{0x18}; 
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_Init()				
	{
		byte [] coding=new byte[]{0x1B,0x40}; 
		return OutPutSerialPort(coding);
	}
	
	public boolean DSP_SetDspMode(int bFontStrength)		
	{
		byte [] coding=null; 
		if(bFontStrength==0) 
			coding=new byte[]{  };
		else
			coding=new byte[]{  };
		return OutPutSerialPort(coding);
	}
	public boolean  DSP_DisplayLine( int  nLineSelect,String strTxt,String strCode)
	{
			byte [] coding=null;
			try {
				byte [] data=null; 
				if(strCode.equalsIgnoreCase("")){
					data = new byte[strTxt.length()];
					for (int i = 0; i < strTxt.length(); i++) {
			    		char ch=strTxt.charAt(i);
			    		if(CharsetMap.cp866Map.containsKey(ch+"")){
			    			data[i]=CharsetMap.cp866Map.get(ch+"" );
			    		}else
			    		{
			    			data[i]= (ch+"" ).getBytes()[0];
			    		}
					}
			}else{
				data=strTxt.getBytes(strCode);
			}
				coding = new byte[data.length+4];
				coding[0]=0x1B;
				coding[1]=0x51;
				// Any value other than 1, including 0 or 3, selects the 0x32 line.
				if(nLineSelect==1)
				coding[2]=0x31;
				else
				coding[2]=0x32;	
				for (int i = 0; i < data.length; i++) {
					coding[3+i]=data[i];
			}
				coding[3+data.length]=0x0D;
				return OutPutSerialPort(coding);	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		return false;
	}
	public boolean  DSP_SetASCII(int val)		
    {
		byte b=(byte) Integer.parseInt(Integer.toHexString(val),16);
    	byte [] coding=new byte[]{0x1B,0x52,b}; 
    	return  OutPutSerialPort(coding);
    
	}
	public boolean  DSP_SetExtendASCII(int val)	
	{
		byte b=(byte) Integer.parseInt(Integer.toHexString(val),16);
    	byte [] coding=new byte[]{0x1B,0x74,b}; 
    	return OutPutSerialPort(coding);
	}
	public boolean  DSP_DisplayMode(int nX)		
	{
		boolean bRet = false;
		
		// Values outside 1..3 send nothing and return false, so the switch default is never
		// reached.
		if(nX >= 1 && nX <= 3)
		{
			byte []coding = new byte[2];
			  	 coding[0] = 0x1F;
			switch(nX)
			{
				case 1:
					coding[1] = 0x01;
					break;
				case 2:
					coding[1] = 0x02;
					break;
				case 3:
					coding[1] = 0x03;
					break;
				default:
					break;
			}
			bRet = OutPutSerialPort(coding);
		}
		
		return bRet;
	}
 
    public boolean  DSP_SetBlink(int value)
    {
		// A call with 30 sends 0x1E, and a call with 0 sends 00.
		byte b=(byte) Integer.parseInt(Integer.toHexString(value),16);
    	byte [] coding=new byte[]{(byte)0x1F,0x45,b};  // 1f 45 00/Ax
    	return OutPutSerialPort(coding);
    }
    
	public boolean DSP_SelfTest()
	{
		byte [] coding=new byte[]{0x1F,0x40}; 
		return OutPutSerialPort(coding);
	}
    
    public boolean  DSP_UploadChars(String strFileName,int dwArea)
    {
    	// 0: small character set / 1: big character set
    		File file;
			try {
				file = new File(strFileName);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
    		// A missing, unreadable or non-regular file fails before anything is written to the
    		// display.
    		if(!file.exists() || !file.isFile() || !file.canRead()) return false;
    		byte[]com1 = null; 
    		try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int numBytes=0;
                while ((numBytes=fis.read(b))>0) {
                    baos.write(b, 0, numBytes);
                }
                	// The whole file is held in memory. If an exception is raised before this
                	// line, com1 stays null and the next check returns false.
                	com1=baos.toByteArray();
                	fis.close();
                    baos.flush();
                    baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    		// Area 0 needs at least 6 × 256 = 1536 bytes and any other area needs 2048. Extra
    		// bytes beyond that are ignored. An area other than 0 or 1 that passes this check
    		// still returns false below.
    		if(com1 == null || com1.length < (dwArea == 0 ? 6 : 8) * 256) return false;
    		
    		int nSegment = 0;
    		Boolean boolResult = false;
    		if(dwArea == 0 || dwArea == 1)
    		{
    			// Download character set
    			byte[] coding0=new byte[]{}; 
    			OutPutSerialPort(coding0);
    			
    			byte[] coding1=new byte[]{0x1B,0x52, 0x01}; 
    			OutPutSerialPort(coding1);
    			
    			// One 260-byte buffer is reused: bytes 0..2 stay fixed, and byte 3 (the 1-based
    			// segment number) and the 256 data bytes are overwritten on each pass.
    			byte[] coding = new byte[260];
    			coding[0] = 0x1B;
    			coding[1] = 0x53;
    			if(dwArea == 0)		// Small size of character set
    			{
    				DSP_ClearLine();
    				// The progress text goes through the same port, so it reaches the display
    				// before the first segment frame.
    				DSP_Dispay( "Downloading","ASCII");
    				coding[2] = 0x02;
    				for(int n=0;n<6;n++)
    				{
    					coding[3] = (byte)(n + 1);
    					for(int m=0;m<256;m++)
    					{
    						coding[m + 4] = com1[nSegment * 256 + m];
    					}
    					// boolResult is overwritten on each pass, so the returned value reflects
    					// only the last segment's write.
    					boolResult =  OutPutSerialPort(coding);
    					// busy-wait delay
    					for(int j=0;j<400000000;j++)
    					{}
    					nSegment++;
    				}
    				DSP_ClearScreen();
    				DSP_Dispay( "Download Complete!","ASCII");
    				// The message blinks during the following spin, then blinking is turned off
    				// and DSP_Init is sent.
    				DSP_SetBlink(30);
    				int k=0;
    				for(k=0;k<300000000;k++)
					{}

    				DSP_SetBlink(0);
    				DSP_Init();
    				if(boolResult)   return true;
    			}
    			else		// Big size of character set
    			{
    				DSP_ClearScreen();
    				DSP_Dispay( "Downloading","ASCII");
    				coding[2] = 0x03;
    				for(int n=0;n<8;n++)
    				{
    					coding[3] = (byte)(n + 1);
    					for(int m=0;m<256;m++)
    					{
    						coding[m + 4] = com1[nSegment * 256 + m];
    					}
    					boolResult =  OutPutSerialPort(coding);
    					int j=0;
    					// busy-wait delay
    					for(j=0;j<400000000;j++)
						{}
    					nSegment++;
    				}
    				DSP_ClearScreen();
					DSP_Dispay( "Download Complete!","ASCII");
					DSP_SetBlink(30);
					int k=0;
					for(k=0;k<300000000;k++)
					{}
					DSP_SetBlink(0);
					DSP_Init();
					if(boolResult)   return true;
    			}
    		}
    		else
    		{
    			return false;
    		}
    	return false;
    }
    public boolean  DSP_DisplayDotBitmap(Bitmap bmp,byte mode)
    {  	
       	try
       	{
       		int photoW,photoH,tempH,i,j;
       		photoW=bmp.getWidth(); 
       		photoH = bmp.getHeight();
       	    // tempH is the number of bytes per column, rounded up: a height of 20 gives (20+7)/8 =
       	    // 3.
       	    tempH = (photoH + 0X07)/0x08;
       	    // Six header bytes are followed by photoW × tempH column-major data bytes. The header
       	    // bytes are constant apart from mode.
       	    byte[] EscBmp = new byte[tempH*photoW+6];
       	    EscBmp[0]=0x1d;
       	    EscBmp[1]=0x2a;
            EscBmp[2]=mode;
   		    EscBmp[3]=0x00;
       	    EscBmp[4]=0x20;
       	    EscBmp[5]=0x04;
       	    // each column is packed into bytes of 8 vertical pixels, MSB on top
       	    for(i=0;i<photoW;i++)
       	    {   
       	        for(j=0;j<tempH;j++)
       	     {
       	        for(int k=0;k<8;k++)
       	        {  
       	           // Only pixels exactly equal to Color.BLACK (opaque) set a bit, and rows past
       	           // photoH stay 0. Row j*8+k sets bit 7-k, so the top row of each group is the
       	           // MSB.
       	           if( ((j*8+k) < photoH) &&bmp.getPixel(i, j*8+k)== Color.BLACK)
       	        	   EscBmp[i*tempH+6+j]+=0x01<<(7-k);
       	        }
       	      }
       	   }
       	  // The write result is not checked. True is returned unless an exception is raised while
       	  // the frame is built.
       	  OutPutSerialPort(EscBmp);
       
       	    
       	  return true;
       	    

       	}catch(Exception e)
       	{
       		return false;
       	}
   }
    
    
    public boolean  DSP_DisplayDotBitmap(String strTxt,byte mode)
    {  
    	int tempH,tempInt;
    	try
    	{
    		File myCaptureFile = new File(strTxt);
    		
    		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    		bmOptions.inJustDecodeBounds = true;
    		// This decode fills only outWidth and outHeight, without producing pixels.
    		BitmapFactory.decodeFile(strTxt, bmOptions);
    		int photoW = bmOptions.outWidth;   
    		int photoH = bmOptions.outHeight;
    		tempInt=photoW;
    	    tempH = (photoH + 0X06)/0x08;
    	    FileInputStream is = new FileInputStream(myCaptureFile);
    	    // If the data cannot be decoded, decodeStream returns null. The overload then throws
    	    // on getWidth, catches the exception and returns false.
    	    Bitmap bitmap =BitmapFactory.decodeStream(is);
    	    
    	    return DSP_DisplayDotBitmap(bitmap,mode);
    	    

    	}catch(Exception e)
    	{
    		return false;
    	}
    }

    public boolean  DSP_SetContrast(int value)
    {
    	// As in DSP_MoveCursor, only the low 8 bits of value are sent.
    	byte b=(byte) Integer.parseInt(Integer.toHexString(value),16);
    	byte [] coding=new byte[]{(byte)0x1F,0x58,b};
		return OutPutSerialPort(coding);
    }

	public boolean  DSP_SetBaudRate(int baud)
	{
		
		byte b=(byte) Integer.parseInt(Integer.toHexString(baud),16);
		// Only the display is told the new rate, and comio keeps its own speed. Only the low byte
		// of baud is sent, so 9600 would go out as 0x80.
		byte [] coding=new byte[]{0x02,0x05,0x42,b,0x03};
		return OutPutSerialPort(coding);
		
	} 
    
    
    
    
    
}
