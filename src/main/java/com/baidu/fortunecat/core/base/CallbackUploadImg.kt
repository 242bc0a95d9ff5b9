/*
 * Callbacks for one image upload: start, progress, error message, and the final URL with pixel
 * size.
 */
package com.baidu.fortunecat.core.base

interface CallbackUploadImg {
    fun onUploadCompleted(url: String, width: Int, height: Int)
    fun showErrorMessage(message: String)
    fun setUploadProgress(progress: Int)
    fun onStart()
}
