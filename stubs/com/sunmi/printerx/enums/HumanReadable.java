package com.sunmi.printerx.enums;

/**
 * Stand-in for the Sunmi label printer library's place for a barcode's digits.
 */
public enum HumanReadable {
    POS_TWO
}
