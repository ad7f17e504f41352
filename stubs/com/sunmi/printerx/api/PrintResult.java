package com.sunmi.printerx.api;

import android.os.RemoteException;

/**
 * Stand-in for the Sunmi label printer library's print outcome: 0 when printed.
 */
public abstract class PrintResult {
    public abstract void onResult(int resultCode, String message) throws RemoteException;
}
