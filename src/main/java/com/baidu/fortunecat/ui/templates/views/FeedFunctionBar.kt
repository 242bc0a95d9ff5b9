/*
 * A reusable action bar for one feed card: it shows like, comment and read counts and a related
 * topic, and handles taps on say-something, like, comment and share. Callers bind it with
 * updateByCardEntity, which stores the entity that every click handler and event filter reads.
 * Taps are checked against the card's state and login, then either run a caller callback or the
 * built-in behavior (like request, share sheet with optional delete). While attached to a window,
 * it listens on EventBus for comment-count and like changes and updates only when the event's
 * cardId matches the bound card.
 */
package com.baidu.fortunecat.ui.templates.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqContentDelete
import com.baidu.fortunecat.core.base.reqIdentifyDelete
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.modelconst.CARD_CANNOT_DELETE
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.DeleteDialogParams
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.comment.event.UpdateCommentCountEvent
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.templates.doFeedLikeRequest
import com.baidu.fortunecat.ui.templates.likeAnimation
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.searchbox.FunctionBarLikeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:功能栏
 * 1. 有一些默认的事件处理逻辑(点赞、评论、分享、说点啥)
 * 2. 回调被调用时候，贴子的内容还没有被改变
 * 3. 该view没有model支撑，而是一个entity，只需要调用update方法
 * 就可以更新显示状态就可以了
 */
open class FeedFunctionBar : LinearLayout, View.OnClickListener {

    /**
     * Page name passed to every analytics call made from this bar; it can stay null.
     */
    var ubcPage: String? = null
    /**
     * Set only by updateByCardEntity; while it is null, clicks that need an active card show the
     * verification toast and other handlers do nothing.
     */
    private var cardEntity: CardEntity? = null

    /**
     * Runs after a matching comment-count event has updated the text and the entity.
     */
    var onCountUpdateCallback: (() -> Unit)? = null
    var onLikeClickCallback: (() -> Unit)? = null
    var onCommentClickCallback: (() -> Unit)? = null
    var onShareClickCallback: (() -> Unit)? = null
    var onSaySomethingClickCallback: (() -> Unit)? = null

