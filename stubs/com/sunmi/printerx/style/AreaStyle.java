/*
 * Setters only record values for the stub canvas's text, while the Sunmi library draws the area
 * from them.
 */
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.Shape;

/**
 * Stand-in for the Sunmi label printer library's area style.
 */
public class AreaStyle extends Style<AreaStyle> {
    public static AreaStyle getStyle() {
        return new AreaStyle();
    }

    public AreaStyle setStyle(Shape shape) {
        return set("shape", shape);
    }

    public AreaStyle setPosX(int x) {
        return set("x", x);
    }

    public AreaStyle setPosY(int y) {
        return set("y", y);
    }

    public AreaStyle setWidth(int width) {
        return set("width", width);
    }

    public AreaStyle setHeight(int height) {
        return set("height", height);
    }
}
