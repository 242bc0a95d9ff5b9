/*
 * A guide bubble shown above the shop entry's icon, whose Lottie animation depends on which health
 * features the live room has open. It is inflated invisible; showView defers placement with post,
 * measures itself and centers above the anchor. Tapping the shown bubble hides it and stores the
 * preference key that BbarShopItemViewNew checks, so the guide is not requested again. Every hide
 * path also releases the popup exclusion entry registered under "live_home".
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

class BbarShopTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {
    init {
        initView()
    }


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_health_guide_tip, this)
        visibility = View.INVISIBLE
        // The empty listener makes the bubble consume taps until showHealthGuideView installs the
        // real one.
        setOnClickListener{}
    }

    override fun render(state: LiveState) {
    }

    internal fun setBubbleLottieResource(mBubbleLottie: LottieAnimationView?, state: LiveState) {
        val healthBottomBarInfo = state.liveBean?.getHealthBottomBarInfo()
        // Both features take precedence over register-number; any other case, including null info,
        // falls to the vaccines assets.
        if (healthBottomBarInfo?.isBothHealthOpen == true) {
            mBubbleLottie?.setImageAssetsFolder("lottie/health/all")
            mBubbleLottie?.setAnimation("lottie/liveshow_goods_guide_all_tip.json")
        } else if (healthBottomBarInfo?.isRegisterNumberOpen == true) {
            mBubbleLottie?.setImageAssetsFolder("lottie/health/registernumber")
            mBubbleLottie?.setAnimation("lottie/liveshow_goods_guide_register_number_tip.json")
        } else {
            mBubbleLottie?.setImageAssetsFolder("lottie/health/vaccines")
            mBubbleLottie?.setAnimation("lottie/liveshow_goods_guide_vaccines_tip.json")
        }
    }

    internal fun setNeverShowPopView() {
        LiveSdkRuntime.getLiveContext().getLiveSharedPreference()
            ?.putBoolean(BbarShopItemViewNew.KEY_SHOWED_HEALTH_ORDER_GUIDE_TIP, true)
    }

    private fun showHealthGuideView(anchorView: ViewGroup?, state: LiveState) {
        // Posting runs after the layout requested in showView, so the anchor's screen location and
        // width are current.
        post {
            val location = IntArray(2)
            anchorView?.getLocationOnScreen(location)
            val mBubbleLottie: LottieAnimationView? = findViewById(R.id.liveshow_bubble_lottie_root)
            setBubbleLottieResource(mBubbleLottie, state)
            mBubbleLottie?.playAnimation()
            visibility = View.GONE
            // Unspecified specs give the bubble's natural size, needed for centering before it is
            // made visible.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Anchor left 100, anchor width 80, bubble width 200 gives x = 100 + (80 - 200) / 2 =
            // 40.
            this.x = (location[0] + (anchorView!!.width - this.measuredWidth) / 2).toFloat()
            // With anchor top 1000, bubble height 60 and 7dp = 21px, y = 1000 - 60 - 21 = 919.
            this.y = (location[1] - this.measuredHeight - LiveUIUtils.dp2px(7F)).toFloat()
            visibility = View.VISIBLE
            // Replaces the empty listener from initView, so only a shown bubble records the
            // never-show flag.
            setOnClickListener {
                hideView()
                setNeverShowPopView()
            }
        }
    }

    fun hideView() {
        this.visibility = View.GONE
        // Releasing the exclusion entry lets other popups of the live home page be displayed.
        PopupExclusionManagerMap.getInstance().unDisplay(
            "live_home",
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_HEALTH_BAR_GUIDE_BUBBLE
        )
    }

    fun onDestroy() {
        hideView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching hides the bubble and frees the exclusion entry, the same as onDestroy.
        hideView()
    }

    fun showView(anchorView: ViewGroup?, state: LiveState) {
        requestLayout()
        invalidate()
        showHealthGuideView(anchorView, state)
    }
}
