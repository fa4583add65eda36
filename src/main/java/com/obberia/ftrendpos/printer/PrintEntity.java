/*
 * A plain holder that pairs a printer address with the ordered list of entries to send to it;
 * nothing here checks the host or the port.
 */
package com.obberia.ftrendpos.printer;

import java.util.List;

/**
 * A print job for a network printer: the printer's host and port and the job's entries.
 */
public class PrintEntity {
    private String host;
    private int port;
    private List<PrintData> printData;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<PrintData> getPrintData() {
        return printData;
    }

    public void setPrintData(List<PrintData> printData) {
        this.printData = printData;
    }

    @Override
    public String toString() {
        // List.toString calls each entry's toString, giving e.g. printer:9100 [cmd:ESC @,
        // text:Total]; a null list prints as null.
        return host + ":" + port + " " + printData;
    }
}
