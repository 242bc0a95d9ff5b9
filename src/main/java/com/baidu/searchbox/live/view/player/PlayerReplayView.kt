/*
 * Turns the error-tip layout of PlayerNetTipView into a replay prompt by hiding its tips text and
 * relabelling its retry button.
 */
package com.baidu.searchbox.live.view.player

import android.content.Context
import com.baidu.searchbox.live.sdk.R

/**
 * 回放播完时的提示: "重新播放" 按钮 (与出错提示同样的布局)。
 */
class PlayerReplayView(context: Context) : PlayerNetTipView(context) {

    init {
        tipsView.visibility = GONE
        retryView.setText(R.string.player_common_replay)
    }
}
