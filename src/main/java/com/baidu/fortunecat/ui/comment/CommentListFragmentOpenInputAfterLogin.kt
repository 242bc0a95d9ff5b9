/*
 * When called with true, opens the fragment's comment input prefilled with its draft or an empty
 * string.
 */
package com.baidu.fortunecat.ui.comment

class CommentListFragmentOpenInputAfterLogin(private val owner: CommentListFragment) : (Boolean) -> Unit {
    override fun invoke(isTouch: Boolean) {
        if (isTouch) {
            owner.showInputComment("", owner.draftContent ?: "")
        }
    }
}
