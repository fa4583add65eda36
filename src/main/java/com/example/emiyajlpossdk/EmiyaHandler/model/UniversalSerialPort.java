/*
 * Exchanges text messages over a serial line, acting as host on HOST_PATH or as client on
 * CLIENT_PATH according to isHost. write frames each message between *#*# and #*#*. read polls the
 * chosen SerialPort's input stream, addData appends each chunk to receiveDataCache, and checkData
 * takes out the text between the first pair of markers, keeping any bytes after it for later
 * calls. The result is stored in universalRead, which read returns and readFinish clears.
 */
package com.example.emiyajlpossdk.EmiyaHandler.model;

import android.serialport.api.SerialPort;

import com.landetia.sdk.UniversalSerialPortA;
import com.landetia.sdk.UniversalSerialPortB;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 串口传输协议
 */

public class UniversalSerialPort {
	public static String HOST_PATH = "/dev/ttyMT3";
	public static String CLIENT_PATH = "/dev/ttyMT2";

	/**
	 * Only the side chosen here gets its port objects, so every method branches on this flag
	 * before touching them.
	 */
	private Boolean isHost = true;

	private UniversalSerialPortA universalSerialPortA;
	private UniversalSerialPortB universalSerialPortB;

	private SerialPort serialPortA;
	private SerialPort serialPortB;

	/**
	 * Last value read handed out; calls that get no new bytes return it again.
	 */
	private String universalRead = null;

	private InputStream mInputStream;//对应Rx

	private String readBuffer;//我方读取到的发送方转化过的String
	private byte[] buffer;//发送方发送的缓存byte数组,存byte没问题

	private InputStream inputStreamA;//接收方的缓存A
	private InputStream inputStreamB;//接收方的缓存B

	private int length = 0;
	private String jsons = null;

	/**
	 * Received bytes not yet consumed as a complete frame, null when empty; it grows across read
	 * calls until checkData finds both markers.
	 */
	private byte[] receiveDataCache;//接收方的缓冲区

