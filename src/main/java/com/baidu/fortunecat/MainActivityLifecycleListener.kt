/*
 * Hooks MainActivity's lifecycle to drive app startup work. On ON_CREATE it schedules tasks with
 * delays of 200 to 5000 ms, either on the main loop (dialogs, clipboard, permission and update
 * checks) or through dispatchSerialWork (LCP, push, TTS, operation resources, CUID upload). On
 * ON_RESUME it handles the clipboard and picks at most one home dialog. On ON_DESTROY it clears
 * shared state. The clipboard task and the permission check share the loginGuideNeedShow flag so
 * that permission prompts are skipped while the login guide is pending.
 */
package com.baidu.fortunecat

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.clientupdate.appinfo.ClientUpdateInfo
import com.baidu.fortune.live.isInLiveRoom
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqConfList
import com.baidu.fortunecat.core.base.reqNewUserAwardActivityPopup
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.push.manager.FcPushManager
import com.baidu.fortunecat.push.util.NotificationUtils
import com.baidu.fortunecat.ui.goods.GoodsDetailActivityNameManager
import com.baidu.fortunecat.ui.goods.NewUserAwardDialog
import com.baidu.fortunecat.ui.goods.canShowNewUserAwardDialog
import com.baidu.fortunecat.ui.home.RecommendSearchHotQueryManager
import com.baidu.fortunecat.ui.identify.publish.IdentifyMissionDialog
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.my.edit.cacheUserInfo
import com.baidu.fortunecat.ui.passport.LoginGuideActivity
import com.baidu.fortunecat.ui.passport.PushMessageDialog
import com.baidu.fortunecat.ui.utils.AppUpdateUtils
import com.baidu.fortunecat.ui.utils.LcpSdkManager
import com.baidu.fortunecat.ui.utils.checkBasicPermissions
import com.baidu.fortunecat.ui.utils.checkWordCommandValid
import com.baidu.fortunecat.ui.utils.getCopiedURL
import com.baidu.fortunecat.ui.utils.isShowLoginGuide
import com.baidu.fortunecat.ui.utils.parseClipSchema
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.isActivityActive
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.isFirstLaunchApp
import com.baidu.helios.clouds.cuidstore.AxeCUIDStoreManager
import com.baidu.searchbox.wordscommand.WordCommandManager
import com.baidu.spswitch.utils.Emotion
import org.greenrobot.eventbus.EventBus

class MainActivityLifecycleListener(private val activity: MainActivity) : LifecycleObserver {

    /**
     * Set to true only by checkClipboardUrl when the login guide is due, and never reset here.
     * checkPermission returns immediately while it is true.
     */
    private var loginGuideNeedShow: Boolean = false
    /**
     * 第一次激活App时，检测是否开启Notification
     * @param activity MainActivity实例
     */
    private fun checkNotificationIsEnable(activity: MainActivity) {
        // The return inside the inline run exits checkNotificationIsEnable itself, so the check
        // runs only the first time this key is false. If getInstance() returns null, the block is
        // skipped and the check runs on every call.
        KvStorge.getInstance()?.run {
            if (getBoolean("key_notification_is_enable_first_install", false)) {
                return
            }
            setBoolean("key_notification_is_enable_first_install", true)
        }
        // The popup needs notifications to be off and the remote config to have
        // mainMessagePopupEntity.isOpen == true. A failed request is ignored, so nothing is shown.
        if (!NotificationUtils.isNotificationEnabled(activity)) {
            FCHttpRequestUtility.reqConfList({
                if (it.mainMessagePopupEntity?.isOpen == true) {
                    safeShow(PushMessageDialog(activity).apply { dialogType = "1" })
                }
            }, {})
        }
    }

    private fun requestUserInfo() {
        FCHttpRequestUtility.reqUserInfo("", {
            cacheUserInfo(it.user)
            // The dialog shows only when hasWaitAppraisal is 1 and userType is 2. If
            // appraisalScheme is null, the let yields null and that null is what gets passed to
            // safeShow.
            if (it.user?.hasWaitAppraisal == 1
                && it.user?.userType == 2
            ) {
                safeShow(
                    it.user?.appraisalScheme?.let { appraisalScheme ->
                        IdentifyMissionDialog(activity, appraisalScheme)
                    })
            }
        })
    }
    
