package com.vellerel.print.service.operater;

import com.landicorp.android.eptapi.device.Printer;

/**
 * Stand-in for the print service's print operation: one job's printer calls, run inside a printer
 * progress. doPrint runs them and reports that something was done.
 */
public abstract class PrintEptOpt {

    protected abstract void executePrint(Printer printer) throws Exception;

    public boolean doPrint(Printer printer) throws Exception {
        executePrint(printer);
        return true;
    }
}
