/*
 * Turns a report-menu choice into a report request on the owning fragment. Positions 0 to 4 each
 * send one ReportType id for the comment, and any other position does nothing.
 */
package com.baidu.fortunecat.ui.comment

import android.content.Context
import com.baidu.fortunecat.core.presenter.ReportType
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.share.ReportItemClickListener
import com.baidu.fortunecat.ui.startFeedback

class CommentListFragmentReportItemClickListener(
    private val context: Context,
    private val owner: CommentListFragment,
    private val commentEntity: CommentEntity
) : ReportItemClickListener {
    override fun onItemClick(
        type: Int,
        typeName: String,
        isUpdate: Boolean
    ) {
        // An update choice calls startFeedback and returns, so type is ignored.
        if (isUpdate) {
            startFeedback(context)
            return
        }

        // Menu positions map to report types only through this order. Changing the menu order
        // without changing this mapping files reports under the wrong category.
        when (type) {
            0 -> {
                owner.requestCommentReport(commentEntity, ReportType.REACTION.id)
            }

            1 -> {
                owner.requestCommentReport(commentEntity, ReportType.SEXY.id)
            }

            2 -> {
                owner.requestCommentReport(commentEntity, ReportType.REGION_ATTACK.id)
            }

            3 -> {
                owner.requestCommentReport(commentEntity, ReportType.ADVERTISE.id)
            }

            4 -> {
                owner.requestCommentReport(commentEntity, ReportType.ELSE.id)
            }

            else -> {
            }
        }
    }
}
