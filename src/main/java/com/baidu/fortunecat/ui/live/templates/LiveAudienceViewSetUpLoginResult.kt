/*
 * Login callback for the input action. On success it notifies the live SDK of the account change
 * before opening the input view; a failed login does nothing.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.tieba.sdk.TbLiveSdk

class LiveAudienceViewSetUpLoginResult(private val outer: LiveAudienceViewSetUpLoginAction): Function1<Boolean, Unit>{
    override fun invoke(success: Boolean) {
        if (success) {
            TbLiveSdk.getInstance().notifyAccountChange()
            outer.view.showInputView()
        }
    }
}
