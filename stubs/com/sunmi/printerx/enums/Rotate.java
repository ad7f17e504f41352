package com.sunmi.printerx.enums;

/**
 * Stand-in for the Sunmi label printer library's rotation of an item.
 */
public enum Rotate {
    ROTATE_180
}
