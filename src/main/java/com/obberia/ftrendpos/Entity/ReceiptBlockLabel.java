/*
 * One text cell in a receipt block. All five layout properties, including width and font size, are
 * Strings set only by the constructor.
 */
package com.obberia.ftrendpos.Entity;

/**
 *  打印格式：块标签
 */

public class ReceiptBlockLabel {
    String width;//标签宽度
    String alignment;//对齐方式
    String fontSize;//字体大小
    String bold;//是否黑体
    String text;//标签内容

    public ReceiptBlockLabel(String width, String alignment, String fontSize, String bold, String text) {
        this.width = width;
        this.alignment = alignment;
        this.fontSize = fontSize;
        this.bold = bold;
        this.text = text;
    }
}
