/*
 * A full-screen item in the immersive detail feed that shows a forum card as a swipeable image
 * pager with a "current/total" indicator, a basic-info view and a vertical function bar.
 * bindCardEntity stores the card in forumEntity, which the inline PagerAdapter and every click
 * listener then read. A double tap on the pager drives the like flow, with a login step first when
 * needed. The comment and input buttons do not open UI themselves: they post EventBus events for
 * an outer screen to handle. setIsEnterEntity has to be called before bindCardEntity for the
 * cover-image substitution to take effect.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.saveHistory
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.modelconst.CARD_VERIFY_SUCCESS
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.ui.detail.immersive.video.event.ImmersiveCommentClickEvent
import com.baidu.fortunecat.ui.detail.immersive.video.event.VideoSayClickEvent
import com.baidu.fortunecat.ui.templates.doFeedLikeRequest
import com.baidu.fortunecat.utils.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.removeFromParent

import org.greenrobot.eventbus.EventBus

/**
 * Both constructors call setupViews, so the layout and the pager listeners are ready before the
 * first bindCardEntity.
 */
class MultiImageItemView: FrameLayout, ImmerseItemInterface {
    constructor(context: Context) : super(context) {
        setupViews()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Null until the first ForumCardEntity is bound. The adapter, the page indicator and the
     * double-tap handler all read it.
     */
    private var forumEntity: ForumCardEntity? = null
    override var isTuneUpComment = false
    override var canDoubleClickLike = true
    override val cardEntity: CardEntity? get() {
        return forumEntity
    }

    /**
     * Set through setIsEnterEntity and read only in bindCardEntity.
     */
    private var isEnterCard = false

    /**
     * Page count and content come from forumEntity.images, so rebinding with a new entity only
     * needs notifyDataSetChanged to rebuild the pages.
     */
    private val imagePagerAdapter = object : PagerAdapter(){

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as? View)
        }

        override fun getCount(): Int {
            return forumEntity?.images?.size ?: 0
        }

