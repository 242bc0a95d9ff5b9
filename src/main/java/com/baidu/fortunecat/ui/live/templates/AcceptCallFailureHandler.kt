/*
 * Takes an error code and message but ignores both; it clears the view's wait-linking flag and
 * shows a fixed link-failure toast.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R

class AcceptCallFailureHandler(private val action: AcceptHostCallAction) : (Int, String) -> Unit {
    override fun invoke(errCode: Int, msg: String) {
        action.view.isIdentifyWaitLinking = false
        UniversalToast.makeText(action.view.context, action.view.resources.getString(
            R.string.live_audience_link_fail
        )).showToast()
    }
}
