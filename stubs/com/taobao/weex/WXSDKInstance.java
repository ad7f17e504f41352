package com.taobao.weex;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Weex host's page instance. A global event, which the host would hand to the
 * page's script, is written to the log under the tag "WXSDKInstance".
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i("WXSDKInstance", eventName + " " + params);
    }
}
