/*
 * Plugin contract joining AndroidX lifecycle observation with the arch lifecycle, injection of
 * context, manager and services, and forwarded activity callbacks.
 */
package com.baidu.live.arch.api

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import androidx.lifecycle.LifecycleObserver
import com.baidu.live.arch.ComponentArchManager

/**
 * 插件接口
 */
interface IPlugin : LifecycleObserver, ILifecycle {

    fun injectContext(context: Context)

    fun injectManager(manager: ComponentArchManager)

    fun injectService()

    fun initPlugin()

    /**
     * 对于从其他activity返回当前activity时
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 按键按下时回调
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    /**
     * activity收到新的Intent时
     */
    fun onNewIntent(intent: Intent)

    /**
     * Receives the outcome of a permission request; grantResults matches permissions index by
     * index.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onConfigurationChanged(newConfig: Configuration)


}
