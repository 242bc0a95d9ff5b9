/*
 * A treasure-chest pop-up card: its layout is inflated once when the view is built, and taps on
 * the image or the close button go to an OnPageEventListener. isReceivedOver sizes the image and
 * loads its URL, and startShowAnim plays a scale-and-fade entrance on the container. The inflated
 * tree is kept in mRootView and handed out by getRootView. Taps made before
 * setOnPageEventListener, or after onDestroy, reach no listener.
 */
package com.baidu.searchbox.live.treasurechest.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveTreasureChestPopPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mRootView: View
    private lateinit var mPopRootView: View
    private lateinit var mPopImg: SimpleDraweeView
    private lateinit var mCloseBtn: ImageView

    private var mOnPageEventListener: OnPageEventListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflated with a null parent, so the tree is not added to this LinearLayout here; it is
        // reached only through mRootView.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_treasure_chest_pop_page, null)
        mPopRootView = mRootView.findViewById(R.id.live_treasure_chest_pop_root_container)
        mPopImg = mRootView.findViewById(R.id.live_treasure_chest_pop_image)
        mCloseBtn = mRootView.findViewById(R.id.live_treasure_chest_pop_close)
        mPopImg.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Taps that FastClickHelper reports as too quick are dropped, so rapid repeated
                // taps do not fire repeated events.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                mOnPageEventListener?.onClickReceive()
            }
        })
        mCloseBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                mOnPageEventListener?.onClickClose()
            }
        })
    }

    /**
     * Overrides View.getRootView to return the inflated page rather than the top of the hierarchy
     * this view sits in.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Both branches show the container and image and set the width to the screen width minus 30dp
     * on each side; only the height depends on isOver. For example, with a 1080px screen and
     * dp2px(30f) returning 90, the width is 900. A finished claim gives a 900 square; otherwise
     * the height is 900 * 491 / 354 = 1248.3, truncated to 1248.
     */
    fun isReceivedOver(isOver: Boolean, url: String) {
        if (isOver) {
            mPopRootView.setVisibility(View.VISIBLE)
            mPopImg.setVisibility(View.VISIBLE)
            mPopImg.let {
                val layoutParams = it.getLayoutParams()
                layoutParams.width = LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(30f) * 2
                layoutParams.height = LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(30f) * 2
                it.setLayoutParams(layoutParams)
                it.setImageURI(url)
            }
        } else {
            mPopRootView.setVisibility(View.VISIBLE)
            mPopImg.setVisibility(View.VISIBLE)
            mPopImg.let {
                val layoutParams = it.getLayoutParams()
                layoutParams.width = LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(30f) * 2
                // keep the 354:491 width-to-height ratio of the image
                layoutParams.height =  ((LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(30f) * 2) * 491.0 / 354.0).toInt()
                it.setLayoutParams(layoutParams)
                it.setImageURI(url)
            }
        }
    }

    /**
     * After the listener is cleared, taps on the image or the close button do nothing.
     */
    fun onDestroy() {
        mOnPageEventListener = null
    }

    fun setOnPageEventListener(listener: OnPageEventListener) {
        this.mOnPageEventListener = listener
    }

    interface OnPageEventListener {
        fun onClickReceive()
        fun onClickClose()
    }

    fun startShowAnim() {
        // grow past full size while fading in, then settle back to full size
        val inAn0 = ObjectAnimator.ofFloat(mPopRootView, "scaleX", 0.5f, 1.2f)
        inAn0.duration = 200
        val inAn1 = ObjectAnimator.ofFloat(mPopRootView, "scaleY", 0.5f, 1.2f)
        inAn1.duration = 200
        val inAn2 = ObjectAnimator.ofFloat(mPopRootView, "alpha", 0.0f, 1.0f)
        inAn2.duration = 200
        val inboudnAn3 = ObjectAnimator.ofFloat(mPopRootView, "scaleX", 1.2f, 1.0f)
        inboudnAn3.duration = 120
        val inboudnAn4 = ObjectAnimator.ofFloat(mPopRootView, "scaleY", 1.2f, 1.0f)
        inboudnAn4.duration = 120
        val animatorSet = AnimatorSet()
        animatorSet.play(inAn0)?.with(inAn1)?.with(inAn2)
        animatorSet.play(inboudnAn3)?.with(inboudnAn4)
        // Calling play on inboudnAn3 again reuses its node, so this line only adds an ordering.
        // The 120ms settle, with inboudnAn4 tied to it on the line above, starts when the 200ms
        // fade ends, so the entrance takes 320ms in all.
        animatorSet.play(inboudnAn3)?.after(inAn2)
        animatorSet.start()
    }
}
