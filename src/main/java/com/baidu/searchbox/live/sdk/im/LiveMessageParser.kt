/*
 * Turns an outgoing live message into an IM ChatMsg. It attaches the current account's login
 * state, portrait, uid and chosen display name, then hands the conversion to LiveMessageUtil with
 * the app context.
 */
package com.baidu.searchbox.live.sdk.im

import android.text.TextUtils

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg
import com.baidu.android.imsdk.chatmessage.messages.TextMsg
import com.baidu.searchbox.live.api.imx.mode.AccountInfo
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage
import com.baidu.searchbox.live.api.imx.parser.ILiveMessageFilter
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.impl.imx.parser.DefaultLiveMessageParser
import com.baidu.searchbox.live.impl.imx.parser.LiveMessageUtil
import com.baidu.searchbox.live.utils.AccountManager

class LiveMessageParser(filter: ILiveMessageFilter?) : DefaultLiveMessageParser(filter) {
    override fun transformSendMessage(content: LiveMessageBean): ChatMsg? {
        // Any bean other than a LiveSendMessage gets a blank TextMsg rather than null.
        if (content !is LiveSendMessage) {
            return TextMsg()
        }
        val account = AccountManager.getAccount()
        // With no account, both names fall back to empty strings, so the display name stays empty.
        var displayName = account?.displayname ?: ""
        val nickName = account?.nickName ?: ""
        // Nickname takes precedence over the display name when present
        if (!TextUtils.isEmpty(nickName))
            displayName = nickName

        // Account fields that are missing become empty strings. The login flag comes from
        // AccountManager.isLogin(), separately from the account lookup.
        val accountInfo = AccountInfo(
            AccountManager.isLogin(),
            account?.protrait ?: "",
            (account?.uid ?: ""),
            displayName
        )
        val context = LiveSdkRuntime.getAppContext()
        return LiveMessageUtil.trans2ChatMsg(content, accountInfo, context)
    }
}
