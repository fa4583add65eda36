/*
 * Wraps one serial device opened through native JniSerial calls, keeping a single descriptor in fd
 * that every read, write and close uses. initDev, serial_init and devChange open the port and
 * start a readThread that polls readOK and posts message 1 to the handler, which passes data
 * availability to the SerialListener unless the port is a printer. A checkThread polls the device
 * path and posts messages 2 and 3 so the handler reopens or closes the port as it appears or
 * disappears. CurentUsbSta ("add"/"remove") keeps repeated events from acting twice, and most
 * reads and writes check isOpen under the instance lock.
 */
package demo.printer.pl.Serial;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import demo.printer.pl.Serial.exception.ReadErrorException;
import demo.printer.pl.Serial.exception.WriteErrorException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class SerialServer {

	private final String TAG = "serialSerial";
	public boolean isOpen = false;
	public boolean isPrinter = false;
	
	public String bundPrinter = "9600";
	private	String bundInput = "9600";
	public String contrlDev = "noDev";
	/**
	 * Starts empty, so neither "add" nor "remove" matches and the first event of either kind is
	 * acted on.
	 */
	private String CurentUsbSta = new String();
	/**
	 * Stays null until initDev or serial_init stores a rate; devChange refuses to open while it is
	 * null.
	 */
	public String saveBund = null;
	/**
	 * When databits, parity and stopbits are all nonzero, devChange opens with _init and the full
	 * line settings; otherwise it uses the two-argument jni_init.
	 */
	public int databits = 0;
	public int parity = 0;
	public int stopbits = 0;
	public int flow_ctrl = 0;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private SerialListener mListener;
	/**
	 * When false, readThread skips polling and the handler drops message 1.
	 */
	public boolean readEn = true;
	/**
	 * Loop flag for readThread; it is cleared before the thread is joined, so the thread returns
	 * at its next check.
	 */
	private boolean rdTdEna ;
	private boolean checkEna = false;
	/**
	 * Native descriptor; -1 from an init call means the open failed.
	 */
	private int fd = 0;
	private JniSerial serial = new JniSerial();
	private readThread rdtd;

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}
	public boolean setPrinter(){
		return true;
		
	}
	/**
	 * sta 1 opens the port and sta 2 closes it; other values do nothing. An open is skipped when
	 * the state is already "add" or the port is open. When the printer probe fails, the port is
	 * closed again and CurentUsbSta is left as it was, so a later sta 1 can retry.
	 */
	public void devChange(int sta,boolean isPrinter){
		if(sta ==1){
			if(CurentUsbSta.equals("add")){
				Log.d(TAG, "usb already add...");
			}else if(!isOpen){
				Log.d(TAG, "check to usb installed...OK!!start open serial,wait....");
				if(!contrlDev.equals("noDev") && saveBund!= null ){if(databits!=0 && parity!= 0 && stopbits!= 0){
				fd = JniSerial._init(contrlDev.getBytes(), saveBund.getBytes(),databits,parity,stopbits,flow_ctrl);
				}
				else{
					fd = serial.jni_init(contrlDev.getBytes(), saveBund.getBytes());
				}
				if(fd==-1){
					Log.e(TAG, "open dev error");
					return;
				}
				isOpen=true;
			 
				if (isPrinter){
					if(checkPrinter())
					{
						this.isPrinter = true;
						Log.i(TAG, "find printer" + contrlDev);
					}else {
						JniSerial.closeDev(fd);
						isOpen= false;
						return;
				}
			}
				// The thread starts only after the probe passes, so it never polls a descriptor
				// that was just closed.
				rdtd=new readThread();
				rdTdEna = true;
				rdtd.start();
				
				CurentUsbSta = "add";
				}else{
				Log.e(TAG, "please config dev and bund");
				}
			}
		}else if(sta ==2 ){
			if(CurentUsbSta.equals("remove")){
				Log.d(TAG, "usb already removed...");
			}else {
				Log.d(TAG, "usb remove....");
				if(isOpen){
					Log.d(TAG, "usb removed...");
					// Clearing the flag and setting "remove" first makes readThread return, and
					// the join waits for that, so readOK is never called on a closed descriptor.
					rdTdEna = false;
					CurentUsbSta = "remove";
					try {
						rdtd.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					rdtd = null;
					Log.d(TAG, "usb remove ,read thread is exited.close dev.dev name is " + contrlDev );
					synchronized (this) {
						JniSerial.closeDev(fd);
						isOpen = false;		
					}
					Log.d(TAG, "close dev "+ contrlDev+ " OK");

				}

			}
		}
	}
	

	/**
	 * Stores dev and bund for later reopening by devChange and the handler. Returns true only when
	 * the open succeeded and, for a printer, the probe write succeeded. On probe failure the port
	 * is closed and no thread is started. CurentUsbSta is not changed here.
	 */
	public boolean initDev(String dev,String bund,boolean printer ){
		boolean result = false;
		saveBund = bund;
		contrlDev = dev;
		isPrinter = printer;
		fd = serial.jni_init(dev.getBytes(), bund.getBytes());
		if(fd!=-1){
			isOpen = true;
			if(printer){
				if(checkPrinter())
				{
					isPrinter =true;
				}else {
					JniSerial.closeDev(fd);
					isOpen= false;
					return result;
				}
			}
			rdtd=new readThread();
			rdTdEna = true;
			rdtd.start();
			result = true;
		}
		return result;
	}
	/**
	 * Same open path as initDev without the printer probe; isPrinter is cleared so the handler
	 * forwards availability to the listener.
	 */
	public boolean serial_init(String dev,String bund ){
		boolean result = false;
		saveBund = bund;
		contrlDev = dev;
		isPrinter = false;
		fd = serial.jni_init(dev.getBytes(), bund.getBytes());
		if(fd!=-1){
			isOpen = true;
				rdtd=new readThread();
				rdTdEna = true;
				rdtd.start();
				result = true;
		}
		return result;
	}
	public interface SerialListener {
		void availableToRead(String devName);
	}
	public void setListener(SerialListener listener) {
		mListener = listener;
	}
	
	public int byteToRead(){
		return JniSerial.byteToread(fd);
	}
	/**
	 * No reply is read, so the result depends only on _write not returning -1. The lock makes the
	 * open check and the write one step with respect to the other locked reads and writes.
	 */
	public boolean checkPrinter(){
		boolean result = false;
		// ESC v status request; success means the write went through
		byte[] checkBytes = {(byte) (27),0x76};
		synchronized (this) {
			if(!isOpen){
				Log.e(TAG, "not open");
				return false;
			}
			if(JniSerial._write(fd, checkBytes)==-1){
				Log.e(TAG, "write error");
				return false;
			}
			result = true;
			return result;
		}
		
	}
	
	/**
	 * Returns -1 when closed, otherwise the native write result unchanged.
	 */
	public int writeByte(byte[] data){
		synchronized (this) {
			if(!isOpen){
				Log.e(TAG, "not open");
				return -1;
			}
		return	JniSerial._write(fd, data);	
			
		}
		

	}
	
	/**
	 * Text is sent GB2312-encoded. A closed port returns silently without throwing; only a native
	 * -1 raises WriteErrorException, and an encoding failure is only printed.
	 */
	public void write(String s) throws WriteErrorException{
					try {
						synchronized (this) {
							if(!isOpen){
								Log.e(TAG, "not open");
								return ;
							}
							Log.d(TAG, "write: "+s.getBytes("GB2312"));
							if(JniSerial._write(fd, s.getBytes("GB2312"))==-1)
								throw  new WriteErrorException("write error!!");
							
						}
		
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

	}
	/**
	 * Returns null when closed or when the native read yields null; bytes are decoded with the
	 * platform default charset.
	 */
	public String read(){
		byte[] readDate;
		synchronized (this) {
			if(!isOpen){
				Log.e(TAG, "not open");
				return null;
			}
			 readDate = JniSerial._read(fd,1000);
			
		}	
		return readDate == null ? null : new String(readDate);
	}
	/**
	 * Unlike read, throws on a closed port and treats both null and an empty result as an error.
	 */
	public byte[] readNByte(int n) throws ReadErrorException
	{
		synchronized (this) {
			if(!isOpen){
				Log.e(TAG, "not open");
				throw new ReadErrorException("serial is not open");
			}
			byte[] readdt = JniSerial._read(fd, n,3000);
			if(readdt==null ||readdt.length==0)
				throw new ReadErrorException("read error,no Data");
			Log.d(TAG, "read n byte is "+new String(readdt));
			return readdt;
		}
		
	}
	/**
	 * Only a null result throws here; an empty array is returned as is.
	 */
	public byte[] readByte() throws ReadErrorException{
		
			synchronized (this) {
				if(!isOpen){
					Log.e(TAG, "not open");
					throw new ReadErrorException("serial is not open");
				}
				byte[] readdt = JniSerial._read(fd,1000);
				if(readdt==null)
					 throw new ReadErrorException("read error,no Data");
				Log.d(TAG, "read  byte is "+new String(readdt));
			
		
			return readdt;
		
		}
	}
	/**
	 * Flags and the "remove" state are set before closing so readThread exits at its next check,
	 * but it is not joined. Returns false when the port was already closed.
	 */
	public boolean close(){
		boolean result = false;
		checkEna = false;
		rdTdEna = false;
		CurentUsbSta = "remove";
		if(!isOpen){
			Log.e(TAG, "not open");
		}else{
			JniSerial.closeDev(fd);
			isOpen =false;
			result = true;
		}

		return result;
	}
	public boolean isExist = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mListener != null) {
					if(!isPrinter)
					{
					if(readEn){
					  mListener.availableToRead(contrlDev);}
					}
				}
			}
			else if(msg.what == 2){
				if(CurentUsbSta.equals("add")){
					Log.d(TAG, "usb already add...");
				}else if(!isOpen){
					Log.d(TAG, "check to usb installed...OK!!start open serial,wait....");
					 // A printer reopens at bundPrinter, any other device at saveBund.
					 if (isPrinter){
					fd = serial.jni_init(contrlDev.getBytes(), bundPrinter.getBytes());
					}else{
					fd = serial.jni_init(contrlDev.getBytes(), saveBund.getBytes());
					}
					isOpen=true;
				 
					if (isPrinter){
						if(checkPrinter())
						{
							isPrinter = true;
						}else { isPrinter = false;
							JniSerial.closeDev(fd);
							isOpen= false;
							fd = serial.jni_init(contrlDev.getBytes(), bundInput.getBytes());
						}
					}
									rdtd=new readThread();
									rdTdEna = true;
									rdtd.start();
									CurentUsbSta = "add";
									}

			}
			else if(msg.what == 3){
				// Mirrors devChange with sta 2: stop and join the reader, then close.
				if(CurentUsbSta.equals("remove")){
					Log.d(TAG, "usb already removed...");
				}else {
					Log.d(TAG, "usb remove....");
					if(isOpen){
						Log.d(TAG, "usb removed...");
						rdTdEna = false;
						CurentUsbSta = "remove";
						try {
							rdtd.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						rdtd = null;
						Log.d(TAG, "usb remove ,read thread is exited.close dev.dev name is " + contrlDev );
						synchronized (this) {
							JniSerial.closeDev(fd);
							isOpen = false;		
						}
						Log.d(TAG, "close dev "+ contrlDev+ " OK");

					}

				}	
			}
		}
	};

	public boolean __checkDev(String devName) {
		boolean ret = false;
		synchronized (this) {
			ret = JniSerial.checkdev(devName.getBytes());
		}
		return ret;
	}

	/**
	 * Returns -1 when closed. readThread stops only on -2 and treats -1 like "nothing to read".
	 */
	private int readOK(int fd){
		synchronized (this) {
			if(!isOpen){
				Log.e(TAG, "not open");
				return -1;
			}
			else{
			return  JniSerial._readOK(fd);
			}
		}
	}
	/**
	 * Polls every 100 ms. isExist holds the last seen state, so only changes post a message; the
	 * first poll that finds the device posts 2, because isExist starts false.
	 */
	class checkThread extends Thread {
		@Override
		public void run() {
			boolean present = true;
			while(checkEna){
				present =__checkDev(contrlDev);
				if(present){
					if(!isExist)
					{
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
						isExist = true;
						
					}
				}
				else{
					if(isExist){
						Message msg = handler.obtainMessage();
						msg.what = 3;
						handler.sendMessage(msg);
						isExist = false;
						
					}
					
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * The inner loop posts message 1 and sleeps 500 ms while readOK reports data, then breaks to
	 * an idle wait of num/500 sleeps. With num 500 that is one 500 ms pause, checking rdTdEna
	 * after it.
	 */
	class readThread extends Thread {
		private int num = 500;
		@Override
		public void run() {

			while (rdTdEna) {
				{
					int ret = 0;
					while(true)
						{
						// A removal seen here ends the thread even if rdTdEna is still set.
						if(CurentUsbSta.equals("remove")){
							Log.e(TAG, "usb is removed");
							return;
						}  
						if (!readEn) {
							Log.d(TAG, "readthread break,readEn==false");
							break;
						}
						ret = readOK(fd);
						if(ret == -2){
							return;
						}
						if(!rdTdEna)
						{
							return;
						}
						if (ret > 0) {
							 Message msg = handler.obtainMessage();
							 msg.what = 1;
							 handler.sendMessage(msg);
							 Log.d(TAG, "read data is available dev is "+ contrlDev);
							 try {
								 Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							  continue;
								}
						break;
						}
							for(int i=0;i<(num/500);i++)
							{
								try {
									Thread.sleep(500);
									if(rdTdEna==false)
										return;
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}
				}
			}
		}
	}
	/**
	 * Unlike the write methods, this call does not take the instance lock.
	 */
	public int printBitmap(byte[] data){
		
			if(!isOpen){
				Log.e(TAG, "not open");
				return -1;
			}
		return	JniSerial.PrintRasterBmp(data,fd);	
		
	}
	/**
	 * Changes only the host side of the line; the device is not told.
	 */
	public void changeBund(String bund){
			if(!isOpen){
				Log.e(TAG, "not open");
				return ;
			}
			JniSerial.__changeBund(fd, bund.getBytes());	
		
	}
	
	/**
	 * Sends a 7-byte command whose last byte depends on the rate; an unlisted rate sends nothing.
	 * The host-side rate stays as is, so changeBund is needed to match it.
	 */
	public void changePrinterBund(String bund){
		byte[] bd = new byte[7];
		switch(bund){
		  case "9600":
			  bd[0] = 0x1D;
			  bd[1] =0x28;
			  bd[2] = 0x42;
			  bd[3]= 0x02;
			  bd[4] =0x00;
			  bd[5] = 0x00;
			  bd[6] = (byte)0xff;
			  writeByte(bd);
			  break;
		  case "19200":
			    bd[0] = 0x1D;
				  bd[1] =0x28;
				  bd[2] = 0x42;
				  bd[3]= 0x02;
				  bd[4] =0x00;
				  bd[5] = 0x00;
				  bd[6] = (byte)0xbf;
				  writeByte(bd);
				  break;
		  case "38400":
			    bd[0] = 0x1D;
				  bd[1] =0x28;
				  bd[2] = 0x42;
				  bd[3]= 0x02;
				  bd[4] =0x00;
				  bd[5] = 0x00;
				  bd[6] = (byte)0x3f;
				  writeByte(bd);
				  break;
		  case "115200":
			    bd[0] = 0x1D;
				  bd[1] =0x28;
				  bd[2] = 0x42;
				  bd[3]= 0x02;
				  bd[4] =0x00;
				  bd[5] = 0x00;
				  bd[6] = (byte)0x7f;
				  writeByte(bd);
				  break;
		  default:break;
		}
	}
	/**
	 * Passes no descriptor and does not check isOpen.
	 */
	public void cash_box(){
		JniSerial.cashBox();
	}
	

}
