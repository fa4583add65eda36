/*
 * Carries one request and one response over a serial port. write clears the shared hex buffer and
 * the response state, then sends a frame. The read thread's listener adds incoming bytes as hex.
 * Once the text from the first "02" ends with "03" and passes the length and LRC checks, it stores
 * a JSON string with "com" and "para" and sets responseReady. readResponse waits on that volatile
 * flag until it is set or the timeout passes. open must come before write, and close stops the
 * shared read thread and releases the port.
 */
package com.alrilor.t10seriallibrary;

import android.os.SystemClock;
import android.util.Log;

import com.alrilor.t10seriallibrary.inter.DataListener;
import com.alrilor.t10seriallibrary.utils.HexDump;
import com.alrilor.t10seriallibrary.utils.SerialPort;
import com.alrilor.t10seriallibrary.utils.SerialPortOpener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要实现读卡器串口通信协议
 */
public final class SerialSession {
    private OutputStream outputStream;
    private InputStream inputStream;
    private SerialReadThread readThread;
    private SerialPort port;
    private DataListener listener;
    private StringBuffer buffer;
    private String response;
    private volatile boolean responseReady;
    /**
     * 创建一个串口Session实例
     */
    public SerialSession() {
    	// Captured so the anonymous listener updates this session's buffer and response from the
    	// read thread.
    	final SerialSession session = this;
        listener = new DataListener() {
            @Override
            public void onDataReceived(byte[] b, int len) {
                if (session.buffer == null) session.buffer = new StringBuffer();
                session.buffer.append(HexDump.toHexString(b, 0, len));
                Log.i("stringBuffer",session.buffer.toString());
                // Text before the first "02" is skipped. Until the tail ends with "03" and
                // validates, the flag stays false and more chunks keep adding to the buffer.
                int headerIndex = session.buffer.toString().indexOf("02");
                if (headerIndex == -1) {
                    session.responseReady = false;
                }else{
                    String newStr = session.buffer.toString().substring(headerIndex);
                    Log.i("newStr",newStr);
                    if(newStr.endsWith("03")){
                        if (SerialManager.isValidFrame(newStr)) {
                            if (SerialManager.checkLrc(HexDump.hexStringToByteArray(newStr))) {
                                String hexData = "";
                                try {
                                    byte[] payload = SerialManager.extractPayload(HexDump.hexStringToByteArray(newStr));
	        						hexData = HexDump.toHexString(payload);
	        					} catch (Exception e) {
	        						e.printStackTrace();
	        					}
                                if (hexData.equals("")) {
                                    // An empty payload stores "" but leaves responseReady false,
                                    // so readResponse waits out the full timeout and returns "".
                                    session.response = "";
                                } else {
                                		JSONObject joResp = new JSONObject();
    	                                try {
    	        							// The first four payload hex digits become "com", and
    	        							// digits from position 6 on become "para". For payload
    	        							// "0000" + "00" + "ABCD" this gives com "0000" and
    	        							// para "ABCD".
    	        							joResp.put("com", hexData.substring(0, 4));
    	        							if(hexData.length() > 6){
    	        								joResp.put("para", hexData.substring(6));
    	        							}else {
    	        								joResp.put("para", "");
    	        							}
    	        							session.response = joResp.toString();
    	        						} catch (JSONException e) {
    	        							e.printStackTrace();
    	        							session.response = "";
    	        						}
    	                                session.responseReady = true;
                                }
                            } else {
                            	session.responseReady = false;
                            }
                        } else {
                        	session.responseReady = false;
                        }

                    }else{
                        session.responseReady = false;
                    }
                }
            }
        };
    }

    /**
     * 打开串口连接
     * @param devName 串口名
     * @param baudRate 波特率
     * @throws InvalidParameterException 输入参数不符异常
     * @throws SecurityException 安全异常
     * @throws IOException 输入输出异常
     */
    public final void open(String devName, int baudRate) throws InvalidParameterException, SecurityException, IOException {
        // Recreated here because close sets it to null.
        if (buffer == null) buffer = new StringBuffer();
        port = SerialPortOpener.open(devName, baudRate);
        inputStream = port.getInputStream();
        outputStream = port.getOutputStream();
        // SerialManager keeps one read thread. If one is already running, it is returned as is
        // with its own stream and listener.
        readThread = (SerialReadThread) SerialManager.startReadThread(inputStream, listener);
    }

    /**
     * 写数据
     * @param strCode 需要写入的数据
     * @return 写入成功返回 1
     * @throws IOException 输入输出异常
     */
    public final int write(String strCode) throws IOException {
    	// Clears the previous reply before sending so readResponse cannot return a stale response.
    	buffer.setLength(0);
    	response = "";
    	responseReady = false;
    	Log.i("writeData",strCode);
    	outputStream.write(HexDump.hexStringToByteArray(strCode));
    	// The 1 is what ReaderController checks as a positive send count before it advances the
    	// sequence and reads.
    	return 1;
    }


    /**
     * 读响应数据
     * @param seconds 当前超时时间
     * @return 响应数据
     */
    public final String readResponse(int seconds) {
        long start = SystemClock.elapsedRealtime();
        long current = SystemClock.elapsedRealtime();
        // Polls the flag continuously for up to seconds*1000 ms. On timeout it returns whatever
        // response holds, which is "" unless the listener set it.
        while (current - start < seconds * 1000) {
            if (responseReady) {
            	buffer.setLength(0);
                break;
            }
            current = SystemClock.elapsedRealtime();
        }
        buffer.setLength(0);
        responseReady = false;
        return response;
    }

    /**
     * 关闭串口连接
     * @throws IOException 输入输出异常
     */
    public final void close() throws IOException {
    	// Stops the read thread before the port and streams are released.
    	SerialManager.stopReadThread();
        if (readThread != null) readThread = null;
        SerialPortOpener.close();
    	if (port != null) port = null;
    	if (outputStream != null) {
    		outputStream.flush();
    		outputStream.close();
    		outputStream = null;
    	}
    	if (inputStream != null) {
    		inputStream.close();
    		inputStream = null;
    	}
        buffer = null;
    }
}
