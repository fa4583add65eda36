/*
 * Connects the settings view to PrinterModel. The view starts a network receipt scan through
 * autoTestWebPrinter, and the model's one result callback turns the four string lists into
 * CommonPrinter entries for the view. The model is built during field initialisation, so its
 * Handler binds to the Looper of the thread that constructs the presenter.
 */
package com.obberia.ftrendpos.Mvp.Presenter;

import android.content.Context;

import com.obberia.ftrendpos.Mvp.Interface.PrinterModelResultListener;
import com.obberia.ftrendpos.Mvp.Interface.PrinterSettingViewListener;
import com.obberia.ftrendpos.Mvp.Model.CommonPrinter;
import com.obberia.ftrendpos.Mvp.Model.PrinterModel;
import com.obberia.ftrendpos.Util.shortName.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinterSettingPresenter {
    /**
     * Declared before printerModel so it is already set when the model stores it, since field
     * initialisers run in textual order.
     */
    public PrinterModelResultListener modelResultListener = new PrinterModelResultListener() {
        @Override
        public void autoTestWebPrinterResult(ArrayList<String> ips, ArrayList<String> serialPorts, ArrayList<String> iplabels, ArrayList<String> serilPortlabels) {
            List<CommonPrinter> commonPrinterList = new ArrayList<CommonPrinter>();
            for (int i = 0; i < ips.size(); i++) {
                // Skips the device's own address, which the subnet scan also probes. The address
                // is fetched again on each iteration.
                if (!NetUtils.getLocalIpAddress().equals(ips.get(i))) {
                    CommonPrinter commonPrinter = new CommonPrinter(ips.get(i), ips.get(i), 0);
                    commonPrinterList.add(commonPrinter);
                }
            }
            for (int i = 0; i < serialPorts.size(); i++) {
                CommonPrinter commonPrinter = new CommonPrinter(serialPorts.get(i), serialPorts.get(i), 1);
                commonPrinterList.add(commonPrinter);
            }
            for (int i = 0; i < iplabels.size(); i++) {
                // Label entries get the fixed number 0001, with the IP or device path in the port
                // field.
                CommonPrinter commonPrinter = new CommonPrinter("0001", iplabels.get(i), 3);
                commonPrinterList.add(commonPrinter);
            }
            for (int i = 0; i < serilPortlabels.size(); i++) {
                CommonPrinter commonPrinter = new CommonPrinter("0001", serilPortlabels.get(i), 4);
                commonPrinterList.add(commonPrinter);
            }
            // viewListener is assigned in the constructor after field initialisation, which is
            // before any scan can be started through this presenter.
            viewListener.showAutoWebPrinterResult(commonPrinterList);
        }

    };
    private PrinterModel printerModel = new PrinterModel(modelResultListener);
    public PrinterSettingViewListener viewListener;

    public PrinterSettingPresenter(PrinterSettingViewListener listener) {
        this.viewListener = listener;
    }

    public void autoTestWebPrinter(Context context) {
        printerModel.autoTestWebPrinter(context);
    }
}
