// Stand-in for the common framework's FrameworkApplication accessor: the running Application.
package common;

import android.app.Application;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class FrameworkApplication {
    private FrameworkApplication() {
    }

    public static Application get() {
        return AppRuntime.getApplication();
    }
}
