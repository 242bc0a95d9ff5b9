/*
 * Reports hardware encoding as disabled on devices running Android KitKat or older.
 */
package com.baidu.ugc.app;

import android.os.Build;

/**
 * 这个文件配置APP使用的参数
 */

public class AppConfigure {

    //app端是否覆盖硬编码开关
    public static boolean isHardwareDisable() {
        return Build.VERSION.SDK_INT <=  Build.VERSION_CODES.KITKAT;
    }

}
