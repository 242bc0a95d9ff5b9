/*
 * Shares mini-app content through ShareManager, building the share content from the JSON keys
 * linkUrl, imageUrl, title and content. The work is posted to the main loop. For poster shares
 * (type "3"), storage read and write permissions are requested first, and sharing happens only
 * once they are granted. If they are refused, a toast is shown and the permission settings open.
 * Every other type is shared at once.
 */
package com.baidu.fortunecat.core.ioc.swan

import android.Manifest
import android.content.Context
import android.net.Uri

import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.utils.PermissionSettingUtils
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.showToast
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.pyramid.annotation.Service
import com.baidu.swan.apps.ioc.interfaces.ISwanAppSocialShare
import com.baidu.swan.apps.permission.RequestPermissionHelper
import com.baidu.swan.apps.permission.RequestPermissionListener

import org.json.JSONObject

/**
 * describe: 社会化分享
 *
 */
@Service
class SwanSocialShare : ISwanAppSocialShare {

    override fun share(
        context: Context?,
        shareParams: JSONObject?,
        listener: ISwanAppSocialShare.OnShareListener?
    ) {
        // Returns without sharing when the context yields no activity or when no parameters are
        // given.
        val activity = context?.getActivity() ?: return
        shareParams ?: return

        dispatchMainLoopWork {
            // optString returns a default instead of throwing, so absent keys do not abort the
            // share.
            val builder = ShareContentFactory.Builder(activity)
                .shareUrl(shareParams.optString("linkUrl"))
                .picUrl(shareParams.optString("imageUrl"))
                .title(shareParams.optString("title"))
                .content(shareParams.optString("content"))

            val shareType = shareParams.optString("type")
            // optString converts non-string values, so both "3" and a numeric 3 in the JSON select
            // the poster path.
            if (shareType == "3") { // 分享海报
                builder
                    .displayImg(shareParams.optString("imageUrl"))
                val requestPermissionListener = object : RequestPermissionListener {
                    override fun onAuthorizedFailed(errorCode: Int, errorMsg: String) {
                        "请开启存储权限".showToast()
                        PermissionSettingUtils.gotoPermissionSetting(context)
                    }

                    override fun onAuthorizedSuccess(msg: String) {
                        // The share content is built only after permission is granted, inside this
                        // callback.
                        ShareManager.get()
                            .share(activity, builder.build(), false, null,
                                null, null, true)
                    }

                }
                // 100 is the request code passed along with the permissions. The context is
                // non-null here because an activity was resolved from it.
                RequestPermissionHelper.requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), 100,  context, requestPermissionListener
                )
            }
            else {
                ShareManager.get()
                    .share(activity, builder.build())
            }
        }
    }

    override fun startSystemScreenShowShareActivity(context: Context?, title: String?, uri: Uri?) {

    }
}
