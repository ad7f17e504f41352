/*
 * Weex module that exposes NFC card reading, receipt printing, label printing and barcode scanning
 * to script code. Card numbers come from a static listener that regiest installs on
 * NfcCardActivity, and each one is re-emitted as a "card_code" global event. Scan codes come
 * either from a broadcast receiver or from an IHelper callback, and both routes emit "l2_code".
 * initLabelPrint must run before printLabel, printOther, initScan and closeScan, because it fills
 * selectPrinter or deviceHelper, which those methods rely on. The pausePrint flag gates
 * printLabel.
 */
package com.mq.l2lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mq.l2lib.card.NfcCardActivity;
import com.mq.l2lib.model.PrintInfoBean;
import com.mq.l2lib.print.IHelper;
import com.mq.l2lib.print.PrintHelper;
import com.mq.l2lib.print.SmDeviceService;
import com.mq.l2lib.print.hik.HkHelper;
import com.mq.l2lib.print.pad.PADPintHelper;
import com.mq.l2lib.print.sm.SunmiPrintService;
import com.sunmi.printerx.PrinterSdk;
import com.sunmi.printerx.SdkException;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardService extends WXModule {
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * printLabel runs only while this is true; pausePrintLabel sets it, so passing "false" blocks
     * label printing.
     */
    boolean pausePrint = true;

    /**
     * The broadcast action and the extra keys that ReceiverData reads from each scanner intent.
     */
    private static final String ACTION_DATA_CODE_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";
    private static final String DATA = "data";
    private static final String SOURCE = "source_byte";

    @JSMethod
    public void regiest() {
        // The listener is static, so the module instance that called this most recently is the
        // only one that receives card numbers. Each value is sent under key "code".
        NfcCardActivity.linstener = new NfcCardActivity.ImCardLinstener() {
            @Override
            public void onSuccess(String code) {
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("code", code);
                mWXSDKInstance.fireGlobalEventCallback("card_code", maps);
            }
        };
    }

    @JSMethod
    public void unRegiest() {

        // With no listener, NfcCardActivity stops only logging a missing tag: it shows a status
        // and closes itself after 300 ms.
        NfcCardActivity.linstener = null;
    }

    @JSMethod
    public void print(String pr) {
        try {
            // Each array element becomes one line sent to SmDeviceService in order. Missing fields
            // default to type "1", text "1", align 0 and textSize 2, so [{"text":"A"},{}] prints
            // "A" and then a line "1". A parse error stops the loop, and lines already sent stay
            // printed.
            JSONArray array = new JSONArray(pr);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                PrintInfoBean infoBean = new PrintInfoBean();
                infoBean.type = jsonObject.optString("type", "1");
                infoBean.text = jsonObject.optString("text", "1");
                infoBean.align = jsonObject.optInt("align", 0);
                infoBean.textSize = jsonObject.optInt("textSize", 2);
                SmDeviceService.getService().print(infoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod()
    public void init() {
        SunmiPrintService.getInstance().initSunmiPrinterService(getContext());
    }

    @JSMethod()
    public void destory() {
        SunmiPrintService.getInstance().deInitSunmiPrinterService(getContext());
    }


    PrinterSdk.Printer selectPrinter;
    IHelper deviceHelper;

    @JSMethod()
    public void initLabelPrint() {
        // The model test picks between two setups: a PrinterSdk path that stores the default
        // printer, and an IHelper path.
        if (android.os.Build.MODEL.toLowerCase().contains("")) {
            try {
                SunmiPrintService.getInstance().initSunmiPrinterService(getContext());
                // selectPrinter is filled asynchronously in onDefPrinter; until that callback
                // fires, printLabel on this path does nothing.
                PrinterSdk.getInstance().getPrinter(getContext(), new PrinterSdk.PrinterListen() {
                    @Override
                    public void onDefPrinter(PrinterSdk.Printer printer) {
                        selectPrinter = printer;
                    }

                    @Override
                    public void onPrinters(List<PrinterSdk.Printer> list) {

                    }
                });
            } catch (SdkException e) {
                e.printStackTrace();

            }
        } else {
            // The helper is built and initialised once, and later calls reuse it.
            if (deviceHelper == null) {
                // An exact model-string match chooses PADPintHelper; any other model gets
                // HkHelper.
                if (android.os.Build.MODEL.equals("")) {
                    deviceHelper = new PADPintHelper();
                } else {
                    deviceHelper = new HkHelper();
                }
                deviceHelper.initPrint(getContext());
            }
        }
    }

    @JSMethod()
    public void printLabel(String tsp) {
        if (!pausePrint) return;
        if (android.os.Build.MODEL.toLowerCase().contains("")) {
            if (selectPrinter != null) {
                try {
                    JSONObject object = new JSONObject(tsp);
                    // The "tag" field selects layout 1, 2 or 3, and the whole raw string is handed
                    // on. Any other tag value prints nothing.
                    if ("1".equals(object.optString("tag"))) {
                        PrintHelper.tag1(tsp, 1, selectPrinter);
                    } else if ("2".equals(object.optString("tag"))) {
                        PrintHelper.tag2(tsp, 1, selectPrinter);
                    } else if ("3".equals(object.optString("tag"))) {
                        PrintHelper.tag3(tsp, 1, selectPrinter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Precondition: deviceHelper must already be set by initLabelPrint.
            printOther(tsp);
        }
    }

    @JSMethod()
    public void pausePrintLabel(String pause) {
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false and blocks printLabel.
        pausePrint = Boolean.parseBoolean(pause);
    }

    public Context testContext;

    /**
     * When no Weex instance is attached, testContext is returned instead, so the module can run
     * outside Weex.
     */
    public Context getContext() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.getContext();
        } else {
            return testContext;
        }
    }

    @JSMethod()
    public void bindScannerService() {
        if (android.os.Build.MODEL.toLowerCase().contains("")) {
            // The receiver is kept in recverData so that destoryScan can unregister it.
            recverData = new ReceiverData();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_DATA_CODE_RECEIVED);
            getContext().registerReceiver(recverData, filter);
        } else {
            initScan();
        }
    }

    @JSMethod()
    public void destoryScan() {
        if (android.os.Build.MODEL.toLowerCase().contains("")) {
            if (recverData != null && mWXSDKInstance.getContext() != null) {
                mWXSDKInstance.getContext().unregisterReceiver(recverData);
            }
        } else {
            closeScan();
        }
    }

    @JSMethod()
    public void printOther(String tsp) {
        System.out.println(tsp + "======printOther");
        deviceHelper.print(tsp);
    }

    ReceiverData recverData;

    @JSMethod()
    public void initScan() {
        // Precondition: deviceHelper must be set by initLabelPrint. Codes are emitted only while a
        // Weex instance is attached.
        deviceHelper.initScan(getContext(), new IHelper.CallBack() {
            @Override
            public void scanSuccess(String code) {
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("code", code);
                Log.d("SCAN", code);
                if (mWXSDKInstance != null) {
                    mWXSDKInstance.fireGlobalEventCallback("l2_code", maps);
                }
            }
        });
    }

    public void closeScan() {
        deviceHelper.closeScan(getContext());
    }

    /**
     * Last emitted code and its time, shared across receiver calls to drop repeats.
     */
    String oldCode = "";
    long oldTime = 0;

    public class ReceiverData extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locking on the class serialises every ReceiverData instance, so oldCode and oldTime
            // are updated together.
            synchronized (CardService.class) {
                String data = intent.getStringExtra(DATA);
                byte[] source = intent.getByteArrayExtra(SOURCE);
                String data1 = new String(source);
                if (data != null && !data.isEmpty()) {
                    // A repeat of the same code is dropped when it arrives within 100 ms. Example:
                    // "X" at t=0 is emitted, "X" at t=50 is dropped, "X" at t=150 is emitted, and
                    // "Y" at t=60 is emitted because it differs.
                    if (!oldCode.equals(data) || System.currentTimeMillis() - oldTime > 100) {
                        oldCode = data;
                        oldTime = System.currentTimeMillis();
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("code", data);
                        mWXSDKInstance.fireGlobalEventCallback("l2_code", maps);
                    }
                }
            }
        }
    }
}
