/*
 * Lays out up to three network images in a horizontal row for a feed card, with a badge giving the
 * total count when the card has more. Assigning focusItemModel drives everything: showImages first
 * sizes the pool of image views through setImageCount, then shows or creates the badge, then loads
 * each image with the corner rounding that templateImagesMap gives for the shown count. Image
 * views are created lazily, kept in imageViewList in child order and only hidden, never removed,
 * so later cards reuse them. Clicks report the view's fixed slot through onClickCallback.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.DIVIDER_WIDTH
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.PIC_WIDTH
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.templateImagesMap
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor

/**
 * 瀑布流卡片图文三图模板
 */
class ThreeImageLayoutTemplate : LinearLayout {

    var focusItemModel: ForumCardEntity? = null
        set(value: ForumCardEntity?) {
            // A null model or null image list is ignored entirely: the field keeps the previous
            // card, so setImageViewVisibility keeps matching the old cardID.
            val images = value?.images ?: return
            field = value
            showImages(images)
        }

    private var cardResidueCount: TextView? = null

    /**
     * Number of image views currently visible, min(image count, 3); stays 0 until a non-empty
     * image list arrives.
     */
    var showImageCount: Int = 0
        private set

    /**
     * Holds image views in creation order, which matches their child index in the row; entries
     * past showImageCount are hidden, not dropped.
     */
    val imageViewList: MutableList<NetImgView> = mutableListOf()

    var onClickCallback: ((Int, NetImgView) -> Unit)? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupViews()
    }

    private fun setupViews() {
        orientation = HORIZONTAL
    }

    /**
     * 展示多张图片，超过三张时在右下角显示图片总数
     */
    private fun showImages(imgs: List<ImageEntity>) {
        // An empty list leaves views, badge and count exactly as the previous card set them.
        if (imgs.isNullOrEmpty()) return
        val imgSize = imgs.size
        // Example: 5 images give showImageCount 3, and the badge below reads 5 followed by the
        // unit string.
        showImageCount = Math.min(imgSize, MAX_COUNT)
        setImageCount(showImageCount)

        if (imgSize <= MAX_COUNT) {
            cardResidueCount?.visibility = View.GONE
        } else {
            if (cardResidueCount != null) {
                cardResidueCount?.visibility = View.VISIBLE
            } else {
                // The badge lives on the overlay rather than as a child, so it is measured and
                // laid out by hand and does not shift getChildAt positions.
                overlay?.let {
                    cardResidueCount = TextView(context)
                    cardResidueCount?.measure(
                        MeasureSpec.makeMeasureSpec(
                            dp2px(34),
                            MeasureSpec.EXACTLY
                        ), MeasureSpec.makeMeasureSpec(dp2px(19), MeasureSpec.EXACTLY)
                    )
                    // Pins the 34x19dp badge 7dp inside the bottom-right corner of three pictures
                    // plus two dividers, taking the row as starting at x 0 and being PIC_WIDTH
                    // tall.
                    cardResidueCount?.layout(
                        PIC_WIDTH * MAX_COUNT + DIVIDER_WIDTH * (MAX_COUNT - 1) - dp2px(34) - dp2px(7),
                        PIC_WIDTH - dp2px(19) - dp2px(7),
                        PIC_WIDTH * MAX_COUNT + DIVIDER_WIDTH * (MAX_COUNT - 1) - dp2px(7),
                        PIC_WIDTH - dp2px(7)
                    )
                    cardResidueCount?.background = context.getDrawable(R.drawable.shape_img_num_bg)
                    cardResidueCount?.includeFontPadding = false
                    cardResidueCount?.textColor = context.getColor(R.color.color_FFFFFF)
                    cardResidueCount?.gravity = Gravity.CENTER
                    cardResidueCount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    cardResidueCount?.let(it::add)
                }
            }
            // Shows the full image count, not the count beyond three.
            cardResidueCount?.text = imgSize.toString() + context.getString(R.string.unit_sheet)
        }

        // Corner settings per slot depend on how many images show; with no entry for that count
        // the views stay visible but no images are loaded.
        val imageEntityPosList = templateImagesMap[showImageCount] ?: return
        val size = imageEntityPosList.lastIndex

        var index = 0
        // The loop length comes from the corner list, and index i pairs corner entry i with image
        // i and view i.
        while (index <= size) {
            val roundCornerInfo = imageEntityPosList[index]
            val imgUrl = imgs[index].imageUrl
            // A null URL skips loading, so that view keeps whatever it showed before.
            imgUrl?.let {
                NetImgUtils.mInstance.displayRoundImage(
                    it,
                    imageViewList[index],
                    COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                    roundCornerInfo.leftTopCorner,
                    roundCornerInfo.rightTopCorner,
                    roundCornerInfo.leftBottomCorner,
                    roundCornerInfo.rightBottomCorner
                )
            }
            index++
        }

    }

    /**
     * Walks up to the larger of the old pool size and count: slots past count are hidden, missing
     * slots are created and appended, existing ones are made visible again. Example: pool 3, count
     * 2 hides slot 2; pool 0, count 2 creates slots 0 and 1.
     */
    private fun setImageCount(count: Int) {
        val oldCount = imageViewList.size
        val maxCount = Math.max(oldCount, count)

        if (maxCount <= 0) return
        for (index in 0 until maxCount) {
            if (index >= count) {
                imageViewList.getOrNull(index)?.visibility = View.GONE
                continue
            }
            if (imageViewList.size < index + 1) {
                /**
                 *  判断是否需要装需要时才装载
                 * */
                val imageView = NetImgView(context).apply {
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // 防止快速点击
                            if (view is NetImgView && !isFastClick()) {
                                // index is captured when the view is created, so each view always
                                // reports the same slot.
                                onClickCallback?.invoke(index, view)
                            }
                        }
                    })
                }
                imageViewList.add(imageView)

                val lp =
                    LayoutParams(PIC_WIDTH, PIC_WIDTH)
                // Only the middle slot gets margins on both sides, giving one divider between each
                // pair of pictures.
                if (index % (MAX_COUNT) == 1) {
                    lp.marginStart = DIVIDER_WIDTH
                    lp.marginEnd = DIVIDER_WIDTH
                }
                addView(imageView, lp)
            } else {
                imageViewList.getOrNull(index)?.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Hides or shows the image at a child position only when cardID matches the current card's;
     * two null IDs also match. Children that are not image views are left alone.
     */
    fun setImageViewVisibility(position: Int, isInVisible: Boolean, cardID: String?) {
        // 卡片id相同时才设置
        if (focusItemModel?.cardID == cardID) {
            val view = getChildAt(position)
            if (view is NetImgView) {
                view.visibility = if (isInVisible) View.INVISIBLE else View.VISIBLE
            }

        }
    }

    companion object {
        /**
         * Most pictures shown at once; also the slot count used to place the badge.
         */
        private const val MAX_COUNT = 3
    }

}
