package com.baidu.fortunecat.core.net

import android.graphics.Bitmap
import android.net.Uri
import com.baidu.searchbox.common.runtime.AppRuntime
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

const val IMAGE_PIPELINE_CACHE_DIR = "image_cache"

/**
 * Returns without calling either callback when the file is null. Resizing applies only when width
 * and height are both nonzero.
 */
fun getBitmapByFile(file : File?, width: Int = 0, height:Int = 0, callback: ((bitmap: Bitmap) -> Unit)?, failedCallback: (() -> Unit)? = null) {
    if (file == null) return
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file))
    if (width != 0 && height != 0) {
        requestBuilder.setResizeOptions(ResizeOptions(width, height))
    }
    val imageRequest = requestBuilder.build()

    // If the pipeline returns no data source, neither callback is ever called.
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppRuntime.getAppContext()) ?: return
    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            // Only the final result is delivered; intermediate results are ignored. Callbacks run
            // on the thread that delivers the result.
            if (dataSource.isFinished && bitmap != null) {
                try {
                    val bmp = Bitmap.createBitmap(bitmap)
                    callback?.invoke(bmp)
                } catch (t: Throwable) {
                    failedCallback?.invoke()
                }
                dataSource.close()
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            dataSource.close()
            failedCallback?.invoke()
        }
    }, CallerThreadExecutor.getInstance())
}

/**
 * Same flow as getBitmapByFile, but the source comes from Uri.parse on the string.
 */
fun getBitmapByUrl(url: String?, width: Int = 0, height:Int = 0, callback: ((bitmap: Bitmap) -> Unit)?, failedCallback: (() -> Unit)? = null) {
    if (url == null) return
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
    if (width != 0 && height != 0) {
        requestBuilder.setResizeOptions(ResizeOptions(width, height))
    }
    val imageRequest = requestBuilder.build()

    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppRuntime.getAppContext()) ?: return
    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (dataSource.isFinished && bitmap != null) {
                try {
                    val bmp = Bitmap.createBitmap(bitmap)
                    callback?.invoke(bmp)
                } catch (t: Throwable) {
                    failedCallback?.invoke()
                }
                dataSource.close()
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            dataSource.close()
            failedCallback?.invoke()
        }
    }, CallerThreadExecutor.getInstance())
}
