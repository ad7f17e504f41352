package com.sunmi.peripheral.printer;

/**
 * Stand-in for the Sunmi printer library's result callback: the printer stand-in reports whether
 * a call was carried out.
 */
public abstract class InnerResultCallback {
    public abstract void onRunResult(boolean isSuccess);
}
