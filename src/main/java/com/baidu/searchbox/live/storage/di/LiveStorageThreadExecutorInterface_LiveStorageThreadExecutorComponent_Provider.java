/*
 * Supplies the thread-executor implementation; each call to get constructs and returns a fresh
 * LiveStorageThreadExecutorImpl, with no caching in this class.
 */
package com.baidu.searchbox.live.storage.di;

import com.baidu.fortune.live.impl.LiveStorageThreadExecutorImpl;
import com.baidu.pyramid.annotation.Provider;

public class LiveStorageThreadExecutorInterface_LiveStorageThreadExecutorComponent_Provider implements Provider {

    @Override
    public Object get() {
        LiveStorageThreadExecutorImpl liveStorageThreadExecutorImpl = new LiveStorageThreadExecutorImpl();
        return liveStorageThreadExecutorImpl;
    }
}
