/*
 * Clears the comment's in-flight like flag when the server reports success.
 */
package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.model.CommentEntity

class CommentListFragmentLikeSuccessHandler(private val comment: CommentEntity) :
    (CommonResult) -> Unit {
    override fun invoke(it: CommonResult) {
        // Only error code 0 clears the flag; any other code leaves it set.
        if (it.errorCode == 0) {
            comment.isDoingLikeRequest = false
        }
    }
}
