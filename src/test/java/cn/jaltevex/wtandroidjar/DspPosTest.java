/*
 * Checks that DspPos refuses a font file too short for the small character set, and that nothing
 * is then written to the display port.
 */
package cn.jaltevex.wtandroidjar;

import static org.junit.Assert.assertFalse;

import com.obberia.ftrendpos.DeviceFolder;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class DspPosTest {

    @Rule
    public DeviceFolder devices = new DeviceFolder();

    @Test
    public void aFontFileShorterThanTheSmallSetIsRefused() throws Exception {
        // the small character set is 6 segments of 256 bytes; this file has 1000
        File font = devices.newFile("font.bin");
        Files.write(font.toPath(), new byte[1000]);

        DspPos dsp = new DspPos("/dev/ttyS1");
        // The second argument is 0, so the refusal comes from the file length alone.
        assertFalse(dsp.DSP_UploadChars(font.getPath(), 0));
        // The display path /dev/ttyS1 is looked up as ttyS1 under the rule's root, so an absent
        // file means no bytes reached the port.
        assertFalse("nothing is sent to the display", new File(devices.getRoot(), "ttyS1").exists());
    }
}
