/*
 * Sends a fixed text payload over a TCP socket on a background thread and logs the first reply.
 * The constructor stores host, port and payload, then starts a thread that opens the connection
 * and, only if that succeeds, runs the exchange; failures are printed and never reach the caller.
 */
package com.obberia.ftrendpos.Util;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ClientTest {
    private ClientSocket cs = null;
    private String ip = "localhost";
    private int port = 8821;
    private String sendMessage = "";
    private String content = "";

    public ClientTest(String Ip, int Port, String content) {
        this.ip = Ip;
        this.port = Port;
        this.content = content;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(createConnection()) {
                        getMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 创建连接
     */
    private boolean createConnection() {
        // A new client object is made on every call and kept in the field, which the exchange
        // reads afterwards.
        cs = new ClientSocket(ip, port);
        try {
            cs.CreateConnection();
            System.out.print("连接服务器成功!\n");
            return true;
        } catch (Exception e) {
            System.out.print("连接服务器失败!\n");
            return false;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        if (cs != null)
            try {
                cs.sendMessage(sendMessage);
            } catch (Exception e) {
                System.out.print("发送消息失败!\n");
            }
    }

    /**
     * 接收消息
     */
    private Boolean getMessage() {
        if (cs == null) {
            return false;
        }

        // The message stream must be prepared first; if that throws, the exchange stops and
        // returns false before anything is written.
        try {
            cs.getMessageStream();
        } catch (Exception e) {
            System.out.print("接收消息缓存错误\n");
            return false;
        }

        try {
            //向服务器发送消息
            Socket socket = cs.socket;
            OutputStream os =socket.getOutputStream();
            os.write(content.getBytes("UTF-8"));
            //接受服务器响应
            InputStream rsp = socket.getInputStream();
            byte[] reply = new byte[1024];
            // Only one read of at most 1024 bytes is made, so a longer reply is cut at that size
            // and only the first chunk is logged.
            int rsp_len = rsp.read(reply,0,reply.length);
            Log.i("Result",rsp_len + ":" + new String(reply,"UTF-8"));
            os.flush();
            rsp.close();
            os.close();
            socket.close();

            return true;
        } catch (Exception e) {
            System.out.println("接收消息错误" + e.getMessage() + "\n");
        }
        return false;
    }

}
