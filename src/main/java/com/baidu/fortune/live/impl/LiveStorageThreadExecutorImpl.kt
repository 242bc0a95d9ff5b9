/*
 * Runs each non-null task on a new thread of its own, with no pooling or queue. Null tasks are
 * ignored.
 */
package com.baidu.fortune.live.impl

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.live.storage.di.LiveStorageThreadExecutorInterface

@Service
@Singleton
class LiveStorageThreadExecutorImpl : LiveStorageThreadExecutorInterface {
    override fun execute(task: Runnable?) {
        if (task != null) {
            Thread(task).start()
        }
    }

}
