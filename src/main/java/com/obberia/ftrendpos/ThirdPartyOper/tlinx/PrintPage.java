/*
 * Holds one print job as a title, a QR code text and an ordered list of rows. TlinxOper serializes
 * it with Gson into the printdetail extra, where the default field names become the JSON keys.
 * Renaming a field therefore changes the payload the receiving app reads. TlinxOper always passes
 * an empty title and QR text.
 */
package com.obberia.ftrendpos.ThirdPartyOper.tlinx;

import java.util.List;

public class PrintPage {
    String title;
    String qrcodetext;
    List<PrintRow> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQrcodetext() {
        return qrcodetext;
    }

    public void setQrcodetext(String qrcodetext) {
        this.qrcodetext = qrcodetext;
    }

    public List<PrintRow> getList() {
        return list;
    }

    public void setList(List<PrintRow> list) {
        this.list = list;
    }

    public PrintPage( String title, String qrcodetext,List<PrintRow> list) {
        this.title = title;
        this.qrcodetext = qrcodetext;
        this.list = list;
    }
}
