/*
 * Connects the app to the live-streaming library by passing one provider object to liveSetup.
 * Through it, the library gets paged live rooms from the app's HTTP layer, location from the
 * application's location manager and account data and login from PassportManager. It also supplies
 * app identity, host-screen resources, the audience and host views, string encryption, web-page
 * opening and an analytics event when a push is prepared. The context passed to liveInit is
 * captured by the provider and used later when a web page is opened.
 */
package com.baidu.fortunecat.ui.live

import android.content.Context
import android.content.Intent
import android.view.View
import com.baidu.android.bdutil.cuid.sdk.AppCuidManager
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ERROR_CODE_NET
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLivingRec
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.live.templates.LiveAudienceEndView
import com.baidu.fortunecat.ui.live.templates.LiveAudienceView
import com.baidu.fortunecat.ui.live.templates.LiveHostEndView
import com.baidu.fortunecat.ui.live.templates.LiveHostView
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.getAppVersionCode
import com.baidu.fortunecat.utils.getAppVersionName
import com.baidu.lemon.live.IAudienceLiveView
import com.baidu.lemon.live.IHostEndLiveView
import com.baidu.lemon.live.IHostLiveView
import com.baidu.lemon.live.LiveProvider
import com.baidu.lemon.live.enterLiveId
import com.baidu.lemon.live.enterLiveType
import com.baidu.lemon.live.liveSetup
import com.baidu.lemon.live.model.LiveAccountEntity
import com.baidu.lemon.live.model.LiveAppInfo
import com.baidu.lemon.live.model.LiveHostBeautyPanelConfig
import com.baidu.lemon.live.model.LiveHostConfig
import com.baidu.lemon.live.model.LiveHostPrepareConfig
import com.baidu.lemon.live.model.LiveLocationEntity
import com.baidu.lemon.live.model.LivePageInfo
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.room.AudienceLiveRoom
import com.baidu.lemon.live.room.HostEndLiveRoom
import com.baidu.lemon.live.room.HostLiveRoom
import com.baidu.searchbox.account.utils.SocialEncodeUtils
import com.baidu.searchbox.common.runtime.AppRuntime
import org.json.JSONObject

/**
 * Sent as the app identifier inside the LiveAppInfo built by getAppInfo.
 */
const val LIVE_APP_ID = "fortunecat"

/**
 * The provider keeps this context for as long as it lives, and startWebPage opens pages through
 * it.
 */
