// Stand-in for the HTTP SDK's HttpManager: the app-wide default manager, or a new one.
package com.baidu.searchbox.http;

import android.content.Context;

public class HttpManager extends AbstractHttpManager {
    private static volatile HttpManager sDefault;

    protected HttpManager(Context context) {
        super(context);
    }

    public static HttpManager getDefault(Context context) {
        if (sDefault == null) {
            synchronized (HttpManager.class) {
                if (sDefault == null) {
                    sDefault = new HttpManager(context);
                }
            }
        }
        return sDefault;
    }

    public static HttpManager newHttpManager(Context context) {
        return new HttpManager(context);
    }
}
