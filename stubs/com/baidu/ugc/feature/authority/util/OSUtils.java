// Stand-in for the capture SDK's system-build helper (com.baidu.ugc.feature.authority.util): which
// maker's system the phone runs, told from the build's manufacturer.
package com.baidu.ugc.feature.authority.util;

import android.os.Build;

public class OSUtils {

    public enum ROM {
        MIUI, EMUI, Flyme, ColorOS, FuntouchOS, Other
    }

    public static ROM getRomType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return ROM.MIUI;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return ROM.EMUI;
        } else if (maker.contains("meizu")) {
            return ROM.Flyme;
        } else if (maker.contains("oppo")) {
            return ROM.ColorOS;
        } else if (maker.contains("vivo")) {
            return ROM.FuntouchOS;
        }
        return ROM.Other;
    }
}
