// Stand-in for the YY live SDK's PluginInfo (com.yy.mobile.internal.yy2union): where an installed
// plugin's files are.
package com.yy.mobile.internal.yy2union;

import java.io.File;

public class PluginInfo {
    public final String apkPath;
    public final String nativeLibDir;
    public final File odexDir;
    public final String logId;

    public PluginInfo(String apkPath, String nativeLibDir, File odexDir, String logId) {
        this.apkPath = apkPath;
        this.nativeLibDir = nativeLibDir;
        this.odexDir = odexDir;
        this.logId = logId;
    }

    /** The odex folder, as the plug-in side names it. */
    public File getOptimizedDirectory() {
        return odexDir;
    }
}
