/*
 * Shows up to nine evaluation thumbnails in rows of three inside a vertical LinearLayout, and
 * opens a full-screen viewer when one is tapped. Assigning imageEntityList drives everything:
 * showImages caps the count, and setImageCount creates, shows or hides thumbnail views and resizes
 * the first two for the one- and two-image layouts. Each shown view then loads its URL with
 * per-corner rounding taken from MultiImageComposer. Views are hidden rather than removed, so
 * templateImagesList and layoutList only grow, up to the largest count seen.
 */
package com.baidu.fortunecat.ui.templates

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.net.getBitmapByUrl
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.ui.atlas.openPicViewer
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

class MultiImageLayoutEvaluationTemplate : LinearLayout {
    /**
     * Number of thumbnails currently visible, from 0 to 9; openBigPicView reads only this many
     * entries of templateImagesList.
     */
    var showImageCount = 0
        private set
    /**
     * Pool of thumbnail views where the list position equals the image position; only
     * setImageCount adds to it.
     */
    val templateImagesList = mutableListOf<NetImgView>()
    private val layoutList = mutableListOf<LinearLayout>()
    var isFromFocus = false
    var onClickCallback: ((pos: Int, v: NetImgView) -> Unit)? = null
    var imageEntityList: List<ImageEntity>? = null
        set(value) {
            // A null assignment is ignored, so the previous list and views stay as they were.
            if (value == null) {
                return
            }
            showImages(value)
            // Paging is enabled only for more than one image; an empty list is stored but shows
            // nothing new.
            findViewById<ViewPagerFixed>(R.id.images_view_pager)?.setPagingEnable(value.size > 1)
            field = value
        }

    constructor(ctx: Context) : super(ctx) {
        setupViews()
    }

    constructor(ctx: Context, attributeSet: AttributeSet?) : super(ctx, attributeSet) {
        setupViews()
    }

    constructor(ctx: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(ctx, attributeSet, defStyleAttr) {
        setupViews()
    }

    private fun openBigPicView(picIndex: Int, v: NetImgView) {
        // Snapshot of the list, so the async callback opens the viewer with the list as it was at
        // tap time.
        val imageEntityList = this.imageEntityList
        val cxt = context
        val activity: Activity? = cxt as? Activity
        // on-screen bounds of the shown thumbnails, used for the viewer's enter animation
        val rectSourceList = (0 until showImageCount).map { index ->
            val rect = Rect()
            templateImagesList[index].getGlobalVisibleRect(rect)
            rect
        }
        // Yields a null URL when picIndex is outside the list.
        val imageUrl = imageEntityList?.getOrNull(picIndex)?.imageUrl
        getBitmapByUrl(imageUrl, 0, 0, { bmp ->
            dispatchMainLoopWork { openPicViewer(imageEntityList, activity, picIndex, bmp, rectSourceList) }
        })
    }

    private fun setImageCount(count: Int) {
        // Trace: with a pool of 5 and count 2, totalSize is 5, views 0 and 1 are shown and 2 to 4
        // are hidden; with count 7, views 5 and 6 are created.
        val totalSize = Math.max(templateImagesList.size, count)
        if (totalSize > 0) {
            for (index in 0 until totalSize) {
                if (index > count - 1) {
                    templateImagesList.getOrNull(index)?.visibility = View.GONE
                } else if (templateImagesList.size < index + 1) {
                    val templateView = NetImgView(context).apply {
                        setOnClickListener {
                            if (!isFastClick()) {
                                // index is captured when the view is created, so each view always
                                // reports its fixed slot.
                                onClickCallback?.invoke(index, this)
                                openBigPicView(index, this)
                            }
                        }
                    }
                    templateImagesList.add(templateView)
                    // Row and column come from the slot, e.g. index 5 goes to row 1, column 2, and
                    // index 6 starts row 2.
                    val hIndex = index / 3
                    val vIndex = index % 3

                    // Rows are created on demand; a new row is always made at a slot's first
                    // column, before that row's other cells.
                    val linearLayout = layoutList.getOrNull(hIndex) ?: LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        this@MultiImageLayoutEvaluationTemplate.addView(this)
                        layoutList.add(this)
                    }
                    val layoutParams = LayoutParams(MultiImageComposer.PIC_WIDTH, MultiImageComposer.PIC_WIDTH)
                    if (hIndex > 0) {
                        layoutParams.topMargin = MultiImageComposer.DIVIDER_WIDTH
                    }
                    if (vIndex == 1) {
                        layoutParams.marginStart = MultiImageComposer.DIVIDER_WIDTH
                        layoutParams.marginEnd = MultiImageComposer.DIVIDER_WIDTH
                    }

                    linearLayout.addView(templateView, layoutParams)
                } else {
                    templateImagesList.getOrNull(index)?.visibility = View.VISIBLE
                }
            }
        }
        // Replaces the whole layout params of the first two views, so a view enlarged for one or
        // two images returns to the standard size when the count changes.
        when (count) {
            1 -> {
                templateImagesList.getOrNull(0)?.layoutParams = LinearLayout.LayoutParams(MultiImageComposer.ONE_EVALUATION_PIC_WIDTH, MultiImageComposer.ONE_EVALUATION_PIC_WIDTH)
            }
            2 -> {
                templateImagesList.getOrNull(0)?.layoutParams = LinearLayout.LayoutParams(MultiImageComposer.TWO_EVALUATION_PIC_WIDTH, MultiImageComposer.TWO_EVALUATION_PIC_WIDTH)
                templateImagesList.getOrNull(1)?.layoutParams = LinearLayout.LayoutParams(MultiImageComposer.TWO_EVALUATION_PIC_WIDTH, MultiImageComposer.TWO_EVALUATION_PIC_WIDTH).apply {
                    marginStart = MultiImageComposer.DIVIDER_WIDTH
                    marginEnd = MultiImageComposer.DIVIDER_WIDTH
                }
            }
            else -> {
                templateImagesList.getOrNull(0)?.layoutParams = LinearLayout.LayoutParams(MultiImageComposer.PIC_WIDTH, MultiImageComposer.PIC_WIDTH)
                templateImagesList.getOrNull(1)?.layoutParams = LinearLayout.LayoutParams(MultiImageComposer.PIC_WIDTH, MultiImageComposer.PIC_WIDTH).apply {
                    marginStart = MultiImageComposer.DIVIDER_WIDTH
                    marginEnd = MultiImageComposer.DIVIDER_WIDTH
                }
            }
        }
    }

    private fun setupViews() {
        this.orientation = LinearLayout.VERTICAL
    }

    private fun showImages(images: List<ImageEntity>) {
        if (images.isEmpty()) {
            return
        }
        // Images past the ninth are ignored.
        showImageCount = Math.min(images.size, 9)
        setImageCount(showImageCount)
        // The map is keyed by the shown count; if it has no entry for that count, no image is
        // loaded.
        MultiImageComposer.templateAllEvaluationImagesMap[showImageCount]?.forEachIndexed { index, entity ->
            images[index].imageUrl?.let {
                NetImgUtils.mInstance.displayRoundImage(it, templateImagesList[index], DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                    entity.leftTopCorner, entity.rightTopCorner, entity.leftBottomCorner, entity.rightBottomCorner)
            }
        }
    }
}
