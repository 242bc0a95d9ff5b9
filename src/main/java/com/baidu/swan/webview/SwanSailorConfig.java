package com.baidu.swan.webview;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

/**
 * Java layer configuration of SwanSailor :
 * T7_LIB_PATH - T7 lib path
 * LIB_ZEUS_SO - core T7 library
 */
public class SwanSailorConfig {

    private static final String ZEUS = "zeus";

    private static final String LIBS = "libs";

    /**
     * Built once at class load from the app context, so the context must exist before first use;
     * the result is "<filesDir>/zeus/libs".
     */
    private static final String T7_LIB_PATH = AppRuntime.getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + ZEUS + File.separator + LIBS;

    public static final String LIB_ZEUS_SO = "libzeuswebviewchromium.so";

    /**
     * @return true if T7 lib so exist
     */
    public static boolean isT7SoExist() {
        // check whether the t7 lib so is present
        String libPath = T7_LIB_PATH + File.separator + LIB_ZEUS_SO;
        // Only checks that the file exists, not that it is complete or loadable.
        File fileSo = new File(libPath);
        return fileSo.exists();
    }
}
