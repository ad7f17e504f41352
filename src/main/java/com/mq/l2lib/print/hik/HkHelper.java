/*
 * Builds a goods price label from JSON on a 400x270 bitmap and sends it as a raster image to a
 * serial-port printer through HikPrint. It also forwards barcode scan broadcasts to a callback.
 * initPrint must run before print: it fetches the HikPrint instance and starts opening the port on
 * a background thread, and the resulting handle in mPointer is shared by print and closePort.
 * initScan registers the broadcast receiver once, guarded by isInit, and closeScan clears that
 * flag and unregisters the receiver.
 */
package com.mq.l2lib.print.hik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;

import com.hikvision.hikprint.HikPrint;
import com.mq.l2lib.model.GoodsPriceLabel;
import com.mq.l2lib.print.DrawHelper;
import com.mq.l2lib.print.IHelper;
import com.sun.jna.Pointer;

import org.json.JSONException;

public class HkHelper extends DrawHelper implements IHelper {
    HikPrint print;
    /**
     * Printer port handle, where Pointer.NULL means no open port; openPort writes it from a
     * background thread, and print and closePort read it.
     */
    Pointer mPointer = Pointer.NULL;
    /**
     * The same action string is registered in initScan and checked again in onReceive, so both
     * must stay in step.
     */
    String mBroadcastAction = "android.intent.ACTION_SCAN_OUTPUT";

    @Override
    public void initPrint(Context context) {
        print = HikPrint.getInstance();
        // openPort returns at once, and the port handle is only stored once the background task
        // has finished, more than 500 ms later.
        openPort();
    }

    @Override
    public void print(String jsonStr) {
        GoodsPriceLabel label;
        try {
            // Invalid JSON prints the stack trace and returns without drawing or printing
            // anything.
            label = GoodsPriceLabel.createLabel(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(400, 270, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint textPaint35 = getTextPaint(35);
        // Centres the title horizontally as (400 - width) / 2; a title 200 px wide starts at x =
        // 100, with its baseline at y = 35.
        canvas.drawText(label.labelTitle, (400 - getTextWidth(textPaint35, label.labelTitle)) / 2, 35, textPaint35);
        canvas.drawLine(0, 50, 400, 50, getPaint());

        canvas.drawText(fillString(label.address, 15) + label.unit, 5, 85, getTextPaint(20));
        canvas.drawText(fillString(label.level, 15) + label.specs, 5, 120, getTextPaint(20));
        drawPrice(canvas, 270, 180, label.price);
        canvas.drawText(label.priceLabel, 270, 105, getTextPaint(20));
        drawBarCode(canvas, 5, 155, 230, 60, label.barcode);
        canvas.drawLine(0, 230, 400, 230, getPaint());
        TextPaint textPaint18 = getTextPaint(18);
        canvas.drawText(label.checkPhone, (400 - getTextWidth(textPaint18, label.checkPhone)) / 2, 255, textPaint18);

        // Resets the printer and switches it to multi-byte mode before the raster image is sent at
        // offset (10, 10).
        print.CP_Pos_ResetPrinter(mPointer);
        print.CP_Pos_SetMultiByteMode(mPointer);
        print.CP_Pos_PrintRasterImageFromData(mPointer, 10, 10, bitmap, 0, 0);
    }


    private void openPort() {
        ThreadUtils.postOnBackgroundThread(() -> {
            // If this first open succeeds, the handle is closed again and cleared, then the port
            // is reopened after a 500 ms pause; the handle kept afterwards comes only from the
            // second open.
            if ((mPointer = print.CP_Port_OpenCom("/dev/ttyWCH0", 115200, 8, 0, 0, 1, 1)) != Pointer.NULL) {
                print.CP_Port_Close(mPointer);
                mPointer = Pointer.NULL;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mPointer = print.CP_Port_OpenCom("/dev/ttyWCH0", 115200, 8, 0, 0, 1, 1);
        });
    }

    /**
     * 关闭端口
     */
    private void closePort() {
        // Closes only an open handle and resets it to Pointer.NULL, so a repeated call does
        // nothing.
        if (mPointer != Pointer.NULL) {
            print.CP_Port_Close(mPointer);
            mPointer = Pointer.NULL;
        }
    }

    CallBack callBack;
    boolean isInit = false;

    @Override
    public void initScan(Context context, CallBack callBack) {
        // The callback is replaced on every call, even when the receiver is already registered.
        this.callBack = callBack;

        // isInit stops the same receiver from being registered a second time.
        if (!isInit) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(mBroadcastAction);
            context.registerReceiver(mBroadcastReceiver, filter);
            isInit = true;
        }
    }

    @Override
    public void closeScan(Context context) {
        try {
            // The flag is cleared before unregistering, so a later initScan registers again even
            // if unregisterReceiver throws, for example when nothing was registered.
            isInit = false;
            context.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * broadcast received for barcode decoded event
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only on the configured action and only when extras exist; the "barcode" extra
            // may be null and is passed to the callback as it is.
            if (!TextUtils.isEmpty(mBroadcastAction) && mBroadcastAction.equals(action)) {
                Bundle bundle = intent.getExtras();
                String barcode = null;
                if (bundle != null) {
                    barcode = bundle.getString("barcode");
                    System.out.println(bundle);
                    if (callBack != null) {
                        callBack.scanSuccess(barcode);
                    }
                }
            }
        }
    };
}
