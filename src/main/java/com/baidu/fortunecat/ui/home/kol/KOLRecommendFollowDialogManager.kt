/*
 * Requests recommended users and shows a follow dialog built on a shared list, keeping at most one
 * such dialog showing at a time. When the gate check passes, the list is refilled from the server
 * and the dialog is shown only once it holds four or more entries. A failed request shows the
 * error message as a toast.
 */
package com.baidu.fortunecat.ui.home.kol

import android.content.Context
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqRecFollowDialogList
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.utils.setRecommendFollowDialogInfo
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.searchbox.util.isShowRecommendFollowDialog

object KOLRecommendFollowDialogManager {

    lateinit var kolRecommendFollowDialog: KOLRecommendFollowDialog

    private val mList = mutableListOf<UserEntity>()

    private fun requestKOLRecommendFollow(context: Context) {
        // Returning here keeps a visible dialog from being replaced by a new instance.
        if (::kolRecommendFollowDialog.isInitialized && kolRecommendFollowDialog.isShowing) return
        kolRecommendFollowDialog = KOLRecommendFollowDialog(context, mList)
        if (isShowRecommendFollowDialog()) {
            if (!kolRecommendFollowDialog.isShowing) {
                // Emptied first so entries from an earlier call don't count toward the threshold
                // of four.
                mList.clear()
                FCHttpRequestUtility.reqRecFollowDialogList({ rst ->
                    mList.addAll(rst)

                    // Only show the dialog once enough recommendations are available
                    if (mList.size >= 4) {
                        safeShow(kolRecommendFollowDialog)
                        setRecommendFollowDialogInfo()
                    }
                }, { errorInfo ->
                    UniversalToast.makeText(
                        context,
                        errorInfo.errorMsg
                    ).show()
                })
            }
        }
    }

    fun show(context: Context){
        requestKOLRecommendFollow(context)
    }
}
