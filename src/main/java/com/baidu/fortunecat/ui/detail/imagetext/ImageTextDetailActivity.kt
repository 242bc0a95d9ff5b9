/*
 * Shows a content card's detail page as a two-column staggered RecyclerView: a content header, a
 * comment header, then related recommendations with paged loading. Requests run in a fixed chain:
 * requestContent fills the headers, its success starts requestComment, and each comment response
 * (success or failure) adds the footer and starts requestRecom; later pages come through loadNext
 * while scrolling. For type 3 opened with thumbnail rects, the passed card is used without a
 * detail request, and a grow-in animation runs from the tapped rect; the back icon runs the
 * reverse shrink before finishing. Shared flags such as mIsAnimFinished, isLoading, isLoadNext,
 * mCanLoadNext and hasRecomRequest gate these steps, and EventBus delivers deletion and web-load
 * events between registration in onCreate and unregistration in onDestroy.
 */
package com.baidu.fortunecat.ui.detail.imagetext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.RectEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.IFooterView
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCommentList
import com.baidu.fortunecat.core.base.reqCommentReply
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.base.reqForumDetail
import com.baidu.fortunecat.core.base.reqForumRecData
import com.baidu.fortunecat.core.base.saveHistory
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.net.getBitmapByUrl
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.hybrid.WebLoadFinishEvent
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.CARD_DELETED
import com.baidu.fortunecat.modelconst.CARD_VERIFY_FAIL
import com.baidu.fortunecat.modelconst.CARD_VERIFY_SUCCESS
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_SELF
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.comment.CommentListBuild
import com.baidu.fortunecat.ui.comment.CommentUtils
import com.baidu.fortunecat.ui.comment.event.UpdateCommentCountEvent
import com.baidu.fortunecat.ui.detail.imagetext.adapter.RelatedRecommendAdapter
import com.baidu.fortunecat.ui.detail.imagetext.view.ForumImageViewPager
import com.baidu.fortunecat.ui.detail.imagetext.view.ImageTextDetailHeaderView
import com.baidu.fortunecat.ui.detail.imagetext.view.ImageTextSecondHeaderView
import com.baidu.fortunecat.ui.detail.imagetext.view.ShortImageTextInfoTemp
import com.baidu.fortunecat.ui.floatmessage.FloatMessageManager
import com.baidu.fortunecat.ui.floatmessage.WhiteParams
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.templates.ShortImageTextZoomInEvent
import com.baidu.fortunecat.ui.templates.ShortImageTextZoomOutEvent
import com.baidu.fortunecat.ui.templates.views.DeleteContentEvent
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.TriggerLoadNextUtils
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.widget.CommentInputFragment
import com.baidu.searchbox.FunctionBarReadEvent
import com.baidu.searchbox.WrapContentStaggeredGridLayoutManager
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import kotlinx.android.synthetic.main.activity_image_text_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 描述:图文详情页
 */
class ImageTextDetailActivity : FCActivity() {
    /**
     * Read from the intent extra "card_entity"; when it is a ForumCardEntity, onCreate uses it to
     * seed mForumCard and forumCardEntity without a detail request.
     */
    private var cardEntity: CardEntity? = null; //传入的卡片数据
    /**
     * Set from each detail response. CARD_DELETED or CARD_VERIFY_FAIL switches the page to the
     * empty state, and only CARD_VERIFY_SUCCESS lets onReqContentSuccess save history. On the
     * rect-list path no detail request runs, so it keeps its initial 0.
     */
    private var verifyStatus: Int? = 0    // 文章的可见性；
    private var mAuthor: UserEntity? = null
    /**
     * Taken from the author in onReqContentSuccess and set to STATE_FOLLOWED after a successful
     * follow; titleBarShowInfo uses it to choose whether the follow button shows.
     */
    private var mFollowState: Int? = 0
    /**
     * Intent extra "commentId", or an empty string when absent. It is passed to every comment
     * request, and a non-empty value makes onWebLoadFinishEvent scroll to the comments.
     */
    private var mInsertCommentId: String? = null
    private var mForumCard: ForumCardEntity? = null
    /**
     * No code here assigns anything but 0 to it. showInputComment passes it with !! and publishes
     * only while it equals 0.
     */
    private var mCommentType: Int? = 0   // 评论类型
    private lateinit var mRelatedRecommendAdapter: RelatedRecommendAdapter
    /**
     * True from startLoadNext until a page result or a failure arrives; both scroll triggers
     * refuse to start another page while it is set.
     */
    private var isLoading: Boolean = false //是否正在加载更多
    /**
     * Once loadNext sets it, nothing in this class clears it, so every later recommendation
     * response goes through onLoadNextSuccess instead of replacing the list.
     */
    private var isLoadNext: Boolean = false
    private var mFooterView: IFooterView? = null
    private var mHeaderView: ImageTextDetailHeaderView? = null
    private var mSecondHeaderView: ImageTextSecondHeaderView? = null
    private var mUid: String? = null  // 作者userid
    private var detailPageUrl: String? = null  // 详情页地址
    /**
     * Becomes true only when the first recommendation page is non-empty, and both scroll listeners
     * require it before loading more.
     */
    private var hasRecomRequest = false // 推荐是否有请求成功
    /**
     * Holds the text left in the input when it was cancelled, so reopening the input restores it.
     * It is cleared as soon as a non-empty comment is sent.
     */
    private var draftContent: String? = null

    private var mTopComment: CommentEntity? = null
    /**
     * Preview list for the comment header: up to the first three comments, with the top comment,
     * if any, at index 0. For example, five comments plus a top comment give four entries. When
     * the list comes back empty, it keeps its earlier value, which is null on the first call.
     */
    private var repreatList: MutableList<CommentEntity>? = null

