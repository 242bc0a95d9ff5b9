/*
 * Shows a live-stream trailer page and watches for the stream to begin. getData fills the ids from
 * a feed card extra or a scheme URI, then reqForecastDetail loads the detail. A trailer fills in
 * the host, time, title and subscribe button and starts a five-second poll; any other status
 * enters the live room at once and closes. The poll and the subscribe button share isLiving,
 * isSubscribed, mLiveId and mLiveType, so once the poll sees the stream live, the same button
 * enters the room instead of following the host.
 */
package com.baidu.fortunecat.ui.live


import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.base.reqLiveDetail
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.utils.blur
import com.baidu.fortunecat.ui.utils.queryParam
import com.baidu.fortunecat.ui.utils.queryParamInt
import com.baidu.fortunecat.utils.getBitmapByUri
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.getIntentBoolean
import com.baidu.fortunecat.utils.extensions.getIntentSerializable
import com.baidu.fortunecat.utils.extensions.getIntentString
import com.baidu.fortunecat.utils.extensions.imageBitmap
import com.baidu.fortunecat.utils.extensions.parseURLParams
import com.baidu.fortunecat.utils.extensions.urlDecode
import com.baidu.fortunecat.utils.extensions.showDateDetail
import com.baidu.fortunecat.utils.scaleBitmap
import com.baidu.lemon.live.enterLiveRoomFromCard
import com.baidu.lemon.live.enterLiveRoomFromIdType
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * These are the scheme, host and parameter names of the trailer link and the intent extras.
 * getData reads the same names as literal strings.
 */
const val LIVE_FORECAST_SCHEME = "fortunecat"

const val LIVE_FORECAST_HOST = "livebanner"

const val LIVE_FORECAST_LIVE_COVER = "live_cover"

const val LIVE_FORECAST_LIVE_ID = "live_id"

const val LIVE_FORECAST_GEM_ID = "gem_id"

const val LIVE_FORECAST_GEM_TYPE = "gem_type"

const val LIVE_FORECAST_CARD = "iscard"

const val LIVE_FORECAST_ENTRY = "entry"

const val LIVE_FORECAST_ENTITY = "entity"


class LiveForecastActivity : FCActivity(), View.OnClickListener {

    /**
     * These ids are sent with every reqLiveDetail call. mLiveId and mLiveType are replaced from
     * the server response and are used to enter the room.
     */
    internal var mCardId: String? = null
    internal var mLiveId: String? = null
    internal var mLiveType:Int? = null
    private var mHostUserId : String?= null
    private var mLiveCover: String? = null
    private var mShareData: ShareEntity? = null
    /**
     * isLiving is set only by setLivingStatus and turns the subscribe button into a room entry.
     * isSubscribed chooses between follow and unfollow in requestSubscribe.
     */
    private var isLiving = false
    private var isSubscribed = false
    private var mPageUbc = PageUbc("livenotice")
    /**
     * The timer is kept so that a new schedule or onDestroy can cancel the earlier one.
     */
    internal var mTimer: Timer? = null
    /**
     * The defaults 10 and 0 match the fallbacks each request uses when these fields are null.
     */
    internal var mContentType : Int ?= 10
    internal var mEntry: Int ?= 0

    /**
     * Two sources are checked in order: first a feed card passed as the "entity" extra with
     * "iscard" true, then a "scheme" string extra. When both are present and the link matches, the
     * scheme branch overwrites all five fields with whatever the query yields.
     */
    private fun getData() {
        val isFromCardFeed = getIntentBoolean("iscard")

        val forecastCardEntity =
            getIntentSerializable("entity") as? LiveCardEntity

       // 信息流卡片进入，直接使用卡片数据
        if (isFromCardFeed == true && forecastCardEntity != null) {
            mCardId = forecastCardEntity.cardID
            mLiveId = forecastCardEntity.liveId
            mContentType = forecastCardEntity.contentType
            mEntry = forecastCardEntity.entry
            mLiveCover = forecastCardEntity.cover?.imageUrl
        }

        // 通过scheme进入时，从链接参数中解析

        val schemeString = getIntentString("scheme")

        if (schemeString != null) {
            val uri = Uri.parse(schemeString)
            val action = uri.scheme
            val action2 = uri.host

            val paramsMap = uri.toString().parseURLParams()
            // When present, the "p" parameter is URL-decoded and used as the query; otherwise the
            // URI's own query is used. This lets the ids arrive either nested inside p or directly
            // on the link.
            var query = paramsMap["p"]?.urlDecode() ?: uri.query

            // Only the fortunecat scheme with host livebanner and a non-empty query is accepted.
            // Any other link leaves the fields as the card branch or the defaults set them.
            if (TextUtils.equals(action, "fortunecat") && TextUtils.equals(
                    action2,
                    "livebanner"
                ) && !TextUtils.isEmpty(query)
            ) {
                mCardId = query?.queryParam("gem_id")
                mLiveId = query?.queryParam("live_id")
                mContentType = query?.queryParamInt("gem_type")
                mEntry = query?.queryParamInt("entry")
                mLiveCover = query?.queryParam("live_cover")
            }
        }
    }

