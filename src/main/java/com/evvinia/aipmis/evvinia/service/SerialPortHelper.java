/*
 * Drives one serial port through a single shared instance. connect opens the device at the
 * configured path and baud rate and keeps its streams. The send methods write bytes to the output
 * stream. dataReceive performs one read into the queue and then drains the queue into one string.
 * Port name and baud rate are read only in connect, so they must be set before it. A failed write
 * or read calls disConnect, and send then returns -118 until connect succeeds again.
 */
package com.evvinia.aipmis.evvinia.service;

import android.util.Log;

import android_serialport_api.SerialPort2;
import android_serialport_api.SerialPortFinder;

import com.evvinia.aipmis.evvinia.model.ReceivedPacket;
import com.evvinia.aipmis.evvinia.util.ConvertUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SerialPortHelper
{
	private String portName = "/dev/ttyACM0";
	private int baudRate = 9600;
	private boolean opened = false;
	private OutputStream outputStream;
	private InputStream inputStream;
	private long recResult = 0;// 0：成功 -119：读取数据出错
	private static final String TAG = "SerialPortHelper";			// 日志标签
	private Queue<ReceivedPacket> receiveQueue = new LinkedList();	// 接收数据队列
	private SerialPort2 serialPort;
	private static SerialPortHelper instance = null;					// 实例对象

	@SuppressWarnings("unused")
	private SerialPortHelper()
	{
	}
	public static SerialPortHelper getInstance()
	{
		if (instance == null)
			instance = new SerialPortHelper();

		return instance;
	}
	public long getRecResult()
	{
		return this.recResult;
	}
	public long connect()
	{
		// -108 is returned when the port object could not be created; 0 means the streams are held
		// and opened is set.
		long result = -108;
		boolean portCreated = true;
		try
		{
			serialPort = new SerialPort2(new File(portName), baudRate, 0);
		} catch (SecurityException e)
		{
			portCreated = false;
			Log.e(TAG, "打开串口失败:没有串口读/写权限!");
			e.printStackTrace();
		} catch (IOException e)
		{
			portCreated = false;
			Log.e(TAG, "打开串口失败:节点文件不存在或路径错误!");
			e.printStackTrace();
		} catch (InvalidParameterException e)
		{
			portCreated = false;
			Log.e(TAG, "打开串口失败:参数错误!");
			e.printStackTrace();
		}
		if ((this.serialPort != null) && (portCreated))
		{
			this.outputStream = this.serialPort.getOutputStream();
			this.inputStream = this.serialPort.getInputStream();
			this.opened = true;
			result = 0;
		}
		return result;
	}
	public void disConnect()
	{
		try
		{
			// Each stream is nulled after closing so send and readData treat the port as unusable;
			// opened is cleared even if closing threw.
			if (outputStream != null)
			{
				outputStream.flush();
				outputStream.close();
				outputStream = null;
			}
			if (inputStream != null)
			{
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		if (serialPort != null)
			serialPort.close();

		opened = false;
	}
	public void sendPortData(Object obj)
	{
		List<String> list = ConvertUtil.toList(obj);
		// A null or empty list sends nothing; otherwise each string goes through the one-argument
		// overload and its send result is dropped.
		if ((list == null) || (list.size() == 0))
			return;

		for (String msg : list)
			sendPortData(msg);
	}
	public void sendPortData(String data)
	{
		byte[] body = SerialPortFinder.a.b(data);
		send(body);
	}
	// 发送数据（方法重载）
	public void sendPortData(String data, String type)
	{
		byte[] body = null;
		// The type match here is case-sensitive, unlike dataReceive; any other type, including
		// null, sends data.getBytes() in the platform default charset.
		if ((type != null) && (type.equals("HEX")))
		{
			// 从16进制字符串，转字节数组
			body = SerialPortFinder.a.b(data);
		} else
		{
			// 从字符串（各种编码都有可能），转字节数组
			body = data.getBytes();
		}
		send(body);
	}
	// 发送数据（字节数组）
	public long send(byte[] bOutArray)
	{
		// -118 means nothing was written, either because there is no output stream or because the
		// write failed, which also disconnects the port.
		long result = -118;
		if (this.outputStream != null)
			try
			{
				this.outputStream.write(bOutArray);
				this.outputStream.flush();
				Log.i(TAG, "串口数据写入成功！");
				result = 0;
			} catch (IOException e)
			{
				Log.e(TAG, "串口数据写入失败！");
				disConnect();
				e.printStackTrace();
			}
		return result;
	}
	// 接收数据
	public String dataReceive()
	{
		return dataReceive("HEX");
	}
	public String dataReceive(String type)
	{
		// One read is done per call, then the loop drains the whole queue, so packets queued by
		// earlier direct onDataReceived calls are returned too; packets with null data are
		// skipped.
		onDataReceived();

		StringBuilder sb = new StringBuilder();
		while (true)
		{
			ReceivedPacket recv = receiveQueue.poll();
			if ((recv == null))
				break;

			if (recv.data != null)
			{
				if (type.toUpperCase().equals("HEX"))
				{
					// 将字节数组，转16进制字符串
					sb.append(SerialPortFinder.a.a(recv.data));
				} else
				{
					// 将字节数组，转字符串（各种编码都有可能）
					sb.append(new String(recv.data));
				}
			}
		}
		return sb.toString();
	}
	// 接收数据触发事件
	public synchronized void onDataReceived()
	{
		// The packet is queued even when readData found nothing.
		ReceivedPacket packet = readData();
		receiveQueue.add(packet);
	}
	// 读取数据
	private ReceivedPacket readData() {
		ReceivedPacket result = new ReceivedPacket();
		int buffer_len = 0; // 缓冲区数据总长度
		byte[] buffer = null; // 缓冲区
		
		if (!isOpen() || inputStream == null)
			return result;

		// 获取数据总长度
		try {
			buffer_len = inputStream.available();
		} catch (IOException e) {
			disConnect();
			e.printStackTrace();
		}

		try {
			// Checked again because a failing available() calls disConnect, which clears opened
			// and the stream.
			if (!isOpen() || inputStream == null || buffer_len <= 0)
				return result;

			buffer = new byte[1500];
			if (buffer_len > 0) {
				Log.i(TAG, "串口接收线程休眠500ms");
				// Waits 500 ms after bytes first appear so more of a message can arrive before the
				// single read; at most 1500 bytes are taken per call, and any remainder stays in
				// the stream for the next call.
				Thread.sleep(500);
			}

			synchronized (inputStream) {
				int size = inputStream.read(buffer);
				if (size <= 0)
					return result;

				Log.i(TAG, "串口数据读取成功！");
				Log.i(TAG, "读取缓冲区数据总长度:" + size);
				result = new ReceivedPacket(buffer, size);
			}

		} catch (IOException e) {
			disConnect();
			e.printStackTrace();
			// Lets callers detect the read error through getRecResult.
			recResult = -119;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
	// 是否已打开
	public boolean isOpen()
	{
		return opened;
	}

	// 设置串口
	public void setsPort(String sPort)
	{
		this.portName = sPort;
	}

	// 获取串口
	public String getsPort()
	{
		return this.portName;
	}

	// 设置波特率
	public void setiBaudRate(int iBaudRate)
	{
		this.baudRate = iBaudRate;
	}

	// 获取接收数据队列
	public Queue<ReceivedPacket> getQueueList()
	{
		return this.receiveQueue;
	}
}
