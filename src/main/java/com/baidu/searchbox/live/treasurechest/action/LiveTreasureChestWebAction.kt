package com.baidu.searchbox.live.treasurechest.action

import com.baidu.searchbox.live.frame.LiveAction

/**
 * descpription：处理通知treasurechest webviewcomponent的action
 */
sealed class LiveTreasureChestWebAction : LiveAction() {
    /**
     * 通知treasurechest webview组件，宝箱打开
     */
    data class NotifyTreasureChestOpend(val index: Int = -1) : LiveTreasureChestWebAction()
}
