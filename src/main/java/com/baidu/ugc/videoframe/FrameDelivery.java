package com.baidu.ugc.videoframe;

import android.os.Handler;
import android.os.Looper;

public class FrameDelivery {
    private static final String TAG = "FrameDelivery";

    private Handler handler;

    public FrameDelivery() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * postAtFrontOfQueue jumps ahead of pending messages. If several results wait, the one posted
     * last runs first.
     */
    public void post(DeliveryRunnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    /**
     * FIFO posting keeps the callbacks in the order their frames were taken.
     */
    public void postSequence(DeliveryRunnable runnable) {
        handler.post(runnable);
    }

    public static class DeliveryRunnable<T> implements Runnable {
        private FrameResult<T> result;

        public DeliveryRunnable(FrameResult result) {
            this.result = result;
        }

        @Override
        public void run() {
            // Passes the FrameResult itself, not its data.
            result.getCallback().onSuccess(result);
        }
    }

}
