/*
 * Builds growth-statistics models for active, channel and clipboard events and hands each to
 * GrowthCollectManager, and also pulls channel names out of a JSON ext string. The channel and
 * clipboard calls pass caller values straight through, apart from defaults for start type and
 * source. The two getters each parse ext on their own and return an empty string on any failure,
 * so their results can be fed into the statistics calls without null checks.
 */
package com.baidu.fortunecat.core.ubc

import android.text.TextUtils
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.datacollector.growth.GrowthCollectManager
import com.baidu.searchbox.datacollector.growth.model.ActiveData
import com.baidu.searchbox.datacollector.growth.model.ChannelData
import com.baidu.searchbox.datacollector.growth.model.ClipBoardData
import org.json.JSONObject

object DataCollectorUtils {

    /**
     * execute active statistic
     */
    fun execActiveStatistic(type: String, channel: String) {
        // Extend is always null here; of the three statistics calls, only this one passes an
        // application context to the manager.
        var activeData = ActiveData.Builder(channel)
                .setType(type)
                .setExtend(null)
                .build()
        GrowthCollectManager.statisticActiveData(activeData, AppRuntime.getAppContext().applicationContext)
    }

    /**
     * execute channel statistic
     */
    fun execChannelStatistic(type: Boolean, source: String, launchChannel: String, downChannel: String, schema: String) {
        // For example, true gives warm_start and false gives cold_start.
        val startType = if (type) "warm_start" else "cold_start"
        // An empty source is reported as active, so this field is never sent blank.
        val sourceName = if (TextUtils.isEmpty(source)) "active" else source
        var channelData = ChannelData.Builder(startType)
                .setSource(sourceName)
                .setLaunchChannel(launchChannel)
                .setDownChannel(downChannel)
                .setSchema(schema)
                .setExtend(null)
                .build()
        GrowthCollectManager.statisticChannelData(channelData)
    }

    /**
     * execute clipboard statistic
     */
    fun execClipBoardStatistic(source: String, launchChannel: String, downChannel: String, schema: String) {
        val clipBoardData = ClipBoardData.Builder()
                .setSource(source)
                .setLaunchChannel(launchChannel)
                .setDownChannel(downChannel)
                .setSchema(schema)
                .setExtend(null)
                .build()

        GrowthCollectManager.statisticClipBoardData(clipBoardData)
    }

    /**
     * get download channel
     */
    fun getDownloadChannel(ext: String?): String {
        return try {

            // A null or malformed ext throws here, and the catch below turns that into an empty
            // string.
            val extObj = JSONObject(ext)

            // optString gives an empty string when the key is missing, so a valid JSON without
            // download_channel also yields "".
            extObj.optString("download_channel")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * get launch channel
     */
    fun getLaunchChannel(ext: String?): String {
        return try {

            val extObj = JSONObject(ext)

            // Same parsing and fallback as getDownloadChannel, reading invoke_channel instead.
            extObj.optString("invoke_channel")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