    /**
     * Fetches one comment page of ten from the mCommentBase cursor. Whether the request succeeds
     * or fails, it then adds the footer and starts the first recommendation request, so
     * recommendations always load after comments. It does nothing when mCardId is null.
     */
    private fun requestComment() {
        val cardId = mCardId ?: return
        FCHttpRequestUtility.reqCommentList(cardId, mType, mTitle
                ?: "", mCommentBase, 10, mInsertCommentId, { data, refresh ->
            mCommentBase = data.data.base
            mTopComment=data.data.topComment
            if (!ArrayUtils.isEmpty(data.data.list)){
                val size=Math.min(data.data.list.size, 3)
                repreatList=data.data.list.subList(0, size)
            }else{
               // With no regular comments, the top comment alone is put into the list handed to
               // the header.
               if (mTopComment!=null){
                   data.data.list.add(mTopComment!!)
               }
            }
            if (mTopComment!=null){
                repreatList?.add(0,mTopComment!!)
            }
            onReqCommentSuccess(data.data)
            // Only type 3 clears the loading state here; type 1 waits for onWebLoadFinishEvent to
            // do it.
            if (mType == 3) {
                loading_view.setState(LoadDataState.SUCCESS)
            }
            // A top comment makes the page scroll straight to the comment header.
            if (mTopComment!=null){
                smoothToCommentPosition()
            }
            // Each comment response adds the footer once and shows it loading until requestRecom
            // reports a result.
            mRelatedRecommendAdapter.addFooterView(mFooterView as FooterView)
            mFooterView?.loading()
            requestRecom()
        }, {
            if (mType == 3) {
                loading_view.setState(LoadDataState.SUCCESS)
            }
            mRelatedRecommendAdapter.addFooterView(mFooterView as FooterView)
            mFooterView?.loading()
            requestRecom()
        })
    }

    /**
     * Image index the shrink animation returns to; it is set from the info view's current page
     * when back is pressed, or from shortClickPosition on the rect-list path.
     */
    var selectPosition: Int = 0
    /**
     * Intent extra "short_view_click_position": the index of the tapped image. It picks the bitmap
     * and the rect for the grow-in animation and is passed to the header as viewPosition.
     */
    var shortClickPosition: Int = 0
    /**
     * Bitmap drawn in the animation overlay. When it is null, openExpandAnimatorTransition only
     * reveals the page without animating.
     */
    internal var enterBitmap: Bitmap? = null
    /**
     * A single overlay view reused by both animations. It is added to the content container for
     * each run and removed when the run ends.
     */
    private var  mZoomOutView: NetImgView? = null
    /**
     * The window's android.R.id.content frame, which is where the overlay view is placed during
     * animations.
     */
    private var mContentContainer: FrameLayout? = null
    private lateinit var mTriggerLoadNextUtil: TriggerLoadNextUtils
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Screen y of the image pager, captured when back is pressed and passed to calculateEndRect
     * when the shrink start rect is built.
     */
    private var endLocation: Int = 0;

    /**
     * Finishes at once when there are no images or the activity is not an FCActivity. Otherwise it
     * starts the shrink through doEnterAnimation. closeZoomInScaleAnimator calls it after loading
     * the bitmap.
     */
    internal fun openZoomInAnimTransition(images: List<ImageEntity>?, activity: Activity, currentPosition: Int) {
        if (images == null || images.isEmpty() || activity !is FCActivity) {
            finish()
            return
        }
        doEnterAnimation(currentPosition);
    }

    internal fun openExpandAnimatorTransition(position: Int) {
        // Runs after a 50 ms delay, after which getAnimEndRect reads the container width.
        mContentContainer?.postDelayed({
            if (mRectList.isEmpty() || enterBitmap == null) {
                // No card rect or image to grow from (a comment button's jump): the page shows as it is.
                imagetext_detail_root?.alpha = 1.0f
                return@postDelayed
            }
            // A position past the end falls back to the last rect; with three rects, position 5
            // uses index 2.
            val startRect = if (position < mRectList.size) mRectList[position] else mRectList.last()
            val zoomInView = createAnimationView()
            val endRect = getAnimEndRect()
            executeEnterAnimation(zoomInView, startRect, endRect)
        }, 50)
    }

    /**
     * Builds the shrink's start rect. realWidth is four thirds of the container width for
     * imageFormat 1 or 2 (1080 gives 1440) and the container width otherwise, including when the
     * card or its format is null. It returns null without a bitmap, and doEnterAnimation then
     * finishes the activity.
     */
    private fun getAnimStartRect(): Rect? {
        val containerWidth = mContentContainer?.width?:0
        val realWidth: Int? = mForumCard?.imageFormat.let {
            if (it == 1 || it == 2) {
                (containerWidth * 4) / 3
            } else {
                mContentContainer?.width
            }
        }
        enterBitmap?.let {
            val endRect = calculateEndRect(containerWidth, realWidth?:0, it.width,
                    it.height, mForumCard?.imageFormat, endLocation)
            return endRect
        }
        return null
    }

    /**
     * Same computation as getAnimStartRect but without endLocation; the result is where the
     * grow-in animation ends.
     */
    private fun getAnimEndRect(): Rect? {
        val containerWidth = mContentContainer?.width?:0
        val realWidth: Int? = mForumCard?.imageFormat.let {
            if (it == 1 || it == 2) {
                (containerWidth * 4) / 3
            } else {
                mContentContainer?.width
            }
        }

        enterBitmap?.let {
            return calculateEndRect(containerWidth, realWidth?:0, it.width,
                    it.height, mForumCard?.imageFormat)
        }
        return null
    }