    private fun setFirstOpenAppFlag() {
        KvStorge.getInstance().run {
            // The return is non-local, like in checkNotificationIsEnable, so the key is written
            // only once: from false to true.
            if (getBoolean(KvStorge.KEY_IS_ALREADY_OPEN_APP, false)) {
                return
            }
            setBoolean(KvStorge.KEY_IS_ALREADY_OPEN_APP, true)
        }
    }

    private fun showNewUserAwardDialog() {
        // Every path ends in the notification check. A missing cover, originPrice or scheme, or a
        // failed request, runs it at once. A shown dialog defers it to dismissal, so the two
        // popups never overlap.
        FCHttpRequestUtility.reqNewUserAwardActivityPopup(
            { resp ->
                if (!resp.data.cover.isNullOrEmpty() &&
                    (resp.data.originPrice != null) &&
                    !resp.data.scheme.isNullOrEmpty()) {
                    NewUserAwardDialog(activity).run {
                        setGoodsImgUrl(resp.data.cover)
                        setGoodsOrgPrice(resp.data.originPrice)
                        setScheme(resp.data.scheme)
                        setOnDismissListener {
                            checkNotificationIsEnable(activity)
                        }
                        // Falls back to an empty page name when there is no current fragment.
                        ubcPage = activity.getCurrentFragment()?.ubcPageName() ?: ""
                        safeShow(this)
                    }
                } else {
                    checkNotificationIsEnable(activity)
                }
            },

            {
                checkNotificationIsEnable(activity)
            })
    }

