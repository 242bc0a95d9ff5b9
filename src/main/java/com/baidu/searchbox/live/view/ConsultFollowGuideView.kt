/*
 * A LinearLayout that shows the anchor's avatar, a description built from the room tag and a
 * follow button, inflating a horizontal layout in full-screen mode and a vertical one otherwise.
 * Avatar clicks and the follow button's callbacks are forwarded to the public listener. updateRes
 * rebuilds the whole child tree only when the mode flips, then always passes the mode to the
 * follow button. After a rebuild, the freshly inflated views hold none of the earlier data until
 * setData runs again.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.frame.Action
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class ConsultFollowGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mDes: TextView
    private lateinit var mFollowRootView: View
    private lateinit var mFollowView: LiveFollowView

    /**
     * These welcome views are assigned only when the vertical layout is inflated, so every read of
     * them is guarded by !isFullScreen.
     */
    private lateinit var mWelcomeAvatar: SimpleDraweeView
    private lateinit var mWelcome: TextView
    private lateinit var mWelcomeDownArrow: ImageView

    private lateinit var mDownArrow: ImageView
    /**
     * Starts false, so construction always inflates the vertical layout first.
     */
    private var isFullScreen = false
    /**
     * Receives avatar clicks from both this view's own avatar and the follow button, plus the
     * follow callbacks.
     */
    var listener: LiveFollowView.OnClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Without clearing, re-inflating on a mode switch would add a second layout beside the old
        // one.
        removeAllViews()
        if (isFullScreen) {
            LayoutInflater.from(context).inflate(R.layout.liveshow_consult_follow_hor_guide_view, this, true)
        }else{
            LayoutInflater.from(context).inflate(R.layout.liveshow_consult_follow_ver_guide_view, this, true)
        }

        mFollowRootView = findViewById(R.id.liveshow_follow_guide_root)
        mFollowView = findViewById(R.id.liveshow_follow_guide_follow)
        mAvatar = findViewById(R.id.liveshow_follow_guide_avatar)
        mDes = findViewById(R.id.liveshow_follow_guide_des)
        mAvatar.setOnClickListener {
            listener?.onClickAvatar()
        }
        // The bridge reads listener on every callback, so the listener can be set or replaced
        // after construction.
        mFollowView.setListener(object : LiveFollowView.OnClickListener {
            override fun onFollowSuccess() {
                listener?.onFollowSuccess()
            }

            override fun onClickFollow() {
                listener?.onClickFollow()
            }

            override fun onClickAvatar() {
                listener?.onClickAvatar()
            }

        })

        // Full screen gets the plain background and cleared avatar filters, while half screen also
        // binds the welcome views and applies the global filter.
        if (isFullScreen) {
            mFollowRootView.background = SkinUtils.getDrawable(context.resources, R.drawable.liveshow_consult_follow_guide_bg)
            setFullRes()
        } else {
            mWelcomeAvatar = findViewById(R.id.liveshow_follow_guide_welcome_avatar)
            mWelcome = findViewById(R.id.liveshow_follow_guide_welcome_text)
            mWelcomeDownArrow = findViewById(R.id.liveshow_follow_guide_welcome_arrow_down)
            mDownArrow = findViewById(R.id.liveshow_follow_guide_message_arrow_down)
            mFollowRootView.background = SkinUtils.getDrawable(context.resources, R.drawable.liveshow_consult_follow_guide_top_bg)
            setHalfRes()
        }
    }

    private fun setFullRes() {
        // When called from initView this branch is skipped, because setFullRes runs only while
        // isFullScreen is true.
        if (!isFullScreen) {
            GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mWelcomeAvatar, false)
            mWelcomeAvatar.drawable?.colorFilter = null
        }

        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.colorFilter = null
    }

    private fun setHalfRes() {
        if (!isFullScreen) {
            GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mWelcomeAvatar, true)
            mWelcomeAvatar.drawable?.colorFilter = GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod()
        }

        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.colorFilter = GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod()
    }

    fun isFollowed() : Boolean {
        return mFollowView.isFollowed()
    }

    /**
     * A null bean or missing fields send null image URIs and a null tag down. Both avatars show
     * the same portrait.
     */
    fun setData(bean: LiveBean?) {
        if (!isFullScreen) {
            mWelcomeAvatar.setImageURI(bean?.anchorUserInfo?.portraitInfo?.image33)
        }
        mAvatar.setImageURI(bean?.anchorUserInfo?.portraitInfo?.image33)
        mDes.text = context.getString(R.string.liveshow_consult_follow_guide_des_text, bean?.liveRoomDetailInfo?.tag)
        mFollowView.setData(bean)
    }

    fun setState(action: Action) {
        mFollowView.setState(action)
    }

    /**
     * For example, going from false to true sets the flag and inflates the horizontal layout,
     * while true to true skips the rebuild and only updates the follow button.
     */
    fun updateRes(isFullScreen: Boolean) {
        if (this.isFullScreen != isFullScreen) {
            this.isFullScreen = isFullScreen
            initView()
        }
        mFollowView.updateRes(isFullScreen)
    }
}
