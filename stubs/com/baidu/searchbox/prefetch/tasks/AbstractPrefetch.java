// Stand-in for the prefetch SDK's task base (com.baidu.searchbox.prefetch.tasks): a background task bound to one item to
// fetch ahead; tasks queue by priority (raised ones first, then by age) and tell their listener when they end.
package com.baidu.searchbox.prefetch.tasks;

import android.os.AsyncTask;

import com.baidu.searchbox.prefetch.base.PrefetchItemData;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractPrefetch extends AsyncTask<String, Void, Object> implements Comparable<AbstractPrefetch> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** Told when the task has ended. */
    public interface PrefetchListener {
        void onComplete();
    }

    private final long sequence = SEQUENCE.incrementAndGet();
    private PrefetchItemData data;
    private boolean improvedPriority;
    private boolean needTimeOut = true;
    private PrefetchListener listener;

    public void bindData(TaskDataBuilder builder) {
        this.data = builder.itemData;
        this.improvedPriority = builder.improvePriority;
        this.needTimeOut = builder.needTimeOut;
    }

    public PrefetchItemData getData() {
        return data;
    }

    public String getPrefetchTaskType() {
        return data == null ? "" : data.getPrefetchTaskType();
    }

    public String getPrimaryKey() {
        return data == null ? "" : data.getKey();
    }

    public boolean isNeedTimeOut() {
        return needTimeOut;
    }

    public void setPrefetchListener(PrefetchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public int compareTo(AbstractPrefetch other) {
        if (improvedPriority != other.improvedPriority) {
            return improvedPriority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }

    public static class TaskDataBuilder {
        private PrefetchItemData itemData;
        private boolean improvePriority;
        private boolean needTimeOut = true;

        public TaskDataBuilder itemData(PrefetchItemData data) {
            this.itemData = data;
            return this;
        }

        public TaskDataBuilder improvePriority() {
            this.improvePriority = true;
            return this;
        }

        public TaskDataBuilder needTimeOut(boolean need) {
            this.needTimeOut = need;
            return this;
        }
    }
}
