/*
 * Opens the host share dialog for a share request and relays each outcome to the caller. The share
 * service is looked up lazily on first use. The dialog is anchored to the window's decor view, so
 * an Activity context is needed. The extInfo map is flattened to a JSON string and passed as the
 * content JSON argument. All four listener events are forwarded unchanged to the optional
 * callback.
 */
package com.baidu.searchbox.live.yy.impl.share

import android.app.Activity
import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.ShareService
import com.yy.mobile.internal.yy2union.ShareResultCallback
import com.yy.mobile.internal.yy2union.YY2UnionShareAction
import org.json.JSONObject

class YY2UnionShareActionImpl : YY2UnionShareAction {
    private val shareService: ShareService? by lazy {
        (ServiceManager.getService(ShareService.SERVICE_REFERENCE) as ShareService?)
    }

    override fun showShareDialog(context: Context, url: String, title: String, content: String, iconUrl: String, callback: ShareResultCallback?, extInfo: Map<String, String>) {
        if (shareService == null)
            return
        // If the context is not an Activity or has no window, the method returns without notifying
        // the callback.
        val activity = context as? Activity
        val view = activity?.window?.decorView ?: return
        val contentJson = JSONObject().apply {
            // Each key is put with its value, so {"a":"1"} becomes the string {"a":"1"}. An empty
            // map gives {}.
            extInfo.keys.forEach {
                put(it, extInfo[it])
            }
        }.toString()
        shareService?.startShare(
            context,
            view,
            title,
            content,
            url,
            iconUrl,
            contentJson,
            object : ShareService.IOnSocialListener {
                override fun onCancel(msg: String?) {
                    callback?.onCancel(msg)
                }
                override fun onComplete(msg: String?) {
                    callback?.onComplete(msg)
                }
                override fun onError(msg: String?) {
                    callback?.onError(msg)
                }
                override fun onItemClicked(msg: String?) {
                    callback?.onItemClicked(msg)
                }
            }
        )
    }
}
