package com.sunmi.peripheral.printer;

import android.content.Context;

/**
 * Stand-in for the Sunmi printer library's binder to the built-in printer's service. The device
 * has one printer; binding connects to it at once.
 */
public class InnerPrinterManager {
    private static final InnerPrinterManager instance = new InnerPrinterManager();

    public final SunmiPrinterService printer = new SunmiPrinterService();

    public static InnerPrinterManager getInstance() {
        return instance;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) {
        callback.onConnected(printer);
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) {
        callback.onDisconnected();
    }
}
