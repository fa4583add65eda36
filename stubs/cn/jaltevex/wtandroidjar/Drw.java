package cn.jaltevex.wtandroidjar;

import java.io.IOException;

/**
 * Stand-in for the cash drawer of the jaltevex peripherals jar: the drawer hangs on a serial
 * port, and opening it sends the drawer pulse (ESC p 0) to that port.
 */
public class Drw {

    private final ComIO comio;

    public Drw(String device, ComIO.Baudrate baudrate) {
        comio = new ComIO(device);
        comio.setSerialBaudrate(baudrate);
    }

    public void DRW_Open() {
        try {
            comio.write(new byte[]{0x1B, 0x70, 0x00, 0x3C, (byte) 0xFF});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
