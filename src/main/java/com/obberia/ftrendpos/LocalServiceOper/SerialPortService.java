/*
 * Opens a serial port at 9600 baud, 8 data bits, no parity and 1 stop bit, and hands incoming
 * bytes to an OnReceiveSeriesData callback by one of two paths. start() opens mSerialPort on some
 * device models or _mSerialPort on others, then runs ReadThread, which writes a request chosen by
 * defaultIndex, reads a reply and waits before polling again. startlinluo() toggles a second path:
 * it opens mSerialPort and starts mDataReceiver, which only reads, or closes them if already open.
 * stop() ends ReadThread through isStop and closes both ports. The callback must be set before
 * starting, because data and failures reach it with no null check.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.util.Log;

import com.obberia.ftrendpos.Util.MyResManager;
import com.posin.device.SerialPortConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 串口通讯
 * 
 */
public class SerialPortService {
	// 接收数据的回调
	public interface OnReceiveSeriesData {
		// 接收到數據
		public void onDataReceived(byte[] datas, int size);

		// 反馈信息
		public void onMessage(String message);

	}

	/**
	 * Set by the constructor; start() may rewrite COM1 or COM2 into a device path and
	 * startlinluo() may overwrite it, so later calls see the rewritten value.
	 */
	private String port = "";
	private ReadThread mReadThread;

	private OnReceiveSeriesData callback;
	private int isStop = 0;
	protected com.posin.device.SerialPort mSerialPort;
	protected OutputStream mOutputStream;
	private InputStream mInputStream;
	protected android_serialport_api.SerialPort _mSerialPort;
	private static String TAG = "SerialPortService";
	
	/**
	 * Each unit adds 400 ms to the 300 ms base wait between polls; for example, time = 2 gives 300
	 * + 800 = 1100 ms.
	 */
	int time = 0;
	/**
	 * Picks what ReadThread writes before each read: "0" and "3" send "$", "2" and "4" send
	 * nothing, and any other value, the initial one included, sends "P".
	 */
	String defaultIndex = "";
	public  void setTime(int time) {
		this.time = time;
	}
	
	public void setdefaultIndex(String defaultIndex) {
		this.defaultIndex = defaultIndex;
	}

	public OnReceiveSeriesData getCallback() {
		return this.callback;
	}

	public void setCallback(OnReceiveSeriesData callback) {
		this.callback = callback;
	}

	public SerialPortService(String port) {
		this.port = port;
	}

