/*
 * Builds scrolling items that show a small round icon and text inside a rounded translucent pill.
 * addDanmaKuShowTextAndImage downloads the image and builds the item only in the success callback.
 * There, createSpannable scales the bitmap and wraps all the content in one
 * SmallLiveCardDanmaSpan. The span's getSize stores the measured width in itemWidth, and draw
 * reuses it for the background, so measuring must come before drawing.
 */
package com.baidu.fortunecat.ui.danmu.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan

import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.utils.createCircleBitmap
import com.baidu.fortunecat.utils.scaleBitmap
import com.baidu.fortunecat.utils.extensions.dp2px

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage

import kotlin.math.abs

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView

class SmallLiveCardDanma {


    companion object {
        /**
         * showTime is a millisecond offset from the view's current time. A failed download adds
         * nothing, because the failure callback is empty.
         */
        fun addDanmaKuShowTextAndImage(danmakuContext: DanmakuContext, danmakuView: DanmakuView?, islive: Boolean, imgUrl: String, content: String, showTime: Long) {
            NetImgUtils.mInstance.downloadImage(imgUrl, object : BaseBitmapDataSubscriber() {

                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // If the bitmap, the view, its context or the factory item is missing, the
                    // callback returns without adding anything.
                    if (bitmap == null || danmakuView == null) {
                        return
                    }
                    val context = danmakuView.context ?: return
                    val danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext)
                            ?: return
                    danmaku.text = createSpannable(context, bitmap, content)
                    danmaku.padding = dp2px(7)
                    danmaku.priority = 0
                    danmaku.isLive = islive
                    // For example, currentTime 3000 with showTime 500 schedules the item at 3500.
                    danmaku.time = danmakuView.currentTime + showTime// 延时showTime毫秒显示
                    danmaku.textSize = dp2px(12).toFloat()
                    danmaku.textColor = Color.WHITE
                    danmaku.textShadowColor = Color.TRANSPARENT //去掉描边
                    danmakuView.addDanmaku(danmaku)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    // 失败回调
                }
            })
        }

        fun createSpannable(context: Context, drawable: Bitmap, content: String): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder("")
            // The bitmap is scaled to a 13dp square and passed through createCircleBitmap before
            // it becomes the span's icon.
            val bitmap = createCircleBitmap(scaleBitmap(drawable,  dp2px(13),  dp2px(13), false))
            spannableStringBuilder.append(content)
            val span = SmallLiveCardDanmaSpan(bitmap)
            // The span covers the whole content, so the text is drawn only by the span's draw.
            spannableStringBuilder.setSpan(span, 0, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            return spannableStringBuilder
        }
    }

    //小直播卡片弹幕的SPAN
    class SmallLiveCardDanmaSpan(var icon: Bitmap?, var textSize: Int = dp2px(10), var textColor: Int = Color.WHITE, var bgColor: Int = Color.parseColor("#73000000"), var strokeColor: Int = Color.parseColor("#4DFFFFFF"), var leftPadding: Int = dp2px(4), var topPadding: Int = dp2px(4), var rightPadding: Int = dp2px(12)) : ReplacementSpan() {

        /**
         * getSize writes this value and draw reads it; it stays 0 until the span has been
         * measured.
         */
        var itemWidth = 0
        var mRadius = 0f
        /**
         * 绘制
         */
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            paint.isAntiAlias = true
            val tempColor = paint.color

            paint.color = bgColor
            val rectF = RectF(x, y + paint.ascent() - topPadding, x + itemWidth, y + paint.descent() + topPadding)
            // For a rectangle around 0, this is half its height: top -24 and bottom 9 give a
            // radius of 16.5.
            mRadius = (abs(rectF.top) + abs(rectF.bottom)) / 2
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint)

            // The outline is stroked over the same rectangle. Afterwards the style returns to
            // FILL, so the icon and text are not drawn as outlines.
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp2px(0.67f).toFloat()
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint)
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f


            if (icon != null) {
                paint.color = textColor
                val srcRect = Rect(0, 0, icon!!.width, icon!!.height)
                val dstX = (x + leftPadding).toInt()
                // The icon is centred vertically: top -24, bottom 9 and height 13 place it from
                // -14 to -1.
                val dstRect = Rect(dstX, ((rectF.top + rectF.bottom - icon!!.height) / 2).toInt(), dstX + icon!!.width, ((rectF.top + rectF.bottom - icon!!.height) / 2).toInt() + icon!!.height)
                canvas.drawBitmap(icon!!, srcRect, dstRect, paint)
            }

            paint.color = textColor
            // The text starts after leftPadding, the icon width and a second leftPadding, which
            // matches the width getSize reserves.
            canvas.drawText(text, start, end, x + (if (icon == null) 0 else icon!!.width) + leftPadding * 2, y.toFloat(), paint)

            // Restores the color saved at the start, so the caller's paint keeps its own color.
            paint.color = tempColor
        }

        /**
         * 获取长度
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val iconWidth = if (icon == null) 0 else icon!!.width
            val textWidth = paint.measureText(text, start, end).toInt()
            // For example, an icon of 13, text of 60, leftPadding 4 and rightPadding 12 give 13 +
            // 60 + 8 + 12 = 93 pixels.
            itemWidth = iconWidth + textWidth + leftPadding * 2 + rightPadding
            return itemWidth
        }
    }

}
