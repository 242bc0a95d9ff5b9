/*
 * Shows a pay-to-watch layer over the live player by reacting to LiveState updates from the shared
 * Store. Once PlayerAction.Created has supplied the player, three events can show the layer:
 * playback ending, the preview timing out, or the first frame of a paid live stream that has no
 * free time. Showing it inflates the buy layout into one FrameLayout, but only the first time, and
 * then fills in the prices. The pay button dispatches PaymentAction.StartPay with a listener that
 * switches between loading and idle and tells the player the payment status. If the video is
 * isVideoLand and the player is in full mode, the purchase is put off until an Orientation action
 * arrives after switchToHalf.
 */
package com.baidu.searchbox.live.component

import android.content.res.Configuration
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.payment.PaymentAction
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.payment.IPayStatusListener
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.sdk.player.isFullMode
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveTagView
import com.baidu.searchbox.player.event.ControlEvent
import com.baidu.searchbox.player.event.LayerEvent

import java.io.IOException

import org.json.JSONException

class PaymentComponent : UiComponent(), Subscription<LiveState> {

    private val TAG = "PaymentComponent"
    /**
     * One container is created on first use and kept for the component's lifetime, so createView,
     * subscribe and showAlbumUi all work on the same view.
     */
    private val mContainer: ViewGroup by lazy { FrameLayout(context) }

    var store: Store<LiveState>? = null
    /**
     * Both payment flags are refreshed from liveBean on ResSuccess and again on
     * PlayerAction.Created, and they default to false when liveBean is null.
     */
    private var isLivingPayment: Boolean = false
    private var isLiveBackPayment: Boolean = false
    /**
     * Set when the pay click asks the player to leave full mode first; an Orientation action with
     * ori 1 then starts the purchase and clears the flag.
     */
    private var mForceSwitchHalf: Boolean = false

    private lateinit var tvDiscountPrice: TextView
    private lateinit var tvOriginalPrice: TextView
    private lateinit var btnPay: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var btnReplay: Button

    private var mTitleRoot: ViewGroup? = null
    private lateinit var mTitleTvTitle: TextView
    private lateinit var mTitleIvBack: ImageView
    private lateinit var mTitleLiveTag: LiveTagView
    private var mTipsInfoRoot: View? = null

    /**
     * Stays null until PlayerAction.Created, and showAlbumUi does nothing while it is null.
     */
    private var player: LivePlayer? = null

