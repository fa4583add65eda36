package com.posin.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import stubdev.DeviceFiles;

/**
 * Stand-in for the serial port of the Posin device SDK. The port is a byte stream over the device
 * file named after cfg.port (see stubdev.DeviceFiles).
 */
public class SerialPort {

    private final InputStream in;
    private final OutputStream out;

    private SerialPort(String port) throws IOException {
        out = DeviceFiles.out(port);
        in = DeviceFiles.in(port);
    }

    public static SerialPort open(SerialPortConfiguration cfg, boolean exclusive) {
        try {
            return new SerialPort(cfg.port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
