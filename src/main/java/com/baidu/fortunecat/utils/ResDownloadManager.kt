/*
 * Downloads files one at a time through a single serial queue and reports each outcome to a
 * per-request callback. downloadImage builds a single-connection task and tags it with the URL,
 * the full file path and the expected MD5. It stores the callback under the task id and then
 * enqueues the task. When the shared listener gets taskEnd, it counts only COMPLETED as success,
 * checks the stored MD5 against the file, then invokes and removes the callback. The callback map
 * is the state shared between enqueueing and completion, and discard clears it before shutting the
 * queue down.
 */
package com.baidu.fortunecat.utils

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadSerialQueue
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import java.io.File

object ResDownloadManager {

    private const val TAG = "hhh"

    /**
     * Slots for the values attached to each task with addTag; taskEnd reads the path and MD5 back
     * by these same indices, so the three must stay distinct.
     */
    private const val TAG_INDEX_URL = 0
    private const val TAG_INDEX_PATH = 1
    private const val TAG_INDEX_MD5 = 2

    /**
     * Maps a task id to its caller's callback; an entry lives from downloadImage until taskEnd or
     * discard removes it.
     */
    private var callbackMap: MutableMap<Int, (Boolean) -> Unit> = mutableMapOf()

    /**
     * Only taskEnd does any work; every progress and connection hook is left empty.
     */
    private val listenerBunch = object : DownloadListener{
        override fun taskStart(task: DownloadTask) {
        }

        override fun connectTrialStart(
            task: DownloadTask,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun connectTrialEnd(
            task: DownloadTask,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun downloadFromBeginning(
            task: DownloadTask,
            info: BreakpointInfo,
            cause: ResumeFailedCause
        ) {
        }

        override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        }

        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        }

        override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
            // Every other EndCause counts as a failure and skips the MD5 check entirely.
            var isSuccess = cause === EndCause.COMPLETED
            if (isSuccess) {
                // The safe casts give null when a tag is absent or not a String, and that null is
                // what checkFileMD5 and deleteFile receive.
                val filePath = task.getTag(TAG_INDEX_PATH) as? String
                val md5 = task.getTag(TAG_INDEX_MD5) as? String
                // A completed file that fails the MD5 check is discarded and reported as failed
                if (!checkFileMD5(md5, filePath)) {
                    deleteFile(filePath)
                    isSuccess = false
                }
            }
            // If the task has no map entry, as after discard, nothing is called.
            callbackMap[task.id]?.invoke(isSuccess)
            callbackMap.remove(task.id)
        }
    }

    private val serialQueue = DownloadSerialQueue(listenerBunch)

    fun downloadImage(url: String, parentPath: String, fileName: String, md5: String?, callback: (Boolean) -> Unit) {
        val task = DownloadTask.Builder(url, parentPath, fileName)
            .setMinIntervalMillisCallbackProcess(300)
            .setPassIfAlreadyCompleted(true)
            .setConnectionCount(1)
            .build()
        task.run {
            addTag(TAG_INDEX_URL, url)
            // The checked path is parentPath, separator and fileName joined, so "/res" and "a.png"
            // give "/res/a.png".
            addTag(TAG_INDEX_PATH, parentPath + File.separator + fileName)
            addTag(TAG_INDEX_MD5, md5)
        }
        // A second request whose task has the same id replaces the earlier callback, so only the
        // newer one is ever called.
        callbackMap[task.id] = callback
        serialQueue.enqueue(task)
    }

    private fun getWaitingTaskCount() = serialQueue.waitingTaskCount

    private fun getWorkingTaskId() = serialQueue.workingTaskId

    private fun pause() {
        serialQueue.pause()
    }

    private fun resume() {
        serialQueue.resume()
    }

    /**
     * Callbacks are dropped before shutdown, so tasks cut short by it report to no one; the result
     * is whatever the queue's shutdown returns.
     */
    private fun discard(): Array<DownloadTask> {
        callbackMap.clear()
        return serialQueue.shutdown()
    }
}
