/*
 * Discards sub-list load failures: invoke receives the error and does nothing.
 */
package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.core.base.ErrorInfo

object CommentListFragmentIgnoreSubListFailure : (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
    }
}
