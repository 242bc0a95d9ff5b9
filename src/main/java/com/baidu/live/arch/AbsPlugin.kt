package com.baidu.live.arch

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import com.baidu.live.arch.api.IPlugin

/**
 * Base of the live room's logic plugins: the manager hands in its context and itself, then
 * forwards the host's lifecycle and activity callbacks. Every callback does nothing by default.
 */
abstract class AbsPlugin : IPlugin {

    lateinit var context: Context
    lateinit var manager: ComponentArchManager

    override fun injectContext(context: Context) {
        this.context = context
    }

    override fun injectManager(manager: ComponentArchManager) {
        this.manager = manager
    }

    override fun injectService() {
    }

    override fun initPlugin() {
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onNewIntent(intent: Intent) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
