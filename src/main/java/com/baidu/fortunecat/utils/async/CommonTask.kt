/*
 * Holds an optional runnable, future and coroutine job as one task.
 */
package com.baidu.fortunecat.utils.async

import java.util.concurrent.Future
import kotlinx.coroutines.Job

data class CommonTask(
    var runnable: Runnable? = null,
    var future: Future<*>? = null,
    var job: Job? = null
)
