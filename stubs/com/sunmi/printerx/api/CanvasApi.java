package com.sunmi.printerx.api;

import android.os.RemoteException;
import android.util.Log;

import com.sunmi.printerx.style.AreaStyle;
import com.sunmi.printerx.style.BarcodeStyle;
import com.sunmi.printerx.style.BaseStyle;
import com.sunmi.printerx.style.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sunmi label printer's canvas (the device). It calls no real device: it keeps
 * the label being drawn, the canvas size and then each item with its text and style values, one
 * line each, and on printCanvas keeps it in printed and writes it to the log under the tag
 * "LabelPrinter".
 */
public class CanvasApi {
    public final List<String> printed = new ArrayList<>();
    private final List<String> label = new ArrayList<>();

    public void initCanvas(BaseStyle style) {
        label.clear();
        label.add("canvas " + style);
    }

    public void renderText(String text, TextStyle style) {
        label.add("text " + text + " " + style);
    }

    public void renderBarCode(String code, BarcodeStyle style) {
        label.add("barcode " + code + " " + style);
    }

    public void renderArea(AreaStyle style) {
        label.add("area " + style);
    }

    public void printCanvas(int count, PrintResult result) throws RemoteException {
        if (label.isEmpty()) {
            result.onResult(-1, "no canvas");
            return;
        }
        String drawn = String.join("\n", label);
        for (int i = 0; i < count; i++) {
            printed.add(drawn);
            Log.i("LabelPrinter", drawn);
        }
        label.clear();
        result.onResult(0, "printed " + count);
    }
}
