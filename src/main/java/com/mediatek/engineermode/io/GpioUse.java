/*
 * Each instance method forwards its argument unchanged to the static native of the same name and
 * returns that boolean result, so the native library loads on the first call.
 */
package com.mediatek.engineermode.io;

/**
 * Thin wrapper around the native GPIO calls in EmGpio.
 */
public class GpioUse { 
    
   private static final String TAG = "upos EmGpio";

   public boolean gpioInit(){
	   return EmGpio.gpioInit();
   }
   public boolean setGpioOutput(int gpioIndex){
	   return EmGpio.setGpioOutput( gpioIndex);
   }
   public boolean setGpioDataHigh(int gpioIndex){
	   return EmGpio.setGpioDataHigh( gpioIndex);
   }
   public boolean setGpioDataLow(int gpioIndex){
	   return EmGpio.setGpioDataLow( gpioIndex);
   }
}
