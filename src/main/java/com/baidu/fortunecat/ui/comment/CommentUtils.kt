/*
 * Helpers for comment screens: checking whether a comment is the signed-in user's, copying text
 * with a confirmation toast, showing toasts and formatting like counts. Every helper reaches
 * resources and services through the application context, so callers need no Activity.
 */
package com.baidu.fortunecat.ui.comment

import android.content.Context
import android.text.ClipboardManager
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.passport.PassportManager
import java.text.DecimalFormat

object CommentUtils {

    fun isCommentSelf(commentEntity: CommentEntity?): Boolean {
        // A missing entity, user or ID gives null, and the nullable equals then returns true only
        // if the uid is also null.
        return commentEntity?.user?.userID.equals(PassportManager.getUid())
    }

    fun saveToClipBoard(content: String) {
        val cmb = FortuneCatApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = content
        val message = FortuneCatApplication.getContext().resources.getString(R.string.comment_copy_success)
        showToast(message)
    }

    fun  getCommentTitle():String {
        return FortuneCatApplication.getContext().getString(R.string.login_to_comment)
    }

    fun showToast(string: String) {
        UniversalToast.makeText(FortuneCatApplication.getContext(), string).showToast()
    }

    fun showToast(resId: Int) {
        UniversalToast.makeText(FortuneCatApplication.getContext(), resId).showToast()
    }

    // Counts above 10000 are shown in units of ten thousand ("w") with one decimal place
    fun getLikeNumberStr(number: Int): String {
        return if (number <= 0) {
            ""
        } else if (number in 1..9999) {
            number.toString()
        } else if (number == 10000) {
            "1w"
        } else {
            // The "#.0" pattern keeps one decimal, so 15000 becomes 1.5 and "1.5w", and 123456
            // becomes 12.3456 and "12.3w".
            val decimalFormat = DecimalFormat("#.0")
            decimalFormat.format(number / 10000.0).toString() + "w"
        }
    }

}
