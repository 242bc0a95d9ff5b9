// Stand-in for the browser framework's BdSailor: it drives the kernel's web timers. The app uses the
// system WebView here, whose timers belong to each WebView, so pausing the kernel's timers does nothing.
package com.baidu.browser.sailor;

public final class BdSailor {
    private static final BdSailor INSTANCE = new BdSailor();

    private BdSailor() {
    }

    public static BdSailor getInstance() {
        return INSTANCE;
    }

    public void pause() {
    }
}
