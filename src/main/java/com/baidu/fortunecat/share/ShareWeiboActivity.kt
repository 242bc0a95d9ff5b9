/*
 * Shares a text and at most one image to Weibo through the Weibo SDK. onCreate reads the content
 * and picture paths from the intent, registers the share handler, then calls shareWeibo. With a
 * valid saved token, sendMessage builds the message on a serial background task and shares it on
 * the main loop; without one, bindWeibo runs SSO authorization, whose listener stores the new
 * token and calls shareWeibo again. Results arrive through onNewIntent or onActivityResult and
 * reach the WbShareCallback methods. Success and failure are reported to ShareManager before the
 * activity finishes, while a cancel only finishes it.
 */
package com.baidu.fortunecat.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.android.support.appcompat.ScreenOrientationCompat
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.utils.getBitmapByUri
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.async.CommonTask
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AccessTokenKeeper
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.exception.WeiboException
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler

const val EXTRA_PIC_URI = "com.weibo.android.pic.uri"

const val CONTENT = "com.weibo.android.content"

class ShareWeiboActivity : AppCompatActivity(), WbShareCallback {

    /**
     * Assigned in onCreate only after the content check passes; onNewIntent and onActivityResult
     * use it and need that assignment to have happened.
     */
    private lateinit var shareHandler: WbShareHandler

    /**
     * 微博认证授权回调类
     */
    private var mSsoHandler: SsoHandler? = null

    // SelfWbAuthListener 和 onActivityResult 用于第三方登录成功后，获取新浪微博的code和token
    private var mContent = ""

    /**
     * Loaded from AccessTokenKeeper in onCreate and replaced on SSO success; shareWeibo decides
     * between sharing and authorizing by its isSessionValid.
     */
    var mOAuth2Token: Oauth2AccessToken? = null

    /**
     * 存储本地分享图片路径
     */
    private val mPicPaths = ArrayList<String>()

    /**
     * Holds the background job from sendMessage so onDestroy can cancel it.
     */
    private var task: CommonTask? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // 创建前临时放开固定方向，创建后恢复
        val orientation = ScreenOrientationCompat.releaseFixedOrientation(this)
        super.onCreate(savedInstanceState)
        ScreenOrientationCompat.fixedOrientation(this, orientation)

        val picPaths = intent.getStringArrayListExtra(EXTRA_PIC_URI)
        if (picPaths != null) {
            mPicPaths.addAll(picPaths)
        }
        // Without content the activity finishes before any handler is created, so no share is
        // attempted and no result is reported.
        mContent = intent.getStringExtra(CONTENT) ?: run {
            finish()
            return
        }

        mOAuth2Token = AccessTokenKeeper.readAccessToken(this)

        shareHandler = WbShareHandler(this)
        // The handler is registered before shareWeibo, because shareMessage and doResultIntent go
        // through it.
        shareHandler.registerApp()
        shareWeibo()
    }

    override fun onDestroy() {
        super.onDestroy()
        task?.cancelTask()
    }

    private fun cancelHandle() {
        finish()
    }

    internal fun commonFailHandle() {
        // Reports a failed share, unlike cancelHandle, which finishes without reporting any
        // result.
        ShareManager.get().shareResult(false)
        finish()
    }

    private fun bindWeibo() {
        // The stored token is cleared before authorizing, so a rejected or stale token is not read
        // again later.
        AccessTokenKeeper.clear(applicationContext)

        // SSO 授权
        mSsoHandler = SsoHandler(this@ShareWeiboActivity).apply {
            try {
                authorize(SelfWbAuthListener())
            } catch (e: Exception) {
                e.printStackTrace()
                // If authorize throws, the failure is reported and the activity closes.
                commonFailHandle()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // 接收分享结果
        shareHandler.doResultIntent(intent, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // SSO 授权回调
        mSsoHandler?.authorizeCallBack(requestCode, resultCode, data)

        // The SSO result and the share result both pass through here; any result carrying extras
        // goes to doResultIntent, and null data or an intent without extras counts as a cancel.
        data?.extras?.let {
            shareHandler.doResultIntent(data, this)
        } ?: run {
            cancelHandle()
        }
    }

    override fun onWbShareSuccess() {
        // The result is reported and the activity finished on the UI thread.
        runOnUiThread {
            ShareManager.get().shareResult(true)
            finish()
        }
    }

    override fun onWbShareCancel() {
        cancelHandle()
    }

    override fun onWbShareFail() {
        commonFailHandle()
    }

    internal fun createWeiboMultiMessage(
        callback: (WeiboMultiMessage) -> Unit,
        failCallback: () -> Unit
    ) {

        val weiboMultiMessage = WeiboMultiMessage()
        //图文分享
        val textObject = TextObject()
        textObject.text = mContent
        weiboMultiMessage.textObject = textObject

        val picPathsSize = mPicPaths.size
        var isBitmapCreated = false
        // Only the first non-empty path is used, because the loop breaks after starting the load;
        // for ["", "a.jpg", "b.jpg"], only "a.jpg" is loaded.
        if (picPathsSize > 0) {
            for (picPath in mPicPaths) {
                if (!TextUtils.isEmpty(picPath)) {
                    getBitmapByUri(picPath, {
                        val imageObject = ImageObject()
                        imageObject.setImageObject(it)
                        weiboMultiMessage.imageObject = imageObject
                        callback.invoke(weiboMultiMessage)
                    }, {
                        // If the bitmap cannot be loaded, the message is still sent with text
                        // only.
                        callback.invoke(weiboMultiMessage)
                    })
                    isBitmapCreated = true
                    break
                }
            }
        }

        // With no paths, or only empty ones, the callback runs at once with a text-only message.
        if (!isBitmapCreated) {
            callback.invoke(weiboMultiMessage)
        }
    }

    private fun sendMessage() {
        // Building the message runs on a serial worker, and shareMessage is posted back to the
        // main loop.
        task = dispatchSerialWork {
            createWeiboMultiMessage({ weiboMultiMessage ->
                dispatchMainLoopWork {
                    shareHandler.shareMessage(weiboMultiMessage, false)
                }
            }, {
                //failed callback
                dispatchMainLoopWork {
                    commonFailHandle()
                }
            })
        }

    }

    internal fun shareWeibo() {
        try {
            // A token counts only if its session is still valid; otherwise authorization runs
            // first.
            if (mOAuth2Token != null && mOAuth2Token!!.isSessionValid) {
                sendMessage()
            } else {
                bindWeibo()
            }
        } catch (e: WeiboException) {
            e.printStackTrace()
            commonFailHandle()
        }

    }

    internal inner class SelfWbAuthListener : WbAuthListener {
        override fun onSuccess(token: Oauth2AccessToken) {
            runOnUiThread {
                // 获得 uid 和 access_token，进行微博分享
                mOAuth2Token = token

                // Only a valid session leads on to the share.
                if (mOAuth2Token?.isSessionValid == true) {
                    shareWeibo()
                }
            }

        }

        override fun cancel() {
            // A cancelled authorization finishes the activity without reporting a result.
            cancelHandle()
        }

        override fun onFailure(errorMessage: WbConnectErrorMessage) {
            // Shows the SDK's error text as a toast, then finishes without reporting to
            // ShareManager.
            UniversalToast.makeText(this@ShareWeiboActivity, errorMessage.errorMessage).showToast()
            finish()
        }

    } // end of SelfWbAuthListener
}
