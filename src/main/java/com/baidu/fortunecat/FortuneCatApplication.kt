/*
 * Boots the app's SDKs and services in stages as the Android Application. attachBaseContext
 * records the start time (main process only), publishes the static instance and hands the context
 * to the runtime libraries. onCreate runs initialized() only when the privacy policy is accepted;
 * otherwise a later caller must invoke it. initialized() runs shared steps in every process, then
 * returns early outside the main process, so cloud control, the image loader, live, player, IM and
 * the task SDK start only in the main process. The companion object holds process-wide state
 * (instance, foreground flag, warm-start flag, start source) that the front/back listener reads
 * and updates.
 */
package com.baidu.fortunecat

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.multidex.MultiDex
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.BDPTaskConfig
import com.baidu.bdtask.framework.service.http.HttpService
import com.baidu.bdtask.framework.service.image.ImageLoadCallback
import com.baidu.bdtask.framework.service.image.ImageService
import com.baidu.bdtask.framework.service.router.SchemeService
import com.baidu.bdtask.ui.components.common.UIPluginFactory
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.core.location.LocationManager
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.DataCollectorUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.im.util.image.AuthImageDownloader
import com.baidu.fortunecat.mtj.MtjUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.push.util.NotificationUtils
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.startFeedback
import com.baidu.fortunecat.ui.feed.TemplatesCollector
import com.baidu.fortunecat.ui.live.liveInit
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.utils.getZidByBizCode
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.ui.videocapture.CaptureConfigManager
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.BaseUrlUtils
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.fortunecat.utils.extensions.setTextResource
import com.baidu.fortunecat.utils.getBitmapByUri
import com.baidu.fortunecat.utils.isPrivacyPolicyAccept
import com.baidu.fortunecat.utils.async.dispatchConcurrentWork
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.syncBaiduCookiesToDomain
import com.baidu.fortunecat.videoplayer.controller.NetWorkShowToastManager
import com.baidu.fortunecat.videoplayer.widget.FortuneCatPlayer
import com.baidu.pyramid.runtime.multiprocess.AppProcessManager
import com.baidu.pyramid.runtime.multiprocess.Initer
import com.baidu.searchbox.OnUserLoginEventForFeed
import com.baidu.searchbox.StartupCountStatsController
import com.baidu.searchbox.cloudcontrol.CloudControlManager
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.common.runtime.AppRuntimeInit
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.config.FortuneCatFeedConfigFactory
import com.baidu.searchbox.config.HostConfig
import com.baidu.searchbox.feed.FeedRuntime
import com.baidu.searchbox.feed.factory.FeedFactory
import com.baidu.searchbox.feed.net.FeedProtocolConfig
import com.baidu.searchbox.logsystem.basic.Loki
import com.baidu.sumeru.universalimageloader.cache.disc.impl.UnlimitedDiscCache
import com.baidu.sumeru.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.baidu.sumeru.universalimageloader.core.DisplayImageOptions
import com.baidu.sumeru.universalimageloader.core.ImageLoader
import com.baidu.sumeru.universalimageloader.core.ImageLoaderConfiguration
import com.baidu.sumeru.universalimageloader.core.assist.ImageScaleType
import com.baidu.sumeru.universalimageloader.core.assist.QueueProcessingType
import com.baidu.swan.facade.init.SwanAppInitHelper
import com.baidu.webkit.sdk.WebKitFactory
import java.io.File
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus

class FortuneCatApplication : Application() {

    /**
     * Guards initialized() against repeated runs; it becomes true only at the end of the
     * main-process path, so in other processes it stays false.
     */
    private var applicationIsInit = false
    /**
     * Overwritten with the current time on every return to the foreground.
     */
    private var mAppStartTime: Long = -1

