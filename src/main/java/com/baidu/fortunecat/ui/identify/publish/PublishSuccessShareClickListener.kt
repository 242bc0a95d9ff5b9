/*
 * Shares a publish result. The scheme and share data are taken from an article or a video result,
 * and any other result leaves both null. The activity's showShareDialog receives them and uses the
 * scheme as the jump target once sharing reports a result.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.view.View

import com.baidu.fortunecat.bean.PublishArticleResult
import com.baidu.fortunecat.bean.PublishVideoResult
import com.baidu.fortunecat.model.ShareEntity

/**
 * 发布成功后分享按钮的监听器。
 */
class PublishSuccessShareClickListener constructor(private val result: Any?, private val activity: ApplyIdentifyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        var scheme: String? = null
        var shareData: ShareEntity? = null

        if (result is PublishArticleResult) {
            scheme = result.data.scheme
            shareData = result.data.shareData
        } else if (result is PublishVideoResult) {
            scheme = result.data.scheme
            shareData = result.data.shareData
        }
        activity.showShareDialog(shareData, scheme)
    }
}
