/*
 * Shows a live-room notice that toggles between a compact folded view and an expanded unfolded
 * view, styled by the notice's noticeId. setData picks or re-inflates the layout for that style
 * and fills text, colors and background. Clicks, the delayed message on mHandler and the public
 * switch methods move between the two states, animated or not, and report each change through
 * mWidgetProxyListener. isFold is the shared state that decides whether an animated switch runs;
 * switchToFoldViewDelay only schedules a fold while the notice is unfolded, and release clears the
 * pending fold.
 */
package com.baidu.searchbox.live.notice

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveNoticeInfo
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveNoticeView(context: Context) : ConstraintLayout(context), View.OnClickListener {

    var isFold = false
    var isShowIng = false
    var mLiveNoticeInfo: LiveNoticeInfo? = null
    var mWidgetProxyListener: IWidgetProxyListener? = null
    private var mRootView: ViewGroup? = null
    private var mFoldView: View? = null
    private var mUnFoldView: View? = null
    private var mUnFoldViewLayout: View? = null
    private var mTitle: TextView? = null
    private var mContent: TextView? = null
    private var mNoticeBg: SimpleDraweeView? = null
    private var currentStyle = 1
    /**
     * Runs on the main looper so the delayed fold touches views on the UI thread;
     * MSG_SWITCH_TO_FOLD always folds with animation.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_SWITCH_TO_FOLD) {
                switchToFoldView(true)
            }
        }
    }

    init {
        // The style-1 layout is inflated up front, which is why currentStyle starts at 1 and
        // setData skips re-inflation for noticeId 1.
        initView(R.layout.liveshow_notice_view_style1)
    }

    companion object {
        const val MSG_SWITCH_TO_FOLD = 1
        private const val LIVE_NOTICE_DISPLAY = 200L
    }

    /**
     * Inflates the layout into this view and rebinds every child reference, so it must run after
     * removeAllViews when the style changes; it also hides the whole notice, so each re-inflation
     * leaves it GONE.
     */
    private fun initView(layout: Int) {
        LayoutInflater.from(context).inflate(layout, this)
        mRootView = findViewById(R.id.liveshow_notice_root_view)
        mFoldView = findViewById(R.id.liveshow_consult_notice_fold_layout)
        mUnFoldViewLayout = findViewById(R.id.liveshow_consult_notice_unfold_layout)
        mUnFoldView = findViewById(R.id.liveshow_consult_notice_unfold)
        mTitle = findViewById(R.id.liveshow_consult_notice_title)
        mContent = findViewById(R.id.liveshow_consult_notice_content)
        mNoticeBg = findViewById(R.id.liveshow_consult_notice_unfold_bg)
        mFoldView?.setOnClickListener(this)
        mUnFoldView?.setOnClickListener(this)
        visibility = View.GONE
    }

    /**
     * Only a noticeId other than 1 can use a remote background; with no URL, ids 2 and 3 get their
     * bundled drawables and every other id gets resource 0.
     */
    private fun updateView(mData: LiveNoticeInfo) {
        if (mData.noticeId != 1 &&
                !TextUtils.isEmpty(mData.backImgUrl)) {
            mNoticeBg?.setImageURI(mData.backImgUrl)
        } else {
            when (mData.noticeId) {
                1 -> // 不需要设置bg
                {
                    mNoticeBg?.let {
                        SkinUtils.setImageResource(it, 0)
                    }
                }
                2 -> mNoticeBg?.let {
                    SkinUtils.setImageResource(
                        it, R.drawable.liveshow_notice_view_style2_bg)
                }
                3 -> mNoticeBg?.let {
                    SkinUtils.setImageResource(
                        it, R.drawable.liveshow_notice_view_style3_bg)
                }
                else -> mNoticeBg?.let {
                    SkinUtils.setImageResource(it,
                        0)
                }
            }
        }
        // Empty title or content leaves the previous text in place, which can carry over from an
        // earlier notice when the layout was not re-inflated.
        if (!TextUtils.isEmpty(mData.noticeTitle)) {
            mTitle?.text = mData.noticeTitle
        }
        if (!TextUtils.isEmpty(mData.contentStr)) {
            mContent?.text = mData.contentStr
        }
        // Color.parseColor throws on a malformed string, so the catch repeats the per-id defaults;
        // an unknown id falls back to the same colors as id 1.
        try {
            if (!TextUtils.isEmpty(mData.titleColor)) {
                mTitle?.setTextColor(Color.parseColor(mData.titleColor))
            } else {
                when (mData.noticeId) {
                    1 -> mTitle?.setTextColor(Color.parseColor("#FEE199"))
                    2 -> mTitle?.setTextColor(Color.parseColor("#FE4907"))
                    3 -> mTitle?.setTextColor(Color.parseColor("#FFF0D2"))
                    else -> mTitle?.setTextColor(Color.parseColor("#FEE199"))
                }
            }
        } catch (e: Throwable) {
            when (mData.noticeId) {
                1 -> mTitle?.setTextColor(Color.parseColor("#FEE199"))
                2 -> mTitle?.setTextColor(Color.parseColor("#FE4907"))
                3 -> mTitle?.setTextColor(Color.parseColor("#FFF0D2"))
                else -> mTitle?.setTextColor(Color.parseColor("#FEE199"))
            }
        }
        try {
            if (!TextUtils.isEmpty(mData.contentColor)) {
                mContent?.setTextColor(Color.parseColor(mData.contentColor))
            } else {
                when (mData.noticeId) {
                    1 -> mContent?.setTextColor(Color.parseColor("#FFFFFFFF"))
                    2 -> mContent?.setTextColor(Color.parseColor("#FFA53919"))
                    3 -> mContent?.setTextColor(Color.parseColor("#FFFFFFFF"))
                    else -> mContent?.setTextColor(Color.parseColor("#FFFFFFFF"))
                }
            }
        } catch (e: Throwable) {
            when (mData.noticeId) {
                1 -> mContent?.setTextColor(Color.parseColor("#FFFFFFFF"))
                2 -> mContent?.setTextColor(Color.parseColor("#FFA53919"))
                3 -> mContent?.setTextColor(Color.parseColor("#FFFFFFFF"))
                else -> mContent?.setTextColor(Color.parseColor("#FFFFFFFF"))
            }
        }
    }

    /**
     * Taps that FastClickHelper reports as too fast are ignored; either tap cancels a pending
     * auto-fold first so the timer cannot undo the user's choice.
     */
    override fun onClick(v: View?) {
        if (FastClickHelper.isFastClick()) return
        if (v == mFoldView) {
            mHandler.removeMessages(MSG_SWITCH_TO_FOLD)
            switchToUnFoldView(true)
            mWidgetProxyListener?.onFoldClick(mLiveNoticeInfo)
        } else if (v == mUnFoldView) {
            mHandler.removeMessages(MSG_SWITCH_TO_FOLD)
            switchToFoldView(true)
            mWidgetProxyListener?.onUnFoldClick(mLiveNoticeInfo)
        }
    }

    /**
     * isFold is not reset here, so the next notice starts from whatever state the last one ended
     * in.
     */
    fun release() {
        isShowIng = false
        mLiveNoticeInfo = null
        mNoticeBg?.setImageURI("")
        visibility = View.GONE
        mHandler.removeMessages(MSG_SWITCH_TO_FOLD)
    }

    /**
     * A noticeId outside 1 to 3 inflates the style-1 layout but is still stored as currentStyle,
     * so moving later from that id to 1 inflates style 1 again.
     */
    fun setData(mData: LiveNoticeInfo) {
        this.mLiveNoticeInfo = mData
        if (mData.noticeId != currentStyle) {
            removeAllViews()
            when (mData.noticeId) {
                1 -> initView(R.layout.liveshow_notice_view_style1)
                2 -> initView(R.layout.liveshow_notice_view_style2)
                3 -> initView(R.layout.liveshow_notice_view_style3)
                else -> initView(R.layout.liveshow_notice_view_style1)
            }
        }
        updateView(mData)
        currentStyle = mData.noticeId
    }

    fun switchToFoldView(hasAnim: Boolean) {
        // Falls back to an instant switch when there is no animation, the view is already folded
        // or a view is missing; this path always reports isFold as true.
        if (!hasAnim || isFold || mFoldView == null || mUnFoldViewLayout == null) {
            mUnFoldViewLayout?.visibility = View.GONE
            mFoldView?.visibility = View.VISIBLE
            isFold = true
            mWidgetProxyListener?.onShow(mLiveNoticeInfo, true)
            return
        }
        // The fold view fades in while the unfolded layout shrinks away, both over
        // LIVE_NOTICE_DISPLAY, which is 200 ms.
        val foldAnim = ObjectAnimator.ofFloat(mFoldView, "alpha", 0.0f, 1.0f)
        foldAnim.duration = LIVE_NOTICE_DISPLAY
        // The reveal radius is the layout's diagonal so a circle centred on its top-left corner
        // covers it fully; a 300 by 400 layout gives 500.
        val radius = Math.hypot(mUnFoldViewLayout!!.width.toDouble(), mUnFoldViewLayout!!.height.toDouble())
        val revealAnimator: Animator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            revealAnimator = ViewAnimationUtils.createCircularReveal(
                mUnFoldViewLayout,
                0,
                0,
                radius.toFloat(),
                0f)
        } else {
            // Before Lollipop, circular reveal is unavailable, so the layout fades out instead.
            revealAnimator = ObjectAnimator.ofFloat(mUnFoldViewLayout, "alpha", 1.0f, 0.0f)
        }
        revealAnimator.duration = LIVE_NOTICE_DISPLAY
        val animatorSet = AnimatorSet()
        animatorSet.duration = LIVE_NOTICE_DISPLAY
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Visibility is swapped only when the animation ends, and the listener removes itself
            // so a reused set would not run it twice.
            override fun onAnimationEnd(animation: Animator?) {
                mWidgetProxyListener?.onShow(mLiveNoticeInfo, isFold)
                mFoldView?.visibility = View.VISIBLE
                mUnFoldViewLayout?.visibility = View.GONE
                animatorSet.removeListener(this)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animatorSet.play(foldAnim)?.with(revealAnimator)
        animatorSet.start()
        // isFold becomes true as soon as the animation starts, so another fold request during it
        // takes the instant path, and onAnimationEnd normally reports true.
        isFold = true
    }

    /**
     * count is in seconds: 5 schedules the fold after 5000 ms. Any earlier pending fold is
     * replaced, and nothing is scheduled while already folded.
     */
    fun switchToFoldViewDelay(count: Int) {
        if (!isFold) {
            mHandler.removeMessages(MSG_SWITCH_TO_FOLD)
            mHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_FOLD, count * 1_000L)
        }
    }

    fun switchToUnFoldView(hasAnim: Boolean) {
        // Same instant fallback as folding, used when the view is already unfolded or a view is
        // missing.
        if (!hasAnim || !isFold || mUnFoldViewLayout == null || mFoldView == null) {
            mUnFoldViewLayout?.visibility = View.VISIBLE
            mFoldView?.visibility = View.GONE
            isFold = false
        } else {
            // The layout is made visible before the reveal starts because circular reveal draws on
            // the view itself; the circle grows from 0 to the diagonal at the top-left corner.
            mUnFoldViewLayout?.visibility = View.VISIBLE
            mFoldView?.visibility = View.GONE
            val radius = Math.hypot(mUnFoldViewLayout!!.width.toDouble(), mUnFoldViewLayout!!.height.toDouble())
            val revealAnimator: Animator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revealAnimator = ViewAnimationUtils.createCircularReveal(
                    mUnFoldViewLayout,
                    0,
                    0,
                    0f,
                    radius.toFloat()
                )
            } else {
                revealAnimator = ObjectAnimator.ofFloat(mUnFoldViewLayout, "alpha", 0.0f, 1.0f)
            }
            revealAnimator.duration = LIVE_NOTICE_DISPLAY
            revealAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mUnFoldViewLayout?.visibility = View.VISIBLE
                    revealAnimator.removeListener(this)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            revealAnimator.start()
            isFold = false
        }
        // Runs after both branches, so each unfold reports isFold as false exactly once.
        mWidgetProxyListener?.onShow(mLiveNoticeInfo, isFold)
    }

    /**
     * Callbacks for the host: which view was tapped, and the state after each switch, with the
     * current notice that may be null after release.
     */
    interface IWidgetProxyListener {
        fun onUnFoldClick(mData: LiveNoticeInfo?)
        fun onFoldClick(mData: LiveNoticeInfo?)
        fun onShow(mData: LiveNoticeInfo?, isFold: Boolean)
    }
}
