/*
 * Shows a three-page swipeable guide for taking photos, laid over other content. A pager of guide
 * items sits beside one shared photo-tip item, an indicator image and an end button with its
 * companion view. Each page change rewrites the tip text, horizontal position and indicator, and
 * shows the end button only on the last page. Views are looked up by id each time they are needed,
 * and the tip item's width comes from a value computed once from the screen width when the file
 * loads.
 */
package com.baidu.fortunecat.ui.identify.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.IShouldConsumeEvent
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.searchbox.common.runtime.AppRuntime

class PublishGuideView: RelativeLayout , IShouldConsumeEvent {
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews()
    }

    /**
     * Returns true in every case.
     */
    override fun shouldConsume(): Boolean {
        return true
    }

    /**
     * Inflates the layout into this view, then sets the page-0 state by hand, because ViewPager
     * does not call onPageSelected for the page it starts on.
     */
    private fun setupViews(){
        View.inflate(context,R.layout.view_identify_publish_guide,this)

        findViewById<FCImageView>(R.id.indicator)?.imageResource = R.mipmap.publish_guide_view_indicator_one
        findViewById<PhotoListItemView>(R.id.photo_item_view)?.photoTips = "正面照片"
        findViewById<TextView>(R.id.guide_end_tv)?.visibility = View.GONE
        findViewById<View>(R.id.guide_end_view)?.visibility = View.GONE

        // The adapter is set before the listener, so the listener only hears real page changes.
        findViewById<ViewPagerFixed>(R.id.view_pager)?.adapter = GuidePagerAdapter()

        findViewById<ViewPagerFixed>(R.id.view_pager)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Each branch sets the text, gravity, indicator and end views in full, so the
                // result does not depend on the previous page. Positions other than 0 to 2 change
                // nothing, and the adapter never produces them.
                override fun onPageSelected(position: Int) {
                    if(position == 0){
                        findViewById<PhotoListItemView>(R.id.photo_item_view)
                            ?.photoTips = "正面照片"
                        (findViewById<PhotoListItemView>(R.id.photo_item_view)
                            ?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.START
                        findViewById<FCImageView>(R.id.indicator)
                            ?.imageResource = R.mipmap.publish_guide_view_indicator_one
                        findViewById<TextView>(R.id.guide_end_tv)?.visibility = View.GONE
                        findViewById<View>(R.id.guide_end_view)?.visibility = View.GONE
                    }else if(position == 1){
                        findViewById<PhotoListItemView>(R.id.photo_item_view)
                            ?.photoTips = "背面照片"
                        (findViewById<PhotoListItemView>(R.id.photo_item_view)
                            ?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
                        findViewById<FCImageView>(R.id.indicator)
                            ?.imageResource = R.mipmap.publish_guide_view_indicator_two
                        findViewById<TextView>(R.id.guide_end_tv)?.visibility = View.GONE
                        findViewById<View>(R.id.guide_end_view)?.visibility = View.GONE
                    }else if(position == 2){
                        findViewById<PhotoListItemView>(R.id.photo_item_view)
                            ?.photoTips = "侧面照片"
                        (findViewById<PhotoListItemView>(R.id.photo_item_view)
                            ?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.END
                        findViewById<FCImageView>(R.id.indicator)
                            ?.imageResource = R.mipmap.publish_guide_view_indicator_three
                        // Only page 2 shows the end button and its view; pages 0 and 1 hide them
                        // again when the user swipes back.
                        findViewById<TextView>(R.id.guide_end_tv)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.guide_end_view)?.visibility = View.VISIBLE
                    }
                }

            }
        )

        // Replaces the inflated params with FrameLayout ones, so the cast below succeeds and the
        // margins land.
        findViewById<PhotoListItemView>(R.id.photo_item_view)?.layoutParams = FrameLayout.LayoutParams(itemViewWidth,FrameLayout.LayoutParams.WRAP_CONTENT)
        (findViewById<PhotoListItemView>(R.id.photo_item_view)
            ?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            // The 15dp side margins match those subtracted in itemViewWidth, so three items plus
            // the gaps fill the row.
            marginStart = 15.dp2px()
            marginEnd = 15.dp2px()
            topMargin = 229.dp2px()
        }

        findViewById<TextView>(R.id.guide_end_tv)?.apply {
            setOnClickListener {
                // hides the whole guide and rewinds it to the first page
                this@PublishGuideView.visibility = View.GONE
                // Rewinds so the guide starts at page 0 when shown again. The smooth scroll also
                // fires onPageSelected, which resets the tip and indicator.
                this@PublishGuideView.findViewById<ViewPagerFixed>(R.id.view_pager)?.setCurrentItem(0, true)
                this@PublishGuideView.findViewById<TextView>(R.id.guide_end_tv)?.visibility = View.GONE
                this@PublishGuideView.findViewById<View>(R.id.guide_end_view)?.visibility = View.GONE
            }
        }
    }

    inner class GuidePagerAdapter : PagerAdapter() {

        // true when the screen is taller than 16:9
        private fun isScreenSizeLarge() : Boolean{
            val width =  DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext()).toDouble()
            val height = DeviceUtil.ScreenInfo.getRealScreenHeight(AppRuntime.getAppContext()).toDouble()
            // The threshold is 16/9. A 1080x2340 screen gives about 2.17 and uses GuideItemView,
            // while 1080x1920 gives exactly 16/9, which is not greater, so it uses
            // GuideSmallItemView.
            return (height/width) > 1.7777777777777777
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return 3
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The screen check runs again for every page that is created.
            val view = if(isScreenSizeLarge()){
                GuideItemView(context).apply {
                    pos = position
                }
            }else{
                GuideSmallItemView(context).apply {
                    pos = position
                }
            }
            container.addView(view)
            // Tapping page 0 or 1 moves to the next page. Tapping page 2 does nothing, so the
            // guide closes only through guide_end_tv.
            view.setOnClickListener {
                if(position < 2){
                    // Inside the inner class, findViewById resolves to PublishGuideView, not to
                    // the item.
                    findViewById<ViewPagerFixed>(R.id.view_pager)?.setCurrentItem(position + 1,true)
                }
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This works because instantiateItem returns the view itself as the key, which
            // isViewFromObject compares by equality.
            container.removeView(`object` as View)
        }

    }

}

/**
 * Read once when the file loads. For example, a 1080px screen at density 3 gives 15dp = 45px and
 * 7dp = 21px, so itemViewWidth = (1080 - 90 - 42) / 3 = 316px.
 */
private val screenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext())

// screen width minus two 15dp margins and two 7dp gaps, split into three items
internal val itemViewWidth = ((screenWidth - 15.dp2px() * 2 - 7.dp2px() * 2) / 3.0).toInt()
