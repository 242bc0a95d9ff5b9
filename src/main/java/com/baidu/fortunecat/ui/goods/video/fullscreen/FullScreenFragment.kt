/*
 * Shows full-screen video as an overlay fragment. When the activity is created, the fragment fades
 * in and copies skuId and videoEntity into the FullScreenVideoView in its layout. Both the close
 * button and the back key fade it out, and the fragment asks its FCActivity to remove it only when
 * the fade ends. Because the values are copied in onActivityCreated, skuId and videoEntity must be
 * assigned before that point.
 */
package com.baidu.fortunecat.ui.goods.video.fullscreen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.model.VideoEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment

class FullScreenFragment : FCFragment() {
    var videoEntity: VideoEntity? = null
    var skuId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_full_screen_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view?.findViewById<FCImageView>(R.id.btn_close)?.run {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    doExitAnimation()
                }
            })
        }
    }

    /**
     * Runs the enter animation first, which stops the shared player. Only after that does the
     * video view receive skuId and then videoEntity, so the video setter sees the skuId and can
     * hand the player over with the saved position.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        doEnterAnimation()
        view?.findViewById<FullScreenVideoView?>(R.id.full_screen_video_view)?.run {
            skuId = this@FullScreenFragment.skuId
            videoEntity = this@FullScreenFragment.videoEntity
        }
    }

    /**
     * Always consumes the back key. The fragment is removed only after the fade-out finishes.
     */
    override fun onBackPressed(): Boolean {
        doExitAnimation()
        return true
    }

    private fun doEnterAnimation() {
        // Stops whatever the shared full-screen player is playing before the overlay takes it
        // over.
        FullScreenVideoPlayerManger.fullScreenVideoPlayer?.stopPlayback()

        view?.run {
            // Fades both the fragment view and its root child from alpha 0 to 1 over 300 ms with
            // no delay.
            setAlphaAnim(this@run, 0, 300, 0f, 1f, AccelerateInterpolator(), null)
        }

        view!!.run {
            findViewById<View>(R.id.root)!!.run {
                setAlphaAnim(this, 0, 300, 0f, 1f, AccelerateInterpolator(), null)
            }
        }
    }

    private fun doExitAnimation() {
        view?.run {
            setAlphaAnim(this@run, 0, 300, 1f, 0f, DecelerateInterpolator(), null)
        }

        // Only the fade on the root child carries a listener, so removal happens once, when that
        // 300 ms fade ends.
        view!!.run {
            findViewById<View>(R.id.root)!!.run {
                setAlphaAnim(this, 0, 300, 1f, 0f, DecelerateInterpolator(), object: Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {

                    }

                    override fun onAnimationEnd(p0: Animator) {
                        removeFragment()
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationStart(p0: Animator) {
                    }

                })
            }
        }
    }

    /**
     * Does nothing if the host activity is not an FCActivity.
     */
    private fun removeFragment() {
        (activity as? FCActivity)?.apply {
            removeFragment(this@FullScreenFragment)
        }
    }

    private fun setAlphaAnim(
        view: View,
        startDelay: Long,
        duration: Long,
        from: Float,
        to: Float,
        interpolator: Interpolator,
        animatorLister: Animator.AnimatorListener?
    ) {
        // Starts an alpha ObjectAnimator and then adds the optional listener. Removal depends only
        // on that listener's end callback.
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
            this@apply.duration = duration
            this@apply.startDelay = startDelay
            this@apply.interpolator = interpolator
            start()

            animatorLister?.run {
                addListener(this@run)
            }
        }
    }

}
