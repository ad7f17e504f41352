package com.sunmi.printerx.enums;

/**
 * Stand-in for the Sunmi label printer library's shape of an area.
 */
public enum Shape {
    RECT_FILL
}
