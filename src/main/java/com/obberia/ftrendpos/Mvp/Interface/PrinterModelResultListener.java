package com.obberia.ftrendpos.Mvp.Interface;

import java.util.ArrayList;

/**
 * Called at most once per PrinterModel, on its Handler's thread. The lists passed are the model's
 * own fields, not copies.
 */
public interface PrinterModelResultListener {
    /**
     * 小票打印机测试串口网口
     * @param ips 可用的网口IP
     * @param serialPorts 可用的串口
     * @param iplabels 可用的局域网标签IP
     * @param serilPortlabels 可用的串口标签
     */
    void autoTestWebPrinterResult(ArrayList<String> ips, ArrayList<String> serialPorts, ArrayList<String> iplabels, ArrayList<String> serilPortlabels);
}
