package com.gprinter.command;

/**
 * Stand-in for the Gprinter SDK's result codes (vendor jar, not served). The print service
 * answers with an ERROR_CODE ordinal; 0 is SUCCESS.
 */
public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, FAILED
    }
}
