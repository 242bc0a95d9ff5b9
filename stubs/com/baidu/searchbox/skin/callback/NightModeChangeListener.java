// Stand-in for the skin SDK's NightModeChangeListener: told when night mode is switched.
package com.baidu.searchbox.skin.callback;

public interface NightModeChangeListener {
    void onNightModeChanged(boolean isNightMode);
}
