/*
 * Handles a tap in a comment's bottom-sheet menu. Item 0 copies the text, item 1 deletes the
 * user's own comment or reports someone else's, and any other item closes the sheet.
 */
package com.baidu.fortunecat.ui.comment

import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog

class CommentListFragmentMoreItemClickListener(
    private val commentEntity: CommentEntity,
    private val owner: CommentListFragment,
    private val dialog: AppBottomSheetDialog
) : (Int?, String?) -> Unit {
    override fun invoke(itemType: Int?, itemName: String?) {
        // A null item type maps to -1, so it closes the sheet.
        when (itemType ?: -1) {
            0 -> {
                // Null content copies nothing.
                commentEntity.content?.let { CommentUtils.saveToClipBoard(it) }
            }
            1 -> {
                if (CommentUtils.isCommentSelf(commentEntity)) {
                    owner.deleteCommentDialog(commentEntity)
                } else {
                    owner.showReportDialog(commentEntity)
                }
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
