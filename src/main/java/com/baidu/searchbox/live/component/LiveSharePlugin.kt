/*
 * Opens the share panel for the current live room whenever the store reports a Share action, and
 * coordinates with other popups on the "live_home" panel. onCreate takes the store from the
 * manager and subscribes. subscribe records a click-share event, builds a result listener, and
 * hands the room's LiveBean to share. share fills a LiveShareModel content bean and an ext JSON
 * string, then queues a LIVE_HOME_PANEL display whose onShow starts the ShareService. Each cancel,
 * complete or error callback hides the soft keyboard and releases that panel entry. onDestroy
 * unsubscribes and cleans the share service.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.BdUtilHelper
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.LiveOperatorMsgParams
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.ShareService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveShareModel
import org.json.JSONException
import org.json.JSONObject

class LiveSharePlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Stays null until onCreate, and every use is a safe call, so any dispatch before onCreate is
     * dropped silently.
     */
    var store: Store<LiveState>? = null

    /**
     * 不是横屏，返回的screen为"1"
     * 如果是横屏，横屏形式screen为"2"，直播满屏时screen为"3"
     */
    private fun getScreen(liveBean: LiveBean?, orientation: Int): String {
        return when {
            liveBean == null -> {
                ""
            }
            liveBean.isVideoLand() -> {
                // The orientation comes from the root view's configuration, so a landscape video
                // gives "3" when the device is landscape and "2" in portrait, while any other
                // video gives "1" whatever the orientation.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    "3"
                } else {
                    "2"
                }
            }
            else -> {
                "1"
            }
        }
    }

    override fun onCreate() {
        // The store must be assigned before subscribe, because the callback dispatches through
        // this field.
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        shareService()?.clean()
    }

    internal fun shareService(): ShareService? =
            ServiceManager.getService(ShareService.SERVICE_REFERENCE)

    private fun hideSoftAfterShare(root: View?) {
        // Posting runs the hide on the root view's queue after the current callback returns, not
        // inside the share service's callback.
        root?.post {
            BdUtilHelper.hideSoftKeyPad(context, root)
        }
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.ShareAction.Share) {
            store?.dispatch(LiveUbcExtAction.ClickShare)
            // If the context is not an Activity, root is null and share is never called, but the
            // ClickShare event has already been dispatched.
            val activity = context as? Activity
            val root = activity?.window?.decorView
            val iOnSocialListener = object : ShareService.IOnSocialListener {
                override fun onCancel(btnType: String?) {
                    hideSoftAfterShare(root)
                    PopupExclusionManagerMap.getInstance()
                            .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                }

                override fun onComplete(btnType: String?) {
                    hideSoftAfterShare(root)
                    PopupExclusionManagerMap.getInstance()
                            .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                }

                override fun onError(btnType: String?) {
                    hideSoftAfterShare(root)
                    PopupExclusionManagerMap.getInstance()
                            .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                }

                override fun onItemClicked(btnType: String?) {
                    // Nothing is dispatched unless the user is logged in and both roomId and uid
                    // are present and non-empty.
                    state.liveBean?.roomId?.let { roomId ->
                        AccountManager.getUid()?.let { uid ->
                            if (AccountManager.isLogin() && roomId.isNotEmpty() && uid.isNotEmpty()) {
                                val params = LiveOperatorMsgParams(roomId, uid, "mix_share")
                                store?.dispatch(LiveAction.RequestAction(params))
                                store?.dispatch(LiveAction.WelfareTaskAction.ShareSuccess)
                                // 首次分享成功时刷新聊天
                                if (store?.state?.liveBean?.liveShareInfo?.isShare != true) {
                                    store?.state?.liveBean?.liveShareInfo?.isShare = true
                                    store?.dispatch(LiveAction.ShareAction.ShareSucceedRefreshChat(true))
                                }
                            }
                        }
                    }
                }
            }
            root?.let {
                share(state.liveBean, it, context, iOnSocialListener)
            }
        }
    }

    private fun share(
            liveBean: LiveBean?,
            root: View,
            context: Context?,
            resultListener: ShareService.IOnSocialListener? = null
    ) {
        // With a null bean or null liveShareInfo, nothing is queued. The panel entry is never
        // taken and no listener callback can run.
        liveBean?.let { bean ->
            val shareModel = LiveShareModel()
            val shareContentBean = shareModel.getShareContentBean()
            bean.liveShareInfo?.let { shareInfo ->
                shareContentBean.mTitle = shareInfo.mainTitle
                shareContentBean.mLinkUrl = shareInfo.shareUrl
                shareContentBean.mIconUrl = shareInfo.cover
                // An empty subtitle keeps whatever content the bean from LiveShareModel already
                // holds.
                if (!shareInfo.subTitle.isNullOrEmpty()) {
                    shareContentBean.mContent = shareInfo.subTitle
                }
                // ext参数
                val ext = JSONObject()
                // A JSONException stops the remaining puts, but ext is still sent with the keys
                // added before the failure.
                try {
                    ext.put("roomid", bean.roomId)
                    bean.liveRoomDetailInfo?.let {
                        ext.put("nid", it.feedId)
                        // A missing 100-size cover is sent as an empty string, not omitted.
                        ext.put("cover", it.cover?.cover_100 ?: "")
                    }
                    // Passes the current orientation, so a landscape video in full screen reports "3".
                    ext.put(
                            "screen",
                            getScreen(
                                    bean,
                                    root.resources.configuration.orientation
                            )
                    )
                } catch (e: JSONException) {
                    if (LiveSdkRuntime.isDebug()) {
                        e.printStackTrace()
                    }
                }
                // Uses the same queue key, panel type and arguments as the settings popup, so the
                // two panels go through one "live_home" LIVE_HOME_PANEL entry.
                PopupExclusionManagerMap.getInstance().display("live_home", object :
                        PopupExclusionManagerMap.Operation(
                                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                                3,
                                true,
                                true,
                                true,
                                System.currentTimeMillis()
                        ) {
                    override fun onShow(haveWaited: Boolean) {
                        // Returns if a share panel is already showing, so a repeated Share action
                        // cannot stack a second panel.
                        if (shareService()?.isShowing() == true) {
                            return
                        }
                        shareService()?.startShare(
                                context,
                                root.rootView,
                                shareContentBean.mTitle,
                                shareContentBean.mContent,
                                shareContentBean.mLinkUrl,
                                shareContentBean.mIconUrl,
                                ext.toString(),
                                resultListener
                        )
                    }
                })
            }
        }
    }

    companion object {
        /** One plugin that the rooms' factories share. */
        val instance: LiveSharePlugin by lazy { LiveSharePlugin() }
    }
}
