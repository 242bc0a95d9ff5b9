/*
 * Turns screen-off and home-key broadcasts into SystemStatusEvent posts on the default EventBus.
 * The posted status is either Intent.ACTION_SCREEN_OFF or SYSTEM_HOME_KEY.
 */
package com.baidu.fortunecat.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus

class SystemStatusReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_SCREEN_OFF == intent?.action) {
            EventBus.getDefault().post(SystemStatusEvent(Intent.ACTION_SCREEN_OFF))
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action) {
            // A missing reason extra ends handling silently, and any reason other than the home
            // key posts nothing.
            val reason = intent.getStringExtra(SYSTEM_REASON) ?: return
            if (SYSTEM_HOME_KEY == reason) {
                EventBus.getDefault().post(SystemStatusEvent(SYSTEM_HOME_KEY))
            }
        }
    }
}

const val SYSTEM_HOME_KEY = "homekey"
const val SYSTEM_REASON = "reason"
