/*
 * Wraps the Baidu Passport (sapi2) SDK in one singleton that sets the SDK up and drives login,
 * one-key login, registration, third-party login, logout and the account, address, invoice,
 * phone-binding, real-name and face-verification pages. Profile fields are cached in KvStorge
 * under fixed keys, while the passport uid, bduss and ptoken are read live from the SDK session.
 * Every login result passes through loginStateCallback, which fans out to the public callback
 * list, the one-shot local callback set by login(), the fail-or-cancel callback and the global
 * callback from initPassport. notifyLoginStateChanged also posts a PassportAuthEvent on EventBus
 * first. initPassport should run before any login so the global callback and its baseline state
 * are in place.
 */
package com.baidu.fortunecat.passport

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.baidu.android.common.security.MD5Util
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.runtime.HostBaseRuntime
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.sapi2.PassportSDK
import com.baidu.sapi2.PassportViewManager
import com.baidu.sapi2.SapiAccount
import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.SapiConfiguration
import com.baidu.sapi2.SapiWebView
import com.baidu.sapi2.callback.AccountRealNameCallback
import com.baidu.sapi2.callback.AccountCenterCallback
import com.baidu.sapi2.callback.GlobalCallback
import com.baidu.sapi2.callback.OneKeyLoginCallback
import com.baidu.sapi2.callback.SetPortraitCallback
import com.baidu.sapi2.callback.TitleBtnCallback
import com.baidu.sapi2.callback.VerifyUserFaceIDCallback
import com.baidu.sapi2.callback.WebBindWidgetCallback
import com.baidu.sapi2.dto.AccountCenterDTO
import com.baidu.sapi2.dto.FaceIDVerifyDTO
import com.baidu.sapi2.dto.RealNameDTO
import com.baidu.sapi2.dto.WebBindWidgetDTO
import com.baidu.sapi2.dto.WebLoginDTO
import com.baidu.sapi2.dto.WebRegDTO
import com.baidu.sapi2.dto.WebSocialLoginDTO
import com.baidu.sapi2.ecommerce.callback.AddressManageCallback
import com.baidu.sapi2.ecommerce.callback.InvoiceBuildCallback
import com.baidu.sapi2.ecommerce.dto.AddressManageDTO
import com.baidu.sapi2.ecommerce.dto.InvoiceBuildDTO
import com.baidu.sapi2.ecommerce.result.AddressManageResult
import com.baidu.sapi2.ecommerce.result.InvoiceBuildResult
import com.baidu.sapi2.result.AccountCenterResult
import com.baidu.sapi2.result.AccountRealNameResult
import com.baidu.sapi2.result.OneKeyLoginResult
import com.baidu.sapi2.result.SapiResult
import com.baidu.sapi2.result.WebBindWidgetResult
import com.baidu.sapi2.shell.listener.WebAuthListener
import com.baidu.sapi2.shell.result.WebAuthResult
import com.baidu.sapi2.utils.SapiUtils
import com.baidu.sapi2.utils.enums.BindWidgetAction
import com.baidu.sapi2.utils.enums.Domain
import com.baidu.sapi2.utils.enums.FastLoginFeature
import com.baidu.sapi2.utils.enums.LoginShareStrategy
import com.baidu.sapi2.utils.enums.SocialType
import com.baidu.sapi2.utils.enums.Switch
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

private const val TAG = "PassportManager"

object PassportManager {
    /**
     * Of the identifiers and keys below, the product line, social app IDs and sofire values are
     * the ones handed to SapiConfiguration.Builder in initSapiAccountManager.
     */
    private const val CHINA_MOBILE_APP_ID = "YOUR_CHINA_MOBILE_APP_ID"
    private const val CHINA_MOBILE_APP_KEY = "YOUR_CHINA_MOBILE_APP_KEY"
    private const val CHINA_TELECOM_APP_KEY = "YOUR_CHINA_TELECOM_APP_KEY"
    private const val CHINA_TELECOM_APP_SECRET = "YOUR_CHINA_TELECOM_APP_SECRET"
    private const val CHINA_UNICOM_APP_KEY = "YOUR_CHINA_UNICOM_APP_KEY"
    private const val CHINA_UNICOM_APP_PUBLIC_KEY = "YOUR_CHINA_UNICOM_APP_PUBLIC_KEY"
    private const val PASS_APPID = "YOUR_PASS_APPID"
    private const val PASS_SOFIRE_ID = 0
    private const val PASS_APPSIGNKEY = "YOUR_PASS_APPSIGNKEY"
    private const val SINA_APPID = "YOUR_SINA_APPID"
    private const val SINA_REDIRECT_URI = "http://passport.baidu.com"
    private const val QQ_APPID = "YOUR_QQ_APPID"
    private const val WX_APPID = "YOUR_WX_APPID"
    private const val PASS_SOFIRE_APP_KEY = "YOUR_SOFIRE_APP_KEY"
    private const val PASS_SOFIRE_SEC_KEY = "YOUR_SOFIRE_SEC_KEY"
    private const val PASS_TPL = "YOUR_PASS_TPL"
    /**
     * Broadcast listeners that receive every login result in loginStateCallback and in the wrapper
     * built by openLoginActivity. Nothing in this object removes entries, so each caller must
     * remove its own.
     */
    var loginStatusCallbacks: MutableList<((Boolean) -> Unit)?> = mutableListOf()

