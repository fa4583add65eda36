/*
 * Receives the merged CommonPrinter list for display once automatic printer detection has
 * finished.
 */
package com.obberia.ftrendpos.Mvp.Interface;

import com.obberia.ftrendpos.Mvp.Model.CommonPrinter;

import java.util.List;

public interface PrinterSettingViewListener {
    /**
     * 显示检测到的可用的小票打印机IP和串口
     */
    void showAutoWebPrinterResult(List<CommonPrinter> commonPrinters);
}
