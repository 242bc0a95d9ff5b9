/*
 * Renders a followed-feed live card. onUpdateView turns the bound feed model's FocusItemData into
 * cardEntity. updateWithCardEntity then tags that entity, fills the author bar and the live card
 * view, and starts an auto-play video controller inside the card's player wrapper. cardEntity is
 * shared state: the two main-thread EventBus handlers change its author's follow state, copy it
 * back into the FocusItemData and flag the item for a database refresh. setupViews sizes the card
 * and routes its clicks to the template's item click callback.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer
import com.baidu.fortunecat.ui.templates.views.AuthorBarView
import com.baidu.fortunecat.ui.templates.views.LiveCardLargeView
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.UserCancelFollowEvent
import com.baidu.searchbox.UserFollowEvent
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.FocusItemData
import com.baidu.searchbox.feedmodels.toCardEntity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveFocusTemplate(ctx: Context?) : FeedTemplate(ctx) {
    /**
     * Created on the first bind and reused afterwards, so a rebind only passes the new card entity
     * to the same controller.
     */
    private var autoPlayVideoController: FocusAutoPlayVideoController? = null

    private fun initVideoPlayer() {
        if (autoPlayVideoController == null) {
            // The overrides look up the feed model and player wrapper each time they are called,
            // so they follow whatever item is bound at that moment rather than the item bound at
            // creation.
            autoPlayVideoController = object : FocusAutoPlayVideoController(context) {
                override fun getFeedBaseModel(): FeedBaseModel? {
                    return mFeedTemplateImplBase?.feedModel
                }

                override fun getParentView(): ViewGroup? {
                    return findViewById<LiveCardLargeView>(R.id.live_card_small)?.videoPlayerWrapper
                }
            }
        }

        autoPlayVideoController?.updateCardEntity(cardEntity)

        // 使用模板内的静音按钮
        autoPlayVideoController?.replaceMuteButton(findViewById<FCImageView>(R.id.custom_btn_mute))
    }

    /**
     * 更新feed db数据
     */
    private fun updateFeedDBItemData() {
        val feedModel = mFeedTemplateImplBase?.feedModel
        val model = feedModel?.data
        // Only FocusItemData holds item status; any other model, or a null feed model, returns
        // without changing anything.
        if (model !is FocusItemData) {
            return
        }
        model.updateItemModelStatusDataByCardEntity(cardEntity)
        setNeedRefreshDB(true)
    }

    private fun updateWithCardEntity(entity: CardEntity?) {
        // A null entity returns before any view is touched, so the views keep showing the previous
        // item.
        cardEntity = entity ?: return
        (entity as? LiveCardEntity)?.entry = 2
        (entity as? LiveCardEntity)?.ubcFrom = "attention"

        findViewById<AuthorBarView>(R.id.author_bar)?.userEntity = entity.author
        findViewById<AuthorBarView>(R.id.author_bar)?.contentId = entity.cardID
        findViewById<AuthorBarView>(R.id.author_bar)?.publishDate = entity.createDate

        // The live card hides its own user info because the author bar above it shows the author.
        findViewById<LiveCardLargeView>(R.id.live_card_small)?.showUserInfo = false
        findViewById<LiveCardLargeView>(R.id.live_card_small)?.liveCardEntity = (entity as? LiveCardEntity)
        findViewById<LiveCardLargeView>(R.id.live_card_small)?.isAutoMeasure = false

        // showPlayer below relies on the controller created or refreshed here, so these two calls
        // must stay in this order; on a first bind the controller would otherwise still be null.
        initVideoPlayer()

        autoPlayVideoController?.showPlayer()

        // 标题右侧留出36dp
        findViewById<TextView>(R.id.tv_title)?.setPadding(0, 0, 36.dp2px(), 0)

        // A view event is logged on every bind; for live entities ubcFrom is "attention", as set
        // above.
        FortuneCatUbcUtils.mInstance.ubcEventFeedList(
            "view",
            cardEntity?.ubcFrom, "",
            FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
            cardEntity?.cardID
        )
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // Reads the item from the bound feed model, not from itemData; a non-Focus model leaves
        // cardEntity null, and updateWithCardEntity then returns early.
        cardEntity = (mFeedTemplateImplBase.feedModel.data as? FocusItemData)?.itemModel?.toCardEntity()
        if (isFromFeed) {
            // identifyFrom is set to 2 only for feed binds; other binds keep the value from
            // toCardEntity.
            cardEntity?.let { it.identifyFrom = 2 }
        }
        updateWithCardEntity(cardEntity)

        setOnClickListener(this)
    }

    override fun setupViews() {
        super.setupViews()

        // Clicks inside the live card go to the template's item click handling through the super
        // qualifier.
        findViewById<LiveCardLargeView>(R.id.live_card_small)?.onClickCallback = {
            super@LiveFocusTemplate.onItemClickCallback()
        }
        findViewById<LiveCardLargeView>(R.id.live_card_small)?.corners = 9.5f.dp2px().toFloat()
        // The width matches MultiImageComposer's single-picture width, and the height is fixed at
        // 326dp.
        findViewById<FrameLayout>(R.id.live_card_small)?.layoutParams?.width = MultiImageComposer.ONE_PIC_WIDTH
        findViewById<FrameLayout>(R.id.live_card_small)?.layoutParams?.height = 326.dp2px()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCancelFollowEvent(event: UserCancelFollowEvent) {
        // The event applies if its uid equals the author's userID, or if it carries a non-empty
        // thirdId equal to the author's thirdId. For example, a different uid with a matching
        // thirdId still updates the state.
        if (cardEntity?.author?.userID != event.uid && (event.thirdId.isNullOrEmpty() || cardEntity?.author?.thirdId != event.thirdId)) {
            return
        }

        // 0 marks the author as unfollowed; onUserFollowEvent sets 1 using the same matching rule.
        cardEntity?.author?.followState = 0
        updateFeedDBItemData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowEvent(event: UserFollowEvent) {
        if (cardEntity?.author?.userID != event.uid && (event.thirdId.isNullOrEmpty() || cardEntity?.author?.thirdId != event.thirdId)) {
            return
        }
        cardEntity?.author?.followState = 1
        updateFeedDBItemData()
    }

    override fun getLayoutId(): Int {
        return R.layout.template_live_focus_item
    }
}
