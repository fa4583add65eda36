package com.posin.device;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import stubdev.DeviceFiles;

/**
 * Stand-in for the built-in printer of the Posin device SDK: a byte stream into the device file
 * "posin-printer" (see stubdev.DeviceFiles). It is ready while that stream is open.
 */
public class Printer {

    private OutputStream out;

    public static Printer newInstance() {
        Printer p = new Printer();
        try {
            p.out = DeviceFiles.out("posin-printer");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    public boolean ready() {
        return out != null;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
