/*
 * Setters only record values for the stub canvas's text, while the Sunmi library lays out the
 * printed text from them.
 */
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.Rotate;

/**
 * Stand-in for the Sunmi label printer library's text style.
 */
public class TextStyle extends Style<TextStyle> {
    public static TextStyle getStyle() {
        return new TextStyle();
    }

    public TextStyle setTextSize(int size) {
        return set("size", size);
    }

    public TextStyle enableBold(boolean bold) {
        return set("bold", bold);
    }

    public TextStyle setPosX(int x) {
        return set("x", x);
    }

    public TextStyle setPosY(int y) {
        return set("y", y);
    }

    public TextStyle setTextWidthRatio(int ratio) {
        return set("widthRatio", ratio);
    }

    public TextStyle setTextHeightRatio(int ratio) {
        return set("heightRatio", ratio);
    }

    public TextStyle setRotate(Rotate rotate) {
        return set("rotate", rotate);
    }
}
