// Stand-in for the live SDK's single-thread task (com.baidu.live.singleexecutor.SingleRunnable):
// the work that LiveSingleExecutor runs off the main thread; its result goes to the callback.
package com.baidu.live.singleexecutor;

public interface SingleRunnable {
    Object doInBackground();
}
