/*
 * Implements ILiveSharedPreference by passing every put and get, with the same key and default, to
 * LiveSdkPreferenceUtils. It holds no state or logic of its own, so storage behavior depends
 * entirely on that utility.
 */
package com.baidu.searchbox.live.di.manager

import com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils

class LiveSharedPreferenceImpl : ILiveSharedPreference {

    override fun putString(key: String, value: String) {
        LiveSdkPreferenceUtils.putString(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) {
        LiveSdkPreferenceUtils.putBoolean(key, value)
    }

    override fun putInt(key: String, value: Int) {
        LiveSdkPreferenceUtils.putInt(key, value)
    }

    /**
     * The default is passed through unchanged; this class adds no fallback of its own.
     */
    override fun getString(key: String, defValue: String): String {
        return LiveSdkPreferenceUtils.getString(key, defValue)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return LiveSdkPreferenceUtils.getBoolean(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return LiveSdkPreferenceUtils.getInt(key, defValue)
    }
}
