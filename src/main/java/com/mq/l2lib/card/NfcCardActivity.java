/*
 * Activity that reads a Mifare Classic card from the intent that started it, or from a later one,
 * on a background thread. Meanwhile a ten-step countdown is shown, and the activity closes when it
 * ends. For each sector that authenticates with the default key as both key A and key B, the first
 * block is read, converted from hex to text, and any non-empty result goes to the static linstener
 * before the screen closes 300 ms later. UI work is posted to read_status because reading runs off
 * the main thread. finish is guarded so repeated calls close the activity only once.
 */
package com.mq.l2lib.card;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.mq.l2lib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NfcCardActivity extends Activity {
    public TextView read_status, time;
    /**
     * Remaining countdown steps; it is reset to 10 when the countdown finishes.
     */
    int count = 10;
    /**
     * One message per second: the first shows 10, the tenth shows 1, and the eleventh, about 11 s
     * after onCreate, finds count at 0 and closes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (count == 0) {
                count = 10;
                finish();
            } else {
                time.setText(count + "");
                // Dropping any pending tick before scheduling the next keeps a single countdown
                // chain running.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
                count--;
            }


        }
    };
    boolean isFinish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_read);
        read_status = findViewById(R.id.read_status);

        time = findViewById(R.id.texttime);
        handler.removeMessages(0);

        handler.sendEmptyMessageDelayed(0, 1000);

        // 获取intent对象
        new Thread() {
            @Override
            public void run() {
                // NFC connect and read calls block, so they run on a new thread.
                readM1(getIntent());
            }
        }.start();

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        new Thread() {
            @Override
            public void run() {
                readM1(intent);
            }
        }.start();


    }

    public void readM1(Intent intent) {

        Map<String, Object> maps = new HashMap<>();

        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // With a listener set, a missing tag is only logged and the countdown closes the screen.
        // Without one, a status is shown and the activity closes after 300 ms.
        if (tagFromIntent == null) {
            if (linstener != null) {
                Log.d("card", "tag is null");
            } else {
                read_status.post(new Runnable() {
                    @Override
                    public void run() {
                        read_status.setText("");
                        read_status.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 300);
                    }
                });
            }
            return;
        }
        // MifareClassic.get returns null for tags that are not Mifare Classic; nothing is read
        // then, and only the countdown closes the screen.
        MifareClassic mfc = MifareClassic.get(tagFromIntent);
        if (mfc != null) {
            try {
                mfc.connect();
                int secCount = mfc.getSectorCount();
                for (int j = 0; j < secCount; j++) {
                    byte[] defkey = MifareClassic.KEY_DEFAULT;
                    // A sector is read only when both key B and key A authentication succeed with
                    // the default key.
                    boolean authB = mfc.authenticateSectorWithKeyB(j, defkey);
                    boolean authA = mfc.authenticateSectorWithKeyA(j, defkey);
                    List<String> vals = new ArrayList<>();
                    if (authA && authB) {
                        int blockCount = mfc.getBlockCountInSector(j);
                        // Index of the sector's first block; on a 1K card, sector 2 starts at
                        // block 8.
                        int bIndex = mfc.sectorToBlock(j);

                        for (int i = 0; i < blockCount; i++) {

                            // only the first block of the sector carries the card number
                            if (i == 0) {
                                String blockHex = byteToString(mfc.readBlock(bIndex + i));
                                Log.d("card", blockHex);

                                // Bytes go to hex and back to bytes, then decode with the platform
                                // default charset.
                                String value = hexStr2Str(blockHex).replace("", "");
                                if (!TextUtils.isEmpty(value)) {

                                    if (linstener != null) {
                                        // The listener is called on the reading thread, not the
                                        // main thread.
                                        linstener.onSuccess(value);
                                    }
                                    read_status.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            read_status.setText("\u5361\u53f7\u83b7\u53d6\u6210\u529f");
                                            read_status.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 300);
                                        }
                                    });

                                }
                                vals.add(blockHex);
                            }

                        }
                    }
                    maps.put(j + "", vals);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mfc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Whatever the outcome, the activity closes once the sector loop and close are done.
            read_status.post(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        // Pending ticks are cleared on every call; super.finish runs only the first time.
        handler.removeMessages(0);
        if (!isFinish) {
            super.finish();

            isFinish = true;
        }
    }

    /**
     * Each pair of hex digits becomes one byte, and a trailing odd character is ignored. Example:
     * "4142" gives bytes 0x41 and 0x42, which decode to "AB". A non-hex character counts as -1, so
     * "G0" gives -16, which masks to 0xF0.
     */
    public static String hexStr2Str(String hexStr) {

        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toUpperCase().toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);

    }

    /**
     * Returns null for null or empty input; otherwise two lowercase hex digits per byte. For
     * example, {0x0A, (byte) 0xFF} gives "0aff". The mask after the shift keeps the high nibble
     * correct for negative bytes.
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        char[] chars = new char[2];
        for (int i = 0, len = bytes.length; i < len; i++) {
            chars[0] = Character.forDigit((bytes[i] >>> 4) & 0x0F, 16);
            chars[1] = Character.forDigit(bytes[i] & 0x0F, 16);
            ret.append(chars);
        }
        return ret.toString();

    }


    /**
     * Callback for a non-empty card value read from a first block.
     */
    public interface ImCardLinstener {
        public void onSuccess(String value);
    }

    /**
     * Static and shared, so it outlives any one activity; CardService sets and clears it.
     */
    public static ImCardLinstener linstener;
}
