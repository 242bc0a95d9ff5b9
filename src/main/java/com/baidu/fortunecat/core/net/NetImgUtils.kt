/*
 * Wraps the Fresco image pipeline for the app. Two top-level functions decode a file or a URL into
 * a Bitmap that is passed to callbacks. The NetImgUtils singleton configures Fresco and drives
 * SimpleDraweeView display, cache queries and cache clearing. Creating the singleton calls
 * Fresco.initialize with an OkHttp client that carries NetImageViewInterceptor,
 * FCOkHttpNetworkFetcher as the network fetcher, downsampling turned on and the main disk cache
 * under the app cache directory, so the singleton must exist before any Fresco.getImagePipeline
 * call here. The display overloads set rounding, blur, resize and placeholder options, then meet
 * in one private displayImage that builds the controller and retries a limited number of times
 * after OutOfMemoryError.
 */
package com.baidu.fortunecat.core.net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.android.util.io.FileUtils
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.interceptor.NetImageViewInterceptor
import com.baidu.searchbox.common.runtime.AppRuntime
import com.bumptech.glide.Glide
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File
import okhttp3.OkHttpClient

/**
 * Folder name under the app cache directory. getFrescoDiskCacheDir builds its folder from the same
 * literal rather than from this constant, so the two must be changed together.
 */
const val IMAGE_PIPELINE_CACHE_DIR = "image_cache"

/**
 * Decodes a local file asynchronously and hands the bitmap to callback; a null file returns at
 * once with neither callback called. Resizing applies only when both sizes are non-zero, so 200x0,
 * for example, decodes at full size. Because of CallerThreadExecutor, the callbacks run on
 * whichever pipeline thread delivers the result.
 */
fun getBitmapByFile(file : File?, width: Int = 0, height:Int = 0, callback: ((bitmap: Bitmap) -> Unit)?, failedCallback: (() -> Unit)? = null) {
    if (file == null) return
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file))
    if (width != 0 && height != 0) {
        requestBuilder.setResizeOptions(ResizeOptions(width, height))
    }
    val imageRequest = requestBuilder.build()

    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppRuntime.getAppContext()) ?: return
    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            // Only the final result is used, so intermediate progressive results are ignored. A
            // finished result whose bitmap is null calls neither callback.
            if (dataSource.isFinished && bitmap != null) {
                try {
                    // The pipeline's bitmap is only guaranteed valid during this call and is
                    // released once the data source closes, so callback receives the bitmap
                    // returned by createBitmap. An error thrown there, such as running out of
                    // memory, goes to failedCallback instead.
                    val bmp = Bitmap.createBitmap(bitmap)
                    callback?.invoke(bmp)
                } catch (t: Throwable) {
                    failedCallback?.invoke()
                }
                dataSource.close()
            }
        }

        // The source is closed before failedCallback runs, so the callback cannot reach the
        // pipeline's result.
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            dataSource.close()
            failedCallback?.invoke()
        }
    }, CallerThreadExecutor.getInstance())
}

/**
 * Same flow as getBitmapByFile, with the source parsed from url; a null url returns without
 * calling either callback.
 */
fun getBitmapByUrl(url: String?, width: Int = 0, height:Int = 0, callback: ((bitmap: Bitmap) -> Unit)?, failedCallback: (() -> Unit)? = null) {
    if (url == null) return
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
    if (width != 0 && height != 0) {
        requestBuilder.setResizeOptions(ResizeOptions(width, height))
    }
    val imageRequest = requestBuilder.build()

    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppRuntime.getAppContext()) ?: return
    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (dataSource.isFinished && bitmap != null) {
                try {
                    val bmp = Bitmap.createBitmap(bitmap)
                    callback?.invoke(bmp)
                } catch (t: Throwable) {
                    failedCallback?.invoke()
                }
                dataSource.close()
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            dataSource.close()
            failedCallback?.invoke()
        }
    }, CallerThreadExecutor.getInstance())
}

