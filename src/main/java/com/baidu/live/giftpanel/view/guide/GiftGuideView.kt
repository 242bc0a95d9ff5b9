/*
 * Shows a guide card with the anchor's avatar, name and a description beside a button, and passes
 * taps to an OnClickListener. Taps on the avatar, name and description report onClickAvatar, and
 * the button reports onClickGift. setData stores the portrait address and sets the name, but the
 * avatar image is loaded only when updateRes applies the full- or half-screen styling. updateRes
 * must therefore follow setData for a new portrait to appear.
 */
package com.baidu.live.giftpanel.view.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.component.gift.panel.R
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.generic.RootDrawable
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Description:送礼物提示织层
 */
class GiftGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before the property declarations below. portraitImage and listener have initializers,
     * so they are set to null after this block, and initView must not assign them.
     */
    init {
        initView()
    }

    private lateinit var followRootView: View
    private lateinit var avatar: SimpleDraweeView
    lateinit var des: TextView

    private lateinit var name: TextView
    private lateinit var gotoBtn: TextView
    var portraitImage: String? = null
    /**
     * While null, every tap is ignored.
     */
    var listener: OnClickListener? = null

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_gift_guide_view, this, true)
        followRootView = findViewById(R.id.liveshow_gift_guide_root) as View
        avatar = findViewById(R.id.liveshow_gift_guide_avatar) as SimpleDraweeView
        name = findViewById(R.id.liveshow_gift_guide_name) as TextView
        des = findViewById(R.id.liveshow_follow_guide_des) as TextView
        gotoBtn = findViewById(R.id.liveshow_follow_guide_goto) as TextView

        avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClickAvatar()
            }
        })

        name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClickAvatar()
            }
        })

        des.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClickAvatar()
            }
        })

        gotoBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClickGift()
            }
        })

        val resources = context.resources

        followRootView.background =
            SkinUtils.getDrawable(resources, R.drawable.liveshow_gift_guide_bg)
        SkinUtils.setViewTextColor(name, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(des, R.color.liveshow_alc52)
    }

    /**
     * 置为全屏资源
     */
    private fun setFullRes() {
        // Turns the global color filter off for the avatar and clears any filter on its current
        // drawable before reloading, so the full-screen portrait shows untinted.
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(avatar, false)
        avatar.getDrawable()?.setColorFilter(null)
        avatar.setImageURI(portraitImage)
    }

    /**
     * 置为半屏资源
     */
    private fun setHalfRes() {   //自带的颜色染色器
        // Mirrors setFullRes but enables the filter and applies the global one to the current
        // drawable, so the portrait is tinted in half screen.
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(avatar, true)
        avatar.getDrawable()?.setColorFilter(GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod())
        avatar.setImageURI(portraitImage)
    }

    /**
     * 设置主播头像地址与名称
     */
    fun setData(bean: LiveBean?) {
        // A null bean or missing anchor info sets both the portrait address and the name to null
        // rather than keeping the old values.
        val anchorInfo = bean?.anchorUserInfo
        portraitImage = anchorInfo?.portraitInfo?.image33
        name.setText(anchorInfo?.userName)
    }

    /**
     * 置为全屏或半屏
     */
    fun updateRes(isFullScreen: Boolean) {
        if (isFullScreen) {
            setFullRes()
        } else {
            setHalfRes()
        }
    }

    interface OnClickListener {
        fun onClickAvatar()
        fun onClickGift()
    }
}
