// Stand-in for the mini-program engine's DefaultSwanAppConfigImpl: the host's configuration for the engine, with defaults that the host overrides.
package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppConfigImpl {
    /** The host's launcher activity. */
    public String getLaunchActivityClassName() {
        return null;
    }

    public boolean isMobileDebugOn() {
        return false;
    }
}
