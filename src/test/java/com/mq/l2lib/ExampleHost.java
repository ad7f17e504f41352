/*
 * Drives one page through the library end to end, in the order a page would call it: register for
 * card events, bind the printer, print two receipts, prepare label printing and print a label,
 * bind the scanner, then present a card tap and a scan. Both modules share one WXSDKInstance, so
 * every event fired to the page lands under the same log tag.
 */
package com.mq.l2lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.MifareCard;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.mq.l2lib.card.NfcCardActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host, run under Robolectric: it does what the uni-app (Weex) host does for one page
 * and what the devices do, and prints the log, where each global event and what each stand-in
 * printer received are written. Not part of the test run; the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void page() throws InterruptedException {
        // Sends the log to standard output so the events and printed paper appear when this runs.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        WXSDKInstance instance = new WXSDKInstance(app);
        CardService cardService = new CardService();
        // Both modules get the same instance, so card and scan events go to one page.
        cardService.mWXSDKInstance = instance;
        PrintService printService = new PrintService();
        printService.mWXSDKInstance = instance;

        // Registration must come before the card screen opens below; an unregistered module fires
        // no event for the tap.
        cardService.regiest();
        // Binds the printer; print calls made before this, or after destory, put nothing on paper.
        cardService.init();
        cardService.print("[{\"type\":\"5\",\"align\":1},{\"type\":\"2\",\"textSize\":4},{\"type\":\"1\",\"text\":\"Receipt\"},"
                + "{\"type\":\"4\"},{\"type\":\"5\",\"align\":0},{\"type\":\"2\",\"textSize\":2},{\"type\":\"1\",\"text\":\"Apple 1kg 9.90\"},{\"type\":\"3\"}]");
        printService.print("[{\"type\":\"1\",\"text\":\"Member 138****5678\"}]");
        cardService.initLabelPrint();
        cardService.printLabel("{\"tag\":\"1\",\"shopName\":\"Shop\",\"name\":\"Apple\",\"address\":\"Yunnan\",\"unit\":\"kg\","
                + "\"barcode\":\"6901234567892\",\"price\":\"9.90\"}");
        cardService.bindScannerService();

        // Block 4 lies in sector 1, so the screen has to authenticate that sector with the card's
        // default key to read the number.
        MifareCard card = new MifareCard(new byte[]{0x12, 0x34, 0x56, 0x78});
        card.write(4, "6222020000001234".getBytes());
        Activity screen = Robolectric.buildActivity(NfcCardActivity.class,
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag())).setup().get();
        // Idles the main looper until the screen finishes after reading; the sleep gives work off
        // the main thread time to progress between idles.
        while (!screen.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The same broadcast the scanner service sends; bindScannerService above registered the
        // receiver, and the idle below delivers it.
        app.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")
                .putExtra("data", "6901234567892").putExtra("source_byte", "6901234567892".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
