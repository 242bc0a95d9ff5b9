// Stand-in for the Ala live SDK's configuration (com.baidu.live.runtime.TbConfig): the name of its
// temporary directory under the app's files.
package com.baidu.live.runtime;

public final class TbConfig {
    private TbConfig() {
    }

    public static String getTempDirName() {
        return "ala_live_tmp";
    }
}
