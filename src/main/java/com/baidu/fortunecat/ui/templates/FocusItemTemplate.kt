/*
 * Binds a card in the followed-users feed. onUpdateView converts the feed's FocusItemData into a
 * CardEntity and passes it to updateWithCardEntity. That method logs a UBC view, fills the author
 * bar, function bar and comments, then picks a media layout by contentType: 1 and 5 use a single
 * image view, 2, 4 and 6 use the auto-play video controller, and 3 uses a multi-image grid. The
 * image view, video controller and comment list are created lazily and reused across rebinds.
 * EventBus subscribers apply follow, read, like and comment changes to the entity and mark the
 * feed data for a database refresh through updateFeedDBItemData.
 */
package com.baidu.fortunecat.ui.templates

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.common.util.UIUtils
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_ARTICLE
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.cardlist.RecomCardListCommentClickEvent
import com.baidu.fortunecat.ui.comment.event.UpdateCommentEvent
import com.baidu.fortunecat.ui.comment.event.focus.FocusSayClickEvent
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer
import com.baidu.fortunecat.ui.templates.views.AuthorBarView
import com.baidu.fortunecat.ui.templates.views.FeedFunctionBarDark
import com.baidu.fortunecat.ui.templates.views.FocusImageView
import com.baidu.fortunecat.ui.templates.views.FocusListCommentsView
import com.baidu.fortunecat.ui.templates.views.IdentificationStatusTag
import com.baidu.fortunecat.ui.templates.views.ViewPagerIndicator
import com.baidu.fortunecat.utils.extensions.setTopPadding
import com.baidu.searchbox.FunctionBarReadEvent
import com.baidu.searchbox.UserCancelFollowEvent
import com.baidu.searchbox.UserFollowEvent
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.FocusItemData
import com.baidu.searchbox.feedmodels.toCardEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

const val SHORT_ANIM_DURATION = 200L

/**
 * -1f marks the width as not yet computed.
 */
private var focusItemWidth = -1f

/**
 * Evaluated once when the file's top-level values are first loaded: status bar height plus 38dp.
 */
val SHORT_TEXT_DETAIL_TITLE_HEIGHT = (UIUtils.getStatusBarHeight() + 38.dp2px())

/**
 * Display width minus both side margins, computed on the first call and then reused. For example,
 * 1080px with 30px margins gives 1020px.
 */
internal fun getFocusItemWidth(): Float {
    if (focusItemWidth == -1f) {
        focusItemWidth = (DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext()).toFloat() -
                2 * AppRuntime.getAppContext().dimen(R.dimen.feed_list_margin_left_right))
    }
    return focusItemWidth
}

/**
 * 关注item模版
 */
class FocusItemTemplate(ctx: Context?) : FeedTemplate(ctx) {
    /**
     * Created on the first image card and reused, with its model reassigned on each bind.
     */
    private var imagesContentView: FocusImageView? = null
    private var autoPlayVideoController: FocusAutoPlayVideoController? = null
    /**
     * Stays null until the comment ViewStub is first inflated. onCommentEvent uses this to decide
     * whether a visible comment list exists to merge with.
     */
    private var commentView: View? = null
    private var forumCardEntity: ForumCardEntity? = null
    private var thumbView: NetImgView? = null
    /**
     * The value "short_recommend_source" changes where comment clicks go; see
     * jumpDetailCommentPosition.
     */
    var fromSource: String? = null
    var isNeedShowLiveAnim = false
    /**
     * Switches view logging from the "attention" page to "sarticlelist".
     */
    var isFromRecomShortList = false

    override fun getLayoutId(): Int {
        return R.layout.template_focus_item
    }

