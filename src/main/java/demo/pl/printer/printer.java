/*
 * Abstract base for a serial printer or control port that opens and closes the device as USB plug
 * and unplug events arrive, and reports when data can be read. devChange is the entry point: state
 * 1 opens the port through initDev, optionally confirms a printer with checkPrinter, then starts
 * readThread. readThread polls readOK on fd and posts message 1 to handler, which calls the
 * listener on the handler's thread. State 2 stops the thread, waits for it to end, then closes the
 * device. The flags rdTdEna, CurentUsbSta and readEn are shared between devChange and the reader
 * thread.
 */
package demo.pl.printer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pl.demo.inf.printerInf;

import demo.printer.pl.Serial.JniSerial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class printer implements printerInf {
	private final String TAG = "printer"; 
	public final String bundPrinter = "9600";
	protected int fd = 0; //打印机设备句柄
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	public boolean isOpen = false; //控制端串口是否打开标志
	public boolean isPrinter = false; //是否有打印机标志(收银钱箱控制)
	/**
	 * Holds "add" or "remove" after a successful open or a remove, so repeated events of the same
	 * kind are ignored; it starts empty, so the first event of either kind is processed.
	 */
	private String CurentUsbSta = new String();
	private printerListener mListener;
	private readThread rdtd;
	/**
	 * The reader thread's loop runs while this is true; devChange clears it on remove to stop the
	 * thread.
	 */
	private boolean rdTdEna = false;
	public interface printerListener {  
		public void availableToRead(String devName);  
	}	
	public String contrlDev = "noDev"; //打印机控制口设备
	public InputStream getInputStream() {  
		return this.mFileInputStream;  
	}  
	public OutputStream getOutputStream() {  
		return this.mFileOutputStream;  
	}  
	public String saveBund = "9600"; //保存的设备波特率
	public int databits = 0;
	public int parity = 0;
	public int stopbits = 0;
	public int flow_ctrl = 0;
	public boolean setPrinter(){

		return true;
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {  
			if (msg.what == 1) {
				if(mListener != null && !isPrinter && readEn)
					mListener.availableToRead(contrlDev);  
			}  
		};};
	public boolean readEn = true;
	@Override
	public void devChange(int sta,boolean isPrinter) {
		if(sta == 1){//usb add
			if(CurentUsbSta.equals("add"))
			{
				Log.d(TAG, "usb already add...");
				return;
			}
			if(isOpen)
			{
			}else{
				// Opening needs a configured device name and baud rate; the defaults "noDev" and
				// null block it.
				if(contrlDev.equals("noDev") || saveBund == null)
				{
					Log.e(TAG, "please config dev and bund");
					return;
				}
				if(initDev(contrlDev, saveBund, isPrinter) == false){
					isOpen = false;
				}else{
					isOpen = true;
					if(isPrinter)
					{
						// A port opened as a printer is closed again if the printer check fails,
						// and no reader thread is started.
						if(checkPrinter() == false)//check fail
						{
							close();
							isOpen = false;
							return;
						}else
						{
							this.isPrinter = isPrinter;
							Log.i(TAG, "find printer"+contrlDev);
						}
					}
					//启动读线程
					rdtd = new readThread();
					rdTdEna = true;
					rdtd.start();
					CurentUsbSta = "add";
				}
			}
		}else if(sta == 2) //usb remove
		{
			if(CurentUsbSta.equals("remove"))
			{
				Log.d(TAG, "usb already removed...");
				return;
			}else
				Log.d(TAG, "usb remove....");
			if(isOpen)
			{
				Log.d(TAG, "usb removed...");
				//stop read
				rdTdEna = false;
				CurentUsbSta = "remove";
				//等待线程关闭
				try {
					rdtd.join();  
				} catch (InterruptedException e) {  
					e.printStackTrace();  
				}  
				rdtd = null;  
				Log.d(TAG, "usb remove ,read thread is exited."+"close dev.dev name is "+contrlDev);
				// The close runs only after the reader has ended, so the thread never polls a
				// closed fd.
				synchronized (this){
					close(); //关闭打印机
					isOpen = false;
				}
				Log.d(TAG, "close dev "+contrlDev+" OK");
			}
		}
	}
	//线程处理读端口
	class readThread extends Thread { //usb转串口处理线程 
		/**
		 * Each round polls readOK while it reports data, pausing 500 ms after each hit. The round
		 * then sleeps a further 500 ms, so new data is noticed within about one second.
		 */
		public void run() {
			while(rdTdEna)
			{
				int ret = 0;
				do
				{
					if(CurentUsbSta.equals("remove"))
					{
						Log.e(TAG, "usb is removed");
						return;
					}
					if(readEn == false)
					{
						Log.d(TAG,"readthread break,readEn==false");
						break;
					}
					ret = readOK(fd);
					// A return of -2 ends the thread for good; any value of 0 or below ends only
					// this round.
					if(ret == -2)
					{
						return;
					}
					if(rdTdEna == false)
						return;
					if(ret > 0)//设备可读数据
					{
						Message msg = handler.obtainMessage();
						msg.what=1;
						handler.sendMessage(msg);
						Log.d(TAG, "read data is available dev is "+contrlDev);
						try { //等待 文件读写
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else
						break;
				} while(ret > 0);
				//休眠500ms
				for(int i=0; i<1; i++)
				{
					try {
						Thread.sleep(500);
						if(rdTdEna == false)
						{
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(rdTdEna == false)
				{
					break;
				}
			}
		}
	} 
	public void setListener(printerListener listener) {  
		this.mListener = listener;  
	}  
	public void cash_box()
	{
		JniSerial.cashBox();//打开钱箱
	}
}
