package com.baidu.searchbox.prefetch;

import com.baidu.searchbox.prefetch.base.PrefetchItemData;
import com.baidu.searchbox.prefetch.tasks.AbstractPrefetch;

import java.util.List;

/**
 * The prefetch center: registers task types, runs tasks for items and finds a running task again.
 */
public interface IPreFetcher {
    void prefetch(PrefetchItemData data);

    AbstractPrefetch queryTask(String requestId, String prefetchTaskType);

    void registerPrefetchTask(String prefetchTaskType, Class<? extends AbstractPrefetch> prefetchTaskClass);

    void statePrefetch(int state, List<PrefetchItemData> dataList);
}
