/*
 * Answers the optional identity fields for log upload, mirroring CommonParamContextImpl. C3Aid,
 * cfrom and from come from the same Helios and channel helpers, and BDVCInfo is the same constant.
 * Fields that are null there are empty strings here, which matches the non-null return types.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.MarketChannelHelper
import com.baidu.fortunecat.utils.isPrivacyPolicyAccept
import com.baidu.helios.HeliosManager
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.logsystem.basic.upload.identity.ILokiIdentityContext

@Service
@Singleton
class LokiIdentityOptionalContextImpl: ILokiIdentityContext {
    override fun getSchemeHeader(): String {
        return ""
    }

    override fun getIID(): String {
        return ""
    }

    override fun getDeviceScore(): String {
        return ""
    }

    override fun getSid(): String {
        return ""
    }

    override fun getC3Aid(): String {
         val instance = HeliosManager.getInstance(FortuneCatApplication.context);
          return instance.aid
      }

    override fun getZid(): String {
        return ""
    }

    override fun getCfrom(): String {
        return MarketChannelHelper.getInstance(FortuneCatApplication.context).newChannelId;
    }

    override fun getBDVCInfo(): String {
        return "0"
    }

    override fun hasPrivacyAuthority(): Boolean {
        // Upload authority follows whether the privacy policy has been accepted, checked on each
        // call.
        return isPrivacyPolicyAccept()
    }

    override fun getFrom(): String {
        return MarketChannelHelper.getInstance(FortuneCatApplication.context).channelID
    }
}
