/*
 * Talks to a serial reader through one ComIO port. Each operation writes a request and then reads
 * the reply into a buffer with a timeout.
 */
package cn.jaltevex.wtandroidjar;

import java.io.IOException;

public class IButton {

	private ComIO  comio;
	public IButton(String sPort)
	{
		comio=new ComIO(sPort);
	}
	public IButton(String sPort,ComIO.Baudrate baud)
	{
		comio=new ComIO(sPort);
		comio.setSerialBaudrate(baud);
	}
	public   void IBTN_Close(){
		comio.readFinish();
	}
	
	private int read(byte[] buffer, int offset, int bufferSize)
	{
		return comio.read(buffer,offset,bufferSize);
	}
	
	private int read(byte[] buffer, int offset, int bufferSize, long millisecond)
	{
		return comio.read(buffer,offset,bufferSize,millisecond);
	}
	/**
	 * Returns the byte count from the 100 ms timed read, or 0 if the write throws IOException.
	 */
	public int IBTN_GetSN(byte[] card){
		 int nLen=0;
		try {
			byte [] coding=new byte[]{};
			 comio.write(coding);
			 nLen =read(card,0,card.length,100);
		
		} catch (IOException e) {
			e.printStackTrace();
		}
			return nLen;
		
	}
	  
	
	public boolean IBTN_Write(byte [] pData){
		try {
			// The frame is 1B 00 followed by pData, two bytes longer than the data.
			byte [] coding=new byte[pData.length+2];
			coding[0] = 0x1B;
			coding[1] = 0x00;
			 
			for(int i=0;i<pData.length;i++)
			{
				coding[i+2]=pData[i];
			}
			// coding=0x1b 0x00 data...
			comio.write(coding);
			 
			 byte [] outByte=new byte[3];
			 read(outByte,0,outByte.length,300);
			 
			 // The reply's third byte must be 0x01. If too few bytes arrive within 300 ms, outByte
			 // keeps zeros and the method returns false.
			 if(outByte[2] == (byte)0x01)
			 {
				 return true;
			 }
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
			
		return false;
		
	}
public boolean IBTN_Read(byte [] pData){
		
	try {
		byte [] coding=new byte[]{};
		comio.write(coding);
		 
		// pData must hold at least three bytes, because the next line reads indexes 0..2.
		read(pData,0,pData.length,300);
		 if((pData[0] != 0x1B) && (pData[1] != 0x02)  && (pData[2] != 0xAA))
		 {
			 return true;
		 }
		 
		 return false;
		 
	} catch (IOException e) {
		e.printStackTrace();
	}
		return false;
}

	 
}
