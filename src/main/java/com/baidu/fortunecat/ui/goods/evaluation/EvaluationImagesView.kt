/*
 * Lays out up to four evaluation thumbnails in a horizontal row and reacts to taps on them.
 * Assigning imageEntityList drives everything: showImages sizes a reused pool of NetImgView
 * children through setImageCount, draws a count badge on the overlay when more than four images
 * exist, then loads each shown image with the per-corner rounding from MultiImageComposer's
 * template map. Paging on a child ViewPagerFixed, if one is found, is enabled only for more than
 * one image. A tap either opens the picture viewer, when isShowBigPic is true, or calls
 * onClickCallback.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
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
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor
import kotlin.math.max
import kotlin.math.min

/**
 * 用户晒单&买家秀图片布局
 */
class EvaluationImagesView : LinearLayout {

    /**
     * Pool of thumbnail views that grows but never shrinks; index i shows imgs[i], and entries
     * beyond the shown count are hidden rather than removed.
     */
    private val templateImagesList = ArrayList<NetImgView>()

    var imageEntityList: List<ImageEntity>? = null
        set(value) {
            field = value
            if (value != null) {
                showImages(value)
            }

            // A null or empty list leaves the current thumbnails untouched and only turns paging
            // off.
            val count = value?.size ?: 0

            findViewById<ViewPagerFixed>(R.id.images_view_pager)?.setPagingEnable(count > 1)
        }


    /**
     * Created once on first need and reused afterwards; it lives in the overlay, not among the
     * layout children.
     */
    private var cardResidueCount: TextView? = null

    /**
     * Number of visible thumbnails, also the number of on-screen rectangles handed to the picture
     * viewer.
     */
    private var showImageCount = 0

