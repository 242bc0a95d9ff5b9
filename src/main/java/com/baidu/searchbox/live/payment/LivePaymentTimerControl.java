/*
 * Counts elapsed seconds and dispatches PreviewTimeout to a store once the count reaches a target.
 * startTiming resets the count and posts the first tick to a main-looper handler. Each tick
 * increments the count and reposts itself one second later until the target is met. stopTiming and
 * resumeTiming pause and continue without clearing the count, while reset clears both count and
 * target.
 */
package com.baidu.searchbox.live.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.live.arch.frame.Store;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;

public class LivePaymentTimerControl {

    private static final int MSG_DELAY = 1000;

    private static final int TIME_MSG  = 1;

    private Store<LiveState> mStore;

    private int mLiveCostFreeTime = 0;

    private int mTarget;

    public static final class Holder {
        public static final LivePaymentTimerControl mInstance = new LivePaymentTimerControl();

        private Holder() {
        }
    }

    public static LivePaymentTimerControl get() {
        return Holder.mInstance;
    }

    public int getCostPlayTime() {
        return mLiveCostFreeTime;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TIME_MSG) {

                    // A target of zero or less, as left by reset or by a non-positive startTiming,
                    // ends the tick chain without dispatching.
                    if (mTarget <= 0) {
                        return;
                    }

                    // Example with target 3: ticks at 1, 2 and 3 seconds raise the count to 3, and
                    // the tick at 4 seconds dispatches. Clearing mStore keeps a later resumeTiming
                    // from dispatching again.
                    if (mLiveCostFreeTime >= mTarget) {
                        if (mStore != null) {
                            mStore.dispatch(LiveAction.PlayerAction.PreviewTimeout.INSTANCE);
                            mStore = null;
                        }
                        return;
                    } else {
                        mLiveCostFreeTime ++ ;
                    }

                    sendMessageDelayed(mHandler.obtainMessage(TIME_MSG), MSG_DELAY);
                }
        }
    };

    public void startTiming(Store<LiveState> store, int target) {
        mTarget = target;

        if (target <= 0) {
            return;
        }

        mStore = store;

        mLiveCostFreeTime = 0 ;

        mHandler.removeMessages(TIME_MSG);

        mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME_MSG), MSG_DELAY);
    }

    public void resumeTiming() {
        mHandler.removeMessages(TIME_MSG);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME_MSG),MSG_DELAY);
    }

    public void stopTiming() {
        mHandler.removeMessages(TIME_MSG);
    }

    public void reset() {
        mLiveCostFreeTime = 0;
        mTarget = 0;
        mHandler.removeMessages(TIME_MSG);
    }
}
