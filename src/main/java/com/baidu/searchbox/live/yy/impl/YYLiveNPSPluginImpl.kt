/*
 * Connects the host app to the YY live plugin in both directions. When the class is first loaded,
 * the companion `init` registers host-side `YY2Union*` implementations with `InternalApiBridge`.
 * If no `YYPayService` is present, it also installs payment proxies on `YYPayUIKit` that hand
 * recharge payloads to host services. Instance methods parse incoming URLs into parameter maps and
 * forward the work to `Union2YY*` actions fetched from the bridge; when the bridge returns null,
 * the call does nothing. Two pieces of state are shared: `liveRoomLoadType`, written by
 * `updateStatInfo` and read when a live room starts, and the static `payCallback`, set by the
 * Wechat proxy and consumed by `dispatchHostEvent`.
 */
package com.baidu.searchbox.live.yy.impl

import android.app.Activity
import android.content.Context

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback
import com.baidu.searchbox.live.interfaces.callback.ILiveFileSizeCallback
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.YYPayService
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartAliRechargeService
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartDxmRechargeService
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartWxRechargeService
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin
import com.baidu.searchbox.live.interfaces.yy.YYStatInfo
import com.baidu.searchbox.live.yy.impl.account.YY2UnionLoginActionImpl
import com.baidu.searchbox.live.yy.impl.auth.YYUnionAuthServiceImpl
import com.baidu.searchbox.live.yy.impl.disk.YY2UnionDiskActionImpl
import com.baidu.searchbox.live.yy.impl.follow.YY2UnionSubscribeActionImpl
import com.baidu.searchbox.live.yy.impl.info.YY2UnionBasicInfoActionImpl
import com.baidu.searchbox.live.yy.impl.info.YY2UnionDeviceInfoActionImpl
import com.baidu.searchbox.live.yy.impl.internal.YY2UnionTestActionImpl
import com.baidu.searchbox.live.yy.impl.lib.YY2UnionLibraryActionImpl
import com.baidu.searchbox.live.yy.impl.location.YY2UnionLiveLocationActionImpl
import com.baidu.searchbox.live.yy.impl.notify.YY2UnionNotifyActionImpl
import com.baidu.searchbox.live.yy.impl.plugin.YY2UnionPluginInstallActionImpl
import com.baidu.searchbox.live.yy.impl.recharge.YY2UnionAliRechargeActionImpl
import com.baidu.searchbox.live.yy.impl.recharge.YY2UnionWxRechargeActionImpl
import com.baidu.searchbox.live.yy.impl.router.YY2UnionPersonalPageActionImpl
import com.baidu.searchbox.live.yy.impl.share.YY2UnionShareActionImpl
import com.baidu.searchbox.live.yy.impl.slip.YY2UnionSlipChannelInfoImpl
import com.baidu.searchbox.live.yy.impl.sofile.YY2UnionSoPathActionImpl
import com.baidu.searchbox.live.yy.impl.sourceinfo.YY2UnionLiveSourceInfoActionImpl
import com.baidu.searchbox.live.yy.impl.statistic.YY2UnionStatisticActionImpl
import com.baidu.searchbox.live.yy.impl.statistic.YY2UnionThunderLogActionImpl
import com.baidu.searchbox.live.yy.impl.toast.YY2UnionToastActionImpl
import com.baidu.searchbox.live.yy.impl.utils.getParamsStr
import com.baidu.searchbox.live.yy.impl.utils.stringToMap
import com.baidu.searchbox.live.yy.log.YYPluginLogger
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IAlipayProxyCallback
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IAlipaySdkServiceProxy
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IDxmProxyCallback
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IDxmSdkServiceProxy
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IWechatProxyCallback
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IWechatSdkServiceProxy
import com.yy.mobile.internal.EntryPluginInitial
import com.yy.mobile.internal.InternalApiBridge
import com.yy.mobile.internal.union2yy.Union2YYJoinChannelAction
import com.yy.mobile.internal.union2yy.Union2YYMemoryAction
import com.yy.mobile.internal.union2yy.Union2YYRouteAction
import com.yy.mobile.internal.union2yy.Union2YYSubscribeAction
import com.yy.mobile.internal.union2yy.Union2YYTestAction
import com.yy.mobile.internal.union2yy.UnionJoinChannelIntent
import com.yy.mobile.internal.yy2union.YY2UnionAliRechargeAction
import com.yy.mobile.internal.yy2union.YY2UnionAuthAction
import com.yy.mobile.internal.yy2union.YY2UnionBasicInfoAction
import com.yy.mobile.internal.yy2union.YY2UnionDeviceInfoAction
import com.yy.mobile.internal.yy2union.YY2UnionDiskAction
import com.yy.mobile.internal.yy2union.YY2UnionLibraryAction
import com.yy.mobile.internal.yy2union.YY2UnionLiveLocationAction
import com.yy.mobile.internal.yy2union.YY2UnionLoginAction
import com.yy.mobile.internal.yy2union.YY2UnionNotifyAction
import com.yy.mobile.internal.yy2union.YY2UnionPersonalPageAction
import com.yy.mobile.internal.yy2union.YY2UnionPluginInstallAction
import com.yy.mobile.internal.yy2union.YY2UnionShareAction
import com.yy.mobile.internal.yy2union.YY2UnionSlipChannelInfo
import com.yy.mobile.internal.yy2union.YY2UnionSoPathAction
import com.yy.mobile.internal.yy2union.YY2UnionSourceInfoAction
import com.yy.mobile.internal.yy2union.YY2UnionStatisticAction
import com.yy.mobile.internal.yy2union.YY2UnionSubscribeAction
import com.yy.mobile.internal.yy2union.YY2UnionTestAction
import com.yy.mobile.internal.yy2union.YY2UnionThunderLogAction
import com.yy.mobile.internal.yy2union.YY2UnionToastAction
import com.yy.mobile.internal.yy2union.YY2UnionWXRechargeAction

