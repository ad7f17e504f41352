package com.hikvision.hikprint;

import android.graphics.Bitmap;
import android.util.Log;

import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Hikvision serial label printer's SDK (the device). It opens no real port: a
 * port handle is a new JNA Pointer that stays open until closed. Calls on a closed or NULL handle
 * are refused (false); images printed on an open one are kept in images and logged under the tag
 * "HikPrint".
 */
public class HikPrint {
    private static final HikPrint instance = new HikPrint();

    public final List<Bitmap> images = new ArrayList<>();
    private final Set<Pointer> openPorts = new HashSet<>();
    private long nextHandle = 1;

    public static HikPrint getInstance() {
        return instance;
    }

    public synchronized Pointer CP_Port_OpenCom(String name, int baudrate, int dataBits, int parity, int stopBits,
                                                int flowControl, int mode) {
        Pointer handle = new Pointer(nextHandle++);
        openPorts.add(handle);
        Log.i("HikPrint", "opened " + name + " at " + baudrate);
        return handle;
    }

    public synchronized boolean CP_Port_Close(Pointer handle) {
        return openPorts.remove(handle);
    }

    public synchronized boolean CP_Pos_ResetPrinter(Pointer handle) {
        return openPorts.contains(handle);
    }

    public synchronized boolean CP_Pos_SetMultiByteMode(Pointer handle) {
        return openPorts.contains(handle);
    }

    public synchronized boolean CP_Pos_PrintRasterImageFromData(Pointer handle, int left, int top, Bitmap image,
                                                                int method, int compress) {
        if (!openPorts.contains(handle)) {
            Log.i("HikPrint", "refused: port not open");
            return false;
        }
        images.add(image);
        Log.i("HikPrint", "image " + image.getWidth() + "x" + image.getHeight() + " at " + left + "," + top);
        return true;
    }
}
