/*
 * Hosts an immersive video detail fragment and gives it a request interface. The interface loads
 * the first video card, then pages of recommended cards. Before any card reaches the fragment, its
 * related goods are refreshed with current title, cover and price from a second request. The id,
 * type and version read from the intent in onCreate are captured by these requests, and
 * currentBase carries the paging position from one recommendation response to the next. Every
 * touch goes to a gesture handler before normal dispatch, and a matching delete event closes the
 * page.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqVideoDetail
import com.baidu.fortunecat.core.base.reqVideoDetailRelatedGood
import com.baidu.fortunecat.core.base.reqVideoRecData
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveDetailFragment
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveRequestInterface
import com.baidu.fortunecat.ui.detail.immersive.getUbcType
import com.baidu.fortunecat.ui.templates.views.DeleteContentEvent
import com.baidu.fortunecat.ui.utils.FortuneCatGuideView
import com.baidu.fortunecat.utils.extensions.getIntentBoolean
import com.baidu.fortunecat.utils.extensions.getIntentInt
import com.baidu.fortunecat.utils.extensions.getIntentString
import com.baidu.searchbox.FunctionBarReadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoDetailActivity : FCActivity() {

    private var isTuneUpComment  = false
    private var mCardId: String? = null
    private var mInsertCommentId: String? = null
    /**
     * onCreate replaces this with the intent's type, or -1 when the extra is absent, so the
     * initial 1 only holds before onCreate runs.
     */
    private var mContentType: Int = 1
    /**
     * Paging cursor sent with each recommendation request; it starts empty and is replaced by
     * every successful response's base.
     */
    internal var currentBase: String = ""

    /**
     * Created on first access without locking; the same fragment instance is passed to the gesture
     * handler and added to the container.
     */
    private val immersiveDetailFragment by lazy(LazyThreadSafetyMode.NONE) { ImmersiveDetailFragment() }

    private val videoDetailGestureHandler by lazy(LazyThreadSafetyMode.NONE) {
        VideoDetailGestureHandler(immersiveDetailFragment, VideoDetailActivity::class)
    }

    /**
     * The handler's result is ignored, so it only observes the event, and super still dispatches
     * every touch as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        videoDetailGestureHandler.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base onCreate runs;
        // onDeleteContentEvent depends on the subscription.
        isEnableEventBus = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        mCardId = getIntentString("id")
        mContentType = getIntentInt("type") ?: -1
        // Captured by requestFirstDetail below, so the version stays fixed for this activity.
        var cardVersion = getIntentString("cardVersion") ?: ""
        mInsertCommentId = getIntentString("commentId") ?: ""
        isTuneUpComment = getIntentBoolean("is_scroll_comment_position") ?: false
        // The fragment is configured here, before it is added to the container further down.
        immersiveDetailFragment.insertCommentId = mInsertCommentId
        immersiveDetailFragment.isTuneUpComment = isTuneUpComment
        immersiveDetailFragment.bindGestureHandler(videoDetailGestureHandler)
        immersiveDetailFragment.requestInterface = object : ImmersiveRequestInterface {
            override fun requestFirstDetail(callback: (Boolean, CardEntity?) -> Unit) {
                // With no id this returns without calling callback, so the fragment receives no
                // result at all.
                mCardId ?: return
                FCHttpRequestUtility
                    .reqVideoDetail(mCardId!!, mContentType, cardVersion, { result, _ ->
                        val videoCard = result.data.videoCard
                        // The guide check runs on the first successful detail response, before the
                        // card is handed over.
                        isShowVideoGuide()
                        // fetch the related goods first so the card shows current title, cover and price
                        videoCard?.relatedGoodsCardEntity?.skuId?.takeIf { skuId ->
                            skuId.isNotEmpty()
                        }?.let {skuId ->
                            FCHttpRequestUtility.reqVideoDetailRelatedGood(
                                listOf(skuId),
                                { listResult ->
                                    listResult.data.list.getOrNull(0)?.let { goodsCardItem ->
                                        mergeRelatedGoodsInfo(result.data.videoCard, goodsCardItem)
                                        // If the goods list comes back empty, or the goods request
                                        // fails, the card is passed on unmerged; every path after
                                        // a successful detail response reports true.
                                        callback(true, result.data.videoCard)
                                    } ?: callback(true, result.data.videoCard)
                                }, { callback(true, result.data.videoCard) }
                            )
                        } ?: callback(true, result.data.videoCard)

                        // Posted as soon as the goods request starts, so it can arrive before the
                        // fragment gets the card; a missing readNum is sent as 0.
                        EventBus.getDefault().post(FunctionBarReadEvent(
                            videoCard?.author?.userID,
                            videoCard?.cardID,
                            videoCard?.readNum ?: 0
                        ))


                    }, {
                        callback(false, null)
                    })
            }

            override fun requestNextData(
                lastEntity: CardEntity?,
                callback: (isSuccess: Boolean, hasNextPage: Boolean, list: List<CardEntity>?) -> Unit
            ) {
                // Same early return as requestFirstDetail: a null id means callback is never
                // called.
                mCardId ?: return
                FCHttpRequestUtility.reqVideoRecData(mCardId ?: "", mContentType, currentBase,
                    { listResult, _ ->
                        currentBase = listResult.data.base
                        // Only non-empty skuIds are collected, and duplicates are kept, for one
                        // batched goods request per page.
                        val relatedGoodIds: ArrayList<String> = arrayListOf()
                        listResult.data.list.forEach {
                            it.relatedGoodsCardEntity?.skuId?.takeIf { skuId ->
                                skuId.isNotEmpty()
                            }?.let { skuId ->
                                relatedGoodIds.add(skuId)
                            }
                        }
                        FCHttpRequestUtility.reqVideoDetailRelatedGood(relatedGoodIds, {
                            // Keyed by skuId, so if two goods share a sku, e.g. two entries for
                            // "A", the later one overwrites the earlier.
                            val relatedGoodResMap:HashMap<String, GoodsCardEntity> = hashMapOf()
                            it.data.list.forEach {goodsCard->
                                if (goodsCard.skuId != null) {
                                    relatedGoodResMap[goodsCard.skuId!!] = goodsCard
                                }
                            }
                            // A card is left unchanged when its sku is missing from the goods
                            // response.
                            listResult.data.list.forEach { videoCard ->
                                videoCard.relatedGoodsCardEntity?.skuId?.let { skuId ->
                                    relatedGoodResMap[skuId]?.let { goodsCard ->
                                        mergeRelatedGoodsInfo(videoCard, goodsCard)
                                    }
                                }
                            }
                            // The page reports success whether or not the goods lookup worked;
                            // only a failed recommendation request reports false.
                            callback(true, listResult.data.hasMore, listResult.data.list)
                        }, {
                            callback(true, listResult.data.hasMore, listResult.data.list)
                        })

                    }, {
                        callback(false, false, null)
                    })
            }
        }

        addFragmentToView(R.id.fragment_container, immersiveDetailFragment)
        // The back button is pushed below the status bar by setting its top margin to the bar
        // height, then relaid out.
        val statusBarHeight = DeviceUtil.ScreenInfo.getStatusBarHeight()
        (findViewById<FCImageView>(R.id.btn_back)?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = statusBarHeight
        findViewById<FCImageView>(R.id.btn_back)?.requestLayout()
        findViewById<FCImageView>(R.id.btn_back)?.setOnClickListener {
            finish()
        }
        // Tapping the guide hides it; it is only made visible by isShowVideoGuide.
        findViewById<FortuneCatGuideView>(R.id.video_guide)?.setOnClickListener {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.GONE
        }
        FortuneCatUbcUtils
            .mInstance
            .ubcDetailPageShow(getUbcType(mContentType), mCardId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDeleteContentEvent(event: DeleteContentEvent) {
        // Closes only when both id and content type match, so a deleted card of another type with
        // the same id is ignored.
        if (mCardId == event.cardId && mContentType == event.contentType) {
            finish()
        }
    }

    /**
     * Mutates the video card's related goods in place, copying only title, cover and finalPrice.
     * It returns early if either card is null or the skuIds differ.
     */
    internal fun mergeRelatedGoodsInfo(videoCard: VideoCardEntity?, goodsCard: GoodsCardEntity?) {
        videoCard ?: return
        goodsCard ?: return
        if (videoCard.relatedGoodsCardEntity?.skuId != goodsCard.skuId) return
        videoCard.relatedGoodsCardEntity?.title = goodsCard.title
        videoCard.relatedGoodsCardEntity?.cover = goodsCard.cover
        videoCard.relatedGoodsCardEntity?.finalPrice = goodsCard.finalPrice
    }

    override fun ubcPageName(): String? {
        return FortuneCatUbcUtils.mInstance.switchContentPage(mContentType)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    // shows the guide only the first time, then remembers it was seen
    internal fun isShowVideoGuide() {
        // A missing storage instance or a stored false both count as unseen; with no instance the
        // guide also shows on every visit, because the flag cannot be saved.
        if (true != KvStorge.getInstance()?.getBoolean(KvStorge.KEY_VIDEO_DETAIL_GUIDE, false)) {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.VISIBLE
            KvStorge.getInstance()?.setBoolean(KvStorge.KEY_VIDEO_DETAIL_GUIDE, true)
        } else {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.GONE
        }
    }
}
