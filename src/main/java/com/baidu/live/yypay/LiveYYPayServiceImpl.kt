/*
 * Connects the live-room payment entry point to a payment UI kit, so a user can pick an amount and
 * pay through the Wx, Ali or Dxm recharge services found in ServiceManager. When startPayment is
 * called, getPay returns a cached kit or builds one with createPayKit, which reads host data from
 * getHostData and the user's token from the account service. The kit's charge result is copied
 * into a YYPayResultMessage for the caller. Three fields hold state between calls: the kit in pay,
 * the uid it was built for, and, for Wx, the pending callback in payCallback. That Wx callback is
 * stored by the proxy's sendPay and completed later by onWxPayResult.
 */
package com.baidu.live.yypay

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.baidu.live.component.yypay.LiveYYPayService
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.data.UserAccount
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.YYPayHostInfoService
import com.baidu.searchbox.live.interfaces.service.YYPayService
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartAliRechargeService
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartDxmRechargeService
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartWxRechargeService
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus
import com.yy.mobile.framework.revenuesdk.baseapi.log.IRLogDelegate
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IAlipayProxyCallback
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IAlipaySdkServiceProxy
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IDxmProxyCallback
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IDxmSdkServiceProxy
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IWechatProxyCallback
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IWechatSdkServiceProxy
import tv.athena.revenue.RevenueManager
import tv.athena.revenue.api.MiddleReportConfig
import tv.athena.revenue.api.MiddleRevenueConfig
import tv.athena.revenue.payui.YYPayUIKit
import tv.athena.revenue.payui.model.PayUIKitConfig
import tv.athena.revenue.payui.view.IYYPayAmountView

/**
 * Keeps its state across calls: one cached kit tied to one user id, and at most one pending Wx
 * callback.
 */
@Service
@Singleton
class LiveYYPayServiceImpl : LiveYYPayService {

    /**
     * Each recharge service is looked up in ServiceManager on first use and then kept. The
     * nullable cast turns a missing service into null, and the ?. calls in the proxies then skip
     * the recharge.
     */
    private val thirdPartWxRechargeService: ThirdPartWxRechargeService? by lazy {
        ServiceManager.getService(ThirdPartWxRechargeService.SERVICE_REFERENCE) as ThirdPartWxRechargeService?
    }

    private val thirdPartAliRechargeService: ThirdPartAliRechargeService? by lazy {
        ServiceManager.getService(ThirdPartAliRechargeService.SERVICE_REFERENCE) as ThirdPartAliRechargeService?
    }

    private val thirdPartDxmRechargeService: ThirdPartDxmRechargeService? by lazy {
        ServiceManager.getService(ThirdPartDxmRechargeService.SERVICE_REFERENCE) as ThirdPartDxmRechargeService?
    }

    /**
     * This cast is non-null, unlike the lookups above, so the first read in createPayKit throws if
     * AppInfoService is not registered.
     */
    private val packageName: String by lazy {
        val appInfo =
            ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService
        appInfo.packageName
    }

    /**
     * Passed to the revenue config as the version; it makes the same non-null lookup as
     * packageName.
     */
    private val hostVersion: String by lazy {
        val appInfo = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService
        appInfo.versionName
    }

    /**
     * liveAppId becomes the app name in the report config.
     */
    private val appName: String by lazy {
        val appInfo = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService
        appInfo.liveAppId
    }
    /**
     * cuid becomes the device id in the report config.
     */
    private val cUid: String by lazy {
        val appInfo = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService
        appInfo.cuid
    }
    /**
     * Used only in init: if this service is present, no payment proxies are installed.
     */
    private val yyPayService: YYPayService? by lazy {
        ServiceManager.getService(YYPayService.SERVICE_REFERENCE) as YYPayService?
    }

    /**
     * Source of the host fields in getHostData; if it is null, no kit can be built.
     */
    private val yyPayHostService: YYPayHostInfoService? by lazy {
        ServiceManager.getService(YYPayHostInfoService.SERVICE_REFERENCE) as YYPayHostInfoService?
    }

