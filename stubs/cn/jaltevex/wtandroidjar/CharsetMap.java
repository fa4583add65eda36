package cn.jaltevex.wtandroidjar;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the charset table of the jaltevex peripherals jar: maps each character of code
 * page 866 (Cyrillic) above 0x7F to its byte, built from the JDK's IBM866 charset.
 */
public class CharsetMap {

    public static Map<String, Byte> cp866Map = new HashMap<String, Byte>();

    static {
        Charset cp866 = Charset.forName("IBM866");
        for (int b = 0x80; b <= 0xFF; b++) {
            cp866Map.put(new String(new byte[]{(byte) b}, cp866), (byte) b);
        }
    }
}
