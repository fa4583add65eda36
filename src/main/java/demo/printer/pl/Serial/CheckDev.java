/*
 * Watches a fixed list of device names for appearance and removal on a background polling thread,
 * reporting each change to a listener. The constructor starts the thread, and exit stops it and
 * waits for it to end. Each pass checks each name through SerialServer.__checkDev, sleeping 100 ms
 * before each check and 50 ms after the pass; with three names a pass takes about 350 ms. Only
 * changes from the last known state produce messages, which handler delivers on its own thread.
 */
package demo.printer.pl.Serial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class CheckDev {
	private static final String TAG="CheckDev";
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(mListener != null && startChk)
			{
				if (msg.what == 1) 
					mListener.DevInstall(msg.getData().getString("tty"));  
				else if(msg.what == 2)
				{
					mListener.DevRomove(msg.getData().getString("tty"));
				}	
			}
		};};
	private ChkListener mListener; 
	public interface ChkListener {  
		public void DevInstall(String devName); 
		public void DevRomove(String devName);  
	}  
	public void setListener(ChkListener listener) {  
		this.mListener = listener;  
	} 
	private backDev[] bdev;
	class backDev{
		public String devname = ""; //监视的设备名称
		public boolean isInstall = false; //设备是否安装
	}
	public boolean startChk = false; //监听设备插拔 标志
	private SerialServer serial = new SerialServer();
	private checkThread chktrd = new checkThread();
	private boolean chkTrdEn = true;//是否使能监听线程
	public CheckDev(String[] devs)
	{
		//为数组申请空间
		bdev = new backDev[devs.length];
		//初始化 监听设备
		for(int i=0;i<devs.length;i++)
		{
			bdev[i] = new backDev();
			bdev[i].devname = devs[i];
			bdev[i].isInstall = false;
		}
		//启动监听线程
		chktrd.start();
	}
	public boolean exit()
	{
		chkTrdEn = false;//退出线程
		try {
			chktrd.join();
		} catch (InterruptedException e) 
		{ 
			e.printStackTrace(); 
		}  
		chktrd = null;
		return true;
	}	
	class checkThread extends Thread {
		public void run() {
			Log.d(TAG, "checkThread ok");
			Log.d(TAG, "array size is:"+bdev.length); 
			//使用 usb转串口 方式 监听设备插拔
			while(chkTrdEn)
			{
				for(int i=0; i<bdev.length; i++)
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					int what;
					// A device that is present and already marked installed, or absent and already
					// marked removed, is skipped, so each change is reported once.
					if(serial.__checkDev(bdev[i].devname))  //监视设备安装
					{	
						what=1;
						if(bdev[i].isInstall)
							continue;
						else{
							bdev[i].isInstall =true;
							Log.d(TAG, "install dev :"+bdev[i].devname); 
						}
					}
					else //监视设备移除
					{
						what=2;	
						if(bdev[i].isInstall)
						{
							bdev[i].isInstall = false;
							Log.d(TAG, "remove dev :"+bdev[i].devname); 
						}
						else
							continue;
					}
					Message msg = handler.obtainMessage();
					msg.what=what;
					Bundle bundle = new Bundle();
					bundle.putString("tty", bdev[i].devname);
					msg.setData(bundle);
					Log.d(TAG, "sendMessage"); 
					handler.sendMessage(msg);
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}		
		}
	}	
}
