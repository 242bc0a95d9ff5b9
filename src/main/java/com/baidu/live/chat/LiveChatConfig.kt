/*
 * Reads the RTC settings from the stream media cloud config and chooses which RTC type to use.
 * getRtcConfig takes the "blm_rtc_config" object out of the "lm_base_config" JSON and caches it as
 * a string. getRtcType then scans its rtc_type array for the media_consult entry.
 * getAvailableRtcType only consults that config when the extension component is loaded, and
 * otherwise answers BD_CLOUD. Both caches live in this singleton and stay empty after a failed
 * lookup, so later calls try again.
 */
package com.baidu.live.chat

import android.text.TextUtils
import com.baidu.live.commgt.LiveComponentManager
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfig
import org.json.JSONException
import org.json.JSONObject

object LiveChatConfig {
    const val KEY_RTC_TYPE = "rtc_type"
    const val KEY_SOURCE = "source"
    const val KEY_TYPE = "type"

    //云控配置的对应职位
    const val SOURCE_MEDIA = "media_consult"

    //baidu的sdk
    const val BD_CLOUD = "bdcloud"

    //yy的sdk
    const val YY = "yy"

    /**
     * The cached values are filled on the first successful lookup and never cleared afterwards.
     */
    private var mRtcType: String? = null
    private var mRtcConfig: String? = null

    fun getRtcConfig(): String? {
        if (TextUtils.isEmpty(mRtcConfig)) {
            var configInfo = StreamMediaConfig.INSTANCE.getLatestConfig("lm_base_config")
            if(!TextUtils.isEmpty(configInfo)) {
                var configJson: JSONObject? = null
                try {
                    // A parse error leaves configJson null, so the cache stays empty and null is
                    // returned.
                    configJson = JSONObject(configInfo)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                var configReaderConfig = configJson?.optJSONObject("blm_rtc_config")
                configReaderConfig?.let { acceptConfig ->
                    mRtcConfig = acceptConfig.toString()
                }
            }
        }
        return mRtcConfig
    }

    fun getRtcType(): String? {
        if (!TextUtils.isEmpty(mRtcType)) {
            return mRtcType
        }
        // Refreshes the config cache first, because the type can only be found inside it.
        mRtcConfig = getRtcConfig()
        if (TextUtils.isEmpty(mRtcConfig)) {
            return mRtcType
        }
        var configJson: JSONObject? = null
        try {
            configJson = JSONObject(mRtcConfig)
            var rtcArray = configJson?.optJSONArray(KEY_RTC_TYPE)
            // A missing array yields a length of 0, so the loop does not run.
            for (index in 0 until (rtcArray?.length() ?: 0)) {
                var rtcObj = rtcArray?.optJSONObject(index)
                rtcObj?.let {
                    //工种
                    var source = it.optString(KEY_SOURCE)
                    //rtc类型，比如bdcloud表示百度，yy
                    var rtcType = it.optString(KEY_TYPE)
                    // The first entry whose source matches media_consult, ignoring case, wins. For
                    // example, [{source:"x"},{source:"MEDIA_CONSULT",type:"t"}] returns "t".
                    if(SOURCE_MEDIA.equals(source, true)) {
                        mRtcType = rtcType
                        // Because let is inline, this return exits getRtcType directly.
                        return mRtcType
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return mRtcType
    }

    fun getAvailableRtcType(): String? {
        // When the named extension component is not loaded, the answer is BD_CLOUD regardless of
        // the cloud config.
        if (LiveComponentManager.isComponentLoaded("com.baidu.searchbox.yylive.extlib")) {
            return getRtcType()
        } else {
            return BD_CLOUD
        }
    }
}
