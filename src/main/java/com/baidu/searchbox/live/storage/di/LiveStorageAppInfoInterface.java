package com.baidu.searchbox.live.storage.di;

/**
 * The host's app information that the live storage needs (its live app id); the host implements it
 * (LiveStorageAppInfoImpl) and LiveStorageAppInfoComponent injects it.
 */
public interface LiveStorageAppInfoInterface {
    String getAppId();
}
