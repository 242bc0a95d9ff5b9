package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo

object CommentListFragmentReplyFailureToast : (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
        // for these error codes the server message is shown as is
        if (50002 == it.errorCode || 50004 == it.errorCode) {
            CommentUtils.showToast(it.errorMsg)
        } else {
            // Codes other than 50002 and 50004 fall back to the generic failure string.
            CommentUtils.showToast(R.string.comment_publish_failed)
        }
    }
}
