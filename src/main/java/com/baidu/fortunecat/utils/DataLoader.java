/*
 * The constructor attaches a scroll listener that calls startLoadNext when the user scrolls down
 * and the last visible item comes near the end of the list. The loader never changes its own
 * flags. The caller sets loading to true while a request runs and back to false when it ends,
 * turns canLoadNext off when no more pages exist, and records the answered page with refreshPage.
 * Unless loading is set, each further downward scroll event near the end asks again.
 */
package com.baidu.fortunecat.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging state of a list (current page, loading, whether a next page exists) that asks its
 * listener for the next page when the user scrolls near the list's end.
 */
public class DataLoader {

    public interface DataLoaderListener {
        void startLoadNext();
    }

    private final DataLoaderListener listener;
    private boolean loading;
    private boolean canLoadNext = true;
    /**
     * Starts at 0 and changes only through refreshPage.
     */
    private int curPage;

    private DataLoader(RecyclerView recyclerView, DataLoaderListener listener) {
        this.listener = listener;
        final TriggerLoadNextUtils trigger = new TriggerLoadNextUtils(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter<?> adapter = view.getAdapter();
                // Upward and zero scrolls are ignored, and so is any scroll while a load runs or
                // after the last page.
                if (dy <= 0 || adapter == null || loading || !canLoadNext) {
                    return;
                }
                // The trigger helper decides from the last visible position and the item count
                // whether the end is near enough.
                int last = trigger.getLastVisiblePosition(view.getLayoutManager());
                if (trigger.isTriggerPreLoadNext(last, adapter.getItemCount())) {
                    // The listener is called without setting loading first, so the caller must set
                    // it to prevent repeat calls.
                    DataLoader.this.listener.startLoadNext();
                }
            }
        });
    }

    public static DataLoader create(RecyclerView recyclerView, DataLoaderListener listener) {
        return new DataLoader(recyclerView, listener);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean getCanLoadNext() {
        return canLoadNext;
    }

    public void setCanLoadNext(boolean canLoadNext) {
        this.canLoadNext = canLoadNext;
    }

    public int getCurPage() {
        return curPage;
    }

    /** The page that the last answer brought. */
    public void refreshPage(int page) {
        curPage = page;
    }
}
