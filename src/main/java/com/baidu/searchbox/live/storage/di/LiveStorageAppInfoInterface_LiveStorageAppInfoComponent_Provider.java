/*
 * Supplies the app-info implementation to the holder, and each call to get builds and returns a
 * new LiveStorageAppInfoImpl.
 */
package com.baidu.searchbox.live.storage.di;

import com.baidu.fortune.live.impl.LiveStorageAppInfoImpl;
import com.baidu.pyramid.annotation.Provider;

public class LiveStorageAppInfoInterface_LiveStorageAppInfoComponent_Provider implements Provider {

    @Override
    public Object get() {
        LiveStorageAppInfoImpl liveStorageAppInfoImpl = new LiveStorageAppInfoImpl();
        return liveStorageAppInfoImpl;
    }
}
