package com.mq.l2lib;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * What the Weex host does for a page in the tests: loads modules on an instance and reads back the
 * global events fired to the page.
 */
class Page {
    static <T extends WXModule> T load(T module) {
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        return module;
    }

    static List<String> events() {
        return ShadowLog.getLogsForTag("WXSDKInstance").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
