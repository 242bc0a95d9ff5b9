/*
 * Exposes a SparseBooleanArray's values in ascending key order as a Sequence, each iterator
 * reading by position and dropping keys.
 */
package com.baidu.fortunecat.utils.extensions.collections

import android.util.SparseBooleanArray

import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseBooleanArraySequence(private val sparseBooleanArray: SparseBooleanArray)
    : Sequence<Boolean> {

    override fun iterator(): Iterator<Boolean> {
        return SparseIntArrayIterator()
    }

    inner class SparseIntArrayIterator : Iterator<Boolean> {

        /**
         * Fixed at iterator creation, so hasNext stops at the original count, and next throws
         * ConcurrentModificationException if the live size has drifted from it.
         */
        private val size = sparseBooleanArray.size()
        private var index = 0

        override fun hasNext(): Boolean {
            return size > index
        }

        override fun next(): Boolean {
            if (sparseBooleanArray.size() != size) {
                throw ConcurrentModificationException()
            }
            return sparseBooleanArray.valueAt(index++)
        }
    }
}
