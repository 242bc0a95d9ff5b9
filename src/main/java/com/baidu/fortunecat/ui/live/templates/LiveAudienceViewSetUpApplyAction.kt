/*
 * Handles a tap on the identify-apply button. It logs a click event, then shows the apply status
 * right away when logged in, or after a successful login through LiveAudienceViewSetUpApplyResult.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.live.toLiveUBCExt

class LiveAudienceViewSetUpApplyAction(val view: LiveAudienceView): Function2<Boolean, Boolean, Unit>{
    override fun invoke(isWaiting: Boolean, isApplyEnable: Boolean) {
        // The extension argument is null when liveType is null.
        FortuneCatUbcUtils.mInstance.clickEvent("1832", "livepage", "clk", "appraisalapplybtn", view.liveType?.toLiveUBCExt()?.toString())
        if (!PassportManager.isLogin()) {
            // Both flags are captured so the same status can be shown after login.
            PassportManager.login(LiveAudienceViewSetUpApplyResult(this,isWaiting,isApplyEnable))
        } else {
            view.showAudienceApplyStatus(isWaiting,isApplyEnable)
        }
    }
}
