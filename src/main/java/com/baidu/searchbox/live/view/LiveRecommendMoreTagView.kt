/*
 * Shows a live-stream status tag (live, replay or preview) with an optional viewer count. The
 * constructor inflates the layout and binds the child views once. setData then fills the count and
 * picks one of three looks from the status string. The live look plays a Lottie animation through
 * an attach-state listener that is kept in the animation view's tag, so a later live call can
 * remove the old listener before adding a new one. A status matching none of the constants leaves
 * the tag views as the last call set them.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.utils.NumberUtils

class LiveRecommendMoreTagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var tagNum: TextView
    private lateinit var tagLayout: RelativeLayout
    private lateinit var tagImg: ImageView
    private lateinit var tagImgAni: LottieAnimationView
    private lateinit var tagText: TextView

    init {
        initView()
    }


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_recommend_more_tag, this, true)

        tagNum = findViewById(R.id.recommend_more_tag_num)
        tagLayout = findViewById(R.id.recommend_more_tag_layout)
        tagImg = findViewById(R.id.recommend_more_tag_img)
        tagImgAni = findViewById(R.id.recommend_more_tag_img_ani)
        tagText = findViewById(R.id.recommend_more_tag_text)

    }

    /**
     * userCount is parsed as a Long and falls back to 0 when it is not numeric, so "abc" shows the
     * formatted count for 0. The count is hidden when userCount is empty or when the status is
     * preview, whatever the count.
     */
    fun setData(userCount: String, status: String) {
        if (!TextUtils.isEmpty(userCount) && status != TYPE_PREVIEW) {
            tagNum.text = resources.getString(R.string.liveshow_recommend_more_user_num, NumberUtils.convertNumber(userCount.toLongOrNull() ?: 0L))
            tagNum.visibility = View.VISIBLE
            tagNum.setTextColor(resources.getColor(android.R.color.white))
        } else {
            tagNum.visibility = View.GONE
        }

        // The static image is hidden and its drawable cleared, so only the animation view shows an
        // icon in this state.
        if (status == TYPE_LIVE) {
            tagLayout.background = resources.getDrawable(R.drawable.liveshow_tag_live_bg)
            tagImg.visibility = View.GONE
            tagImg.setImageDrawable(null)
            tagImgAni.visibility = View.VISIBLE
            tagText.text = resources.getString(R.string.liveshow_tag_live)
            tagText.setTextColor(resources.getColor(R.color.liveshow_alc72))

            // The tag holds the listener from the previous live call. Removing it first keeps
            // repeated setData calls from stacking listeners that would each start the animation
            // on attach.
            if (tagImgAni.tag != null) {
                tagImgAni.removeOnAttachStateChangeListener((tagImgAni.tag as View.OnAttachStateChangeListener))
            }
            val mAnimaFlag = object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {

                }

                // The night or day asset is chosen each time the view attaches, so it follows the
                // current night mode. Any exception from loading or playing hides the animation
                // view instead of propagating.
                override fun onViewAttachedToWindow(v: View) {
                    try {
                        if (LiveSdkRuntime.getLiveContext().isNightMode()) {
                            tagImgAni.setAnimation("lottie/liveshow_tag_live_night.json")
                        } else {
                            tagImgAni.setAnimation("lottie/liveshow_tag_live_ani.json")
                        }
                        tagImgAni.playAnimation()
                    } catch (e: Exception) {
                        tagImgAni.visibility = View.GONE
                    }
                }
            }
            // 仅在视图添加至窗口的时候才播放
            tagImgAni.addOnAttachStateChangeListener(mAnimaFlag)
            tagImgAni.tag = mAnimaFlag
            // A view already on a window gets no attach callback, so it plays at once.
            if (tagImgAni.windowToken != null) {
                mAnimaFlag.onViewAttachedToWindow(tagImgAni)
            }
        } else if (status == TYPE_BACK) {
            tagLayout.background = resources.getDrawable(R.drawable.liveshow_tag_back_bg)
            tagImgAni.visibility = View.GONE
            tagImg.visibility = View.VISIBLE
            tagImg.setImageDrawable(resources.getDrawable(R.drawable.liveshow_tag_back))
            tagText.text = resources.getString(R.string.liveshow_tag_back)
            tagText.setTextColor(resources.getColor(R.color.liveshow_alc72))
        } else if (status == TYPE_PREVIEW) {
            tagLayout.background = resources.getDrawable(R.drawable.liveshow_collection_item_tag_preview_bg)
            tagImgAni.visibility = View.GONE
            tagImg.visibility = View.VISIBLE
            tagImg.setImageDrawable(resources.getDrawable(R.drawable.liveshow_tag_preview))
            tagText.text = resources.getString(R.string.liveshow_tag_preview)
            tagText.setTextColor(resources.getColor(R.color.liveshow_alc85))
        }
    }

    /**
     * Status codes are compared as strings. Any other value, such as "2", skips all three style
     * branches and also shows the count.
     */
    companion object {
        const val TYPE_LIVE = "0"
        const val TYPE_BACK = "1"
        const val TYPE_PREVIEW = "4"
    }


}
