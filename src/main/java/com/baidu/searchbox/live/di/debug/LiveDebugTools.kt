/*
 * Supplies the LiveDebugCreator: as written, each call returns a new Empty, so both of its
 * factories are null.
 */
package com.baidu.searchbox.live.di.debug

import com.baidu.pyramid.annotation.Autowired
import com.baidu.pyramid.annotation.Inject

@Autowired
object LiveDebugTools {

    @Inject(force = false)
    fun getLiveDebugCreator(): LiveDebugCreator {
        return LiveDebugCreator.Empty()
    }
}