    /**
     * Each lazy view lookup runs on first access and caches its result, including null. setupViews
     * inflates the layout before touching any of them, so the lookups find the inflated children.
     */
    private val saySomethingsBtn: View? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.btn_say)
    }

    private val topicTagView: TopicDarkTagView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TopicDarkTagView>(R.id.tv_relate_topic)
    }

    // 阅读btn
    private val readBtn: TextView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_read_count)
    }
    private val likeBtn: View? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.btn_like)
    }
    private val shareBtn: View? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(com.baidu.lib_live.R.id.btn_share)
    }
    private val likeCountTextView: TextView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_like_count)
    }
    private val commentCountTextView: TextView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_comment_count)
    }
    private val likeIconWrapper: FrameLayout? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<FrameLayout>(R.id.like_icon_wrapper)
    }
    private val likeIconImageView: ImageView? by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.like_icon)
    }

    /**
     * Created on the first animated like that has a Lottie asset, then kept and reused inside
     * likeIconWrapper.
     */
    private var likeLottieView: LottieAnimationView? = null

    /**
     * Receives the card id from the share sheet's delete dialog. Cards whose verifyStatus is
     * CARD_CANNOT_DELETE only get a toast. Otherwise identify cards and other cards go to
     * different delete requests. On success, both post DeleteContentEvent, with contentType
     * defaulting to 0, so other screens can drop the card. A null id does nothing.
     */
    private val deleteConfirmClick: (String?) -> Unit = {
        val verifyStatus = cardEntity?.verifyStatus
        if (verifyStatus == CARD_CANNOT_DELETE) {
            UniversalToast.makeText(
                FortuneCatApplication.context, R.string.content_cannot_delete_tips
            ).setMaxLines(2).showToast()
        } else if (it != null) {
            val cardId = it
            if (cardEntity?.isIdentifyCard() == true) {
                FCHttpRequestUtility.reqIdentifyDelete(cardId, cardEntity?.contentType, cardEntity?.cardVersion,
                    { _, _ ->
                        EventBus.getDefault().post(DeleteContentEvent(cardId, cardEntity?.contentType ?: 0))
                        UniversalToast.makeText(FortuneCatApplication.context, R.string.delete_success).showToast()
                    }
                ) {
                    UniversalToast.makeText(FortuneCatApplication.context, R.string.delete_fail).showToast()
                }
            } else {
                FCHttpRequestUtility.reqContentDelete(cardId, cardEntity?.contentType, cardEntity?.cardVersion,
                    { _, _ ->
                        EventBus.getDefault().post(DeleteContentEvent(cardId, cardEntity?.contentType ?: 0))
                        UniversalToast.makeText(FortuneCatApplication.context, R.string.delete_success).showToast()
                    }
                ) {
                    UniversalToast.makeText(FortuneCatApplication.context, R.string.delete_fail).showToast()
                }
            }
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs during base construction, so a subclass's getLayoutId override is called before that
     * subclass's own fields are initialized; such overrides must not depend on them.
     */
    init {
        setupViews()
    }

    /**
     * Requests the opposite of the current like state; a null isLike counts as not liked, so it
     * requests a like.
     */
    private fun doLikeRequest() {
        val entity = cardEntity ?: return
        doFeedLikeRequest(entity, entity.isLike != true)
    }

    /**
     * Only changes the icon; counts and entity fields are left alone. With animation and no Lottie
     * asset it falls back to doLikeAnimation. With an asset, the static icon is set to selected
     * and hidden while the Lottie view plays, then shown again on end or cancel.
     */
    private fun setIsLike(targetState: Boolean, withAnimation: Boolean = true) {
        if (targetState) {
            if (withAnimation) {
                if (likeLottieJson().isEmpty()) {
                    doLikeAnimation(this@FeedFunctionBar.likeIconImageView)
                } else {
                    likeIconImageView?.imageResource = likeIconId(true)
                    likeIconImageView?.visibility = View.INVISIBLE
                    if (likeLottieView == null) {
                        likeLottieView = LottieAnimationView(context)
                        val lp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        lp.gravity = Gravity.CENTER
                        likeLottieView?.layoutParams = lp
                        likeLottieView?.setImageAssetsFolder(likeLottieImageAssetFolder())
                        likeLottieView?.setAnimation(likeLottieJson())
                        likeLottieView?.loop(false)
                        likeIconWrapper?.addView(likeLottieView)
                    }
                    // Cancelling first restarts the animation from the beginning on a quick second
                    // like instead of continuing a half-played one.
                    likeLottieView?.cancelAnimation()
                    likeLottieView?.visibility = View.VISIBLE
                    likeLottieView?.playAnimation()
                    // The Lottie view is reused, so old listeners are cleared to keep one listener
                    // per play.
                    likeLottieView?.removeAllAnimatorListeners()
                    likeLottieView?.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            likeLottieView?.visibility = View.GONE
                            likeIconImageView?.visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            likeLottieView?.visibility = View.GONE
                            likeIconImageView?.visibility = View.VISIBLE
                        }

                        override fun onAnimationStart(animation: Animator?) {
                            likeIconImageView?.visibility = View.INVISIBLE
                        }

                    })
                }

            } else {
                likeIconImageView?.imageResource = likeIconId(true)
            }
        } else {
            // Unliking stops any running like animation and hides the Lottie view so only the
            // unselected icon remains.
            likeLottieView?.cancelAnimation()
            likeLottieView?.visibility = View.GONE
            likeIconImageView?.imageResource = likeIconId(false)
        }
    }

    /**
     * The topic comes from the field, not the parameter; updateByCardEntity assigns the field
     * first, so both are the same object.
     */
    private fun setTopicView(cardEntity: CardEntity) {
        val topicEntity = cardEntity.relatedTopic
        this@FeedFunctionBar.topicTagView?.let { topic_view ->
            if (topicEntity?.isValid() == true) {
                topic_view.visibility = View.VISIBLE
                this@FeedFunctionBar.topicTagView?.topicEntity = this@FeedFunctionBar.cardEntity?.relatedTopic
            } else {
                topic_view.visibility = View.GONE
            }
        }
    }

    private fun updateCommentCount(num: Int) {
        // Negative counts are clamped, so -3 is shown and stored as 0. The result is written back
        // to the bound entity so a later rebind keeps it.
        val newNum = if (num <= 0) 0 else num
        commentCountTextView?.text = newNum.toWanCharacterUnit()
        cardEntity?.commentNum = newNum
    }

    /**
     * Counts are compared by their formatted text. When that text is exactly "0", the label is
     * cleared instead of showing a zero.
     */
    private fun updateViews(be_like: Boolean, like_count: Int, comment_count: Int, read_count: Int) {
        setIsLike(be_like, false)
        if (like_count.toWanCharacterUnit() == "0") {
            likeCountTextView?.text = ""
        } else {
            likeCountTextView?.text = like_count.toWanCharacterUnit()
        }
        if (comment_count.toWanCharacterUnit() == "0") {
            commentCountTextView?.text = ""
        } else {
            commentCountTextView?.text = comment_count.toWanCharacterUnit()
        }

        if (read_count.toWanCharacterUnit() == "0") {
            readBtn?.text = ""
        }else{
            readBtn?.text = read_count.toWanCharacterUnit()
        }
    }

    /**
     * Open so subclasses can swap the fallback animation used when likeLottieJson is empty.
     */
    open fun doLikeAnimation(iconView: ImageView?) {
        likeAnimation(iconView, likeIconId(true))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so the bar only receives events
        // while on screen.
        EventBus.getDefault().register(this)
    }

    override fun onClick(v: View?) {
        // A tap rejected here runs no analytics and no callback.
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            // Both analytics calls fire before the active check, so taps on inactive cards are
            // still logged.
            R.id.btn_say -> {
                // 说点啥
                FortuneCatUbcUtils.mInstance.ubcEventClk(ubcPage, "activebar", "cominput")
                // shuidi
                FortuneCatUbcUtils.mInstance.ubcInteraction(
                    "3291", ubcPage, "cominput",
                    cardEntity?.cardID
                )
                if (cardEntity?.isActive != true) {
                    UniversalToast.makeText(
                        context, R.string.verify_failed_toast
                    ).showToast()
                    return
                }
                onSaySomethingClickCallback?.invoke()
            }

            R.id.btn_like -> {
                if (cardEntity?.isActive != true) {
                    UniversalToast.makeText(
                        context, R.string.verify_failed_toast
                    ).showToast()
                    return
                }

                // Logged-out users are sent to login instead, and nothing else happens on that
                // tap.
                if (PassportManager.isLogin()) {
                    // The callback runs before the entity or icon changes.
                    onLikeClickCallback?.invoke()
                    // While a like request is in flight, the icon is not flipped and no new
                    // request is sent, but analytics below still fire.
                    if (!(cardEntity?.isDoingLikeRequest == true)) {
                        if (!NetWorkUtils.isNetworkConnected()) {
                            UniversalToast.makeText(
                                context, R.string.like_failed
                            ).showToast()
                            return
                        }
                        // The icon flips before the network call and is not reverted here if the
                        // request fails.
                        setIsLike(cardEntity?.isLike != true, true)
                        doLikeRequest()
                    }
                    // These reads of isLike happen after doLikeRequest returns, so they report
                    // whatever value the entity holds at that point.
                    if (cardEntity?.isLike == true) {
                        FortuneCatUbcUtils.mInstance.ubcEventClk(ubcPage, "activebar", "likesuc")
                    } else {
                        FortuneCatUbcUtils.mInstance.ubcEventClk(ubcPage, "activebar", "likecancel")
                    }

                    //shuidi
                    FortuneCatUbcUtils.mInstance.ubcInteraction(
                        if (cardEntity?.isLike == true) "3293"
                        else "3294",
                        ubcPage,
                        if (cardEntity?.isLike == true) "like"
                        else "likecancel",
                        cardEntity?.cardID
                    )
                } else {
                    PassportManager.login()
                }
            }

            R.id.tv_comment_count -> {
                if (cardEntity?.isActive != true) {
                    UniversalToast.makeText(
                        context, R.string.verify_failed_toast
                    ).showToast()
                    return
                }
                onCommentClickCallback?.invoke()
                FortuneCatUbcUtils.mInstance.ubcEventClk(ubcPage, "activebar", "combutton")
            }

            // Share analytics fire on every tap, whether or not a caller callback replaces the
            // default share.
            com.baidu.lib_live.R.id.btn_share -> {
                FortuneCatUbcUtils.mInstance.ubcEventClk(ubcPage, "activebar", "share")
                FortuneCatUbcUtils.mInstance.ubcInteractionForShare(ubcPage, "share", cardEntity?.cardID)
                // 当没有分享回调时，执行默认的分享逻辑
                if (onShareClickCallback == null) {
                    val activity = this.context.getActivity()
                    val builder = if (activity != null) ShareContentFactory.Builder(activity) else null
                    val deleteParams: DeleteDialogParams?

                    if ((PassportManager.isLogin()) && (PassportManager.uid == cardEntity?.author?.userID)) {
                        deleteParams = DeleteDialogParams(
                            cardEntity?.cardID, "确认删除此动态?", null, deleteConfirmClick
                        )
                        builder?.deleteDialogParams(deleteParams)
                    }

                    // Content types 1, 3, 2 and 4 map to analytics codes; any other type,
                    // including null, gets an empty code.
                    val ubcContent = when (cardEntity?.contentType) {
                        1 -> "33923"
                        3 -> "33922"
                        2, 4 -> "33921"
                        else -> ""
                    }

                    val cardId = cardEntity?.cardID ?: ""

                    // Without a host activity the builder is null and no share sheet is shown.
                    if (activity != null && builder != null) {
                        ShareManager.get().share(
                            activity,
                            builder
                                .shareUrl(cardEntity?.shareData?.url ?: "")
                                .picUrl(cardEntity?.shareData?.image?.imageUrl)
                                .title(cardEntity?.shareData?.title ?: "")
                                .content(cardEntity?.shareData?.content ?: "")
                                .state(cardEntity?.verifyStatus ?: 1).build(),
                            false,
                            {
                                // Called back with the chosen share channel, which is converted
                                // for a second analytics record.
                                FortuneCatUbcUtils.mInstance.ubcInteractionForShare(
                                    ubcPage,
                                    FortuneCatUbcUtils.mInstance.switchShareType(it),
                                    cardEntity?.cardID
                                )
                            },
                            ubcContent,
                            cardId
                        )
                    }

                } else {
                    onShareClickCallback?.invoke()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(event: UpdateCommentCountEvent?) {
        event ?: return

        if (event.cardId == cardEntity?.cardID) {
            // A null count leaves the text alone, but onCountUpdateCallback still runs for a
            // matching card.
            event.commentCount?.let {
                updateCommentCount(it.toInt())
            }
            onCountUpdateCallback?.invoke()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEvent(event: FunctionBarLikeEvent?) {
        event ?: return

        if (event.cardId == cardEntity?.cardID) {
            // Updates only the display, without animation. It does not write isLike or likeNum
            // back to the entity, and a zero count is not blanked here.
            setIsLike(event.isLiked, false)
            likeCountTextView?.text = event.currentLikeNum.toWanCharacterUnit()
        }
    }

    fun setupViews() {
        // Inflates into this bar itself, so the layout's children become direct content of the
        // LinearLayout.
        View.inflate(context, getLayoutId(), this)
        saySomethingsBtn?.setOnClickListener(this)
        likeBtn?.setOnClickListener(this)
        commentCountTextView?.setOnClickListener(this)
        shareBtn?.setOnClickListener(this)
    }

    /**
     * A null entity is ignored and the previous binding stays. The entity is held by reference, so
     * updateCommentCount changes the caller's object.
     */
    fun updateByCardEntity(cardEntity: CardEntity?) {
        cardEntity ?: return
        this@FeedFunctionBar.cardEntity = cardEntity
        updateViews(cardEntity.isLike == true, cardEntity.likeNum, cardEntity.commentNum, cardEntity.readNum)
        setTopicView(cardEntity)
    }

    open fun getLayoutId() = R.layout.view_feed_function_bar

    /**
     * Open so subclasses can provide their own selected and unselected icons.
     */
    open fun likeIconId(isSelected: Boolean): Int {
        if (isSelected) {
            return R.mipmap.ic_feed_like_selected
        } else {
            return R.mipmap.ic_feed_like_unselected
        }
    }

    /**
     * Empty means there is no Lottie asset, and setIsLike uses doLikeAnimation instead.
     */
    open fun likeLottieJson(): String = ""

    /**
     * Folder for images that the Lottie animation refers to; it is only read when the Lottie view
     * is first created.
     */
    open fun likeLottieImageAssetFolder(): String = ""
}
