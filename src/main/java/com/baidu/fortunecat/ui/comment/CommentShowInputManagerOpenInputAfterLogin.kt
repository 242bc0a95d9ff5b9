/*
 * Login callback for the manager: on true it opens the input with the manager's current draft, and
 * on false it does nothing.
 */
package com.baidu.fortunecat.ui.comment

import androidx.fragment.app.FragmentActivity

class CommentShowInputManagerOpenInputAfterLogin(private val activity: FragmentActivity?) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            CommentShowInputManager.showInputComment(activity, CommentShowInputManager.draftContent ?: "")
        }
    }
}
