// Stand-in for the common network module's UserAgentManager: the platform WebView's user agent (the
// JVM's http.agent when there is no WebView).
package common.network.core;

import android.content.Context;
import android.webkit.WebSettings;

public final class UserAgentManager {
    private static String sUserAgent;

    private UserAgentManager() {
    }

    public static synchronized void init(Context context) {
        if (sUserAgent != null) {
            return;
        }
        try {
            sUserAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            sUserAgent = null;
        }
        if (sUserAgent == null) {
            sUserAgent = System.getProperty("http.agent", "");
        }
    }

    public static synchronized String getUserAgent() {
        return sUserAgent == null ? System.getProperty("http.agent", "") : sUserAgent;
    }
}
