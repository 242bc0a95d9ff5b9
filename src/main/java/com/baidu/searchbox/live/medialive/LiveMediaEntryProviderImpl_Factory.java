package com.baidu.searchbox.live.medialive;

/**
 * Factory for {@link LiveMediaEntryProviderImpl} to inject the {@link LiveMediaEntryProviderImpl} as a singleton
 */
public class LiveMediaEntryProviderImpl_Factory {

    private static volatile LiveMediaEntryProviderImpl instance = null;

    private LiveMediaEntryProviderImpl_Factory() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. Every later call returns
     * that same object.
     */
    public static synchronized LiveMediaEntryProviderImpl get() {
        if (instance == null) {
            instance = new LiveMediaEntryProviderImpl();
        }
        return instance;
    }
}
