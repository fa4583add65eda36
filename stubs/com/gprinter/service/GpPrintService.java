package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.IOException;

import stubdev.DeviceFiles;

/**
 * Plain stand-in for the Gprinter print service (a vendor app's service, not served). A printer
 * port must be opened first; the bytes of each command then go to the device file "gprinter"
 * (see stubdev.DeviceFiles). A status query is answered by the broadcast
 * "action.device.real.status": status 0 (ready) once a port is open, else 0x10.
 */
public class GpPrintService extends Service {

    private boolean open;

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            // Every argument is ignored and one flag serves all printers, so a single open makes
            // any printer id ready, unlike the vendor service, which opens the given port for each
            // printer id.
            open = true;
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void queryPrinterStatus(int printerId, int timeout, int requestCode) {
            Intent intent = new Intent("action.device.real.status");
            intent.putExtra("printer.request_code", requestCode);
            intent.putExtra("action.printer.real.status", open ? 0 : 0x10);
            sendBroadcast(intent);
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            if (!open) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            try {
                DeviceFiles.write("gprinter", Base64.decode(b64, Base64.DEFAULT));
                return GpCom.ERROR_CODE.SUCCESS.ordinal();
            } catch (IOException e) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
