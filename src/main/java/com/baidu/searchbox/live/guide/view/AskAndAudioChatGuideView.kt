/*
 * Shows a guide bubble with up to three overlapping round avatar images and a hint text, placed
 * above an anchor view, and hides it again with an animation. showView rebuilds the avatars and
 * requests layout, and startAnimator defers positioning to a posted block so the measured size is
 * available. That block scales the bubble in, and when the scale-in ends it schedules hideView
 * 3000 ms later. hideView either scales the bubble out or cancels and hides at once, and always
 * releases the popup-exclusion slot. The isShowing flag is shared by all three steps and decides
 * whether a new show is accepted and how a hide runs.
 */
package com.baidu.searchbox.live.guide.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.ListUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 提问语音连麦动态引导气泡
 */
class AskAndAudioChatGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Avatars beyond this count are dropped; with the 20dp size and 2dp overlap below, three
     * avatars start at 0, 18 and 36dp and end at 56dp.
     */
    private val MAX_AVATOR = 3
    private val ANIM_DURATION = 500L

    /**
     * Set true only inside startAnimator's posted block after the size check passes, and set false
     * only when the scale-out animation ends; while true, showView ignores new calls.
     */
    private var isShowing: Boolean = false

    private lateinit var mFlHeadContent: FrameLayout
    private lateinit var mTvHint: TextView

    /**
     * Holds the most recent scale-in or scale-out set; hideView's not-showing branch cancels
     * whatever it holds.
     */
    private var mAnimatorSet: AnimatorSet? = null

    private val AVATOR_SIZE = LiveUIUtils.dp2px(20f)
    private val AVATOR_OVERLAP = LiveUIUtils.dp2px(2f)

    /**
     * Runs after the fields declared above it, so the lateinit views are bound before any public
     * method can be called.
     */
    init {
        initView()
    }

    /**
     * Ignores state; the bubble changes only through showView and hideView.
     */
    override fun render(state: LiveState) {
    }

    private fun initView() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        inflate(context, R.layout.liveshow_ask_audiochat_layout_guidetips, this)
        mFlHeadContent = findViewById<FrameLayout>(R.id.live_askanswer_guide_headwrap)
        mTvHint =   findViewById<TextView>(R.id.live_askanswer_tv_guide_tip)
        // Starts hidden; showView makes it visible before the posted measurement in startAnimator.
        visibility = INVISIBLE
    }

    /**
     * Posting defers the work until after the layout that showView requested, so width and height
     * are measured; a zero size hides the view and leaves isShowing false.
     */
    private fun startAnimator(anchorView: View?) {
        post {
            if (anchorView == null) return@post
            if (width <= 0 || height <= 0) {
                this@AskAndAudioChatGuideView.visibility = View.GONE
                return@post
            }
            isShowing = true
            this@AskAndAudioChatGuideView.visibility = View.VISIBLE
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            // Centres the bubble over the anchor: an anchor at x=100 with width 60 and a bubble
            // 200 wide gives 100+30-100=30; y puts the bubble's bottom 34dp above the anchor's
            // top.
            this@AskAndAudioChatGuideView.x = (location[0] + anchorView.width * 0.5 - this@AskAndAudioChatGuideView.width * 0.5).toFloat()
            this@AskAndAudioChatGuideView.y =
                (location[1] - this@AskAndAudioChatGuideView.height - LiveUIUtils.dp2px(34f)).toFloat()
            this@AskAndAudioChatGuideView.translationZ = 3f
            // Bottom-centre pivot makes the bubble grow out of the edge nearest the anchor.
            pivotX = (this@AskAndAudioChatGuideView.width / 2).toFloat()
            pivotY = this@AskAndAudioChatGuideView.height.toFloat()

            val scaleXAnimator = ObjectAnimator.ofFloat(this@AskAndAudioChatGuideView, "scaleX", 0f, 1f)
            scaleXAnimator.duration = ANIM_DURATION
            val scaleYAnimator = ObjectAnimator.ofFloat(this@AskAndAudioChatGuideView, "scaleY", 0f, 1f)
            scaleYAnimator.duration = ANIM_DURATION
            mAnimatorSet = AnimatorSet()
            mAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    this@AskAndAudioChatGuideView.postDelayed({ hideView() }, 3000)
                }
            })
            mAnimatorSet?.play(scaleXAnimator)?.with(scaleYAnimator)
            mAnimatorSet?.duration = ANIM_DURATION
            mAnimatorSet?.start()
        }
    }

    /**
     * Releases the "live_home" exclusion slot on every call, whichever branch runs.
     */
    fun hideView() {
        if (isShowing) {
            val scaleXAnimator = ObjectAnimator.ofFloat(this@AskAndAudioChatGuideView, "scaleX", 1f, 0f)
            scaleXAnimator.duration = ANIM_DURATION
            val scaleYAnimator = ObjectAnimator.ofFloat(this@AskAndAudioChatGuideView, "scaleY", 1f, 0f)
            scaleYAnimator.duration = ANIM_DURATION
            pivotX = (this@AskAndAudioChatGuideView.width * 0.5).toFloat()
            pivotY = this@AskAndAudioChatGuideView.height.toFloat()
            mAnimatorSet = AnimatorSet()
            mAnimatorSet?.play(scaleXAnimator)?.with(scaleYAnimator)
            mAnimatorSet?.duration = ANIM_DURATION
            mAnimatorSet?.start()
            mAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    isShowing = false
                    this@AskAndAudioChatGuideView.visibility = View.GONE
                }
            })
        } else {
            // Nothing is shown, so there is nothing to scale out; it stops the last set, if any,
            // and hides at once.
            mAnimatorSet?.cancel()
            this@AskAndAudioChatGuideView.visibility = View.GONE
        }
        PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_ASK_ANSWER_GUIDE)
    }

    /**
     * Same effect as detaching: the bubble is hidden and the exclusion slot is released.
     */
    fun onDestory() {
        hideView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideView()
    }

    fun showView(avators: List<String>, anchorView: View?) {
        // An empty list leaves the view as it is and starts no animation.
        if (ListUtils.isEmpty(avators)) {
            return
        }
        if (!isShowing) {
            // Avatars are rebuilt on every accepted call, so old heads never accumulate.
            mFlHeadContent.removeAllViews()
            for (i in avators.indices) {
                if (i >= MAX_AVATOR) {
                    break
                }
                val header = SimpleDraweeView(context)
                header.visibility = View.VISIBLE
                val params = FrameLayout.LayoutParams(AVATOR_SIZE, AVATOR_SIZE)
                // Each head shifts by its size minus the overlap, so neighbours overlap by 2dp.
                params.leftMargin = (AVATOR_SIZE - AVATOR_OVERLAP) * i
                header.layoutParams = params
                val roundingParams = RoundingParams()
                // A 10dp radius on a 20dp square gives a circle.
                roundingParams.setCornersRadius(LiveUIUtils.dp2px(10f).toFloat())
                val hierarchy = GenericDraweeHierarchyBuilder(resources).build()
                hierarchy.roundingParams = roundingParams
                // The placeholder shows until the avatar URI loads.
                hierarchy.setPlaceholderImage(R.drawable.liveshow_menu_login_portrait)
                header.hierarchy = hierarchy
                header.setImageURI(avators[i])
                mFlHeadContent.addView(header)
            }
            this@AskAndAudioChatGuideView.visibility = View.VISIBLE
            // Requests a new measure so that the posted block in startAnimator reads the size with
            // the new avatars.
            this@AskAndAudioChatGuideView.requestLayout()
            this@AskAndAudioChatGuideView.invalidate()
            startAnimator(anchorView)
        }
    }
}
