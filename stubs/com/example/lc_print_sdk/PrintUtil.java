package com.example.lc_print_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PAD label printer's SDK (the device). It calls no real device: it keeps the
 * bitmaps it printed and the feeds to the next mark, and logs each under the tag "PrintUtil" with
 * the settings then in force.
 */
public class PrintUtil {
    private static PrintUtil instance;

    public static final List<Bitmap> bitmaps = new ArrayList<>();
    public static final List<String> feeds = new ArrayList<>();
    private static boolean markEnabled = false;
    private static int concentration = 0;
    private static int unwindPaperLen = 0;

    public static synchronized PrintUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrintUtil();
        }
        return instance;
    }

    public static void printEnableMark(boolean enable) {
        markEnabled = enable;
    }

    public static void printConcentration(int level) {
        concentration = level;
    }

    public static void setUnwindPaperLen(int length) {
        unwindPaperLen = length;
    }

    public static void printBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        Log.i("PrintUtil", "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " concentration " + concentration);
    }

    public void printGoToNextMark() {
        feed("next mark");
    }

    public void printGoToNextMark(int length) {
        feed("next mark within " + length);
    }

    private static void feed(String feed) {
        String done = markEnabled ? feed + ", unwind " + unwindPaperLen : "mark off: " + feed;
        feeds.add(done);
        Log.i("PrintUtil", done);
    }
}