fun liveInit(context: Context) {
    liveSetup(object : LiveProvider {
        override fun reqLivePage(
            page: Int,
            pageSize: Int,
            cb: (List<LivePageInfo>) -> Unit,
            failedCallback: (Int, String) -> Unit
        ) {
            // The request uses the current enterLiveId, turned into a string, and the current
            // enterLiveType, so it reflects whatever values those hold at the moment a page is
            // asked for.
            FCHttpRequestUtility.reqLivingRec(enterLiveId.toString(),
                enterLiveType,
                page,
                pageSize,
                {
                    // A null or empty server list is passed on as an empty page through cb, not as
                    // a failure.
                    if (it.data.list.isNullOrEmpty()) {
                        cb(emptyList())
                    } else {
                        val list = arrayListOf<LivePageInfo>()

                        // Entries whose liveId is null or zero are skipped, so a page can be
                        // shorter than the server list. For example, 10 entries with two zero ids
                        // give 8 items.
                        it.data.list!!.forEach { element ->
                            if (null != element.liveId && element.liveId != 0L) {
                                val item = LivePageInfo()
                                item.roomId = element.roomId
                                item.liveId = element.liveId
                                item.cover = element.cover
                                item.sessionId = element.sessionId
                                item.rtmpUrl = element.rtmpUrl
                                item.flvUrl = element.flvUrl
                                item.hlsUrl = element.hlsUrl

                                list.add(item)
                            }
                        }

                        cb(list)
                    }
                },
                {
                    // If no error object arrives, the failure is reported as ERROR_CODE_NET with
                    // an empty message.
                    failedCallback(it?.errorCode ?: ERROR_CODE_NET, it?.errorMsg ?: "")
                }
            )
        }

        override fun requestLocation() {
        }

        override fun getLocation(): LiveLocationEntity? {
            // Maps the location manager's current result field by field, and returns null when
            // there is no result.
            val result = FortuneCatApplication.locationManager.getLocationResult()
            return result?.let {
                with(it) {
                    LiveLocationEntity(
                        province,
                        city,
                        country,
                        cityCode,
                        street,
                        latitude,
                        longitude
                    )
                }
            }
        }

        override fun getUserAccountInfo(): LiveAccountEntity {
            // Every field is read from PassportManager on each call, so the entity shows the
            // account state at that moment. Note that the constructor takes the fields in a
            // different order than they are read here.
            val passportManager = PassportManager
            val bduss = passportManager.getBduss()
            val nickName = passportManager.getNickName()
            val portraitUrl = passportManager.getPortraitUrl()
            val sex = passportManager.getSex()
            val passportUid = passportManager.getPassportUid()
            val userName = passportManager.getUserName()
            return LiveAccountEntity(userName, passportUid, portraitUrl, bduss, sex, nickName)
        }

        override fun getAppInfo(): LiveAppInfo {
            // The cuid comes from AppCuidManager, and the version data comes from the app
            // utilities.
            val ids = AppCuidManager.getInstance()
            val cuid = ids.getCuid()
            val versionCode = getAppVersionCode()
            val versionName = getAppVersionName()
            val appName = AppRuntime.getAppContext().getString(R.string.app_name)
            return LiveAppInfo(
                cuid,
                versionCode,
                versionName,
                appName,
                LIVE_APP_ID,
                true,
                false
            )
        }

        override fun getLocationWithCallback(callback: (LiveLocationEntity) -> Unit) {
            // The callback runs only when locating succeeds. The failure lambda does nothing, so
            // on failure the callback is never called.
            FortuneCatApplication.locationManager.locate({
                val location = with(it) {
                    LiveLocationEntity(
                        province,
                        city,
                        country,
                        cityCode,
                        street,
                        latitude,
                        longitude
                    )
                }
                callback(location)
            }, {

            })
        }

        override fun getHostConfig(): LiveHostConfig {
            // Resource ids are given by position. Only the text color, licenseUrl and
            // allowSwitchCamera are named, so the order of the other arguments must match the
            // parameter order of LiveHostPrepareConfig.
            val prepareConfig = LiveHostPrepareConfig(
                R.drawable.live_start_btn,
                btnTextColorResId = android.R.color.white,
                R.drawable.ic_live_beauty,
                R.mipmap.icon_live_video_choose_yellow_s,
                R.mipmap.icon_live_video_choose_yellow_n,
                R.mipmap.live_prepare_camera,
                R.mipmap.live_prepare_flashlight_open,
                R.mipmap.live_prepare_flashlight_close,
                R.mipmap.live_prepare_close,
                R.mipmap.live_prepare_refresh,
                licenseUrl = "https://www.app.example/web/na/liveagree",
                allowSwitchCamera = true,
            )

            // Only the highlight colors and drawables are set; the rest keep the library defaults
            val beautyPanelConfig = LiveHostBeautyPanelConfig(
                selectedTitleColorResId = R.color.color_D4BC7C,
                progressTextColorResId = R.color.color_D4BC7C,
                selectedItemImageResId = R.drawable.ar_circle_selected,
                progressDrawableResId = R.drawable.beauty_progress_color
            )
            // Returns the prepare-screen and beauty-panel configs together in one host config.
            return LiveHostConfig(prepareConfig, beautyPanelConfig)
        }

        override fun getAudienceLiveView(ctx: Context, liveRoom: AudienceLiveRoom): IAudienceLiveView {
            // Each factory call builds a new view around the given room. The other view factories
            // below work the same way.
            return LiveAudienceView(ctx, liveRoom)
        }

        override fun getAudienceEndLiveView(
            ctx: Context,
            liveRoom: AudienceLiveRoom,
            roomInfo: LiveRoomEntity?,
            hostInfo: LiveUserInfoEntity?
        ): View {
            return LiveAudienceEndView(ctx, liveRoom, roomInfo, hostInfo)
        }

        override fun getHostLiveView(ctx: Context, liveRoom: HostLiveRoom): IHostLiveView {
            return LiveHostView(ctx, liveRoom)
        }

        override fun getHostEndLiveView(ctx: Context, liveRoom: HostEndLiveRoom): IHostEndLiveView {
            return LiveHostEndView(ctx, liveRoom)
        }

        override fun isUserLogin(): Boolean {
            // Login state and the login flow are both handed to PassportManager.
            return PassportManager.isLogin()
        }

        override fun startLogin() {
            PassportManager.login()
        }

        override fun encrypt(str: String): String {
            // encrypt and decrypt pass the same second argument to SocialEncodeUtils.
            return SocialEncodeUtils.getSocialEncryption(str, "baiduuid_")
        }

        override fun decrypt(str: String): String {
            return SocialEncodeUtils.getSocialDecrypt(str, "baiduuid_")
        }

        override fun startWebPage(url: String) {
            // Intent.parseUri with URI_INTENT_SCHEME throws URISyntaxException for a malformed
            // url, and that exception is not caught here.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // The parsed intent is handed on with a fixed title string.
            context.parseSchemeIntentData(intent, "直播服务协议")
        }

        override fun onPreparePush(clientParams: String?) {
            // The default behaviour of the super call runs before the analytics event.
            super.onPreparePush(clientParams)
            clientParams?.let {
                try {
                    // optInt returns 0 when live_type is missing. Invalid JSON throws, the empty
                    // catch swallows it, and then no click event is logged.
                    val live_type = JSONObject(it).optInt("live_type")
                    FortuneCatUbcUtils.mInstance.clickEvent(
                        "1832",
                        "livepage", "clk", "startlive",
                        live_type.toLiveUBCExt().toString()
                    )
                } catch (e: Exception) {
                }
            }
        }

        override fun doHostPrepareShare(context: Context, shareType: Int, title: String, cover: String, callback: () -> Unit) {

        }
    })
}
