package com.baidu.searchbox.ioc;

/**
 * What the sim-card (free data plan) module asks of the host app: a cache for its answers and
 * whether the home screen is showing, so that its introduction is not shown over it.
 */
public interface ISimcardContext {

    void saveDataToCache(String key, String data);

    boolean isShowingIntroduction();

    boolean homeFragmentIsOnResume();
}
