/*
 * Singleton front end for prefetching. Task classes are registered under a type string. Each
 * request creates a fresh task instance by reflection, binds the item data to it, and hands it to
 * the one PrefetchDispatcher. queryTask looks up a running task through that same dispatcher. The
 * class registry is static and shared, and the dispatcher belongs to the single instance.
 */
package com.baidu.searchbox.prefetch;

import android.text.TextUtils;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.prefetch.base.PrefetchDispatcher;
import com.baidu.searchbox.prefetch.base.PrefetchItemData;
import com.baidu.searchbox.prefetch.tasks.AbstractPrefetch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预取管理中心
 */
public class PreFetcher implements IPreFetcher {
    
    private static final String TAG = "PreFetcher";
    private static final boolean DEBUG = AppConfig.isDebug();

    public static final int LOW_PRIORITY = -1;
    public static final int DEFAULT_PRIORITY = 0;
    public static final int HIGH_PRIORITY = 1;


    /**
     * Maps each task type to the class instantiated per request; the first registration of a type
     * wins.
     */
    private static final Map<String, Class<? extends AbstractPrefetch>> taskContainer = new HashMap<>();

    public static PreFetcher getInstance() {
        return PreFetcherHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    public static class PreFetcherHolder {
        private static PreFetcher instance = new PreFetcher();

        private PreFetcherHolder() {
        }
    }

    private PrefetchDispatcher mDispatcher = new PrefetchDispatcher();

    private PreFetcher() {
    }

    /**
     * 查找预取任务
     * @param taskType 预取任务类型
     * @return 预取任务
     */
    private AbstractPrefetch lookupPrefetchTask(String taskType) {
        AbstractPrefetch prefetch = null;
        if (!TextUtils.isEmpty(taskType) && taskContainer.containsKey(taskType)) {
            Class<? extends AbstractPrefetch> prefetchClass = taskContainer.get(taskType);

            try {
                prefetch = prefetchClass.newInstance();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return prefetch;
    }

    @Override
    public void prefetch(PrefetchItemData data) {
        if (data == null || TextUtils.isEmpty(data.getPrefetchTaskType())) {
            return;
        }

        AbstractPrefetch prefetch = lookupPrefetchTask(data.getPrefetchTaskType());

        if (prefetch != null) {
            prefetch.bindData(new AbstractPrefetch.TaskDataBuilder().itemData(data));
        }

        // A null task for an unknown type is passed on as well; enqueueTask ignores null, so such
        // a request does nothing.
        mDispatcher.enqueueTask(prefetch);

    }

    @Override
    public AbstractPrefetch queryTask(String requestId, String prefetchTaskType) {
        return mDispatcher.queryTask(requestId, prefetchTaskType);
    }

    @Override
    public void registerPrefetchTask(String prefetchTaskType, Class<? extends AbstractPrefetch> prefetchTaskClass) {
        // A repeated type keeps its first class, and the new class is not stored.
        if (taskContainer.containsKey(prefetchTaskType)) {
            return;
        }

        if (DEBUG) {
            String msg = "register ing " + prefetchTaskClass.getSimpleName();
        }

        taskContainer.put(prefetchTaskType, prefetchTaskClass);
    }

    @Override
    public void statePrefetch(int state, List<PrefetchItemData> dataList) {

        // Only states 0 to 3 are handled; any other value does nothing.
        switch (state) {
            // State 0 builds the whole batch first and skips unknown types. enqueueAll then drops
            // every waiting task before queuing the batch. An empty batch returns early there and
            // leaves the waiting queue untouched.
            case 0:

                List<AbstractPrefetch> prefetchTasks = new ArrayList<>();

                for (PrefetchItemData data : dataList) {
                    if (data == null) {
                        continue;
                    }

                    AbstractPrefetch prefetch = PreFetcher.getInstance().lookupPrefetchTask(data.getPrefetchTaskType());

                    if (prefetch != null) {
                        prefetch.bindData(new AbstractPrefetch.TaskDataBuilder().itemData(data));
                        prefetchTasks.add(prefetch);
                    }
                }
                mDispatcher.enqueueAll(prefetchTasks);
                break;

            // State 2 adds each item to the existing waiting queue without cancelling anything;
            // each enqueueTask call also starts tasks up to the concurrency limit.
            case 2:

                for (PrefetchItemData data : dataList) {
                    if (data == null) {
                        continue;
                    }
                    AbstractPrefetch prefetch = lookupPrefetchTask(data.getPrefetchTaskType());
                    if (prefetch != null) {
                        prefetch.bindData(new AbstractPrefetch.TaskDataBuilder().itemData(data));
                    }
                    mDispatcher.enqueueTask(prefetch);
                }

                break;

            // State 1 only clears the waiting queue; running tasks keep going and dataList is not
            // read.
            case 1:
                mDispatcher.cancel();

                break;

            // State 3 clears the waiting queue, then queues each item with improvePriority and
            // needTimeOut(false) set on its task data.
            case 3:
                mDispatcher.cancel();

                for (PrefetchItemData data : dataList) {
                    if (data == null) {
                        continue;
                    }
                    AbstractPrefetch prefetch = lookupPrefetchTask(data.getPrefetchTaskType());
                    if (prefetch != null) {
                        prefetch.bindData(new AbstractPrefetch.TaskDataBuilder().itemData(data).
                                improvePriority().needTimeOut(false));
                    }
                    mDispatcher.enqueueTask(prefetch);
                }
                break;
        }
    }
}
