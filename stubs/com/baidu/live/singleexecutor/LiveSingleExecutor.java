// Stand-in for the live SDK's single executor (com.baidu.live.singleexecutor.LiveSingleExecutor):
// runs the live tasks one after another on one background thread and hands each result to the
// main thread.
package com.baidu.live.singleexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LiveSingleExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveSingleExecutor() {
    }

    /** A null callback runs the task for its side effects only. */
    @SuppressWarnings("unchecked")
    public static <T> void execute(final SingleRunnable runnable, final SingleRunnableCallback<T> callback) {
        if (runnable == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            final Object result = runnable.doInBackground();
            if (callback != null) {
                MAIN.post(() -> callback.onReturnDataInUI((T) result));
            }
        });
    }
}
