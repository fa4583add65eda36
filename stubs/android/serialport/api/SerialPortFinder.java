package android.serialport.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the serial-port finder of the serial-port JNI library (android.serialport.api): lists the serial
 * device nodes under /dev (ttyS*, ttyUSB*, ttyACM*, ttyMT*, ttySAC*).
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<String>();
        String[] names = new File("/dev").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.matches("tty(S|USB|ACM|MT|SAC)[0-9]+")) {
                    paths.add("/dev/" + name);
                }
            }
        }
        return paths.toArray(new String[paths.size()]);
    }
}
