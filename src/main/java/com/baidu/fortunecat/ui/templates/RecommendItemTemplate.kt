/*
 * Binds a recommendation card into a two-column feed cell: a cover sized by its aspect ratio, a
 * title, an author row or a read count, a like button with its count, and an identification tag.
 * onUpdateView marks feed origin and calls updateWithCardEntity. That stores cardEntity, sizes the
 * cover through updateCardStyle, getCoverRate and setImageRatio, inflates a stub, logs a view
 * event, fills the views and attaches listeners. A like tap flips the icon at once and starts the
 * request. Like changes passed to updateLikeStatusFromEvent are written into the feed model's raw
 * JSON and announced with OnFeedUpdateEvent.
 */
package com.baidu.fortunecat.ui.templates

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.common.runtime.AppRuntime
import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.RoundCornerView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_SHORT
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.cardlist.RecomShortCardListActivity
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.views.IdentificationStatusTag
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.fortunecat.utils.extensions.setImageResource
import com.baidu.fortunecat.utils.extensions.setBackgroundColor
import com.baidu.searchbox.OnFeedUpdateEvent
import com.baidu.searchbox.feed.controller.FeedDataReportUtils
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.RecommendItemData
import com.baidu.searchbox.pages.RecommendItemDeleteEvent
import org.greenrobot.eventbus.EventBus

// Cached width of a feed item, computed on first use
private var feedItemWidth = -1f

/**
 * Half of the display width left after both side margins and a 7dp gap between columns. Example: a
 * 1080px display, 30px margins and 7dp as 21px give (1080 - 60 - 21) / 2 = 499.5. The value is
 * computed once per process, so later changes in display width are not picked up.
 */
internal fun getFeedItemWidth(): Float {
    if (feedItemWidth == -1f) {
        val displayWidth = DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext())
        val appContext = AppRuntime.getAppContext()
        val margins = appContext.dimen(R.dimen.feed_list_margin_left_right) * 2f
        val space = 7f.dp2px()
        feedItemWidth = (displayWidth - margins - space) / 2f
    }
    return feedItemWidth
}

open class RecommendItemTemplate : FeedTemplate {

    /**
     * Created on the first animated like, added to like_icon_wrapper and reused afterwards.
     */
    var likeLottieView: LottieAnimationView? = null
    /**
     * Both views come from ViewStubs and are inflated once, on demand; a stub can be inflated only
     * once, so the results are kept here.
     */
    private var authorView: View? = null
    private var readCountView: TextView? = null
    /**
     * Read by updateWithCardEntity, so it must be set before a card is bound in order to choose
     * the read count over the author.
     */
    var showReadCountView = false
    /**
     * Overwritten by onUpdateView with isFromFeed; setInteractions reads it to decide whether to
     * attach the long press.
     */
    var showNoInterestedView = false

    var noInterestedView: View? = null

    private val commonClickListener = OnClickListener {
        onItemClickCallback()
    }

    /**
     * Inactive cards, including a null flag, only get a toast. Logged-out users are sent to login,
     * and a like already in flight is ignored. Otherwise the icon flips at once and doLikeRequest
     * starts.
     */
    private val likeWrapperClickListener = object : OnClickListener {
        override fun onClick(v: View) {
            if (!isFastClick()) {
                if (true != cardEntity?.isActive) {
                    UniversalToast.makeText(context, R.string.verify_failed_toast).showToast()
                } else {
                    if (PassportManager.isLogin()) {
                        if (true != cardEntity?.isDoingLikeRequest) {
                            // 先看有无网络
                            if (!NetWorkUtils.isNetworkConnected()) {
                                UniversalToast.makeText(context, R.string.like_failed).showToast()
                                // Returning here also skips the statistics below, which run in
                                // every other branch, including the toast and login cases.
                                return
                            }
                            setIsLike(true != cardEntity?.isLike)
                            doLikeRequest()
                        }
                    } else {
                        PassportManager.login()
                    }
                }
                // These events read cardEntity.isLike after the request has been started, so they
                // report the state as it stands at that moment.
                if (true != cardEntity?.isLike) {
                    FortuneCatUbcUtils.mInstance.ubcEventClk(cardEntity?.ubcFrom, "", "likecancel")
                } else {
                    FortuneCatUbcUtils.mInstance.ubcEventClk(cardEntity?.ubcFrom, "", "likesuc")
                }
                FortuneCatUbcUtils.mInstance.ubcInteraction(if (true != cardEntity?.isLike) "3294" else "3293", cardEntity?.ubcFrom, if (true == cardEntity?.isLike) "like" else "likecancel", cardEntity?.cardID)
            }
        }
    }

