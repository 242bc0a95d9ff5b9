package com.baidu.fortunecat

import android.content.Context

/**
 * The market channel the app was installed from. [newChannelId] is the channel of the installed
 * package (the text of the asset file "channel"); [channelID] is the channel of the first
 * install, kept across updates.
 */
class MarketChannelHelper private constructor(context: Context) {

    val newChannelId: String = readPackageChannel(context)

    val channelID: String

    init {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val stored = sp.getString(KEY_CHANNEL, null)
        channelID = if (stored.isNullOrEmpty()) {
            sp.edit().putString(KEY_CHANNEL, newChannelId).apply()
            newChannelId
        } else {
            stored
        }
    }

    private fun readPackageChannel(context: Context): String = try {
        context.assets.open(CHANNEL_ASSET).bufferedReader().use { it.readText().trim() }
    } catch (e: Exception) {
        ""
    }

    companion object {
        private const val SP_NAME = "market_channel"
        private const val KEY_CHANNEL = "channel_id"
        private const val CHANNEL_ASSET = "channel"

        @Volatile
        private var instance: MarketChannelHelper? = null

        @JvmStatic
        fun getInstance(context: Context?): MarketChannelHelper =
            instance ?: synchronized(this) {
                instance ?: MarketChannelHelper(context!!.applicationContext).also { instance = it }
            }
    }
}
