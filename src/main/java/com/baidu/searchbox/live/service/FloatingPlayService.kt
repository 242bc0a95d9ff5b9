/*
 * Declares the floating-play checks and the action that checks permission or tries to switch to
 * floating mode, which returns a Boolean.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

interface FloatingPlayService : IService {

    /**
     * 是否需要弹出权限提示弹框
     */
    fun needAlertFloatingPermission(): Boolean

    /**
     * 是否即将切换为小窗模式
     */
    fun willToFloatingMode(): Boolean

    /**
     * 当用户点击切换悬浮播放时，检查权限，并尝试切换至悬浮播放模式。
     */
    fun requestPermissionOrTryToFloating(): Boolean

    /**
     * 是否可以显示悬浮窗口。
     */
    fun canSwitchFloatingMode():  Boolean
}
