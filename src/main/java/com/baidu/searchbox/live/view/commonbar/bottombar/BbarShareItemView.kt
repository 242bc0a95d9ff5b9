/*
 * Supplies the share entry of the bottom bar. Visibility needs a non-empty share URL, a registered
 * ShareService and an open "share" function switch. In real landscape orientation the service must
 * also allow landscape sharing. On a successful resource load it logs a share-button show. A click
 * is routed by the audio chat state read from the component manager's LiveAudioChatService: it
 * shares, leaves a paid chat queue, or stops the chat.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.utils.UtilHelper
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.ShareService
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.LiveAudioChatService

class BbarShareItemView(context: Context, val manager: ComponentArchManager?) :
    BaseCloudIconBbarItemView(context) {

    override fun render(state: LiveState) {
        super.render(state)
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Visibility is rechecked so the show log fires only when the button is actually
                // shown.
                if (needShow(state)) {
                    // Uses the same argument 2 as the click log in getClickEvent.
                    liveStore?.dispatch(LiveAction.ShareBtnUbcAction.ShareBtnShow(2))
                }
            }
        }
    }

    override fun getClickEvent() {
        // With no manager, or no registered service, this is null and the click falls into the
        // plain share path.
        val audioChatService =
            manager?.getService(LiveAudioChatService::class.java)
        // Sharing happens only when no service exists or the user is neither in an audio chat nor
        // in a paid one. For example, isInAudioChat=false with isPayAudioChat=true skips this
        // branch.
        if (audioChatService == null || (!audioChatService.isInAudioChat && !audioChatService.isPayAudioChat)) {
            liveStore?.dispatch(LiveAction.ShareAction.Share)
            liveStore?.dispatch(LiveAction.ShareBtnUbcAction.ShareBtnClick(2))
            return
        }
        // A paid chat that is still waiting is checked before the in-chat case, so it leaves the
        // queue rather than stopping a chat.
        if (audioChatService.isPayAudioChat && audioChatService.isWaitAudioChat) {
            liveStore?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
            return
        }
        // A paid chat that is neither waiting nor in progress reaches no branch, and the click
        // dispatches nothing.
        if (audioChatService.isInAudioChat) {
            liveStore?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat())
            return
        }
    }


    override fun getIconIdForMore(): Int {
        val mode = LiveSdkRuntime.liveContext.isNightMode
        var resId =
            if (mode) R.drawable.liveshow_bottom_more_share_night else R.drawable.liveshow_bottom_more_share
        return resId
    }

    override fun getCloudIconCode(): String? {
        return LiveCloudIconConfig.CLOUDICON_SHARE
    }

    override fun getItemSrcId(): Int {
        return R.drawable.liveshow_bottombar_share_new
    }

    override fun getPriority(): Long {
        val priorityKey = "PRIORITY_SHARE"
        val liveBean = liveStore?.state?.liveBean
        // Unlike the settings entry, the key's presence is not checked. A non-empty map without
        // PRIORITY_SHARE, such as {"PRIORITY_GOODS": 70}, returns 0 rather than 45.
        if (liveBean?.bottomBarPriority?.isNotEmpty() == true) {
            return liveBean?.bottomBarPriority?.get(priorityKey) ?: 0
        }
        return 45
    }

    override fun getType(): IBottomPriorityBar.BarType = IBottomPriorityBar.BarType.LINE

    override fun needShow(state: LiveState): Boolean {
        val shareUrl = state?.liveBean?.liveShareInfo?.shareUrl
        // TextUtils.isEmpty treats a null URL and an empty one alike.
        if (TextUtils.isEmpty(shareUrl)) {
            return false
        }
        if (ServiceManager.getService(ShareService.SERVICE_REFERENCE) == null) {
            return false
        }
        val shareSwatch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("share") == true
        // Device orientation is taken from UtilHelper, not from state.screen, so a rotated device
        // decides the landscape check.
        val realOrientation = UtilHelper.getRealScreenOrientation(context)
        // In landscape with the switch closed, this branch is skipped and the method returns
        // false.
        if (realOrientation == Configuration.ORIENTATION_LANDSCAPE && shareSwatch) {
            val service =
                ServiceManager.getService(ShareService.SERVICE_REFERENCE) as? ShareService
            // The safe cast makes a service of another type count as unable to share.
            return service?.canShareInLandScreen() == true
        }
        return shareSwatch
    }

    override fun getViewTitle(): String {
        return "分享"
    }

    override fun isForHFullScreenUse(): Boolean {
        return false;
    }
}
