/*
 * Connects the mini-app account interface to the app's own account stack. Each request is handed
 * to PassportManager, the SAPI account service or a device-ID helper, and the result is converted
 * into the mini-app's result and listener types. The getters read login state and identifiers
 * directly and return at once. The asynchronous operations turn a success flag or result object
 * into a call to the supplied listener's success or failure method. The only shared state is the
 * login status listener held in the companion object, which registerLoginStatusListener
 * overwrites.
 */
package com.baidu.fortunecat.core.ioc.swan

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.baidu.android.bdutil.cuid.sdk.AppCuidRuntime
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.pyramid.annotation.Service
import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.callback.GetTplStokenCallback
import com.baidu.sapi2.result.GetTplStokenResult
import com.baidu.sapi2.result.RealNameFaceIDResult
import com.baidu.sapi2.result.UnRealNameFaceIDResult
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH
import com.baidu.swan.apps.account.OnSwanAppLoginResultListener
import com.baidu.swan.apps.account.SwanAppAccountStatusChangedListener
import com.baidu.swan.bdprivate.account.OnGetTplStokenResult
import com.baidu.swan.bdprivate.account.SwanRealNameResult
import com.baidu.swan.bdprivate.account.UserInfo
import com.baidu.swan.bdprivate.account.VerifyUserFaceIDListener
import com.baidu.swan.bdprivate.account.ioc.ISwanAccountAdapter
import com.baidu.swan.bdprivate.address.ChooseAddressDelegation
import com.baidu.swan.bdprivate.api.GetOpenBdussApi
import com.baidu.swan.bdprivate.extensions.loginauthmobile.SwanAppPhoneLoginDialog
import com.baidu.swan.bdprivate.extensions.quicklogin.QuickLoginResultListener
import com.baidu.swan.bdprivate.invoice.ChooseInvoiceDelegation

@Service
class SwanAccountAdapter  : ISwanAccountAdapter {

    override fun loadOneKeyLogin(
        activity: Activity?,
        pendTitle: String?,
        listener: QuickLoginResultListener?
    ) {
    }

    override fun getOpenBduss(
        appId: String?,
        scopes: ArrayList<String>?,
        callback: GetOpenBdussApi.OpenBdussCallback?
    ) {

    }

    override fun chooseAddress(context: Context?, chooseAddressResult: ChooseAddressDelegation.ChooseAddressResult?){
        // The literal "1" is passed to PassportManager unchanged; on success the listener receives
        // only the address ID, which is null when no model comes back.
        PassportManager.chooseAddress(context, "1"
        ) { success, model ->
            if (success) {
                chooseAddressResult?.success(model?.addressId)
            } else {
                chooseAddressResult?.failed()
            }
        }
    }

    override fun chooseInvoice(context: Context?, chooseInvoiceResult: ChooseInvoiceDelegation.ChooseInvoiceResult?) {
        PassportManager.chooseInvoice(context, "1"
        ) { success, s ->
            if (success) {
                // Success reports the fixed "1" together with the string the passport call
                // returned.
                chooseInvoiceResult?.success("1", s)
            } else {
                chooseInvoiceResult?.failed()
            }
        }
    }

    override fun faceVerifyByPass(activity: Activity?, bizName: String?, extra: String?, verifyUserFaceIDListener: VerifyUserFaceIDListener?) {
        // A null activity or business name returns at once, so the listener is never called.
        if (activity == null) return
        if (bizName == null) return
        PassportManager.verifyFace(
            activity, bizName
        ) { success, result ->
            if (success) {
                val swanRealNameResult = SwanRealNameResult()
                // Only these two result types reach onSuccess, and each fills callbackkey from a
                // different field (callBackKey versus registerResult); a successful result of any
                // other type produces no callback.
                if (result is RealNameFaceIDResult) {
                    swanRealNameResult.callbackkey = result.callBackKey
                    verifyUserFaceIDListener?.onSuccess(swanRealNameResult)
                }else if (result is UnRealNameFaceIDResult) {
                    swanRealNameResult.callbackkey = result.registerResult
                    verifyUserFaceIDListener?.onSuccess(swanRealNameResult)
                }
            } else {
                // Failure forwards the result's message; the non-null assertion throws if failure
                // is reported with no result object.
                verifyUserFaceIDListener?.onFailure(result!!.resultMsg)
            }
        }
    }

    override fun getBduss(context: Context?): String? {
        return PassportManager.bduss
    }

    override fun getCuid(context: Context?): String {
        // The context argument is ignored; the ID comes from the process-wide CUID manager.
        return AppCuidRuntime.getAppCuidManager().cuid
    }

    override fun getPtoken(context: Context?): String? {
        return PassportManager.pToken
    }

