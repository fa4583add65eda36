package com.obberia.ftrendpos.HardwareOper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbManager;

import com.obberia.ftrendpos.Activity.USBAttachActivity;
import com.obberia.ftrendpos.DeviceFolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HardwareHelperTest {

    @Rule
    public DeviceFolder devices = new DeviceFolder();

    private byte[] sent(String device) throws Exception {
        File f = new File(devices.getRoot(), device);
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }

    private static byte[] bytes(Object... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof String) {
                out.write(((String) p).getBytes("GBK"));
            } else {
                for (int b : (int[]) p) {
                    out.write(b);
                }
            }
        }
        return out.toByteArray();
    }

    @Test
    public void opensTheDrawerAndWritesTheCustomerDisplay() throws Exception {
        HardwareHelper.getInstance().openCashDraw();
        // both kick-out pins, 100 ms each
        assertArrayEquals(bytes(new int[]{0x1B, 0x70, 0, 50, 50, 0x1B, 0x70, 1, 50, 50}), sent("posin-cashdrawer"));

        HardwareHelper.getInstance().customerDisplay("可乐", "菜品折扣为8折", "", "");
        // reset, cleared twice, then each of the four rows from its first column
        assertArrayEquals(bytes(new int[]{0x1B, 0x40, 0x0C, 0x0C, 0x1F, 0x24, 1, 1}, "可乐",
                new int[]{0x1F, 0x24, 1, 2}, "菜品折扣为8折", new int[]{0x1F, 0x24, 1, 3, 0x1F, 0x24, 1, 4}),
                sent("posin-customer-display"));
    }

    @Test
    public void modelSpecificDrawerAndTotalDisplay() throws Exception {
        // ITEL A2 and RuiTuShi kick the drawer through the built-in printer; rk3288 sends its own command
        HardwareHelper.getInstance().YZOpenDrw(RuntimeEnvironment.getApplication());
        HardwareHelper.getInstance().huitushiOpenDrw(RuntimeEnvironment.getApplication());
        HardwareHelper.getInstance().defaultPrt(RuntimeEnvironment.getApplication(), new byte[]{0x10, 0x14});
        assertArrayEquals(bytes(new int[]{0x1B, 0x70, 0, 0x3C, 0xFF, 0x1B, 0x70, 0, 0x3C, 0xFF, 0x10, 0x14}),
                sent("posin-printer"));

        // the Evb display shows the total: lamp "total" (ESC s 2), then the digits framed ESC Q A ... CR
        HardwareHelper.getInstance().ivCustomerDisplay(HardwareHelper.IV_DISPLAY_TYPE.ZONGJI, "12.5");
        assertArrayEquals(bytes(new int[]{0x1B, 0x73, 0x32, 0x1B, 0x51, 0x41}, "12.5", new int[]{0x0D}), sent("ttyS3"));
    }

    /** The USB attach entry names its device filter, which takes USB printer class devices. */
    @Test
    public void usbAttachEntryTakesPrinterClassDevices() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityInfo entry = ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, USBAttachActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser filter = ctx.getResources().getXml(entry.metaData.getInt(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        while (filter.next() != XmlResourceParser.START_TAG || !"usb-device".equals(filter.getName())) ;
        assertEquals(String.valueOf(UsbConstants.USB_CLASS_PRINTER), filter.getAttributeValue(null, "class"));
    }
}
