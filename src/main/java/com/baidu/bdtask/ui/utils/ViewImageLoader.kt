/*
 * Loads an image by URL through the service manager's image service, puts the bitmap on a view and
 * reports the outcome through caller-supplied callbacks. loadImageInto is the form without
 * callbacks. Input checks fail fast with onFailure on the calling thread. Results from the image
 * service are handed back to the UI thread before the view is touched or either callback runs.
 */
package com.baidu.bdtask.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.framework.service.image.ImageLoadCallback
import com.baidu.bdtask.framework.utils.UiThreadUtil

/**
 * View图片加载工具类
 * 统一管理网络图片加载
 */
public object ViewImageLoader {

    /**
     * 加载图片到 View
     *
     * @param imgUrl 图片URL
     * @param view 目标视图
     */
    public fun loadImageInto(imgUrl: String?, view: View?) {
        // Passes no-op lambdas, so failures are silent.
        loadImageWithCallbacks(imgUrl, view, {}, {})
    }

    /**
     * 加载图片并提供成功/失败回调
     *
     * @param imgUrl 图片URL
     * @param view 目标视图
     * @param onSuccess 图片加载成功回调
     * @param onFailure 图片加载失败回调
     */
    public fun loadImageWithCallbacks(
        imgUrl: String?,
        view: View?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Each guard calls onFailure synchronously and returns before any load starts; together
        // they cover a null or empty URL, a null view and a missing service manager.
        if (TextUtils.isEmpty(imgUrl)) {
            onFailure()
            return
        }

        if (view == null) {
            onFailure()
            return
        }

        val sm = BDPTask.serviceManager
        if (sm == null) {
            onFailure()
            return
        }

        val imageService = sm.imageService
        // 使用 ImageService 加载图片
        imageService.loadImageWithURL(imgUrl!!, object : ImageLoadCallback {
            override fun onSucceed(bitmap: Bitmap) {
                UiThreadUtil.runOnUiThread(object : Runnable {
                    override fun run() {
                        // A bitmap recycled before this runnable runs counts as a failure instead
                        // of being set on the view.
                        if (bitmap.isRecycled) {
                            onFailure()
                            return
                        }
                        // 将 Bitmap 设置到 View 上
                        if (view is ImageView) {
                            view.setImageBitmap(bitmap)
                            onSuccess()
                        } else {
                            view.setBackground(
                                BitmapDrawable(
                                    sm.envService.appContext.getResources(),
                                    bitmap
                                )
                            )
                            onSuccess()
                        }
                    }
                })
            }

            override fun onError() {
                UiThreadUtil.runOnUiThread(object : Runnable {
                    override fun run() {
                        onFailure()
                    }
                })
            }
        })
    }
}
