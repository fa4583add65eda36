/*
 * The root of the receipt layout: the layout and margins, plus an ordered list of ReceiptBlock
 * sections.
 */
package com.obberia.ftrendpos.Entity;

import java.util.ArrayList;

/**
 * 打印格式
 */

public class ReceiptPrintFormat {
    String layout;//版面
    String topMargin;//上部预留
    String bottomMargin;//下部预留
    ArrayList<ReceiptBlock> blocksArray;//板块


    public ReceiptPrintFormat(){

    }
}
