package com.vellerel.print.service;

import android.os.IInterface;

/**
 * Stand-in for the callback type of the AECR C10 print service's AIDL (IPrintService). The app
 * only holds it as a field and hands it to the service.
 */
public interface ICallback extends IInterface {
}
