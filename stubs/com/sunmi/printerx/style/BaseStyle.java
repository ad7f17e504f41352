package com.sunmi.printerx.style;

/**
 * Stand-in for the Sunmi label printer library's canvas style.
 */
public class BaseStyle extends Style<BaseStyle> {
    public static BaseStyle getStyle() {
        return new BaseStyle();
    }

    public BaseStyle setWidth(int width) {
        return set("width", width);
    }

    public BaseStyle setHeight(int height) {
        return set("height", height);
    }
}