    /**
     * Set by each login() call, so a newer login replaces a still-pending callback.
     * loginStateCallback sets it back to null after invoking it.
     */
    private var localStateCallback: ((Boolean) -> Unit)? = null  // 登录结果回调，一次性使用
    /**
     * Invoked only when a result is false, then cleared. A successful result leaves it in place
     * until the next login() overwrites it.
     */
    private var loginFailOrCancelCallback: (() -> Unit)? = null
    /**
     * Last state reported to loginStateCallback, used to compute the "changed" flag. initPassport
     * seeds it from the SDK.
     */
    private var curLoginState = false
    /**
     * Arguments are (isLogin, changed since the last report, optional failure message).
     */
    private var globalStateCallback: ((Boolean, Boolean, String?) -> Unit)? = null  // 全局登录状态变化

    /**
     * Resolved on first use with no locking (LazyThreadSafetyMode.NONE).
     */
    private val accountManager: SapiAccountManager by lazy(LazyThreadSafetyMode.NONE) {
        SapiAccountManager.getInstance()
    }


    /********************** 本地存储数据key start  **********************/
    private const val KEY_INFO_UID = "key_uid"

    private const val KEY_INFO_NICK_NAME = "key_nick_name"

    // 用户昵称
    private const val KEY_INFO_HEADER_URL = "key_header_url"

    // 用户头像url-String
    private const val KEY_INFO_BIRTHDAY = "key_user_birthday"

    // 用户生日，long
    private const val KEY_INFO_SEX = "key_user_sex"

    // 用户性别
    private const val KEY_INFO_PROVINCE_ID = "key_user_province"

    // 用户地区的provinceid
    private const val KEY_INFO_CITY_ID = "key_user_city"

    // 用户地区的cityid
    private const val KEY_INFO_SIGN = "key_user_sign"

    // 用户签名 String
    private const val KEY_INFO_PHONE = "key_user_phone"

    // 用户手机号码，String
    private const val KEY_INFO_CAN_EDIT = "key_user_can_edit"

    // 用户资料是否可修改
    private const val KEY_INFO_TYPE = "key_user_type"

    // 用户身份类型
    private const val KEY_INFO_LIVE_AUTH = "key_user_live_auth"

    // 直播权限列表
    private const val KEY_INFO_LIVE_HOST = "key_user_is_live_host"

    /**
     * The BaiJia sign and type keys; clearUserData resets them to empty and 0.
     */
    private const val KEY_USER_BAI_JIA_SIGN = "key_user_bai_jia_sign"

    private const val KEY_USER_BAI_JIA_TYPE = "key_user_bai_jia_type"

    /**
     * 在logout的时候清空
     */
    private fun clearUserData() {
        // Each saver maps null to the empty string or 0. Can-edit, user type and live auth are not
        // reset here, so they keep their values across logout.
        saveUid(null)
        saveNickName(null)
        savePortraitUrl(null)
        saveSex(null)
        saveBirthday(null)
        saveProvinceId(null)
        saveCityId(null)
        saveSign(null)
        savePhone(null)
        saveBaiJiaType(0)
        saveBaiJiaSign(null)
        // The last selected address is tied to the account, so it is wiped together with the
        // profile.
        clearLastSelectedAddress()
    }

    /**
     * 清空保存的上一次选中地址
     */
    fun clearLastSelectedAddress() {
        // Overwrites the value with an empty string rather than removing the key.
        KvStorge.instance.setString(KvStorge.KEY_USER_LAST_SELECTED_ADDRESS, "")
    }

    /**
     * A null uid is stored as an empty string, so after logout getUid returns that empty value
     * rather than null.
     */
    fun saveUid(uid: String?) {
        KvStorge.instance.setString(KEY_INFO_UID, uid ?: "")
    }

    fun getUid(): String? {
        return KvStorge.instance.getString(KEY_INFO_UID)
    }

    fun saveNickName(name: String?) {
        KvStorge.instance.setString(KEY_INFO_NICK_NAME, name ?: "")
    }

    fun getNickName(): String? {
        return KvStorge.instance.getString(KEY_INFO_NICK_NAME)
    }

    fun savePortraitUrl(url: String?) {
        KvStorge.instance.setString(KEY_INFO_HEADER_URL, url ?: "")
    }

    fun getPortraitUrl(): String? {
        return KvStorge.instance.getString(KEY_INFO_HEADER_URL)
    }

    /**
     * A null birthday is stored as 0L.
     */
    fun saveBirthday(birthday: Long?) {
        KvStorge.instance.setLong(KEY_INFO_BIRTHDAY, birthday ?: 0L)
    }

    fun getBirthday(): Long {
        return KvStorge.instance.getLong(KEY_INFO_BIRTHDAY)
    }

    /**
     * A null sex is stored as 0, the same as the value clearUserData writes.
     */
    fun saveSex(sex: Int?) {
        KvStorge.instance.setInt(KEY_INFO_SEX, sex ?: 0)
    }

    fun getSex(): Int {
        return KvStorge.instance.getInt(KEY_INFO_SEX)
    }

    fun saveProvinceId(province: String?) {
        KvStorge.instance.setString(KEY_INFO_PROVINCE_ID, province ?: "")
    }

    fun getProvinceId(): String? {
        return KvStorge.instance.getString(KEY_INFO_PROVINCE_ID)
    }

    fun saveCityId(city: String?) {
        KvStorge.instance.setString(KEY_INFO_CITY_ID, city ?: "")
    }

    fun getCityId(): String? {
        return KvStorge.instance.getString(KEY_INFO_CITY_ID)
    }