    /**
     * Set as the reporter in every report config. Each report method has an empty body and the
     * device id is null, so no SDK report leaves this class.
     */
    private val yyPayReporter: IReporter = object : IReporter {
        override fun reportCount(scode: Int, uri: String?, countName: String?, count: Long) {

        }

        override fun reportCount(scode: Int, uri: String?, countName: String?, count: Long, times: Int) {

        }

        override fun reportStatisticContent(act: String, map: MutableMap<String, String>) {

        }

        override fun reportReturnCode(scode: Int, uri: String?, timeConsumption: Long, code: String?) {

        }

        override fun getHidoDeviceId(context: Context): String? {
            return null
        }
    }

    /**
     * Registered with RevenueManager in createPayKit. Each overload adds a level tag, plus a digit
     * that tells the overloads apart, and passes the text to log.
     */
    private val yyLogDelegate: IRLogDelegate = object : IRLogDelegate {
        override fun debug(obj: Any?, msg: String?) {
            log("debug2 ${obj?.toString()}   $msg")
        }

        override fun debug(obj: Any?, msg: String?, t: Throwable?) {
            log("debug3 ${obj?.toString()}   $msg     ${t?.message}")
        }

        // String.format runs only when format is non-null, and a null format prints "null". If the
        // pattern and arguments don't match, for example "%d" with "a", the exception is logged
        // and kotlin.Unit is printed in place of the message, so a bad pattern never throws back
        // into the SDK.
        override fun debug(obj: Any?, format: String?, vararg args: Any?) {
            var formatArgs: Any? = null
            try {
                formatArgs = format?.run { String.format(this, *args) }
            } catch (err: Exception) {
                log("Exception  $err")
                formatArgs = Unit
            }
            log("debug1 ${obj?.toString()}  $formatArgs")
        }

        override fun info(obj: Any?, msg: String?) {
            log("info2 ${obj?.toString()}   $msg")
        }

        // Uses the same format-or-Unit fallback as the debug overload.
        override fun info(obj: Any?, format: String?, vararg args: Any?) {
            var formatArgs: Any? = null
            try {
                formatArgs = format?.run { String.format(this, *args) }
            } catch (err: Exception) {
                log("Exception  $err")
                formatArgs = Unit
            }
            log("info1 ${obj?.toString()}   $formatArgs")
        }

        // Uses the same fallback; errors go to the same empty log as every other level.
        override fun error(obj: Any?, format: String?, vararg args: Any?) {
            var formatArgs: Any? = null
            try {
                formatArgs = format?.run { String.format(this, *args) }
            } catch (err: Exception) {
                log("Exception  $err")
                formatArgs = Unit
            }
            log("error1 ${obj?.toString()}   $formatArgs")
        }

        override fun error(obj: Any?, msg: String?, t: Throwable?) {
            log("error2 ${obj?.toString()}   $msg  ${t?.message}")
        }

        override fun verbose(obj: Any?, msg: String?) {
            log("verbose2  ${obj?.toString()}  $msg")
        }

        override fun verbose(obj: Any?, format: String?, vararg args: Any?) {
            var formatArgs: Any? = null
            try {
                formatArgs = format?.run { String.format(this, *args) }
            } catch (err: Exception) {
                log("Exception  $err")
                formatArgs = Unit
            }
            log("verbose1  ${obj?.toString()}  $formatArgs")
        }

        override fun warn(obj: Any?, msg: String?) {
            log("warn2 ${obj?.toString()}   $msg")
        }

        // Uses the same fallback as the other format overloads.
        override fun warn(obj: Any?, format: String?, vararg args: Any?) {
            var formatArgs: Any? = null
            try {
                formatArgs = format?.run { String.format(this, *args) }
            } catch (err: Exception) {
                log("Exception  $err")
                formatArgs = Unit
            }
            log("warn1 ${obj?.toString()}   $formatArgs")
        }
    }

    /**
     * Rebuilt by getPay whenever the account uid differs from uid below; it stays null while no
     * host data is available.
     */
    private var pay: YYPayUIKit? = null
    private var uid: Long = 0
    private var isDebug: Boolean = false

    /**
     * Holds the Wx callback from the time sendPay starts a recharge until onWxPayResult delivers
     * the result.
     */
    private var payCallback: IWechatProxyCallback? = null

