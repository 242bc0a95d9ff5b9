/*
 * Arranges up to nine network images of a forum card in a grid of rows of three, which it builds
 * lazily inside this vertical layout. Setting focusItemModel calls showImages. That caps the count
 * at nine and calls setImageCount to create, show or hide image slots. It then overlays a "+N"
 * badge on the ninth cell when there are extra images, and loads each URL with the corner rounding
 * that templateImagesMap gives for that count. Four images use five slots with the third one
 * hidden, so images 2 and 3 sit in slots 3 and 4; showImages and getHideImageView both repeat this
 * image-to-slot mapping.
 */
package com.baidu.fortunecat.ui.templates

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.net.getBitmapByUrl
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_SHORT
import com.baidu.fortunecat.ui.atlas.openPicViewer
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.DIVIDER_WIDTH
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.ONE_PIC_WIDTH
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.PIC_WIDTH
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer.templateImagesMap
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor

class MultiImageLayoutTemplate : LinearLayout {

    /**
     * Row layouts in creation order; row r holds slots 3r to 3r+2, and rows are added but never
     * removed.
     */
    private val layoutList = mutableListOf<LinearLayout>()
    /**
     * Image slots by slot index, reused from card to card; slots past the current count are hidden
     * rather than removed.
     */
    val templateImagesList = mutableListOf<NetImgView>()
    // Receives the slot index of the tapped image view
    var onClickCallback: ((Int, NetImgView) -> Unit)? = null

