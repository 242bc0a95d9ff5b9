package com.baidu.fortunecat.ui.my.edit.imagecrop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.baidu.fortunecat.ui.my.edit.imagecrop.event.CompressImageCallback
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors

/** Compression of the cropped portrait before it is uploaded. */
object ImageCropUtils {

    /** Longest side of an uploaded portrait, in pixels. */
    private const val MAX_SIDE = 640

    /** Upper bound of the JPEG bytes sent. */
    private const val MAX_BYTES = 200 * 1024

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Scales the picture at filePath to at most [MAX_SIDE] pixels and encodes it as JPEG, lowering
     * the quality until it fits [MAX_BYTES]; the bytes reach the callback on the main thread.
     * An unreadable file gives no callback.
     */
    fun compressImage(filePath: String?, callback: CompressImageCallback?) {
        filePath ?: return
        executor.execute {
            val bytes = compress(filePath) ?: return@execute
            mainHandler.post { callback?.onCompressImageEnd(bytes) }
        }
    }

    private fun compress(filePath: String): ByteArray? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, bounds)
        val longer = maxOf(bounds.outWidth, bounds.outHeight)
        if (longer <= 0) return null
        var sample = 1
        while (longer / (sample * 2) >= MAX_SIDE) sample *= 2
        var bitmap = BitmapFactory.decodeFile(filePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        var quality = 90
        var out: ByteArray
        do {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            out = stream.toByteArray()
            quality -= 10
        } while (out.size > MAX_BYTES && quality > 10)
        return out
    }
}
