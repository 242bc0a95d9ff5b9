/*
 * Shows a goods pop-up card over a live stream and fades it in with show and out with
 * hideGoodsComponent, each fade lasting 300 ms. show fills the card from a LiveGoodsPopModel, sets
 * mPopShowing, calls listener start and dispatches MarkGoodsPopShow(true) to the store. The end of
 * the fade-out hides the root, clears the image, dispatches MarkGoodsPopShow(false) and calls
 * listener end. Both fades share the single mAnimator field, so show strips and cancels whatever
 * fade came before. release resets the card at once, without a fade.
 */
package com.baidu.searchbox.live.goods.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class GoodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener {

    private var screenWidth = 0
    private lateinit var mRootView: View
    private lateinit var mImage: SimpleDraweeView
    private lateinit var mTitle: TextView
    private lateinit var mLeftTag: TextView
    private lateinit var mPriceView: TextView
    private lateinit var mCloseImgParent: RelativeLayout
    private lateinit var mCloseImgLayout: RelativeLayout
    private lateinit var mCloseImg: ImageView
    /**
     * Holds the current fade-in or fade-out; show and hideGoodsComponent each replace it, and
     * isRunning checks on it keep two fades from overlapping.
     */
    private var mAnimator: ObjectAnimator? = null
    private var liveBean: LiveBean? = null
    private var screen: Screen? = null
    private var anchorView: View? = null
    /**
     * Set by show; cleared when the fade-out ends, by release, or by a hide call that finds the
     * root already not visible.
     */
    var mPopShowing = false
    var currentModel: LiveGoodsPopModel? = null
    /**
     * When null, the show and hide dispatches are skipped.
     */
    var store: Store<LiveState>? = null
    var listener: OnGoodsPopClickListener? = null

    init {
        initView()
        screenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(context)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_goods_pop_container_layout, this)
        mRootView = findViewById(R.id.liveshow_goods_pop_container)
        mRootView.setOnClickListener(this)
        mImage = findViewById(R.id.liveshow_goods_pop_image)
        val resources = mImage.resources
        // Rounds the image to 8dp corners with a 1-pixel skin-coloured border.
        val build = GenericDraweeHierarchyBuilder(resources)
        val params = RoundingParams()
        params.setBorder(SkinUtils.getColor(this.resources, R.color.liveshow_alc58), 1f)
        params.setCornersRadius(DeviceUtil.ScreenInfo.dp2pxf(context, 8f));
        build.roundingParams = params
        build.setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER)
        mImage.setHierarchy(build.build())
        mTitle = findViewById(R.id.liveshow_goods_pop_title)
        mLeftTag = findViewById(R.id.liveshow_goods_pop_left_tag)
        mCloseImgParent = findViewById(R.id.liveshow_goods_pop_close_parent)
        mCloseImgLayout = findViewById(R.id.liveshow_goods_pop_close_layout)
        mCloseImgParent.setOnClickListener(this)
        mCloseImg = findViewById(R.id.liveshow_goods_pop_close)
        mPriceView = findViewById(R.id.liveshow_goods_pop_price)
    }

    fun hideGoodsComponent() {
        // An already hidden card only syncs the flag: there is no store dispatch and no end
        // callback.
        if (mRootView.visibility != View.VISIBLE) {
            mPopShowing = false
            return
        }
        // Any running fade, including the fade-in, blocks hiding, so a close tap during the first
        // 300 ms after show does nothing.
        if (mAnimator != null && mAnimator?.isRunning!!) {
            return
        }
        mRootView.alpha = 1f
        mAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0.5f, 0f);
        mAnimator?.duration = LIVE_GOODS_POP_DISPLAY.toLong()
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeListener(this)
                mRootView.visibility = View.GONE
                // Drops the loaded picture while the card is hidden.
                mImage.setImageURI("")
                mPopShowing = false
                store?.dispatch(GoodsAction.MarkGoodsPopShow(false))
                listener?.end(currentModel)
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        mAnimator?.start()
    }

    override fun onClick(p0: View?) {
        // A tap on the card body forwards the current model, which release may have set to null; a
        // tap on the close area starts the fade-out.
        if (p0 == mRootView) {
            listener?.onClick(currentModel)
        } else if (p0 == mCloseImgParent) {
            if (mAnimator == null || !mAnimator?.isRunning!!) {
                hideGoodsComponent()
            }
        }
    }

    /**
     * Hides the card at once and cancels a running fade. removeAllUpdateListeners leaves
     * AnimatorListeners attached, and Android's cancel still calls onAnimationEnd. So cancelling a
     * running fade-out still dispatches MarkGoodsPopShow(false) and calls listener end.
     */
    fun release() {
        currentModel = null
        mImage.setImageURI("")
        mRootView.visibility = View.GONE
        mAnimator?.removeAllUpdateListeners()
        if (mAnimator != null && mAnimator?.isRunning!!) {
            mAnimator?.cancel()
        }
        mPopShowing = false
    }


    fun show(model: LiveGoodsPopModel) {
        // The listeners must be removed before cancel, because cancel fires onAnimationEnd.
        // Otherwise a pending fade-out's end would hide this new card and dispatch false right
        // after it was marked shown.
        mAnimator?.removeAllListeners()
        mAnimator?.cancel()
        currentModel = model
        mPopShowing = true
        mRootView.visibility = View.VISIBLE
        listener?.start()
        store?.dispatch(GoodsAction.MarkGoodsPopShow(true))
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_goods_pop_bg_new)
        // With an empty image the drawee is left as it was.
        if (!TextUtils.isEmpty(model.image)) {
            mImage.setImageURI(Uri.parse(model.image))
        }
        mTitle.text = model.title
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        mPriceView.text = model.currentPrice
        SkinUtils.setViewTextColor(mPriceView, R.color.liveshow_alc86)
        // The left tag appears only for models in introduce status; otherwise it is removed from
        // layout.
        if (model.isInIntroduceStatus()) {
            mLeftTag.visibility = View.VISIBLE
            SkinUtils.setBackgroundResource(mLeftTag, R.drawable.liveshow_goods_pop_introduce_bg)
            SkinUtils.setViewTextColor(mLeftTag, R.color.liveshow_alc72)
        } else {
            mLeftTag.visibility = View.GONE
        }
        SkinUtils.setBackgroundResource(mCloseImg, R.drawable.liveshow_goods_pop_close_img)
        SkinUtils.setBackgroundResource(mCloseImgLayout, R.drawable.liveshow_goods_pop_tag_bg_new)
        // Alpha is set to 0 first so the card does not flash at full opacity before the first
        // animation frame.
        mRootView.alpha = 0f
        mAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 0.5f, 1f);
        mAnimator?.duration = LIVE_GOODS_POP_DISPLAY.toLong()
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeListener(this)
                listener?.onShowed()
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        mAnimator?.start()
    }

    /**
     * Only caches the live bean and screen from each state; the view itself is not redrawn here.
     */
    override fun render(state: LiveState) {
        liveBean = state.liveBean
        screen = state.screen
    }

    /**
     * Callback order per show is start, then onShowed after the fade-in, then end after the
     * fade-out; onClick fires on body taps.
     */
    interface OnGoodsPopClickListener {
        fun onClick(model: LiveGoodsPopModel?)
        fun end(model: LiveGoodsPopModel?)
        fun onShowed()
        fun start()

    }

    companion object {
        /**
         * Duration in milliseconds of both the fade-in and the fade-out.
         */
        private const val LIVE_GOODS_POP_DISPLAY = 300
    }
}
