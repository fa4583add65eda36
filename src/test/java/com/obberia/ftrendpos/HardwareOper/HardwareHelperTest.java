/*
 * Robolectric tests that call HardwareHelper's drawer, display and printer methods, then compare
 * the bytes found in files named after each device under the DeviceFolder root with sequences
 * built by bytes(). Two tests use no device files. One reads the USB attach filter that the
 * manifest ties to USBAttachActivity. The other attaches a simulated serial scale through the
 * UsbScaleLink shadow, starts UsbSeriesUtil and gathers the weights it posts on the default
 * EventBus into a Weights subscriber.
 */
package com.obberia.ftrendpos.HardwareOper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.obberia.ftrendpos.Activity.USBAttachActivity;
import com.obberia.ftrendpos.DeviceFolder;
import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Util.UsbSeriesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HardwareHelperTest {

    /**
     * JUnit builds a new test instance, and with it a new DeviceFolder, for every test method;
     * sent() reads device files from its root.
     */
    @Rule
    public DeviceFolder devices = new DeviceFolder();

    /**
     * An absent file gives an empty array instead of an exception, so a device that received
     * nothing fails the comparison with both arrays shown.
     */
    private byte[] sent(String device) throws Exception {
        File f = new File(devices.getRoot(), device);
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }

    /**
     * Strings are encoded as GBK and every other part must be an int[], since anything else throws
     * ClassCastException. Each int goes through ByteArrayOutputStream.write(int), which keeps only
     * the low eight bits, so 0xFF becomes one byte.
     */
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

        // The two empty rows still get their positioning bytes with no text after them, so the
        // expectation ends in two bare row commands.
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
        // All three calls land in the posin-printer file in call order, so the expected array is
        // the two identical drawer sequences followed by defaultPrt's raw bytes, unchanged.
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
        // GET_META_DATA is needed here; without it ActivityInfo.metaData is null.
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityInfo entry = ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, USBAttachActivity.class), PackageManager.GET_META_DATA);
        // The meta-data entry keyed by the attach action holds an XML resource id, which getXml
        // opens as the filter.
        XmlResourceParser filter = ctx.getResources().getXml(entry.metaData.getInt(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        while (filter.next() != XmlResourceParser.START_TAG || !"usb-device".equals(filter.getName())) ;
        // The empty loop above skips to the first usb-device start tag, whose class attribute must
        // be the decimal text of the printer class constant.
        assertEquals(String.valueOf(UsbConstants.USB_CLASS_PRINTER), filter.getAttributeValue(null, "class"));
    }

    /** A USB serial scale's link: each "P" sent to the scale is answered by one reading, which a read of the IN endpoint returns. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbScaleLink extends ShadowUsbDeviceConnection {
        /**
         * Static, so OUT and IN transfers share one queue whichever shadow instance handles them:
         * each write starting with 'P' adds one reply and each read takes one.
         */
        static final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // A write is reported as fully sent by returning length. Only its first byte is
            // examined, so any command starting with P queues a reading.
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                if (buffer[0] == 'P') replies.add("  1.250 KG\r\n".getBytes());
                return length;
            }
            try {
                // A read waits up to the caller's timeout and returns 0 bytes when no reply came.
                // The reply is 12 bytes long, and arraycopy throws if the caller's buffer is
                // shorter.
                byte[] reply = replies.poll(timeout, TimeUnit.MILLISECONDS);
                if (reply == null) return 0;
                System.arraycopy(reply, 0, buffer, 0, reply.length);
                return reply.length;
            } catch (InterruptedException e) {
                return -1;
            }
        }

        /** Attaches a CDC serial device with bulk IN and OUT endpoints, its permission granted. */
        static void attach(Context ctx) {
            // Endpoint address 0x81 has the direction bit set, so it is the bulk IN endpoint, and
            // 0x01 is bulk OUT; these match the two branches of bulkTransfer.
            UsbInterface serial = new UsbInterface(0, 0, "scale", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
            serial.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                    new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
            UsbConfiguration config = new UsbConfiguration(1, "scale", 0x80, 50);
            config.setInterfaces(new Parcelable[]{serial});
            UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/003", 0x1a86, 0x7523, 0, 0, 0, "Scale", "ACS", "1.0",
                    new UsbConfiguration[]{config}, "2", false, false, false, false, false).build(new IUsbSerialReader.Default());
            // The true argument grants permission, so UsbSeriesUtil can open the device without
            // asking.
            shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        }
    }

    /** Keeps the weights that UsbSeriesUtil posts. */
    public static class Weights {
        /**
         * Copy-on-write, because events are added by the thread that posts them while the test's
         * wait loop reads the size.
         */
        final List<String> got = new CopyOnWriteArrayList<String>();

        public void onEvent(EventEntity e) {
            if (e.getEventType() == EventEntity.EVENT_TYPE.GET_USBSERIES_WEIGHT) got.add((String) e.getArg());
        }
    }

    /** The USB scale is asked for its weight with "P" every half second, and each reply comes out as one weight. */
    @Test
    @Config(shadows = UsbScaleLink.class)
    public void usbScaleRepliesEachComeOutAsAWeight() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The device is added before UsbSeriesUtil is built and refreshDeviceList runs, so the
        // scan finds it.
        UsbScaleLink.attach(ctx);
        Weights weights = new Weights();
        EventBus.getDefault().register(weights);
        UsbSeriesUtil scale = new UsbSeriesUtil((UsbManager) ctx.getSystemService(Context.USB_SERVICE));
        try {
            scale.refreshDeviceList();
            long end = System.currentTimeMillis() + 5000;
            // Waits at most 5 s of real time. Idling the main looper each round runs whatever was
            // posted to it.
            while (weights.got.size() < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // subList is clipped to what arrived, so fewer than three weights fail with the
            // received list shown instead of an IndexOutOfBoundsException. Each expected value is
            // the reply's number without its padding, unit and line end.
            assertEquals(Arrays.asList("1.250", "1.250", "1.250"), weights.got.subList(0, Math.min(3, weights.got.size())));
        } finally {
            // Closing the port and unregistering from the shared default EventBus keep this scale
            // and subscriber out of later tests.
            scale.closePort();
            EventBus.getDefault().unregister(weights);
        }
    }
}
