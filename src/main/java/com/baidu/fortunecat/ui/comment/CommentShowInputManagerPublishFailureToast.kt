/*
 * Shows a toast when publishing a comment from the manager fails.
 */
package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo

object CommentShowInputManagerPublishFailureToast : (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
        // for this error code the server message is shown as is
        if (50004 == it.errorCode) {
            CommentUtils.showToast(it.errorMsg)
        } else {
            // Any other code falls back to the localized generic failure text, resolved through
            // the application context.
            CommentUtils.showToast(
                FortuneCatApplication.context.getString(
                    R.string
                        .comment_publish_failed
                )
            )
        }
    }
}