    /**
     * Created only the first time a card has more than nine images, then kept and shown or hidden
     * by visibility.
     */
    private var cardResidueCount: TextView? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attributes: AttributeSet?): super(context, attributes) {
        setupViews()
    }

    constructor(context: Context, attributes: AttributeSet?, defaultAttrsId: Int): super(context, attributes, defaultAttrsId) {
        setupViews()
    }

    /**
     * Makes exactly divideCount slots visible, creating missing slots and rows and hiding any
     * extra ones, then sizes slot 0 and hides slot 2 in the four-image case. Example: nine
     * existing slots and a count of 3 leave slots 0 to 2 visible and set slots 3 to 8 to GONE.
     */
    private fun setImageCount(clickCount: Int) {
        // Four images are laid out 2x2 in five slots, with the third slot hidden
        var divideCount = clickCount
        if (clickCount == 4) {
            divideCount = 5
        }

        // Looping to the larger of the existing and needed counts lets one pass both hide surplus
        // slots and create missing ones.
        for (i in 0 until maxOf(templateImagesList.size, divideCount)) {
            if (i >= divideCount) {
                templateImagesList.getOrNull(i)?.visibility = View.GONE
                continue
            }
            if (templateImagesList.size < i + 1) {
                templateImagesList.add(NetImgView(context).apply {
                    // Each listener captures its own slot index i, and isFastClick drops quick
                    // repeat taps.
                    setOnClickListener { v ->
                        if (!isFastClick()) {
                            onClickCallback?.invoke(i, v as NetImgView)
                        }
                    }
                })

                // Slots are created in increasing order, so a missing row is always the next one
                // to append; for example, slot 4 goes to row 1.
                val rowIndex = i / 3
                var linearLayout: LinearLayout?
                if (layoutList.getOrNull(rowIndex) != null) {
                    linearLayout = layoutList[rowIndex]
                } else {
                    linearLayout = LinearLayout(context)
                    linearLayout.orientation = HORIZONTAL
                    linearLayout.layoutParams =
                        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    addView(linearLayout)
                    layoutList.add(linearLayout)
                }

                // Only later rows get a top margin and only the middle column gets side margins,
                // which leaves one divider between neighbours in both directions.
                val params = LayoutParams(PIC_WIDTH, PIC_WIDTH)
                if (rowIndex > 0) {
                    params.topMargin = DIVIDER_WIDTH
                }
                if (i % 3 == 1) {
                    params.marginStart = DIVIDER_WIDTH
                    params.marginEnd = DIVIDER_WIDTH
                }
                linearLayout.addView(templateImagesList.getOrNull(i), params)
            } else {
                templateImagesList.getOrNull(i)?.visibility = View.VISIBLE
            }
        }

        // Slot 0 is reused for every count, so its size is reset on each call: a wide image 124dp
        // tall for one image, a square otherwise.
        if (clickCount == 1) {
            templateImagesList.getOrNull(0)?.layoutParams = LayoutParams(ONE_PIC_WIDTH, 124.dp2px())
        } else {
            templateImagesList.getOrNull(0)?.layoutParams = LayoutParams(PIC_WIDTH, PIC_WIDTH)
        }

        // The loop above made slot 2 visible, so it is hidden afterwards to leave two images per
        // row.
        if (clickCount == 4) {
            templateImagesList.getOrNull(2)?.visibility = View.GONE
        }
    }

    /**
     * If the model or its image list is null, the setter returns early and the field keeps its
     * previous value; the images are drawn before the field is assigned.
     */
    var focusItemModel: ForumCardEntity? = null
        set(value) {
            findViewById<FCImageView>(R.id.iv_type)?.setImageResource(R.mipmap.ic_feed_type_mutli_image_dark)

            val imageList = value?.images ?: return
            showImages(imageList)
            val imageCount = imageList.size
            findViewById<ViewPagerFixed>(R.id.images_view_pager)?.setPagingEnable(imageCount > 1)

            field = value
        }

    /**
     * Number of images drawn, capped at nine; only showImages sets it.
     */
    var showImageCount: Int = 0
        private set

    var isFromFocus: Boolean = false

    private fun openBigPicView(slotIndex: Int, v: NetImgView): Unit {
        if (isFromFocus) {
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                "attention", "",
                FortuneCatUbcUtils.mInstance.switchContentType(focusItemModel)
            )
        }

        if (focusItemModel?.contentType != CARD_TYPE_ARTICLE_SHORT) {
            redirectDetailPage(context, focusItemModel)
            return
        }

        var imgInfoList = focusItemModel?.images
        var activity = context as? Activity
        if (isFromFocus) {
            FortuneCatUbcUtils.mInstance.ubcEventClk("attention", "", "multipic")
        }

        val rootRect = mutableListOf<Rect>()
        for (j in 0 until showImageCount) {
            val imageRect = Rect()
            if (showImageCount == 4 && (j == 2 || j == 3)) {
                templateImagesList[j + 1].getGlobalVisibleRect(imageRect)
            } else {
                templateImagesList[j].getGlobalVisibleRect(imageRect)
            }
            rootRect.add(imageRect)
        }

        // In the four-image layout, slots 3 and 4 hold images 2 and 3
        if (showImageCount == 4 && (slotIndex == 3 || slotIndex == 4)) {
            getBitmapByUrl(imgInfoList?.getOrNull(slotIndex - 1)?.imageUrl, 0, 0, { bitmap ->
                dispatchMainLoopWork { openPicViewer(imgInfoList, activity, slotIndex - 1, bitmap, rootRect) }
            })
        } else {
            getBitmapByUrl(imgInfoList?.getOrNull(slotIndex)?.imageUrl, 0, 0, { bitmap ->
                dispatchMainLoopWork { openPicViewer(imgInfoList, activity, slotIndex, bitmap, rootRect) }
            })
        }
    }

    private fun setupViews(): Unit {
        orientation = VERTICAL
    }

    /**
     * An empty list returns before anything changes, leaving the previous images in place.
     * Example: 12 images give showImageCount 9 and residueCount 3, so the badge reads "+3".
     */
    private fun showImages(imageList: List<ImageEntity>): Unit {
        if (imageList.isEmpty()) return
        val imageCount = imageList.size
        val residueCount = imageCount - 9
        showImageCount = if (9 <= imageCount) 9 else imageCount

        setImageCount(showImageCount)
        // An existing badge is only shown or hidden; a new one is built only when there is a
        // residue and the view has an overlay.
        cardResidueCount?.let {
            if (residueCount > 0) {
                cardResidueCount?.visibility = View.VISIBLE
            } else {
                cardResidueCount?.visibility = View.GONE
            }
        } ?: run {
            if (residueCount > 0) {
                overlay?.let { viewOverlay ->
                    cardResidueCount = TextView(context).apply {
                        measure(
                            MeasureSpec.makeMeasureSpec(PIC_WIDTH, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(PIC_WIDTH, MeasureSpec.EXACTLY)
                        )
                        // Measured and laid out by hand over the third column of the third row,
                        // where the ninth slot sits, because views in an overlay get no layout
                        // pass from their host.
                        layout(
                            (PIC_WIDTH + DIVIDER_WIDTH) * 2,
                            (PIC_WIDTH + DIVIDER_WIDTH) * 2,
                            (PIC_WIDTH + DIVIDER_WIDTH) * 2 + PIC_WIDTH,
                            (PIC_WIDTH + DIVIDER_WIDTH) * 2 + PIC_WIDTH
                        )
                        background = context.getDrawable(R.drawable.bg_view_focus_residue_count)
                        gravity = Gravity.CENTER
                        textColor = context.getColor(R.color.color_FFFFFF)
                    }
                    cardResidueCount!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f)
                    viewOverlay.add(cardResidueCount!!)
                }
            }
        }
        if (residueCount > 0) {
            cardResidueCount?.text = "+$residueCount"
        }

        // Images with a null URL are skipped, and their slot keeps whatever it last showed.
        templateImagesMap[showImageCount]?.let { imagesLayoutList ->
            imagesLayoutList.forEachIndexed { index, item ->
                val slotIndex = if (showImageCount == 4 && index >= 2) index + 1 else index
                imageList[index].imageUrl?.let {
                    NetImgUtils.mInstance.displayRoundImage(
                        it, templateImagesList[slotIndex],
                        DARK_IMAGE_PLACEHOLDER_DRAWABLE, item.leftTopCorner, item.rightTopCorner,
                        item.leftBottomCorner, item.rightBottomCorner
                    )
                }
            }
        }
    }

    /**
     * Shows, or makes invisible, the slot that holds the given image position by walking the row
     * children directly. Nothing changes unless cardID matches the bound model's cardID; the
     * null-safe equals also matches when both are null.
     */
    fun getHideImageView(position: Int, shortShowCount: Int, isInVisible: Boolean, cardID: String?) {
        var columnIndex = position
        var imagePicTemp: NetImgView? = null
        val linearLayoutIndex = columnIndex / 3
        columnIndex %= 3

        // Four-image mapping traced: position 2 gives row 0+1 and column 2-2, which is slot 3;
        // position 3 gives row 1 and column 0+1, which is slot 4; positions 0 and 1 stay in row 0.
        if (shortShowCount == 4) {
            if (position == 2) {
                imagePicTemp = (getChildAt(linearLayoutIndex + 1) as? LinearLayout)?.getChildAt(columnIndex - 2) as? NetImgView
            } else if (position < 2) {
                imagePicTemp = (getChildAt(linearLayoutIndex) as? LinearLayout)?.getChildAt(columnIndex) as? NetImgView
            } else {
                imagePicTemp = (getChildAt(linearLayoutIndex) as? LinearLayout)?.getChildAt(columnIndex + 1) as? NetImgView
            }
        } else {
            imagePicTemp = (getChildAt(linearLayoutIndex) as? LinearLayout)?.getChildAt(columnIndex) as? NetImgView
        }
        if (focusItemModel?.cardID.equals(cardID)) {
            imagePicTemp?.visibility =  if (isInVisible) View.INVISIBLE else View.VISIBLE
        }
    }

}
