/*
 * Exposes a SparseIntArray's values in ascending key order as a Sequence of Int, with keys
 * dropped.
 */
package com.baidu.fortunecat.utils.extensions.collections

import android.util.SparseIntArray

import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseIntArraySequence(private val sparseIntArray: SparseIntArray) : Sequence<Int> {

    override fun iterator(): Iterator<Int> {
        return SparseIntArrayIterator()
    }

    inner class SparseIntArrayIterator : Iterator<Int> {

        private val size = sparseIntArray.size()
        private var index = 0

        override fun hasNext(): Boolean {
            return size > index
        }

        override fun next(): Int {
            if (sparseIntArray.size() != size) {
                throw ConcurrentModificationException()
            }
            // index++ returns the current position and then advances, so the first call reads
            // valueAt(0) and the last reads valueAt(size-1).
            return sparseIntArray.valueAt(index++)
        }
    }
}
