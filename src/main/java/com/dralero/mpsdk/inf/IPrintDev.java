/*
 * Declares a print device contract: printing a list of PrintDataObject items, a barcode string or
 * a bitmap, calling spitPaper with a step count, and reporting an int state.
 */
package com.dralero.mpsdk.inf;

import android.graphics.Bitmap;

import com.dralero.mpsdk.bean.PrintDataObject;

import java.util.List;

public interface IPrintDev {
    void print(List<PrintDataObject> list) throws Exception;

    void printBarCode(String data) throws Exception;

    void printBmp(Bitmap bitmap) throws Exception;

    void spitPaper(int step) throws Exception;

    int getPrintState();
}