	/**
	 * 开启串口通讯服务
	 */
	public void start() {
		// Reset so that a ReadThread started after an earlier stop() keeps looping.
		isStop = 0;
		try {
			//临时变量
			SerialPortConfiguration cfg = new SerialPortConfiguration();
			
			// Models "rk3188" and "M102" must match exactly, while "G200" and "M101" need only
			// appear in the name; any other model uses _mSerialPort with port taken as a file
			// path.
			if (MyResManager.getInstance().model.equals("rk3188") || MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.contains("G200")
					|| MyResManager.getInstance().model.contains("M101")) {
				// Only COM1 and COM2 are translated; any other port string is passed on unchanged.
				if (port.equals("COM1")) {
					port = "/dev/ttyS1";
				} else if (port.equals("COM2")) {
					port = "/dev/ttyS3";
				}

				// 设置参数
				cfg.port = port;
				cfg.baudrate = 9600;
				cfg.databits = 8;
				cfg.parity = 0;
				cfg.stopbits = 1;
				cfg.flowControl = 0;
				try {
					// 打开串口
					mSerialPort = com.posin.device.SerialPort.open(cfg, true);
					mOutputStream = mSerialPort.getOutputStream();
					mInputStream = mSerialPort.getInputStream();

					// 获取获取读数据流的线程
	
					mReadThread = new ReadThread();
					mReadThread.start();

				} catch (Throwable e) {
					e.printStackTrace();
					// If opening fails, the failure goes to the callback and no read thread is
					// started.
					callback.onMessage("称连接失败");
				}
			} else {
				// Exceptions on this path reach the outer catch, which only prints them and tells
				// the callback nothing.
				_mSerialPort = new android_serialport_api.SerialPort(new File(this.port), 9600, 0);
				mOutputStream = _mSerialPort.getOutputStream();
				mInputStream = _mSerialPort.getInputStream();

				// 获取获取读数据流的线程
				mReadThread = new ReadThread();
				mReadThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ReadThread extends Thread {
		byte[] buffer = new byte[128];

		@Override
		public void run() {
			super.run();

			while (isStop == 0) {
				try {
					Log.i(TAG, "001Read: 0");
					if (mInputStream != null) {
						Log.i(TAG, "001Read: 1");
						
						
						Log.i(TAG, "001Read: 2");
						// 循环读取数据
						mOutputStream.flush();
						Log.i(TAG, "001Read: 3");
						if(defaultIndex.equals("0")){
							mOutputStream.write("$".getBytes());
							
						}else if(defaultIndex.equals("3")){
							mOutputStream.write("$".getBytes());
						}else if(defaultIndex.equals("2")){
							mOutputStream.write("".getBytes());
						}else if(defaultIndex.equals("4")){
							mOutputStream.write("".getBytes());
						}else{
							mOutputStream.write("P".getBytes("GB2312"));
						}
						Log.i(TAG, "001Read: 4");
				
						// Blocks until bytes arrive. The same 128-byte array is passed on every
						// loop and overwritten by the next read, so the callback must copy what it
						// keeps.
						int size = mInputStream.read(buffer);
						
						Log.i("infoBUFFER", new String(buffer,"GB2312"));
					    Log.i("infosize", "size=="+size);
						if (size > 0) {
							callback.onDataReceived(buffer, size);
						}
						
						try {
							sleep(300+(time*400));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					} else {
						// A null input stream ends the thread without retrying.
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					callback.onMessage("称连接失败");
					try {
						sleep(300+(time*400));
					} catch (InterruptedException ie) {
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onMessage("称连接失败");
					try {
						sleep(300+(time*400));
					} catch (InterruptedException ie) {
					}
				}
			}
		}
	}

	private boolean isStart = true;

	/**
	 * Acts as a toggle: with no mSerialPort open it opens one and starts mDataReceiver, and
	 * otherwise it closes the port and stops the receiver.
	 */
	public void startlinluo() {

		if (mSerialPort == null) {
		
			Throwable cause = null;

			try {
				// 临时变量
				SerialPortConfiguration cfg = new SerialPortConfiguration();

				// Unlike start(), every model here must match exactly, "M102L" included; those
				// models always use /dev/ttySCOM1 whatever port was given.
				if (MyResManager.getInstance().model.equals("rk3188") || MyResManager.getInstance().model.equals("M102") || MyResManager.getInstance().model.equals("G200")
						|| MyResManager.getInstance().model.equals("M102L")) {
					port = "/dev/ttySCOM1";
				}

				// 设置参数
				cfg.port = port;
				cfg.baudrate = 9600;
				cfg.databits = 8;
				cfg.parity = 0;
				cfg.stopbits = 1;
				cfg.flowControl = 0;

				// 打开串口
				mSerialPort = com.posin.device.SerialPort.open(cfg, true);

				// 开始获取数据
				mDataReceiver.start(mSerialPort.getInputStream());
			} catch (Throwable e) {
				cause = e;
				e.printStackTrace();
			}
			// A half-opened port is closed and cleared, so the next call tries to open again
			// instead of taking the close branch.
			if (cause != null) {
				if (mSerialPort != null) {
					mSerialPort.close();
					mSerialPort = null;
				}

			}

		} else {
			mSerialPort.close();
			mSerialPort = null;
			mDataReceiver.stop();

		}
	}

	public void stop() {
		if (mReadThread != null) {
			// isStop is set after the interrupt; the loop sees it on its next check, so one more
			// poll may run first.
			mReadThread.interrupt();
			isStop = 1;
		}
		if (mSerialPort != null) {
			mSerialPort.close();
			mSerialPort = null;
		}

		if (_mSerialPort != null) {
			_mSerialPort.close();
			_mSerialPort = null;
		}
		mSerialPort = null;
		_mSerialPort = null;

		System.gc();
	}

	/**
	 * Runs at most one reader thread at a time; mThread stays non-null while it runs and is
	 * cleared in run's finally block.
	 */
	private class SerialPortDataReceiver implements Runnable {
		private InputStream mInput = null;

		volatile Thread mThread = null;
		volatile boolean mExitRequest = false;

		public synchronized boolean isRunning() {
			return mThread != null;
		}

		/**
		 * Does nothing if a thread is already running, so the stream from a second call is
		 * ignored.
		 */
		public synchronized void start(InputStream input) {
			isStart = true;
			if (mThread == null) {
				mInput = input;
				mExitRequest = false;
				mThread = new Thread(this);
				mThread.start();
			}
		}

		/**
		 * Sets the exit flag and closes the stream to break off a pending read, then waits in
		 * join() until run() clears mThread.
		 */
		public synchronized void stop() {
			isStart = false;
			if (mThread != null) {
				mExitRequest = true;

				if (mInput != null) {
					try {
						mInput.close();
					} catch (Throwable t) {
					}
					mInput = null;
				}

				join();
			}
		}

		/**
		 * Polls every 100 ms until mThread becomes null.
		 */
		public void join() {
			while (mThread != null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}

		@Override
		public void run() {

			Log.d(TAG, "receiver thread : start...");

			try {
				read();
			} finally {
				mInput = null;
				mThread = null;

				Log.d(TAG, "receiver thread : stop...");
			}
		}

		private void read() {
			byte[] data = new byte[128];
			try {
				while (mInput != null && !mExitRequest) {
					// Checking available() first avoids blocking in read, so the exit flag is
					// looked at at least every 100 ms.
					if (mInput.available() <= 0) {
						Thread.sleep(100); // 没有可读的数据时线程等待 100 ms
						continue;
					}
					// 读取数据
					int read = mInput.read(data);
					Log.d(TAG, "recv : " + read + " bytes ");
					if (read > 0) {
						// Copies into an array sized exactly to the bytes read, so the callback
						// gets its own array; for example, 5 bytes give a 5-element array.
						ByteBuffer bb = ByteBuffer.allocate(read);
						bb.put(data, 0, read);
						callback.onDataReceived(bb.array(), read);
					} else {// COM off
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	final SerialPortDataReceiver mDataReceiver = new SerialPortDataReceiver();

}