    /**
     * The proxies are set on YYPayUIKit itself, not on a kit instance, and each one only bridges
     * to a recharge service.
     */
    init {
        if (yyPayService == null) {
            YYPayUIKit.setWechatSdkProxy(object : IWechatSdkServiceProxy {
                // Wx finishes asynchronously: wxRecharge starts the payment and the callback is
                // kept for onWxPayResult. A null payload does nothing, and its callback is never
                // called.
                override fun sendPay(uid: Long, activity: Activity, payload: String?, callback: IWechatProxyCallback) {
                    log("WxSendPay $payload")
                    if (payload != null) {
                        try {
                            thirdPartWxRechargeService?.wxRecharge(payload, ThirdPartWxRechargeService.WxPayType.WxPayYYPay)
                            // Stored after wxRecharge returns, so if the call throws, no stale
                            // callback is left behind.
                            payCallback = callback
                        } catch (e: Throwable) {
                            payCallback = null
                            callback.onFail(e.message)
                        }
                    }
                }

                // Only logs; results reach the kit through onWxPayResult of this class.
                override fun onWxPayResult(code: Int, msg: String?) {
                    log("onWxPayResult $code  $msg")
                }
            })
            YYPayUIKit.setAlipaySdkProxy(object : IAlipaySdkServiceProxy {
                // Ali finishes synchronously: the value returned by aliRecharge goes straight to
                // onSuccess. If the service is missing, r is null and onSuccess(null) is still
                // called. A null activity or payload leaves the callback uncalled.
                override fun sendPay(uid: Long, activity: Activity?, payload: String?, callback: IAlipayProxyCallback) {
                    if (activity != null && payload != null) {
                        try {
                            val r = thirdPartAliRechargeService?.aliRecharge(activity, payload, false)
                            log("aliRechargeResult $r")
                            callback.onSuccess(r)
                        } catch (e: Throwable) {
                            callback.onFail(e.message)
                        }
                    }
                }
            })
            YYPayUIKit.setDxmPaySdkProxy(object : IDxmSdkServiceProxy {
                // Dxm reports back through the recharge service's own callback. A null activity or
                // payload leaves the kit's callback uncalled.
                override fun sendPay(uid: Long, activity: Activity?, payload: String?, callback: IDxmProxyCallback) {
                    if (activity != null && payload != null) {
                        try {
                            thirdPartDxmRechargeService?.dxmRecharge(
                                activity,
                                payload,
                                object : ThirdPartDxmRechargeService.ThirdPartDxmRechargeCallback {
                                    override fun onSuccess(state: Int, msg: String?) {
                                        log("dxmRechargeResult onSuccess $state $msg")
                                        callback.onSuccess(state, msg)
                                    }

                                    override fun onFail(code: Int, failReason: String?) {
                                        log("dxmRechargeResult onFail $code $failReason")
                                        callback.onSuccess(code, failReason)
                                    }
                                })
                        } catch (e: Throwable) {
                            // Only exceptions thrown while starting the recharge reach this line;
                            // they are reported with code -1.
                            callback.onFail(-1, e.message)
                        }
                    }
                }
            })
        }
    }

    /**
     * Registers the log delegate and builds the report config before it checks host data. With no
     * host data it returns null, and getPay tries again on its next call.
     */
    private fun createPayKit(uid: Long): YYPayUIKit? {
        val hostData = getHostData()
        RevenueManager.instance().addLogDelegate(yyLogDelegate)
        val reportConfig = MiddleReportConfig(
            MiddleReportConfig.MiddleReportConfigBuilder()
                .setAppName(appName)
                .setDeviceId(cUid)
                .setReportRatio(1.0f)
                .setReporter(yyPayReporter)
        )

        if (hostData != null) {
            // Supplies the starting token; a null bduss becomes an empty string.
            val account: UserAccount =
                (ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE) as AccountManagerService)
                    .account

            val revenueConfig: MiddleRevenueConfig = MiddleRevenueConfig.MiddleRevenueConfigBuilder()
                .setAppContext(hostData.context)
                .setAppId(hostData.appId)
                .setUseChannel(hostData.useChannel)
                .setCurrencyType(hostData.currencyType)
                .setPackageName(packageName)
                .setVersion(hostVersion)
                .setTestEnv(false)
                .setAuthType(6)
                .setProtoType(ProtocolType.HTTP)
                .setReportConfig(reportConfig)
                .setUid(uid)
                .setToken(account.bduss ?: "")
                .setTokenCallback(object : IToken {
                    // Reads the account again on each refresh, so the SDK gets the current bduss
                    // and not the one captured at build time.
                    override fun onUpdateToken(): String {
                        val account: UserAccount =
                            (ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE) as AccountManagerService)
                                .account
                        return account.bduss ?: ""
                    }
                })
                .setHostId(hostData.hostId)
                .build()

