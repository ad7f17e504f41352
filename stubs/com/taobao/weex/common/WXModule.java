package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex host's module base class: the host sets mWXSDKInstance on each module it
 * creates for a page.
 */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
