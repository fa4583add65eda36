/*
 * Declares native GPIO operations, each returning a boolean, backed by the em_gpio_jni library.
 */
package com.mediatek.engineermode.io;

public class EmGpio {
    public static native boolean gpioInit();

    public static native boolean setGpioOutput(int gpioIndex);

    public static native boolean setGpioDataHigh(int gpioIndex);

    public static native boolean setGpioDataLow(int gpioIndex);

    static {
        // Runs once, when the class is first initialized, before any native method can be called.
        System.loadLibrary("em_gpio_jni");
    }
}
