// Stand-in for the task SDK's task interceptor: gets each new task state with the dispatch that tells the callbacks, and
// decides whether and when it runs; this base one lets it run at once.
package com.baidu.bdtask.ctrl.interceptor

import com.baidu.bdtask.TaskState

open class BaseTaskInterceptor {
    open fun onChange(taskState: TaskState, dispatch: () -> Unit) {
        dispatch()
    }
}
