package com.baidu.fortunecat.ui.comment.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.fortunecat.model.CommentEntity

/**
 * 评论内容: a comment's text, cut with "…" where it runs out of room. In the follow feed
 * (type 1) it starts with the writer's name, in a reply list (type 4) with the user replied to,
 * both in colorIntComment.
 */
class EllipsizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var colorIntComment: Int = Color.BLACK

    init {
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setCommentData(comment: CommentEntity?, type: Int) {
        comment ?: return
        val prefix = when (type) {
            1 -> comment.user?.name?.let { "$it：" }
            4 -> comment.replyToUser?.name?.let { "回复 $it：" }
            else -> null
        }
        val builder = SpannableStringBuilder()
        if (!prefix.isNullOrEmpty()) {
            builder.append(prefix)
            builder.setSpan(ForegroundColorSpan(colorIntComment), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(comment.content ?: "")
        text = builder
    }

    fun setMessageCommentData(content: String) {
        text = content
    }
}
