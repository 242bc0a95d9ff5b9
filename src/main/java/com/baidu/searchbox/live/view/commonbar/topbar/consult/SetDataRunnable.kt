/*
 * Switches the consult author top bar into its rotating-description mode. It hides the static
 * good-at, authentication and star views, then refills the view flipper with only those items
 * whose data is present, and restarts flipping. Half a second later, a follow-up task asks the
 * store to show the ranking entrance.
 */
package com.baidu.searchbox.live.view.commonbar.topbar.consult

import android.text.TextUtils
import android.view.View
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.player.utils.BdPlayerUtils

class SetDataRunnable(val view: ConsultTopBarAuthorView, val bean: LiveBean): Runnable {
    override fun run() {
        // Setting the margin alone does nothing on screen. Reassigning the params on the next line
        // is what makes the arrow re-lay out with the 5dp bottom margin.
        view.rightArrowPrams.bottomMargin = BdPlayerUtils.dp2px(view, 5f)
        view.rightArrow.layoutParams = view.rightArrowPrams
        view.goodAtView.visibility = View.GONE
        view.authenticationView.visibility = View.GONE
        view.ratingStarTotalView.visibility = View.GONE
        view.describeViewFlipper.visibility = View.VISIBLE
        // Clearing the children first lets this run again without adding an item twice. Adding a
        // view that still has a parent would throw.
        view.describeViewFlipper.removeAllViews()
        if (view.describeViewFlipper.isFlipping) {
            view.describeViewFlipper.stopFlipping()
        }
        // A null at any link of the chain counts as empty, so the authentication item is left out
        // of the flipper.
        if (TextUtils.isEmpty(bean.anchorUserInfo?.advisoryInfo?.signInfo)) {
            view.authenticationFlipperItemView.visibility = View.GONE
        } else {
            view.describeViewFlipper.addView(view.authenticationFlipperItemView)
            view.authenticationFlipperItemView.visibility = View.VISIBLE
            view.authenticationFlipperItemTv.text =
                    "认证：" + bean.anchorUserInfo?.advisoryInfo?.signInfo
        }
        if (TextUtils.isEmpty(bean.anchorUserInfo?.advisoryInfo?.beGoodAt)) {
            view.goodAtFlipperItemView.visibility = View.GONE
        } else {
            view.describeViewFlipper.addView(view.goodAtFlipperItemView)
            view.goodAtFlipperItemView.visibility = View.VISIBLE
            view.goodAtFlipperItemTv.text =
                    "擅长：" + bean.anchorUserInfo?.advisoryInfo?.beGoodAt
        }
        // The rating item appears only if star info is not hidden by isDisplay 0, the rating is
        // non-empty and the answer count is neither empty nor "0". For example, rating "4.8" with
        // answerNum "0" is hidden.
        if (bean.anchorUserInfo?.advisoryInfo?.starInfo != null && bean.anchorUserInfo?.advisoryInfo?.starInfo?.isDisplay == 0) {
            view.flipperRatingStarTotalView.visibility = View.GONE
        } else if (TextUtils.isEmpty(bean.anchorUserInfo?.advisoryInfo?.starInfo?.starRating)) {
            view.flipperRatingStarTotalView.visibility = View.GONE
        } else if (TextUtils.isEmpty(bean.anchorUserInfo?.advisoryInfo?.answerNum)
                || bean.anchorUserInfo?.advisoryInfo?.answerNum == "0") {
            view.flipperRatingStarTotalView.visibility = View.GONE
        } else {
            view.describeViewFlipper.addView(view.flipperRatingStarTotalView)
            view.flipperRatingStarTotalView.visibility = View.VISIBLE
            view.flipperConsultTv.text = view.resources.getString(R.string.liveshow_topbar_consult_answer_num_text,
                    bean.anchorUserInfo?.advisoryInfo?.answerNum)
            view.flipperRatingStarTv.text =
                    bean.anchorUserInfo?.advisoryInfo?.starInfo?.starRating
            // The same rating text shown above is parsed to fill the star bar.
            view.flipperRatingStar.setRating(
                    bean.anchorUserInfo?.advisoryInfo?.starInfo?.starRating!!.toFloat())
        }
        view.describeViewFlipper.startFlipping()
        // The handler is null while the view is detached, and then no ranking task is posted.
        view.handler?.postDelayed(StartRankingEntranceRunnable(this), 500)
    }
}
