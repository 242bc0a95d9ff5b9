/*
 * Handles a publish reply. A non-empty comment id counts as success: it shows a toast, raises the
 * manager's shared count, builds a local comment from the sent text and posts update events for
 * the stored card over EventBus. An empty id is treated as a failure.
 */
package com.baidu.fortunecat.ui.comment

import android.text.TextUtils
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.CommentReplyResult
import com.baidu.fortunecat.ui.comment.event.UpdateCommentCountEvent
import com.baidu.fortunecat.ui.comment.event.UpdateCommentEvent
import org.greenrobot.eventbus.EventBus

class CommentShowInputManagerPublishSuccessHandler(private val content: String) : (CommentReplyResult.Data) -> Unit {
    override fun invoke(it: CommentReplyResult.Data) {
        if (!TextUtils.isEmpty(it.commentId)) {
            CommentUtils.showToast(
                FortuneCatApplication.context.resources.getString(
                    R.string.comment_publish_success
                )
            )
            // The safe call leaves a null total null, while a total of 5 becomes 6.
            CommentShowInputManager.mCommentTotal = CommentShowInputManager.mCommentTotal?.plus(1)
            val comment = CommentListBuild.buildComment(content, it.commentId, "")
            EventBus.getDefault().post(
                UpdateCommentEvent(
                    comment,
                    CommentShowInputManager.mCardId
                )
            )
            // This is posted after the count is raised, so the event carries the new total.
            EventBus.getDefault()
                .post(
                    UpdateCommentCountEvent(
                        CommentShowInputManager.mCommentTotal,
                        CommentShowInputManager.mCardId
                    )
                )
        } else {
            CommentUtils.showToast(
                FortuneCatApplication.context.getString(
                    R.string.comment_publish_failed
                )
            )
        }
    }
}
