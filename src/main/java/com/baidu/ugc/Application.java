package com.baidu.ugc;

import android.content.Context;

/**
 * The capture module's application context: the host's, as UgcSdk was given it.
 */
public class Application extends android.app.Application {

    private Application() {
    }

    public static Context get() {
        return UgcSdk.getInstance().getContext();
    }
}