    fun saveSign(sign: String?) {
        KvStorge.instance.setString(KEY_INFO_SIGN, sign ?: "")
    }

    fun getSign(): String? {
        return KvStorge.instance.getString(KEY_INFO_SIGN)
    }

    fun savePhone(phone: String?) {
        KvStorge.instance.setString(KEY_INFO_PHONE, phone ?: "")
    }

    fun getPhone(): String? {
        return KvStorge.instance.getString(KEY_INFO_PHONE)
    }

    fun saveCanEdit(canEdit: Int?) {
        // Null is stored as 1, which the inline comment marks as the editable default.
        KvStorge.instance.setInt(KEY_INFO_CAN_EDIT, canEdit ?: 1/*默认为可编辑*/)
    }

    fun getCanEdit(): Int {
        return KvStorge.instance.getInt(KEY_INFO_CAN_EDIT)
    }

    fun saveUserType(type: Int?) {
        KvStorge.instance.setInt(KEY_INFO_TYPE, type ?: 0)
    }

    fun getUserType(): Int {
        return KvStorge.instance.getInt(KEY_INFO_TYPE)
    }

    fun saveBaiJiaSign(sign: String?) {
        KvStorge.instance.setString(
            KEY_USER_BAI_JIA_SIGN,
            sign ?: ""
        )
    }

    fun getBaiJiaSign(): String? {
        return KvStorge.instance.getString(KEY_USER_BAI_JIA_SIGN)
    }

    fun saveBaiJiaType(type: Int?) {
        KvStorge.instance.setInt(
            KEY_USER_BAI_JIA_TYPE,
            type ?: 0
        )
    }

    fun getBaiJiaType(): Int {
        return KvStorge.instance.getInt(KEY_USER_BAI_JIA_TYPE)
    }

    /**
     * Stores the list as comma-joined text, for example [3, 7] as "3,7". Null is stored as an
     * empty string.
     */
    fun saveLiveAuth(authList: List<Int>?) {
        KvStorge.instance.setString(
            KEY_INFO_LIVE_AUTH,
            authList?.joinToString(separator = ",") ?: ""
        )
    }

    /**
     * Parses the comma-joined text back into a list. For example, "1,, 2,x,3" splits into "1", "",
     * " 2", "x", "3". Empty and blank pieces are skipped, and pieces that are not integers become
     * 0 (toIntOrNull does not trim), giving [1, 0, 0, 3]. Stored empty text gives an empty list,
     * and null is returned only when storage returns null.
     */
    fun getLiveAuthList(): List<Int>? {
        return KvStorge.instance.getString(KEY_INFO_LIVE_AUTH)
            ?.let {
                val list = mutableListOf<Int>()
                it.split(",").forEach { item ->
                    if (item.isNotEmpty() && item.isNotBlank()) {
                        list.add(item.toIntOrNull() ?: 0)
                    }
                }

                list
            }
    }

    /**
     * Set true by onGuideProcess in doOneKeyLogin and back to false on that flow's success or
     * failure.
     */
    private var isInOneKeyLoginGuideProcess = false
    /**
     * Shared by login() and doOneKeyLogin. login() creates it only when it is null and then reuses
     * it, so it stays bound to the context it was first created with until doOneKeyLogin replaces
     * it.
     */
    private var loadingDialog: AppLoadingDialog? = null

    /**
     * Builds the one-key login sign: the first 8 characters are kept, and the rest is replaced by
     * md5(rest + md5(upper-cased client id)). For "ABCDEFGH1234", the result is "ABCDEFGH"
     * followed by md5("1234" + md5(CUID)). An exactly 8-character sign hashes an empty rest, and
     * anything shorter than 8 characters returns null.
     */
    private fun machiningSignWithCuid(sign: String): String? {
        return if (sign.isNotBlank() && sign.length > 7) {
            //原sign前八位 + md5(原sign第八位之后的部分 + md5(大写cuid))
            sign.substring(0, 8).let {
                val mergeSign = sign.substring(8, sign.length) +
                        MD5Util.toMd5(
                            SapiUtils.getClientId(
                                AppRuntime.getAppContext()
                            ).uppercase(Locale.ROOT).toByteArray(), false
                        )

                it + MD5Util.toMd5(mergeSign.toByteArray(), false)
            }
        } else {
            null
        }
    }

    // Property forms of the getters, as the app's Kotlin callers read them (PassportManager.uid, ...).
    val uid: String? @JvmName("uidProperty") get() = getUid()
    val passportUid: String? @JvmName("passportUidProperty") get() = getPassportUid()
    val nickName: String? @JvmName("nickNameProperty") get() = getNickName()
    val sign: String? @JvmName("signProperty") get() = getSign()
    val portraitUrl: String? @JvmName("portraitUrlProperty") get() = getPortraitUrl()
    val canEdit: Int @JvmName("canEditProperty") get() = getCanEdit()
    val bduss: String? @JvmName("bdussProperty") get() = getBduss()
    val isLogin: Boolean @JvmName("isLoginProperty") get() = isLogin()
    val sex: Int @JvmName("sexProperty") get() = getSex()
    val birthday: Long @JvmName("birthdayProperty") get() = getBirthday()
    val phone: String? @JvmName("phoneProperty") get() = getPhone()
    val userType: Int @JvmName("userTypeProperty") get() = getUserType()
    val baiJiaType: Int @JvmName("baiJiaTypeProperty") get() = getBaiJiaType()
    val baiJiaSign: String? @JvmName("baiJiaSignProperty") get() = getBaiJiaSign()
    val liveAuthList: List<Int>? @JvmName("liveAuthListProperty") get() = getLiveAuthList()
    val pToken: String? @JvmName("pTokenProperty") get() = getPToken()
    /**
     * Reading this property while logged out starts a login flow as a side effect.
     */
    val isLoginAndAutoLogin: Boolean @JvmName("isLoginAndAutoLoginProperty") get() = isLoginAndAutoLogin()

