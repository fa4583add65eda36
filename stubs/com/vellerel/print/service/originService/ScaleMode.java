package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's scale mode parcel.
 */
public class ScaleMode {

    public enum ScaleModeValue { NORMAL, BASE16X8 }

    private ScaleModeValue scaleModeValue;

    public ScaleModeValue getScaleModeValue() {
        return scaleModeValue;
    }
}
