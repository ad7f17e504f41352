/*
 * Checks that a scanner broadcast reaches the page as an l2_code event only while the scan
 * receiver is bound.
 */
package com.mq.l2lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SunmiScanTest {
    /**
     * Sends the code both as text and as bytes, then idles the main looper so the receiver has run
     * before this returns.
     */
    static void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")
                .putExtra("data", code).putExtra("source_byte", code.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanFiresL2CodeUntilDestroyed() {
        CardService card = Page.load(new CardService());
        card.bindScannerService();
        scan("6901234567892");
        // After destoryScan the second scan fires nothing, so exactly one event is recorded.
        card.destoryScan();
        scan("123");
        assertEquals(List.of("l2_code {code=6901234567892}"), Page.events());
    }
}
