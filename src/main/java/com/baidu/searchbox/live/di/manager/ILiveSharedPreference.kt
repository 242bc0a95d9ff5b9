/*
 * Abstracts key-value storage for strings, booleans and ints, with getters that take a
 * caller-supplied default and return non-null values.
 */
package com.baidu.searchbox.live.di.manager

/**
 *  sharedPreference 相关
 */
interface ILiveSharedPreference {

    fun putString(key: String, value: String)

    fun putBoolean(key: String, value: Boolean)

    fun putInt(key: String, value: Int)

    fun getString(key: String, defValue: String): String

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getInt(key: String, defValue: Int): Int

}
