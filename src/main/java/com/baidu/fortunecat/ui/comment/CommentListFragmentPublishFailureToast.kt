package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo

/**
 * Any error code other than 50004 falls back to the generic failure string.
 */
object CommentListFragmentPublishFailureToast : (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
        // for this error code the server message is shown as is
        if (50004 == it.errorCode) {
            CommentUtils.showToast(it.errorMsg)
        } else {
            CommentUtils.showToast(R.string.comment_publish_failed)
        }
    }
}
