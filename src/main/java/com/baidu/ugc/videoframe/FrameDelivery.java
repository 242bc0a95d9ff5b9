/*
 * Hands finished frame results to the main thread through one main-looper Handler, either ahead of
 * queued messages or in posting order. Once cancelAll has run, the flag stays set, so no later
 * post or postSequence reaches the queue.
 */
package com.baidu.ugc.videoframe;

import android.os.Handler;
import android.os.Looper;

public class FrameDelivery {
    private static final String TAG = "FrameDelivery";

    private Handler handler;
    private boolean cancelled;

    public FrameDelivery() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Also drops every later post, so a task still running cannot deliver afterwards.
     */
    public synchronized void cancelAll() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void post(DeliveryRunnable runnable) {
        if (!cancelled) handler.postAtFrontOfQueue(runnable);
    }

    public synchronized void postSequence(DeliveryRunnable runnable) {
        if (!cancelled) handler.post(runnable);
    }

    public static class DeliveryRunnable<T> implements Runnable {
        private FrameResult<T> result;

        public DeliveryRunnable(FrameResult result) {
            this.result = result;
        }

        @Override
        public void run() {
            // The callback receives the whole FrameResult, not its data, so receivers call getData
            // themselves.
            result.getCallback().onSuccess(result);
        }
    }

}
