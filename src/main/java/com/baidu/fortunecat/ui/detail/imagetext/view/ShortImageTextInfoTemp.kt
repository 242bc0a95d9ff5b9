/*
 * Shows a card's images in a swipeable pager with a page counter, a dot indicator and a guide
 * hint, and opens a full-screen viewer when a page is tapped. setData sizes the container from the
 * image format, installs a new adapter and one page-change listener, and syncs the counter and
 * hint for the current page. mCurrentPosition carries the page across setData calls and back from
 * the viewer. The pager starts at alpha 0; mVpStyle and zoom-out events received through EventBus
 * while attached switch it between hidden and shown.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.net.getBitmapByUrl
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.ui.atlas.openPicViewer
import com.baidu.fortunecat.ui.detail.imagetext.calculateEndRect
import com.baidu.fortunecat.ui.templates.ShortImageTextZoomOutEvent
import com.baidu.fortunecat.ui.templates.views.ViewPagerIndicator
import com.baidu.fortunecat.ui.utils.RateLayout
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShortImageTextInfoTemp : LinearLayout {

    var cardEntity: ForumCardEntity? = null
    var mCurrentPosition = 0
    /**
     * Setting this also resets mCurrentPosition, so it must be set before setData for the pager to
     * open on that page.
     */
    var mStartPosition = 0
        set(value) {
            mCurrentPosition = value
            field = value
        }
    /**
     * Only alpha changes, not visibility, so the hidden pager still keeps its layout space.
     */
    var mVpStyle = true
        set(value) {
            if (value) {
                findViewById<ForumImageViewPager>(R.id.image_viewpager)?.apply {
                    alpha = 1f
                }
            } else {
                findViewById<ForumImageViewPager>(R.id.image_viewpager)?.apply {
                    alpha = 0f
                }
            }
            field = value
        }

    /**
     * Returned unchanged by getVisibleView; nothing in this class assigns it.
     */
    var visibleShortView: NetImgView? = null

    /**
     * Kept so setData can remove the previous listener before adding a new one; without this,
     * listeners from earlier calls would pile up and all fire.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Formats 1 and 2 get a 3:4 cover, e.g. a pager 900 wide gives a height of 1200; other formats
     * are square. A missing pager yields width 0.
     */
    private fun getAnimStartRect(enterBitmap: Bitmap): Rect {
        var coverWidth = findViewById<ForumImageViewPager>(R.id.image_viewpager)?.width ?: 0
        var coverHeight = when (cardEntity?.imageFormat) {
            1, 2 -> coverWidth * 4 / 3
            else -> coverWidth
        }
        var bitmapWidth = enterBitmap.width
        var bitmapHeight = enterBitmap.height
        return calculateEndRect(
                coverWidth,
                coverHeight,
                bitmapWidth,
                bitmapHeight,
                cardEntity?.imageFormat
        )
    }

    /**
     * The bitmap loads asynchronously and its callback is moved to the main loop before touching
     * views; a failed load does nothing, so no viewer opens.
     */
    private fun openPicView(position: Int, images: List<ImageEntity>) {
        getBitmapByUrl(
                images.getOrNull(
                        position
                )?.imageUrl,
                callback = { enterBitmap ->
                    dispatchMainLoopWork {
                        val animStartRect = getAnimStartRect(enterBitmap)
                        // The viewer gets one rect per image, all the same start rect, so every
                        // page animates from the pager's area.
                        val enterViewList = ArrayList<Rect>(images.size)
                        if (images.isEmpty()) {
                            return@dispatchMainLoopWork
                        } else {
                            for (i in 1..images.size) {
                                enterViewList.add(animStartRect)
                            }
                        }
                        // The context is null here if it is not an Activity. The last lambda
                        // receives the page the viewer closed on, and the pager jumps there, with
                        // null treated as 0.
                        openPicViewer(images, context as? Activity, position, enterBitmap,
                                enterViewList, enterAnimationFinishCallback = {}) {
                            findViewById<ForumImageViewPager>(R.id.image_viewpager)?.currentItem = it ?: 0
                        }
                    }
                }, failedCallback = {

        })
    }

    private fun setupViews() {
        View.inflate(context, R.layout.short_imagetext_detail_info_temp_layout, this)
        val margin = resources.getDimensionPixelSize(R.dimen.dimens_10dp)
        findViewById<ForumImageViewPager>(R.id.image_viewpager)?.apply {
            pageMargin = margin
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
            // Hidden until mVpStyle is set to true or a zoom-out event ends.
            alpha = 0f
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events arrive only while attached, and each register here is paired with the unregister
        // on detach.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imageZoomOutEvent(event: ShortImageTextZoomOutEvent) {
        // Hides the pager while the zoom-out animation runs and shows it again once the event
        // reports it is no longer starting.
        if (event.isStart) {
            findViewById<ForumImageViewPager>(R.id.image_viewpager)?.apply {
                alpha = 0f
            }
        } else {
            findViewById<ForumImageViewPager>(R.id.image_viewpager)?.apply {
                alpha = 1f
            }
        }
    }

    fun getVisibleView(): NetImgView? {
        return visibleShortView
    }

    fun setData(entity: ForumCardEntity) {
        cardEntity = entity
        findViewById<RateLayout>(R.id.image_container)?.apply {
            // Uses the same two formats that getAnimStartRect treats as 3:4 covers.
            rate = when (entity.imageFormat) {
                1, 2 -> 0.75f
                else -> 1f
            }
        }
        val images = entity.images
        // With null images nothing below runs, so the pager keeps whatever adapter it had before.
        if (images != null) {
            val picCount = images.size

            findViewById<ForumImageViewPager>(R.id.image_viewpager)?.apply {
                setAdapter(ImageAdapter(context, images))
                // Set before the new listener is added, so onPageSelected does not fire for this;
                // the counter and hint are synced by hand further down.
                currentItem = this@ShortImageTextInfoTemp.mCurrentPosition

                pageChangeListener?.let { removeOnPageChangeListener(it) }
                pageChangeListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        // The counter fades in only when the user starts dragging and there is
                        // more than one image.
                        if (picCount > 1 && state == ViewPager.SCROLL_STATE_DRAGGING) {
                            this@ShortImageTextInfoTemp.findViewById<ImageIndicatorView>(R.id.image_indicator)?.doFadeInAnimation()
                        }
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Stored so a later setData and a return from the viewer reopen this page.
                        this@ShortImageTextInfoTemp.mCurrentPosition = position
                        this@ShortImageTextInfoTemp.findViewById<ImageIndicatorView>(R.id.image_indicator)?.apply {
                            text = this@ShortImageTextInfoTemp.context?.getResources()?.getString(R.string.image_indicator,
                                    position + 1, picCount)
                        }
                        when (cardEntity?.imageFormat) {
                            1 -> {
                                this@ShortImageTextInfoTemp.findViewById<TextView>(R.id.bottom_guide).apply {
                                    // Only format 1 shows the guide, for images narrower than 3:4.
                                    // For example, 600x1000 gives 0.6, so the guide is shown,
                                    // while 900x1000 gives 0.9, so it is hidden. Zero height
                                    // counts as not narrow.
                                    if (images[position].height != 0 && (images[position].width * 1.0 / images[position].height) < 0.75) {
                                        visibility = View.VISIBLE
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                            else -> {
                                this@ShortImageTextInfoTemp.findViewById<TextView>(R.id.bottom_guide).visibility = View.GONE
                            }
                        }
                    }
                }
                addOnPageChangeListener(pageChangeListener!!)
            }

            // The bounds check keeps images[mCurrentPosition] in range when a stored position
            // exceeds the new list, e.g. position 3 with two images skips this sync.
            if (picCount > 0 && mCurrentPosition < picCount) {
                findViewById<ImageIndicatorView>(R.id.image_indicator)?.let {
                    it.text = context?.resources?.getString(R.string.image_indicator,
                            mCurrentPosition + 1, picCount)
                    it.visibility = View.VISIBLE
                    it.doFadeInAnimation()
                }

                when (cardEntity?.imageFormat) {
                    1 -> {
                        findViewById<TextView>(R.id.bottom_guide).apply {
                            if (images[mCurrentPosition].height != 0 && (images[mCurrentPosition].width * 1.0 / images[mCurrentPosition].height) < 0.75) {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.bottom_guide).visibility = View.GONE
                    }
                }
            }
            // The dot indicator is bound to the pager only when there are at least two images;
            // otherwise it is hidden.
            if (picCount > 1) {
                findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)?.apply {
                    visibility = View.VISIBLE
                    viewPager = this@ShortImageTextInfoTemp.findViewById<ForumImageViewPager>(R.id.image_viewpager)
                }
            } else {
                findViewById<ViewPagerIndicator>(R.id.viewpager_indicator)?.apply {
                    visibility = View.GONE
                }
            }
        }

    }

    /**
     * Each page is its own key object, so isViewFromObject compares the view directly and
     * destroyItem removes it.
     */
    inner class ImageAdapter(val context: Context, var images: List<ImageEntity> = mutableListOf()) : PagerAdapter() {

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.short_imagetext_viewpager_image, null)
            val imageView = view.findViewById<NetImgView>(R.id.photo_view)
            // Narrow images in format 1 get a different scale type
            var scaleType = 3
            // Both branches pick 6, so any format-1 image with a width/height ratio under 0.75
            // gets it, e.g. 700x1000; all others keep 3.
            when (cardEntity?.imageFormat) {
                1 -> {
                    if (images[position].height != 0 && images[position].width * 1.0 / images[position].height < 0.5) {
                        scaleType = 6
                    } else if (images[position].height != 0 && images[position].width * 1.0 / images[position].height < 0.75) {
                        scaleType = 6
                    }
                }
            }
            imageView?.setActualImgScaleType(scaleType)
            NetImgUtils.mInstance.displayImage(images[position].imageUrl, imageView, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view.setOnClickListener {
                // The position is rechecked because images is mutable and could have shrunk since
                // this page was built. A click is logged before the viewer opens.
                if (position < images.size) {
                    FortuneCatUbcUtils.mInstance.ubcEventClk("sarticle", "", "multipic")
                    openPicView(position, images)
                }
            }
            return view
        }
    }
}
