// Stand-in for the AR engine's resource settings (com.baidu.minivideo.arface): where its filter
// resources are kept (under the host's files folder).
package com.baidu.minivideo.arface;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

public class DuArResConfig {
    public static String getFilterPath() {
        return new File(AppRuntime.getAppContext().getFilesDir(), "duar/filter").getAbsolutePath();
    }

    /** The "original picture" filter (no colour change) among the filter resources. */
    public static String getFilterYuanTuPath() {
        return new File(getFilterPath(), "yuantu").getAbsolutePath();
    }
}
