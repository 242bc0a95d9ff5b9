package com.baidu.hao123.framework;

import android.app.Application;

import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * The framework's way to the running application (toasts and resources need it): the host app's
 * Application, as AppRuntime holds it.
 */
public final class BaseApplication {

    private BaseApplication() {
    }

    public static Application get() {
        return AppRuntime.getApplication();
    }
}
