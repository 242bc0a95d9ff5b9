package com.baidu.searchbox.live.gesture

import com.baidu.searchbox.live.frame.LiveAction

/**
 * The room's controls were slid out of view or back in; a single or double tap on the room.
 */
sealed class GestureAction : LiveAction() {
    object LeftSlidOutAction : GestureAction()
    object LeftSlidInAction : GestureAction()
    data class SingleTapAction(val posX: Float, val posY: Float) : GestureAction()
    data class DoubleTapAction(val posX: Float, val posY: Float) : GestureAction()
}