	/**
	 * Defaults to host. It opens HOST_PATH at 921600 baud; an open failure is thrown to the caller
	 * as a RuntimeException.
	 */
	public UniversalSerialPort() { // 默认为主机
		isHost = true;
		universalSerialPortA = new UniversalSerialPortA();
		try {
			serialPortA = new SerialPort(new File(HOST_PATH), 921600, 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * False selects the client side, with CLIENT_PATH and the B wrapper; an open failure is
	 * rethrown as RuntimeException.
	 */
	public UniversalSerialPort(Boolean isHost) {
		this.isHost = isHost;
		if (this.isHost) {
			universalSerialPortA = new UniversalSerialPortA();
            try {
                serialPortA = new SerialPort(new File(HOST_PATH), 921600, 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
			universalSerialPortB = new UniversalSerialPortB();
            try {
                serialPortB = new SerialPort(new File(CLIENT_PATH), 921600, 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
	}

	/**
	 * Uses the same path and 921600 baud as the SerialPort opened in the constructor.
	 */
	public void open() {
		if (isHost) {
			universalSerialPortA.open(HOST_PATH, 921600);
		} else {
			universalSerialPortB.open(CLIENT_PATH, 921600);
		}
	}
	public void close() {
		if (isHost) {
			universalSerialPortA.close();
			serialPortA.close();
		} else {
			universalSerialPortB.close();
			serialPortB.close();
		}
	}

	/**
	 * For example, write("abc") sends the bytes of "*#*#abc#*#*", which the other side's checkData
	 * strips back to "abc".
	 */
	public void write(String buffer) {
		if (isHost) {
			universalSerialPortA.write(("*#*#" + buffer + "#*#*").getBytes());
		} else {
			universalSerialPortB.write(("*#*#" + buffer + "#*#*").getBytes());
		}
	}

	private String _read() {
		byte[] res = new byte[Integer.MAX_VALUE];
		if (isHost) {
			universalSerialPortA.read(res);
		} else {
			universalSerialPortB.read(res);
		}
		return new String(res);
	}

	public String read() {
		try {
			// The stream is fetched on each call and dropped in finally, so no reference is held
			// between calls.
			mInputStream = isHost ? serialPortA.getInputStream() : serialPortB.getInputStream();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		}  // 获得输入流Rx

		try {
			if (mInputStream == null) {
				Thread.sleep(500);
			}
			if (mInputStream.available() > 0) { // 判断缓存区中数据的字节大小>0即可表示是否接收到串口发送过来的消息
				// At most 128 bytes are taken per call, so a longer message is assembled over
				// several read calls.
				buffer = new byte[128];
				length = mInputStream.read(buffer);

				addData(buffer, length);//数据增加，缓存Tx所发来的所有的数据（byte[]）

				// The whole cache is decoded every time, so a marker split across two reads is
				// still found once its second half arrives.
				jsons = new String(receiveDataCache, "utf-8");//转化为String
				checkData(jsons);//判断是不是完成了，并截取处理

				// Set even when checkData found no full frame; readBuffer is then null and read
				// returns null.
				universalRead = readBuffer; //命令赋值

				readBuffer = null;//重置缓存
			} else {
				Thread.sleep(500); // 线程睡眠
			}

		} catch (Exception e) {
			// Failures are only printed, and read then returns whatever universalRead already
			// held.
			e.printStackTrace();
		} finally {

			if (mInputStream != null) {
				mInputStream = null;
			}

		}

		return universalRead;
	}

	//增加到接收方数据缓冲区
	private void addData(byte[] dataBuffer, int bufferLength) {//获得输入流的buffer 和 length

		// Appends the first bufferLength bytes of dataBuffer by allocating a larger array and
		// copying the old bytes first, then the new ones; for example, a 10-byte cache plus a
		// 5-byte chunk gives a 15-byte array. A length of 0 or -1 adds nothing.
		if (bufferLength > 128) {//是否大于128

			if (receiveDataCache == null) {//接收方缓冲区是否为空

				receiveDataCache = dataBuffer;//把读取的byte[]g赋值给接收方缓冲区

			} else {//接收方缓冲区原本有东西

				byte[] addDataCache = new byte[receiveDataCache.length + 128]; //新建接收方新缓冲区对象
				System.arraycopy(receiveDataCache, 0, addDataCache, 0, receiveDataCache.length);//把原先缓冲区的东西都给扔进去
				System.arraycopy(dataBuffer, 0, addDataCache, receiveDataCache.length, 128);//把本次读取的信息放到接收方新缓冲区

				receiveDataCache = addDataCache;//改变
			}

		} else if (bufferLength > 0) {//本次发送过来的东西是否大于0

			if (receiveDataCache == null) {//原先有值吗

				receiveDataCache = new byte[bufferLength];//新建接收方缓冲区，大小为读取流的长度
				System.arraycopy(dataBuffer, 0, receiveDataCache, 0, bufferLength);

			} else {

				byte[] addDataCache = new byte[receiveDataCache.length + bufferLength];//新大小接收缓存
				System.arraycopy(receiveDataCache, 0, addDataCache, 0, receiveDataCache.length);//旧留
				System.arraycopy(dataBuffer, 0, addDataCache, receiveDataCache.length, bufferLength);//新增

				receiveDataCache = addDataCache;//替换为新缓冲区

			}
		}
	}

	//通过断句判断来判断这个命令是否发射完毕
	private void checkData(String string) {//对on得到的来进行分析
		// A null string or a frame lacking either marker leaves readBuffer and the cache
		// untouched, so read waits for more bytes.
		if (string != null) {

			int startIdx = string.indexOf("*#*#");
			// The end marker is searched for only after the start marker, so a "#*#*" appearing
			// earlier is ignored.
			int endIdx = startIdx < 0 ? -1 : string.indexOf("#*#*", startIdx + "*#*#".length());

			if (startIdx >= 0 && endIdx >= 0) {//一般的完整命令通过

				// "*#*#abc#*#*" yields "abc". The cache then keeps only what follows the end
				// marker, so the next message starts there.
				readBuffer = string.substring(startIdx + "*#*#".length(), endIdx);

				String rest = string.substring(endIdx + "#*#*".length());
				// Bytes before the start marker are dropped along with the frame; an empty
				// remainder resets the cache to null so addData starts a new array.
				receiveDataCache = rest.isEmpty() ? null : rest.getBytes(Charset.forName("UTF-8"));//重置
			}
		}
	}

	/**
	 * After this, reads that get no new bytes return null instead of repeating the last message.
	 */
	public void readFinish() {
		universalRead = null;
	}
}
