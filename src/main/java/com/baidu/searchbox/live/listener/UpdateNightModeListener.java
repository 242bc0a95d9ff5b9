/*
 * Callback contract with one no-argument method for refreshing UI.
 */
package com.baidu.searchbox.live.listener;

public interface UpdateNightModeListener {

    void updateUI();

}
