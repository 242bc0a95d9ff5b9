/*
 * Renders a live-commerce feed card by wrapping the LiveCardSaleView with id live_card and feeding
 * it a LiveCardEntity. Data arrives through onUpdateView, which pulls the entity out of
 * RecommendItemData and hands it to updateWithLiveCardEntity. That method stores the entity,
 * pushes it to the card view and reports a "view" event. The class also joins autoplay: it
 * registers with the optional AutoPlayManager while attached, counts as playable only while the
 * entity is live, and forwards play and stop calls to the card view.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.ui.templates.views.LiveCardSaleView
import com.baidu.fortunecat.ui.utils.AutoPlayManager
import com.baidu.fortunecat.ui.utils.IAutoPlayItem
import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.RecommendItemData

/**
 * 直播带货模版
 * */
class LiveRecommendSaleTemplate constructor(ctx: Context?, private val autoPlayManager: AutoPlayManager? = null) : FeedTemplate(ctx),
        IAutoPlayItem {

    /**
     * Holds only the last value passed to setShowCard; binding new data never changes it.
     */
    private var showCard = false

    /**
     * Serves as this item's autoplay identity, and falls back to an empty string when the card
     * view is absent or returns no URL.
     */
    override val itemTag: String get() {
        return findViewById<LiveCardSaleView>(R.id.live_card)?.getVideoUrl() ?: ""
    }

    override fun autoPlay(videoPlayerView: FortuneCatVideoView?) {
        findViewById<LiveCardSaleView>(R.id.live_card)?.play(videoPlayerView)
    }

    /**
     * A null entity, a non-live entity or any status other than LIVE_STATUS_ING yields false.
     */
    override fun canBeManager(): Boolean {
        return (cardEntity as? LiveCardEntity)?.liveStatus == LIVE_STATUS_ING
    }

    /**
     * Goes through the shared manager, unlike stopPlay, which only calls this card's view.
     */
    fun stopVideoPlayer() {
        autoPlayManager?.forceStop()
    }

    override fun getLayoutId(): Int {
        return R.layout.template_live_recommend_sale_item
    }

    /**
     * Copied into the entity's ubcFrom and used to pick the id the view event reports, so set it
     * before data is bound.
     */
    var tabType: String = ""

    fun getShowCard(): Boolean {
        return showCard
    }

    fun setShowCard(show: Boolean) {
        if (show) {
            findViewById<LiveCardSaleView>(R.id.live_card)?.visibility = VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a hidden card takes no layout space.
            findViewById<LiveCardSaleView>(R.id.live_card)?.visibility = GONE
        }
        showCard = show
    }

    fun updateWithLiveCardEntity(liveCardEntity: LiveCardEntity?) {
        // A null entity leaves the previous card shown and fires no event.
        if (liveCardEntity == null) return

        // Assigned before the event so that switchContentType, and later canBeManager, see this
        // entity.
        cardEntity = liveCardEntity
        liveCardEntity.ubcFrom = this.tabType
        findViewById<LiveCardSaleView>(R.id.live_card)?.liveCardEntity = liveCardEntity
        // On the two search tabs the event carries liveId; on any other tab, including the default
        // "", it carries cardID.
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
        // The manager holds this item only between attach and detach.
        autoPlayManager?.attachItem(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoPlayManager?.detachItem(this)
    }

    override fun setupViews() {
        super.setupViews()
        // Clicks on the inner card are routed to the base template's item click handling.
        findViewById<LiveCardSaleView>(R.id.live_card)?.onClickCallback = {
            super.onItemClickCallback()
        }
    }

    override fun stopPlay() {
        findViewById<LiveCardSaleView>(R.id.live_card)?.stopPlay()
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        val liveData = itemData as? RecommendItemData
        val card = liveData?.cardEntity
        // Input that is not RecommendItemData, or a card that is not a LiveCardEntity, gives null,
        // which updateWithLiveCardEntity ignores.
        val liveCardEntity = if (card is LiveCardEntity) card else null

        // Feed-sourced cards are marked with identifyFrom = 1 before binding.
        if (isFromFeed) {
            liveCardEntity?.ubcFrom = "discover"
            liveCardEntity?.identifyFrom = 1
        }

        updateWithLiveCardEntity(liveCardEntity)
    }

}
