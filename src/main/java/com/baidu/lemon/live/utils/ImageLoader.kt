/*
 * Loads a decoded Bitmap through the Fresco image pipeline from either a local file or a URL
 * string, optionally resized, and reports it through callbacks. Both functions build the same
 * request, subscribe with the caller-thread executor so callbacks run on whichever thread the
 * pipeline delivers on, and close the data source once a final result or a failure arrives.
 */
package com.baidu.lemon.live.utils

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
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

fun getBitmapByFile(file: File?, width: Int = 0, height: Int = 0,
               callback: ((bitmap: Bitmap) -> Unit)?,
               failedCallback: (() -> Unit)? = null) {
    // A null file returns at once without invoking either callback, so a caller waiting for a
    // result gets no signal.
    if (file == null) {
        return
    }
    val uri = Uri.fromFile(file)
    val builder = ImageRequestBuilder.newBuilderWithSource(uri)
    // Resizing applies only when both sides are non-zero; for example 200 by 0 decodes at full
    // size.
    if (width != 0 && height != 0) {
        builder.resizeOptions = ResizeOptions(width, height)
    }
    val request = builder.build()
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, AppRuntime.getAppContext())
    dataSource?.subscribe(object: BaseBitmapDataSubscriber() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            dataSource.close()
            failedCallback?.invoke()
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            // Intermediate results are ignored; only a finished result with a bitmap is delivered,
            // so a progressive image reaches the callback once.
            if (dataSource.isFinished && bitmap != null) {
                // Anything thrown by Bitmap.createBitmap or by the callback itself is caught and
                // reported through failedCallback.
                try {
                    val bitmapInner = Bitmap.createBitmap(bitmap)
                    callback?.invoke(bitmapInner)
                } catch (e: Throwable) {
                    failedCallback?.invoke()
                }
                // Closing follows both the success path and the caught-failure path.
                dataSource?.close()
            }
        }

    }, CallerThreadExecutor.getInstance())
}


fun getBitmapByUrl(url: String?, width: Int = 0, height: Int = 0,
                   callback: ((bitmap: Bitmap) -> Unit)?,
                   failedCallback: (() -> Unit)? = null) {
    // Behaves like the file loader; a null url returns silently, and Uri.parse takes the string as
    // given without validating it.
    if (url == null) {
        return
    }
    val uri = Uri.parse(url)
    val builder = ImageRequestBuilder.newBuilderWithSource(uri)
    if (width != 0 && height != 0) {
        builder.resizeOptions = ResizeOptions(width, height)
    }
    val request = builder.build()
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, AppRuntime.getAppContext())
    dataSource?.subscribe(object: BaseBitmapDataSubscriber() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            dataSource.close()
            failedCallback?.invoke()
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (dataSource.isFinished && bitmap != null) {
                try {
                    val bitmapInner = Bitmap.createBitmap(bitmap)
                    callback?.invoke(bitmapInner)
                } catch (e: Throwable) {
                    failedCallback?.invoke()
                }
                dataSource?.close()
            }
        }

    }, CallerThreadExecutor.getInstance())
}
