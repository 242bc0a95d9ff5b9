package com.baidu.ugc.network;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Runs the capture module's data requests on the caller's thread: the cached answer first (when
 * the request allows it), then the network's, which replaces the cache when it holds data. A
 * caller that cancels (by its tag) hears nothing more.
 */
public class HttpManager {

    public static final String HTTP_CONTENT_USER_AGENT = common.network.HttpManager.HTTP_CONTENT_USER_AGENT;

    private static HttpManager sInstance;

    private final Set<Object> mCancelled = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public <T> void executeRequest(Object tag, HttpRequest<T> request) {
        synchronized (mCancelled) {
            mCancelled.remove(tag);
        }
        T cached = null;
        if (request.useCache()) {
            String cache = request.readCache();
            cached = cache == null ? null : request.parse(cache);
            if (cached != null && !isCancelled(tag)) {
                request.onSuccess(cached);
            }
        }
        String json = request.executeNetwork();
        T result = json == null ? null : request.parse(json);
        if (isCancelled(tag)) {
            return;
        }
        if (result != null) {
            request.saveToCache(json);
            request.onSuccess(result);
        } else if (cached == null) {
            request.onError();
        }
    }

    public void cancelRequest(Object tag) {
        synchronized (mCancelled) {
            mCancelled.add(tag);
        }
    }

    private boolean isCancelled(Object tag) {
        synchronized (mCancelled) {
            return mCancelled.contains(tag);
        }
    }
}
