/*
 * Passes share requests from the live module to ShareManager. Nullable title, content and link
 * become empty strings, and the picture comes from the ext JSON instead of iconUrl.
 */
package com.baidu.fortunecat.core.ioc.live

import android.app.Activity
import android.content.Context
import android.view.View
import com.baidu.fortune.live.ioc.ShareContext
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import org.json.JSONObject

@Service
@Singleton
class ShareContextImpl : ShareContext {
    /**
     * With a non-Activity context nothing is shared and no callback fires. Every callback receives
     * an empty string.
     */
    override fun share(
            context: Context,
            root: View,
            title: String?,
            content: String?,
            linkUrl: String?,
            iconUrl: String?,
            ext: String,
            cancelCallback: (String) -> Unit,
            completeCallback: (String) -> Unit,
            errorCallback: (String) -> Unit,
            clickCallback: (String) -> Unit
    ) {
        (context as? Activity)?.let { activity ->
            // The cover picture is taken from the "cover" field of ext, if present
            var cover = ""
            // If ext is malformed or not JSON, the cover stays empty and sharing goes ahead
            // without a picture.
            try {
                cover = JSONObject(ext).optString("cover", "")
            } catch (e: Exception) {
            }
            // Each ShareManager callback is wrapped so that the live module's callback runs
            // without any detail from the share side.
            val factory = ShareContentFactory.Builder(activity)
                    .title(title ?: "")
                    .content(content ?: "")
                    .shareUrl(linkUrl ?: "")
                    .picUrl(cover)
                    .cancelCallback { cancelCallback("") }
                    .completeCallback { completeCallback("") }
                    .errorCallback { errorCallback("") }
                    .menuClickCallback { clickCallback("") }
            // The context is known to be an Activity here and serves as the share host; the false
            // flag is passed to ShareManager unchanged.
            ShareManager.get().share(context, factory.build(), false)
        }
    }
}
