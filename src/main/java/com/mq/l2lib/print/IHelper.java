/*
 * Contract for a device helper that sets up printing and scanning, prints a data string and stops
 * scanning.
 */
package com.mq.l2lib.print;

import android.content.Context;

public interface IHelper {
    interface CallBack{
        void scanSuccess(String  barcode);
    }
    void print(String data);
    void initScan(Context context, CallBack callBack);
    void initPrint(Context context);
    void closeScan(Context context);
}
