package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API's QR code description: its text and error-correction level.
 */
public class QrCode {

    private final String text;
    private final int ecLevel;

    public QrCode(String text, int ecLevel) {
        this.text = text;
        this.ecLevel = ecLevel;
    }

    @Override
    public String toString() {
        return text;
    }
}
