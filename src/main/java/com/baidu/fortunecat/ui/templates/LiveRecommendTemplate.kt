/*
 * Renders a small live-stream card for the discovery feed by wrapping the LiveCardSmallView with
 * id live_card. onUpdateView extracts a LiveCardEntity from RecommendItemData and passes it to
 * updateWithLiveCardEntity. That method tags the entity with tabType, stores it, binds it to the
 * view and logs a "view" event. While attached to the window the template is registered with the
 * optional AutoPlayManager, and it offers itself for autoplay only while its entity is live. The
 * manager's play and stop requests are forwarded to the small card view.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.ui.templates.views.LiveCardSmallView
import com.baidu.fortunecat.ui.utils.AutoPlayManager
import com.baidu.fortunecat.ui.utils.IAutoPlayItem
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.RecommendItemData

/**
 * 直播列表（小卡片）
 * 适配发现流
 */
class LiveRecommendTemplate constructor(ctx: Context?, private val autoPlayManager: AutoPlayManager? = null) : FeedTemplate(ctx),
        IAutoPlayItem {

    /**
     * Tracks only what setShowCard last received; binding data does not touch it.
     */
    private var showCard = false

    /**
     * Autoplay identity of this item; an empty string when the view is missing or has no URL.
     */
    override val itemTag: String get() {
        return findViewById<LiveCardSmallView>(R.id.live_card)?.getVideoUrl() ?: ""
    }

    override fun autoPlay(videoPlayerView: FortuneCatVideoView?) {
        findViewById<LiveCardSmallView>(R.id.live_card)?.play(videoPlayerView)
    }

    /**
     * False for a null entity, a non-live entity, or any status other than LIVE_STATUS_ING.
     */
    override fun canBeManager(): Boolean {
        return (cardEntity as? LiveCardEntity)?.liveStatus == LIVE_STATUS_ING
    }

    /**
     * Stops through the shared manager, whereas stopPlay only reaches this card's view.
     */
    fun stopVideoPlayer() {
        autoPlayManager?.forceStop()
    }

    override fun getLayoutId(): Int {
        return R.layout.template_live_recommend_item//模版id
    }

    /**
     * Written into the entity's ubcFrom on each update and chooses which id the view event logs,
     * so it must be set before binding.
     */
    var tabType: String = ""

    fun getShowCard(): Boolean {
        return showCard
    }

    fun setShowCard(show: Boolean) {
        if (show) {
            findViewById<LiveCardSmallView>(R.id.live_card)?.visibility = VISIBLE
        } else {
            // GONE removes the card from layout entirely instead of leaving a blank space.
            findViewById<LiveCardSmallView>(R.id.live_card)?.visibility = GONE
        }
        showCard = show
    }

    fun updateWithLiveCardEntity(liveCardEntity: LiveCardEntity?) {
        // Null input keeps the currently bound card and skips the event.
        if (liveCardEntity == null) return
        liveCardEntity.ubcFrom = this.tabType
        // Stored before the event so switchContentType, and later canBeManager, read the new
        // entity.
        this.cardEntity = liveCardEntity
        findViewById<LiveCardSmallView>(R.id.live_card)?.liveCardEntity = liveCardEntity
        // "contentsearchpage" and "goodssearchpage" log liveId; every other tab value, for example
        // the default "", logs cardID.
        if (tabType == "contentsearchpage" || tabType == "goodssearchpage"){
            FortuneCatUbcUtils.mInstance.ubcEventFeedList("view",
                    liveCardEntity.ubcFrom, "", FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    liveCardEntity.liveId)
        } else {
            FortuneCatUbcUtils.mInstance.ubcEventFeedList("view",
                    liveCardEntity.ubcFrom, "", FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    liveCardEntity.cardID)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts from attach until the matching detach below.
        autoPlayManager?.attachItem(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoPlayManager?.detachItem(this)
    }

    override fun setupViews() {
        super.setupViews()
        // A tap on the small card is forwarded to the base template's item click handling.
        findViewById<LiveCardSmallView>(R.id.live_card)?.onClickCallback = {
            super.onItemClickCallback()
        }
    }

    override fun stopPlay() {
        findViewById<LiveCardSmallView>(R.id.live_card)?.stopPlay()
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        val liveData = itemData as? RecommendItemData
        val card = liveData?.cardEntity
        // Anything other than a LiveCardEntity inside RecommendItemData becomes null, and the
        // update is then ignored.
        val liveCardEntity = if (card is LiveCardEntity) card else null

        // Cards coming from the feed get identifyFrom = 1 before being bound.
        if (isFromFeed) {
            liveCardEntity?.ubcFrom = "discover"
            liveCardEntity?.identifyFrom = 1
        }

        updateWithLiveCardEntity(liveCardEntity)
    }

}
