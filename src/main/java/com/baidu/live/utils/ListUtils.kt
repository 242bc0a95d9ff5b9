package com.baidu.live.utils

object ListUtils {

    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun getCount(list: Collection<*>?): Int = list?.size ?: 0

    /**
     * A negative or out-of-range position gives null instead of throwing, the same as a null
     * element.
     */
    @JvmStatic
    fun <T> getItem(list: List<T>?, position: Int): T? = list?.getOrNull(position)

    @JvmStatic
    fun clear(list: MutableCollection<*>?) {
        list?.clear()
    }
}
