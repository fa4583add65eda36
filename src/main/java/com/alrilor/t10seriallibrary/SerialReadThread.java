/*
 * Reads the serial input stream in 64-byte chunks on its own thread and hands each non-empty chunk
 * to the listener. It stops when interrupted, when the stream throws, or when either the stream or
 * the listener is null.
 */
package com.alrilor.t10seriallibrary;

import com.alrilor.t10seriallibrary.inter.DataListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读数据线程
 */
public final class SerialReadThread extends Thread {
    private InputStream input;
    private DataListener listener;

    /**
     * 创建一个读数据线程
     * @param input 输入流
     * @param listener 数据监听
     */
    public SerialReadThread(InputStream input, DataListener listener) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public final void run() {
        super.run();
        while (!isInterrupted()) {
            try {
                // A new array on each pass means a listener that keeps a reference never sees it
                // overwritten.
                byte[] buffer = new byte[64];
                if (input == null || listener == null) return;
                int size = input.read(buffer);
                if (size > 0) {
                    // The count is passed along because only the first size bytes hold new data.
                    listener.onDataReceived(buffer, size);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException ends the thread; it is not retried.
                break;
            }
        }
    }

}
