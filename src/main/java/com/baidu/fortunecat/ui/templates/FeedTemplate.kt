/*
 * Serves as the base view for feed cards, building the card's views, reporting taps and reacting
 * to like changes. Each constructor calls setupViews, which inflates the subclass layout from
 * getLayoutId, sets orientation and size, runs doInitialize and installs the tap handler that
 * reports the click. While the view is attached it listens on the default EventBus and passes like
 * events for its own cardEntity to updateLikeStatusFromEvent. update hands the feed item's data to
 * onUpdateView, which subclasses override to bind it.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.searchbox.FunctionBarLikeEvent
import com.baidu.searchbox.feed.controller.FeedDataReportUtils
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.template.FeedLinearLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * 横幅
 */
const val RATE_H = 0.66f

/**
 * 竖图
 */
const val RATE_V = 1.33f

/**
 * 方图
 */
const val RATE_SQUARE = 1f

/**
 * 无图
 */
const val RATE_NONE = -1f

/**
 * Feed卡片基类
 */
abstract class FeedTemplate : FeedLinearLayout, View.OnClickListener {

    /**
     * The card this view shows. Like-event matching, doLikeRequest and click reporting read it,
     * but nothing in this class assigns it.
     */
    var cardEntity: CardEntity? = null

    /**
     * setupViews runs inside the superclass constructor, so subclass overrides of getLayoutId and
     * doInitialize run before the subclass's own property initializers and must not depend on
     * them.
     */
    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    override fun onClick(view: View?) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onLikeEvent(event: FunctionBarLikeEvent?) {
        event ?: return
        // Matching is by equality with the bound card's ID, so events for other cards are ignored.
        when (event.cardId) {
            cardEntity?.cardID -> {
                updateLikeStatusFromEvent(
                    isLike = event.isLiked,
                    currentLikeCount = event.currentLikeNum
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach limits like events to cards currently
        // in the window and pairs each register with one unregister.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Throws(JSONException::class)
    open fun updateLikeStatusFromEvent(isLike: Boolean, currentLikeCount: Int) {

    }

    /**
     * 点赞或取消点赞
     */
    fun doLikeRequest() {
        val cardEntity = cardEntity ?: return
        // Sends the opposite of the current state: a null or false isLike requests a like, and
        // true requests an unlike.
        doFeedLikeRequest(cardEntity, cardEntity.isLike != true)
    }

    /**
     * 设置是否需要请远程feed流刷新
     * @param needRefresh Boolean
     */
    fun setNeedRefreshDB(needRefresh: Boolean){
        // Only marks the feed model dirty; passing false leaves an existing dirty flag set.
        if(needRefresh){
            mFeedTemplateImplBase?.feedModel?.runtimeStatus?.isDirty = true
        }
    }

    open fun setupViews() {
        View.inflate(context, getLayoutId(), this)

        orientation = getDefaultOrientation()
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
        // Runs after the layout is inflated, so subclasses can look up their child views here.
        doInitialize()

        setOnClickListener {
            onItemClickCallback()
        }
    }

    open fun doInitialize() {

    }

    /**
     * Reports the click in two places: a feedback report with the feed model's id and view
     * position, then a statistics event shaped by ubcFrom.
     */
    open fun onItemClickCallback() {
        mFeedTemplateImplBase?.apply {
            this.feedModel?.let {
                FeedDataReportUtils.reportFeedbackItemClick(
                    it.id,
                    it.runtimeStatus.viewPosition,
                    "",
                    "clk",
                    "index"
                )
            }
        }
        when (cardEntity?.ubcFrom) {
            "attention" -> {
                FortuneCatUbcUtils.mInstance.ubcFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    getUBCExtStringForAttention(cardEntity, mFeedTemplateImplBase?.feedModel?.runtimeStatus?.viewPosition)
                )
            }
            "appraisaltab" -> {
                FortuneCatUbcUtils.mInstance.ubcFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    getUBCExtStringForAppraisalTab(cardEntity)
                )
            }
            "discover" -> {
                FortuneCatUbcUtils.mInstance.ubcFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    getUBCExtStringForDiscover(cardEntity, mFeedTemplateImplBase?.feedModel?.runtimeStatus?.viewPosition)
                )
            }
            "live" -> {
                FortuneCatUbcUtils.mInstance.ubcFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    getUBCExtStringForLiveMaster(cardEntity, mFeedTemplateImplBase?.feedModel?.runtimeStatus?.viewPosition)
                )
            }
            "contentsearchpage" -> {
                // The search-page branches send liveId only for live cards; for any other card the
                // last argument is null.
                FortuneCatUbcUtils.mInstance.ubcEventFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    "",
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    (cardEntity as? LiveCardEntity)?.liveId
                )
            }
            "goodssearchpage" -> {
                FortuneCatUbcUtils.mInstance.ubcEventFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    "",
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    (cardEntity as? LiveCardEntity)?.liveId
                )
            }
            else -> {
                // A null or unlisted ubcFrom lands here and reports the cardID instead.
                FortuneCatUbcUtils.mInstance.ubcEventFeedList(
                    "clk",
                    cardEntity?.ubcFrom,
                    "",
                    FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
                    cardEntity?.cardID
                )
            }
        }
    }

    override fun update(model: FeedBaseModel?, options: MutableMap<String, Any?>?) {
        // A null model skips the superclass update as well as onUpdateView.
        model ?: return
        super.update(model, options)
        // Always passes true for isFromFeed, so subclasses can tell a feed-driven bind from a
        // direct call, where the default is false.
        onUpdateView(model.data, true)
    }

    abstract fun getLayoutId(): Int

    open fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean = false) {

    }

    open fun getDefaultOrientation(): Int {
        return LinearLayout.VERTICAL
    }
}
