/*
 * Dismisses the identify guide tip for good by storing a flag in key-value storage and hiding the
 * tip.
 */
package com.baidu.fortunecat.ui.live.templates

import android.view.View
import com.baidu.fortunecat.data.KvStorge
import kotlin.jvm.internal.Ref

/**
 * The Ref is read at invoke time, so a null element skips hiding.
 */
class LiveAudienceViewIdentifyGuideDismiss(private val viewTips: Ref.ObjectRef<View?>) :
    Function0<Unit> {
    override fun invoke() {
        KvStorge.instance?.setBoolean(KvStorge.KEY_LIVE_ROOM_IDENTIFY_GUIDE, true)
        viewTips.element?.visibility = View.GONE
    }

}
