/*
 * Coordinates a live room's on-screen interactions: local chat echo and sending, moving the input
 * bar and message area when the keyboard opens or closes, sharing, and user-info cards opened from
 * tapped messages. The host screen must set inputView and getLiveMessageViewCallback, and for
 * sharing currentLiveUser and liveRoomEntity, before the related calls. The message view's parent
 * is the container lifted above the keyboard. showLiveMessageDialog picks a card by message type
 * and room kind; showUserInfoDialog then builds it, starts its requests and shows it after a short
 * delay on the main thread.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.getCurrentLiveUser
import com.baidu.fortunecat.ui.live.getShareData
import com.baidu.fortunecat.ui.live.widget.LiveRoomInputView
import com.baidu.fortunecat.ui.live.widget.LiveRoomMessageView
import com.baidu.fortunecat.ui.live.widget.dialog.LiveRoomUserInfoDialog
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.matchParent
import com.baidu.fortunecat.utils.extensions.wrapContent
import com.baidu.fortunecat.utils.extensions.activity
import com.baidu.lemon.live.model.LiveBanIMMessageEntity
import com.baidu.lemon.live.model.LiveChatMessageEntity
import com.baidu.lemon.live.model.LiveEnterRoomMessageEntity
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveShareMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveWarnHostMessageEntity
import com.baidu.lemon.live.room.HostLiveRoom
import com.baidu.lemon.live.room.LiveRoom
import com.baidu.lemon.live.utils.getKeyboardHeight
import com.baidu.util.Base64Encoder

/**
 * When currentLiveRoom is null, local UI updates still happen, but every send to the room is
 * skipped.
 */
