/*
 * Uploads one local image through the shared UploadManager singleton and passes its events to a
 * CallbackUploadImg. The callback is set on the manager before a one-task list is started. Error,
 * failure and success are each posted to the main loop, delivered to cb, and then followed by
 * releasing the manager. Progress is also posted to the main loop, while onStart is forwarded
 * directly.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.ugc.log.ErrorLogInfo
import com.baidu.ugc.publish.upload.UploadFileTask
import com.baidu.ugc.publish.upload.UploadImageTask
import com.baidu.ugc.publish.upload.UploadManager

/**
 * 上传文件
 */
fun FCHttpRequestUtility.Companion.uploadImage(
    imagePath: String,
    cb: CallbackUploadImg
) {
    // 设置上传回调
    UploadManager.getInstance().setUploadCallback(object : UploadManager.UploadCallback {
        override fun onError(errorCode: Int, info: ErrorLogInfo) {
            dispatchMainLoopWork {
                cb.showErrorMessage(info.msg)
                UploadManager.getInstance().release()
            }
        }

        override fun onProgress(task: UploadFileTask, progressValue: Int) {
            dispatchMainLoopWork {
                cb.setUploadProgress(progressValue)
            }
        }

        override fun onStart(task: UploadFileTask) {
            // Unlike the other callbacks, this one is not posted to the main loop, so cb.onStart
            // runs on whichever thread the manager calls it from.
            cb.onStart()
        }

        override fun onSuccess(task: UploadFileTask) {
            dispatchMainLoopWork {
                // A task that is not an UploadImageTask, or has no imgInfo, reports its size as 0
                // by 0; for example, cb gets (url, 0, 0).
                val imgInfo = (task as? UploadImageTask)?.imgInfo
                val w = imgInfo?.width ?: 0
                val h = imgInfo?.height ?: 0
                val url = task.url
                cb.onUploadCompleted(url, w, h)
                // The manager is released only after cb has received the result.
                UploadManager.getInstance().release()
            }
        }

        override fun onFailed(task: UploadFileTask) {
            dispatchMainLoopWork {
                cb.showErrorMessage("fail")
                UploadManager.getInstance().release()
            }
        }

    })
    // 上传
    val uploadTaskList = ArrayList<UploadFileTask>()
    uploadTaskList.add(UploadImageTask(null, imagePath))
    UploadManager.getInstance().startAll(null, uploadTaskList, 1) //开始上传
}
