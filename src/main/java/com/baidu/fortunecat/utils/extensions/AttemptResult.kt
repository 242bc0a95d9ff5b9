/*
 * Holds either a value or the Throwable that replaced it. Calls to then can be chained, and once
 * an error is present it is passed on unchanged while later steps are skipped.
 */
package com.baidu.fortunecat.utils.extensions

/**
 * description: AttempResult
 */
data class AttemptResult<out T : Any?> @PublishedApi internal constructor(val value: T?, val error: Throwable?) {
    val hasValue: Boolean
        get() = error == null

    /**
     * 处理结果
     * */
    fun <R> then(f: (p: T?) -> R?): AttemptResult<R?> {
        if (error != null) {
            @Suppress("UNCHECKED_CAST")
            return this as AttemptResult<R?>
        }

        var ret: R? = null
        var err: Throwable? = null

        try {
            // If the step throws, the result carries a null value and the caught error.
            ret = f(value)
        } catch (t: Throwable) {
            err = t
        }

        return AttemptResult(ret, err)
    }

    /**
     * 是否出错
     */
    val isError: Boolean
        get() = error != null
}
