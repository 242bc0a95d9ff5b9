/*
 * The span looks up the shared cache by mark_pic when it is built. A cache hit passes the bitmap
 * to onBitmapReady from within construction, and a miss starts one Fresco fetch. A successful
 * fetch stores a copy in the companion map and in the span, then fires both callbacks on the UI
 * thread. getSize and draw both take their box from size(), so the width reserved in layout
 * matches the width drawn. Until a bitmap exists, draw paints nothing.
 */
package com.baidu.searchbox.live.adapter.holder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.text.style.ReplacementSpan
import com.baidu.searchbox.live.data.ala.AlaLiveMarkData
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.request.ImageRequest

/**
 * A mark image (medal, gift) in a chat line: the image at mark_pic, loaded once per URL, drawn at
 * the line's text height (its width following the image when isWidthAutoFit). The callback hears
 * when the bitmap is there, so the line can lay out again.
 */
class AlaMarkImageSpan(
    private val context: Context,
    private val data: AlaLiveMarkData,
    private val isRound: Boolean,
    private val callback: OnResourceCallback?
) : ReplacementSpan() {

    interface OnResourceCallback {
        fun onBitmapReady(span: AlaMarkImageSpan?, bitmap: Bitmap?)
        fun onBitmapLoaded(bitmap: Bitmap?)
    }

    /**
     * Kotlin runs this initializer before the init block below, which reads the field to choose
     * between the cache and a fetch.
     */
    private var bitmap: Bitmap? = mCachedMarkImgSpanMap[data.mark_pic]

    init {
        val cached = bitmap
        if (cached != null) {
            // Only onBitmapReady fires for a cached image, and it fires before the constructor
            // returns the span to its caller.
            callback?.onBitmapReady(this, cached)
        } else {
            load()
        }
    }

    private fun load() {
        val url = data.mark_pic
        // With no URL, or with Fresco not set up, the bitmap stays null for this span's lifetime:
        // it reserves size()'s fallback width and draws nothing.
        if (url.isNullOrEmpty() || !Fresco.hasBeenInitialized()) return
        val source = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), context)
        source.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(result: Bitmap?) {
                // The pipeline's bitmap is only valid inside this callback, so a copy is kept
                // instead. A null config falls back to ARGB_8888. A null result or a failed copy
                // returns without caching anything.
                val copy = result?.copy(result.config ?: Bitmap.Config.ARGB_8888, false) ?: return
                // Stored under the requested URL, so later spans with the same mark_pic skip the
                // fetch; nothing in this class removes entries.
                mCachedMarkImgSpanMap[url] = copy
                bitmap = copy
                callback?.onBitmapReady(this@AlaMarkImageSpan, copy)
                callback?.onBitmapLoaded(copy)
            }

            // A failed fetch is dropped without a retry, so the bitmap stays null.
            override fun onFailureImpl(dataSource: DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {}
        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * Height is the paint's descent minus its ascent. For example, ascent -30 and descent 8 give
     * 38, and an auto-fit 100x50 bitmap then gets a width of 38*100/50 = 76. Without auto-fit the
     * box is a 38x38 square. coerceAtLeast(1) keeps a zero-height bitmap from dividing by zero.
     */
    private fun size(paint: Paint): Pair<Float, Float> {
        val fm = paint.fontMetrics
        val height = fm.descent - fm.ascent
        val b = bitmap ?: return Pair(if (data.isWidthAutoFit) 0f else height, height)
        val width = if (data.isWidthAutoFit) height * b.width / b.height.coerceAtLeast(1) else height
        return Pair(width, height)
    }

    /**
     * fm is left untouched, so the span never changes the line's height; the fractional width is
     * truncated.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        size(paint).first.toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        val b = bitmap ?: return
        val (w, h) = size(paint)
        // The image is centred between the line's top and bottom, and the filter flag smooths the
        // scaling.
        val centerY = (top + bottom) / 2f
        canvas.drawBitmap(b, null, RectF(x, centerY - h / 2, x + w, centerY + h / 2), Paint(Paint.FILTER_BITMAP_FLAG))
    }

    companion object {
        /** The loaded mark images by URL, shared by all chat lines. */
        @JvmField
        val mCachedMarkImgSpanMap = HashMap<String, Bitmap>()
    }
}
