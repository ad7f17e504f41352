package com.sunmi.printerx.enums;

/**
 * Stand-in for the Sunmi label printer library's barcode symbology.
 */
public enum Symbology {
    CODE128A
}
