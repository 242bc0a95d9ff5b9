/*
 * Shows a feed card's images in a swipeable pager, with a count label, a type icon and an optional
 * page indicator. Setting focusItemModel rebuilds imagesList from the card by its contentType and
 * tells the adapter, which then recreates every page from that list. The indicator setter reads
 * imagesList, so it needs the model to be assigned first. Tapping any page runs onClickCallback,
 * may log a click event, and then opens the detail page.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.ui.templates.redirectDetailPage

class FocusImageView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private val imagesList = ArrayList<ImageEntity>()

    var isFromFocus = false

    var focusItemModel: ForumCardEntity? = null

        set(value) {
            field = value

            // Each assignment starts from an empty list and a hidden count label, so nothing is
            // left over from the previous card.
            imagesList.clear()
            findViewById<TextView>(R.id.tv_num)?.visibility = View.GONE

            when (focusItemModel?.contentType) {
                // Type 1 shows only the cover image, and adds nothing when the cover is null.
                1 -> {
                    findViewById<FCImageView>(R.id.iv_type)?.setImageResource(R.mipmap.ic_feed_type_image_dark)
                    focusItemModel?.cover?.let {
                        imagesList.add(it)
                    }
                }
                // Type 5 shows only the first image, while the label shows the full count.
                5 -> {
                    findViewById<TextView>(R.id.tv_num)?.apply {
                        visibility = View.VISIBLE

                        // For example, four images give "4" followed by the unit string, and a
                        // null image list gives "0".
                        text = "${focusItemModel?.images?.size ?: 0}${context.getString(R.string.unit_sheet)}"
                    }
                    focusItemModel?.images?.let {
                        it.firstOrNull()?.let {
                            imagesList.add(it)
                        }
                    }
                }
                else -> {
                    findViewById<FCImageView>(R.id.iv_type)?.setImageResource(R.mipmap.ic_feed_type_mutli_image_dark)
                    findViewById<ViewPagerFixed>(R.id.images_view_pager)?.apply {
                        // Swiping is enabled only when there are at least two images; a single
                        // image or none keeps the pager fixed.
                        setPagingEnable((focusItemModel?.images?.size ?: 0) > 1)
                    }
                    focusItemModel?.images?.let {
                        imagesList.addAll(it)
                    }
                }
            }

            // Because getItemPosition returns POSITION_NONE, this rebuilds every page, not just
            // the changed ones.
            imagesViewPagerAdapter.notifyDataSetChanged()
        }

    var indicator: ViewPagerIndicator? = null
        set(value) {
            field = value

            // This reads the pages built from focusItemModel, so assign the model before the indicator.
            if (imagesList.size > 1) {
                value?.visibility = View.VISIBLE
                value?.setViewPager(findViewById(R.id.images_view_pager), true)
            } else {
                value?.visibility = View.GONE
            }
        }

    var onClickCallback: (() -> Unit)? = null

    /**
     * Falls back to 0 when the pager view is not found.
     */
    fun getCurrentIndex() = findViewById<ViewPagerFixed>(R.id.images_view_pager)?.currentItem
        ?: 0

    private val imagesViewPagerAdapter = object : PagerAdapter() {

        override fun getCount() = imagesList.size

        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as? View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = NetImgView(context)
            imageView.setOnClickListener(onImageItemClickListener)
            container.addView(imageView)

            // Position is always below imagesList.size because getCount reports that size.
            val item = imagesList[position]

            NetImgUtils.mInstance
                .displayImage(item.imageUrl, imageView, DARK_IMAGE_PLACEHOLDER_DRAWABLE)

            return imageView
        }

        /*
        *  数据变化时强制重建所有页面
        */
        override fun getItemPosition(obj: Any) = POSITION_NONE
    }

    private val onImageItemClickListener = OnClickListener { view ->
        onClickCallback?.invoke()
        // The click event is logged only for cards shown from the focus feed.
        if (isFromFocus) {
            FortuneCatUbcUtils.mInstance.ubcEventClk("attention", "", FortuneCatUbcUtils.mInstance.switchContentType(focusItemModel))
        }
        redirectDetailPage(context, focusItemModel)
    }

    private fun setupViews() {
        inflate(context, R.layout.view_focus_images, this)

        findViewById<ViewPagerFixed>(R.id.images_view_pager)?.reset()

        // The adapter is attached once, and later model changes reuse it.
        findViewById<ViewPagerFixed>(R.id.images_view_pager)?.adapter = imagesViewPagerAdapter
    }
}