    var isShowBigPic: Boolean = false
    var onClickCallback: (() -> Unit)? = null

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        // 横向排列图片
        orientation = HORIZONTAL
    }

    /**
     * 展示评价图片，已创建的图片View复用，多余的隐藏
     */
    private fun showImages(imgs: List<ImageEntity>) {
        // An empty list returns before any state changes, so showImageCount keeps its previous
        // value.
        if (imgs.isEmpty()) return

        val imageSize = imgs.size

        // 最多展示四张，实际展示的图片数
        showImageCount = min(imageSize, 4)

        setImageCount(showImageCount)

        // Number of hidden images; for example 7 images show 4 thumbnails and a badge reading 3.
        val questionMarkCount = imageSize - 4

        // 大于4个的时候，需要展示图片提示文案
        if (questionMarkCount > 0) {
            cardResidueCount?.run {
                visibility = View.VISIBLE
            } ?: run {
                // If the overlay is null no badge is created, and the text update below is skipped
                // because cardResidueCount stays null.
                val overlay = overlay ?: return@run
                // A view added to a ViewGroupOverlay is not measured or positioned by its
                // container, so the badge is measured and laid out by hand here.
                cardResidueCount = TextView(context).apply {
                    // 放在第四张图片上
                    measure(
                        View.MeasureSpec.makeMeasureSpec(MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH - 66f.dp2px(), View.MeasureSpec.EXACTLY)
                    )
                    // Three full slots of picture plus divider reach the fourth image; the badge
                    // then spans from 29dp to 3dp inside that image's right edge, a box 26dp wide,
                    // and vertically from 61dp down to 5dp above the picture's bottom.
                    val left = (MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH + MultiImageComposer.GOODS_EVALUATION_DIVIDER_WIDTH) * 3 + (MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH - 29f.dp2px())
                    val top = 61f.dp2px()
                    val right =
                        (MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH + MultiImageComposer.GOODS_EVALUATION_DIVIDER_WIDTH) * 3 + MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH - 3f.dp2px()
                    val bottom = MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH - 5f.dp2px()
                    layout(
                        left,
                        top,
                        right,
                        bottom
                    )
                    background = context.getDrawable(R.drawable.bg_view_goods_evaluation_count)
                    includeFontPadding = false
                    textColor = context.getColor(R.color.color_FFFFFF)
                    setPadding(5f.dp2px(), 0, 5f.dp2px(), 0)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                    compoundDrawablePadding = 2f.dp2px()
                    val evaluationPic = resources.getDrawable(R.drawable.goods_detail_evaluation_pic_ic)
                    if (null != evaluationPic) {
                        evaluationPic.setBounds(0, 0, evaluationPic.minimumWidth, evaluationPic.minimumHeight)
                        setCompoundDrawables(evaluationPic, null, null, null)
                    }

                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9F)
                    overlay.add(this)
                }
            }
            cardResidueCount?.run {
                text = "$questionMarkCount"
            }
        } else {
            cardResidueCount?.run {
                visibility = View.GONE
            }
        }

        // 各种样式对应得宫格category
        val list = MultiImageComposer.templateGoodsEvaluationImagesMap[showImageCount] ?: return
        for (rectF in list.indices) {
            val mentityRound = list[rectF]
            val entity = imgs[rectF]

            // A null imageUrl leaves whatever that thumbnail displayed before.
            entity.imageUrl?.let {
                NetImgUtils.mInstance
                    .displayRoundImage(
                        it,
                        templateImagesList[rectF],
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                        mentityRound.leftTopCorner,
                        mentityRound.rightTopCorner,
                        mentityRound.leftBottomCorner,
                        mentityRound.rightBottomCorner
                    )
            }
        }
    }

    /**
     * 设置图片数量
     */
    private fun setImageCount(count: Int) {
        // Loops over the larger of pool size and count so that hiding extras and creating missing
        // views happen in one pass; for example a pool of 4 with count 2 hides indices 2 and 3,
        // while a pool of 1 with count 3 creates indices 1 and 2.
        val addSize = max(templateImagesList.size, count)
        if (addSize <= 0) {
            return
        }
        for (i in 0 until addSize) {
            when {
                // Checked first, so an index past the count is only ever hidden, never created.
                i > count - 1 -> templateImagesList.getOrNull(i)?.apply {
                    visibility = View.GONE
                }

                // The loop runs in ascending order, so here the pool size equals i and add appends
                // the new view at index i.
                templateImagesList.size < i + 1 -> {
                    templateImagesList.add(
                        NetImgView(context).apply {
                            // The listener captures i when the view is created, so each view
                            // always opens the viewer at its own index.
                            setOnClickListener {
                                if (isFastClick()) {
                                    return@setOnClickListener
                                }
                                if (isShowBigPic) {
                                    openBigPicView(i, this)
                                } else {
                                    onClickCallback?.invoke()
                                }
                            }
                        }
                    )

                    // 三张图时，中间一张左右都加间距；其余情况除每行第一张外加左间距
                    val params = if (count == 3) {
                        // i never exceeds 3 here, so i % 4 equals i; in the three-image layout
                        // index 1 is the middle picture.
                        when (i % 4) {
                            1 -> LayoutParams(
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH,
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH
                            ).apply {
                                marginStart = MultiImageComposer.GOODS_EVALUATION_DIVIDER_WIDTH
                                marginEnd = MultiImageComposer.GOODS_EVALUATION_DIVIDER_WIDTH
                            }

                            else -> LayoutParams(
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH,
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH
                            )
                        }
                    } else {
                        when (i % 4) {
                            0 -> LayoutParams(
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH,
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH
                            )

                            else -> LayoutParams(
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH,
                                MultiImageComposer.GOODS_EVALUATION_PIC_WIDTH
                            ).apply {
                                marginStart = MultiImageComposer.GOODS_EVALUATION_DIVIDER_WIDTH
                            }
                        }
                    }
                    addView(templateImagesList[i], params)
                }

                else -> templateImagesList.getOrNull(i)?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Returns if the list is null; when the context is not an Activity, a null activity is passed
     * on to openPicViewer.
     */
    private fun openBigPicView(picIndex: Int, v: NetImgView) {
        val imageEntityList = imageEntityList ?: return
        val activity = context as? Activity

        val list = ArrayList<Rect>()

        // Collects the on-screen rectangle of each shown thumbnail, in index order, for
        // openPicViewer.
        repeat(showImageCount) {
            val rect = Rect()
            templateImagesList[it].getGlobalVisibleRect(rect)
            list.add(rect)
        }

        // Loads the tapped image's bitmap first, and an out-of-range index yields a null URL; the
        // viewer is opened on the main loop with that bitmap once the load callback fires.
        getBitmapByUrl(
            imageEntityList.getOrNull(picIndex)?.imageUrl, 0, 0,
            { bitmap ->
                dispatchMainLoopWork {
                    openPicViewer(imageEntityList, activity, picIndex, bitmap, list)
                }
            }
        )
    }
}
