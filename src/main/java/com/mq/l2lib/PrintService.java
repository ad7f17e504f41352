/*
 * Weex module that prints receipt lines through SmDeviceService and shows a Toast on the main
 * thread before printing, after printing, and with the exception message on failure. init binds
 * the Sunmi printer service and must run before printing; destory unbinds it.
 */
package com.mq.l2lib;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mq.l2lib.model.PrintInfoBean;
import com.mq.l2lib.print.SmDeviceService;
import com.mq.l2lib.print.sm.SunmiPrintService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintService extends WXModule {
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * uiThread = false runs the method off the UI thread, so every Toast is posted through the
     * main-looper handler.
     */
    @JSMethod(uiThread = false)
    public void print(String pr) {

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mWXSDKInstance.getContext(), "",Toast.LENGTH_LONG).show();
                }
            });
            // Each element becomes one line with defaults type "1", text "1", align 0 and textSize
            // 2. A failure partway through leaves earlier lines printed and shows the error Toast.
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mWXSDKInstance.getContext(), "",Toast.LENGTH_LONG).show();
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mWXSDKInstance.getContext(), e.getMessage(),Toast.LENGTH_LONG).show();
                }
            });

            e.printStackTrace();

        }
    }

    @JSMethod()
    public void init() {
        // Binding happens before the confirmation Toast is queued to the main thread.
        SunmiPrintService.getInstance().initSunmiPrinterService(mWXSDKInstance.getContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mWXSDKInstance.getContext(), "", Toast.LENGTH_LONG).show();
            }
        });
    }

    @JSMethod()
    public void destory() {
        SunmiPrintService.getInstance().deInitSunmiPrinterService(mWXSDKInstance.getContext());
    }

}
