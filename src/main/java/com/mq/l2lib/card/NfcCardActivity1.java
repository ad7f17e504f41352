/*
 * Activity with the same countdown and background Mifare Classic read as NfcCardActivity, with two
 * differences. It reads every block of each sector that authenticates with the default key as both
 * keys, and it reports each block's decoded text to its own static linstener. It also prints
 * authentication and block details to standard output. The activity closes only after the whole
 * card is read or the countdown ends. Static helpers convert hex, encrypt and decrypt with AES in
 * CBC mode with PKCS5 padding, and format text as comma-separated hex.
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
import android.util.Log;
import android.widget.TextView;

import com.mq.l2lib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NfcCardActivity1 extends Activity {
    public TextView read_status, time;
    int count = 10;
    /**
     * A tick every second counts from 10 down and closes the activity about 11 s after onCreate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (count == 0) {
                count = 10;
                finish();
            } else {
                time.setText(count + "");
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
        // Clears any pending tick so that only one countdown chain runs.
        handler.removeMessages(0);

        handler.sendEmptyMessageDelayed(0, 1000);

        // 获取intent对象
        new Thread() {
            @Override
            public void run() {
                // Blocking NFC I/O is kept off the main thread.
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

    /**
     * Runs on a worker thread, so every view change and finish goes through read_status.post.
     */
    public void readM1(Intent intent) {

        Map<String, Object> maps = new HashMap<>();

        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // A missing tag is only logged when a listener is set; otherwise a status is shown and the
        // activity closes after 300 ms.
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
        // Null for non-Mifare Classic tags, in which case no read happens and the countdown closes
        // the screen.
        MifareClassic mfc = MifareClassic.get(tagFromIntent);
        if (mfc != null) {
            try {
                mfc.connect();
                int secCount = mfc.getSectorCount();
                for (int j = 0; j < secCount; j++) {
                    byte[] defkey = MifareClassic.KEY_DEFAULT;
                    boolean authB = mfc.authenticateSectorWithKeyB(j, defkey);
                    boolean authA = mfc.authenticateSectorWithKeyA(j, defkey);
                    System.out.println(authB + "=====" + authA + "====" + j);
                    List<String> vals = new ArrayList<>();
                    // Blocks are read only when both default-key authentications succeed.
                    if (authA && authB) {
                        int blockCount = mfc.getBlockCountInSector(j);
                        int bIndex = mfc.sectorToBlock(j);

                        System.out.println("success====" + blockCount + "===" + bIndex);
                        // Every block in the sector is read, including the last one. A 1K card
                        // sector yields four calls, starting at sectorToBlock(j).
                        for (int i = 0; i < blockCount; i++) {


                            String blockHex = byteToString(mfc.readBlock(bIndex + i));
                            Log.d("card", blockHex);
                            // The bytes make a round trip through hex and are decoded with the
                            // platform default charset.
                            String value = hexStr2Str(blockHex).replace("", "");
                            System.out.println(value);
                            // The listener is called once per block, on this worker thread, even
                            // when the decoded text is empty.
                            if (linstener != null) {
                                linstener.onSuccess(value);
                            }
                            vals.add(blockHex);

                        }
                    }
                    maps.put(j + "", vals);
                }
                System.out.println("success");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The tag connection is closed whether the loop finished or threw.
                try {
                    mfc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Closes the activity once reading ends, whether or not it succeeded.
            read_status.post(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            });
        }
    }

    /**
     * Idempotent: ticks are cleared each time, and super.finish runs once.
     */
    @Override
    public void finish() {
        handler.removeMessages(0);
        if (!isFinish) {
            super.finish();

            isFinish = true;
        }
    }

    /**
     * Two hex digits per byte, and a trailing odd character is ignored; "4142" becomes "AB". A
     * non-hex digit counts as -1 before the 0xff mask.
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
     * Lowercase hex with two digits per byte, or null for a null or empty array; {0x0A, (byte)
     * 0xFF} gives "0aff".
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

    public static String AESKey = "";
    public static String AESPARAM = "0000000000000000";


    /**
     * The key comes from the ASCII bytes of aeskey and must be 16, 24 or 32 bytes long, or init
     * throws. The IV comes from aesparam in the default charset and must be 16 bytes. Output is
     * padded to the next multiple of 16, so 5 characters give 16 bytes and 16 characters give 32.
     */
    public static byte[] encrypt(String content, String aeskey, String aesparam) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 初始化成 密码类对象
        // 设置为加密，并设置key
        byte[] keyBytes = aeskey.getBytes("ASCII");

        SecretKeySpec skc = new SecretKeySpec(keyBytes, "AES");  // KEY
        cipher.init(Cipher.ENCRYPT_MODE, skc, new IvParameterSpec(aesparam.getBytes()));
        return cipher.doFinal(content.getBytes("ASCII"));
    }

    /**
     * Any failure, such as a bad key, IV or padding, is swallowed and returns null, so callers
     * must check for null rather than catch.
     */
    public static String decrypt(byte[] content, String aeskey, String aesparam) throws Exception {
        try {
            byte[] keyBytes = aeskey.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(aesparam.getBytes()));
            byte[] result = cipher.doFinal(content);
            // The plaintext is decoded as ASCII, mirroring encrypt.
            return new String(result, "ASCII");
        } catch (Exception es) {

        }

        return null;
    }

    private static String asciiToHex(String asciiValue) {
        byte[] bts = asciiValue.getBytes();

        StringBuilder sb = new StringBuilder();
        for (byte b : bts) {

            // Adding 0x100 before formatting keeps a leading zero that substring then removes:
            // 0x0A gives "10a", which becomes "0a". "AB" gives "41,42,", with a trailing comma.
            sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1) + ",");

        }
        System.out.println(sb.toString());
        return sb.toString();


    }


    /**
     * Callback invoked with each block's decoded text.
     */
    public interface ImCardLinstener {
        public void onSuccess(String value);
    }

    /**
     * Static, separate from NfcCardActivity.linstener, and not set by CardService.
     */
    public static ImCardLinstener linstener;
}
