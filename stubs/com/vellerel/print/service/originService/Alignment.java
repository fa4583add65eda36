package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's alignment parcel.
 */
public class Alignment {

    public enum AlignmentValue { LEFT, CENTER, RIGHT }

    private AlignmentValue alignmentValue;

    public AlignmentValue getAlignmentValue() {
        return alignmentValue;
    }
}
