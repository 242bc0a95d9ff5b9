/*
 * Index-based loops over lists, forward and backward, and a size-plus-membership comparison.
 */
package com.baidu.fortunecat.utils.extensions.collections

/**
 * Reads by get(index) instead of an iterator, so each step is cheap only on random-access lists.
 */
inline fun <T> List<T>.forEachByIndex(f: (T) -> Unit) {
    if (lastIndex >= 0) {
        for (index in 0..lastIndex) {
            f(get(index))
        }
    }
}

/**
 * 正向遍历，带index
 */
inline fun <T> List<T>.forEachWithIndex(f: (index: Int, T) -> Unit) {
    if (lastIndex >= 0) {
        for (index in 0..lastIndex) {
            f(index, get(index))
        }
    }
}


inline fun <T> List<T>.forEachReversedByIndex(f: (T) -> Unit) {
    for (index in lastIndex downTo 0) {
        f(get(index))
    }
}

/**
 * 反向遍历，带index
 */
inline fun <T> List<T>.forEachReversedWithIndex(f: (index: Int, item: T) -> Unit) {
    for (index in lastIndex downTo 0) {
        f(index, get(index))
    }
}

/**
 * 判断当前集合内容与传入集合是否一致
 */
fun <T> List<T>.sameContentWith(c: Collection<T>?): Boolean {
    // Null gives false; otherwise sizes must match and every element of c must be found here, with
    // order ignored.
    return c != null && size == c.size && containsAll(c)
}
