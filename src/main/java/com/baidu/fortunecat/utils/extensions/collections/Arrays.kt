/*
 * Wraps SparseArray, SparseBooleanArray and SparseIntArray as lazy value-only sequences and adds
 * reverse index loops over arrays.
 */
package com.baidu.fortunecat.utils.extensions.collections

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray

fun <T> SparseArray<T>.asSequence(): Sequence<T> = SparseArraySequence(this)

fun <T> SparseBooleanArray.asSequence(): Sequence<Boolean> =
        SparseBooleanArraySequence(this)

fun <T> SparseIntArray.asSequence(): Sequence<Int> =
        SparseIntArraySequence(this)

/**
 * Walks from lastIndex down to 0; on an empty array lastIndex is -1, so f never runs.
 */
inline fun <T> Array<T>.forEachReversedByIndex(f: (T) -> Unit) {
    for (index in lastIndex downTo 0) {
        f(this[index])
    }
}

/**
 * 反向遍历
 */
inline fun <T> Array<T>.forEachReversedWithIndex(f: (Int, T) -> Unit) {
    for (index in lastIndex downTo 0) {
        f(index, this[index])
    }
}
