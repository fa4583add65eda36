package stubdev;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared by the device stand-ins in stubs/ (serial ports, USB links, drawers, displays, printers).
 * A device is a pair of files in the directory that the system property "stubs.devices" names
 * (default: java.io.tmpdir/stubs-devices): what the app sends is appended to NAME, and what the
 * device answers is read from NAME.in when a run has put one there. A device path such as
 * /dev/ttyS3 becomes the file ttyS3.
 */
public class DeviceFiles {

    public static File dir() {
        File d = new File(System.getProperty("stubs.devices",
                System.getProperty("java.io.tmpdir") + File.separator + "stubs-devices"));
        d.mkdirs();
        return d;
    }

    public static File file(String device) {
        return new File(dir(), new File(device).getName());
    }

    public static OutputStream out(String device) throws IOException {
        return new FileOutputStream(file(device), true);
    }

    public static InputStream in(String device) throws IOException {
        File f = new File(dir(), new File(device).getName() + ".in");
        return f.exists() ? new FileInputStream(f) : new ByteArrayInputStream(new byte[0]);
    }

    public static void write(String device, byte[] data) throws IOException {
        OutputStream os = out(device);
        try {
            os.write(data);
        } finally {
            os.close();
        }
    }

    /** Reads up to len bytes of the device's answer into buf at off; 0 when it has none. */
    public static int read(String device, byte[] buf, int off, int len) {
        try {
            InputStream is = in(device);
            try {
                int n = is.read(buf, off, len);
                return n < 0 ? 0 : n;
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
