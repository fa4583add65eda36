package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's speed mode parcel.
 */
public class SpeedMode {

    public enum SpeedModeValue { FASTMODE, SLOWMODE }

    private SpeedModeValue speedModeValue;

    public SpeedModeValue getSpeedModeValue() {
        return speedModeValue;
    }
}