    /**
     * The image view is inserted at index 0 of content_wrapper, behind other children, only once.
     * The bindings below run on every call. The model is null when the entity is not a
     * ForumCardEntity.
     */
    private fun initImageContentView() {
        if (imagesContentView == null) {
            val context = context
            imagesContentView = FocusImageView(context).apply {
                onClickCallback = {
                    super.onItemClickCallback()
                }
            }
            findViewById<CardView>(R.id.content_wrapper)?.addView(
                imagesContentView, 0,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        imagesContentView?.focusItemModel = cardEntity as? ForumCardEntity
        imagesContentView?.indicator = findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)
        // True only when the item is bound through the feed framework.
        imagesContentView?.isFromFocus = mFeedTemplateImplBase != null
    }

    /**
     * The click callback reads forumCardEntity when the tap happens, so it always uses the most
     * recent bind.
     */
    private fun initMultiImageLayoutView() {
        forumCardEntity = cardEntity as? ForumCardEntity
        findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.apply {
            focusItemModel = forumCardEntity
        }
        findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)
            ?.onClickCallback = { index, netImgView ->
                super.onItemClickCallback()
                if (forumCardEntity?.cardType == 3) {
                    thumbView = netImgView
                    val templates: MutableList<Rect> = mutableListOf()
                    val showCount =
                        findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.showImageCount
                            ?: 0
                    // With no shown images the rect list stays empty, and the tapped index is
                    // still passed.
                    if (showCount > 0) {
                        // 记录每张图在屏幕上的位置
                        for (i in 0 until showCount) {
                            val rect = Rect()
                            findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.imageViewList?.get(
                                i
                            )?.getGlobalVisibleRect(rect)
                            templates.add(rect)
                        }
                    }
                    redirectDetailPage(
                        context, cardEntity as? ForumCardEntity,
                        null, null, false, index, null, templates, false
                    )

                } else {
                    redirectDetailPage(context, forumCardEntity)
                }
            }
    }

    /**
     * The controller is created once. Its parent is content_wrapper and its feed model is read
     * lazily from the framework. Only the card entity is refreshed on each bind.
     */
    private fun initVideoPlayer() {
        if (autoPlayVideoController == null) {
            val context = context
            autoPlayVideoController = object : FocusAutoPlayVideoController(context) {
                override fun getParentView(): ViewGroup? {
                    return this@FocusItemTemplate.findViewById<CardView>(R.id.content_wrapper)
                }

                override fun getFeedBaseModel(): FeedBaseModel? {
                    return mFeedTemplateImplBase?.feedModel
                }
            }
        }
        autoPlayVideoController?.updateCardEntity(cardEntity)
    }

    /**
     * The trailing Unit makes the type () -> Unit, which the function bar callbacks expect.
     */
    var onBarCommentClick = {
        cardEntity?.run {
            jumpDetailCommentPosition()
        }
        Unit
    }
    var onBarSaySomethingClick = {
        cardEntity?.run {
            EventBus.getDefault().post(FocusSayClickEvent(this))
        }
        Unit
    }
    /**
     * Called when the function bar changes a count, so the new entity state is written back to the
     * feed data.
     */
    private val onBarCountUpdate = {
        updateFeedDBItemData()
    }

