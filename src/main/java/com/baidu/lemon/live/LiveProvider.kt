/*
 * Declares the services a hosting app supplies to the live module. These are views for host and
 * audience rooms and their end pages, an optional video player, location, login and account data,
 * string encryption, paged room listing, web navigation, app info and host configuration. View
 * factories take a Context, and asynchronous results come back through Kotlin function callbacks.
 * Only the video player and push preparation have default bodies.
 */
package com.baidu.lemon.live

import android.content.Context
import android.view.View
import com.baidu.lemon.live.ability.ILiveVideoPlayer
import com.baidu.lemon.live.model.LiveAccountEntity
import com.baidu.lemon.live.model.LiveAppInfo
import com.baidu.lemon.live.model.LiveHostConfig
import com.baidu.lemon.live.model.LiveLocationEntity
import com.baidu.lemon.live.model.LivePageInfo
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.room.AudienceLiveRoom
import com.baidu.lemon.live.room.HostEndLiveRoom
import com.baidu.lemon.live.room.HostLiveRoom

interface LiveProvider {
    //直播间视图 能力
    fun getHostLiveView(ctx: Context, hostLiveRoom: HostLiveRoom): IHostLiveView//主播端直播间
    fun getAudienceLiveView(ctx: Context, audienceLiveRoom: AudienceLiveRoom): IAudienceLiveView//观众端直播间
    /**
     * Defaults to null, so callers must handle a provider that offers no player.
     */
    fun getLiveVideoPlayer(ctx: Context): ILiveVideoPlayer? {
        return null
    }

    fun getHostEndLiveView(ctx: Context, hostEndLiveRoom: HostEndLiveRoom): IHostEndLiveView//主播端下播页
    /**
     * Returns a plain View rather than a dedicated interface, and the room and host info may each
     * be null.
     */
    fun getAudienceEndLiveView(
        ctx: Context,
        audienceLiveRoom: AudienceLiveRoom,
        roomInfo: LiveRoomEntity?,
        hostInfo: LiveUserInfoEntity?
    ): View//观众端下播页

    /**
     * The callback takes no arguments, so it signals only completion and reports neither success
     * nor failure.
     */
    fun doHostPrepareShare(context: Context, shareType: Int, title: String, cover: String, callback: () -> Unit)

    //定位能力
    fun getLocation(): LiveLocationEntity?
    fun getLocationWithCallback(callback: (location: LiveLocationEntity) -> Unit)
    fun requestLocation()

    //权限 - 账号能力
    fun isUserLogin(): Boolean
    /**
     * Has no callback or return value, so this method does not report the result of the login.
     */
    fun startLogin()
    fun getUserAccountInfo(): LiveAccountEntity

    //安全能力
    fun encrypt(str: String): String

    fun decrypt(str: String): String

    /**
     * 请求分页数据
     */
    fun reqLivePage(page: Int, pageSize: Int, cb: (List<LivePageInfo>) -> Unit, failedCallback: (code: Int, msg: String) -> Unit)

    fun startWebPage(url: String)

    fun getAppInfo(): LiveAppInfo

    //获取LiveHost配置信息
    fun getHostConfig(): LiveHostConfig

    /**
     * Empty by default, and clientParams may be null.
     */
    fun onPreparePush(clientParams: String?) {

    }
}
