/*
 * Computes the end rectangle for an image scale transition by fitting an image of the given size
 * into a content area, shifted down by endLocation. Only vertical edges get the shift, so callers
 * get a rect in coordinates that sit below a title area. Format 1 centres wide images vertically
 * but gives thin images the full content area. Formats 2 and 3 also centre thin images
 * horizontally. Null or other formats always fill the whole area.
 */
package com.baidu.fortunecat.ui.detail.imagetext

import android.graphics.Rect
import com.baidu.fortunecat.ui.templates.SHORT_TEXT_DETAIL_TITLE_HEIGHT

/**
 * If contentViewHeight or imageHeight is 0, the Rect is returned untouched, all zeros, which
 * avoids division by zero. imageWidth 0 is not guarded here: picRatio becomes 0, which takes the
 * thin branch.
 */
fun calculateEndRect(contentViewWidth: Int, contentViewHeight: Int, imageWidth: Int, imageHeight: Int, imageFormat: Int?, endLocation: Int = SHORT_TEXT_DETAIL_TITLE_HEIGHT): Rect {
    val endRect = Rect()
    if (contentViewHeight != 0 && imageHeight != 0) {
        when (imageFormat) {
            1 -> {
                val picRatio = imageWidth.toFloat() / imageHeight.toFloat()
                val contentRatio = contentViewWidth.toFloat() / contentViewHeight.toFloat()
                when {
                    picRatio < contentRatio //图片比页面瘦
                    -> {
                        //高度占满
                        endRect.top = 0 + endLocation
                        endRect.bottom = contentViewHeight + endLocation
                        //约束位置
                        endRect.left = 0
                        endRect.right = contentViewWidth
                    }
                    // Worked example with content 1080x1920 and image 1000x500: picRatio 2 >
                    // 0.5625, so tempImageHeight = 500*1080/1000 = 540 and top = (1920-540)/2 =
                    // 690 + endLocation. The result is truncated to Int.
                    picRatio > contentRatio //图片比页面胖
                    -> {
                        endRect.left = 0
                        endRect.right = contentViewWidth
                        //高度约束
                        val tempImageHeight = imageHeight.toFloat() * contentViewWidth / imageWidth.toFloat()
                        endRect.top = ((contentViewHeight - tempImageHeight) / 2f).toInt() + endLocation
                        endRect.bottom = endRect.top + tempImageHeight.toInt()
                    }
                    else //图片与页面一样
                    -> {
                        endRect.top = 0 + endLocation
                        endRect.bottom = contentViewHeight + endLocation
                        endRect.left = 0
                        endRect.right = contentViewWidth
                    }
                }
            }
            2, 3 -> {
                val picRatio = imageWidth.toFloat() / imageHeight.toFloat()
                val contentRatio = contentViewWidth.toFloat() / contentViewHeight.toFloat()
                when {
                    // Worked example with content 1080x1920 and image 500x1000: picRatio 0.5 <
                    // 0.5625, so tempImageWidth = 0.5*1920 = 960, left = (1080-960)/2 = 60 and
                    // right = 1020.
                    picRatio < contentRatio //图片比页面瘦
                    -> {
                        endRect.top = 0 + endLocation
                        endRect.bottom = contentViewHeight + endLocation
                        //约束位置
                        val tempImageWidth = picRatio * contentViewHeight
                        endRect.left = ((contentViewWidth - tempImageWidth) / 2f).toInt()
                        endRect.right = endRect.left + tempImageWidth.toInt()
                    }
                    picRatio > contentRatio //图片比页面胖
                    -> {
                        endRect.left = 0
                        endRect.right = contentViewWidth
                        //高度约束
                        val tempImageHeight = imageHeight.toFloat() * contentViewWidth / imageWidth.toFloat()
                        endRect.top = ((contentViewHeight - tempImageHeight) / 2f).toInt() + endLocation
                        endRect.bottom = endRect.top + tempImageHeight.toInt()
                    }
                    picRatio == contentRatio //图片与页面一样
                    -> {
                        endRect.top = 0 + endLocation
                        endRect.bottom = contentViewHeight + endLocation
                        endRect.left = 0
                        endRect.right = contentViewWidth
                    }
                }
            }
            else -> {
                endRect.top = 0 + endLocation
                endRect.bottom = contentViewHeight + endLocation
                //约束位置
                endRect.left = 0
                endRect.right = contentViewWidth
            }
        }
    }
    return endRect
}
