/*
 * Holds one TCP socket and its streams. openport connects; the TSPL helpers add CR LF and write
 * through sendcommand; status sends a query and reads one reply byte; closeport drops everything.
 * A typical job runs openport, clearbuffer, further commands, printlabel and closeport. Every
 * method checks the stream first and any I/O failure closes the port, so calls made out of order
 * do nothing.
 */
package com.obberia.ftrendpos.printer.web;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A network label printer that takes TSPL on a TCP port. No call throws: a port that could not
 * be opened makes the later calls do nothing, and status() then answers "Not connected".
 */
public class WebTscPrinter {
    /**
     * Milliseconds, used both as the connect timeout and as the read timeout that status depends
     * on.
     */
    private static final int TIMEOUT = 1000;
    private Socket socket;
    private InputStream in;
    private OutputStream out;

    public void openport(String host, int port) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            Log.e("WebTscPrinter", host + ":" + port + " " + e);
            // Clears the half-made socket, so out stays null and later calls do nothing.
            closeport();
        }
    }

    public void sendcommand(byte[] command) {
        if (out == null) {
            return;
        }
        try {
            out.write(command);
            out.flush();
        } catch (IOException e) {
            Log.e("WebTscPrinter", e.toString());
            // A failed write closes the port, and every later send in the job is skipped without
            // notice.
            closeport();
        }
    }

    private void sendcommand(String command) {
        // Uses the platform default charset; TSPL keywords and numbers are ASCII.
        sendcommand((command + "\r\n").getBytes());
    }

    public void clearbuffer() {
        sendcommand("CLS");
    }

    public void printlabel(int quantity, int copy) {
        // PRINT m,n prints m label sets with n copies of each, so printlabel(2, 1) sends PRINT
        // 2,1.
        sendcommand("PRINT " + quantity + "," + copy);
    }

    /**
     * Asks the printer for its status (ESC ! ?) and answers "Ready" for a status byte of 0.
     */
    public String status() {
        if (out == null) {
            return "Not connected";
        }
        try {
            out.write(new byte[]{0x1B, '!', '?'});
            out.flush();
            // Blocks for up to TIMEOUT; a timeout throws SocketTimeoutException, which is an
            // IOException and so reports Not connected.
            int b = in.read();
            if (b == 0) {
                return "Ready";
            }
            if (b < 0) {
                return "Not connected";
            }
            // Bit 0x04 is tested before 0x01, so a byte of 0x05 with both bits set reports Out of
            // paper.
            return (b & 0x04) != 0 ? "Out of paper" : (b & 0x01) != 0 ? "Head opened" : "Error " + b;
        } catch (IOException e) {
            return "Not connected";
        }
    }

    public void closeport() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The fields are reset even if close threw, so every later method call sees a closed port.
        socket = null;
        in = null;
        out = null;
    }
}
