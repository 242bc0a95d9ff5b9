package com.baidu.yimei.publisher

/**
 * Holds what the photo preview (PhotoPreviewActivity, opened by startPreview) calls with the
 * images kept when it finishes.
 */
object PreviewManager {
    @set:JvmName("assignOnFinishedCallback")
    var onFinishedCallback: ((List<String>) -> Unit)? = null

    fun setOnFinishedCallback(callback: ((List<String>) -> Unit)?) {
        onFinishedCallback = callback
    }
}
