package com.baidu.searchbox.live.storage.di;

/**
 * Where the live storage runs its background work; the host implements it
 * (LiveStorageThreadExecutorImpl) and LiveStorageThreadExecutorComponent injects it.
 */
public interface LiveStorageThreadExecutorInterface {
    void execute(Runnable task);
}
