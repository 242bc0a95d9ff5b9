package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.frame.LiveAction

/**
 * Holds either the loaded data or the exception of a failed load.
 */
sealed class Result<out T : Any> : LiveAction() {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * The when covers every subclass, so it needs no else, and adding a subclass without a branch
     * will not compile.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
