/*
 * Bottom bar for the audience: init inflates the layout, routes each button's tap to a replaceable
 * callback field and hides the optional buttons until the isShow methods reveal them. The
 * flashlight button instead calls the AudienceLiveRoom given to setAudienceLiveRoom, whose
 * callback drives its enabled and selected state. Waiting and enabled state of the apply button is
 * forwarded to LiveApplyIdentifyButton, and the cart badge uses updateCartCount shared with the
 * host bar.
 */
package com.baidu.fortunecat.ui.live.widget.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.identify.LiveApplyIdentifyButton
import com.baidu.lemon.live.room.AudienceLiveRoom

/**
 * 观众端直播间底部操作栏：评论、分享、购物车、联系客服、申请鉴定、连麦时的闪光灯.
 */
class LiveAudienceBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Listeners read these fields at tap time, so a setter takes effect on the next tap; until
     * then taps go to the default callback.
     */
    private var commentClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var shareClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var identifyClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var shoppingCartClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var contactClickCallback: () -> Unit = AudienceLiveRoomEmptyCallback
    private var flashingLightCallback: (Boolean) -> Unit = AudienceLiveRoomBooleanCallback
    /**
     * Null until setAudienceLiveRoom; the flashlight tap does nothing while null.
     */
    private var audienceLiveRoom: AudienceLiveRoom? = null

    private val applyIdentifyButton: LiveApplyIdentifyButton
    private val lightView: View
    private val goodsView: View
    private val contactView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.live_audience_bottom_view, this, true)
        applyIdentifyButton = findViewById(R.id.tvApplyIdentify)
        lightView = findViewById(R.id.ivLiveAudienceLight)
        goodsView = findViewById(R.id.flLiveGoods)
        contactView = findViewById(R.id.ivLiveAudienceContact)
        findViewById<View>(R.id.llAudienceComment).setOnClickListener { commentClickCallback() }
        findViewById<View>(R.id.ivLiveAudienceShare).setOnClickListener { shareClickCallback() }
        applyIdentifyButton.setOnClickListener { identifyClickCallback() }
        goodsView.setOnClickListener { shoppingCartClickCallback() }
        contactView.setOnClickListener { contactClickCallback() }
        lightView.setOnClickListener { audienceLiveRoom?.switchFlashingLight() }
        // Apply, flashlight, cart and contact buttons start hidden; callers show them per live
        // type and state.
        applyIdentifyButton.visibility = View.GONE
        lightView.visibility = View.GONE
        goodsView.visibility = View.GONE
        contactView.visibility = View.GONE
    }

    fun setOnLiveAudienceBottomCommentClickCallback(callback: () -> Unit) {
        commentClickCallback = callback
    }

    fun setOnLiveAudienceBottomShareClickCallback(callback: () -> Unit) {
        shareClickCallback = callback
    }

    fun setOnLiveAudienceBottomIdentifyClickCallback(callback: () -> Unit) {
        identifyClickCallback = callback
    }

    fun setOnLiveAudienceBottomShoppingCartClickCallBack(callback: () -> Unit) {
        shoppingCartClickCallback = callback
    }

    fun setOnLiveAudienceBottomContactClickCallBack(callback: () -> Unit) {
        contactClickCallback = callback
    }

    /**
     * 连麦中的观众可开关闪光灯；闪光灯状态随直播间回调更新.
     */
    fun setAudienceLiveRoom(room: AudienceLiveRoom?) {
        audienceLiveRoom = room
        // Selected state mirrors whether the light is on.
        flashingLightCallback = { isOpen -> lightView.isSelected = isOpen }
        room?.setFlashingLightCallback({ isEnable, isOpen ->
            lightView.isEnabled = isEnable
            flashingLightCallback(isOpen)
        }, FlashingLightEmptyCallback)
    }

    fun isShowApplyIdentifyButton(isShow: Boolean) {
        applyIdentifyButton.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun isShowAudienceLight(isShow: Boolean) {
        lightView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun isShowShoppingCart(isShow: Boolean) {
        goodsView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun isShowContactPlatform(isShow: Boolean) {
        contactView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Read straight from the button, which holds the waiting flag.
     */
    fun isWaitingIdentify(): Boolean = applyIdentifyButton.isWaiting

    fun updateIdentifyWaitingStatus(isWaiting: Boolean) {
        applyIdentifyButton.isWaiting = isWaiting
    }

    fun updateIdentifyEnableStatus(isEnable: Boolean) {
        applyIdentifyButton.isApplyEnable = isEnable
    }

    fun updateIdentifyButtonEnableClick(isEnable: Boolean) {
        applyIdentifyButton.isEnabled = isEnable
    }

    fun updateShoppingCartCount(count: Long?) {
        updateCartCount(goodsView, count)
    }
}

/**
 * 购物车角标：数量为 0 或未知时隐藏.
 */
internal fun updateCartCount(goodsView: View, count: Long?) {
    // Returns quietly when the given view has no badge.
    val countView = goodsView.findViewById<TextView>(R.id.ivGoodCount) ?: return
    // Null, zero or negative counts hide the badge; 1 to 99 show the number and larger counts show
    // 99+, e.g. 150 shows 99+.
    if (count == null || count <= 0L) {
        countView.visibility = View.GONE
    } else {
        countView.visibility = View.VISIBLE
        countView.text = if (count > 99L) "99+" else count.toString()
    }
}
