/*
 * Holds the host context as a singleton; every read delegates to HostContextImpl_Factory.get(),
 * and the result may be null.
 */
package com.baidu.fortunecat.passport.runtime

import com.baidu.fortunecat.ui.passport.HostContextImpl_Factory
import com.baidu.pyramid.annotation.Autowired
import com.baidu.pyramid.annotation.Inject

@Autowired
object HostBaseRuntime {

    @get:Inject
    val hostContext: IHostContext?
        get() = HostContextImpl_Factory.get()
}