            val payUIKitConfig = PayUIKitConfig.PayUIKitConfigBuilder()
                .setRevenueConfig(revenueConfig)
                .builder()
            payUIKitConfig.revenueConfig = revenueConfig
            // The kit is keyed by the same host appId and channel that were put into
            // revenueConfig.
            return YYPayUIKit.createNewKitWithConfigure(hostData.appId, hostData.useChannel, payUIKitConfig)
        }
        return null
    }

    /**
     * Copies the host service's fields into one YYPayHostData; returns null when the service is
     * not registered.
     */
    private fun getHostData(): YYPayHostData? {
        yyPayHostService?.run {
            return YYPayHostData(
                hostContext,
                hostAppId,
                hostLiveUserChannel,
                hostCurrencyType,
                host
            )
        }
        return null
    }

    /**
     * Rebuilds the kit when the logged-in user changes. For example, a kit built for uid 123 is
     * destroyed when the account reports 456, and a new one is built for 456. A null or
     * non-numeric account uid counts as 0.
     */
    private fun getPay(): YYPayUIKit? {
        val uid = try {
            val account: UserAccount =
                (ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE) as AccountManagerService)
                    .account
            account.uid?.toLong() ?: 0L
        } catch (e: NumberFormatException) {
            0L
        }
        log("getPay ${pay}  ${this.uid}  $uid")
        if (pay != null && uid != this.uid) {
            pay?.destroy()
            pay = null
            log("getPay destroy")
        }
        if (pay == null) {
            // Updated even when createPayKit returns null, so the next call compares against this
            // uid and tries the build again.
            this.uid = uid
            pay = createPayKit(uid)
            log("getPay createPayKit")
        }
        return pay
    }


    /**
     * A context that is not an Activity, or a null kit, returns without calling the callback. An
     * empty title keeps the dialog's default title.
     */
    override fun startPayment(ctx: Context?, callback: LiveYYPayService.YYPayResultCallback, payTitle: String?) {
        log("startPayment")
        if (ctx is Activity) {
            val viewParams = IYYPayAmountView.ViewParams()
            if (!TextUtils.isEmpty(payTitle)) {
                viewParams.payAmountDialogTitle = payTitle
            }
            getPay()?.startPayDialog(ctx, viewParams, object : IPayCallback<Any> {
                override fun onPayStatus(status: PurchaseStatus?, payCallBackBean: PayCallBackBean?) {
                }

                // Fields are copied one by one only from a CurrencyChargeMessage; any other result
                // type reaches the caller as onSuccess(null).
                override fun onSuccess(result: Any?, payCallBackBean: PayCallBackBean?) {
                    log("PayResult $result $payCallBackBean")
                    if (result is CurrencyChargeMessage) {
                        val msg = LiveYYPayService.YYPayResultMessage()
                        msg.status = result.status
                        msg.appid = result.appid
                        msg.uid = result.uid
                        msg.usedChannel = result.usedChannel
                        msg.currencyType = result.currencyType
                        msg.amount = result.amount
                        msg.currencyAmount = result.currencyAmount
                        msg.orderId = result.orderId
                        msg.expand = result.expand;
                        msg.pollingTimeout = result.pollingTimeout;
                        callback.onSuccess(msg)
                    } else {
                        callback.onSuccess(null)
                    }
                }

                // The SDK's code and reason are passed on unchanged.
                override fun onFail(code: Int, errorReason: String?, payCallBackBean: PayCallBackBean?) {
                    log("PayResult $code $errorReason")
                    callback.onFail(code, errorReason)
                }

                override fun onPayStart() {
                }
            })
        }
    }

    /**
     * Every value is turned into a string, with null becoming "", and the map goes to the pending
     * Wx callback. The callback is cleared afterwards in every case, so a later result with no new
     * sendPay is dropped.
     */
    override fun onWxPayResult(params: Map<String, Any>) {
        payCallback?.run {
            val map = mutableMapOf<String, String>()
            params.keys.forEach { k ->
                log("onWxPayResult $k ${params[k]}")
                map[k] = params[k]?.toString() ?: ""
            }
            onSuccess(map)
        }
        payCallback = null
    }

    // Debug output is switched off; messages are dropped.
    internal fun log(msg: String) {
    }

}
