/*
 * Contract for an audio live-room controller driven by a host. The host forwards Activity and
 * Fragment lifecycle calls, key, permission, result and configuration events, and new room data to
 * it. The controller answers scroll, slide-out and recommend queries and exposes its root view. It
 * reports back through the InvokeAbility listener registered with setInvokeListener.
 */
package com.baidu.searchbox.live.mix

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import org.json.JSONObject

interface LiveAudioController {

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

    /**
     * The host passes the touch event, so scrollability can depend on the gesture.
     */
    fun getIsCanScrollable(ev: MotionEvent): Boolean

    fun getRoomId() : String

    fun onLiveBindData(data: String)

    fun getShowRootView() : View

    fun onConfigurationChanged(newConfig: Configuration)

    fun setInvokeListener(listener: InvokeAbility)

    /**
     * Callbacks to the host: close the room with a JSON payload, or signal that loading finished.
     */
    interface InvokeAbility {
        fun closeRoom(data: JSONObject)
        fun loadFinish()
    }
}
