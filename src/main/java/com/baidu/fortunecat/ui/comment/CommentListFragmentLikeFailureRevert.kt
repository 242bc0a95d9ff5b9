/*
 * Reverts a like or unlike that failed by asking the fragment to show the opposite of the
 * attempted operation at that position.
 */
package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.model.CommentEntity

class CommentListFragmentLikeFailureRevert(
    private val comment: CommentEntity,
    private val owner: CommentListFragment,
    private val position: Int,
    private val operation: Boolean
) :
    (ErrorInfo) -> Unit {
    override fun invoke(it: ErrorInfo) {
        // for this error code the server message is shown as is
        if (50001 == it.errorCode) {
            CommentUtils.showToast(it.errorMsg)
        }
        // The flag is cleared on every failure, whatever the code, before the fragment is told.
        comment.isDoingLikeRequest = false
        owner.doLikeResult(position, !operation)
    }
}