    /**
     * Returns null when there is no content container. Otherwise it creates the overlay view once
     * with the application context, gives it the current bitmap center-cropped, and attaches it to
     * the container.
     */
    private fun createAnimationView(): View? {
        if (mContentContainer == null) {
            return null
        }
        if (mZoomOutView == null) {
            mZoomOutView = NetImgView(FortuneCatApplication.getContext())
        }
        mZoomOutView?.setImageBitmap(enterBitmap)
        mZoomOutView?.scaleType = ImageView.ScaleType.CENTER_CROP
        mContentContainer?.addView(mZoomOutView)
        return mZoomOutView
    }

    /**
     * Despite its name, it runs the shrink from the pager rect back to the thumbnail rect. It is
     * ignored while another animation runs, finishes the activity when no start rect can be built,
     * and does nothing when there are no rects.
     */
    private fun doEnterAnimation(position: Int) {
        if (!mIsAnimFinished) {
            return
        }
        val startRect = getAnimStartRect() ?: run {
            finish()
            return
        }
        if (mRectList.isEmpty()){
           return
        }
        executeExitAnimation(createAnimationView(), startRect,
                if (position < mRectList.size) mRectList.get(position) else  mRectList.last(), position);
    }

    /**
     *执行图片的放大动画
     *
     * @param zoomInView  动画View
     * @param endRect     动画最终图片的位置
     */
    private fun executeEnterAnimation(zoomInView: View?, startRect: Rect?, endRect: Rect?) {
        if (zoomInView == null) {
            return
        }
        if (startRect == null) {
            return
        }
        if (endRect == null) {
            return
        }
        // Places the overlay at the start rect through explicit size and margins inside the
        // FrameLayout.
        val start = Rect(startRect)
        val lp = FrameLayout.LayoutParams(start.width(), start.height())
        lp.leftMargin = start.left
        lp.topMargin = start.top
        zoomInView.layoutParams = lp

        //背景的添加
        val alphaAnim = ObjectAnimator.ofFloat(image_text_anim_root, View.ALPHA, 0f, 1f)
        //图片放大动画
        val imageZoomAnim = ValueAnimator.ofObject(RectEvaluator(), start, endRect)
        // Each frame turns the interpolated rect into size and margins. For example, halfway from
        // (0,0,100,100) to (0,0,300,500), RectEvaluator gives right 200 and bottom 300, so the
        // overlay is 200x300 at 0,0.
        imageZoomAnim.addUpdateListener {
            val rect = it.animatedValue as Rect
            val params = zoomInView.layoutParams as FrameLayout.LayoutParams
            params.width = rect.width()
            params.height = rect.height()
            params.leftMargin = rect.left
            params.topMargin = rect.top
            zoomInView.layoutParams = params
        }

        val animatorSet = AnimatorSet()
        // Both animators share the 200 ms duration of the set.
        animatorSet.duration = 200
        animatorSet.playTogether(imageZoomAnim, alphaAnim)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Marks an animation as running and reveals the page root, which onCreate hid. The
            // zoom-out event is posted only when the passed card matches this page's id.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mIsAnimFinished = false
                imagetext_detail_root?.alpha = 1.0f
                if (forumCardEntity?.cardID == mCardId) {
                    EventBus.getDefault().post(ShortImageTextZoomOutEvent(true,
                            forumCardEntity?.cardID))
                }
            }

