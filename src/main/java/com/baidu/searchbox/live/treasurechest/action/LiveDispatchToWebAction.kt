/*
 * Defines the closed set of actions passed between native code and the web page: a kick time with
 * a bear id, a time request, and a page-load-finished signal.
 */
package com.baidu.searchbox.live.treasurechest.action

import com.baidu.searchbox.live.frame.LiveAction

sealed class LiveDispatchToWebAction : LiveAction() {

    /**
     * 到期熊掌发送给web页点击领取时间
     */
    data class LiveSendKickTimeToWebAction(val kickTime: Int, val bearId: Int) : LiveDispatchToWebAction()

    /**
     * web页通知端上 请求熊掌时间
     */
    object LiveRequestTimeToWebAction : LiveDispatchToWebAction()

    /**
     * 通知native页 web已load完成
     */
    object LiveWebPageLoadFinishAction : LiveDispatchToWebAction()
}
