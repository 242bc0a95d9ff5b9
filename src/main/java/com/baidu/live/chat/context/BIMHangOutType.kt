/*
 * Marks Int values that must be one of the seven HANG_OUT_ hang-up reasons, with Android lint
 * checking them through IntDef.
 */
package com.baidu.live.chat.context

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(HANG_OUT_MYSELF, HANG_OUT_RUNTIME_ERROR, HANG_OUT_KICK_OFF, HANG_OUT_USER_LEAVE, HANG_OUT_BIM_CLOSE_ROOM, HANG_OUT_LIVE_CLOSE_ROOM, HANG_OUT_RENDERING_TIMEOUT)
annotation class BIMHangOutType