    var onViewClick: View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(view: View?) {
            onItemClickCallback()
        }
    }


    /**
     * In the short recommend list, only forum cards post an event for the host to handle; other
     * types do nothing. Elsewhere, identify, forum and video cards open the detail page with its
     * comment flag set to true. Any other type opens the detail page with the default arguments.
     */
    private fun jumpDetailCommentPosition() {
        if (fromSource == "short_recommend_source") {
            if (cardEntity is ForumCardEntity) {
                cardEntity?.apply {
                    EventBus.getDefault().post(RecomCardListCommentClickEvent(this))
                }
            }
        } else {
            if (cardEntity?.isIdentifyCard() == true) {
                redirectDetailPage(context, cardEntity, null, null, true, 0, null, null, false)
            } else if (cardEntity is ForumCardEntity) {
                redirectDetailPage(context, cardEntity, null, null, true, 0, null, null, false)
            } else if (cardEntity is VideoCardEntity) {
                redirectDetailPage(context, cardEntity, null, null, true, 0, null, null, false)
            } else {
                redirectDetailPage(context, cardEntity)
            }
        }
    }

    /**
     * -1 collapses the wrapper to height 0. Otherwise the height is ratio × item width; for
     * example, 0.75 × 1020 gives 765px.
     */
    private fun setContentWrapperRatio(rateValue: Float) {
        findViewById<CardView>(R.id.content_wrapper)?.layoutParams?.run {
            height = if (rateValue == -1f) {
                0
            } else {
                (rateValue * getFocusItemWidth()).toInt()
            }
            findViewById<CardView>(R.id.content_wrapper)?.requestLayout()
        }
    }


    private fun updateCommentList(relatedComments: List<CommentEntity>, commentNum: Long) {
        // The stub is inflated only the first time comments exist. After that, the inflated view
        // and the empty placeholder are toggled opposite to each other.
        if (relatedComments.isNotEmpty()) {
            if (commentView == null) {
                commentView = findViewById<ViewStub>(R.id.comment_view_stub)?.inflate()
            }
            commentView?.visibility = View.VISIBLE

            findViewById<View>(R.id.comment_view_empty)?.visibility = View.GONE

        } else {
            commentView?.visibility = View.GONE

            findViewById<View>(R.id.comment_view_empty)?.visibility = View.VISIBLE

        }


        // Before the stub is inflated, comment_list is not found and this block is skipped.
        findViewById<FocusListCommentsView>(R.id.comment_list)?.run {
            commentsNum = commentNum
            comments = relatedComments
            onCommentsClickCallback = {
                jumpDetailCommentPosition()
            }
        }
    }


    /**
     * Runs only when bound through the feed framework with FocusItemData. It copies the entity's
     * status into the feed data and flags the database refresh.
     */
    private fun updateFeedDBItemData() {
        (mFeedTemplateImplBase?.feedModel?.data as? FocusItemData)?.apply {
            this.updateItemModelStatusDataByCardEntity(cardEntity)
            this@FocusItemTemplate.setNeedRefreshDB(true)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFunctionBarReadEvent(functionBarReadEvent: FunctionBarReadEvent) {
        val uid = cardEntity?.author?.userID
        // Both author and card must match. The write happens only when the count differs, which
        // avoids a needless database refresh.
        if (uid == functionBarReadEvent.uid && cardEntity?.cardID == functionBarReadEvent.cardId) {
            if (cardEntity?.readNum != functionBarReadEvent.readNum) {
                cardEntity?.readNum = functionBarReadEvent.readNum
                updateFeedDBItemData()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCancelFollowEvent(userCancelFollowEvent: UserCancelFollowEvent) {
        // The event applies when the user id matches, or when it carries a non-empty thirdId equal
        // to the author's. A matching thirdId with a different userID still counts.
        if (cardEntity?.author?.userID != userCancelFollowEvent.uid && (userCancelFollowEvent.thirdId.isNullOrEmpty() || cardEntity?.author?.thirdId != userCancelFollowEvent.thirdId)) {
            return
        }
        // The follow state is 0 after a cancel and 1 after a follow.
        cardEntity?.author?.followState = 0
        //当前feed关注状态改变，更新数据库中的feed
        updateFeedDBItemData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowEvent(userFollowEvent: UserFollowEvent) {
        if (cardEntity?.author?.userID != userFollowEvent.uid && (userFollowEvent.thirdId.isNullOrEmpty() || cardEntity?.author?.thirdId != userFollowEvent.thirdId)) {
            return
        }
        cardEntity?.author?.followState = 1
        //当前feed关注状态改变，更新数据库中的feed
        updateFeedDBItemData()
    }

    override fun updateLikeStatusFromEvent(isLike: Boolean, currentLikeCount: Int) {
        cardEntity?.isLike = isLike
        cardEntity?.likeNum = currentLikeCount
        // Without a feed model there is nothing to persist, so only the in-memory entity changes.
        if (mFeedTemplateImplBase?.feedModel != null) {
            updateFeedDBItemData()
        }
    }

    /**
     * Null input keeps the previous binding unchanged.
     */
    fun updateWithCardEntity(entity: CardEntity?) {
        if (entity == null) return
        cardEntity = entity
        findViewById<AuthorBarView>(R.id.author_bar)?.isNeedShowLiveAnim = isNeedShowLiveAnim
        // The ubcFrom set here is also handed to the function bar further down.
        if (isFromRecomShortList) {
            cardEntity?.ubcFrom = "sarticlelist"
            FortuneCatUbcUtils.mInstance.ubcEventFeedList(
                "view",
                cardEntity?.ubcFrom,
                "",
                FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                cardEntity?.cardID
            )
        } else {
            cardEntity?.ubcFrom = "attention"
            FortuneCatUbcUtils.mInstance.ubcFeedList(
                "view",
                cardEntity?.ubcFrom,
                FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                getUBCExtStringForAttention(
                    entity,
                    mFeedTemplateImplBase?.feedModel?.runtimeStatus?.viewPosition
                )
            )
        }

        findViewById<AuthorBarView>(R.id.author_bar)?.userEntity = entity.author
        findViewById<AuthorBarView>(R.id.author_bar)?.contentId = entity.cardID
        findViewById<AuthorBarView>(R.id.author_bar)?.publishDate = entity.createDate
        findViewById<AuthorBarView>(R.id.author_bar)?.fromSource = fromSource
        findViewById<FeedFunctionBarDark>(R.id.function_bar)?.updateByCardEntity(entity)
        updateCommentList(entity.relatedComment, entity.commentNum.toLong())

        // The default top margin is 0 without a title and 10dp with one. Type 1 sets its own value
        // below.
        findViewById<CardView>(R.id.content_wrapper)?.layoutParams.let {
            (it as? MarginLayoutParams)?.apply {
                topMargin = if (entity.title.isNullOrEmpty()) {
                    dp2px(0)
                } else {
                    dp2px(10)
                }
            }
        }
        // The 6dp padding that type 1 may add after layout is reset here, so a recycled view
        // starts from 0.
        findViewById<TextView>(R.id.tv_expand_content)?.let {
            setTopPadding(it, dp2px(0))
        }
        when (entity.contentType) {
            1 -> {
                initImageContentView()
                // layoutParams may be null here, hence the safe calls inside apply.
                findViewById<CardView>(R.id.content_wrapper)?.layoutParams.apply {
                    this?.width = MultiImageComposer.ONE_PIC_WIDTH_OVERSPREAD
                    this?.height = MultiImageComposer.ONE_PIC_HEIGHT_OVERSPREAD
                }
                findViewById<CardView>(R.id.content_wrapper)?.layoutParams.let {
                    (it as? MarginLayoutParams)?.apply {
                        // For type 1 the margin is 0 only when both title and content are empty.
                        topMargin = if (entity.title.isNullOrEmpty()) {
                            if (entity.content.isNullOrEmpty()) {
                                dp2px(0)
                            } else {
                                dp2px(10)
                            }
                        } else {
                            dp2px(10)
                        }
                    }
                }

                findViewById<CardView>(R.id.content_wrapper)?.visibility = View.VISIBLE
                // content_wrapper also hosts the video player, so the player is hidden for image
                // cards.
                autoPlayVideoController?.hidePlayer()
                findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)?.visibility = View.GONE
                imagesContentView?.visibility = View.VISIBLE
                findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.visibility =
                    View.GONE
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                if (tvTitle != null) {
                    tvTitle.apply {
                        visibility = if (entity.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text = entity.title
                    }
                    // 标题和正文合计最多展示3行
                    tvTitle.post {
                        val lines = (if (tvTitle.visibility == View.VISIBLE) findViewById<TextView>(R.id.tv_title) else null)?.lineCount ?: 0
                        val expandLineCount = 3 - lines
                        findViewById<TextView>(R.id.tv_expand_content)?.apply {
                            if (lines > 0) {
                                setTopPadding(this, dp2px(6))
                            }
                            maxLines = expandLineCount
                            text = entity.content
                            visibility = if (expandLineCount > 0) {
                                if (entity.content.isNullOrEmpty()) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            } else {
                                View.GONE
                            }
                        }
                    }
                }
            }
            // Video types start with the landscape size. An IVideoCardInfo whose width is not
            // greater than its height, including a square, gets ONE_PIC_WIDTH and a 326dp height.
            2, 4, 6 -> {
                findViewById<CardView>(R.id.content_wrapper)?.visibility = View.VISIBLE
                findViewById<CardView>(R.id.content_wrapper)?.layoutParams?.apply {
                    width = MultiImageComposer.ONE_PIC_WIDTH_OVERSPREAD
                    height = MultiImageComposer.ONE_PIC_HEIGHT_OVERSPREAD
                }
                (entity as? IVideoCardInfo)?.run {
                    if (this.videoCardWidth > this.videoCardHeight) {
                        findViewById<CardView>(R.id.content_wrapper)?.layoutParams?.apply {
                            width = MultiImageComposer.ONE_PIC_WIDTH_OVERSPREAD
                            height = MultiImageComposer.ONE_PIC_HEIGHT_OVERSPREAD
                        }
                    } else {
                        findViewById<CardView>(R.id.content_wrapper)?.layoutParams?.apply {
                            width = MultiImageComposer.ONE_PIC_WIDTH
                            height = dp2px(326)
                        }
                    }
                }

                findViewById<CardView>(R.id.content_wrapper)?.requestLayout()
                // The player is set up after the wrapper is sized. showPlayer also shows the cover
                // unless the video is already playing.
                initVideoPlayer()
                findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.visibility =
                    View.GONE
                imagesContentView?.visibility = View.GONE
                findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)?.visibility = View.GONE
                autoPlayVideoController?.showPlayer()
                findViewById<TextView>(R.id.tv_expand_content)?.apply {
                    maxLines = 3
                }
                // For types 2 through 6 the title is shown in the expandable text view, and hidden
                // if blank.
                setAutoHideContent(findViewById(R.id.tv_expand_content), entity.title)
            }
            3 -> {
                initMultiImageLayoutView()
                // Multi-image cards hide content_wrapper completely and show the grid instead.
                findViewById<CardView>(R.id.content_wrapper)?.visibility = View.GONE
                autoPlayVideoController?.hidePlayer()
                findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)?.visibility = View.GONE
                imagesContentView?.visibility = View.GONE
                findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_expand_content)?.apply {
                    maxLines = 3
                }
                setAutoHideContent(findViewById(R.id.tv_expand_content), entity.title)
            }
            5 -> {
                initImageContentView()
                findViewById<CardView>(R.id.content_wrapper)?.layoutParams?.apply {
                    width = MultiImageComposer.ONE_PIC_WIDTH_OVERSPREAD
                    height = MultiImageComposer.ONE_PIC_HEIGHT_OVERSPREAD
                }
                findViewById<CardView>(R.id.content_wrapper)?.visibility = View.VISIBLE
                autoPlayVideoController?.hidePlayer()
                findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)?.visibility = View.GONE
                imagesContentView?.visibility = View.VISIBLE
                findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_expand_content)?.apply {
                    maxLines = 3
                }
                setAutoHideContent(findViewById(R.id.tv_expand_content), entity.title)
            }
            else -> {

            }
        }
        // Callbacks are reattached on every bind, so they act on the current entity.
        setOnClickListener(onViewClick)
        findViewById<FeedFunctionBarDark>(R.id.function_bar)?.onCommentClickCallback = onBarCommentClick
        findViewById<FeedFunctionBarDark>(R.id.function_bar)?.onSaySomethingClickCallback = onBarSaySomethingClick
        findViewById<FeedFunctionBarDark>(R.id.function_bar)?.onCountUpdateCallback = onBarCountUpdate
        findViewById<FeedFunctionBarDark>(R.id.function_bar)?.ubcPage = entity.ubcFrom
        //认证内容展示认证状态标签
        if (entity.isIdentifyCard()) {
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.visibility = View.VISIBLE
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.status = entity.identifyStatus_2
            // The tag background is 1 for identify articles and 2 for other identify content.
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.backgroundStatus =  if(entity.contentType == CARD_TYPE_IDENTIFY_ARTICLE) 1 else 2
        } else {
            findViewById<IdentificationStatusTag>(R.id.identification_tag)?.visibility = View.GONE
        }
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // The entity is rebuilt from the feed item on each update, replacing any earlier in-memory
        // changes.
        cardEntity = (this@FocusItemTemplate.mFeedTemplateImplBase.feedModel.data as? FocusItemData)?.itemModel?.let {
            it.toCardEntity()
        }
        if (isFromFeed) {
            // Marks entities shown in the feed with identifyFrom 2.
            cardEntity?.identifyFrom = 2
        }
        updateWithCardEntity(cardEntity)
    }

    override fun onItemClickCallback() {
        // The superclass callback runs before the fast-click check, so it still fires on rapid
        // taps. Only the logging and the redirect are skipped.
        super.onItemClickCallback()
        if (isFastClick()) {
            return
        }
        FortuneCatUbcUtils.mInstance.ubcEventClk(
            "attention", "",
            FortuneCatUbcUtils.mInstance.switchContentType(cardEntity)
        )
        redirectDetailPage(context, cardEntity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imageZoomInEvent(imageTextZoomInEvent: ShortImageTextZoomInEvent) {
        // Passes the zoom event to the grid, which uses the card id and position to toggle the
        // matching image's visibility.
        findViewById<ThreeImageLayoutTemplate>(R.id.multi_image_layout)?.setImageViewVisibility(
            imageTextZoomInEvent.executePosition,
            imageTextZoomInEvent.isStart,
            imageTextZoomInEvent.cardID
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(updateCommentEvent: UpdateCommentEvent?) {
        if (updateCommentEvent == null) {
            return
        }
        // The new list is built from the comments currently shown, not from the entity.
        if (cardEntity?.cardID == updateCommentEvent.cardId) {
            var tempListData: ArrayList<CommentEntity> = arrayListOf()
            // An added comment is put first, followed by any existing comments. A delete removes
            // every entry with the same commentId. Without an inflated list, an add gives a
            // one-item list and a delete gives an empty list.
            if (updateCommentEvent.isDelete == false) {
                tempListData.add(updateCommentEvent.commentEntity)
                if (commentView != null) {
                    tempListData.addAll(findViewById<FocusListCommentsView>(R.id.comment_list).comments?.toMutableList() ?: mutableListOf())
                }
            } else {
                if (commentView != null) {
                    tempListData.addAll(findViewById<FocusListCommentsView>(R.id.comment_list).comments?.toMutableList() ?: mutableListOf())
                    val iterator = tempListData.iterator()
                    while (iterator.hasNext()) {
                        val comment = iterator.next()
                        if (updateCommentEvent.commentEntity.commentId?.equals(comment.commentId) == true) {
                            iterator.remove()
                        }
                    }
                }
            }
            cardEntity?.relatedComment = tempListData
            cardEntity?.commentNum?.let {
                // An add is +1. A delete also removes its replies; for example, 10 minus a comment
                // with 2 sub-comments gives 7.
                val newNum = if (updateCommentEvent.isDelete == false) it + 1 else it - 1 - updateCommentEvent.commentEntity.subCommentsNum
                cardEntity?.commentNum = newNum
                updateCommentList(tempListData, newNum.toLong())
            }
            updateFeedDBItemData()
        }
    }
}
