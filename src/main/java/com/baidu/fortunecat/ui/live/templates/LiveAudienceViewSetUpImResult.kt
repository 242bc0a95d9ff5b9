/*
 * Login callback for the chat action. After a successful login it reads imPath at that moment and
 * passes it to toSwanByPath; a failed login or a null path does nothing.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.ui.utils.toSwanByPath

class LiveAudienceViewSetUpImResult(
        private val outer: LiveAudienceViewSetUpImAction): Function1<Boolean, Unit>{
    override fun invoke(success: Boolean) {
        if (success) {
            outer.view.imPath?.apply { toSwanByPath(this) }
        }
    }
}
