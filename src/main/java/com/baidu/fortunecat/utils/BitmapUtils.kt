/*
 * Decodes image files into size-bounded bitmaps, reads image dimensions without loading pixels,
 * and crops, scales or circle-masks bitmaps already in memory. Each file-based function first
 * decodes with inJustDecodeBounds set, so BitmapFactory fills only outWidth and outHeight.
 * getCompressBitmap passes those bounds to calculateInSampleSize and then decodes a second time to
 * get the pixels.
 */
package com.baidu.fortunecat.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import com.baidu.android.util.io.FileUtils

const val WH_RATIO_1_1 = 1F
const val WH_RATIO_3_4 = 0.75F
const val WH_RATIO_1_2 = 0.5F

fun getCompressBitmap(context: Context, path: String?): Bitmap? {
    path ?: return null
    val bitmapOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(path, bitmapOptions)
    // Landscape or square images are checked against the screen turned sideways. On a 1080x1920
    // screen, a 4000x3000 image gets maxWidth 1920 and maxHeight 1080.
    val needRotate = bitmapOptions.outWidth >= bitmapOptions.outHeight
    context.resources.displayMetrics.run {
        bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions,
                if (needRotate) heightPixels else widthPixels,
                if (needRotate) widthPixels else heightPixels)
    }
    // The first decode only filled in the bounds; clearing the flag makes this decode return
    // pixels, downsampled by inSampleSize, or null if the file can't be decoded.
    bitmapOptions.inJustDecodeBounds = false
    return BitmapFactory.decodeFile(path, bitmapOptions)
}

/**
 * Get image width and height
 * @param url image path
 * @return Pair<Int, Int> first for width , second for height
 */
fun getImageSize(url: String?): Pair<Int, Int> {
    url ?: return Pair(0, 0)
    if (!FileUtils.isExistFile(url)) return Pair(0, 0)
    val bitmapOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(url, bitmapOptions)
    // A file that can't be decoded leaves the bounds non-positive, so it also returns (0, 0).
    return if (bitmapOptions.outWidth > 0 && bitmapOptions.outHeight > 0) {
        Pair(bitmapOptions.outWidth, bitmapOptions.outHeight)
    } else Pair(0, 0)
}

fun calculateInSampleSize(options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Int {
    val bitmapHeight = options.outHeight
    val bitmapWidth = options.outWidth
    var inSampleSize = 1
    if (bitmapHeight <= maxHeight && bitmapWidth <= maxWidth) {
        return inSampleSize
    }
    // The loop compares half-size dimensions and multiplies by 4 each round, so results run 1, 4,
    // 16. For 4000x3000 against 1920x1080, the halves are 2000 and 1500; 1500 exceeds 1080, giving
    // 4; then 500 and 375 fit, so 4 is returned.
    val heightRatio = bitmapHeight / 2
    val widthRatio = bitmapWidth / 2
    while (heightRatio / inSampleSize > maxHeight || widthRatio / inSampleSize > maxWidth) {
        inSampleSize = inSampleSize shl 2
    }
    return inSampleSize
}

fun cropHorizontalBitmap(bitmap: Bitmap, offset: Int, height: Int): Bitmap? {
    val newBitmap: Bitmap
    val originWidth = bitmap.getWidth()// 得到图片的宽
    // Returns null for zero width or zero height; offset plus height must stay within the source
    // height, or createBitmap throws.
    if (originWidth == 0 || height == 0) return null
    newBitmap = Bitmap.createBitmap(bitmap, 0, offset, originWidth, height)
    return newBitmap
}

fun cropVerticalBitmap(bitmap: Bitmap, offset: Int, width: Int): Bitmap? {
    val newBitmap: Bitmap
    val originHeight = bitmap.getHeight()// 得到图片的高
    // Same contract turned sideways: offset plus width must stay within the source width.
    if (width == 0 || originHeight == 0) return null
    newBitmap = Bitmap.createBitmap(bitmap, offset, 0, width, originHeight)
    return newBitmap
}

fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int, autoRecycleOrigin: Boolean = true): Bitmap? {
    origin ?: return null

    val height = origin.getHeight()// 得到图片的高
    val width = origin.getWidth()// 得到图片的宽

    val matrix = Matrix().apply {
        // The two factors stretch the full source to the target size independently, so aspect
        // ratio is not kept. For example, 400x200 to 100x100 gives 0.25 and 0.5.
        postScale(newWidth.toFloat() / width, newHeight.toFloat() / height) // 长和宽放大缩小的比例
    }
    val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
    // By default the source is recycled, so callers must not use it afterwards unless they pass
    // autoRecycleOrigin = false.
    if (!origin.isRecycled && autoRecycleOrigin) {
        origin.recycle()
    }
    return newBM
}

// 处理圆形图片
fun createCircleBitmap(source: Bitmap?): Bitmap? {
    source ?: return null

    val width = source.width
    // The output is a width-by-width square, so a taller source loses its bottom.
    val output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint()
    paint.isAntiAlias = true
    val radius = width / 2f
    canvas.drawCircle(radius, radius, radius, paint)
    // SRC_IN keeps source pixels only where the circle was drawn, which leaves the corners
    // transparent; the circle must be drawn before this mode is set.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(source, 0f, 0f, paint)
    return output
}

fun isFoursquare(path: String?): Boolean {
    path ?: return false
    if (path.isEmpty()) return false
    val bitmapOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(path, bitmapOptions)
    return bitmapOptions.outWidth == bitmapOptions.outHeight
}

fun isLowWHRatio(path: String?): Boolean {
    path ?: return false
    if (path.isEmpty()) return false
    val bitmapOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(path, bitmapOptions)

    val bitmapHeight = bitmapOptions.outHeight
    val bitmapWidth = bitmapOptions.outWidth

    // Zero height returns false instead of dividing. For example, 600x1000 gives 0.6, which is
    // below 0.75, so the result is true.
    return if (bitmapHeight == 0) false else {
        (bitmapWidth.toFloat() / bitmapHeight) < WH_RATIO_3_4
    }
}

fun isMidWHRatio(path: String?): Boolean {
    path ?: return false
    if (path.isEmpty()) return false
    val bitmapOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(path, bitmapOptions)

    val bitmapHeight = bitmapOptions.outHeight
    val bitmapWidth = bitmapOptions.outWidth

    // Both bounds are inclusive: 750x1000 and 1000x1000 are true, while 1200x1000 is false.
    return if (bitmapHeight == 0) false else {
        val ratio = (bitmapWidth.toFloat() / bitmapHeight)
        ratio >= WH_RATIO_3_4 && ratio <= WH_RATIO_1_1
    }
}
