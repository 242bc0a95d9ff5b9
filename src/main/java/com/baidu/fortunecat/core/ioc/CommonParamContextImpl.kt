/*
 * Answers the common request-parameter queries of ICommonParamContext. Device and channel
 * identifiers are fetched from shared app helpers on each call, and the remaining fields are null
 * or fixed values.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.android.bdutil.cuid.sdk.AppCuidRuntime
import com.baidu.common.param.ICommonParamContext
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.MarketChannelHelper
import com.baidu.helios.HeliosManager
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton

@Service
@Singleton
class CommonParamContextImpl : ICommonParamContext {
    override fun getSid(): String? {
        return null
    }

    override fun getC3Aid(): String? {
        // Looks up the Helios instance with the application context on every call and returns its
        // aid. LokiIdentityOptionalContextImpl.getC3Aid uses the same source.
        val instance = HeliosManager.getInstance(FortuneCatApplication.context)
        return instance.aid
    }

    override fun getZid(): String? {
        return null
    }

    override fun getCfrom(): String {
        // getCfrom reads newChannelId, while getFrom below reads channelID; these are two separate
        // fields of the same channel helper.
        return MarketChannelHelper.getInstance(FortuneCatApplication.context).newChannelId
    }

    override fun getSchemeHeader(): String? {
        return null
    }

    override fun getDeviceId(): String {
        val appCuidManager = AppCuidRuntime.getAppCuidManager()
        return appCuidManager.cuid
    }

    override fun getFrom(): String {
        return MarketChannelHelper.getInstance(FortuneCatApplication.context).channelID
    }

    override fun processUrlExternal(url: String, withNetworkParam: Boolean): String {
        // The URL comes back unchanged, whatever withNetworkParam says.
        return url
    }

    override fun getBDVCInfo(): String {
        return "0"
    }
}