            // Clears the running flag, posts the matching end event and detaches the overlay so
            // the real content shows.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mIsAnimFinished = true
                if (forumCardEntity?.cardID == mCardId) {
                    EventBus.getDefault().post(ShortImageTextZoomOutEvent(false,
                            forumCardEntity?.cardID))
                }
                mZoomOutView?.let {
                    mContentContainer?.removeView(it)
                }
            }
        })

        animatorSet.start()
    }

    /**
     * False while either animation runs. Both animation entry points and onCreate return early
     * when it is false.
     */
    private var mIsAnimFinished = true
    /**
     * Screen rects of the thumbnails, from the intent extra "rect_list". When it is empty, back
     * finishes directly and non-type-1 pages request full details.
     */
    private var mRectList: List<Rect> = ArrayList()
    /**
     * Intent extra "view_pager_style", default true. Only type 3 with false plays the grow-in on
     * entry, and the value is also passed to the header.
     */
    private var mViewPagerStyle = true

    /**
     * 执行图片的缩小动画
     *
     * @param zoomOutView 动画View
     * @param startRect   动画开始位置
     * @param endRect     动画结束位置(缩小到列表位置顶点)
     */
    private fun executeExitAnimation(zoomOutView: View?, startRect: Rect, endRect: Rect, position: Int) {
        // A run already in progress or a missing overlay view cancels the shrink.
        if (!mIsAnimFinished){
            return
        }
        if (zoomOutView == null) {
            return
        }
        val start = Rect(startRect)
        val lp = FrameLayout.LayoutParams(start.width(), start.height())
        lp.leftMargin = start.left
        lp.topMargin = start.top
        zoomOutView.layoutParams = lp

        val animation = AnimatorSet()
        animation.duration = 200
        // Fades the animation root out while the image shrinks toward its thumbnail rect.
        val alphaAnim = ObjectAnimator.ofFloat(image_text_anim_root, View.ALPHA, 1f, 0f)
        val imageZoomAnim = ValueAnimator.ofObject(RectEvaluator(), start, endRect)
        imageZoomAnim.addUpdateListener {
            val rect = it.animatedValue as Rect
            val params = zoomOutView.layoutParams as FrameLayout.LayoutParams
            params.width = rect.width()
            params.height = rect.height()
            params.leftMargin = rect.left
            params.topMargin = rect.top
            zoomOutView.layoutParams = params
        }
        animation.playTogether(alphaAnim, imageZoomAnim)

        animation.addListener(object : AnimatorListenerAdapter() {

            // Hides the real pager so only the overlay is seen, and posts a start event carrying
            // the position, the rect count and the card id.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mIsAnimFinished = false
                EventBus.getDefault().post(ShortImageTextZoomInEvent(true, position,
                        mRectList.size,mForumCard?.cardID))
                mZoomOutView?.visibility = View.VISIBLE
                findViewById<ForumImageViewPager>(R.id.image_viewpager)?.alpha = 0.0f
                setNoneStyle()
            }

            // After detaching the overlay and posting the end event, the activity finishes with
            // stay_anim as its transition.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mIsAnimFinished = true
                mZoomOutView?.let { mContentContainer?.removeView(it) }
                EventBus.getDefault().post(ShortImageTextZoomInEvent(false, position,
                        mRectList.size,mForumCard?.cardID))
                finish()
                overridePendingTransition(R.anim.stay_anim,0)
            }
        })
        animation.start()
    }

    /**
     * First visible positions, one per span, refreshed on every scroll; scrollToCommentPosition
     * reads entry 0. The same array is passed back for reuse.
     */
    private var mFirstVisibleItems: IntArray? = null
    /**
     * Intent extra "is_scroll_comment_position". It triggers a scroll to comments after
     * recommendation responses (type 3) or web load (type 1), and it selects the slower scroll
     * speed.
     */
    private var isCommentPos: Boolean = false
    /**
     * Timing flow and its JSON payload, begun in onResume and ended in onPause.
     */
    private var mImageTextDetailFlow: Flow? = null
    private var mJsonObject: JSONObject? = null
    /**
     * Paging cursors for recommendations and comments. Both start empty and are replaced by each
     * successful response.
     */
    private var mBase: String = ""
    private var mCommentBase: String = ""
    /**
     * Fetches a recommendation page from mBase. On success it stores the new cursor and passes the
     * data on. On failure it clears isLoading and either hides the title and footer (nothing
     * loaded yet) or marks the footer complete. Because isCommentPos is never cleared, type 3
     * scrolls to comments after every response, including later pages.
     */
    private fun requestRecom() {
        val cardId = mCardId ?: return
        FCHttpRequestUtility.reqForumRecData(cardId, mType, mBase, { data, refresh ->
            mBase = data.data.base
            onReqRecomListSuccess(data.data)
            if (mType == 3) {
                if (isCommentPos) {
                    scrollToCommentPosition()
                }
            }
        }, {
            isLoading = false
            val adapter = mRelatedRecommendAdapter
            if (adapter.getInnerItemCount() == 0) {
                mSecondHeaderView?.showRecommendTitle(false)
                mFooterView?.gone()
            } else {
                mFooterView?.complete()
            }
            if (mType == 3) {
                if (isCommentPos) {
                    scrollToCommentPosition()
                }
            }
        })
    }

    /**
     * Intent extra "type", default 1. Type 1 uses the "article" page name and web content; type 3
     * uses "sarticle" and the image animations; any other value leaves the title bar page name
     * null.
     */
    private var mType = 1
    private var mVersion: String? = null
    private var mCardId: String? = null
    private var mTitle: String? = null
    private var hasFunctionBarAnim: Boolean = false

    /**
     * Stores the card and its author, then refreshes the title bar, header and function bar.
     * History is saved only when the user is logged in and the card passed review; the cover is
     * first replaced with the share image URL, or an empty URL when there is none.
     */
    private fun onReqContentSuccess(forumCard: ForumCardEntity?) {
        mForumCard = forumCard
        mUid = forumCard?.author?.userID
        mFollowState = forumCard?.author?.followState
        mAuthor = forumCard?.author
        title_bar?.setAuthorEntity(mAuthor)
        titleBarShowInfo()
        mHeaderView?.setContentData(forumCard)
        function_bar?.updateByCardEntity(forumCard)
        /**
         * 登录且verifyStatus为1时保存浏览历史，封面取分享图片地址
         */
        if (PassportManager.isLogin() && verifyStatus == CARD_VERIFY_SUCCESS && forumCard != null) {

            forumCard.cover = ImageEntity(forumCard.shareData?.image?.imageUrl ?: "")
            FCHttpRequestUtility.saveHistory(forumCard)
        }
    }

    /**
     * Acts only for a live card that is currently live and of business type, and only when the
     * float manager allows a notice now. Showing the notice logs "view"; tapping it logs "clk" and
     * enters the room through the live scheme.
     */
    private fun onReqLiveContentSuccess(liveCard: LiveCardEntity?) {
        if (liveCard == null || liveCard.liveStatus != LIVE_STATUS_ING) {
            return
        }
        if (liveCard.liveType == LIVE_TYPE_BUSINESS) {
            if (FloatMessageManager.get().couldNotifyNow()) {
                val params = WhiteParams(
                        liveCard.title, liveCard.author, liveCard.cover?.imageUrl,
                        {
                            title_bar?.let {
                                it.ubcPage?.let {
                                    FortuneCatUbcUtils.mInstance.ubcInnerNotice(it, "view")
                                }
                            }
                        },
                        {
                            title_bar?.let {
                                it.ubcPage?.let {
                                    FortuneCatUbcUtils.mInstance.ubcInnerNotice(it, "clk")
                                }
                            }
                            liveCard.liveScheme?.let {
                                enterLiveRoom(this, it)
                            } }
                )
                FloatMessageManager.get().notify(this, params)
            }
        }
    }

    /**
     * Mirrors the server's hasMore flag from the latest recommendation page.
     */
    private var mCanLoadNext: Boolean = true

    /**
     * A first page replaces the adapter data. When empty, the title and footer are hidden;
     * otherwise the footer is left invisible if more pages exist or marked complete if not. Later
     * pages are appended through onLoadNextSuccess.
     */
    private fun onReqRecomListSuccess(data: CardListResult.Data) {
        if (!isLoadNext) {
            mCanLoadNext = data.hasMore
            mRelatedRecommendAdapter.setData(data.list)
            if (data.list.size == 0) {
                mSecondHeaderView?.showRecommendTitle(false)
                mFooterView?.gone()
            } else {
                mSecondHeaderView?.showRecommendTitle(true)
                if (mCanLoadNext) {
                    mFooterView?.invisible()
                } else {
                    mFooterView?.complete()
                }
                hasRecomRequest = true
            }
        } else {
            onLoadNextSuccess(data.list, data.hasMore)
        }
    }

    /**
     * Gives the comment header the page data together with the card context, the paging cursor and
     * the preview list.
     */
    private fun onReqCommentSuccess(data: CommentListResult.Data) {
        mSecondHeaderView?.setCommentData(data, mCardId, mTitle, mType, mUid, verifyStatus,mCommentBase,repreatList)
    }



    /**
     * Shows the loading state only when there is no detail URL, because setupView already did so
     * in that case. A deleted or rejected card shows the empty view. Otherwise the headers are
     * filled and comments are requested, and any failure shows the network error whose retry calls
     * back into this method.
     */
    private fun requestContent() {
        if (detailPageUrl.isNullOrEmpty()) {
            loading_view.setState(LoadDataState.LOADING)
        }
        val cardId = mCardId ?: return
        FCHttpRequestUtility.reqForumDetail(cardId, mType, mVersion ?: "",
                { data, refresh ->
                    verifyStatus = data.data.forumCard?.verifyStatus
                    // Broadcasts the read count for the card, using 0 when the count is missing.
                    EventBus.getDefault().post(FunctionBarReadEvent(data?.data?.forumCard?.author?.userID,
                            data?.data?.forumCard?.cardID,
                            data.data.forumCard?.readNum ?: 0))
                    // 内容审核态
                    if (verifyStatus == CARD_DELETED || verifyStatus == CARD_VERIFY_FAIL) {
                        loading_view?.setState(LoadDataState.EMPTY)
                    } else {
                        onReqContentSuccess(data.data.forumCard)
                        onReqLiveContentSuccess(data.data.liveCard)
                        mSecondHeaderView?.cardEntity = mForumCard
                        mTitle = data.data.forumCard?.title
                        requestComment()
                    }
                }, {
            showFail()
        })
    }

    /**
     * Logged out, it opens login and then reloads the content so the title bar reflects the new
     * account. Logged in, it follows the author, sets mFollowState on success and shows a toast
     * for either result.
     */
    private fun requestFollow() {
        if (!PassportManager.isLogin()) {
            PassportManager.login({
                requestContent()
            })
        } else {
            mUid?.let {
                FCHttpRequestUtility.reqFollowOpt(it, true,
                        { data ->
                            mFollowState = STATE_FOLLOWED
                            UniversalToast.makeText(this, R.string.followed_success).showToast()
                        },
                        { err ->
                            UniversalToast.makeText(this, R.string.followed_failed).showToast()
                        })
            }
        }
    }

    /**
     * Builds the list with the content header at position 0 and the comment header at position 1;
     * the scroll methods fall back to these positions. Type 1 with a detail URL shows loading and
     * hands the URL to the header.
     */
    private fun setupView() {
        setPaddingStatusBarHeight(image_text_anim_root)
        mLayoutManager = WrapContentStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL)
        mRelatedRecommendAdapter = RelatedRecommendAdapter()
        mRelatedRecommendAdapter.ubcType = mType
        mHeaderView = ImageTextDetailHeaderView(this)
        mHeaderView?.viewPosition = shortClickPosition
        mHeaderView?.vpStyle = mViewPagerStyle
        mHeaderView?.setType(mType)
        mSecondHeaderView = ImageTextSecondHeaderView(this)
        mFooterView = FooterView(this)
        mHeaderView?.let { mRelatedRecommendAdapter.addHeaderView(it) }
        mSecondHeaderView?.let { mRelatedRecommendAdapter.addHeaderView(it) }
        if (1 == mType) {
            if (!detailPageUrl.isNullOrEmpty()) {
                loading_view?.setState(LoadDataState.LOADING)
                mHeaderView?.setDetailPageUrl(detailPageUrl)
            }
        }
        // Smooth scroller shared by both comment scroll methods. It aligns the target's top edge
        // with the top of the list.
        mSmoothScroller = object : LinearSmoothScroller(this) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return (mLayoutManager as WrapContentStaggeredGridLayoutManager)
                        .computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                // 对齐到列表顶部
                return boxStart - viewStart
            }

            // Time per pixel is the constant divided by density. At density 3, comment mode gives
            // 0.1/3, about 0.033 ms, and otherwise 0.01 ms, so the comment scroll is slower.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return if (isCommentPos) MILLISECONDS_COMMENT_PER_INCH / displayMetrics.density else MILLISECONDS_PER_INCH / displayMetrics.density
            }
        }

        findViewById<RecyclerView>(R.id.recommend_rv)?.let {
            it.adapter = mRelatedRecommendAdapter
            it.layoutManager = mLayoutManager
            // Preloading is triggered eight items before the end of the list.
            mTriggerLoadNextUtil = TriggerLoadNextUtils(it)
            mTriggerLoadNextUtil.setTriggerPreCount(8)
            listenScroll()
        }



        recommend_rv?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
            }
        })
        // Sets up the empty view for removed content: the not-found image, a 16 dp title and dark
        // opaque text.
        loading_view?.mEmptyView?.setEmptyMarginWeight(1.0f, 1.0f)
        loading_view?.mEmptyView?.imageId = R.mipmap.ic_res_not_found
        loading_view?.mEmptyView?.titleTextSize = 16.dp2px().toFloat()
        loading_view?.emptyTipsTextColor = 0x333333.opaque
        loading_view?.emptyTipsText = "资源已删除"
        // The title bar's page name is derived only from mType, which onCreate has already read.
        title_bar?.ubcPage = if (mType == 1) {
            "article"
        } else if (mType == 3) {
            "sarticle"
        } else {
            null
        }
        //返回按钮点击 缩小效果
        title_bar?.onClickBackIconCallback = {
            if (mType == 1) {
                finish()
            } else {
                // Without thumbnail rects there is nothing to shrink into, so back just finishes.
                if (mRectList?.size?:0 <= 0) {
                    finish()
                } else {
                    // Records the image currently shown and the pager's screen y, then loads that
                    // image's bitmap to drive the shrink animation.
                    selectPosition = (mHeaderView?.mInfoView as? ShortImageTextInfoTemp)?.mCurrentPosition ?: 0
                    val pointY = IntArray(2)
                    findViewById<ForumImageViewPager>(R.id.image_viewpager)?.getLocationOnScreen(pointY)
                    endLocation = pointY[1]
                    translucentWindow()
                    closeZoomInScaleAnimator(mForumCard?.images, selectPosition, mRectList)
                }
            }
        }

        //关注按钮点击
        title_bar?.onClickFollowBtnCallback = {
            requestFollow()
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                    FortuneCatUbcUtils.mInstance.switchContentPage(mType), "",
                    "attention")
            mUid?.let { it ->
                FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(
                        FortuneCatUbcUtils.mInstance.switchContentPage(mType), "follow", mCardId,
                        it)
            }
        }
        //主页点击
        title_bar?.onClickUserInfoLayoutCallback = {
            if (mAuthor?.isLiving != true) {
                // Authors who are not live open their user center. Live authors log an avatar
                // click when the page name is non-empty and enter their live room.
                openPersonalCenterPage()
            } else {
                mAuthor?.let { author ->
                    title_bar?.ubcPage?.let {
                        if (it.isNotEmpty()) {
                            FortuneCatUbcUtils.mInstance.clickEvent(
                                    "1831", it, null,
                                    "liveavatar", author.liveType?.toLiveUBCExt()?.toString())
                        }
                    }
                    author.liveScheme?.let {
                        enterLiveRoom(this, it)
                    }
                }
            }
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                    FortuneCatUbcUtils.mInstance.switchContentPage(mType), "", "portrait")
        }
        //功能栏回调
        function_bar.onSaySomethingClickCallback = {
            mCommentType = 0
            if (!PassportManager.isLogin()) {
                // A logged-out user must log in first; the input opens only when login succeeds.
                PassportManager.login({ success ->
                    if (success) {
                        showInputComment("", draftContent ?: "")
                    }
                }, null, CommentUtils.getCommentTitle())
            } else {
                showInputComment("", draftContent ?: "")
            }
        }
        // Calls scrollToCommentPosition, which alternates between the comment header and the top
        // of the page.
        function_bar.onCommentClickCallback = {
            scrollToCommentPosition()
        }
        function_bar?.ubcPage = FortuneCatUbcUtils.mInstance
                .switchContentPage(mType)
        //EmptyView回调
        loading_view?.setRetryClickCallback({
            requestContent()
        })

    }

    /**
     * Opens the comment input prefilled with the draft. A non-empty comment is published and the
     * draft cleared; the send click is logged either way. Cancelling keeps the typed text as the
     * draft.
     */
    private fun showInputComment(topic: String, content: String) {
        CommentInputFragment.show(this, mCommentType!!, topic, content, true, object : CommentInputFragment.OnCommentListener {
            override fun onSure(comment: String) {
                if (!TextUtils.isEmpty(comment)) {
                    if (mCommentType == 0) {
                        publishComment(comment)
                        draftContent = ""
                    }
                }
                //评论点击
                FortuneCatUbcUtils.mInstance.ubcInteraction("3292", FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                        "commentsendbtn", mCardId)
            }

            override fun onCancel(cmt: String) {
                draftContent = cmt
            }

            override fun toLogin(cmt: String) {

            }
        })
    }

    /**
     * When the server returns a comment id, the comment is shown locally in the header, the card's
     * comment count is incremented and broadcast, and the list scrolls to comments. An empty id
     * counts as a failure. Error code 50004 shows the server's own message, and any other error
     * shows the generic failure text.
     */
    private fun publishComment(content: String) {
        mCardId?.let { cardId ->
            (mTitle ?: "").let { title ->
                FCHttpRequestUtility.reqCommentReply(cardId, mType, title, "", content, { data ->
                    if (!TextUtils.isEmpty(data.commentId)) {
                        CommentUtils.showToast(resources.getString(R.string.comment_publish_success))
                        val model = CommentListBuild.buildComment(content, data.commentId, "")
                        mSecondHeaderView?.updateCommentData(model)
                        mForumCard?.let {
                            it.commentNum++
                        }
                        EventBus.getDefault().post(UpdateCommentCountEvent(mForumCard?.commentNum, cardId))
                        smoothToCommentPosition()
                    } else {
                        // not success
                        CommentUtils.showToast(resources.getString(R.string.comment_publish_failed))
                    }
                }, { errorInfo ->
                    if (50004 == errorInfo.errorCode) {
                        CommentUtils.showToast(errorInfo.errorMsg)
                    } else {
                        CommentUtils.showToast(resources.getString(R.string.comment_publish_failed))
                    }
                })
            }

        }
    }

    /**
     * Toggles the scroll target. If the first visible item in span 0 isn't the comment header, it
     * targets the comment header; otherwise it targets the content header. For example, first
     * visible [2,3] targets 1, and [1,2] targets 0. Negative positions fall back to 0 and 1,
     * matching the header order from setupView.
     */
    private fun scrollToCommentPosition() {
        val headerPosition = mHeaderView?.let {
            findViewById<RecyclerView>(R.id.recommend_rv)?.getChildAdapterPosition(it) ?: 0
        } ?: 0
        val commentPosition = mSecondHeaderView?.let {
            findViewById<RecyclerView>(R.id.recommend_rv)?.getChildAdapterPosition(it) ?: 1
        } ?: 1
        val realHeaderPosition = if (headerPosition > 0) headerPosition else 0
        val realCommentPosition = if (commentPosition >= 0) commentPosition else 1
        mFirstVisibleItems?.let {
            if (it[0] != realCommentPosition){
                mSmoothScroller?.setTargetPosition(realCommentPosition)
            }else{
                mSmoothScroller?.setTargetPosition(realHeaderPosition)
            }
        }
        // Until a scroll has filled mFirstVisibleItems, no target is set, and the scroller's
        // default position of -1 skips the scroll.
        if (mSmoothScroller?.targetPosition != -1) {
            mLayoutManager.startSmoothScroll(mSmoothScroller)
        }
    }

    /**
     * Shows the footer as loading and sets isLoading before the request, so scroll events cannot
     * start a second one.
     */
    private fun startLoadNext() {
        mFooterView?.loading()
        isLoading = true
        loadNext()
    }

    /**
     * Divided by screen density in calculateSpeedPerPixel: 0.03 at density 2 gives 0.015 ms per
     * pixel.
     */
    private val MILLISECONDS_PER_INCH: Float = 0.03f

    private val MILLISECONDS_COMMENT_PER_INCH: Float = 0.1f

    private var mSmoothScroller: LinearSmoothScroller? = null

    private var mUBCManager: UBCManager? = FortuneCatUbcUtils.mInstance.ubcManager

    /**
     * Starts timing flow "346" with a zero duration and a page name taken from the card's content
     * type. On the first resume the card is usually still null.
     */
    fun sendActivityStartTiming() {
        mJsonObject = JSONObject()
        try {
            mJsonObject?.putOpt("duration", "0")
            mJsonObject?.putOpt("page",
                    FortuneCatUbcUtils.mInstance.switchContentPage(mForumCard?.contentType))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mImageTextDetailFlow = mUBCManager?.beginFlow("346", mJsonObject)
    }

    /**
     * Ends the flow only once, because it clears the flow after ending it.
     */
    fun sendActivityEndTiming() {
        if (null != mImageTextDetailFlow && null != mUBCManager) {
            mUBCManager?.flowSetValueWithDuration(mImageTextDetailFlow,
                    mJsonObject?.toString())
            mUBCManager?.flowEnd(mImageTextDetailFlow)
            mImageTextDetailFlow = null
        }
    }

    /**
     * Intent extras are read before setupView, because setupView uses mType, detailPageUrl,
     * shortClickPosition and mViewPagerStyle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_text_detail)
        EventBus.getDefault().register(this)
        mType = intent.getIntExtra("type", 1)
        mCardId = intent.getStringExtra("id") ?: ""
        mVersion = intent.getStringExtra("cardVersion") ?: ""
        mInsertCommentId = intent.getStringExtra("commentId") ?: ""
        detailPageUrl = intent.getStringExtra("detail_page_url") ?: ""
        isCommentPos = intent.getBooleanExtra("is_scroll_comment_position", false)
        shortClickPosition = intent.getIntExtra("short_view_click_position", 0)
        cardEntity = intent.getSerializableExtra("card_entity") as? CardEntity



        intent.getParcelableArrayListExtra<Rect>("rect_list")?.let {
            mRectList = it
        }

        mViewPagerStyle = intent.getBooleanExtra("view_pager_style", true)

        // The container must be set before any animation creates its overlay view.
        mContentContainer = window?.decorView?.findViewById(android.R.id.content);

        setupView()

        // A type 3 page opened without the pager style starts invisible with no window transition,
        // then grows from the tapped thumbnail once its bitmap is loaded. If loading fails, the
        // transition still runs and just reveals the page, because enterBitmap stays null.
        if (3 == mType && !mViewPagerStyle) {
            imagetext_detail_root?.alpha = 0.0f
            overridePendingTransition(R.anim.stay_anim,R.anim.stay_anim)
            forumCardEntity = cardEntity as? ForumCardEntity
            if (!mIsAnimFinished){
                return
            }
            getBitmapByUrl(forumCardEntity?.images?.getOrNull(shortClickPosition)?.imageUrl, 0, 0, {
                dispatchMainLoopWork {
                    enterBitmap = it
                    openExpandAnimatorTransition(shortClickPosition)
                }
            }, { dispatchMainLoopWork { openExpandAnimatorTransition(shortClickPosition) } })
        }


        // Type 1, or a page without rects, makes the full detail request. Otherwise the passed
        // card is shown directly, with its read count bumped locally (41 becomes 42, and null
        // becomes 0), and comments are requested.
        if (1 == mType) {
            requestContent()
        } else if (mRectList?.size?:0 <= 0) {
            requestContent()
        } else {
            selectPosition = shortClickPosition
            mForumCard = (cardEntity as? ForumCardEntity)
            EventBus.getDefault().post(FunctionBarReadEvent(mForumCard?.author?.userID,
                    mForumCard
                            ?.cardID, mForumCard?.readNum?.let { it + 1 } ?: 0))

            onReqContentSuccess(mForumCard)
            mSecondHeaderView?.cardEntity = mForumCard
            mTitle = mForumCard?.title
            requestComment()
        }
        FortuneCatUbcUtils.mInstance.ubcDetailPageShow(
                FortuneCatUbcUtils.mInstance.switchContentPage(mType), mCardId)
        // Lets the title bar follow this activity's lifecycle.
        title_bar?.let { lifecycle.addObserver(it) }

    }

    /**
     * Set only on the type 3 grow-in path; the grow-in animation posts its events only when this
     * card's id matches mCardId.
     */
    private var forumCardEntity: ForumCardEntity? = null

    /**
     * Loads the bitmap of the current image and then runs the shrink on the main thread. If the
     * load fails, the activity simply finishes.
     */
    private fun closeZoomInScaleAnimator(images: List<ImageEntity>?, currentPosition: Int, mRectList: List<Rect>) {
        getBitmapByUrl(images?.getOrNull(currentPosition)?.imageUrl, 0, 0, {
            dispatchMainLoopWork {
                enterBitmap = it
                openZoomInAnimTransition(images, this, currentPosition)
            }
        }, { dispatchMainLoopWork { finish() } })
    }


    private fun showFail() {
        loading_view?.setState(LoadDataState.NETWORK_FAILED)
    }

    /**
     * Appends a later page and updates paging state.
     */
    private fun onLoadNextSuccess(dataList: List<CardEntity>, canLoadNext: Boolean) {
        mRelatedRecommendAdapter.addData(dataList)
        onLoadNextComplete(canLoadNext)
    }

    /**
     * Clears isLoading and stores hasMore; the footer is marked complete only once no pages
     * remain.
     */
    private fun onLoadNextComplete(canLoadNext: Boolean) {
        isLoading = false
        mCanLoadNext = canLoadNext
        if (!canLoadNext) {
            mFooterView?.complete()
        }
    }

    /**
     * Routes the next recommendation response to the append path.
     */
    private fun loadNext() {
        isLoadNext = true
        requestRecom()
    }


    /**
     * Unlike scrollToCommentPosition, this always targets the comment header (position 1 when it
     * cannot be found) and always starts the scroll.
     */
    private fun smoothToCommentPosition() {
        val position = mSecondHeaderView?.let {
            findViewById<RecyclerView>(R.id.recommend_rv)?.getChildAdapterPosition(it) ?: 1
        } ?: 1
        val realPosition = if (position >= 0) position else 1
        mSmoothScroller?.setTargetPosition(realPosition)
        mLayoutManager.startSmoothScroll(mSmoothScroller)
    }

    //头部展示关注按钮/不展示关注紧凑按钮展示类型
    private fun titleBarShowInfo() {
        title_bar?.showUserInfo(mAuthor?.iconUrl, mAuthor?.name, mForumCard?.createDate)

        if (PassportManager.isLogin()) {
            if (isNeedHideFollowBtn(mFollowState)) {
                title_bar?.hideFollowBtn()
            } else {
                title_bar?.showFollowBtn()
            }
        } else {
            title_bar?.showFollowBtn()
        }
    }

    //是否需要隐藏关注按钮
    private fun isNeedHideFollowBtn(followState: Int?): Boolean {
        return followState == STATE_FOLLOWED || followState == STATE_DS_FOLLOW || followState == STATE_SELF
    }

    //隐藏头部用户信息
    private fun titleBarHideInfo(topic: String? = null) {
        title_bar?.hideUserInfo(topic)
        title_bar?.hideFollowBtn()
    }


    /**
     * 监听滑动，触发加载更多
     */

    private fun listenScroll() {
        // Two triggers load more pages. When scrolling stops, isTriggerLoadNext is checked; during
        // a downward scroll, the preload check applies unless all items already fit on screen.
        // Both also require a first page, more data and no load in progress.
        findViewById<RecyclerView>(R.id.recommend_rv)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisiblePosition: Int = mTriggerLoadNextUtil.getLastVisiblePosition(mLayoutManager)
                val itemCount: Int = mRelatedRecommendAdapter.getItemCount()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mTriggerLoadNextUtil.isTriggerLoadNext(lastVisiblePosition, itemCount)
                            && mCanLoadNext && !isLoading && hasRecomRequest) {// 判断触发加载更多条件
                        startLoadNext()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Refreshes the first visible positions that scrollToCommentPosition relies on.
                mFirstVisibleItems = (mLayoutManager as StaggeredGridLayoutManager)
                        .findFirstVisibleItemPositions(mFirstVisibleItems)

                var isScrollDown = false
                if (dy > 0) {
                    isScrollDown = true
                }
                if (isScrollDown && hasRecomRequest && mCanLoadNext && !isLoading) {// recyclerView向上滚动且本地数据可用
                    val lastVisiblePosition: Int = mTriggerLoadNextUtil.getLastVisiblePosition(mLayoutManager)
                    val itemCount: Int = mRelatedRecommendAdapter.getItemCount()
                    if (!mTriggerLoadNextUtil.isAllItemVisible(lastVisiblePosition, itemCount, mRelatedRecommendAdapter)) {
                        if (mTriggerLoadNextUtil.isTriggerPreLoadNext(lastVisiblePosition, itemCount)) {// 判断触发加载更多条件
                            startLoadNext()
                        }
                    }
                }
            }
        })
    }

    /**
     * Closes the page when the deleted content has the same id and type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteContentEvent(event: DeleteContentEvent) {
        if (mCardId == event.cardId && mType == event.contentType) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun ubcPageName(): String? {
        return FortuneCatUbcUtils.mInstance.switchContentPage(mType)
    }

    override fun onPause() {
        super.onPause()
        // Ends the timing flow begun in onResume.
        sendActivityEndTiming()
    }

    override fun onResume() {
        super.onResume()
        sendActivityStartTiming()
    }

    /**
     * Only type 1 waits for web content. 50 ms after the event, it clears the loading state and
     * scrolls to comments when a comment id was given or comment positioning was requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebLoadFinishEvent(event: WebLoadFinishEvent) {
        if (1 == mType) {
            loading_view?.postDelayed({
                loading_view.setState(LoadDataState.SUCCESS)
                if (!mInsertCommentId.isNullOrEmpty() || isCommentPos) {
                    smoothToCommentPosition()
                }
            },50)

        }
    }

    /**
     * Opens the author's user center with the stored author entity.
     */
    private fun openPersonalCenterPage() {
        startUserCenterActivity(this, mAuthor)
    }

}