class LiveRoomController constructor(
        private val ctx: Context,
        private val currentLiveRoom: LiveRoom?) {


    /**
     * Holds only the most recently created card, so older cards can no longer be dismissed through
     * this controller.
     */
    private var dialog: LiveRoomUserInfoDialog? = null
    var currentLiveUser: LiveUserInfoEntity? = null
    var liveRoomEntity: LiveRoomEntity? = null
    var inputView: LiveRoomInputView? = null

    //键盘弹出时上次设置的输入框底部边距
    private var lastKeypadBottomMargin: Int = 0

    /**
     * Asked for the message view on each use, so a view that is replaced later is still found; if
     * it returns null, the echo in handleMessageSend and all keyboard repositioning are skipped.
     */
    var getLiveMessageViewCallback: (() -> LiveRoomMessageView?)? = null



    fun dismissUserInfoDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * The message is added to the local list before it is sent, so it appears at once whatever the
     * network does.
     */
    fun handleMessageSend(message: String) {
        val entity = LiveChatMessageEntity(3, getCurrentLiveUser(), message)
        getLiveMessageViewCallback?.invoke()?.addLastMessage(listOf(entity))

        currentLiveRoom?.sendMessage(message)
        ctx.activity.hideInputMethod()
    }

    fun setInputViewBottomMargin(bottomMargin: Int) {
        // Builds new params each time instead of editing the existing ones, so any other layout
        // settings on inputView are replaced.
        val lp = FrameLayout.LayoutParams(matchParent, wrapContent)
        lp.gravity = Gravity.BOTTOM
        lp.bottomMargin = bottomMargin
        inputView?.layoutParams = lp
    }


    /**
     * 监听键盘出现、隐藏事件
     */
    fun showInputViewByKeyBoardChanged(isShowInput: Boolean, keyboardHeight: Int, llPanels: LinearLayout?) {
        if (inputView == null) return

        val liveMessageView = getLiveMessageViewCallback?.invoke() as? View
        // Without a parent View there is nothing to lift, so the whole keyboard change is ignored,
        // including the visibility change.
        val rootView = liveMessageView?.parent as? View ?: return

        if (isShowInput) {
            //自动检测键盘高度失败
            if (getKeyboardHeight() == 0) {
                setInputViewBottomMargin(keyboardHeight)
            } else { //如果键盘出现的时候，底部的距离发生了变化
                if (lastKeypadBottomMargin != keyboardHeight) {
                    lastKeypadBottomMargin = keyboardHeight
                    setInputViewBottomMargin(keyboardHeight)
                }
            }

            inputView?.visibility = View.VISIBLE
            rootView?.apply {
                // For example, keyboardHeight 800 and 2 dp at density 3 (6 px) give -806, which
                // lifts the container and the panels by the same amount.
                val yOffset = -(keyboardHeight + 2.dp2px()).toFloat()
                translationY = yOffset
                llPanels?.translationY = yOffset
            }

        } else {
            // INVISIBLE keeps the bar's layout space, and the translation goes back to 0 so the
            // container returns to its resting place.
            inputView?.visibility = View.INVISIBLE
            rootView?.apply {
                translationY = 0f
                llPanels?.translationY = 0f
            }
        }
    }

    fun showLiveMessageDialog(liveMessageEntity: LiveMessageEntity?) {
        val rstUid = liveMessageEntity?.userInfo?.ext?.optString("buid")
        // The ban controls appear only in a host room and only for users other than the signed-in
        // account.
        val isShowBanned = currentLiveRoom is HostLiveRoom && !PassportManager.isOwnUid(rstUid)
        when {
            liveMessageEntity is LiveShareMessageEntity -> showUserInfoDialog(liveMessageEntity?.userInfo, isShowBanned)
            liveMessageEntity is LiveEnterRoomMessageEntity -> showUserInfoDialog(liveMessageEntity?.userInfo, isShowBanned)
            liveMessageEntity is LiveBanIMMessageEntity -> showUserInfoDialog(liveMessageEntity?.userInfo, isShowBanned)
            // Warn-host messages open nothing, and message types not listed here, or a null
            // entity, fall through with no effect.
            liveMessageEntity is LiveWarnHostMessageEntity     -> {
            }
            liveMessageEntity is LiveChatMessageEntity &&
                    liveMessageEntity.msgType != 0 -> showUserInfoDialog(liveMessageEntity.userInfo, isShowBanned)
        }
    }

    fun showShareView() {
        val shareData = getShareData(currentLiveUser, liveRoomEntity)
        ctx.activity?.let {
            ShareManager.get().share(it, ShareContentFactory.Builder(it)
                    .shareUrl(shareData?.url ?: "")
                    .picUrl(shareData?.image?.imageUrl)
                    .title(shareData?.title ?: "")
                    .content(shareData?.content ?: "")
                    .build(), resourceId = "${liveRoomEntity?.liveId}")

        }
        // The share message is sent to the room even when no activity was found to show the share
        // sheet.
        currentLiveRoom?.sendShareMessage()
    }

    fun showUserInfoDialog(liveUser: LiveUserInfoEntity? = this.currentLiveUser, isShowManagement: Boolean = false) {
        // Taps that come too quickly are dropped before any dialog or request is created.
        if (isFastClick()) {
            return
        }

        liveUser?.let {
            // Each call replaces the dialog reference, so dismissUserInfoDialog acts on the newest
            // dialog, while the answers below update the dialog they were requested for.
            val requestDialog = LiveRoomUserInfoDialog(ctx, liveUser, isShowManagement).also { dialog = it }
            val rstUid = liveUser.ext?.optString("buid")
            // A missing buid is sent as an empty string; the authorization is the userId text
            // Base64-encoded and read back as UTF-8.
            FCHttpRequestUtility.reqUserInfo(rstUid ?: "", success = { rst ->
                // The card's views exist once it is shown (20 ms after the tap, below): a faster answer waits for that
                dispatchMainLoopWork({ requestDialog.updateUserInfo(rst.user) }, 20)
            }, authorization = Base64Encoder.b64Encode("${liveUser!!.userId}".toByteArray()).toString(charset = Charsets.UTF_8))

            // The ban status is only fetched when management controls are shown, and errors leave
            // the dialog's imBannedStatus unset.
            if (isShowManagement) {
                (currentLiveRoom as? HostLiveRoom)?.checkUserBannedStatus(liveUser, { code, status ->
                    requestDialog.imBannedStatus = status
                }, { code, msg ->
                    //checkUserBanIM错误回调，暂时不处理
                })
            }

            /*在主线程延迟显示用户信息卡片*/
            dispatchMainLoopWork({
                // This reads the field rather than requestDialog, so it shows whichever card is
                // newest; exceptions from show or bindData are caught and dropped.
                try {
                    dialog?.show()
                    dialog?.bindData(liveUser, currentLiveRoom)
                } catch (e: Exception) {
                }
            }, 20)

        }
    }
}
