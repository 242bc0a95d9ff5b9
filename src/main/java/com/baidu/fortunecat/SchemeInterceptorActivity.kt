/*
 * Trampoline activity that takes external scheme launches, records their source and forwards the
 * intent before finishing itself. Unless the intent's scheme_from extra equals APP, onCreate does
 * several things: it reads the scheme parameters, registers any task info on a serial worker and
 * stores the source, back URL, scheme and stat extension in AppInvokeManager. It then sends
 * start-up and channel statistics and uploads the scheme. In every case startMainActivity copies
 * the action, data and extras into an intent for LaunchActivity or MainActivity.
 */
package com.baidu.fortunecat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.support.appcompat.ScreenOrientationCompat
import com.baidu.bdtask.BDPTask
import com.baidu.fortunecat.core.ubc.DataCollectorUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.utils.getParamsFromSchemeIntent
import com.baidu.fortunecat.ui.utils.getUBCExtStringForStat
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.isPrivacyPolicyAccept

class SchemeInterceptorActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation lock is released before super.onCreate and restored afterwards with the
        // returned value, so these three calls must keep this order.
        val reverse = ScreenOrientationCompat.releaseFixedOrientation(this)
        super.onCreate(savedInstanceState)
        ScreenOrientationCompat.fixedOrientation(this, reverse)
        // Launches from inside the app carry scheme_from set to APP and skip all attribution and
        // reporting below; they are only forwarded.
        if (intent.getStringExtra(SCHEME_FROM) != FROM_APP) {
            val msg = intent
            var ubcExt = getUBCExtStringForStat(msg)
            val appFrom = getParamsFromSchemeIntent(intent, "zcmapp_from")
            val backUrl = getParamsFromSchemeIntent(intent, "backurl")
            val taskScheme = getParamsFromSchemeIntent(intent, "taskinfo")
            // Only when a taskinfo parameter is present is the task registered and
            // isInvokeFromTask set to true.
            dispatchSerialWork {
                if (taskScheme != null) {
                    BDPTask.registerTaskWithInfo(taskScheme)
                    AppInvokeManager.isInvokeFromTask = true
                }
            }

            // These AppInvokeManager fields are overwritten on every external launch, so they
            // always describe the latest scheme entry.
            AppInvokeManager.currentInvokeFrom = appFrom
            AppInvokeManager.currentBackURL = backUrl
            AppInvokeManager.schemeUrl = intent.data.toString()
            AppInvokeManager.ubcExt = getUBCExtStringForStat(intent)

            // The result of looking up MainActivity in ActivityStack goes to both statistics calls
            // along with the "third_part" source and the stat extension.
            val launchAct = ActivityStack.existActivity(MainActivity::class)
            FortuneCatUbcUtils.mInstance.sendAppStartUp(launchAct, "third_part", ubcExt)
            DataCollectorUtils.execChannelStatistic(launchAct, "third_part",
                    DataCollectorUtils.getLaunchChannel(ubcExt), DataCollectorUtils.getDownloadChannel(ubcExt), intent.data.toString())
            // 上报服务器
            if (intent != null && intent?.data != null) {
                UploadSchemeToSeverManager.reqUploadScheme(intent?.data?.toString())
            }
        }
        startMainActivity()
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes startMainActivity read the new intent's action, data and extras instead
        // of those of the intent that created this activity.
        setIntent(intent)
        startMainActivity()

        finish()
    }

    /**
     * 启动主页
     */
    private fun startMainActivity() {
        // Until the privacy policy is accepted the intent targets LaunchActivity instead of
        // MainActivity; action, data and extras are copied so the target can handle the scheme
        // itself.
        val intent = Intent(this, if (!isPrivacyPolicyAccept()) LaunchActivity::class.java else MainActivity::class.java)
        intent.action = getIntent().action
        intent.data = getIntent().data
        getIntent().extras?.let { intent.putExtras(it) }
        startActivity(intent)
    }
}

const val EXT = "ext"
const val ID = "id"
const val TYPE = "type"
const val VERSION = "version"
const val SCHEME_PARAM_PREFIX = "zcmapp_"
const val FROM_APP = "APP"
const val SCHEME_FROM = "scheme_from"
const val TYPE_MESSAGE = 5
const val MAIN = 0
