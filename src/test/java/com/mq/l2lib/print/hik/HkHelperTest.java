/*
 * Checks the serial label printer helper and its scanner. Each valid JSON label is drawn to a
 * bitmap and sent to the printer, whose images list records it; printing before a port is open is
 * refused. Scan broadcasts reach the callback only until closeScan.
 */
package com.mq.l2lib.print.hik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hikvision.hikprint.HikPrint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HkHelperTest {
    static final String LABEL = "{\"name\":\"Apple\",\"labelTitle\":\"Price tag\",\"price\":\"9.90\",\"barcode\":\"6901234567892\"}";
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The printer singleton's record, shared by every test and cleared before each.
     */
    final List<android.graphics.Bitmap> images = HikPrint.getInstance().images;

    @Before
    public void clearPrinter() {
        images.clear();
    }

    @Test
    public void printsTheLabelFromTheJsonOnceThePortIsOpen() throws Exception {
        HkHelper helper = new HkHelper();
        helper.initPrint(context);
        CountDownLatch opened = new CountDownLatch(1);
        // The single background thread runs tasks in order, so once this task counts down,
        // whatever initPrint queued there has finished and the port is open.
        ThreadUtils.postOnBackgroundThread(opened::countDown);
        assertTrue(opened.await(5, TimeUnit.SECONDS));
        helper.print(LABEL);
        helper.print(LABEL.replace("9.90", "19.90"));
        // Unparsable input is skipped without throwing, so two images remain, and they differ
        // because the prices differ.
        helper.print("not json");
        assertEquals(2, images.size());
        assertFalse(images.get(0).sameAs(images.get(1)));
    }

    @Test
    public void printsNothingBeforeThePortIsOpen() {
        HkHelper helper = new HkHelper();
        // Gives the helper a printer without opening a port, so its print call is refused and no
        // image is kept.
        helper.print = HikPrint.getInstance();
        helper.print(LABEL);
        assertTrue(images.isEmpty());
    }

    @Test
    public void scanReachesTheCallbackUntilClosed() {
        List<String> codes = new ArrayList<>();
        HkHelper helper = new HkHelper();
        helper.initScan(context, codes::add);
        // The helper listens for this action and reads the code from the "barcode" extra; the idle
        // delivers it.
        context.sendBroadcast(new Intent("android.intent.ACTION_SCAN_OUTPUT").putExtra("barcode", "6901234567892"));
        shadowOf(Looper.getMainLooper()).idle();
        helper.closeScan(context);
        context.sendBroadcast(new Intent("android.intent.ACTION_SCAN_OUTPUT").putExtra("barcode", "123"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("6901234567892"), codes);
    }
}
