/*
 * Exposes the pay service; each property read calls LiveYYPayServiceImpl_Factory.get(), nothing is
 * cached here.
 */
package com.baidu.live.component.yypay

import com.baidu.live.yypay.LiveYYPayServiceImpl_Factory
import com.baidu.pyramid.annotation.Autowired
import com.baidu.pyramid.annotation.Inject

@Autowired
object LiveYYPay {

    @get:Inject(force = false)
    val liveYYPayService: LiveYYPayService
        get() = LiveYYPayServiceImpl_Factory.get()
}
