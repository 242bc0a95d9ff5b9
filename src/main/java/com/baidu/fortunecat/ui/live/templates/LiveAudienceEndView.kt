/*
 * Shows the audience's end-of-live screen: anchor avatar and name, a close button, and a
 * recommended live card that opens on tap or after a five-second countdown. The room constructor
 * closes the AudienceLiveRoom on close and requests the recommendation at once. The XML
 * constructor posts PlaybackEndCloseEvent on close and again shortly after entering the
 * recommended room. Both register with the hosting ComponentActivity's lifecycle so a pause
 * cancels the countdown. Detaching cancels it, unregisters, hides the view and makes later network
 * results be ignored.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveEndRec
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.live.getLiveUserAvatarUrl
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.fortunecat.ui.templates.views.LiveCardLargeView
import com.baidu.fortunecat.ui.utils.blur
import com.baidu.fortunecat.utils.getBitmapByUri
import com.baidu.fortunecat.utils.scaleBitmap
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.imageBitmap
import com.baidu.lemon.live.enterLiveRoomFromCard
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.room.AudienceLiveRoom

import org.greenrobot.eventbus.EventBus

/**
 * 观众端 直播结束界面
 */
class LiveAudienceEndView : FrameLayout, LifecycleObserver {
    /**
     * Created only once a recommendation arrives; cancelled on pause or detach.
     */
    private var timer: CountDownTimer? = null
    /**
     * Stays null until a recommendation loads, so taps on the card before then do nothing.
     */
    private var mRecLiveCard: LiveCardEntity? = null
    /**
     * Set only by the XML constructor; runs after every entry into the recommended room.
     */
    private var mGotoRecLiveRoomCallback: (() -> Unit)? = null
    /**
     * Read by the async response callback so a reply arriving after detach touches no views.
     */
    private var mDetached = false

    constructor(context: Context, audienceLiveRoom: AudienceLiveRoom, roomInfo: LiveRoomEntity?, userInfo: LiveUserInfoEntity?) : super(context) {
        // Zero is a fully transparent colour, so the host content shows through until the layout
        // draws over it.
        backgroundColor = 0
        setupView()
        NetImgUtils.mInstance.displayCircleImage(getLiveUserAvatarUrl(userInfo),
                findViewById<NetImgView>(R.id.anchor_portrait), COMMON_IMAGE_PLACEHOLDER_DRAWABLE)

        findViewById<TextView>(R.id.anchor_name)?.text = getLiveUserNickName(userInfo)
        findViewById<FCImageView>(R.id.close_btn)?.setOnClickListener {
            audienceLiveRoom.closeLiveRoom()
        }

        requestRecLive(roomInfo?.liveId.toString())

        (context as? ComponentActivity)?.lifecycle?.addObserver(this)
    }
    
    /**
     * This path does not request a recommendation; the owner must call requestRecLive itself.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setupView()
        findViewById<FCImageView>(R.id.close_btn)?.setOnClickListener {
            EventBus.getDefault().post(PlaybackEndCloseEvent())
        }
        // The 500 ms delay posts the close event after enterLiveRoomFromCard has been called.
        mGotoRecLiveRoomCallback = {
            postDelayed({ EventBus.getDefault().post(PlaybackEndCloseEvent()) }, 500)
        }

        (context as? ComponentActivity)?.lifecycle?.addObserver(this)
    }

    private fun setupView() {
        View.inflate(context, R.layout.live_end_for_audience_layout, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Pushes the close button below the status bar.
        findViewById<FCImageView>(R.id.close_btn).setPaddingStatusBarHeight()

        findViewById<LiveCardLargeView>(R.id.rec_live)?.setOnClickListener {
            mRecLiveCard?.let { enterRecLiveRoom(it) }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        // Nothing restarts the timer on resume, so after a pause the room is entered only by
        // tapping the card.
        timer?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears the flag so responses are handled again if the view is reattached.
        mDetached = false
        (context as? ComponentActivity)?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDetached = true
        timer?.cancel()
        (context as? ComponentActivity)?.lifecycle?.removeObserver(this)
        // Hides the view so it does not reappear if it is reattached.
        visibility = GONE
    }

    fun requestRecLive(liveId: String) {
        // On success only the first card is used; an empty list changes nothing and starts no
        // timer.
        FCHttpRequestUtility.reqLiveEndRec(liveId, { rst ->
            if (mDetached) return@reqLiveEndRec
            rst.data.list.getOrNull(0)?.also {
                mRecLiveCard = it
                findViewById<TextView>(R.id.count_down)?.visibility = VISIBLE
                findViewById<LiveCardLargeView>(R.id.rec_live)?.visibility = VISIBLE
                findViewById<LiveCardLargeView>(R.id.rec_live)?.liveCardEntity = it

                // 倒计时结束后自动进入推荐直播间
                timer = object : CountDownTimer(5000, 1000) {
                    // Auto-enters the recommended room exactly as a tap on the card would.
                    override fun onFinish() {
                        enterRecLiveRoom(it)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division plus one maps the remaining time to 5 down to 1: for
                        // example 4998 ms gives 4 + 1 = 5, and 800 ms gives 0 + 1 = 1.
                        findViewById<TextView>(R.id.count_down)?.text = resources.getString(R.string.live_end_count_down, millisUntilFinished / 1000 + 1)
                    }
                }
                timer?.start()
            }
        }, {
            // On failure the countdown and the card are hidden.
            findViewById<TextView>(R.id.count_down)?.visibility = GONE
            findViewById<LiveCardLargeView>(R.id.rec_live)?.visibility = GONE
        })
    }

    /**
     * Fills the anchor name, circular avatar and blurred background; the XML constructor path
     * relies on this.
     */
    fun setData(hostName: String?, hostPortrait: String?, bgUrl: String?) {
        findViewById<TextView>(R.id.anchor_name)?.text = hostName

        NetImgUtils.mInstance.displayCircleImage(hostPortrait,
                findViewById<NetImgView>(R.id.anchor_portrait), COMMON_IMAGE_PLACEHOLDER_DRAWABLE)

        this.setBlurBackground(bgUrl)
    }

    private fun setBlurBackground(url: String?) {
        // An empty or null URL leaves the background unchanged.
        if (!TextUtils.isEmpty(url)) {
            url?.apply {
                // Downscales to a fifth of each side before blurring, so 1000x800 becomes 200x160,
                // which keeps the blur cheap.
                getBitmapByUri(this, { bitmap ->
                    var blurBtm = scaleBitmap(bitmap, bitmap.width / 5, bitmap.height / 5, false)?.blur(this@LiveAudienceEndView.context, 15F)
                    findViewById<FCImageView>(R.id.live_end_for_audience_root)?.imageBitmap = blurBtm
                })
            }
        }
    }

    /**
     * Shared by the tap listener and the countdown's onFinish.
     */
    private fun enterRecLiveRoom(liveCard: LiveCardEntity) {
        enterLiveRoomFromCard(context, liveCard)
        // Null for the room constructor, so there nothing runs after entering.
        mGotoRecLiveRoomCallback?.invoke()
    }
}
