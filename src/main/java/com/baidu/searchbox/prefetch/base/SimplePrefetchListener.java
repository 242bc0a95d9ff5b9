package com.baidu.searchbox.prefetch.base;

import com.baidu.searchbox.prefetch.tasks.AbstractPrefetch;

/**
 * A task listener that does nothing; callers override what they need.
 */
public class SimplePrefetchListener implements AbstractPrefetch.PrefetchListener {
    @Override
    public void onComplete() {
    }

    public void onCancelled() {
    }
}