    override fun getTplStoken(
        onGetTplStokenCallback: OnGetTplStokenResult.OnGetTplStokenCallback?,
        bduss: String?,
        tpl: MutableList<String>?
    ) {
        // The request runs even when the callback is null, and its outcome is then discarded;
        // onStart and onFinish are forwarded through safe calls.
        val accountService = SapiAccountManager.getInstance().accountService
        accountService.getTplStoken(object : GetTplStokenCallback() {
            override fun onSuccess(getTplStokenResult: GetTplStokenResult) {
                if (onGetTplStokenCallback != null) {
                    val result = OnGetTplStokenResult()
                    // Success and failure copy the same fields, so the listener gets the error
                    // code and message in both cases; mFailureType stays unset when the SDK
                    // supplies no failure type.
                    result.mStokens = getTplStokenResult.tplStokenMap
                    result.mErrCode = getTplStokenResult.resultCode
                    result.mErrMsg = getTplStokenResult.resultMsg
                    val failureType = getTplStokenResult.failureType
                    if (failureType != null) {
                        result.mFailureType = failureType.name
                    }
                    onGetTplStokenCallback.onSuccess(result)
                }
            }

            override fun onFailure(getTplStokenResult: GetTplStokenResult) {
                if (onGetTplStokenCallback != null) {
                    val result = OnGetTplStokenResult()
                    result.mStokens = getTplStokenResult.tplStokenMap
                    result.mErrCode = getTplStokenResult.resultCode
                    result.mErrMsg = getTplStokenResult.resultMsg
                    val failureType = getTplStokenResult.failureType
                    if (failureType != null) {
                        result.mFailureType = failureType.name
                    }
                    onGetTplStokenCallback.onFailure(result)
                }
            }

            override fun onStart() {
                onGetTplStokenCallback?.onStart()
            }

            override fun onFinish() {
                onGetTplStokenCallback?.onFinish()
            }
        }, bduss, tpl)
    }

    override fun getUid(context: Context?): String? {
        return PassportManager.passportUid
    }

    override fun getUserInfo(context: Context?): UserInfo {
        // Only the display name and avatar are filled in; every other UserInfo field keeps its
        // default.
        val user = UserInfo()
        user.displayName = PassportManager.nickName
        user.avatarUrl = PassportManager.portraitUrl
        return user
    }

    override fun getZid(context: Context?): String {
        // Uses the application context rather than the context passed in.
        return FH.gz(AppRuntime.getAppContext())
    }

    override fun isLogin(context: Context?): Boolean {
        return PassportManager.isLogin()
    }

    override fun login(
            swanContext: Context?,
            bundle: Bundle?,
            loginResultLisenter: OnSwanAppLoginResultListener?
    ) {
        // A true flag maps to result code 0; a false flag and the second (error) lambda both map
        // to -1.
        PassportManager.login({
            if(it){
                loginResultLisenter?.onResult(0)
            }else{
                loginResultLisenter?.onResult(-1)
            }
        }, {
            loginResultLisenter?.onResult(-1)
        }, null,false, swanContext)
    }

    override fun realNameCertifyByPass(activity: Activity?, businessSence: String?, bduss: String?,
                                       verifyUserFaceIDListener: VerifyUserFaceIDListener?) {
        // As in face verification, a missing activity or scene returns without notifying the
        // listener.
        if (activity == null) return
        if (businessSence == null) return
        PassportManager.getRealNameCertify(
        activity,
        businessSence
    ) { accountRealNameResult ->
        if (accountRealNameResult == null) return@getRealNameCertify
        // Success needs both resultCode 0 and seniorRealNameSuc. For example, code 0 without
        // senior real-name success falls through to onFailure with the result's message.
        if (accountRealNameResult.resultCode == 0) {
            val result = SwanRealNameResult()
            if (accountRealNameResult.seniorRealNameSuc) {
                result.callbackkey = accountRealNameResult.callbackkey
                result.seniorRealNameSuc = true
                // Unlike the failure path, this uses a non-null assertion, so a null listener
                // throws here.
                verifyUserFaceIDListener!!.onSuccess(result)
                return@getRealNameCertify
            }
        }
        verifyUserFaceIDListener?.onFailure(accountRealNameResult.resultMsg)
    }
    }

    override fun registerLoginStatusListener(
            swanAppAccountStatusChangedListener: SwanAppAccountStatusChangedListener?
    ) {
        // There is a single slot: each registration replaces the previous listener, and passing
        // null clears it.
        loginChangeListener = swanAppAccountStatusChangedListener
    }

    override fun startSmsViewLogin(
            context: Context?,
            smsViewLoginCallback: SwanAppPhoneLoginDialog.SwanAppPhoneLoginCallback?,
            statsId: String?
    ) {
        // Only the success flag is used; the context and statsId are not passed to the login call.
        PassportManager.login({
            if (it) {
                smsViewLoginCallback?.onSuccess();
            } else {
                smsViewLoginCallback?.onFailure();
            }
        })
    }

    companion object{
        /**
         * Because it is held in the companion object, every adapter instance shares this listener.
         */
        var loginChangeListener: SwanAppAccountStatusChangedListener?= null
    }
}
