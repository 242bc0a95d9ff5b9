/*
 * A LinearLayout showing a welcome line, the anchor avatar and a description built from the room
 * tag. One layout serves both modes, and the mode only decides whether the global color filter is
 * applied to the avatar. A mode change through updateRes re-inflates that layout, reapplies the
 * skinned background and welcome text color, and drops any data set earlier.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class ConsultNoviceGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mRootView: View
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mWelcome: TextView
    private lateinit var mDes: TextView
    private lateinit var mDownArrow: ImageView
    /**
     * Starts false, so the avatar gets the global filter at construction.
     */
    private var isFullScreen = false

    init {
        initView()
    }

    private fun initView() {
        // This clears the previous children so that a mode switch leaves a single inflated layout.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.liveshow_consult_novice_guide_view, this, true)
        mRootView = findViewById(R.id.liveshow_consult_novice_guide_root)
        mAvatar = findViewById(R.id.liveshow_consult_novice_guide_avatar)
        mWelcome = findViewById(R.id.liveshow_consult_novice_guide_welcome)
        mDes = findViewById(R.id.liveshow_consult_novice_guide_des)
        mDownArrow = findViewById(R.id.liveshow_consult_novice_guide_arrow_down)

        // Skin resources are reapplied on every inflate because the new views start from the
        // layout defaults.
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_consult_novice_guide_bg)
        SkinUtils.setViewTextColor(mWelcome, R.color.liveshow_alc54)

        if (isFullScreen) {
            setFullRes()
        } else {
            setHalfRes()
        }
    }

    /**
     * Clears any global filter from the avatar drawable in full-screen mode.
     */
    private fun setFullRes() {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.colorFilter = null
    }

    private fun setHalfRes() {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, true)
        mAvatar.drawable?.colorFilter = GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod()
    }

    /**
     * Only the avatar and description are bound, and a null bean passes null values through.
     */
    fun setData(bean: LiveBean?) {
        mAvatar.setImageURI(bean?.anchorUserInfo?.portraitInfo?.image33)
        mDes.text = context.getString(R.string.liveshow_consult_novice_guide_des_text, bean?.liveRoomDetailInfo?.tag)
    }

    /**
     * A call with an unchanged mode does nothing.
     */
    fun updateRes(isFullScreen: Boolean) {
        if (this.isFullScreen != isFullScreen) {
            this.isFullScreen = isFullScreen
            initView()
        }
    }
}
