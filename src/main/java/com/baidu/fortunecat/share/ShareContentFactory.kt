/*
 * Assembles share payloads for several channels from one immutable set of fields: a plain-text
 * chooser intent, an explicit intent for the com.baidu.hi share activity, QQ and Qzone parameter
 * bundles, WeChat media messages and a Weibo status. Instances come only from the nested Builder,
 * because the constructor is private. Image shares pick their source in a fixed priority among
 * displayImgBase64, displayImg, localPath and picUrl, and that priority differs per channel.
 * WeChat image bytes load asynchronously: loadSharedBitmapForWeChat fetches encoded bytes through
 * getEncodeImage and the Fresco pipeline, compresses them, and hands the result or null to a
 * SharedBitmapForWechatCallback.
 */
package com.baidu.fortunecat.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import androidx.core.app.ShareCompat

import com.baidu.fortunecat.utils.downloadImageToDir
import com.baidu.fortunecat.utils.stringToBitmap
import com.baidu.searchbox.common.runtime.AppRuntime
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import java.io.File
import java.io.FileOutputStream

/**
 * 不同分享渠道数据组装类
 */
class ShareContentFactory private constructor(
    val context: Activity,
    val shareUrl: String?,
    val title: String?,
    private val content: String?,
    private val picUrl: String?,
    val state: Int = 1,
    val deleteDialogParams: DeleteDialogParams? = null,
    val localPath: String? = null,
    val displayImg: String? = null,
    val displayImgBase64: String? = null,
    var cancelCallback: (() -> Unit)? = null,
    var completeCallback: (() -> Unit)? = null,
    var errorCallback: (() -> Unit)? = null,
    var menuClickCallback: ((Int) -> Unit)? = null
) {

    /**
     * Starts an encoded-image fetch and subscribes callback to it; a null uri loads the
     * ic_launcher drawable instead. Both the fetch and the subscription use CallerThreadExecutor,
     * so callback methods run on whichever thread delivers the result rather than being posted
     * elsewhere.
     */
    private fun getEncodeImage(
        uri: Uri? = null,
        callback: BaseDataSubscriber<CloseableReference<PooledByteBuffer>>
    ) {
        // Declared outside the try so the catch can tell whether the fetch was ever created.
        var dateSource: DataSource<CloseableReference<PooledByteBuffer>>? = null
        try {
            if (uri == null) {
                val resId = R.drawable.ic_launcher
                val request = ImageRequestBuilder.newBuilderWithResourceId(resId).build()
                dateSource = Fresco.getImagePipeline()
                    .fetchEncodedImage(request, CallerThreadExecutor.getInstance())
                dateSource.subscribe(callback, CallerThreadExecutor.getInstance())
            } else {
                val request = ImageRequest.fromUri(uri)
                dateSource = Fresco.getImagePipeline()
                    .fetchEncodedImage(request, CallerThreadExecutor.getInstance())
                dateSource.subscribe(callback, CallerThreadExecutor.getInstance())
            }
        } catch (e: Exception) {
            // A throw before any data source existed retries with the launcher icon; a throw after
            // one was created is reported through callback.onFailure with that source.
            if (dateSource == null) {
                val request =
                    ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_launcher)
                        .build()
                val dataSourceCallback = Fresco.getImagePipeline()
                    .fetchEncodedImage(request, CallerThreadExecutor.getInstance())
                dataSourceCallback.subscribe(callback, CallerThreadExecutor.getInstance())
            } else {
                callback.onFailure(dateSource)
            }
        }
    }

    /**
     * Qzone takes a list of paths under "imageUrl", built only when imgPath is non-null; plain QQ
     * gets the single value under "imageLocalUrl", which may be null.
     */
    private fun setQQImagesParams(shareQzone: Boolean, params: Bundle, imgPath: String?) {
        if (shareQzone) {
            imgPath?.let {
                val imageList = arrayListOf<String>()
                // Round-trips through a file Uri to get an absolute path, e.g.
                // File("/cache/a.jpg") gives "/cache/a.jpg".
                val mImageUrl = Uri.fromFile(File(imgPath)).path
                imageList.add(mImageUrl!!)
                params.putStringArrayList("imageUrl", imageList)
            }
        } else {
            params.putString("imageLocalUrl", imgPath)
        }
    }

    /**
     * Builds an explicit intent for the com.baidu.hi share activity, choosing the branch by the
     * first non-empty source. A displayImg goes out as linkUrl with type 2, then a localPath with
     * type 2, and otherwise shareUrl with type 1. Title, desc and thumbUrl are sent in every case.
     */
    fun createInfoflow() = Intent().apply {
        component = ComponentName("com.baidu.hi","com.baidu.hi.activities.Share")
        setPackage("com.baidu.hi")
        action = "com.baidu.hi.action.share"
        putExtra("apiKey", "YOUR_INFOFLOW_API_KEY")
        if (!displayImg.isNullOrEmpty()) {
            putExtra("type", 2);
            putExtra("title", title)
            putExtra("desc", content)
            putExtra("linkUrl", displayImg)
            putExtra("thumbUrl", picUrl)
        } else if (!localPath.isNullOrEmpty()) {
            putExtra("type", 2);
            putExtra("title", title)
            putExtra("desc", content)
            // When isAndroidHigherThanQ() holds, the local file is sent as contentData built by
            // processContentDataForInfoflow instead of as a path.
            if (isAndroidHigherThanQ()) {
                val data = processContentDataForInfoflow(localPath)
                putExtra("contentData", data)
            } else {
                putExtra("linkUrl", localPath)
            }
            putExtra("thumbUrl", picUrl)
        } else {
            putExtra("type", 1);
            putExtra("title", title)
            putExtra("desc", content)
            putExtra("linkUrl", shareUrl)
            putExtra("thumbUrl", picUrl)
        }
    }

    /**
     * Generic system share whose text is title, a space and shareUrl; a null part renders as the
     * text "null", e.g. title "Hi" with no URL gives "Hi null".
     */
    fun createIntent(): Intent =
        ShareCompat.IntentBuilder.from(context)
            .setSubject(title)
            .setText(title + " " + shareUrl)
            .setChooserTitle("分享")
            .setType("text/plain")
            .intent

    /**
     * Fills a QQ image bundle (req_type 5 plus appName) or a Qzone one (req_type 3) and passes it
     * to cb. With a displayImg, the image is downloaded first and cb runs later, only if the
     * download succeeds with a non-empty path. Otherwise localPath is used and cb runs
     * synchronously.
     */
    fun createQQImageMessage(shareQzone: Boolean, cb: ((Bundle) -> Unit)?) {
        val params = Bundle()
        if (shareQzone) {
            params.putInt("req_type", 3)
        } else {
            params.putInt("req_type", 5)
            params.putString("appName", context.getString(R.string.app_name))
        }

        if (!displayImg.isNullOrEmpty()) {
            downloadImageToDir(displayImg) { success, path ->
                if (success && !path.isNullOrEmpty()) {
                    setQQImagesParams(shareQzone, params, path)
                    cb?.invoke(params)
                }
            }
        } else {
            setQQImagesParams(shareQzone, params, localPath)
            cb?.invoke(params)
        }
    }

    /**
     * Link-share bundle in which both targets use req_type 1 with title, summary and targetUrl.
     * They differ only in how picUrl is carried: a one-item list for Qzone and a plain string for
     * QQ.
     */
    fun createQQMessage(shareQzone: Boolean): Bundle {
        val params = Bundle()
        params.putString("appName", context.getString(R.string.app_name))

        if (shareQzone) {
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("summary", content)
            params.putString("targetUrl", shareUrl)
            if (picUrl != null) {
                val imageList = arrayListOf<String>()
                imageList.add(picUrl!!)
                params.putStringArrayList("imageUrl", imageList)
            }
        } else {
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("summary", content)
            params.putString("targetUrl", shareUrl)
            if (picUrl != null) {
                params.putString("imageUrl", picUrl)
            }
        }

        return params
    }

    /**
     * Wraps a local image path into an image-only WeChat message with no title or thumbnail.
     */
    fun createWeChatImageMsg(imgPath: String?): WXMediaMessage {
        return WXMediaMessage().apply {
            mediaObject = WXImageObject().apply {
                imagePath = imgPath
            }
        }
    }

    /**
     * With shareDisplayImg, thumBytes becomes the full image data; otherwise the message is a
     * webpage for shareUrl, and thumBytes, when non-null, becomes its thumbnail. The bytes are
     * meant to come from loadSharedBitmapForWeChat called with the same flag, which sizes them for
     * that role.
     */
    fun createWeChatMessage(shareDisplayImg: Boolean, thumBytes: ByteArray?): WXMediaMessage {
        return WXMediaMessage().apply {
            title = this@ShareContentFactory.title
            description = content
            mediaObject = if (shareDisplayImg) WXImageObject().apply {
                imageData = thumBytes
            } else WXWebpageObject().apply {
                webpageUrl = shareUrl
            }
            if (mediaObject is WXImageObject) {
                (mediaObject as WXImageObject).imageData = thumBytes
            } else if (mediaObject is WXWebpageObject) {
                (mediaObject as WXWebpageObject).webpageUrl = shareUrl
                thumBytes?.let {
                    this.thumbData = it
                }
            }
        }
    }

    /**
     * Builds the Weibo text plus at most one image path.
     */
    fun createWeiboStatus(shareDisplayImg: Boolean): WeiboShareStatus {
        val images = arrayListOf<String>()

        // A non-empty localPath wins, sent as a file Uri string; otherwise displayImg or picUrl is
        // used depending on shareDisplayImg.
        val shareImagePath: String? =
            if (TextUtils.isEmpty(localPath)) {
                if (shareDisplayImg) displayImg else picUrl
            } else {
                Uri.fromFile(File(localPath)).toString()
            }

        // A base64 display image overrides every other source: it is decoded and written as a
        // full-quality JPEG to a fixed cache file, which each call overwrites, and that file path
        // is shared.
        if (shareDisplayImg && !TextUtils.isEmpty(displayImgBase64)) {
            val file = File(context.externalCacheDir,"weibo_share_tmp.jpg")
            FileOutputStream(file).use { fos ->
                val bitmap = stringToBitmap(displayImgBase64!!)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            images.add(file.path)
        } else {
            shareImagePath?.let { images.add(it) }
        }

        val appName = AppRuntime.getAppContext().getString(R.string.app_name)

        // The text is empty only when title, content and shareUrl are all empty. Otherwise it is
        // "$title $content #appName# $shareUrl", e.g. title "Cat", content null, url "u" and app
        // name "App" give "Cat null #App# u".
        return if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && TextUtils.isEmpty(
                shareUrl
            )
        ) {
            WeiboShareStatus("", images)
        } else {
            WeiboShareStatus("$title $content #$appName# $shareUrl", images)
        }
    }

    /**
     * True when any of displayImg, displayImgBase64 or localPath is non-empty; picUrl alone does
     * not count.
     */
    fun isImageOnly(): Boolean {
        return (displayImg?.isNotEmpty() == true
                || displayImgBase64?.isNotEmpty() == true
                || localPath?.isNotEmpty() == true)
    }

    /**
     * 组装微信分享信息 分享类型 & 缩略图
     */
    fun loadSharedBitmapForWeChat(
        shareDisplayImg: Boolean,
        callback: SharedBitmapForWechatCallback
    ) {
        // 处理 base64 字符串
        if (shareDisplayImg && !displayImgBase64.isNullOrEmpty()) {
            // Only a JPEG data-URI prefix is stripped before decoding.
            val decodeData = Base64.decode(
                displayImgBase64!!.removePrefix("data:image/jpeg;base64,"), Base64.DEFAULT
            )
            // The base64 path always targets the 10MB full-image limit and delivers its result
            // synchronously, without going through Fresco.
            callback.onResult(ShareManager.compressImage(decodeData, 10485760))
            return
        }

        // A null source URL reports null at once and returns before any fetch.
        val uri = Uri.parse((if (shareDisplayImg) displayImg else picUrl) ?: run { callback.onResult(null); return })

        // 通过 Fresco 加载图片，分享大图限 10MB，缩略图限 32KB
        getEncodeImage(uri, object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            // Reports null, then closes the source so its pooled resources are released.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                callback.onResult(null)
                if (!dataSource.isClosed) {
                    dataSource.close()
                }
            }

            // Copies the whole pooled buffer into a byte array and compresses it to 10MB for a
            // full image or 32KB for a thumbnail. Any throw during the copy or compression reports
            // null, and the source is closed afterward in every case.
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                try {
                    if (dataSource.result != null
                        && dataSource.result?.get() != null
                    ) {
                        val byteBuffer = dataSource.result!!.get()
                        val pooledByteBufferInputStream = PooledByteBufferInputStream(byteBuffer)
                        val thumBytes = ByteArray(byteBuffer.size())
                        pooledByteBufferInputStream.read(thumBytes, 0, byteBuffer.size())
                        val datas = ShareManager.compressImage(
                            thumBytes,
                            if (shareDisplayImg) 10485760 else 32768
                        )
                        callback.onResult(datas)
                    } else {
                        callback.onResult(null)
                    }
                } catch (e: Throwable) {
                    callback.onResult(null)
                }
                if (!dataSource.isClosed) {
                    dataSource.close()
                }
            }
        })
    }

    /**
     * 加载缩略图结果的回调，失败时为 null
     */
    interface SharedBitmapForWechatCallback {
        /**
         * Receives the compressed bytes, or null on any failure; it may be called on the thread
         * that delivered the fetch result.
         */
        fun onResult(data: ByteArray?)
    }

    /**
     * Collects share fields through chainable setters that each return this, and build() passes
     * all of them to the private constructor. state defaults to 1, and every other field defaults
     * to null.
     */
    data class Builder(private var context: Activity) {
        private var shareUrl: String? = null
        private var title: String? = null
        private var content: String? = null
        private var picUrl: String? = null
        private var state: Int = 1
        private var deleteDialogParams: DeleteDialogParams? = null
        private var localPath: String? = null
        private var displayImg: String? = null
        private var displayImgBase64: String? = null
        private var cancelCallback: (() -> Unit)? = null
        private var completeCallback: (() -> Unit)? = null
        private var errorCallback: (() -> Unit)? = null
        private var menuClickCallback: ((Int) -> Unit)? = null

        fun build(): ShareContentFactory {
            return ShareContentFactory(
                context,
                shareUrl,
                title,
                content,
                picUrl,
                state,
                deleteDialogParams,
                localPath,
                displayImg,
                displayImgBase64,
                cancelCallback,
                completeCallback,
                errorCallback,
                menuClickCallback
            )
        }

        /**
         * shareUrl, title and content take non-null strings here, while picUrl and the image
         * fields accept null so they can be cleared.
         */
        fun shareUrl(shareUrl: String): Builder {
            this.shareUrl = shareUrl
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun content(content: String): Builder {
            this.content = content
            return this
        }

        fun picUrl(picUrl: String?): Builder {
            this.picUrl = picUrl
            return this
        }

        fun state(state: Int): Builder {
            this.state = state
            return this
        }

        fun deleteDialogParams(deleteDialogParams: DeleteDialogParams?): Builder {
            this.deleteDialogParams = deleteDialogParams
            return this
        }

        fun localPath(localPath: String?): Builder {
            this.localPath = localPath
            return this
        }

        fun displayImg(displayImg: String?): Builder {
            this.displayImg = displayImg
            return this
        }

        fun displayImgBase64(displayImgBase64: String?): Builder {
            this.displayImgBase64 = displayImgBase64
            return this
        }

        /**
         * Callbacks are stored as given and passed unchanged to the built factory, where they
         * remain mutable.
         */
        fun cancelCallback(cancelCallback: () -> Unit): Builder {
            this.cancelCallback = cancelCallback
            return this
        }

        fun completeCallback(completeCallback: () -> Unit): Builder {
            this.completeCallback = completeCallback
            return this
        }

        fun errorCallback(errorCallback: () -> Unit): Builder {
            this.errorCallback = errorCallback
            return this
        }

        fun menuClickCallback(menuClickCallback: (Int) -> Unit): Builder {
            this.menuClickCallback = menuClickCallback
            return this
        }
    }

}
