/*
 * Defines the two results of a YY money change as actions that also act as State: success carries
 * the returned model, and error carries only the source.
 */
package com.baidu.searchbox.live.yy

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.yy.model.LiveYYChangeModel

sealed class LiveYYMoneyChangeAction : LiveAction() {

    data class YYMoneyChangeResultSuccess(val source: String, val liveYYChangeModel: LiveYYChangeModel) : LiveAction(), State

    data class YYMoneyChangeResultError(val source: String) : LiveAction(), State
}
