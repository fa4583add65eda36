/*
 * One section of a receipt layout: its type, a header-hiding switch, and an ordered label list.
 */
package com.obberia.ftrendpos.Entity;

import java.util.ArrayList;

/**
 * 打印格式：块
 */

public class ReceiptBlock {
    String type;//块类型
    int isHideHeader;//是否隐藏头部标题
    ArrayList<ReceiptBlockLabel> contentArray;

    public ReceiptBlock() {

    }
}
