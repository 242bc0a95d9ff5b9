/*
 * Gives the feed component its base URL, read afresh from BaseUrlUtils.mInstance.feedUrl on each
 * call.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.fortunecat.utils.BaseUrlUtils
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.IFortuneCatFeedContext

@Service
@Singleton
class FortuneCatFeedContextImpl: IFortuneCatFeedContext{
    override fun getBaseUrl(): String {
        return BaseUrlUtils.mInstance.feedUrl
    }
}
