// Stand-in for the UGC SDK's resource lookup (com.baidu.searchbox.ugc.utils): a view id of the app by its name.
package com.baidu.searchbox.ugc.utils;

import android.app.ActivityThread;
import android.app.Application;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getResIdByName(String name) {
        Application app = ActivityThread.currentApplication();
        return app == null ? 0 : app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
