/*
 * Plain TCP client: CreateConnection must run first, since sendMessage and getMessageStream use
 * the socket it opens.
 */
package com.obberia.ftrendpos.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * A TCP client: connect, then read and write on the open socket.
 */
public class ClientSocket {
    private String ip;
    private int port;
    public Socket socket = null;
    private DataOutputStream out = null;
    private DataInputStream getMessageStream;

    public ClientSocket(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * 创建socket连接
     */
    public void CreateConnection() throws Exception {
        socket = new Socket(ip, port);
    }

    public void sendMessage(String sendMessage) throws Exception {
        // Wraps the stream again on each call and writes the text as UTF-8 with no length or
        // terminator, so message boundaries are not marked.
        out = new DataOutputStream(socket.getOutputStream());
        out.write(sendMessage.getBytes("UTF-8"));
        out.flush();
    }

    /**
     * 准备接收消息的输入流
     */
    public DataInputStream getMessageStream() throws Exception {
        getMessageStream = new DataInputStream(socket.getInputStream());
        return getMessageStream;
    }
}
