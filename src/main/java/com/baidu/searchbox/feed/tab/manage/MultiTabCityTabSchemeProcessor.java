package com.baidu.searchbox.feed.tab.manage;

/**
 * Knows the tab manager that is open (if any), for the city-tab commands of the city picker page.
 */
public final class MultiTabCityTabSchemeProcessor {
    private static final MultiTabCityTabSchemeProcessor INSTANCE = new MultiTabCityTabSchemeProcessor();
    private MultiTabCityTabChangeListener mListener;

    private MultiTabCityTabSchemeProcessor() {
    }

    public static MultiTabCityTabSchemeProcessor getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCityTabChangeListener(MultiTabCityTabChangeListener listener) {
        mListener = listener;
    }

    public synchronized void unRegisterCityTabChangeListener(MultiTabCityTabChangeListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }
}
