/*
 * Opens the input view for a logged-in user; otherwise it starts a login whose result handler
 * opens it.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.passport.PassportManager

class LiveAudienceViewSetUpLoginAction(val view: LiveAudienceView): Function0<Unit>{
    override fun invoke() {
        if (!PassportManager.isLogin()) {
            PassportManager.login(LiveAudienceViewSetUpLoginResult(this))
        } else {
            view.showInputView()
        }
    }
}
