/*
 * Implements ShareService by handing each share request to LiveRuntime.shareContext and mapping
 * its four outcome callbacks onto the optional listener; the remaining members return fixed
 * values.
 */
package com.baidu.fortune.live.impl

import android.content.Context
import android.view.View
import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.searchbox.live.interfaces.service.ShareService

class ShareServiceImpl : ShareService {
    override fun startShare(
        context: Context,
        root: View,
        title: String?,
        content: String?,
        linkUrl: String?,
        iconUrl: String?,
        ext: String,
        listener: ShareService.IOnSocialListener?
    ) {
        // When shareContext is null, no share starts and the listener gets no callback. Each
        // listener method is called with null as its argument.
        LiveRuntime.shareContext?.share(
            context,
            root,
            title,
            content,
            linkUrl,
            iconUrl,
            ext,
            cancelCallback = { listener?.onCancel(null) },
            completeCallback = { listener?.onComplete(null) },
            errorCallback = { listener?.onError(null) },
            clickCallback = { listener?.onItemClicked(null) }
        )
    }

    /**
     * Always false, because this class keeps no record of an open share panel.
     */
    override fun isShowing(): Boolean {
        return false
    }

    /**
     * Always true, so callers may offer sharing in landscape.
     */
    override fun canShareInLandScreen(): Boolean {
        return true
    }

    /**
     * There is nothing to release, since the class holds no state.
     */
    override fun clean() {}
}