    /**
     * 延迟读取剪贴板：需要时展示登录引导页，否则解析剪贴板中的scheme
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun checkClipboardUrl() {
        // Runs 500 ms after creation.
        dispatchMainLoopWork({
            val schema = getCopiedURL()
            try {
                // A launch through ACTION_VIEW, such as a deep link, never shows the guide, and
                // its clipboard is parsed normally instead.
                if (isShowLoginGuide() && activity.intent?.action != Intent.ACTION_VIEW) {
                    loginGuideNeedShow = true
                    // Inside a live room the guide is not opened, but the flag is still set and
                    // the clipboard is not parsed.
                    if (!isInLiveRoom(ActivityStack.getStack())) {
                        if (schema != null && schema.isNotEmpty()) {
                            // The copied scheme is forwarded as the "scheme" extra so the guide
                            // screen receives it.
                            activity.internalStartActivity(LoginGuideActivity::class.java, "scheme" to schema)
                        } else {
                            activity.internalStartActivity(LoginGuideActivity::class.java)
                        }
                    }
                    // Skips parseClipSchema, so while the guide is due the clipboard is never
                    // parsed here.
                    return@dispatchMainLoopWork
                }
                if (schema != null && schema.isNotEmpty()) {
                    parseClipSchema(schema)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500)
    }

    /**
     * 首页可见且未展示登录引导时，检查App更新及基本权限
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun checkPermission() {
        if (loginGuideNeedShow) {
            return
        }
        dispatchMainLoopWork({
            // Runs after 1000 ms and does nothing if another activity is now on top or
            // MainActivity is no longer active.
            if (ActivityStack.getCurrent() !is MainActivity) {
                return@dispatchMainLoopWork
            }

            if (!activity.isActivityActive()) {
                return@dispatchMainLoopWork
            }

            // 检查App更新
            AppUpdateUtils.getInstance().setUpdateListener(object : AppUpdateUtils.AppCheckUpdateListener {
                // All three callbacks are empty, so this class reacts to no outcome of the update
                // check.
                override fun needUpdate(clientUpdateInfo: ClientUpdateInfo?) {}

                override fun notNeedUpdate(clientUpdateInfo: ClientUpdateInfo?) {}

                override fun startCheckUpdate() {}
            }).setActivity(activity).checkAppUpdate()

            // 检查基本权限
            checkBasicPermissions(activity)
        }, 1000)
    }

    /**
     * 清除因跳转商品详情存储的Activity Name
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearActivityNameForGoodsDetail() {
        GoodsDetailActivityNameManager.activityName = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyIM() {
        // Uses the application context, because the activity is being destroyed.
        ImSessionData.getInstance(FortuneCatApplication.getContext()).destroyIM()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun displayDialogs() {
        // 展示首次安装App时的弹窗，弹窗展示时，不做Notification开启检测
        dispatchMainLoopWork({
            // Example: on a first launch the award dialog path is taken whatever the login state.
            // On a later launch, a logged-in user, or a logged-out user with
            // canShowNewUserAwardDialog() false, goes straight to the notification check. Only a
            // logged-out user for whom it returns true sees the award path.
            if (!isFirstLaunchApp() && (PassportManager.isLogin()
                    || !canShowNewUserAwardDialog())) {
                checkNotificationIsEnable(activity)
            } else {
                showNewUserAwardDialog()
            }
        }, 200)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initLive() {
        // 登录状态下获取个人信息并缓存
        dispatchMainLoopWork({
            // User info is fetched only when logged in, but the first-open flag is written either
            // way.
            if (PassportManager.isLogin()) {
                requestUserInfo()
            }
            setFirstOpenAppFlag()
        }, 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initPush() {
        // Emotion.init runs synchronously on the calling thread. Within the queued block, LCP is
        // initialised before the push service starts.
        Emotion.init(false)
        dispatchSerialWork({
            // 初始化LCP SDK
            LcpSdkManager.mInstance.init()
            // 初始化推送
            FcPushManager.getInstance().startPushService()
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initSearch() {
        dispatchMainLoopWork({
            RecommendSearchHotQueryManager.requestHotSearchWords()
        }, 200)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initTts() {
        // Deferred 1000 ms on the serial queue, off the critical startup path.
        dispatchSerialWork({
            FCIdentifyTtsManager.ttsInit()
        }, 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun manageOperationRes() {
        dispatchSerialWork({
            // Deferred 1000 ms on the serial queue, like TTS initialisation.
            OperationResourcesManager.coldLaunch()
        }, 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun resetHomeDialogOrder() {
        // Clears the home dialog ordering state when MainActivity is destroyed.
        HomeDialogShowManager.resetHomeDialogOrder()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun showHomeDialogByOrder() {
        try {
            // Runs on every resume after 500 ms, and the first matching branch wins. A valid word
            // command comes first, then a non-empty clipboard scheme, then the home popup if its
            // resource is ready and it has not been shown, then the KOL dialog if it has not been
            // shown. So at most one action happens per resume.
            dispatchMainLoopWork({
                val schema = getCopiedURL()
                if (checkWordCommandValid(activity)) {
                    WordCommandManager.getInstance().setOnInitialUIReadyState(true)
                    WordCommandManager.getInstance().handleClipboardData()
                } else if (!schema.isNullOrEmpty()) {
                    parseClipSchema(schema)
                } else if (isHomePopupResourceReady() && 
                    !HomeDialogShowManager.isAlreadyShowHomePopup()) {
                    // Dialogs are not shown here; a HomeDialogEvent is posted and its EventBus
                    // subscribers decide the display.
                    EventBus.getDefault().post(HomeDialogEvent(HomeDialogType.HOME_POPUP))
                } else if (!HomeDialogShowManager.isAlreadyShowKolDialog()) {
                    EventBus.getDefault().post(HomeDialogEvent(HomeDialogType.KOL_DIALOG))
                }
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun uploadCUID3() {
        // The CUID upload waits 5000 ms, the longest of the startup delays.
        dispatchSerialWork({
            // 上传CUID
            AxeCUIDStoreManager.Builder.create(FortuneCatApplication.getContext()).build().launchAxe()
        }, 5000)
    }
}
