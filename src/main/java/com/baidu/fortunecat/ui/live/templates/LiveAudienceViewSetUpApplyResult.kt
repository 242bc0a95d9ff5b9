/*
 * Login callback for the apply button. On success it notifies the live SDK of the account change,
 * then shows the apply status with the captured flags; a failed login does nothing.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.tieba.sdk.TbLiveSdk

class LiveAudienceViewSetUpApplyResult(private val outer: LiveAudienceViewSetUpApplyAction, private val isWaiting: Boolean,private val isApplyEnable:Boolean
):Function1<Boolean,Unit>{
    override fun invoke(success: Boolean)  {
        if(success){
            TbLiveSdk.getInstance().notifyAccountChange()
            outer.view.showAudienceApplyStatus(isWaiting,isApplyEnable)
        }
    }
}
