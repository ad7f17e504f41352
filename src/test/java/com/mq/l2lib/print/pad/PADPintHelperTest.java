/*
 * Checks the PAD helper. A tag 4 label is drawn with template 2 into a bitmap 380 pixels wide,
 * printed, and followed by a feed to the next mark with marks enabled and an unwind of 60; other
 * tags and unparsable input print nothing. The scanner test checks that initScan opens the scanner
 * in mode 0, that broadcasts reach the callback, and that closeScan closes it and stops delivery.
 */
package com.mq.l2lib.print.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bld.ScanManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.lc_print_sdk.PrintUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PADPintHelperTest {
    static final String LABEL = "{\"tag\":\"4\",\"name\":\"Apple\",\"price\":\"9.90\",\"symbol\":\"Y\",\"barcode\":\"6901234567892\",\"shopName\":\"Shop\",\"desc\":\"Fresh\"}";
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tag4PrintsTemplate2FromTheJsonAndFeedsToTheNextMark() {
        // Both lists are static in the printer SDK, so they are cleared to count only this test's
        // output.
        PrintUtil.bitmaps.clear();
        PrintUtil.feeds.clear();
        PADPintHelper helper = new PADPintHelper();
        helper.initPrint(context);
        helper.print(LABEL);
        helper.print(LABEL.replace("9.90", "19.90"));
        // Tag 1 and the invalid JSON below add neither a bitmap nor a feed.
        helper.print(LABEL.replace("\"4\"", "\"1\""));
        helper.print("not json");
        assertEquals(2, PrintUtil.bitmaps.size());
        assertEquals(380, PrintUtil.bitmaps.get(0).getWidth());
        assertFalse(PrintUtil.bitmaps.get(0).sameAs(PrintUtil.bitmaps.get(1)));
        // A feed reads "next mark, unwind 60" only when marks are enabled, so by then the helper
        // has enabled marks and set the unwind length to 60.
        assertEquals(List.of("next mark, unwind 60", "next mark, unwind 60"), PrintUtil.feeds);
    }

    @Test
    public void scannerOpensReachesTheCallbackAndCloses() {
        List<String> codes = new ArrayList<>();
        PADPintHelper helper = new PADPintHelper();
        helper.initScan(context, codes::add);
        // The same singleton the helper used, so its open flag and mode show what initScan did.
        ScanManager scanner = ScanManager.getDefaultInstance(context);
        assertTrue(scanner.open);
        assertEquals(0, scanner.mode);
        // The helper listens for this action and reads the code from the "barcodeData" extra;
        // after closeScan, the second broadcast must not reach the callback.
        context.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcodeData", "6901234567892"));
        shadowOf(Looper.getMainLooper()).idle();
        helper.closeScan(context);
        assertFalse(scanner.open);
        context.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcodeData", "123"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("6901234567892"), codes);
    }
}
