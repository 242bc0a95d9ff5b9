/*
 * Holds shared state for posting a top-level comment on a card. showCommentInputFragment records
 * the card's id, title, type and comment count, then either sends the user to log in or opens the
 * input. The input listener publishes non-empty text and saves cancelled text as a draft, which
 * prefills the next input. The publish handlers read these fields later, so
 * showCommentInputFragment must run before any publish.
 */
package com.baidu.fortunecat.ui.comment

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCommentReply
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.widget.CommentInputFragment

object CommentShowInputManager {
    /**
     * A null card or id is stored as the string "null", since toString is called on the nullable
     * value.
     */
    lateinit var mCardId: String
    private lateinit var mTitle: String
    private var mType: Int = 0
    var mCommentTotal: Int? = 0
    var draftContent: String? = null

    private val onCommentListener = object : CommentInputFragment.OnCommentListener {
        override fun toLogin(comment: String) {
        }

        override fun onSure(comment: String) {
            if (!TextUtils.isEmpty(comment)) {
                publishComment(comment)
                // The draft is cleared only when text was sent. Confirming empty text keeps the
                // old draft.
                draftContent = ""
            }
            // The interaction is logged on every confirm, including one with empty text.
            val ubcUtil = FortuneCatUbcUtils.mInstance
            ubcUtil.ubcInteraction(
                "3292",
                FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                "commentsendbtn",
                mCardId
            )
        }

        override fun onCancel(comment: String) {
            draftContent = comment
        }
    }

    fun showCommentInputFragment(activity: FragmentActivity?, cardEntity: CardEntity?) {
        mCardId = cardEntity?.cardID.toString()
        mTitle = cardEntity?.title.toString()
        mType = cardEntity?.contentType ?: 0
        mCommentTotal = cardEntity?.commentNum ?: 0
        // A logged-out user goes to login with a callback that opens the input when it receives
        // true.
        if (!PassportManager.isLogin()) {
            PassportManager.login(
                CommentShowInputManagerOpenInputAfterLogin(activity),
                from = CommentUtils.getCommentTitle()
            )
        } else {
            showInputComment(activity, draftContent ?: "")
        }
    }

    fun showInputComment(activity: FragmentActivity?, defalutString: String) {
        if (activity == null) {
            return
        }
        CommentInputFragment.show(activity, 0, "", defalutString, true, onCommentListener)
    }

    private fun publishComment(content: String) {
        FCHttpRequestUtility.reqCommentReply(
            mCardId, mType, mTitle, "", content,
            CommentShowInputManagerPublishSuccessHandler(content),
            CommentShowInputManagerPublishFailureToast
        )
    }
}
