/*
 * Copies the job and queues it on a static single-thread executor. The queued task lists the USB
 * printers and takes the first that matches. print then asks for permission, opens the device and
 * writes each entry, as converted command bytes or as text in the charset, and always closes the
 * printer afterwards. Creating the object is what starts printing; the constructor returns at once
 * and failures are only logged.
 */
package com.obberia.ftrendpos.printer.local;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prints a job on the terminal's own (USB) printer, on one worker thread, so jobs go out whole and in the
 * order given: the first USB printer found, or the one with the given product and vendor ids. Command entries are ESC/POS mnemonics
 * (EscposUtil), text is sent as WebPrinterThread.CharSet. A job with no printer is dropped.
 */
public class LocalPrint {
    /**
     * Static and shared by every instance, so jobs from anywhere in the app run one after another.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public LocalPrint(Context context, List<PrintData> printDataList) {
        // A pid of -1 means any printer, and vid is then not checked.
        this(context, printDataList, -1, -1);
    }

    public LocalPrint(final Context context, List<PrintData> printDataList, final int pid, final int vid) {
        // The copy means later changes to the caller's list do not reach a queued job; the
        // PrintData objects themselves are still shared.
        final List<PrintData> job = new ArrayList<PrintData>(printDataList);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                UsbPrinterUtil util = new UsbPrinterUtil(context);
                for (UsbDevice dev : util.getUsbPrinterList()) {
                    // When pid is given, both ids must match; vid alone never filters.
                    if (pid == -1 || (dev.getProductId() == pid && dev.getVendorId() == vid)) {
                        print(context, util, dev, job);
                        // Only the first matching device prints; any other printers are skipped.
                        return;
                    }
                }
                Log.e("LocalPrint", "no USB printer " + pid + "/" + vid);
            }
        });
    }

    private static void print(Context context, UsbPrinterUtil util, UsbDevice dev, List<PrintData> job) {
        UsbPrinter printer = null;
        try {
            // Asks for access when the device does not have it yet; the call returns without
            // waiting for the user's answer.
            util.requestPermission(dev);
            printer = new UsbPrinter(context, dev);
            for (PrintData data : job) {
                if (data.isCommand()) {
                    printer.write(EscposUtil.convertEscposToBinary(data.getPrintData()));
                } else {
                    // Text entries skip EscposUtil, so any mnemonics inside them are sent as
                    // literal characters.
                    printer.write(data.getPrintData().getBytes(WebPrinterThread.CharSet));
                }
            }
        } catch (Exception e) {
            // A failure stops the rest of the job, and whatever was already written has still been
            // printed.
            e.printStackTrace();
        } finally {
            if (printer != null) {
                // Releases the USB interface even when printing failed.
                printer.close();
            }
        }
    }
}
