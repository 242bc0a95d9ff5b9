/*
 * Lifecycle observer that schedules a clipboard check with a 500 ms delay on ON_CREATE, and on
 * every ON_RESUME unless isOnlyColdStart is set. The check reads the first clipboard item. It
 * passes the text to clipboardRegistryListener when the text starts with the appScheme link prefix
 * or matches the Base64-encoded preset pattern. Nothing here clears the clipboard, so the listener
 * can receive the same text again on each resume.
 */
package com.baidu.fortunecat.ui.utils

import android.content.ClipboardManager
import android.util.Base64

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.android.util.android.WrappedClipboardManager
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

import java.util.regex.Pattern

class ClipboardRegistry(
    var appScheme: String,
    var clipboardRegistryListener: ((String) -> Unit)?,
    var isOnlyColdStart: Boolean = false
) : LifecycleObserver {

    private fun checkClipboardDataIsEmpty() {
        dispatchMainLoopWork({
            val clipData = getClipBoardData()
            if (!clipData.isNullOrEmpty()) {
                clipboardRegistryListener?.invoke(clipData)
            }
        }, 500L)
    }

    /**
     * The pattern is decoded and compiled on every call, and find() accepts a match anywhere in
     * the text.
     */
    private fun checkWordCommandValid(): Boolean {
        val content = WrappedClipboardManager.newInstance(
            FortuneCatApplication.context
        ).text
        val pattern = String(Base64.decode(WORD_COMMAND_PRESET_REGEX, Base64.DEFAULT))
        val regex = Pattern.compile(pattern)
        return !content.isNullOrEmpty() && regex.matcher(content).find()
    }

    /**
     * 获取剪切板数据
     */
    private fun getClipBoardData(): String? {
        // Any exception while reading the clipboard yields null instead of propagating.
        val data = try {
            FortuneCatApplication.context
                .getSystemService(ClipboardManager::class.java)
                ?.primaryClip
                ?.getItemAt(0)
                ?.text
                ?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // Either rule is enough. The word-command check reads the clipboard again through
        // WrappedClipboardManager rather than reusing data.
        return if (!data.isNullOrEmpty() && (data.startsWith("$appScheme://") || checkWordCommandValid())) {
            data
        } else null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun clipboardOnCreate() {
        checkClipboardDataIsEmpty()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun clipboardOnResume() {
        if (!isOnlyColdStart) {
            checkClipboardDataIsEmpty()
        }
    }
}
