/*
 * Wires the host app's LiveProvider into two live-streaming SDKs, LiveSDK and TbLiveSdk, at
 * startup. liveSetup first fills LiveSDK with the app's version and cuid, like handling, account
 * and IM manager. It then sets TbLiveSdk's app identity and builders and calls init. After init it
 * attaches a player builder, adapters for account, web, location, live-page and extra-params, and
 * the host/audience controller builders. Every adapter forwards to the same LiveProvider.
 * notifyLiveAccountChange must be called by the host whenever login state flips, so both SDKs and
 * AccountImpl see the change.
 */
package com.baidu.lemon.live

import com.baidu.lemon.live.ability.AccountImpl
import com.baidu.lemon.live.ability.LiveImageLoaderBuilderImpl
import com.baidu.lemon.live.ability.LiveNetWorkBuilderImpl
import com.baidu.lemon.live.ability.getLivePlayerBuilder
import com.baidu.lemon.live.ability.LiveToastImpl
import com.baidu.lemon.live.controller.AudienceLiveStateController
import com.baidu.lemon.live.controller.HostEndController
import com.baidu.lemon.live.controller.HostLiveStateController
import com.baidu.lemon.live.utils.liveAccountEntity2AccountInfo
import com.baidu.lemon.live.utils.liveList2AlaLiveFeedListData
import com.baidu.lemon.live.utils.liveLocationEntity2LocationInfo
import com.baidu.lemon.live.zan.LikeViewImpl
import com.baidu.live.im.BdIMImpl
import com.baidu.live.liveroom.livepage.ILivePageCallBack
import com.baidu.live.liveroom.livepage.ILivePageController
import com.baidu.live.liveroom.middleware.AbsMasterMiddleWareController
import com.baidu.live.liveroom.middleware.IMasterMiddleWareControllerBuilder
import com.baidu.live.liveroom.middleware.masterend.AbsMasterEndController
import com.baidu.live.liveroom.middleware.masterend.IMasterEndViewControllerBuilder
import com.baidu.live.liveroom.player.LivePlayerManager
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler
import com.baidu.live.liveroom.scheduler.IAudienceLiveStateSchedulerBuilder
import com.baidu.live.tbadk.TbConfig
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParams
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder
import com.baidu.live.tbadk.location.LocationInfo
import com.baidu.live.tbadk.location.interfaces.ILocation
import com.baidu.live.tbadk.location.interfaces.LocationCallback
import com.baidu.live.widget.SdkZanViewBuilder
import com.baidu.livesdk.sdk.LiveSDK
import com.baidu.livesdk.sdk.LiveSDKParams
import com.baidu.livesdk.sdk.im.BDIMManager
import com.baidu.livesdk.sdk.im.live.LiveIMManager
import com.baidu.livesdk.sdk.service.IMLikeRequest
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.tieba.ala.liveroom.player.TbLivePlayerBuilder
import com.baidu.tieba.sdk.TbLiveSdk
import com.baidu.tieba.sdk.callback.AccountCallback
import com.baidu.tieba.sdk.callback.WebBrowserCallback
import com.baidu.tieba.sdk.data.AccountInfo
import java.net.URLEncoder

/**
 * Reads getAppInfo once, so the cuid later returned by getCuid comes from this snapshot. The
 * network builder alone calls getAppInfo again, for serverMapping.
 */