    // 长按不感兴趣
    private val noInterestedViewClickListener = object : View.OnLongClickListener {
        // The overlay is inflated and its handlers set up only on the first long press; later
        // presses just show it again. Returning true consumes the long press.
        override fun onLongClick(v: View?): Boolean {
            if (noInterestedView == null) {
                noInterestedView = findViewById<ViewStub>(R.id.not_interested_view_stub)?.inflate()
                noInterestedView?.apply {
                    findViewById<View>(R.id.btn_no_interest)
                        ?.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                if (!isFastClick()) {
                                    // The dislike report and the delete event both carry the feed
                                    // model and its list position, so the feed list can remove the
                                    // item.
                                    val feedModel = mFeedTemplateImplBase.feedModel
                                    val position = mFeedTemplateImplBase.feedModel.runtimeStatus.viewPosition
                                    FeedDataReportUtils.reportUnlikeAction(feedModel, "dislike", position, null, null)
                                    // 广播Event,Feed列表处理
                                    EventBus.getDefault().post(
                                        RecommendItemDeleteEvent(feedModel, position)
                                    )
                                    noInterestedView?.visibility = View.GONE
                                }
                            }
                        })
                }
                // Tapping the overlay outside its button just hides it.
                noInterestedView?.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        v.visibility = View.GONE
                    }
                })
            }
            noInterestedView?.visibility = View.VISIBLE
            return true
        }
    }

    constructor(ctx: Context?) : super(ctx) {
    }

    override fun getLayoutId(): Int {
        return R.layout.template_recommend_item
    }

    /**
     * Runs at the end of every bind and replaces the listeners; the long-press listener is
     * attached only when showNoInterestedView is true at that moment.
     */
    private fun setInteractions() {
        // 点击事件
        setOnClickListener(commonClickListener)
        findViewById<FrameLayout>(R.id.image_wrapper)?.setOnClickListener(commonClickListener)
        // 不感兴趣
        if (showNoInterestedView) {
            findViewById<FrameLayout>(R.id.image_wrapper)?.setOnLongClickListener(
                noInterestedViewClickListener
            )
        }
        // 点赞
        findViewById<FrameLayout>(R.id.like_wrapper)?.setOnClickListener(likeWrapperClickListener)
    }

    /**
     * 设置作者信息或浏览量
     * @param isShowReadCountStyle 是否显示浏览量
     */
    private fun setUseShowReadCountStyle(isShowReadCountStyle: Boolean) {
        // The view not chosen is hidden; if it was never inflated, the null reference makes that
        // step a no-op.
        if (isShowReadCountStyle) {
            if (readCountView == null) {
                readCountView = findViewById<ViewStub>(R.id.read_count_view_stub)?.inflate() as? TextView
            }
            authorView?.visibility = View.GONE
            readCountView?.visibility = View.VISIBLE
        } else {
            if (authorView == null) {
                authorView = findViewById<ViewStub>(R.id.author_view_stub)?.inflate()
                // Avatar and author name both log a portrait click and open the user center for
                // the card bound at click time, so a recycled view uses the current author.
                authorView?.findViewById<View>(com.baidu.lib_live.R.id.iv_avatar)
                    ?.setOnClickListener {
                        FortuneCatUbcUtils.mInstance.ubcEventClk(cardEntity?.ubcFrom, "", "portrait")
                        context?.startUserCenterActivity(cardEntity?.author)
                    }
                authorView?.findViewById<View>(R.id.tv_author)
                    ?.setOnClickListener {
                        FortuneCatUbcUtils.mInstance.ubcEventClk(cardEntity?.ubcFrom, "", "portrait")
                        context?.startUserCenterActivity(cardEntity?.author)
                    }
            }
            authorView?.visibility = View.VISIBLE
            readCountView?.visibility = View.GONE
        }
    }

    /**
     * 手动更新Feed数据元模型，用于刷新Feed列表时触发，保持数据一致性
     */
    private fun updateFeedModelCount() {
        // Returns without writing or posting when either the card or the raw JSON is missing;
        // is_like is stored as 1 or 0.
        val data = mFeedTemplateImplBase.feedModel.data as? RecommendItemData
        val cardEntity = cardEntity ?: return
        val rawJsonObject = data?.rawJsonObj ?: return
        rawJsonObject.put("like_num", cardEntity.likeNum)
        rawJsonObject.put("is_like", if (cardEntity.isLike == true) 1 else 0)

        EventBus.getDefault().post(OnFeedUpdateEvent(mFeedTemplateImplBase.feedModel))
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // Must be set before updateWithCardEntity, which ends in setInteractions reading it.
        showNoInterestedView = isFromFeed
        val data = mFeedTemplateImplBase.feedModel.data as? RecommendItemData
        val cardEntity = data?.cardEntity
        // Cards shown from the feed are tagged for statistics as discover with identifyFrom 1,
        // which selects the discover branch of the UBC logging in updateWithCardEntity.
        if (isFromFeed) {
            cardEntity?.ubcFrom = "discover"
            cardEntity?.identifyFrom = 1
        }
        updateWithCardEntity(cardEntity)
    }

    /**
     * Logs a click for every card, plus an identifier-center click when identifyFrom is 3 and the
     * type string is not empty. Short articles with a feed model open the short-card list by
     * cardID; everything else goes to redirectDetailPage.
     */
    override fun onItemClickCallback() {
        super.onItemClickCallback()
        if (!isFastClick()) {
            var contentType = FortuneCatUbcUtils.mInstance.switchContentType(cardEntity)
            FortuneCatUbcUtils.mInstance.ubcEventClk(cardEntity?.ubcFrom, "", contentType)
            if (cardEntity?.identifyFrom == 3) {
                contentType = FortuneCatUbcUtils.mInstance.switchIdentifyCard(cardEntity) ?: ""
                if (contentType != null && contentType.isNotEmpty()) {
                    FortuneCatUbcUtils.mInstance.ubcIdentifierCenter("clk", contentType, cardEntity?.cardID)
                }
            }
            if (cardEntity?.contentType == CARD_TYPE_ARTICLE_SHORT && mFeedTemplateImplBase?.feedModel != null) {
                context.internalStartActivity<RecomShortCardListActivity>(
                    "id" to cardEntity?.cardID
                )
                return
            }
            redirectDetailPage(context, cardEntity)
        }
    }

    /**
     * 设置文章卡片高宽比
     * @param rateValue 高宽比
     */
    fun setImageRatio(rateValue: Float) {
        // Only the height changes; the width comes from the layout. A ratio of -1 collapses the
        // image to zero height. Example: a width of 499.5 and a ratio of 1.33 give a height of
        // 664.
        val layoutParams = findViewById<FrameLayout>(R.id.image_wrapper)?.layoutParams ?: return
        layoutParams.height = if (rateValue != -1.0f) {
            (getFeedItemWidth() * rateValue).toInt()
        } else 0
        findViewById<FrameLayout>(R.id.image_wrapper)?.requestLayout()
    }

    /**
     * 设置点赞状态
     * @param targetState 状态
     * @param withAnimation 是否添加动画
     */
    open fun setIsLike(targetState: Boolean, withAnimation: Boolean = true) {
        // With animation, the static icon is hidden while the Lottie view plays, and the animator
        // listener restores it on end or cancel. Without animation, the icon swaps to the selected
        // image. Unliking cancels any running animation, hides the Lottie view and shows the
        // unselected icon.
        if (targetState) {
            if (withAnimation) {

                findViewById<FCImageView>(R.id.iv_like_icon)?.visibility = View.INVISIBLE

                // 创建lottie action view
                if (likeLottieView == null) {
                    likeLottieView = LottieAnimationView(context)
                    val params = FrameLayout.LayoutParams(
                        dp2px(26),
                        dp2px(26)
                    ).apply { gravity = Gravity.CENTER }
                    likeLottieView?.layoutParams = params
                    likeLottieView?.setAnimation("like/feed/data.json")
                    likeLottieView?.loop(false)
                    findViewById<FrameLayout>(R.id.like_icon_wrapper)?.addView(likeLottieView)
                }

                likeLottieView?.cancelAnimation()
                likeLottieView?.visibility = View.VISIBLE
                likeLottieView?.playAnimation()
                likeLottieView?.addAnimatorListener(likeAnimationListener)
            } else {
                findViewById<FCImageView>(R.id.iv_like_icon)?.run{
                    setImageResource(this, R.mipmap.ic_like_selected_dark)
                }

            }

        } else {
            // 不显示点赞的序列帧
            likeLottieView?.cancelAnimation()
            likeLottieView?.visibility = View.GONE
            findViewById<FCImageView>(R.id.iv_like_icon)?.run {
                setImageResource(this, R.mipmap.ic_like_unselected_dark)
            }
        }
    }

    /**
     * End and cancel both swap the Lottie view back out for the static icon, so an interrupted
     * animation still leaves the icon visible.
     */
    private val likeAnimationListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            likeLottieView?.visibility = View.GONE;
            findViewById<FCImageView>(R.id.iv_like_icon)?.visibility = View.VISIBLE;
        }

        override fun onAnimationCancel(animation: Animator?) {
            likeLottieView?.visibility = View.GONE;
            findViewById<FCImageView>(R.id.iv_like_icon)?.visibility = View.VISIBLE;
        }

        override fun onAnimationStart(animation: Animator?) {
            findViewById<FCImageView>(R.id.iv_like_icon)?.visibility = View.INVISIBLE;
        }
    };

    /**
     * 设置背景色值，如果有的话
     */
    fun solidBackground(parseColor: Int) {
        findViewById<RoundCornerView>(R.id.round_corner_view)?.run {
            setBackgroundColor(this, parseColor)
        }
    }

    /**
     * 获取高宽比
     */
    fun getCoverRate(): Float {
        // Returns cover height divided by width, snapped to 1.0 or 1.33. It returns 0 when there
        // is no card, no cover URL, a zero width or an exception. Ratios up to 1.2307693 give 1.0
        // and larger ones give 1.33. Example: 1000 wide by 800 high is 0.8, giving 1.0; 800 wide
        // by 1000 high is 1.25, giving 1.33.
        var rateValue = 0.0f
        if (cardEntity == null) {
            return rateValue
        }
        if (cardEntity?.cover?.imageUrl?.isNotEmpty() == true && cardEntity?.cover?.width != 0) {
            var rate: Float = 0.0f
            try {
                rate = cardEntity?.cover?.width?.toFloat()?.let { width ->
                    val result = cardEntity?.cover?.height?.div(width) // 高宽比
                    result ?: 0.0f
                } ?: 0.0f
                if (rate != 0.0f) {
                    if (rate <= 1.0f ||
                        rate > 1.0f && rate <= 1.2307693f
                    ) {
                        rateValue = 1.0f
                    } else if (rate >= 1.2307693f &&
                        rate < 1.3333334f ||
                        rate >= 1.3333334f
                    ) {
                        rateValue = 1.33f
                    }
                } else {
                    rateValue = rate
                }
            } catch (e: Exception) {
            }
        }
        return rateValue
    }

    /**
     * 更新卡片样式，主要实行视频、图文、多图三类UI表现
     */
    open fun updateCardStyle(contentType: Int?) {
        // getCoverRate returns only 0, 1.0 or 1.33, so the fallback ratios below apply only when
        // the cover gives none. Types not listed change neither the icon nor the height, which
        // keep whatever the previous card set.
        val imageRatio = getCoverRate()
        when (contentType) {
            1 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.run { setImageResource(this, R.mipmap.ic_feed_type_image_dark) }
                if (imageRatio != 0.0f) {
                    setImageRatio(imageRatio)
                } else {
                    setImageRatio(0.66f)
                }
            }

            3,
            5 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.run { setImageResource(this, R.mipmap.ic_feed_type_mutli_image_dark) }
                if (imageRatio != 0.0f) {
                    setImageRatio(imageRatio)
                } else {
                    setImageRatio(1.0f)
                }
            }

            2 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.run { setImageResource(this, R.mipmap.ic_feed_type_video_dark) }
                if (imageRatio != 0.0f) {
                    setImageRatio(imageRatio)
                } else {
                    setImageRatio(0.66f)
                }
            }

            4,
            6,
            8 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.run { setImageResource(this, R.mipmap.ic_feed_type_video_dark) }
                if (imageRatio != 0.0f) {
                    setImageRatio(imageRatio)
                } else {
                    setImageRatio(1.33f)
                }
            }

        }
    }

    /**
     * 获取占位图
     */
    open fun getPlaceHolderDrawable(): Drawable {
        return DARK_IMAGE_PLACEHOLDER_DRAWABLE
    }

    /**
     * A null card returns at once and leaves the previous content. The not-interested overlay is
     * hidden because the view may be reused for another card.
     */
    open fun updateWithCardEntity(cardEntity: CardEntity?) {
        if (cardEntity == null) return
        noInterestedView?.visibility = View.GONE

        // Stored before updateCardStyle because getCoverRate reads this field.
        this.cardEntity = cardEntity

        // 更新样式
        updateCardStyle(cardEntity?.contentType)

        // 设置浏览或者作者信息
        setUseShowReadCountStyle(showReadCountView)

        // UBC统计
        when (cardEntity.ubcFrom) {
            "appraisaltab" -> {
                // 投放鉴定
                FortuneCatUbcUtils.mInstance.ubcFeedList("view", cardEntity?.ubcFrom, FortuneCatUbcUtils.mInstance.switchContentType(cardEntity), getUBCExtStringForAppraisalTab(cardEntity))
            }
            "discover" -> {
                // 常规模块
                FortuneCatUbcUtils.mInstance.ubcFeedList("view", cardEntity?.ubcFrom, FortuneCatUbcUtils.mInstance.switchContentType(cardEntity), getUBCExtStringForDiscover(cardEntity, mFeedTemplateImplBase?.feedModel?.runtimeStatus?.viewPosition))
            }
            else -> {
                // Cards from any other source log a generic feed view together with the cardID.
                FortuneCatUbcUtils.mInstance.ubcEventFeedList("view", cardEntity?.ubcFrom, "", FortuneCatUbcUtils.mInstance.switchContentType(cardEntity), cardEntity?.cardID)
            }
        }
        // UBC 鉴定统计
        if (cardEntity?.identifyFrom == 3) {
            val contentType = FortuneCatUbcUtils.mInstance.switchIdentifyCard(cardEntity) ?: ""
            if (contentType != null && contentType.isNotEmpty()) {
                FortuneCatUbcUtils.mInstance.ubcIdentifierCenter("view", contentType, cardEntity?.cardID)
            }
        }
        // 设置标题
        setAutoHideContent(findViewById<TextView>(R.id.tv_content), cardEntity?.title)
        // 设置作者文字信息
        authorView?.findViewById<TextView>(R.id.tv_author)?.text = cardEntity?.author?.name
        // 设置封面
        NetImgUtils.mInstance.displayImage(cardEntity?.cover?.imageUrl, findViewById<NetImgView>(R.id.iv_cover), getPlaceHolderDrawable())
        // 设置用户头像
        authorView?.findViewById<FCUserAvatarView>(com.baidu.lib_live.R.id.iv_avatar)?.apply {
            userEntity = cardEntity?.author
            userAvatarSize = UserAvatarBaiJiaTagSizeType.SMALL
        }
        // 设置是否点赞
        if (null != findViewById<FCImageView>(R.id.iv_like_icon)) {
            // Set without animation, so binding a card never plays the like effect.
            setIsLike(true == cardEntity?.isLike, false)
        }
        // 设置点赞数
        updateLikeCount(cardEntity.likeNum)
        // 设置浏览量
        readCountView?.text = toWanCharacterUnit(cardEntity.readNum)

        // Identification cards show the tag with identifyStatus_2 and background style 2; all
        // other cards hide it.
        if (cardEntity.isIdentifyCard()) {
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.visibility =
                View.VISIBLE
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.status = cardEntity.identifyStatus_2
            findViewById<IdentificationStatusTag>(R.id.identification_tag)
                ?.backgroundStatus = 2
        } else {
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.visibility =
                View.GONE
        }

        setInteractions()
    }

    /**
     * Applies a like change from elsewhere without animation and updates the bound card. When a
     * feed model exists, it also writes the change back through updateFeedModelCount and marks the
     * data for a database refresh.
     */
    override fun updateLikeStatusFromEvent(isLike: Boolean, currentLikeCount: Int) {
        setIsLike(isLike, false)
        updateLikeCount(currentLikeCount)
        findViewById<TextView>(R.id.tv_like_count)?.text = toWanCharacterUnit(currentLikeCount)
        cardEntity?.isLike = isLike
        cardEntity?.likeNum = currentLikeCount
        // 回写Feed数据
        if (mFeedTemplateImplBase != null && mFeedTemplateImplBase.feedModel != null) {
            updateFeedModelCount()
            setNeedRefreshDB(true)
        }
    }

    /**
     * 设置点赞数
     * @param likeCount
     */
    private fun updateLikeCount(likeCount: Int) {
        // A count of 0 or less hides the number and narrows the right padding from 9dp to 2dp.
        if (likeCount <= 0) {
            findViewById<TextView>(R.id.tv_like_count)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.function_ll)?.setPadding(dp2px(9), 0, dp2px(2), 0)
        } else {
            findViewById<TextView>(R.id.tv_like_count)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_like_count)?.text = toWanCharacterUnit(likeCount)
            findViewById<LinearLayout>(R.id.function_ll)?.setPadding(dp2px(9), 0, dp2px(9), 0)
        }
    }

}
