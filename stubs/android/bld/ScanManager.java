package android.bld;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the PAD's built-in scanner API (the device). It keeps whether the scanner is open
 * and its mode; what the scanner reads, the device sends as a "scan.rcv.message" broadcast.
 */
public class ScanManager {
    private static ScanManager instance;

    public boolean open = false;
    public int mode = -1;

    public static synchronized ScanManager getDefaultInstance(Context context) {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public void openScanner() {
        open = true;
        Log.i("ScanManager", "opened");
    }

    public void setOPMode(int mode) {
        this.mode = mode;
    }

    public void closeScanner() {
        open = false;
        Log.i("ScanManager", "closed");
    }
}
