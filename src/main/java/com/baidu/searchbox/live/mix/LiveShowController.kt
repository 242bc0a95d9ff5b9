/*
 * Contract for a show live-room controller driven by a host. It mirrors LiveAudioController's
 * lifecycle and event forwarding but has no touch-based scroll query. Instead, it asks the host
 * through its listener to toggle list scrolling and screen auto-rotation.
 */
package com.baidu.searchbox.live.mix

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import org.json.JSONObject

interface LiveShowController {

    fun init(context: Context)

    fun onCreate()

    fun onAttach()

    fun onStart()

    fun onResume()

    fun onNewIntent(intent: Intent)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onPause()

    fun onStop()

    fun onLiveSelected()

    fun updateFrom(from: String?)

    fun onDetach()

    fun onDestroy()

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    fun hasSlidOut(): Boolean

    fun needShowRecommend(): Boolean

    fun getRoomId() : String

    fun onLiveBindData(data: String)

    fun getShowRootView() : View

    fun onConfigurationChanged(newConfig: Configuration)

    fun setInvokeListener(listener: InvokeAbility)

    /**
     * Extends the audio callbacks with two host switches, list scrolling and screen auto-rotation.
     */
    interface InvokeAbility {
        fun closeRoom(data: JSONObject)
        fun loadFinish()
        fun switchLiveListScrollable(isCanScroll: Boolean)
        fun switchScreenAutoRotate(isAutoRotate: Boolean)
    }
}