/**
 * 网络图片加载库
 * Fresco直接使用
 */
class NetImgUtils private constructor() {

    /**
     * Counts OutOfMemoryError retries in the private displayImage, shared across all calls. It
     * goes back to 0 only when the limit is reached, not after a successful display.
     */
    private var mGcCounter = 0

    companion object {
        /**
         * Synchronized lazy creation runs the constructor, and with it Fresco.initialize, only
         * once, even when several threads ask for the instance at the same time.
         */
        val mInstance: NetImgUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetImgUtils()
        }

        // Kotlin callers also use the getter form.
        @JvmName("obtainMInstance")
        fun getMInstance(): NetImgUtils = mInstance
        /**
         * Number of retries allowed. With 3, the fourth OutOfMemoryError since the last reset gets
         * no retry and sets the counter back to 0.
         */
        const val MAX_GC_COUNT = 3
    }

    init {
        // Runs during construction, so the first access to mInstance is what initializes Fresco.
        init()
    }

    private fun clearDiscCaches() {
        Fresco.getImagePipeline().clearDiskCaches()
    }

    /**
     * Every network image the pipeline loads is fetched through FCOkHttpNetworkFetcher on the
     * given client.
     */
    private fun createBuilder(context: Context, okHttpClient: OkHttpClient): ImagePipelineConfig.Builder? {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(FCOkHttpNetworkFetcher(okHttpClient))
    }

    private fun init() {
        val context = AppRuntime.getAppContext()
        //可以方便拦截Fresco库发出的网络请求
        val okHttpClientBuilder = OkHttpClient.Builder().apply { addInterceptor(NetImageViewInterceptor()) }.build()
        // Downsampling lets the ResizeOptions set by the display and bitmap helpers shrink images
        // while they are decoded.
        val builder = createBuilder(context, okHttpClientBuilder)?.setDownsampleEnabled(true)
        val diskCacheConfigBuilder = DiskCacheConfig.newBuilder(context)
        diskCacheConfigBuilder.setBaseDirectoryPath(context.applicationContext.cacheDir)
        builder?.setMainDiskCacheConfig(diskCacheConfigBuilder.build())
        // Fresco.initialize must run before any pipeline or controller call in this file.
        Fresco.initialize(context, builder?.build())
    }

    /**
     * Clears Fresco's memory and disk caches, then Glide's disk cache. Glide requires
     * clearDiskCache to run off the main thread, so callers must invoke this from a background
     * thread.
     */
    fun clearCaches() {
        Fresco.getImagePipeline().clearCaches()

        Glide.get(AppRuntime.getAppContext()).clearDiskCache()
    }

    fun clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    /**
     * evictFromCache drops this URL's entries from the pipeline's memory and disk caches; an empty
     * string does nothing.
     */
    fun clearSingleCache(url: String) {
        if (!TextUtils.isEmpty(url)) {
            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.evictFromCache(Uri.parse(url))
        }
    }

    /**
     * Closing only a source that is still open lets the result path and the failure path both call
     * this without closing twice.
     */
    fun closeSafely(dataSource: DataSource<*>?) {
        if (dataSource != null && !dataSource.isClosed) {
            dataSource.close()
        }
    }

    /**
     * 高斯模糊
     * @param iterations 模糊的迭代次数
     * @param blurRadius 模糊半径
     */
    fun displayBlurImageWidthResource(url: Int, imageView: SimpleDraweeView, iterations: Int, blurRadius: Int,
                                      placeHoldDrawable: Drawable) {
        // Forwards with a null controller listener.
        displayBlurImageWidthResource(url, imageView, iterations, blurRadius, placeHoldDrawable, null)
    }

    fun displayBlurImageWidthResource(resId: Int, imageView: SimpleDraweeView?, iterations: Int, blurRadius: Int,
                                      placeHoldDrawable: Drawable, controllerListener: ControllerListener<ImageInfo>?) {
        // A null view does nothing. The blur runs as a postprocessor on the decoded image, and the
        // resource is loaded without resize options.
        val target = imageView ?: return
        val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resId)
                .setPostprocessor(IterativeBoxBlurPostProcessor(iterations, blurRadius))
                .build()
        displayImage(imageRequest, target, placeHoldDrawable, controllerListener, false)
    }

    @JvmOverloads
    fun displayBlurImage(url: String, imageView: SimpleDraweeView?, iterations: Int, blurRadius: Int,
                         placeHoldDrawable: Drawable, controllerListener: ControllerListener<ImageInfo>? = null) {
        // Unlike the plain URL displayImage, an empty url returns and leaves the view untouched,
        // with no placeholder colour set.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val target = imageView ?: return
        // Blurred network loads are not limited to a quarter of the screen the way plain URL loads
        // are.
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(IterativeBoxBlurPostProcessor(iterations, blurRadius))
                .build()
        displayImage(request, target, placeHoldDrawable, controllerListener, false)
    }


    fun displayImage(url: String?, imageView: SimpleDraweeView?, placeHoldRes: Int) {
        // The placeholder resource is resolved with the view's context, so a null view returns
        // before any resource lookup.
        val placeHolder = (imageView ?: return).context.resources.getDrawable(placeHoldRes)
        displayImage(url, imageView, placeHolder)
    }

    fun displayImage(url: String?, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable) {
        displayImage(url, imageView, placeHoldDrawable, null, false)
    }

    /**
     * Goes through the private lowUrl path, which loads both URLs without resize options.
     */
    fun displayImage(url: String?, lowUrl: String?, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable) {
        displayImage(url, lowUrl, imageView, placeHoldDrawable, null, false)
    }

    fun displayImage(url: String?, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable,
                     controllerListener: ControllerListener<ImageInfo>) {
        displayImage(url, imageView, placeHoldDrawable, controllerListener, false)
    }

    fun displayImage(url: String?, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable, autoPlayAni: Boolean) {
        displayImage(url, imageView, placeHoldDrawable, null, autoPlayAni)
    }


    /**
     * Shared entry for single-URL loads. A null view does nothing. A null or empty url shows the
     * placeholder colour resource as the actual image and skips the placeholder drawable.
     */
    fun displayImage(url: String?, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable,
                     controllerListener: ControllerListener<ImageInfo>?, autoPlayAni: Boolean) {
        val target = imageView ?: return
        if (TextUtils.isEmpty(url)) {
            target.setActualImageResource(R.color.image_view_placeholder_color)
            return
        }
        val context = AppRuntime.getAppContext()
        // Decoding is limited to about a quarter of the screen. For example, a 1080x2340 display
        // gives ResizeOptions(270, 585), which the enabled downsampling uses to shrink large
        // images.
        val quarterWidth = DeviceUtil.ScreenInfo.getDisplayWidth(context) / 4
        val quarterHeight = DeviceUtil.ScreenInfo.getDisplayHeight(context) / 4

        val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        builder.setResizeOptions(ResizeOptions(quarterWidth, quarterHeight))

        displayImage(builder.build(), target, placeHoldDrawable, controllerListener, autoPlayAni)
    }

    private fun displayImage(url: String?, lowUrl: String?, imageView: SimpleDraweeView?, placeHolder: Drawable?,
                             controllerListener: ControllerListener<ImageInfo>?, autoPlayAni: Boolean) {
        val target = imageView ?: return
        // ImageRequest.fromUri returns null for a null or empty string. So a missing lowUrl sets
        // no low-res request, and a missing url leaves the controller without a main request.
        displayImage(ImageRequest.fromUri(url), ImageRequest.fromUri(lowUrl), target, placeHolder, controllerListener, autoPlayAni)
    }


    private fun displayImage(request: ImageRequest, imgView: SimpleDraweeView?, placeHoldDrawable: Drawable?,
                             controllerListener: ControllerListener<ImageInfo>?, autoPlayAni: Boolean) {
        // Single-request loads pass no low-res request.
        displayImage(request, null, imgView, placeHoldDrawable, controllerListener, autoPlayAni)
    }


    private fun displayImage(request: ImageRequest?, lowRequest: ImageRequest?, imgView: SimpleDraweeView?,
                             placeHolderDrawable: Drawable?, controllerListener: ControllerListener<ImageInfo>?,
                             autoPlayAni: Boolean) {
        val target = imgView ?: return
        try {
            // setOldController lets Fresco reuse the view's current controller instead of
            // allocating a new one for each load.
            val builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(autoPlayAni)
                    .setOldController(imgView.controller)
                    .setControllerListener(controllerListener)
            if (lowRequest != null) {
                builder.setLowResImageRequest(lowRequest)
            }
            val controller = builder.build()
            val hierarchy = target.hierarchy
            // The same drawable serves as both placeholder and failure image. When it is null,
            // both keep whatever the hierarchy already had.
            if (placeHolderDrawable != null) {
                hierarchy.setPlaceholderImage(placeHolderDrawable)
                hierarchy.setFailureImage(placeHolderDrawable)
            }
            // The controller is assigned last, so the hierarchy changes above and any rounding set
            // by the caller apply to this load. Rounding stays on the view for later loads, since
            // no path here resets it.
            target.controller = controller
        } catch (t: Throwable) {
            // 可能发生OOM
            if (t is OutOfMemoryError) {
                //触发GC后继续显示，超过次数就放弃
                if (mGcCounter < MAX_GC_COUNT) {
                    //触发GC，再重新显示

                    mGcCounter++

                    System.gc()

                    // Each retry calls this method again with the same arguments after
                    // System.gc(). Throwables other than OutOfMemoryError are dropped silently,
                    // and the view keeps whatever state the try block had reached.
                    displayImage(request, lowRequest, imgView, placeHolderDrawable, controllerListener,
                            autoPlayAni)
                } else {
                    // Giving up resets the shared counter, so the next OutOfMemoryError starts a
                    // new run of retries.
                    mGcCounter = 0
                }
            }
        }
    }

    fun displayImage(file: File, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable,
                     controllerListener: ControllerListener<ImageInfo>?, autoPlayAni: Boolean) {
        val target = imageView ?: return
        // File loads get no resize options, and a null request from ImageRequest.fromFile ends the
        // call silently.
        displayImage(ImageRequest.fromFile(file) ?: return, target, placeHoldDrawable, controllerListener, autoPlayAni)
    }

    /**
     * 本地图片
     */
    fun displayImage(resId: Int, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable,
                     controllerListener: ControllerListener<ImageInfo>, autoPlayAni: Boolean) {
        val target = imageView ?: return
        // Resource images are loaded at full size, with no resize options.
        displayImage(ImageRequestBuilder.newBuilderWithResourceId(resId).build(), target, placeHoldDrawable, controllerListener, autoPlayAni)
    }

    /**
     * 圆形显示
     */
    fun displayCircleImage(url: String?, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable) {
        // A new RoundingParams replaces any rounding already on the view and stays on its
        // hierarchy after this load. Later plain displayImage calls on the same view are therefore
        // also drawn as circles.
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        target.hierarchy.roundingParams = roundingParams
        displayImage(url, target, placeHoldDrawable, null, false)
    }

    fun displayCircleImage(url: String?, imageView: SimpleDraweeView?, placeHolderDrawable: Int) {
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        target.hierarchy.roundingParams = roundingParams
        // The placeholder is resolved from the view's context after the rounding has been set.
        val drawable = target.context.resources.getDrawable(placeHolderDrawable)
        displayImage(url, target, drawable, null, false)
    }

    /**
     * 圆形显示
     */
    fun displayCircleImage(file: File, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable,
                           controllerListener: ControllerListener<ImageInfo>, diskCacheOnly: Boolean,
                           autoPlayAni: Boolean) {
        // Delegates to the file path, which applies no resize options.
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        target.hierarchy.roundingParams = roundingParams
        displayImage(file, target, placeHoldDrawable, controllerListener, autoPlayAni)
    }

    /**
     * 圆形显示
     */
    fun displayCircleImage(file: File, imageView: SimpleDraweeView?, placeHoldDrawable: Drawable) {
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        target.hierarchy.roundingParams = roundingParams
        displayImage(file, target, placeHoldDrawable, null, false)
    }

    /**
     * 圆角显示
     */
    fun displayRoundImage(
            url: String?, imageView: SimpleDraweeView?, placeHolderDrawable: Drawable,
            tlRadius: Number, trRadius: Number, blRadius: Number, brRadius: Number, overlayColor: Int,
            autoPlayAni: Boolean, controllerListener: ControllerListener<ImageInfo>) {
        val target = imageView ?: return
        // The parameters arrive as top-left, top-right, bottom-left, bottom-right, but
        // setCornersRadii takes bottom-right before bottom-left, so blRadius and brRadius swap
        // places in the call. Taking Number lets callers pass Int or Float radii.
        val roundingParams = RoundingParams()
        //左上 -- 右上 -- 右下 -- 左下
        roundingParams.setCornersRadii(tlRadius.toFloat(), trRadius.toFloat(), brRadius.toFloat(), blRadius.toFloat())
        // With an overlay colour, Fresco paints the corners in that solid colour over the image
        // instead of clipping the bitmap, so the result only looks right on a background of the
        // same colour.
        roundingParams.setOverlayColor(overlayColor)
        target.hierarchy.roundingParams = roundingParams
        displayImage(url, target, placeHolderDrawable, controllerListener, autoPlayAni)
    }

    /**
     * 圆角显示
     */
    fun displayRoundImage(
            url: String?, imageView: SimpleDraweeView?, placeHolderDrawable: Drawable,
            tlRadius: Number, trRadius: Number, blRadius: Number, brRadius: Number) {
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        //左上 -- 右上 -- 右下 -- 左下
        roundingParams.setCornersRadii(tlRadius.toFloat(), trRadius.toFloat(), brRadius.toFloat(), blRadius.toFloat())
        target.hierarchy.roundingParams = roundingParams
        // Uses the three-argument displayImage, which applies quarter-screen resizing and sets no
        // listener.
        displayImage(url, target, placeHolderDrawable)
    }

    /**
     * 圆角显示
     */
    fun displayRoundImage(url: String?, imageView: SimpleDraweeView?, placeHolderDrawable: Drawable, radius: Number) {
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        // One radius is used for all four corners.
        roundingParams.setCornersRadius(radius.toFloat())
        target.hierarchy.roundingParams = roundingParams
        displayImage(url, target, placeHolderDrawable, null, false)
    }

    /**
     * 圆角显示
     */
    fun displayRoundImage(
            url: String?, lowUrl: String?, imageView: SimpleDraweeView?, placeHolderDrawable: Drawable,
            radius: Number, overlayColor: Int, autoPlayAni: Boolean,
            controllerListener: ControllerListener<ImageInfo>) {
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        roundingParams.setCornersRadius(radius.toFloat())
        roundingParams.setOverlayColor(overlayColor)
        target.hierarchy.roundingParams = roundingParams
        // Routes through the lowUrl path, so neither URL is resized.
        displayImage(url, lowUrl, target, placeHolderDrawable, controllerListener, autoPlayAni)
    }

    /**
     * 圆角显示
     */
    fun displayRoundImage(request: ImageRequest, imageView: SimpleDraweeView?, placeHolderDrawable: Drawable,
                          radius: Number) {
        val target = imageView ?: return
        val roundingParams = RoundingParams()
        roundingParams.setCornersRadius(radius.toFloat())
        target.hierarchy.roundingParams = roundingParams
        // The caller's request is used unchanged, so any resize options must already be set on it.
        displayImage(request, target, placeHolderDrawable, null, false)
    }

    /**
     * Starts a decode with no view attached, for example to fill the caches. A supplied subscriber
     * gets its callbacks on the UI thread. Without one, the source is closed once the final result
     * or a failure arrives.
     */
    fun downloadImage(url: String?, subscriber: BaseBitmapDataSubscriber?) {
        val imageRequest = ImageRequest.fromUri(url)
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppRuntime.getAppContext())
        if (subscriber != null) {
            dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
        } else {
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (dataSource.isFinished) {
                        closeSafely(dataSource)
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    closeSafely(dataSource)
                }
            }, CallerThreadExecutor.getInstance())
        }
    }

    /**
     * 得到Fresco的磁盘缓存目录
     */
    fun getFrescoDiskCacheDir(): File {
        val appContext = AppRuntime.getAppContext()
        // With no app context, cacheDir is null, and File(null, name) resolves to a relative
        // image_cache path.
        val cacheDir = if (null != appContext) {
            appContext.applicationContext?.cacheDir
        } else {
            null
        }
        val imageCacheDir = File(cacheDir, "image_cache")
        FileUtils.ensureDirectoryExist(imageCacheDir)
        return imageCacheDir
    }

    fun getCachedImageOnDisk(url: String?): File? {
        url ?: return null

        val uri = Uri.parse(url)
        var cacheFile: File? = null
        if (uri != null) {
            // The key comes from DefaultCacheKeyFactory for this URI, the same factory the
            // pipeline uses since the configuration here sets no other.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri),
                    AppRuntime.getAppContext())
            // The main file cache is checked first, and the small-image cache only when the main
            // one lacks the key. A resource that is not a FileBinaryResource gives null.
            if (ImagePipelineFactory.getInstance().mainFileCache.hasKey(cacheKey)) {
                val resource = ImagePipelineFactory.getInstance().mainFileCache.getResource(cacheKey)
                if (resource is FileBinaryResource) {
                    cacheFile = resource.file
                }

            } else if (ImagePipelineFactory.getInstance().smallImageFileCache.hasKey(cacheKey)) {
                val resource = ImagePipelineFactory.getInstance().smallImageFileCache.getResource(cacheKey)
                if (resource is FileBinaryResource) {
                    cacheFile = resource.file
                }
            }
        }
        return cacheFile
    }

    /**
     * 图片缓存判定（内存+磁盘）
     *
     * @param url
     */
    fun isCached(url: String): Boolean {
        // Memory is checked first, and a hit skips the disk lookups.
        val memory = isMemoryCached(url)
        return memory || isDiskCached(url)
    }

    fun isDiskCached(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val uri = Uri.parse(url)
        val key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri),
                AppRuntime.getAppContext())

        // True when either disk cache, main or small-image, holds the key.
        return (ImagePipelineFactory.getInstance().mainFileCache.hasKey(key)
                || ImagePipelineFactory.getInstance().smallImageFileCache.hasKey(key))
    }

    /**
     * 是否在内存缓存中
     * @param url uri
     * @return true ,false
     */
    fun isMemoryCached(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val uri = Uri.parse(url)
        val key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri),
                AppRuntime.getAppContext())
        // Only the encoded memory cache is checked, so an image held only in the decoded bitmap
        // cache counts as not cached.
        val elem = ImagePipelineFactory.getInstance().encodedMemoryCache.get(key)
        // get returns a reference that holds the entry. It is closed at once, because only the
        // entry's presence matters here.
        if (elem != null) {
            //关闭缓存引用
            elem.close()
            return true
        }
        return false
    }

    fun pause() {
        // pause holds back new pipeline work until resume is called, so each pause must be paired
        // with a resume.
        Fresco.getImagePipeline().pause()
    }

    fun resume() {
        Fresco.getImagePipeline().resume()
    }
}