        // Each page is a full-size NetImgView that shows black while its image loads. If the
        // position has no image entry, the page stays blank.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imgView = NetImgView(container.context).apply {
                layoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setActualImgScaleType(3)
                val imageEntity = forumEntity?.images?.getOrNull(position)
                if (imageEntity != null) {
                    NetImgUtils.mInstance.displayImage(imageEntity.imageUrl, this, this@MultiImageItemView.resources.getDrawable(android.R.color.black))
                }
            }
            container.addView(imgView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return imgView
        }

        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE // so that the pages are recreated on notifyDataSetChanged
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    /**
     * The animation view's tag may hold an extra view, which is detached here so a like animation
     * never lingers when the item is recycled.
     */
    private fun resetLikeAnimation() {
        findViewById<FcLottieAnimationView?>(R.id.iv_video_animation)?.cancelAnimation()
        findViewById<FcLottieAnimationView?>(R.id.iv_video_animation)?.visibility = View.GONE
        (findViewById<FcLottieAnimationView?>(R.id.iv_video_animation)?.tag as? View)?.removeFromParent()
    }

    private fun setupViews() {
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.view_immersive_image_detail_item, this)

        findViewById<ViewPagerFixed?>(R.id.image_pager)
                ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // The indicator is 1-based: selecting position 2 of 5 images shows "3/5".
                    override fun onPageSelected(position: Int) {
                        val count = forumEntity?.images?.size
                        findViewById<TextView?>(R.id.pager_num_indicator)?.text = "${position + 1}/$count"
                    }

                })

        // ViewDoubleClickListener tells single taps from double taps. Single taps are ignored
        // here.
        findViewById<ViewPagerFixed?>(R.id.image_pager)?.setOnTouchListener(ViewDoubleClickListener(context, object : ViewDoubleClickListener.OnClickListener {
            override fun onDoubleClick() {
                if (!canDoubleClickLike) {
                    return
                }

                // When logged in, the like is toggled with an animation. The analytics event is
                // then chosen from isLike as it reads after that call: "3293"/"like" when true,
                // otherwise "3294"/"likecancel".
                if (PassportManager.isLogin()) {
                    immersiveLikeWithAnimation(forumEntity,
                            findViewById<FcLottieAnimationView?>(R.id.iv_video_animation),
                            findViewById<VerticalFunctionBar?>(R.id.image_function_bar))

                    FortuneCatUbcUtils.mInstance.ubcInteraction(
                            eventId = if (forumEntity?.isLike == true) "3293" else "3294",
                            page = FortuneCatUbcUtils.mInstance.switchContentPage(forumEntity?.contentType),
                            value = if (forumEntity?.isLike == true) "like" else "likecancel" ,
                            contentId = forumEntity?.cardID
                    )
                } else {
                    // When logged out, a successful login sends doFeedLikeRequest(forumEntity,
                    // true) directly. This path plays no animation and logs no analytics.
                    PassportManager.login({ success ->
                        if (success) {
                            doFeedLikeRequest(forumEntity, true)
                        }
                    })
                }
            }

            override fun onSingleClick(touthX: Int, touchY: Int) {

            }

        }))

        // Pads the indicator by the status-bar height so it sits below the status bar in this
        // full-screen layout.
        findViewById<TextView>(R.id.pager_num_indicator).setPaddingStatusBarHeight()

    }

    /**
     * Entities that are not ForumCardEntity are ignored, so the previous binding and its listeners
     * stay in place.
     */
    override fun bindCardEntity(entity: CardEntity?, pos: Int) {
        if (entity !is ForumCardEntity) {
            return
        }
        forumEntity = entity

        findViewById<ImmersiveBasicInfoView?>(R.id.image_basic_info_view)?.cardEntity = forumEntity
        findViewById<VerticalFunctionBar?>(R.id.image_function_bar)?.updateByCardEntity(entity)

        // The adapter is reassigned and notified on every bind. Together with POSITION_NONE, this
        // makes the pager drop pages left over from a recycled entity.
        findViewById<ViewPagerFixed?>(R.id.image_pager)?.adapter = imagePagerAdapter
        imagePagerAdapter.notifyDataSetChanged()

        // update image pager num
        val count = forumEntity?.images?.size ?: 0
        // No images hides the indicator. Three images shows "1/3" until a page change updates it.
        if (count == 0) {
            findViewById<TextView?>(R.id.pager_num_indicator)?.visibility = View.GONE
        } else {
            findViewById<TextView?>(R.id.pager_num_indicator)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.pager_num_indicator)?.text = "1/$count"
        }
        // For the entered card with a non-empty cover URL, the first image entry's URL is
        // overwritten with the cover URL. This changes the entity itself, not a copy made here.
        if(isEnterCard && entity.cover?.imageUrl?.length?:0 > 0){
            forumEntity?.images?.getOrNull(0)?.imageUrl = entity.cover?.imageUrl;
        }
        // The apply-identify button is hidden in both branches. Only the input hint text depends
        // on whether the card is an identify card.
        if (entity.isIdentifyCard()){
            findViewById<TextView>(R.id.btn_apply_identify)?.visibility = GONE
            findViewById<TextView>(R.id.btn_say_somethings)?.text = context?.resources?.getString(R.string.comment_identify_hint)
        }else{
            findViewById<TextView>(R.id.btn_say_somethings)?.text = context?.resources?.getString(R.string.comment_hint)
            findViewById<TextView>(R.id.btn_apply_identify)?.visibility = GONE
        }

        // Without a login, the identify screen opens only if the login succeeds. The "2773"
        // analytics event is logged for identify cards whatever the login result.
        findViewById<TextView>(R.id.btn_apply_identify)?.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                if (!PassportManager.isLogin()) {
                    PassportManager.login({
                        success ->
                        if(success){
                            context.startApplyIdentifyActivity()
                        }
                    })
                }else{
                    context.startApplyIdentifyActivity()
                }
                if (entity.isIdentifyCard()){
                    FortuneCatUbcUtils.mInstance.ubcIdentifierDetail("2773",
                            "appraisalpic" ,
                            "applyappraisal")
                }
            }

        })
        findViewById<TextView?>(R.id.btn_say_somethings)?.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                // Cards that are not active only show a failure toast. Active cards post
                // VideoSayClickEvent for a listener elsewhere to open input. The "3291" event is
                // logged in both cases.
                if (forumEntity?.isActive != true) {
                    UniversalToast.makeText(context, R.string.verify_failed_toast).showToast()
                } else {
                    EventBus.getDefault().post(VideoSayClickEvent(entity))
                }

                FortuneCatUbcUtils.mInstance.ubcInteraction(
                        eventId = "3291",
                        page = FortuneCatUbcUtils.mInstance.switchContentPage(entity.contentType) ,
                        value = "cominput",
                        contentId = entity.cardID
                )
            }

        })
        // Replaced on every bind so that a comment tap posts the event for the currently bound
        // entity.
        findViewById<VerticalFunctionBar>(R.id.image_function_bar).onCommentClickCallback = {
            EventBus.getDefault().post(ImmersiveCommentClickEvent(entity))
        }
        // 保存浏览记录
        if (PassportManager.isLogin() && entity.verifyStatus == CARD_VERIFY_SUCCESS) {
            // Browsing history is saved only for a logged-in user viewing a card whose
            // verification succeeded, and it is saved again on each bind.
            FCHttpRequestUtility.saveHistory(entity)
        }
        // 进行评论
        if (isTuneUpComment) {
            // When isTuneUpComment is set, binding itself opens comments by posting the same event
            // as a comment tap.
            EventBus.getDefault().post(ImmersiveCommentClickEvent(entity))
        }
    }

    /**
     * Defers to the interface's default implementation.
     */
    override val contentWrapper: ViewGroup? get() {
        return super.contentWrapper
    }

    /**
     * Clears any like animation left from before, both when the view is attached and when it is
     * detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resetLikeAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetLikeAnimation()
    }

    /**
     * Only the flag is stored. It is applied at the next bindCardEntity.
     */
    override fun setIsEnterEntity(isEnter: Boolean) {
        this.isEnterCard = isEnter
    }
}
