/*
 * A top bar view built on BaseBarView whose screen and state hooks are both left empty, so it
 * ignores screen changes and every rendered LiveState.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context

import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.view.commonbar.BaseBarView

class LiveTopbarView(context: Context) : BaseBarView(context) {
    override fun setScreen(screen: Screen) {
    }

    override fun render(state: LiveState) {
    }

}
