/*
 * Holds one printed line and its double-height flag. Gson serializes the fields under these exact
 * names, and TlinxOper always sets the flag to "0".
 */
package com.obberia.ftrendpos.ThirdPartyOper.tlinx;

public class PrintRow {
    String linetext; //　行内容
    String doublehight;

    public PrintRow(String linetext, String doublehight) {
        this.linetext = linetext;
        this.doublehight = doublehight;
    }
}
