package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.LoginPlugin

/**
 * The shopping room's sign-in gate: what a signed-out viewer may not do (sending a message, following, a gift: the
 * LoginAction.GoLogin that the room's login middleware and panels dispatch) opens the sign-in, as LoginPlugin does in
 * the other rooms; this plugin hands every call on to one. LiveShoppingComponentFactory hands out its one shared
 * instance.
 */
class ForbidUnLoginSendMessagePlugin private constructor(login: LoginPlugin) : IPlugin by login {
    companion object {
        val instance: ForbidUnLoginSendMessagePlugin by lazy { ForbidUnLoginSendMessagePlugin(LoginPlugin()) }
    }
}