    /**
     * Loads the live detail and picks the page state from it. The content's first child stays
     * hidden while loading and is shown again in every outcome. It is called from onCreate, from
     * the retry button and after login.
     */
    private fun reqForecastDetail() {
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.visibility = View.GONE

        findViewById<LoadDataLayout>(R.id.loading_view).setState(LoadDataState.LOADING)

        FCHttpRequestUtility.reqLiveDetail(
            mCardId.orEmpty(),
            mContentType ?: 10,
            mLiveId.orEmpty(),
            mEntry ?: 0,
            0,
            0,
            onSuccess = {
                it.data.detail?.let {
                    // For a trailer, the page is filled in and polling starts. Any other status
                    // sends the user straight into the room and closes this page.
                    if (it.liveStatus == LIVE_STATUS_TRAILER) {
                        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.visibility = View.VISIBLE
                        mHostUserId = it.author?.userID
                        mShareData = it.shareData
                        findViewById<LoadDataLayout>(R.id.loading_view).setState(LoadDataState.SUCCESS)

                        findViewById<View>(R.id.mask_view)?.backgroundColor = getColor(
                            R.color.color_B3FFFFFF
                        )

                        NetImgUtils.mInstance.displayCircleImage(
                            it.author?.iconUrl,
                            findViewById(R.id.anchor_portrait),
                            COMMON_IMAGE_PLACEHOLDER_DRAWABLE
                        )
                        findViewById<TextView>(R.id.anchor_name)?.setText(it.author?.name)
                        findViewById<TextView>(R.id.live_time)?.setText(it.liveYugaoTime.showDateDetail())
                        findViewById<TextView>(R.id.live_title)?.setText(it.title)
                        // The followed and mutual-follow states show the subscribed button, while
                        // no relation and followed-by show subscribe. A null author or any other
                        // state hides the button and shows the host-self tips.
                        if (it.author != null && it.author!!.followState == STATE_FOLLOWED) {
                            setSubscribedStatus()
                        } else if (it.author != null && it.author!!.followState == STATE_DS_FOLLOW) {
                            setSubscribedStatus()
                        } else if (it.author != null && it.author!!.followState == STATE_NO_RELATION) {
                            setUnSubscribeStatus()
                        }else if (it.author != null && it.author!!.followState == STATE_BE_FOLLOWED) {
                            setUnSubscribeStatus()
                        } else {
                            findViewById<TextView>(R.id.subscribe_btn)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tips_tv)?.text =
                                getString(R.string.live_forecast_host_self_tips)
                        }
                        // Polling starts only for a trailer, since only then can the status change
                        // to live while this page is open.
                        scheduleQueryLiveStatus()
                    } else {
                        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.visibility = View.VISIBLE
                        mLiveId = it.liveId
                        mLiveType = it.liveType
                        enterLiveRoomFromCard(this, it)
                        finish()
                    }
                } ?: run {
                    // A null detail means there is no trailer for these ids, so the page shows a
                    // toast and closes.
                    UniversalToast.makeText(FortuneCatApplication.context, "预告已删除").showToast()
                    finish()
                }
            },
            onError = {
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.visibility = View.VISIBLE
                findViewById<LoadDataLayout>(R.id.loading_view).setState(LoadDataState.NETWORK_FAILED)
            }
        )
    }

    /**
     * Toggles the follow state on the host, using isSubscribed as the current state. The button
     * changes only in the success callback, so a failure leaves it as it was and shows a toast.
     * Nothing happens while mHostUserId is null, which is the case before the detail has loaded.
     */
    private fun requestSubscribe() {
        mHostUserId?.let {
            if (!isSubscribed) {
                FCHttpRequestUtility.reqFollowOpt(it,
                    true, callback = {
                        setSubscribedStatus()
                    }, failCallBack = {
                        UniversalToast.makeText(this, getString(R.string.subscribe_fail)).showToast()
                    })
            } else {
                FCHttpRequestUtility.reqFollowOpt(
                    it,
                    false,
                    callback = {
                        setUnSubscribeStatus()
                    },
                    failCallBack = {
                        UniversalToast.makeText(this, getString(R.string.cancel_subscribe_fail)).showToast()
                    }
                )
            }
        }
    }

    /**
     * Replaces any running poll with a new Timer that first fires 5000 ms after scheduling and
     * then every 5000 ms, requesting the detail again with the same ids. Once a response reports
     * the live status, the button switches to room entry, the live id and type are stored and the
     * timer is cancelled. Errors are ignored and the next tick tries again.
     */
    private fun scheduleQueryLiveStatus() {
        // A destroyed activity must not start a timer, because onDestroy's cancel has already run.
        if (isDestroyed) return
        // Cancelling first means repeated reqForecastDetail calls, from retry or login, never
        // leave two polls running.
        mTimer?.cancel()
        val t = Timer()
        mTimer = t
        t.schedule(timerTask {
            FCHttpRequestUtility.reqLiveDetail(
                mCardId.orEmpty(), mContentType?:10,mLiveId.orEmpty(),mEntry?:0,0,0,
                onSuccess = {
                    it.data.detail?.let {
                        if (it.liveStatus == LIVE_STATUS_ING) {
                            setLivingStatus()
                            mLiveId = it.liveId
                            mLiveType = it.liveType
                            try {
                                mTimer?.cancel()
                            } catch (e: Exception) {
                            }
                        }
                    }
                },
                onError = {

                })
        }, 5000, 5000)
    }

    /**
     * Blurs the cover and uses it as the page background. An empty or null cover leaves the
     * background unchanged.
     */
    private fun setBlurBackground(cover: String?) {
        if (!TextUtils.isEmpty(cover)) {
            getBitmapByUri(cover, {
                // 先进行小图片的缩放
                val blurBitmap = scaleBitmap(it, it.width / 5, it.height / 5)?.blur(this, 15f)
                findViewById<FCImageView>(R.id.live_forecast_root)?.imageBitmap = blurBitmap
            })
        }
    }

    /**
     * Called from the poll once the stream is live. The button returns to full opacity, and
     * onClick checks isLiving to enter the room.
     */
    internal fun setLivingStatus(){
        isLiving = true
        findViewById<TextView>(R.id.subscribe_btn)?.alpha = 1f
        findViewById<TextView>(R.id.subscribe_btn)?.text = getString(R.string.enter_live_room)
        findViewById<TextView>(R.id.tips_tv)?.text = getString(R.string.live_forecast_live_begin_tips)
    }

    private fun setSubscribedStatus() {
        isSubscribed = true
        // Half alpha marks the subscribed state. Tapping the button still unfollows through
        // requestSubscribe.
        findViewById<TextView>(R.id.subscribe_btn)?.alpha = 0.5f
        findViewById<TextView>(R.id.subscribe_btn)?.text = getString(R.string.subscribed)
        findViewById<TextView>(R.id.tips_tv)?.text = getString(R.string.live_forecast_subscribed_tips)
    }

    private fun setUnSubscribeStatus() {
        isSubscribed = false
        findViewById<TextView>(R.id.subscribe_btn)?.alpha = 1f
        findViewById<TextView>(R.id.subscribe_btn)?.text = getString(R.string.subscribe)
        findViewById<TextView>(R.id.tips_tv)?.text = getString(R.string.live_forecast_unsubscribe_tips)
    }

    /**
     * When share data is missing, the url, title and content become empty strings and the picture
     * is null.
     */
    private fun showShareDialog() {
        ShareManager.get().share(
            this,
            ShareContentFactory.Builder(this)
                .shareUrl(mShareData?.url ?: "")
                .picUrl(mShareData?.image?.imageUrl)
                .title(mShareData?.title ?: "")
                .content(mShareData?.content ?: "")
                .build()
        )
    }

    override fun ubcPageName(): String? {
        return "livenotice"
    }

    override fun onClick(v: View?) {
        // Quick repeated taps are dropped, so one tap cannot send two follow requests.
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.close_btn -> {
                finish()
            }
            R.id.subscribe_btn -> {
                FortuneCatUbcUtils.mInstance.ubcEventClk("livenotice",
                                                         null,"orderbutton")
                // While the stream is live, a tap only enters the room, and only if mLiveId parses
                // as a Long and mLiveType is known. Otherwise the tap does nothing, and it does
                // not subscribe either.
                if(isLiving){
                     if (mLiveId?.toLongOrNull() != null && mLiveType != null){
                         enterLiveRoomFromIdType(this,
                             mLiveId?.toLongOrNull()!!,mLiveType!!)
                         finish()
                     }
                    return
                }
                // A logged-out user logs in first. The login callback only reloads the detail,
                // which refreshes the follow state; it does not subscribe.
                if (!PassportManager.isLogin()) {
                    PassportManager.login({
                        reqForecastDetail()
                    })
                } else {
                    requestSubscribe()
                }
            }
            R.id.share_btn -> {
                showShareDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_forecast_layout)
        findViewById<FCImageView>(R.id.close_btn).setPaddingStatusBarHeight()

        // getData must run before reqForecastDetail and setBlurBackground, because both read the
        // fields it fills.
        getData()
        reqForecastDetail()
        setBlurBackground(mLiveCover)

        findViewById<FCImageView>(R.id.close_btn)?.setOnClickListener(this)
        findViewById<TextView>(R.id.subscribe_btn)?.setOnClickListener(this)
        findViewById<FCImageView>(R.id.share_btn)?.setOnClickListener(this)
        findViewById<LoadDataLayout>(R.id.loading_view)?.setRetryClickCallback {
            reqForecastDetail()
        }
        mPageUbc.pageShow()
    }

    /**
     * Cancelling the timer stops any further polling once the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mTimer?.cancel()
        } catch (e: Exception) {
        }
    }

    /**
     * Page usage time is counted only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        mPageUbc.stopUseTimeFlow()
    }

    override fun onResume() {
        super.onResume()
        mPageUbc.startUseTimeFlow()
    }

}
