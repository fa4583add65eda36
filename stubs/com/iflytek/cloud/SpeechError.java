package com.iflytek.cloud;

/**
 * Stand-in for the error type of the iFlytek speech SDK.
 */
public class SpeechError extends Exception {

    public SpeechError(String message) {
        super(message);
    }
}