    private fun finishLoading() {
        // mTipsInfoRoot is only non-null after initContainerView has run, so this check guards the
        // lateinit btnPay and progressBar against being read before they are assigned.
        if (mTipsInfoRoot != null) {
            btnPay.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Returns a default of 254dp unless both the top bar bottom and the IM list top are positive.
     * It expects the container to sit two levels below the root that holds those views.
     */
    private fun getPortraitVideoMargin(tipsRoot: View): Int {
        var margin = LiveUIUtils.dp2px(254f)
        val liveRoot = mContainer.parent.parent as ViewGroup
        val playerRoot = liveRoot.findViewById<ViewGroup>(R.id.liveshow_root_swipe_container)
        val playerRootTop = playerRoot.top
        val topBar = liveRoot.findViewById<ViewGroup>(R.id.liveshow_top_bar)
        var topbarBottom = 0
        if (topBar != null) {
            topbarBottom = topBar.bottom
        }
        var imTop = 0
        val im = liveRoot.findViewById<ViewGroup>(R.id.liveshow_im_list)
        if (im != null) {
            imTop = im.top
        }
        if (topbarBottom > 0 && imTop > 0) {
            // The tips view is centred in the gap between the top bar and the IM list. For
            // example, topbarBottom 100, imTop 900 and tip height 300 give centerSpace
            // (900-100-300)/2 = 250. With playerRootTop 0, targetTop is then 350.
            val centerSpace = (imTop - topbarBottom - tipsRoot.height) / 2
            val targetTop = centerSpace + topbarBottom + playerRootTop
            if (targetTop > 0) {
                margin = targetTop
            }
        }
        return margin
    }

    /**
     * Shows the buy layer when liveBean is present, but always sends the hand-album layer event to
     * the player, even when liveBean is null.
     */
    private fun handPreviewEndStatus(liveBean: LiveBean?) {
        liveBean?.let {
            showAlbumUi(it)
        }
        val liveEvent = LayerEvent.obtainEvent("action_event_live_show_payment_hand_album")
        player?.sendEvent(liveEvent)
    }

    /**
     * Run once, from showAlbumUi, when the container has no child yet. It assigns every lateinit
     * view, so none of them may be read before the first call.
     */
    private fun initContainerView() {
        mContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.liveshow_payment_end_bg))
        mContainer.isClickable = true
        LayoutInflater.from(context).inflate(R.layout.liveshow_payment_buy_album,
                mContainer)
        tvDiscountPrice = mContainer.findViewById(R.id.liveshow_album_price)
        tvOriginalPrice = mContainer.findViewById(R.id.liveshow_album_original_price)
        btnPay = mContainer.findViewById(R.id.liveshow_album_pay)
        progressBar = mContainer.findViewById(R.id.liveshow_album_progress_bar)
        btnReplay = mContainer.findViewById(R.id.liveshow_album_replay_btn)
        mTipsInfoRoot = mContainer.findViewById(R.id.liveshow_album_tips_info_root)
        mTitleRoot = mContainer.findViewById(R.id.liveshow_title_back_ly)
        mTitleIvBack = mContainer.findViewById(R.id.backBtn)
        mTitleLiveTag = mContainer.findViewById(R.id.playbackView)
        mTitleTvTitle = mContainer.findViewById(R.id.liveshow_title)

        val configuration = mContainer.context.resources.configuration
        val orientation = configuration.orientation //获取屏幕方向
        // The title bar starts out visible only in landscape configuration.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setHorizontalTopTitleParams(true)
        } else {
            setHorizontalTopTitleParams(false)
        }
    }

    /**
     * Returns false when the pay service info or payInfo is null. A discounted item needs a
     * non-empty discountPrice, and any other item needs a non-empty originalPrice. The inner
     * return exits the whole function.
     */
    private fun isPriceValid(liveBean: LiveBean): Boolean {
        liveBean.livePayServiceInfo?.let {
            val payInfo = it.payInfo
            return payInfo?.let {
                if (it.isDiscount) {
                    return !TextUtils.isEmpty(it.discountPrice)
                }
                !TextUtils.isEmpty(it.originalPrice)
            } ?: false
        }
        return false
    }

    private fun onAlbumClickBuy() {
        onPay()
        store?.dispatch(LiveUbcExtAction.PaymentBuyLayer("click", "buy"))
    }

    /**
     * Resumes the player with true and reports the replay click. The layer itself is hidden later,
     * by PlayerAction.Start.
     */
    private fun onAlbumClickReplay() {
        player?.resumePlayer(true)
        store?.dispatch(LiveUbcExtAction.PaymentBuyLayer("click", "replay"))
    }

    private fun onAlbumShow() {
        store?.dispatch(LiveUbcExtAction.PaymentBuyLayer("show", "end"))
    }

    private fun onPay() {
        // The listener is handed to the payment flow through the store, and its callbacks are the
        // only place where the loading state changes.
        store?.dispatch(PaymentAction.StartPay(object : IPayStatusListener {
            override fun panelShow() {
                // While the pay panel is showing, the player's orientation helper is turned off,
                // and it is turned back on when the panel closes.
                player?.disableOrientationEventHelper()
            }

            override fun panelDismiss() {
                player?.enableOrientationEventHelper()
            }

            override fun payStart() {
                showLoading()
                val event = ControlEvent.obtainEvent("control_event_payment_status")
                // The payment status extra is 0 when paying starts and 1 when it ends; both use
                // the same key on the same control event.
                event.putExtra(10, 0);
                player?.sendEvent(event);
            }

            override fun payEnd() {
                finishLoading()
                val event = ControlEvent.obtainEvent("control_event_payment_status")
                event.putExtra(10, 1);
                player?.sendEvent(event);
            }

        }))
    }

    /**
     * The update is posted so it runs after the current UI pass. When shown, the title gets a 10dp
     * top margin and a 10dp left margin, plus the status bar height when immersion is available.
     * For example, at 3x density with a 72px status bar, that is 30 + 72 = 102px.
     */
    private fun setHorizontalTopTitleParams(isHFull: Boolean) {
        mTitleRoot?.run {
            post {
                visibility = if (isHFull) View.VISIBLE else View.GONE

                if (isHFull) {
                    val params = layoutParams as FrameLayout.LayoutParams
                    //沉浸式时左边距加上状态栏高度
                    val rightTop = LiveUIUtils.dp2px(10f)
                    val marginLeft = if (ImmersionUtils.canUseImmersion()) {
                        val statusBarHeight = ImmersionUtils.getStatusBarHeight()
                        rightTop + statusBarHeight

                    } else {
                        rightTop
                    }
                    params.leftMargin = marginLeft
                    params.topMargin = LiveUIUtils.dp2px(10f)
                    params.gravity = Gravity.LEFT or Gravity.TOP
                    layoutParams = params
                }
            }
        }
    }

    /**
     * Does nothing when the title root, the store or liveBean is null. The title falls back to an
     * empty string when there is no room detail info.
     */
    private fun setTitle() {
        mTitleRoot?.run {
            val configuration = context.resources.configuration
            val orientation = configuration.orientation //获取屏幕方向
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            store?.let { store ->
                store.state?.liveBean?.let { liveBean ->
                    if (liveBean.isPlaybackStatus) {
                        mTitleLiveTag.setReplayInfo(context.getString(R.string.liveshow_live_playback))
                        mTitleLiveTag.visibility = View.VISIBLE
                    } else {
                        mTitleLiveTag.visibility = View.GONE
                    }
                    var title: String? = ""
                    val liveRoomDetailInfo = liveBean.liveRoomDetailInfo
                    liveRoomDetailInfo?.let {
                        title = liveRoomDetailInfo.title ?: ""
                    }
                    mTitleTvTitle.text = title
                    mTitleIvBack.setOnClickListener {
                        this@PaymentComponent.store?.dispatch(LiveAction.BackAction.NormalBack)
                    }
                }
            }
        }
    }

    /**
     * Each return exits showAlbumUi itself. Nothing is shown when the player is null, the pay
     * service is closed, the stream is already paid, or the price is invalid.
     */
    private fun showAlbumUi(liveBean: LiveBean) {
        player?.let {
            if (!liveBean.isPayServiceOpen) {
                //非视频收费，直接返回
                return
            }
            if (liveBean.isLivePaid) {
                //已经付费， 直接返回
                return
            }
            if (!isPriceValid(liveBean)) {
                return
            }

            // Inflation happens only when the container is still empty, so repeated calls reuse
            // the views already in it.
            if (mContainer.getChildAt(0) == null) {
                initContainerView()
            }

            //按视频方向调整提示信息位置
            updateTipsInfoPosition(liveBean)
            mContainer.visibility = View.VISIBLE

            // isPriceValid has already confirmed that livePayServiceInfo and payInfo are non-null
            // at this point.
            val payInfo = liveBean.livePayServiceInfo.payInfo
            if (payInfo.isDiscount) {
                tvDiscountPrice.text = payInfo.discountPrice
                tvOriginalPrice.visibility = View.VISIBLE
                tvOriginalPrice.text = payInfo.originalPrice
                // Assigning flags replaces the paint's existing flags, keeping only strike-through
                // and anti-aliasing for the crossed-out original price.
                tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG;
            } else {
                tvOriginalPrice.visibility = View.GONE
                tvDiscountPrice.text = payInfo.originalPrice
            }

            // The listener captures the liveBean that was current when the layer was shown, and a
            // new listener replaces it on each show.
            btnPay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //横屏视频全屏时先切回半屏，切换完成后再发起购买
                    if (liveBean.isVideoLand && player?.isFullMode() == true) {
                        mForceSwitchHalf = true
                        player?.switchToHalf()
                    } else {
                        onAlbumClickBuy()
                    }


                }
            })
            if (liveBean.isPlaybackStatus) {
                btnReplay.visibility = View.VISIBLE
                btnReplay.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onAlbumClickReplay()
                    }
                })
            } else {
                btnReplay.visibility = View.GONE
            }

            // The show event is reported on every successful display, including repeated ones.
            onAlbumShow()
            setTitle()
        }
    }

    private fun showLoading() {
        if (mTipsInfoRoot != null) {
            // INVISIBLE keeps the button's layout space while the progress bar is shown.
            btnPay.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Portrait videos pin the tips to the top with a fixed 254dp margin; all other videos centre
     * them with no top margin.
     */
    private fun updateTipsInfoPosition(liveBean: LiveBean) {
        mTipsInfoRoot?.let {
            val tipsInfoParam = it.layoutParams as FrameLayout.LayoutParams
            if (liveBean.isVideoPortrait) {
                tipsInfoParam.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                tipsInfoParam.topMargin = LiveUIUtils.dp2px(254f)
            } else {
                tipsInfoParam.gravity = Gravity.CENTER
                tipsInfoParam.topMargin = 0
            }
            it.layoutParams = tipsInfoParam
        }
    }

    override fun createView(): View {
        // Gives the shared container its id and returns the same instance on every call.
        mContainer.id = R.id.liveshow_payment_layer
        return mContainer
    }

    /**
     * Subscription starts here and is undone in onDestroy; after that, state updates no longer
     * reach this component.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }
    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when {
            // When liveBean marks neither live nor playback payment, the container is detached
            // from its parent, and the flags stay false.
            state.action is LiveAction.CoreAction.ResSuccess -> {
                isLivingPayment = state.liveBean?.isLivingPayment ?: false
                isLiveBackPayment = state.liveBean?.isPlayBackPayment ?: false
                if (!isLivingPayment && !isLiveBackPayment) {
                    mContainer.parent?.let {
                        (it as ViewGroup).removeView(mContainer)
                    }
                }

            }
            state.action is LiveAction.PlayerAction.Created -> {
                isLivingPayment = state.liveBean?.isLivingPayment ?: false
                isLiveBackPayment = state.liveBean?.isPlayBackPayment ?: false
                // Taking the player from the service is what allows the layer to be shown later.
                // If the service is missing, player stays null.
                val service = manager.getService(LivePlayerService::class.java)
                player = service?.player
            }
            // 直播收费且没有试看时间时，首帧后直接展示付费页
            state.action is LiveAction.PlayerAction.FirstDisplay -> {
                // realFreeTime defaults to 0 when the pay info is missing, so the layer is shown
                // straight away. A positive value returns from subscribe and leaves the preview
                // playing.
                if (isLivingPayment) {
                    var freeTime = 0
                    state.liveBean?.livePayServiceInfo?.let {
                        it.payInfo?.let {
                            freeTime = it.realFreeTime
                        }
                    }
                    if (freeTime > 0) {
                        return
                    }
                    handPreviewEndStatus(state.liveBean)
                }
            }
            state.action is LiveAction.PlayerAction.Start -> {
                // Playback starting hides the layer without detaching it, so a later show only has
                // to make it visible again.
                mContainer.visibility = View.GONE
            }
            state.action is LiveAction.Orientation -> {
                state.liveBean?.let { liveBean ->
                    if (state.action.ori == 1) {
                        setHorizontalTopTitleParams(false)
                        if (!liveBean.isVideoPortrait && mForceSwitchHalf) {
                            onAlbumClickBuy()
                            mForceSwitchHalf = false
                        }
                    } else if (state.action.ori == 2) {
                        setHorizontalTopTitleParams(true)
                    }
                }
            }
            state.action is LiveAction.PlayerAction.OnEnd -> {
                state.liveBean?.let {
                    // The paid check is repeated here, although showAlbumUi applies the same check
                    // itself.
                    if (!it.isLivePaid) {
                        showAlbumUi(it)
                    }
                }
            }
            state.action is LiveAction.PlayerAction.PreviewTimeout -> {
                handPreviewEndStatus(state.liveBean)
            }
            // Detach only hides the container and leaves the store subscription and the player
            // reference in place.
            state.action is LiveAction.CoreAction.Detach -> {
                mContainer.visibility = View.GONE
            }
        }
    }

}