fun liveSetup(liveProvider: LiveProvider) {
    val appConfig = liveProvider.getAppInfo()

    val liveSDKParams = LiveSDKParams()
    liveSDKParams.appVersion = appConfig.appVersionName
    liveSDKParams.cuid = appConfig.cuid
    // Each call to LiveSDK.getInstance passes the application from AppRuntime, so AppRuntime must
    // already hold the application when liveSetup runs.
    LiveSDK.getInstance(AppRuntime.getApplication()).setLiveSDKParams(liveSDKParams)

    // 注册点赞
    LiveSDK.getInstance(AppRuntime.getApplication()).likeRequest = IMLikeRequest()
    LiveSDK.getInstance(AppRuntime.getApplication()).likeView = LikeViewImpl()

    // account
    LiveSDK.getInstance(AppRuntime.getApplication()).account = AccountImpl(liveProvider)

    // 关闭直播间底层打印
    TbConfig.IM_LOG = false

    // im manager
    LiveSDK.getInstance(AppRuntime.getApplication()).setLiveIM(LiveIMManager(AppRuntime.getApplication(), BDIMManager(AppRuntime.getApplication())))

    // live
    TbLiveSdk.setAppId(appConfig.liveAppId)
    TbLiveSdk.getInstance().setSubappVersionCode(appConfig.appVersionCode)
    TbLiveSdk.getInstance().setSubappVersionName(appConfig.appVersionName)
    TbLiveSdk.getInstance().setSubappName(appConfig.appName)

    //直播间外套依赖初始化
    TbLiveSdk.getInstance().setImageLoaderBuilder(LiveImageLoaderBuilderImpl())
    TbLiveSdk.getInstance().setNetWorkBuilder(LiveNetWorkBuilderImpl(liveProvider.getAppInfo().serverMapping))
    TbLiveSdk.getInstance().setCustomToast(LiveToastImpl())
    TbLiveSdk.getInstance().setBdLikeZanBuilder(SdkZanViewBuilder())

    // The image, network, toast and like builders are registered before init, while BdIMImpl, the
    // player and all callbacks are attached after it; keep this order when moving registrations.
    TbLiveSdk.getInstance().init(AppRuntime.getApplication())

    BdIMImpl.getInst().setupContext(AppRuntime.getApplication())

    // getLiveVideoPlayer may return null, in which case both managers fall back to a
    // TbLivePlayerBuilder. Each manager gets its own builder object, since getLivePlayerBuilder or
    // the constructor is invoked once per setter.
    liveProvider.getLiveVideoPlayer(AppRuntime.getApplication())?.let { player ->
        TbLiveSdk.getInstance().setLivePlayerBuilder(player.getLivePlayerBuilder())
        LivePlayerManager.getInstance().setInteralPlayerBuilder(player.getLivePlayerBuilder())
    } ?: run {
        TbLiveSdk.getInstance().setLivePlayerBuilder(TbLivePlayerBuilder())
        LivePlayerManager.getInstance().setInteralPlayerBuilder(TbLivePlayerBuilder())
    }

    TbLiveSdk.getInstance().setAccountCallback(object : AccountCallback {
        override fun getAccountInfo(): AccountInfo? {
            // A logged-out user yields null rather than an empty AccountInfo, so the SDK can tell
            // "no account" apart from a converted one.
            return if (liveProvider.isUserLogin()) {
                liveAccountEntity2AccountInfo(liveProvider.getUserAccountInfo())
            } else {
                null
            }
        }

        override fun startLogin() {
            liveProvider.startLogin()
        }

    })

    TbLiveSdk.getInstance().setWebBrowserCallback(object : WebBrowserCallback {
        override fun openWeb(url: String?) {
            // Null or empty URLs are dropped silently, so startWebPage only ever receives a
            // non-empty string.
            if (url.isNullOrEmpty()) {
                return
            }
            liveProvider.startWebPage(url)
        }
    })
    // The lambda builds a fresh ILocation each time the SDK asks. Each ILocation reads the
    // provider live, so it holds no cached location of its own.
    TbLiveSdk.getInstance().setLocationBuilder {
        object : ILocation {
            override fun getLocationInfo(): LocationInfo? {
                return liveLocationEntity2LocationInfo(liveProvider.getLocation())
            }

            override fun requestLocate() {
                liveProvider.requestLocation()
            }

            /**
             * The asynchronous path converts whatever entity the provider delivers with the same
             * mapper as getLocationInfo.
             */
            override fun getLocation(callback: LocationCallback) {
                liveProvider.getLocationWithCallback {
                    callback.onGetLocationInfo(liveLocationEntity2LocationInfo(it))
                }
            }
        }
    }

    // Reports the page source as always valid, and ignores the source argument when paging.
    TbLiveSdk.getInstance().setLivePageBuilder { object : ILivePageController {
        override fun isBdLivePageValid(): Boolean {
            return true
        }

        override fun sendGetLivePageReq(source: String, pn: Int, pageSize: Int, callback: ILivePageCallBack?) {
            // On success the result code is "0", and pn and pageSize are copied onto the converted
            // data when it is not null. On failure the numeric error code is sent as a string with
            // null data, e.g. 404 becomes "404".
            liveProvider.reqLivePage(pn, pageSize, cb = { liveList ->
                val data = liveList2AlaLiveFeedListData(liveList)
               data?.pn = pn
               data?.pageSize = pageSize
               callback?.onGetLivePageCallBack("0", null, data)
            }) { errorCode, errorMsg ->
                callback?.onGetLivePageCallBack(errorCode.toString(), errorMsg, null)
            }
        }
    } }

    // Play and push URLs pass through unchanged, and the not-on-wifi toast is requested for both
    // host and audience.
    TbLiveSdk.getInstance().setExtraParamsBuilder(object : IExtraParamsBuilder {
        override fun build(): IExtraParams {
            return object : IExtraParams {
                override fun replacePushUrl(originalUrl: String): String {
                    return originalUrl
                }

                override fun replaceFlvUrl(originalUrl: String): String {
                    return originalUrl
                }

                override fun replaceRtmpUrl(originalUrl: String): String {
                    return originalUrl
                }

                override fun replaceHslUrl(originalUrl: String): String {
                    return originalUrl
                }

                override fun isShouldShowNotWifiToastByMaster(): Boolean {
                    return true
                }

                override fun isShouldShowNotWifiToastByAudience(): Boolean {
                    return true
                }

                override fun getCuid(): String {
                    // Falls back to an empty string when the app config has no cuid.
                    return appConfig.cuid ?: ""
                }

                override fun process(materialMap: Map<String, Any>): Map<String, Any> {
                    val newMap = HashMap<String, Any>()
                    if (materialMap.containsKey("getVersionName")) {
                        newMap["getVersionName"] = "2.1.5.10"
                    }

                    // If the value is not a String or encrypt throws, encryptuk is still "", so
                    // the key maps to "". If only URL encoding fails, the raw ciphertext is used.
                    if (materialMap.containsKey("get_encryption_userid")) {
                        var et = ""
                        var encryptuk = ""
                        try {
                            (materialMap.get("get_encryption_userid") as String).let {
                                encryptuk = liveProvider.encrypt(it)
                            }
                            // URL-encodes as UTF-8, so a ciphertext such as "a+b=" becomes
                            // "a%2Bb%3D".
                            et = URLEncoder.encode(encryptuk, "utf-8")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            // 编码失败时退回未编码的密文
                            et = encryptuk
                        }
                        newMap["get_encryption_userid"] = et
                    }

                    // A non-String value or a decrypt failure leaves uid as "", so callers get an
                    // empty id instead of an exception.
                    if (materialMap.containsKey("get_decrypt_userid")) {
                        var uid = ""
                        try {
                            var encrypted = materialMap.get("get_decrypt_userid") as String
                            uid = liveProvider.decrypt(encrypted)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        newMap["get_decrypt_userid"] = uid
                    }
                    return newMap
                }
            }
        }
    })

    // Controller builders are registered last, after every dependency the controllers might reach
    // through the SDK.
    setupSdkCallback(liveProvider)
}

/**
 * 登录状态变更通知
 * @param oldLoginStatus 变更前的登录状态
 * @param  newLoginStatus 变更后的登录状态
 */
fun notifyLiveAccountChange(oldLoginStatus: Boolean, newLoginStatus: Boolean) {
    // TbLiveSdk is told first. The LiveSDK account is forwarded the old and new states only when
    // it is an AccountImpl, as liveSetup installs; any other account type is skipped.
    TbLiveSdk.getInstance().notifyAccountChange()
    LiveSDK.getInstance(AppRuntime.getApplication()).account.let {
        if(it is AccountImpl) {
            it.onLoginStatusChanged(oldLoginStatus, newLoginStatus)
        }
    }
}

private fun setupSdkCallback(liveProvider: LiveProvider) {
    TbLiveSdk.getInstance().setAudienceLiveStateSchedulerBuilder(object :
        IAudienceLiveStateSchedulerBuilder {
        // audienceState is ignored: every build returns a new AudienceLiveStateController over the
        // same provider.
        override fun build(audienceState: Short): AbstractAudienceLiveStateCommonScheduler? {
            return AudienceLiveStateController(liveProvider)
        }

    })

    TbLiveSdk.getInstance().setMasterMiddleWareControllerBuilder (object : IMasterMiddleWareControllerBuilder{
        // Every build returns a new controller, so no host live-state is shared between rooms
        // through this builder.
        override fun build(): AbsMasterMiddleWareController? =
            HostLiveStateController(liveProvider)

    })

    TbLiveSdk.getInstance().setMasterEndControllerBuilder(object : IMasterEndViewControllerBuilder{
        override fun build(): AbsMasterEndController? {
            return HostEndController(liveProvider)
        }

    })
}
