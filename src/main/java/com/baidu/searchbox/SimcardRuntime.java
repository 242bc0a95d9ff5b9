/*
 * Holds the SIM-card module's debug switch, read once from AppConfig.isDebug() when the class
 * loads.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.config.AppConfig;

/** The SIM-card module's switches. */
public final class SimcardRuntime {
    public static final boolean GLOBAL_DEBUG = AppConfig.isDebug();

    private SimcardRuntime() {
    }
}
