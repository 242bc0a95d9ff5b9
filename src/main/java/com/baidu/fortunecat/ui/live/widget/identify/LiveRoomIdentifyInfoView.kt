/*
 * An identifier info strip with two tap targets: a guide label that opens IdentityGuideDialog, and
 * a detail area that opens the certificate screen for the buid found in the stored user info's ext
 * object. setLiveUseInfo stores that entity and shows a shortened range text, so it must run
 * before the detail tap can navigate. isLiveHost sets a flag that blocks the detail tap for the
 * host.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.getIdentifierRange
import com.baidu.fortunecat.ui.live.widget.dialog.IdentityGuideDialog
import com.baidu.fortunecat.ui.startIdentifierCertificateActivity
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.lemon.live.model.LiveUserInfoEntity

class LiveRoomIdentifyInfoView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private var isHost: Boolean = false

    private var userInfoEntity: LiveUserInfoEntity? = null

    /**
     * Calling this with no argument clears the host flag, because the default is false.
     */
    fun isLiveHost(boolean: Boolean = false) {
        isHost = boolean
    }

    private fun setupView() {
        inflate(context, R.layout.live_room_identify_info_view, this)
        val identifyGuideView = findViewById<TextView?>(R.id.live_room_identify_guide)
        identifyGuideView?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            IdentityGuideDialog(context).show()
        }


        //鉴定详情
        val ll = findViewById<LinearLayout?>(R.id.ll_live_room_identify)
        ll?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            if (context == null || isHost) return@setOnClickListener
            // With null as the fallback, optString yields null when the key is missing; a null
            // entity or ext also gives null.
            val buid: String? = userInfoEntity?.ext?.optString("buid", null)

            // let runs even when buid is null. A null buid returns from the whole listener, and a
            // missing activity returns from let; in both cases nothing is opened.
            buid.let {
                (context.getActivity() ?: return@let).startIdentifierCertificateActivity(
                    it ?: return@setOnClickListener
                )
            }

        }
    }

    /**
     * 设置主播鉴宝信息
     */
    fun setLiveUseInfo(infoEntity: LiveUserInfoEntity?) {
        userInfoEntity = infoEntity
        val rangeText = "鉴定范围：" + getIdentifierRange(infoEntity)
        // The prefix is 5 characters, so a range of up to 5 characters is shown whole. A
        // 6-character range is cut to its first 5 characters plus an ellipsis, 11 characters in
        // total.
        val str = if (rangeText.length > 10) rangeText.subSequence(
            0, 10
        ).toString() + "…" else rangeText


        val rangText = findViewById<TextView>(R.id.tv_live_room_identify_range)
        rangText.text = str
    }


}
