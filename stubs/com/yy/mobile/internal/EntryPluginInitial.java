// Stand-in for the YY live SDK's EntryPluginInitial (com.yy.mobile.internal): sets up the YY plugin
// in the host's Application. There is no YY plugin here; it only keeps the Application.
package com.yy.mobile.internal;

import android.app.Application;

public final class EntryPluginInitial {
    private static Application sApplication;

    private EntryPluginInitial() {
    }

    public static void init(Application application) {
        sApplication = application;
    }
}