    /**
     * Returns 0 when the stored list is null.
     */
    fun liveAuthCount(): Int {
        return getLiveAuthList()?.size ?: 0
    }

    /**
     * Any exception from the SDK session is turned into null, so the passport uid, user name,
     * ptoken and bduss getters return null instead of throwing.
     */
    private val account: SapiAccount?
        get() {
            return try {
                accountManager.session
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Pass默认分配的uid （需要登录）
     */
    fun getPassportUid(): String? {
        return account?.uid
    }

    /**
     * Returns false whenever logged out, even if both uids are null.
     */
    fun isOwnPassUid(passUid: String?): Boolean {
        return if (isLogin()) {
            getPassportUid() == passUid
        } else {
            false
        }
    }

    /**
     * Compares against the KvStorge uid, not the SDK passport uid.
     */
    fun isOwnUid(uid: String?): Boolean {
        return if (isLogin()) {
            getUid() == uid
        } else {
            false
        }
    }

    /**
     * A null or empty id counts as the user's own page even when logged out. For "42", it is true
     * only when logged in with stored uid "42".
     */
    fun isMySelfCenter(id: String?): Boolean {
        return TextUtils.isEmpty(id) || isOwnUid(id)
    }

    /**
     * 获取userName（百度账号）
     *
     */
    fun getUserName(): String? {
        return account?.username
    }

    /**
     * 获取pToken。
     */
    fun getPToken(): String? {
        return account?.ptoken
    }

    /**
     * 登录成功后，获得的bduss。
     */
    fun getBduss(): String? {
        return account?.bduss
    }

    /**
     * 登录结束，登录状态变化时，UI层需要注册一个接口，监听状态
     * @param globalStateCallback  登录状态回调变化
     */
    fun initPassport(globalStateCallback: ((Boolean, Boolean, String?) -> Unit)) {
        // The global listener is registered before SDK init so status changes during init are not
        // missed. The global callback is assigned last, so any change reported during init reaches
        // only EventBus and the list callbacks.
        registerPassGlobalListeners()
        initSapiAccountManager() // 初始化Passport
        // Sets the baseline against which the "changed" flag in loginStateCallback is computed.
        curLoginState = isLogin()
        this.globalStateCallback = globalStateCallback
    }

    private fun registerPassGlobalListeners() {
        // SDK-wide hooks. A status change is forwarded through notifyLoginStateChanged, and an SDK
        // request for initialisation re-runs initSapiAccountManager.
        SapiAccountManager.setGlobalCallback(object : GlobalCallback() {
            override fun onLoginStatusChange() {
                val isLogin = SapiAccountManager.getInstance().isLogin
                notifyLoginStateChanged(isLogin)
            }

            override fun onNeedInitPassSdk() {
                initSapiAccountManager()
            }
        })
    }

    internal fun initSapiAccountManager() {
        // Configures the online domain, the CHOICE share strategy, WeChat, QQ and Weibo SSO,
        // sofire keys, SMS login switches and a custom action bar, which configTitle later styles.
        val config: SapiConfiguration = SapiConfiguration.Builder(
            AppRuntime.getAppContext()
        )
            .initialShareStrategy(LoginShareStrategy.CHOICE)
            .setProductLineInfo(PASS_TPL, PASS_APPID, PASS_APPSIGNKEY)
            .setRuntimeEnvironment(Domain.DOMAIN_ONLINE) // 上线环境
            // 开启第三方登录：微信，手Q，微博
            .fastLoginSupport(
                FastLoginFeature.TX_WEIXIN_SSO,
                FastLoginFeature.TX_QQ_SSO,
                FastLoginFeature.SINA_WEIBO_SSO
            )
            .sinaAppID(SINA_APPID, SINA_REDIRECT_URI)
            .wxAppID(WX_APPID)
            .qqAppID(QQ_APPID)
            .sofireSdkConfig(
                PASS_SOFIRE_APP_KEY,
                PASS_SOFIRE_SEC_KEY,
                PASS_SOFIRE_ID
            )
            .smsLoginConfig(
                SapiConfiguration.SmsLoginConfig(
                    null,
                    Switch.ON,
                    Switch.ON,
                    Switch.OFF,
                    Switch.OFF
                )
            )
            .customActionBar(true).build()
        // Marks the FH policy as agreed before the account manager is initialised with the config.
        FH.setAgreePolicy(AppRuntime.getAppContext(), true)
        accountManager.init(config)
    }

    /**
     * Returns false and starts login() with no callbacks when logged out. That clears any pending
     * local and fail callbacks.
     */
    fun isLoginAndAutoLogin(): Boolean {
        return if (isLogin()) {
            true
        } else {
            login()
            false
        }
    }


    /**
     * 获取登录状态，如果未登录，自动触发登录
     */
    fun getLoginStateAndAutoLogin(callback: ((Boolean) -> Unit)? = null): Boolean {
        // The optional callback becomes the one-shot local callback for the login that starts
        // here.
        return if (isLogin()) {
            true
        } else {
            login(localStateCallback = callback)
            false
        }
    }

    /**
     * Runs afterLogin at once when logged in; otherwise it runs only after a true login result. It
     * replaces any pending local callback.
     */
    @JvmStatic
    fun doOnLogin(afterLogin: () -> Unit) {
        if (isLogin()) {
            afterLogin()
        } else {
            login(localStateCallback = {
                if (it) {
                    afterLogin()
                }
            })
        }
    }

    /**
     * Reads the SDK's live state, not curLoginState.
     */
    fun isLogin(): Boolean {
        return accountManager.isLogin
    }

    /**
     * Styles the SDK title bar with a white background, black text and a back image. Both
     * title-button handlers return false.
     */
    private fun configTitle() {
        val viewModule = PassportViewManager.getInstance()
        val titleViewModule = PassportViewManager.TitleViewModule()
        titleViewModule.bgColor = Color.WHITE
        titleViewModule.titleTextColor = Color.BLACK
        titleViewModule.leftBtnImgVisible = View.VISIBLE
        titleViewModule.leftBtnImgResId = R.drawable.ic_black_back
        viewModule.configTitle(titleViewModule)
        viewModule.setTitleBtnCallback(object:TitleBtnCallback{
            override fun onLeftBtnClick(): Boolean {
                return false
            }

            override fun onRightClick(): Boolean {
                return false
            }
        })
    }

    /**
     * Delegates to the host runtime, passing a wrapper that forwards the result to the list
     * callbacks and the local callback. Nothing happens when hostContext is null.
     */
    internal fun openLoginActivity(
        loginTitle: String = "",
        showLoadingAfterLogin: Boolean = true,
        optionalContext: Context? = null,
        canOneClickLogin: Boolean,
        oneKeyLoginResult: OneKeyLoginResult? = null) {
        HostBaseRuntime.hostContext?.openLoginActivity({
            loginStatusCallbacks.forEach{ item->item?.invoke(it)}
            localStateCallback?.invoke(it)
            },
            loginFailOrCancelCallback,
            loginTitle,
            showLoadingAfterLogin,
            optionalContext,
            canOneClickLogin,
            oneKeyLoginResult)
    }

    /**
     * Posts PassportAuthEvent before running the callbacks, so EventBus subscribers see the result
     * first.
     */
    fun notifyLoginStateChanged(isLogin: Boolean, message: String? = null) {
        EventBus.getDefault().post(PassportAuthEvent(isLogin))
        loginStateCallback(isLogin, message)
    }

    private fun loginStateCallback(isLogin: Boolean, message: String? = null) {
        // Order matters: list listeners run first, then the one-shot local callback, which is
        // cleared right after so a later result does not fire it again.
        loginStatusCallbacks.forEach { it?.invoke(isLogin) } //广播回调
        localStateCallback?.invoke(isLogin) //本地一次性回调
        localStateCallback = null

        // The fail-or-cancel callback fires only on false and is then cleared.
        if (!isLogin) {
            loginFailOrCancelCallback?.invoke()
            loginFailOrCancelCallback = null
        }
        // The changed flag is computed before curLoginState is updated. Starting from false, a
        // true result gives (true, true, msg), and a second true gives (true, false, msg).
        globalStateCallback?.invoke(isLogin, isLogin != curLoginState, message)

        curLoginState = isLogin
    }
    // The other forms the app's callers use: login(callback = .., context = ..),
    // login(onLoginResult = ..), login(callback, from = title).
    fun login(callback: ((Boolean) -> Unit)?, context: Context?) =
        login(localStateCallback = callback, optionalContext = context)

    /**
     * Same as login(localStateCallback = ...) with an empty title, which matches the default.
     */
    fun login(onLoginResult: ((Boolean) -> Unit)?) = login(localStateCallback = onLoginResult, loginTitle = "")

    /**
     * A null from is passed on as the title, and the main login turns it into "".
     */
    fun login(callback: ((Boolean) -> Unit)?, from: String?) = login(localStateCallback = callback, loginTitle = from)

    /**
     * Shows a loading dialog, then races the SDK's one-key availability check against a timeout.
     * Whichever finishes first opens the host login page, with one-click enabled only if the SDK
     * reports it as available and enabled.
     */
    fun login(
        localStateCallback: ((Boolean) -> Unit)? = null,
        loginFailOrCancelCallback: (() -> Unit)? = null,
        loginTitle: String? = "",
        showLoadingAfterLogin: Boolean = true,
        optionalContext: Context? = null) {

        // Both callbacks are overwritten on every call, dropping those of any earlier login that
        // has not finished.
        this.localStateCallback = localStateCallback
        this.loginFailOrCancelCallback = loginFailOrCancelCallback
        // Falls back to the current activity from ActivityStack when no context is given. With
        // neither, no dialog is shown, but login still proceeds.
        val activity = optionalContext ?: ActivityStack.current
        activity?.run {
            if (loadingDialog == null) {
                loadingDialog = AppLoadingDialog(this).setTextVisible(false)
            }
            // Failures when showing the dialog are swallowed so the login flow continues.
            try {
                loadingDialog?.show()
            } catch (_: Exception) {
            }
        }

        // 超时后直接打开普通登录页，不再等待一键登录检测结果
        var haveCallSDKHavior = false
        // After the 2000 delay passed to dispatchMainLoopWork, this opens the regular login page
        // without one-click and sets the flag, so a later SDK answer is ignored.
        val delayRunnable = dispatchMainLoopWork({
            haveCallSDKHavior = true
            loadingDialog?.dismiss()
            openLoginActivity(loginTitle ?: "", showLoadingAfterLogin, optionalContext, canOneClickLogin = false)
        }, 2000)
        // Asks the SDK whether one-key login is possible. Either answer cancels the timeout before
        // posting the page opening.
        SapiAccountManager.getInstance()
            .getOneKeyLoginIsAvailable(object : OneKeyLoginCallback() {
                override fun available(result: OneKeyLoginResult?) {
                    // The timeout has already opened the page, so nothing more is done.
                    if (haveCallSDKHavior) {
                        return
                    }
                    cancelTask(delayRunnable, true)

                    // Both a non-null result and result.enable are required. Otherwise the regular
                    // page opens.
                    if (result != null && result.enable) {
                        dispatchMainLoopWork({
                            loadingDialog?.dismiss()
                            openLoginActivity(loginTitle ?: "", showLoadingAfterLogin, optionalContext, canOneClickLogin = true, result)
                        })

                    } else {
                        dispatchMainLoopWork({
                            loadingDialog?.dismiss()
                            openLoginActivity(loginTitle ?: "", showLoadingAfterLogin, optionalContext, canOneClickLogin = false)
                        })
                    }
                }

                // Same handling as a disabled result: the regular page opens without one-click.
                override fun unAvailable(result: OneKeyLoginResult?) {
                    if (haveCallSDKHavior) {
                        return
                    }

                    cancelTask(delayRunnable, true)
                    dispatchMainLoopWork({
                        loadingDialog?.dismiss()
                        openLoginActivity(loginTitle ?: "", showLoadingAfterLogin, optionalContext, canOneClickLogin = false)
                    })

                }
            })

    }

    /**
     * Returns null for code -301 and the given message otherwise. For example, (-301, "x") gives
     * null and (5, "x") gives "x".
     */
    fun formatFailedMessage(code: Int, message: String?): String? {
        return when(code) {
            -301 ->  null
            else -> message
        }
    }

    /**
     * 执行一键登录
     *
     * @param context 用于展示loading和提示
     */
    fun doOneKeyLogin(sign: String, context: Context) {
        // Always creates a new dialog for the given context, replacing the shared one.
        loadingDialog = AppLoadingDialog(context).setTextVisible(false)
        loadingDialog?.show()
        // The sign is rewritten by machiningSignWithCuid, which yields null for signs shorter than
        // 8 characters.
        PassportSDK.getInstance().loadOneKeyLogin(AppRuntime.getAppContext(),
            machiningSignWithCuid(sign),
            object : OneKeyLoginCallback() {
                override fun onFail(result: OneKeyLoginResult) {
                    loadingDialog?.dismiss()
                    Toast.makeText(context, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    // Reports failure through notifyLoginStateChanged, so EventBus, the list, the
                    // local and fail callbacks and the global callback all get false plus the
                    // filtered message.
                    notifyLoginStateChanged(
                        false,
                        formatFailedMessage(result.getResultCode(), result.getResultMsg())
                    )
                    isInOneKeyLoginGuideProcess = false
                }

                override fun onSuccess(result: OneKeyLoginResult?) {
                    loadingDialog?.dismiss()
                    notifyLoginStateChanged(true)
                    isInOneKeyLoginGuideProcess = false
                }

                // The guide step dismisses the dialog and sets the flag but reports no login
                // result.
                override fun onGuideProcess(result: OneKeyLoginResult?) {
                    loadingDialog?.dismiss()
                    isInOneKeyLoginGuideProcess = true
                }
            })
    }

    /**
     * 百度账户登录
     */
    fun baiduLogin(context: Context?, showLoadingAfterLogin: Boolean = true) {
        // Does nothing when context is null.
        if (context != null) {
            val pass = PassportSDK.getInstance()
            val loginDTO = WebLoginDTO()
            // 动画设置
            loginDTO.openEnterAnimId = R.anim.login_slide_in_from_bottom
            loginDTO.closeExitAnimId = R.anim.login_slide_out_from_top
            loginDTO.closeEnterAnimId = R.anim.sapi_sdk_hold
            loginDTO.openExitAnimId = R.anim.sapi_sdk_hold

            // 首页是否展示短信登录
            loginDTO.loginType = "extra_login_with_sms"
            // Opens the SDK web login on SMS login with social login shown.
            loginDTO.extraParams.add(SapiWebView.EXTRA_SMS_LOGIN_SHOW_SOCIAL_LOGIN)
            // Results go straight to loginStateCallback, so no PassportAuthEvent is posted from
            // here. On success, user info is requested through the host runtime.
            pass.startLogin(
                context,
                object : WebAuthListener() {
                    override fun onFailure(result: WebAuthResult) {
                        loginStateCallback(false)
                    }

                    override fun onSuccess(result: WebAuthResult) {
                        loginStateCallback(true)
                        HostBaseRuntime.hostContext?.requestUserInfo(showLoadingAfterLogin)
                    }
                }, loginDTO
            )

            // Title styling is applied after the login page is started.
            configTitle()
        }
    }

    /**
     * Mirrors baiduLogin for registration with the same animations and result handling, but
     * without a context.
     */
    fun baiduRegister(showLoadingAfterLogin: Boolean) {
        val pass = PassportSDK.getInstance()
        val regDTO = WebRegDTO()
        // 动画设置
        regDTO.openEnterAnimId = R.anim.login_slide_in_from_bottom
        regDTO.closeExitAnimId = R.anim.login_slide_out_from_top
        regDTO.closeEnterAnimId = R.anim.sapi_sdk_hold
        regDTO.openExitAnimId = R.anim.sapi_sdk_hold

        // Success and failure are routed to loginStateCallback, as in baiduLogin.
        pass.startRegister(object : WebAuthListener() {
            override fun onFailure(result: WebAuthResult) {
                loginStateCallback(false)
            }

            override fun onSuccess(result: WebAuthResult) {
                loginStateCallback(true)
                HostBaseRuntime.hostContext?.requestUserInfo(showLoadingAfterLogin)
            }

        }, regDTO)

    }

    /**
     * 选择地址
     *
     * @param type 地址页面类型
     * @param callback 格式(是否成功，地址对象)
     */
    fun chooseAddress(context: Context?, type: String, callback: ((Boolean, PassAddressModel?) -> Unit)?) {
        // sweepLightLoading is set for the SDK's address page.
        val addressDTO = AddressManageDTO()
        addressDTO.type = type
        addressDTO.sweepLightLoading = true
        PassportSDK.getInstance().loadAddressManage(context, addressDTO,object : AddressManageCallback() {
            override fun onFinish(result: AddressManageResult?) {
                // Only result code 0 counts as success. A null result or any other code reports
                // (false, null).
                if (result != null && result.resultCode == 0) {
                    val id: String? = result.map["addrId"]
                    val address: String? = result.map["addrInfo"]
                    val region: String? = result.map["addrRegion"]
                    val phone: String? = result.map["mobile"]
                    val name: String? = result.map["name"]
                    val tag: String? = result.map["tag"]
                    val isDefault: String? = result.map["isDefault"]

                    // isDefault is true only for the exact text "true", so "TRUE" or a missing key
                    // gives false. Missing map keys become null fields.
                    callback?.invoke(true, PassAddressModel(id, address, region, phone, name, tag, isDefault == "true"))
                } else {
                    callback?.invoke(false, null)
                }
            }
        })
    }

    /**
     * 选择发票信息
     *
     * @param type
     * @param callback 格式(是否成功，发票id)
     */
    fun chooseInvoice(context: Context?, type: String, callback: ((Boolean, String?) -> Unit)?) {
        val invoiceDTO = InvoiceBuildDTO()
        // The type is set through the DTO's TYPE field.
        invoiceDTO.TYPE = type
        PassportSDK.getInstance().loadInvoiceBuild(context, invoiceDTO,object : InvoiceBuildCallback() {
            override fun onFinish(result: InvoiceBuildResult?) {
                // Success requires a non-null result with code 0, and the id comes from
                // "invoice_id", which may be null even on success.
                if (result != null && result.resultCode == 0) {
                    val id: String? = result.map["invoice_id"]

                    callback?.invoke(true, id)
                } else {
                    callback?.invoke(false, null)
                }
            }
        })
    }

    /**
     * 微信登录
     */
    fun weixinLogin(showLoadingAfterLogin: Boolean = true, optionalContext: Context? = null) {
        loginThirdParty(SocialType.WEIXIN, showLoadingAfterLogin, optionalContext)
    }

    /**
     * QQ登录
     */
    fun qqLogin(showLoadingAfterLogin: Boolean = true, optionalContext: Context? = null) {
        loginThirdParty(SocialType.QQ_SSO, showLoadingAfterLogin, optionalContext)
    }

    /**
     * 新浪微博登录
     */
    fun sinaLogin(showLoadingAfterLogin: Boolean = true, optionalContext: Context? = null) {
        loginThirdParty(SocialType.SINA_WEIBO_SSO, showLoadingAfterLogin, optionalContext)
    }

    /**
     * 第三方登录
     */
    private fun loginThirdParty(
        socialType: SocialType,
        showLoadingAfterLogin: Boolean,
        optionalContext: Context?) {
        // Shared by the WeChat, QQ and Weibo entry points. Results are routed like baiduLogin,
        // without an EventBus post.
        val pass = PassportSDK.getInstance()
        val loginDTO = WebSocialLoginDTO()
        // The context may be null and is passed to the SDK as is.
        loginDTO.context = optionalContext
        loginDTO.socialType = socialType
        pass.loadThirdPartyLogin(object : WebAuthListener() {
            override fun onFailure(result: WebAuthResult) {
                loginStateCallback(false)
            }

            override fun onSuccess(result: WebAuthResult) {
                loginStateCallback(true)
                HostBaseRuntime.hostContext?.requestUserInfo(showLoadingAfterLogin)
            }
        }, loginDTO)
    }

    /**
     * 退出登录
     */
    fun logout() {
        // The host logout report runs before the SDK session is dropped.
        HostBaseRuntime.hostContext?.logoutReport()
        accountManager.logout()
        clearUserData()
        // Runs after local data is cleared, so listeners reacting to false already see the empty
        // profile.
        notifyLoginStateChanged(false)
    }

    /**
     * 重新登录
     */
    fun logoutAndLogin() {
        logout()
        // Starts login with no callbacks, so any pending local or fail callbacks are cleared.
        login()
    }

    /**
     * 打开账户中心页面
     */
    fun openAccountPage() { // 01.打开更改绑定手机、设置密码页面
        val accountCenterDTO = AccountCenterDTO()
        // Uses the current session's bduss, which is null when no session is available.
        accountCenterDTO.bduss = getBduss()
        // AccountCenterDTO.HIDE_PERSONAL_DATA  隐藏个人资料的入口
        accountCenterDTO.paramsList.add(AccountCenterDTO.HIDE_PERSONAL_DATA)
        // 动画设置
        accountCenterDTO.openEnterAnimId = R.anim.login_slide_in_from_bottom
        accountCenterDTO.closeExitAnimId = R.anim.login_slide_out_from_top
        accountCenterDTO.closeEnterAnimId = R.anim.sapi_sdk_hold
        accountCenterDTO.openExitAnimId = R.anim.sapi_sdk_hold

        PassportSDK.getInstance().loadAccountCenter(object : AccountCenterCallback() {
            override fun onFinish(accountCenterResult: AccountCenterResult) {
                // A destroyed or frozen account triggers a full logout.
                if (accountCenterResult.isAccountDestory || accountCenterResult.isAccountFreeze) {
                    logout()
                }
            }

            override fun onSocialBind(s: String) {}
            // Only non-empty targets are passed to the host as a scheme jump.
            override fun onJumpTo(string: String?) {
                if (string != null && string.length != 0) {
                    HostBaseRuntime.hostContext?.jumpToPageByScheme(string)
                }
            }
        }, accountCenterDTO)
    }

    /**
     * 绑定手机号
     */
    fun openBindPhonePage(bindPhoneCallback: ((Boolean, Boolean, String?) -> Unit)?) {
        // The callback receives (success, a second flag, optional message). Every path invokes it
        // exactly once when the SDK finishes.
        val dto = WebBindWidgetDTO()
        // 绑定手机
        dto.bindWidgetAction = BindWidgetAction.BIND_MOBILE
        dto.bduss = getBduss()
        // 完成绑定后，执行登录操作
        dto.handleLogin = true
        // 动画设置
        dto.openEnterAnimId = R.anim.login_slide_in_from_bottom
        dto.closeExitAnimId = R.anim.login_slide_out_from_top
        dto.closeEnterAnimId = R.anim.sapi_sdk_hold
        dto.openExitAnimId = R.anim.sapi_sdk_hold
        PassportSDK.getInstance().loadBindWidget(object : WebBindWidgetCallback() {
            override fun onFinish(bindWidgetResult: WebBindWidgetResult?) {
                // A null result is reported as (false, true, null).
                if (bindWidgetResult == null) {
                    bindPhoneCallback?.invoke(false, true, null)
                    return
                }
                // Codes 0 and 110000 give (true, false, null). -10001 gives true, dto.handleLogin
                // (set to true above) and the SDK message. Every other code, including -10002 to
                // -10005, gives (false, false, null).
                when (bindWidgetResult.resultCode) {
                    0 -> {
                        bindPhoneCallback?.invoke(true, false, null)
                    }
                    110000 -> {
                        bindPhoneCallback?.invoke(true, false, null)
                    }
                    -10001 -> { //更换绑定后的回调
                        bindPhoneCallback?.invoke(true, dto.handleLogin, bindWidgetResult.resultMsg)
                    }
                    -10002 -> {
                        bindPhoneCallback?.invoke(false, false, null)
                    }
                    -10003 -> {
                        bindPhoneCallback?.invoke(false, false, null)
                    }
                    -10004 -> {
                        bindPhoneCallback?.invoke(false, false, null)
                    }
                    -10005 -> {
                        bindPhoneCallback?.invoke(false, false, null)
                    }
                    else -> {
                        bindPhoneCallback?.invoke(false, false, null)
                    }
                }
            }
        }, dto)
    }

    fun setPortrait(bytes: ByteArray, callback: SetPortraitCallback) {
        // Uploads the image bytes using the bduss of the current SDK session, read directly rather
        // than through the exception-guarded account getter. The result goes to the caller's
        // callback.
        accountManager.accountService.setPortrait(
            callback,
            accountManager.session.bduss, bytes, null)
    }

    /**
     * 实名认证
     * */
    fun getRealNameCertify(activity: Activity, businessSence: String, callback: (AccountRealNameResult?) -> Unit) {
        // The DTO is filled from the current session's bduss and the given scene, and needCbKey is
        // turned on.
        val dto = RealNameDTO()
        val realSession = SapiAccountManager.getInstance().session
        dto.bduss = realSession.bduss
        dto.scene = businessSence
        dto.needCbKey = true
        PassportSDK.getInstance().loadAccountRealName(activity, object : AccountRealNameCallback() {
            override fun onFinish(result: AccountRealNameResult?) {
                // The SDK's default handling runs before the caller receives the possibly null
                // result.
                super.onFinish(result)

                callback(result)
            }
        }, dto)
    }

    /**
     * 人脸识别
     * */
    fun verifyFace(activity: Activity, businessSence: String, callback: ((Boolean, SapiResult?) -> Unit)?) {
        val dto = FaceIDVerifyDTO()
        dto.businessSence = businessSence
        dto.bduss = getBduss()
        // Collapses the SDK's failure and success callbacks into one callback with a boolean plus
        // the raw result.
        PassportSDK.getInstance().verifyUserFaceId(
            activity,
            object : VerifyUserFaceIDCallback<SapiResult>() {
                override fun onFailure(result: SapiResult?) {
                    callback?.invoke(false, result)
                }

                override fun onSuccess(result: SapiResult?) {
                    callback?.invoke(true, result)
                }
            }, dto
        )
    }

    private fun getOpenBdussFromPass() {}
}
