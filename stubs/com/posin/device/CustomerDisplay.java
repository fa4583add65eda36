package com.posin.device;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import stubdev.DeviceFiles;

/**
 * Stand-in for the customer display of the Posin device SDK. What the display is sent goes, as
 * display commands, into the device file "posin-customer-display" (see stubdev.DeviceFiles):
 * reset ESC @, clear FF (0x0C), cursor US $ col row (1-based), text in GBK.
 */
public class CustomerDisplay {

    private OutputStream out;

    public static CustomerDisplay newInstance() {
        CustomerDisplay d = new CustomerDisplay();
        try {
            d.out = DeviceFiles.out("posin-customer-display");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return d;
    }

    public void reset() {
        send(new byte[]{0x1B, 0x40});
    }

    public void clear() {
        send(new byte[]{0x0C});
    }

    public void setCursorPos(int row, int col) {
        send(new byte[]{0x1F, 0x24, (byte) (col + 1), (byte) (row + 1)});
    }

    public void write(String text) {
        try {
            send(text.getBytes("GBK"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void send(byte[] data) {
        try {
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
