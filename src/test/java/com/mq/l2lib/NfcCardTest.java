/*
 * Checks the NFC card screens against a simulated MIFARE Classic card whose block 4 holds NUMBER.
 * tapped builds the tag-discovered intent for that card, and readUntilClosed pumps the main looper
 * until the screen finishes, then checks that its countdown has stopped. The tests cover the
 * number reaching the page as a card_code event, the screen closing by itself when no card
 * arrives, unRegiest silencing events, and the dump screen reading every block and round-tripping
 * its encrypt and decrypt helpers.
 */
package com.mq.l2lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.MifareCard;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.mq.l2lib.card.NfcCardActivity;
import com.mq.l2lib.card.NfcCardActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcCardTest {
    /**
     * Exactly 16 ASCII characters, one full block, so it fills block 4 with no padding.
     */
    static final String NUMBER = "VIP-622202001234";

    static Intent tapped() {
        // These four bytes become the UID and are copied into block 0.
        MifareCard card = new MifareCard(new byte[]{1, 2, 3, 4});
        card.write(4, NUMBER.getBytes(StandardCharsets.US_ASCII));
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag());
    }

    static void readUntilClosed(android.app.Activity activity) throws InterruptedException {
        // At most 500 rounds of about 10 ms, so a screen that never closes fails the assert after
        // roughly five seconds instead of hanging.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // The countdown text must stay the same over two more seconds, showing the timer stopped
        // when the screen closed.
        TextView time = activity.findViewById(R.id.texttime);
        String shown = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void tappedCardNumberReachesThePageAndClosesTheScreen() throws Exception {
        Page.load(new CardService()).regiest();
        Intent intent = tapped();
        // Confirms the manifest routes a tag-discovered intent to NfcCardActivity, so a real tap
        // opens this screen.
        assertEquals(NfcCardActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        NfcCardActivity activity = Robolectric.buildActivity(NfcCardActivity.class, intent).setup().get();
        readUntilClosed(activity);
        // The event list is the failure message, so a failed check shows what was fired.
        assertTrue(Page.events().toString(), Page.events().contains("card_code {code=" + NUMBER + "}"));
        // The status label must show the success text once the number has been read.
        assertEquals("\u5361\u53f7\u83b7\u53d6\u6210\u529f", ((TextView) activity.findViewById(R.id.read_status)).getText().toString());
    }

    @Test
    public void noTagClosesTheScreenWhenTheCountEnds() {
        Page.load(new CardService()).regiest();
        NfcCardActivity activity = Robolectric.buildActivity(NfcCardActivity.class, new Intent()).setup().get();
        // One second in, the countdown shows 10; eleven seconds more passes its end, and the
        // screen closes with no event fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("10", activity.time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(activity.isFinishing());
        assertTrue(Page.events().isEmpty());
    }

    @Test
    public void unRegiestStopsTheEvents() throws Exception {
        CardService card = Page.load(new CardService());
        card.regiest();
        // Unregistering straight after registering leaves the screen reading and closing as usual,
        // but nothing reaches the page.
        card.unRegiest();
        readUntilClosed(Robolectric.buildActivity(NfcCardActivity.class, tapped()).setup().get());
        assertTrue(Page.events().isEmpty());
    }

    @Test
    public void dumpScreenLogsEveryBlockAndCipherRoundTrips() throws Exception {
        List<String> values = new ArrayList<>();
        // The listener receives each value the dump screen reads; it is static, so it is reset
        // afterwards to keep it out of other tests.
        NfcCardActivity1.linstener = values::add;
        readUntilClosed(Robolectric.buildActivity(NfcCardActivity1.class, tapped()).setup().get());
        NfcCardActivity1.linstener = null;
        // 64 is 16 sectors of 4 blocks, so every block of every sector was authenticated and read
        // once.
        assertEquals(64, ShadowLog.getLogsForTag("card").size());
        assertEquals(64, values.size());
        assertTrue(values.contains(NUMBER));
        String key = "0123456789abcdef";
        // Encrypting and then decrypting with the same 16-character key and parameter must give
        // NUMBER back.
        assertEquals(NUMBER, NfcCardActivity1.decrypt(NfcCardActivity1.encrypt(NUMBER, key, NfcCardActivity1.AESPARAM), key, NfcCardActivity1.AESPARAM));
    }
}
