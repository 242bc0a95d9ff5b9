/*
 * Passes the view's imPath to toSwanByPath when logged in; otherwise it starts a login, and
 * LiveAudienceViewSetUpImResult does this afterwards.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.utils.toSwanByPath

class LiveAudienceViewSetUpImAction(val view: LiveAudienceView): Function0<Unit>{
    override fun invoke() {
        if (!PassportManager.isLogin()) {
            PassportManager.login(LiveAudienceViewSetUpImResult(this))
        } else {
            // Nothing happens when imPath is null.
            view.imPath?.apply { toSwanByPath(this) }
        }
    }
}
