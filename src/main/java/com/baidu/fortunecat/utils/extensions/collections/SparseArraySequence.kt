/*
 * Exposes a SparseArray's values, not its keys, as a Sequence whose iterator walks positions 0 to
 * size-1, which is ascending key order.
 */
package com.baidu.fortunecat.utils.extensions.collections

import android.util.SparseArray

import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseArraySequence<T>(private val sparseArray: SparseArray<T>) : Sequence<T> {

    override fun iterator(): Iterator<T> {
        return SparseArrayIterator()
    }

    inner class SparseArrayIterator : Iterator<T> {

        private val size = sparseArray.size()
        private var index = 0

        override fun hasNext(): Boolean {
            return size > index
        }

        override fun next(): T {
            // size was captured when the iterator was made; a put or remove that changes the count
            // between calls makes next throw.
            if (sparseArray.size() != size) {
                throw ConcurrentModificationException()
            }
            return sparseArray.valueAt(index++)
        }
    }
}
