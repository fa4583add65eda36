package cn.jaltevex.wtandroidjar;

import stubdev.DeviceFiles;

/**
 * Stand-in for the USB link of the jaltevex peripherals jar (printer and RFID module). Each
 * device is a byte stream named after its vendor and product ids, "usb-VVVV-PPPP" (see
 * stubdev.DeviceFiles): sent packets are appended there, and the device's answer, when it has one
 * (the printer's status, the RFID module's reply), is read back into the same array.
 */
public class UsbIO {

    private static String prn = "usb-0000-0000";
    private static String rfid = "usb-0000-0000";

    public static void setVidAndPidPrn(int vid, int pid) {
        prn = name(vid, pid);
    }

    public static void setVidAndPidRfid(int vid, int pid) {
        rfid = name(vid, pid);
    }

    public static int sendDataPrn(int[] data, int len) {
        return send(prn, data, len, false);
    }

    public static int sendDataRfid(int[] data, int len) {
        return send(rfid, data, len, true);
    }

    public static String convert2String(int[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) {
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        return sb.toString().trim();
    }

    private static String name(int vid, int pid) {
        return String.format("usb-%04x-%04x", vid, pid);
    }

    private static int send(String device, int[] data, int len, boolean answer) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) data[i];
        }
        try {
            DeviceFiles.write(device, bytes);
        } catch (Exception e) {
            return -1;
        }
        byte[] reply = new byte[data.length];
        int n = DeviceFiles.read(device, reply, 0, reply.length);
        for (int i = 0; i < n; i++) {
            data[i] = reply[i] & 0xFF;
        }
        return answer ? n : len;
    }
}
