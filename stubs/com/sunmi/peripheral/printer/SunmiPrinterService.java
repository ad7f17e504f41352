package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sunmi built-in printer (the device behind its service). It calls no real
 * device: what it is sent goes to paper, a line each time text ends with a newline, with the
 * alignment, size and bold then in force; bitmaps by size; cuts. Each piece of paper is also
 * written to the log under the tag "SunmiPrinter".
 */
public class SunmiPrinterService {
    public final List<String> paper = new ArrayList<>();
    private final StringBuilder line = new StringBuilder();
    private int alignment = 0;
    private float fontSize = 24;
    private boolean bold = false;

    public void printText(String text, InnerResultCallback callback) throws RemoteException {
        line.append(text);
        int end;
        while ((end = line.indexOf("\n")) >= 0) {
            feed("align=" + alignment + " size=" + (int) fontSize + " bold=" + bold + " |" + line.substring(0, end));
            line.delete(0, end + 1);
        }
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    public void setAlignment(int alignment) throws RemoteException {
        this.alignment = alignment;
    }

    public void setFontSize(float fontSize) throws RemoteException {
        this.fontSize = fontSize;
    }

    public void setBold(boolean bold) throws RemoteException {
        this.bold = bold;
    }

    public void printBitmap(Bitmap bitmap) throws RemoteException {
        feed("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public void cutPaper(InnerResultCallback callback) throws RemoteException {
        feed("cut");
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    private void feed(String piece) {
        paper.add(piece);
        Log.i("SunmiPrinter", piece);
    }
}
