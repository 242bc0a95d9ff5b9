/*
 * Confirms a finished publish. A new application opens MyIdentifyActivity with show_dialog=true,
 * while a re-edit posts ReeditSuccessEvent instead. In both cases the activity finishes.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.view.View

import com.baidu.fortunecat.ui.identify.publish.data.ReeditSuccessEvent
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity

import org.greenrobot.eventbus.EventBus

/**
 * 发布成功后确认按钮的监听器。
 */
class PublishSuccessOkClickListener constructor(private val activity: ApplyIdentifyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if(activity.reeditEntity == null) {
            activity.internalStartActivity<MyIdentifyActivity>(Pair("show_dialog", true))
        }else {
            EventBus.getDefault().post(ReeditSuccessEvent())
        }
        activity.finish()
    }
}
