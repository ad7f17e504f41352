/*
 * Setters only record each value, in order, for the stub canvas's text, while the Sunmi library
 * shapes the printed barcode from them.
 */
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.HumanReadable;
import com.sunmi.printerx.enums.Rotate;
import com.sunmi.printerx.enums.Symbology;

/**
 * Stand-in for the Sunmi label printer library's barcode style.
 */
public class BarcodeStyle extends Style<BarcodeStyle> {
    public static BarcodeStyle getStyle() {
        return new BarcodeStyle();
    }

    public BarcodeStyle setPosX(int x) {
        return set("x", x);
    }

    public BarcodeStyle setPosY(int y) {
        return set("y", y);
    }

    public BarcodeStyle setSymbology(Symbology symbology) {
        return set("symbology", symbology);
    }

    public BarcodeStyle setReadable(HumanReadable readable) {
        return set("readable", readable);
    }

    public BarcodeStyle setBarHeight(int height) {
        return set("barHeight", height);
    }

    public BarcodeStyle setWidth(int width) {
        return set("width", width);
    }

    public BarcodeStyle setRotate(Rotate rotate) {
        return set("rotate", rotate);
    }
}
