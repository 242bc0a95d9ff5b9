/*
 * A full-screen activity that hosts PicViewerFragment. It reads the picture list and start
 * position from PicViewerDataManager, so those must be filled before launch. The first transition
 * pair fades the viewer in when the window attaches, and the second fades it out on finish. Each
 * pair is applied once and then cleared.
 */
package com.baidu.fortunecat.ui.atlas

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity

class PicViewerActivity : FCActivity() {

    private var mEnterAnimWhenStarting: Int = 0
    private var mExitAnimWhenStarting: Int = 0
    private var mEnterAnimWhenFinishing: Int = 0
    private var mExitAnimWhenFinishing: Int = 0

    private fun setPendingTransition(enterAnimWhenStarting: Int, exitAnimWhenStarting: Int, enterAnimWhenFinishing: Int, exitAnimWhenFinishing: Int) {
        mEnterAnimWhenStarting = enterAnimWhenStarting
        mExitAnimWhenStarting = exitAnimWhenStarting
        mEnterAnimWhenFinishing = enterAnimWhenFinishing
        mExitAnimWhenFinishing = exitAnimWhenFinishing
    }

    private fun setupViews() {
        PicViewerFragment().also { fragment ->
            fragment.initPos = PicViewerDataManager.initPos
            // A null list becomes empty, so the fragment always receives a list.
            fragment.pictureInfoList = PicViewerDataManager.picList ?: ArrayList()
            // Closing the fragment finishes the activity, which also runs the exit fade.
            fragment.onCloseCallback = {
                finish()
            }
            supportFragmentManager.beginTransaction().replace(com.baidu.ugc.R.id.container, fragment).commit()
        }
    }

    private fun startEnterActivityAnim() {
        // An all-zero pair means no override. Clearing the pair after use keeps a later attach
        // from replaying it.
        if (mEnterAnimWhenStarting != 0 || mExitAnimWhenStarting != 0) {
            overridePendingTransition(mEnterAnimWhenStarting, mExitAnimWhenStarting)
            mEnterAnimWhenStarting = 0
            mExitAnimWhenStarting = 0
        }
    }

    private fun startExitActivityAnim() {
        if (mEnterAnimWhenFinishing != 0 || mExitAnimWhenFinishing != 0) {
            overridePendingTransition(mEnterAnimWhenFinishing, mExitAnimWhenFinishing)
            mEnterAnimWhenFinishing = 0
            mExitAnimWhenFinishing = 0
        }
    }

    override fun finish() {
        // The transition override comes after super.finish so that it applies to this finishing
        // transition.
        super.finish()
        startExitActivityAnim()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startEnterActivityAnim()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are set before super.onCreate so they are in place while the base class's onCreate
        // runs.
        setNoneStyle()
        isSmartFullScreenMode = true
        super.onCreate(savedInstanceState)
        // Set before the window attaches, so onAttachedToWindow finds the enter pair already
        // stored.
        setPendingTransition(
            R.anim.light_picture_fade_in,
            R.anim.hold,
            R.anim.hold,
            R.anim.light_picture_fade_out
        )
        setContentView(R.layout.pic_viewer_activity_layout)
        setupViews()
    }
}
