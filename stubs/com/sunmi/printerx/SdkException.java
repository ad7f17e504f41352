package com.sunmi.printerx;

/**
 * Stand-in for the Sunmi label printer library's error when no printer can be reached.
 */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
