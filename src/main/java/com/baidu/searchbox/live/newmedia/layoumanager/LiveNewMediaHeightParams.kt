/*
 * Shared pixel offsets for the new-media live layout, derived from dp values and the display
 * width. They are computed once when the companion is first used, so later writes to one var do
 * not update the values derived from it.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils

class LiveNewMediaHeightParams {

    companion object {
        //新媒体播放器顶部margin
        var playerStubTopMargin = LiveUIUtils.dp2px(159f)

        //播放器顶部margin（含状态栏高度）
        var playerStubTopMarginWithStatusBarHeight = playerStubTopMargin  + if (ImmersionUtils.canUseImmersion()) ImmersionUtils.getStatusBarHeight() else 0

        //播放器底部与屏幕顶部距离
        var playerStubBottomTopScreenTop = playerStubTopMargin + LiveUtils.getDisplayWidth() * 9 / 16

        //title height
        var newMediaTitleHeight = LiveUIUtils.dp2px(69.6f)

        //title width
        var newMediaTitleWidth = LiveUtils.getDisplayWidth()  - LiveUIUtils.dp2px(30f)

        //弹起键盘时聊天列表的顶部margin
        var softKeyBoardOpenTopMargin = playerStubTopMargin + LiveUIUtils.dp2px(24f)
    }
}
