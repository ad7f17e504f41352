/*
 * Keeps one shared connection to the built-in printer's service and passes text, alignment, font,
 * bitmap and cut calls through to it. initSunmiPrinterService must run first: the callback stores
 * the service handed to onConnected, and each print method checks that field and does nothing
 * while it is null. deInitSunmiPrinterService unbinds, and onDisconnected then clears the field,
 * so later calls again print nothing. Every caller shares the one object from getInstance, so
 * binding from one place enables printing for all of them.
 */
package com.mq.l2lib.print.sm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.InnerResultCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;

/**
 * Binds the Sunmi built-in printer's service and forwards print calls to it. Until the service is
 * connected, and after it is unbound, every call prints nothing.
 */
public class SunmiPrintService {
    private static final SunmiPrintService instance = new SunmiPrintService();

    /**
     * Set only by onConnected and cleared only by onDisconnected; its being null is what turns
     * every print method into a no-op.
     */
    private SunmiPrinterService sunmiPrinterService;

    private final InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            sunmiPrinterService = service;
        }

        @Override
        protected void onDisconnected() {
            sunmiPrinterService = null;
        }
    };

    public static SunmiPrintService getInstance() {
        return instance;
    }

    public void initSunmiPrinterService(Context context) {
        InnerPrinterManager.getInstance().bindService(context, innerPrinterCallback);
    }

    public void deInitSunmiPrinterService(Context context) {
        InnerPrinterManager.getInstance().unBindService(context, innerPrinterCallback);
    }

    /**
     * Prints text as one line, so "" feeds a blank line.
     */
    public void drawText(String text, InnerResultCallback callback) throws RemoteException {
        if (sunmiPrinterService != null) {
            // The appended newline ends the line, so the printer lays it out with whatever
            // alignment and font were set before this call.
            sunmiPrinterService.printText(text + "\n", callback);
        }
    }

    public void printLine() throws RemoteException {
        // Goes through drawText, so it gets the same newline and null check; no callback is
        // passed, so no result is reported for the rule.
        drawText("--------------------------------", null);
    }

    public void setAlign(int align) throws RemoteException {
        if (sunmiPrinterService != null) {
            sunmiPrinterService.setAlignment(align);
        }
    }

    /**
     * Size and bold are always set together, so every size change also resets bold; a caller that
     * wants bold text must pass true each time.
     */
    public void setFontStyle(int size, boolean isBold) throws RemoteException {
        if (sunmiPrinterService != null) {
            sunmiPrinterService.setFontSize(size);
            sunmiPrinterService.setBold(isBold);
        }
    }

    public void drawBitmap(Bitmap bitmap) throws RemoteException {
        if (sunmiPrinterService != null) {
            sunmiPrinterService.printBitmap(bitmap);
        }
    }

    public void cutPaper(InnerResultCallback callback) throws RemoteException {
        if (sunmiPrinterService != null) {
            sunmiPrinterService.cutPaper(callback);
        }
    }
}
