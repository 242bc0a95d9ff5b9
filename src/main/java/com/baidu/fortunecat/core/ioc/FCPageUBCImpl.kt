/*
 * Forwards page-show notices to FortuneCatUbcUtils as page-view events.
 */
package com.baidu.fortunecat.core.ioc

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.base.FCPageUBCRuntime
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton

@Service
@Singleton
class FCPageUBCImpl : FCPageUBCRuntime.IFCPageUBC{
    override fun ubcPageShow(tag: String?) {
        // A null tag is dropped silently, so no event is sent for that page.
        if (tag == null)
            return
        FortuneCatUbcUtils.mInstance.ubcEventPvPage(tag)
    }
}
