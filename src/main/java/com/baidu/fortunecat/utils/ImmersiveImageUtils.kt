/*
 * Loads an image from a URI string through the Fresco image pipeline and hands the decoded bitmap,
 * passed through Bitmap.createBitmap, to a callback; a null URI does nothing. The subscriber runs
 * on the thread that delivers each result, because of CallerThreadExecutor. A successful result is
 * posted to the main loop and handled there. On failure, the data source is closed and
 * failCallback runs on the delivering thread.
 */
package com.baidu.fortunecat.utils

import android.graphics.Bitmap

import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.searchbox.common.runtime.AppRuntime
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

/**
 * 从uri获取bitmap，callback会在主线程运行
 */
fun getBitmapByUri(uri: String?, callback: ((Bitmap) -> Unit)?, failCallback: (() -> Unit)? = null) {
    uri?.let {
        val imgRequest = ImageRequest.fromUri(it)
        val imagePipeline = Fresco.getImagePipeline()
        val dataSource = imagePipeline.fetchDecodedImage(imgRequest, AppRuntime.getAppContext())
        dataSource?.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                dataSource.close()
                failCallback?.invoke()
            }

            override fun onNewResultImpl(bitmap: Bitmap?) {
                dispatchMainLoopWork {
                    // Only the final result is handed on; intermediate results are skipped and
                    // leave the data source open.
                    if (dataSource.isFinished) {
                        bitmap?.let {
                            if (!it.isRecycled) {
                                try {
                                    // The bitmap goes through createBitmap before close(), because
                                    // closing the data source releases the pipeline's reference to
                                    // the decoded bitmap.
                                    val bmp = Bitmap.createBitmap(it)
                                    callback?.invoke(bmp)
                                    dataSource.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                }
            }
        }, CallerThreadExecutor.getInstance())
    }
}