    /**
     * Assigned only by normalImageManagerSettings, which runs in the main process inside
     * initialized(); reading it earlier throws UninitializedPropertyAccessException, and the
     * companion imageOptions getter reads it.
     */
    lateinit var imageOptions: DisplayImageOptions
    /**
     * Evaluated when the application object is constructed; it becomes the image loader's
     * unlimited disk cache directory.
     */
    val APP_IMG_CACHE_DIR = Environment.getExternalStorageDirectory().toString() + "/baidu/implugin/appcache"
    /**
     * Scans the running processes for this pid; if several entries matched, the last one would
     * win. The result is used only as the WebView data directory suffix.
     */
    private fun getCurrentProcessName(): String {
        val pid = Process.myPid()
        // falls back to a random number when the process cannot be resolved
        var processName = Random.nextInt(0, 10000).toString()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager?
                ?: return processName
        // runningAppProcesses is queried again for the null check, the empty check and the loop,
        // so each query builds a fresh list.
        if (manager.runningAppProcesses != null && manager.runningAppProcesses.isNotEmpty()) {
            for (process in manager.runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName
                }
            }
        }
        return processName
    }

    /**
     * Returns null when the service is missing or no entry has this pid; isMainProcess then treats
     * the process as non-main.
     */
    private fun getProcessName(context: Context, pid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val l = am?.runningAppProcesses ?: return null
        val iterator = l.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            // The safe call skips null list entries instead of throwing.
            if (info?.pid == pid) {
                return info.processName
            }
        }
        return null
    }

    /**
     * Startup request uses "0"; each return to the foreground requests again with "1" in onFront.
     */
    private fun initCloudControl() {
        setCloudControlDev()
        CloudControlManager.getInstance().requestCloudControl("0")
    }

    private fun setCloudControlDev() {
    }

    /**
     * Runs on a background block from initMainSync, main process only; the list URL is the feed
     * base URL plus the fixed path.
     */
    private fun initFeedConfig() {
        //Feed的config配置
        com.baidu.searchbox.feed.FeedRuntime.initializeConfig(FortuneCatFeedConfigFactory())
        //Feed模板容器初始化
        FeedFactory.setFeedTemplateCollector(TemplatesCollector())
        FeedProtocolConfig.configCustomListUrl(BaseUrlUtils.mInstance.feedUrl + "/gapi/home/feed")
        FeedProtocolConfig.forceUseCookie(true)
    }

    /**
     * The config interceptor is installed synchronously, before either background block is
     * dispatched; nothing here waits for the blocks, so initialized() continues immediately.
     */
    private fun initMainSync() {
        setAppConfigInterceptor()
        dispatchConcurrentWork {
            WebKitFactory.setEnableIntegratedCrashpad(false)
            //相关需要放到子线程的操作
            Loki.init(this)
            Loki.initNative(this)
            // Only the process that Loki identifies as its service process also starts the Loki
            // service.
            if (Loki.isLokiService(AppProcessManager.getProcessName())) {
                Loki.initService()
            }
            StartupCountStatsController.init()
            //延时分享SDK初始化，需要用到Application
            ShareManager.installWeibo()
            // The lambda captures the application so the share SDK can open feedback without
            // holding an Activity.
            ShareManager.onStartFeedbackCallback = {
                startFeedback(this@FortuneCatApplication)
            }

            MtjUtils.setAppChannel(context, false)
        }

        // This block runs only in the main process, while the block above runs in every process.
        if (isMainProcess()) {
            dispatchConcurrentWork {
                //初始化全局配置
                GlobalConfigManager.init()
                initFeedConfig()
            }
        }
    }

    /**
     * 百度登录
     */
    private fun initPassport() {
        // The callback acts only on success: it syncs cookies to both domains first, then posts
        // the two login events. Failures are ignored.
        PassportManager.initPassport { id, loginResult, errContent ->
            if (loginResult) {
                syncBaiduCookiesToDomain(".app-cookie.example")
                syncBaiduCookiesToDomain(".internal-cookie.example")
                //通知各个监听的活动
                EventBus.getDefault().post(UserLoginEvent(id))
                EventBus.getDefault().post(OnUserLoginEventForFeed(id))
            }
        }
        // Syncs at startup as well, so an existing session's cookies reach both domains before any
        // login callback fires.
        syncBaiduCookiesToDomain(".app-cookie.example")
        syncBaiduCookiesToDomain(".internal-cookie.example")
    }

    private fun initTaskSDK() {
        // Configures the task SDK with app-side services: extra HTTP params, default toast and
        // dialog UI, scheme handling and image loading.
        BDPTask.init(BDPTaskConfig.Builder(this).apply {
            // extra request params
            setHttpService(object : HttpService {
                override fun getExtraRequestParams(): Map<String, String> {
                    // The map is rebuilt on every call, so the zid is looked up again each time
                    // the SDK asks for extra params.
                    return mapOf("zid" to getZidByBizCode(3198))
                }

            })
            // common toast dialog
            setToastUIPlugin(UIPluginFactory.getDefaultToastPlugin())
            setDialogPlugin(UIPluginFactory.getDefaultDialogPlugin())
            //Scheme Intercept
            setSchemeService(object : SchemeService {
                override fun onIntercept(scheme: String?, type: Int) {
                    // A malformed or null scheme throws from parseUri; the exception is caught and
                    // printed, so that scheme is simply dropped.
                    try {
                        val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
                        parseSchemeIntentData(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            //Image Load
            setImageService(object : ImageService {
                override fun loadImageWithURL(url: String, callback: ImageLoadCallback) {
                    // Adapts the app's two-lambda bitmap loader to the SDK callback: a bitmap goes
                    // to onSucceed, a failure to onError.
                    getBitmapByUri(url, { callback.onSucceed(it) }, { callback.onError() })
                }
            })
        }.build())
    }

    companion object {
        /**
         * Set in attachBaseContext, so every companion accessor below works only after that point.
         */
        lateinit var instance: FortuneCatApplication

        /**
         * Starts false; the first foreground report flips it inside the serial block, so only the
         * first foreground entry is reported as a cold start.
         */
        var mIsWarmStartApp = false
        /**
         * Only the front/back listener writes it; it starts true before any callback arrives.
         */
        var appIsFront: Boolean = true
            private set

        /**
         * Created on first access with the app context; onBack stops it each time the app goes to
         * the background.
         */
        val locationManager: LocationManager by lazy {
            LocationManager(AppRuntime.getAppContext())
        }

        var mStartSource = ""

        /**
         * Throws ClassCastException if the context's application is not this class.
         */
        fun from(context: Context): FortuneCatApplication {
            return context.applicationContext as FortuneCatApplication
        }

        val context: Context
            get() = instance.applicationContext

        /**
         * JvmName avoids a JVM signature clash with the generated getter of the lateinit instance
         * property.
         */
        @JvmName("getInstanceOrFail")
        fun getInstance(): FortuneCatApplication = instance

        /**
         * Renamed for the JVM because the context property's getter already has the name
         * getContext.
         */
        @JvmName("getApplicationContext")
        fun getContext(): Context = context

        /**
         * Shadows the instance field and reads it through the application context, so it throws
         * until the main process has run initialized().
         */
        val imageOptions: DisplayImageOptions
            get() = from(context).imageOptions

        fun resetStartType() {
            mStartSource = ""
        }

        /**
         * Besides storing the source, it pushes it to the UBC start-up reporting.
         */
        fun setStartType(source: String) {
            mStartSource = source
            //update start source
            FortuneCatUbcUtils.mInstance.updateAppStartUpSource(source)
        }
    }

    override fun attachBaseContext(base: Context) {
        // super must run first because isMainProcess below calls getSystemService on this context.
        super.attachBaseContext(base)
        if (isMainProcess()) {
            AppStartTimeManager.startTime = System.currentTimeMillis()
        }
        // Published before the runtime libraries are handed the context, so companion accessors
        // work from here on.
        instance = this
        Initer.onApplicationattachBaseContext(this)
        AppRuntimeInit.onApplicationattachBaseContext(this)
        //初始化AppConfig
        AppConfig.init(false, false, false, false)
        SwanAppInitHelper.initContext(this)
        MultiDex.install(this)
    }

    private fun isMainProcess(): Boolean {
        // Android names the default process after the package, so a match means the main process.
        return TextUtils.equals(getProcessName(this, Process.myPid()), this.packageName)
    }

    //webview多进程下目录隔离适配
    private fun webViewSetPath() {
        // setDataDirectorySuffix exists from API 28; from that level WebView cannot share one data
        // directory across processes, so each non-main process gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getCurrentProcessName()
            if (!isMainProcess()) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * The callback runs only after the full main-process sequence; in a non-main process the
     * method returns early and never invokes it.
     */
    fun initialized(onFinishedCallback: (() -> Unit)? = null) {
        if (applicationIsInit) {
            return
        }
        // Must come first, because the data directory suffix has to be set before any WebView use
        // in this process.
        webViewSetPath()
        SwanAppInitHelper.initModules(this, false, true)
        // The value is discarded; the line exists only for the effects of obtaining the singleton.
        NetImgUtils.mInstance
        registerActivityListener()
        AppRuntimeInit.onApplicationCreate()
        initPassport()
        initMainSync()
        // Everything below is main-process only.
        if (!isMainProcess()) {
            return
        }
        initCloudControl()
        // the IM's image loader (chat pictures, the picture preview); nothing else started it
        normalImageManagerSettings()
        liveInit(this)
        // Player, IM session and capture config start off the calling thread;
        // initThirdAppInvokeTag only installs a callback.
        dispatchConcurrentWork {
            FortuneCatPlayer.installPlayer(this@FortuneCatApplication)

            //初始化会话管理
            ImSessionData.getInstance(this@FortuneCatApplication).initIM(this@FortuneCatApplication)
            //前置配置采集器
            CaptureConfigManager.initConfig(this@FortuneCatApplication)
            initThirdAppInvokeTag()
        }
        initTaskSDK()
        ubcPermissionEvent()
        // Set before invoking the callback, so a nested call to initialized() from the callback
        // returns at once.
        applicationIsInit = true

        onFinishedCallback?.invoke()
    }

    override fun onCreate() {
        super.onCreate()
        // Without acceptance nothing beyond attachBaseContext runs here; initialized() must be
        // called once the policy is accepted.
        if (isPrivacyPolicyAccept()) {
            initialized()
        }
    }

    private fun normalImageManagerSettings() {
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB in memory.
        imageOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.bd_im_loading_default)
                .showImageForEmptyUri(R.drawable.bd_im_loading_failed)
                .showImageOnFail(R.drawable.bd_im_loading_failed)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build()

        // LIFO processing loads the most recently requested image first, and only one size of each
        // image is kept in the memory cache.
        val configuration = ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(UnlimitedDiscCache(File(APP_IMG_CACHE_DIR)))
                .discCacheFileNameGenerator(Md5FileNameGenerator())
                .imageDownloader(AuthImageDownloader(this))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build()

        ImageLoader.getInstance().init(configuration)
    }

    /**
     * Registered only in the main process, so foreground state, timing reports and ActivityStack
     * are tracked there alone.
     */
    private fun registerActivityListener() {
        if (!isMainProcess()) {
            return
        }
        AppFrontBackHelper.getInstance().register(this,
                object : AppFrontBackHelper.AppStatusListener {
                    override fun onFront() {
                        appIsFront = true

                        CloudControlManager.getInstance().requestCloudControl("1")
                        mAppStartTime = System.currentTimeMillis()
                        // Serial work keeps the start reports ordered relative to the end timing
                        // queued by onBack.
                        dispatchSerialWork {
                            FortuneCatUbcUtils.mInstance.sendAppStartTiming()
                            FortuneCatUbcUtils.mInstance.sendAppStartUp(mIsWarmStartApp, mStartSource)
                            DataCollectorUtils.execChannelStatistic(mIsWarmStartApp, mStartSource,
                                    "", MarketChannelHelper.getInstance(AppRuntime.getAppContext()).channelID, "")
                            // Flipped only after the cold-start report has been sent in the same
                            // serial block.
                            if (!mIsWarmStartApp) {
                                mIsWarmStartApp = true
                            }
                        }
                    }

                    override fun onBack() {
                        appIsFront = false
                        // Going to the background stops location updates, lets the network toast
                        // show again and clears the invoke extension data.
                        locationManager.stop()
                        NetWorkShowToastManager.alreadyShowToast = false
                        dispatchSerialWork {
                            FortuneCatUbcUtils.mInstance.sendAppEndTiming()
                        }
                        AppInvokeManager.ubcExt = null
                    }

                    override fun onCreate(activity: Activity) {
                        // ActivityStack tracks every created activity until its onDestroy removes
                        // it.
                        ActivityStack.add(activity)
                    }

                    override fun onDestroy(activity: Activity) {
                        ActivityStack.remove(activity)
                    }
                })
    }

    private fun setAppConfigInterceptor() {
        HostConfig.setsConfigInterceptor(object : HostConfig.ConfigInterceptor {
            // Returns true only for the pair "scop_abtest"/"TCBOX_HOST"; every other lookup gets
            // false.
            override fun getBooleanConfig(configTypeName: String?, configName: String?): Boolean {
                if ("scop_abtest" == configTypeName) {
                    return "TCBOX_HOST" == configName
                }
                return false
            }
        })
    }

    private fun ubcPermissionEvent() {
        // Same event key in both branches; "0" is sent when notifications are enabled and "1"
        // otherwise.
        if (NotificationUtils.isNotificationEnabled(context)) {
            FortuneCatUbcUtils.mInstance.ubcPermissionEvent("3357",
                    null,
                    "0")
        } else {
            FortuneCatUbcUtils.mInstance.ubcPermissionEvent("3357",
                    null,
                    "1")
        }
    }

    private fun initThirdAppInvokeTag() {
        // Runs on the main loop; if the activity has already been collected, nothing happens.
        AppInvokeManager.handleInvokeTagShow = { activityWeightRef ->
            dispatchMainLoopWork {
                val activity = activityWeightRef.get() ?: return@dispatchMainLoopWork
                val invokeFrom = AppInvokeManager.currentInvokeFrom
                // With no invoke source, any existing back tag is removed and the field cleared.
                if (invokeFrom.isNullOrEmpty()) {
                    val tag = activity.invokeBackBtn
                    tag?.removeFromParent()
                    activity.invokeBackBtn = null
                } else {
                    val root = activity.findViewById<View>(android.R.id.content) as? ViewGroup
                    // The tag view is created and attached once per activity; later calls only
                    // update its text.
                    if (activity.invokeBackBtn == null) {
                        activity.invokeBackBtn =
                                LayoutInflater.from(activity).inflate(R.layout.view_invoke_back_tag, root, false) as? TextView
                        root?.addView(activity.invokeBackBtn)
                        activity.invokeBackBtn?.setOnClickListener {
                            val backURL = AppInvokeManager.currentBackURL ?: return@setOnClickListener
                            try {
                                val intent = Intent.parseUri(backURL, Intent.URI_INTENT_SCHEME)
                                // The browsable category plus cleared component and selector keep
                                // the parsed URI from naming an explicit component, so it resolves
                                // only to activities that accept browsable intents.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Runs even when starting the intent failed, so one tap always removes
                            // the tag and clears the invoke state.
                            activity.invokeBackBtn?.removeFromParent()
                            activity.invokeBackBtn = null
                            AppInvokeManager.currentInvokeFrom = null
                            AppInvokeManager.currentBackURL = null
                        }
                    }
                    // Only this source gets a specific label; others keep the layout's default
                    // text.
                    if (invokeFrom == "baiduapp") {
                        activity.invokeBackBtn?.setTextResource(R.string.invoke_from_baidu_app)
                    }
                }
            }
        }
    }
}
