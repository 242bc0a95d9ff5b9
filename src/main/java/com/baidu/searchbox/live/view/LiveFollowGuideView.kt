/*
 * Shows a follow prompt with the anchor's avatar, name, a description and a nested LiveFollowView.
 * It inflates a horizontal or a vertical layout depending on isFullScreen. Clicks on the avatar,
 * name and description, and events from the nested follow view, all reach the single listener set
 * through setListener. updateRes rebuilds the whole view tree when the full-screen mode changes.
 * The rebuilt views do not keep what an earlier setData call showed.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.frame.Action
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.jvm.JvmOverloads

class LiveFollowGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var followRootView: View
    private lateinit var followView: LiveFollowView
    private lateinit var avatar: SimpleDraweeView
    private lateinit var name: TextView
    private lateinit var des: TextView

    private var isFullScreen = false

    private var listener: LiveFollowView.OnClickListener? = null

    /**
     * isFullScreen is still false here, so a new view always starts with the vertical layout.
     */
    init {
        initView()
    }

    private fun initView() {
        // Clears the previous layout so that a rebuild from updateRes does not stack two layouts.
        removeAllViews()
        if (isFullScreen) {
            LayoutInflater.from(context).inflate(R.layout.liveshow_follow_hor_guide_view, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.liveshow_follow_ver_guide_view, this, true)
        }
        followRootView = findViewById(R.id.liveshow_follow_guide_root)
        followView = findViewById(R.id.liveshow_follow_guide_follow)
        avatar = findViewById(R.id.liveshow_follow_guide_avatar)
        name = findViewById(R.id.liveshow_follow_guide_name)
        des = findViewById(R.id.liveshow_follow_guide_des)

        // These lambdas read listener when the click happens, so a listener set after construction
        // or after a rebuild still gets the clicks.
        avatar.setOnClickListener {
            listener?.onClickAvatar()
        }
        name.setOnClickListener {
            listener?.onClickAvatar()
        }
        des.setOnClickListener {
            listener?.onClickAvatar()
        }

        // Adapter that passes every event from the nested follow view on to whatever listener is
        // current.
        val clickListener = object : LiveFollowView.OnClickListener {
            override fun onClickAvatar() {
                listener?.onClickAvatar()
            }

            override fun onClickFollow() {
                listener?.onClickFollow()
            }

            override fun onFollowSuccess() {
                listener?.onFollowSuccess()
            }
        }
        followView.setListener(clickListener)

        if (isFullScreen) {
            followRootView.background = SkinUtils.getDrawable(
                    context.resources, R.drawable.liveshow_follow_guide_bg)
        } else {
            followRootView.background = SkinUtils.getDrawable(
                    context.resources, R.drawable.liveshow_follow_guide_top_bg)
        }
        SkinUtils.setViewTextColor(
                name,
                R.color.liveshow_alc51)

        SkinUtils.setViewTextColor(
                des,
                R.color.liveshow_alc52)

        if (isFullScreen) {
            setFullRes()
        } else {
            setHalfRes()
        }
    }

    fun setData(bean: LiveBean?) {
        // A null bean or a missing nested field gives a null image URI and a null name.
        avatar.setImageURI(bean?.anchorUserInfo?.portraitInfo?.image33)
        name.text = bean?.anchorUserInfo?.userName
        followView.setData(bean)
    }

    fun getListener(): LiveFollowView.OnClickListener? = listener

    fun setListener(listener: LiveFollowView.OnClickListener?) {
        this.listener = listener
    }

    fun isFollowed() = followView.isFollowed()

    fun setState(action: Action) {
        followView.setState(action)
    }

    private fun setFullRes() {
        // In full screen the avatar's color filter is cleared. In the half-screen layout the
        // global filter is applied instead.
        avatar.drawable?.colorFilter = null
    }

    private fun setHalfRes() {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(avatar, true)
        avatar.drawable?.colorFilter = GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod()
    }

    fun updateRes(isFullScreen: Boolean) {
        // The layout is rebuilt only when the mode actually changes. Calling this again with the
        // same value keeps the current views.
        if (this.isFullScreen != isFullScreen) {
            this.isFullScreen = isFullScreen
            initView()
        }
        // Runs in every case. After a rebuild it updates the newly inflated follow view.
        followView.updateRes(isFullScreen)
    }

}