import org.json.JSONException
import org.json.JSONObject

import tv.athena.revenue.payui.YYPayUIKit

class YYLiveNPSPluginImpl : IYYLiveNPSPlugin {
    /**
     * Load type passed to the start-page log. It stays "" until `updateStatInfo` runs, so calling
     * that first is what gives the log a real value.
     */
    private var liveRoomLoadType = ""
    /**
     * Unconditionally reports the plugin as available; nothing here checks the bridge or the
     * registered actions.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Flattens one JSON level into strings through `optString`, so a number like {"sid":123}
     * becomes "sid" -> "123". A null object gives null, and the callers treat null as "do not
     * proceed".
     */
    private fun paramsJsonToMap(params: JSONObject?): Map<String, String>? {
        if (params == null) {
            return null
        }
        val map = mutableMapOf<String, String>()
        for (key in params.keys()) {
            map[key] = params.optString(key)
        }
        return map
    }

    /**
     * Builds a `UnionJoinChannelIntent` from the URL's parameters, logs the start page, then asks
     * the bridged join-channel action to enter the room.
     */
    override fun startYYLiveActivity(context: Context, url: String) {
        // If `getParamsStr` yields null, the method returns before any parsing, logging or
        // joining.
        var rawUrl = getParamsStr(url) ?: return
        var param: Map<String, String>? = stringToMap(rawUrl)
        // A "params" entry holds JSON that replaces the whole map, so the other top-level query
        // keys are dropped. Invalid JSON sets the map to null, and the room is not opened.
        if (param?.containsKey("params") == true) {
            try {
                param = paramsJsonToMap(JSONObject(param["params"]))
            } catch (e: JSONException) {
                param = null
            }
        }
        if (param != null) {
            // Missing or non-numeric values fall back to defaults. For example, sid=abc gives 0L,
            // and a missing roomId gives "".
            val channelId = param["roomId"] ?: ""
            val sid: Long = param["sid"]?.toLongOrNull() ?: 0L
            val ssid: Long = param["ssid"]?.toLongOrNull() ?: 0L
            val joinChannelIntentBuilder = UnionJoinChannelIntent.Builder(channelId, sid, ssid)

            // Optional builder fields are set only when their key exists, so an absent key keeps
            // the builder's own default rather than "" or 0.
            if (param.containsKey("anchorUid")) {
                joinChannelIntentBuilder.anchorUid(param["anchorUid"]?.toLongOrNull() ?: 0L)
            }
            if (param.containsKey("thumb")) {
                joinChannelIntentBuilder.thumb(param["thumb"] ?: "")
            }
            if (param.containsKey("templateId")) {
                joinChannelIntentBuilder.templateId(param["templateId"] ?: "")
            }
            if (param.containsKey("desc")) {
                joinChannelIntentBuilder.desc(param["desc"] ?: "")
            }
            // Records only whether the key was present. A present but empty streamInfo still
            // counts as valid for the log.
            var isStreamInfoValid = false
            if (param.containsKey("streamInfo")) {
                isStreamInfoValid = true
                joinChannelIntentBuilder.streamInfo(param["streamInfo"] ?: "")
            }
            val extendInfo = mutableMapOf<String, String>()
            // ENTER_CHANNEL_SOURCE is written before the extendInfo entries are copied, so an
            // extendInfo key with the same name overwrites it.
            extendInfo["ENTER_CHANNEL_SOURCE"] = param[SOURCE] ?: ""
            if (param.containsKey(EXTEND_INFO)) {
                param[EXTEND_INFO]?.let {
                    try {
                        val jsonExtendInfo = JSONObject(it)
                        val keys = jsonExtendInfo.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Only string values survive; others become "". For example,
                            // {"a":"x","b":2} gives a="x" and b="". If the JSON fails to parse,
                            // the stack trace is printed and only ENTER_CHANNEL_SOURCE remains.
                            extendInfo[key] = (jsonExtendInfo.get(key) as? String) ?: ""
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            joinChannelIntentBuilder.extendInfo(extendInfo)
            val tab = param[TAB] ?: ""
            val tag = param[TAG] ?: ""
            val source = param[SOURCE] ?: ""
            // Joins the three values with dashes even when they are empty. For example, tab
            // "home", no tag and source "feed" give "home--feed".
            joinChannelIntentBuilder.entry("${tab}-${tag}-${source}")
            // Logging happens before the join and regardless of whether the bridge supplies a
            // join-channel action, so a start can be logged without a room being entered.
            YYPluginLogger.instance?.updateStartPageInfo(joinChannelIntentBuilder.sid.toString(), joinChannelIntentBuilder.ssid.toString(), source, isStreamInfoValid, liveRoomLoadType)
            YYPluginLogger.instance?.logYYLiveRoomStartPage()
            getYY2UnionJoinChannelAction()?.joinChannel(context, joinChannelIntentBuilder.build())
        }
    }

    /**
     * Stores the load type for later start-page logs and passes the flow object straight to the
     * logger.
     */
    override fun updateStatInfo(stateInfo: YYStatInfo) {

        try {
            // Any `Throwable` thrown while reading `loadType` is swallowed and leaves the previous
            // value in place. The `flowObj` read below is outside this guard.
            liveRoomLoadType = stateInfo.loadType
        } catch (t: Throwable) {

        }

        YYPluginLogger.instance?.updateLaunchFlowObj(stateInfo.flowObj)
    }

    /**
     * Parses the URL the same way as `startYYLiveActivity`, but uses only the "url" entry, which
     * is forwarded unchanged as a scheme to `dispatchYYRawLiveRouter`.
     */
    override fun dispatchYYLiveRouter(context: Context, url: String) {
        val rawUrl = getParamsStr(url) ?: return
        var param: Map<String, String>? = stringToMap(rawUrl)
        if (param?.containsKey("params") == true) {
            try {
                // A null "params" value also yields a null map, so nothing is routed.
                param = param["params"]?.let { paramsJsonToMap(JSONObject(it)) }
            } catch (e: JSONException) {
                param = null
            }
        }
        if (param != null) {
            param["url"]?.let {
                dispatchYYRawLiveRouter(context, it)
            }
        }
    }

    override fun dispatchYYRawLiveRouter(context: Context, scheme: String) {
        // Does nothing when the bridge has no `Union2YYRouteAction`.
        getYY2UnionRouteAction()?.openRoutePage(context, scheme)
    }

    /**
     * The url argument is ignored; only the context reaches the route action.
     */
    override fun startYYCustomerServiceActivity(context: Context, url: String) {
        getYY2UnionRouteAction()?.openCustomerServicePage(context)
    }

    /**
     * The url argument is ignored here too.
     */
    override fun startYYFeedbackActivity(context: Context, url: String) {
        getYY2UnionRouteAction()?.openFeedbackPage(context)
    }

    override fun startYYActivity(context: Context) {
        getYY2UnionTestAction()?.startYYActivity(context)
    }

    /**
     * Routes host events by key; unrecognised keys are ignored.
     * `HOST_DISPATCH_KEY_WX_RECHARGE_RESULT` goes to the shared recharge implementation, and
     * `KEY_YY_WX_PAY_RESULT` completes the pending Wechat proxy payment.
     */
    override fun dispatchHostEvent(context: Context, key: String, params: Map<String, Any>) {
        when (key) {
            HOST_DISPATCH_KEY_WX_RECHARGE_RESULT -> {
                yy2UnionWxRechargeActionImpl.notifyWxRechargeResult(params)
            }
            KEY_HOST_EVENT_ATTENTION_CHANGED -> {
                setAttentionChanged(params)
            }
            KEY_YY_WX_PAY_RESULT -> {
                // Each value is turned into a string with `toString`, and null becomes "". For
                // example, {code=0, msg=null} becomes {"code":"0","msg":""}.
                payCallback?.let {
                    val paramsForCpp = mutableMapOf<String, String>()
                    params.keys.forEach { paramKey ->
                        paramsForCpp[paramKey] = params[paramKey]?.toString() ?: ""
                    }
                    it.onSuccess(paramsForCpp)
                }
                // Cleared even when no callback was pending, so a stored callback receives at most
                // one result from this path.
                payCallback = null
            }
            else -> {

            }
        }

    }

    override fun getLiveResourceSize(packageContext: Context, callback: ILiveFileSizeCallback?) {
        // The size is passed on only if the memory action exists and calls back. Otherwise the
        // callback is never invoked.
        getYY2UnionMemoryAction()?.getMemorySize(packageContext) {
            callback?.getFileSize(it)
        }
    }

    override fun clearLiveResourceSize(packageContext: Context) {
        getYY2UnionMemoryAction()?.clear(packageContext)
    }

    override fun onDiskClearCacheChange(
        quota: Long,
        oldState: Int,
        newState: Int,
        callback: ILiveDiskClearCacheCallback?
    ) {
        // Completion is reported with 0 whatever the memory action did, and only once its lambda
        // runs.
        getYY2UnionMemoryAction()?.diskClearCacheChange(quota, oldState, newState) {
            callback?.notifyCompletion(0)
        }
    }

    /**
     * Each call queries the bridge again rather than caching the result. The result is nullable,
     * and every caller uses `?.` on it.
     */
    private fun getYY2UnionJoinChannelAction() = InternalApiBridge.getApi(Union2YYJoinChannelAction::class.java)

    private fun getYY2UnionRouteAction() = InternalApiBridge.getApi(Union2YYRouteAction::class.java)

    private fun getYY2UnionTestAction() = InternalApiBridge.getApi(Union2YYTestAction::class.java)

    /**
     * Expects "uid" as a `String` and "isSubscribe" as a `Boolean` in the event map. The subscribe
     * state is updated only when uid is non-null.
     */
    private fun setAttentionChanged(param: Map<String, Any?>?) {
        param?.let {
            val uid = it["uid"] as String?
            val isSubscribe = it["isSubscribe"] as Boolean
            if (uid != null) {
                getYY2UnionSubscribeAction()?.updateSubscribeState(uid, isSubscribe)
            }
        }
    }

    private fun getYY2UnionSubscribeAction() = InternalApiBridge.getApi(Union2YYSubscribeAction::class.java)

    private fun getYY2UnionMemoryAction() = InternalApiBridge.getApi(Union2YYMemoryAction::class.java)

    companion object {
        // Parameter names for room launches. `startYYLiveActivity` reads several of these keys as
        // literal strings, so renaming a constant does not change those lookups.
        const val ROOM_ID = "roomId"
        const val SID = "sid"
        const val SSID = "ssid"
        const val THUMB = "thumb"
        const val DESC = "desc"
        const val TEMPLATE_ID = "templateId"
        const val EXTEND_INFO = "extendInfo"
        const val STREAM_INFO = "streamInfo"
        const val ANCHOR_UID = "anchorUid"
        const val SOURCE = "source"
        const val TAB = "tab"
        const val TAG = "tag"

        // Keys accepted by `dispatchHostEvent`. The two pay-result keys lead to different
        // handlers: the shared recharge implementation and the pending proxy callback.
        const val HOST_DISPATCH_KEY_WX_RECHARGE_RESULT = "wx_pay_result"
        const val KEY_YY_WX_PAY_RESULT = "yy_wx_pay_result"
        private const val KEY_HOST_EVENT_ATTENTION_CHANGED = "setAttentionChanged"

        // Holds at most one pending Wechat proxy payment. A new `sendPay` overwrites it, and
        // `dispatchHostEvent` clears it after use.
        private var payCallback: IWechatProxyCallback? = null
        // A single shared instance. It is returned by the bridge registration below and is also
        // the object that `dispatchHostEvent` notifies, so both paths act on the same recharge
        // state.
        var yy2UnionWxRechargeActionImpl = YY2UnionWxRechargeActionImpl()
            private set

        // Runs once when the class is initialized, before any instance method can run. Each lambda
        // except the Wechat recharge one builds a new object each time it is invoked.
        init {
            // Implementations the YY side looks up through the bridge
            InternalApiBridge.register(YY2UnionTestAction::class.java) {
                YY2UnionTestActionImpl()
            }
            InternalApiBridge.register(YY2UnionLoginAction::class.java) {
                YY2UnionLoginActionImpl()
            }
            InternalApiBridge.register(YY2UnionWXRechargeAction::class.java) {
                yy2UnionWxRechargeActionImpl
            }
            InternalApiBridge.register(YY2UnionAliRechargeAction::class.java) {
                YY2UnionAliRechargeActionImpl()
            }
            InternalApiBridge.register(YY2UnionStatisticAction::class.java) {
                YY2UnionStatisticActionImpl()
            }
            InternalApiBridge.register(YY2UnionPluginInstallAction::class.java) {
                YY2UnionPluginInstallActionImpl()
            }
            InternalApiBridge.register(YY2UnionBasicInfoAction::class.java) {
                YY2UnionBasicInfoActionImpl()
            }
            InternalApiBridge.register(YY2UnionDeviceInfoAction::class.java) {
                YY2UnionDeviceInfoActionImpl()
            }
            InternalApiBridge.register(YY2UnionPersonalPageAction::class.java) {
                YY2UnionPersonalPageActionImpl()
            }
            InternalApiBridge.register(YY2UnionSourceInfoAction::class.java) {
                YY2UnionLiveSourceInfoActionImpl()
            }
            InternalApiBridge.register(YY2UnionToastAction::class.java) {
                YY2UnionToastActionImpl()
            }
            InternalApiBridge.register(YY2UnionLiveLocationAction::class.java) {
                YY2UnionLiveLocationActionImpl()
            }
            InternalApiBridge.register(YY2UnionThunderLogAction::class.java) {
                YY2UnionThunderLogActionImpl()
            }
            InternalApiBridge.register(YY2UnionSubscribeAction::class.java) {
                YY2UnionSubscribeActionImpl()
            }
            InternalApiBridge.register(YY2UnionAuthAction::class.java) {
                YYUnionAuthServiceImpl()
            }
            InternalApiBridge.register(YY2UnionNotifyAction::class.java) {
                YY2UnionNotifyActionImpl()
            }
            InternalApiBridge.register(YY2UnionLibraryAction::class.java) {
                YY2UnionLibraryActionImpl()
            }
            InternalApiBridge.register(YY2UnionShareAction::class.java) {
                YY2UnionShareActionImpl()
            }
            InternalApiBridge.register(YY2UnionSlipChannelInfo::class.java) {
                YY2UnionSlipChannelInfoImpl()
            }
            InternalApiBridge.register(YY2UnionDiskAction::class.java) {
                YY2UnionDiskActionImpl()
            }
            InternalApiBridge.register(YY2UnionSoPathAction::class.java) {
                YY2UnionSoPathActionImpl()
            }

            // Plugin entry initialization runs only when an `AppInfoService` is available, using
            // that service's `application`.
            ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.run {
                EntryPluginInitial.init(application)
            }
            // The payment proxies are installed only when the host offers no `YYPayService`.
            if (ServiceManager.getService(YYPayService.SERVICE_REFERENCE) == null) {
                YYPayUIKit.setWechatSdkProxy(object : IWechatSdkServiceProxy {
                    override fun sendPay(
                        uid: Long,
                        activity: Activity,
                        payload: String?,
                        callback: IWechatProxyCallback
                    ) {
                        // A null payload skips the whole block, and the callback is not invoked.
                        payload?.let {
                            try {
                                // The Wechat recharge result does not come back from this call;
                                // only a thrown exception ends the payment here.
                                ServiceManager.getService(ThirdPartWxRechargeService.SERVICE_REFERENCE)?.wxRecharge(it, ThirdPartWxRechargeService.WxPayType.WxPayYYPay)
                                // The result is delivered later through dispatchHostEvent(KEY_YY_WX_PAY_RESULT)
                                payCallback = callback
                            } catch (t: Throwable) {
                                // The callback that would have been stored is dropped and told
                                // about the failure instead.
                                payCallback = null
                                callback.onFail(t.message)
                            }
                        }
                    }
                    // Wechat results are delivered through `dispatchHostEvent`, so this override
                    // has no work to do.
                    override fun onWxPayResult(code: Int, msg: String?) {

                    }
                })
                YYPayUIKit.setAlipaySdkProxy(object : IAlipaySdkServiceProxy {
                    override fun sendPay(
                        uid: Long,
                        activity: Activity?,
                        payload: String?,
                        callback: IAlipayProxyCallback
                    ) {
                        if (activity != null && payload != null) {
                            try {
                                // The value returned by the host service is passed to `onSuccess`
                                // as is. It is null when the service is unavailable.
                                val result = ServiceManager.getService(ThirdPartAliRechargeService.SERVICE_REFERENCE)?.aliRecharge(activity, payload, false)
                                callback.onSuccess(result)
                            } catch (t: Throwable) {
                                callback.onFail(t.message)
                            }
                        }
                    }
                })
                YYPayUIKit.setDxmPaySdkProxy(object : IDxmSdkServiceProxy {
                    override fun sendPay(
                        uid: Long,
                        activity: Activity?,
                        payload: String?,
                        callback: IDxmProxyCallback
                    ) {
                        if (activity != null && payload != null) {
                            try {
                                // Adapts the host's recharge callback to the proxy callback,
                                // forwarding `rechargeState` and `result`.
                                ServiceManager.getService(ThirdPartDxmRechargeService.SERVICE_REFERENCE)?.dxmRecharge(activity, payload, object : ThirdPartDxmRechargeService.ThirdPartDxmRechargeCallback {
                                    override fun onSuccess(rechargeState: Int, result: String?) {
                                        callback.onSuccess(rechargeState, result)
                                    }

                                    override fun onFail(rechargeState: Int, result: String?) {
                                        callback.onSuccess(rechargeState, result)
                                    }

                                })
                            } catch (t: Throwable) {
                                // A synchronous exception is reported with state -1 and the
                                // exception's message.
                                callback.onFail(-1, t.message)
                            }
                        }
                    }

                })
            }
        }
    }
}
