// Stand-in for the web kernel's WebSettings: without the kernel there is no kernel network stack, so
// the network handle that the video engine may share with it is 0 (none).
package com.baidu.webkit.sdk;

public final class WebSettings {
    private WebSettings() {
    }

    public static long getChromiumHandle() {
        return 0L;
    }
}
