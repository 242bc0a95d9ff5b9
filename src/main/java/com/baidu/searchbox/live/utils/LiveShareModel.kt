/*
 * Holds one mutable share record per model, and getShareContentBean returns that same instance
 * each time, so callers fill its fields in place.
 */
package com.baidu.searchbox.live.utils

/**
 * 直播间分享的内容: 标题、正文、链接与图标; 正文默认是一句通用的邀请语, 有副标题时由调用方覆盖。
 */
class LiveShareModel {

    class ShareContentBean {
        var mTitle: String? = null
        /**
         * Starts as the shared invitation text, which a caller may overwrite or set to null.
         */
        var mContent: String? = DEFAULT_CONTENT
        var mLinkUrl: String? = null
        var mIconUrl: String? = null
    }

    private val shareContentBean = ShareContentBean()

    fun getShareContentBean(): ShareContentBean = shareContentBean

    companion object {
        private const val DEFAULT_CONTENT = "正在直播, 快来一起看吧"
    }
}
