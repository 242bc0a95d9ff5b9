/*
 * Binds a live card in the live-master list. It takes the card entity from LiveItemData, tags it,
 * passes it to LiveCardMasterView and logs a view event that includes the item's feed position.
 * setupViews forwards clicks on the card view to the template's item click callback.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context

import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.templates.views.LiveCardMasterView
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.LiveItemData

class LiveItemTemplate(ctx: Context?) : FeedTemplate(ctx) {
    init {
        setBackgroundResource(R.mipmap.bg_shadow_master_live_card)
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)

        // entry is set to 3 on every bind, while ubcFrom and identifyFrom are set only for feed
        // binds; other binds keep the entity's own values.
        cardEntity = (itemData as? LiveItemData)?.cardEntity
        (cardEntity as? LiveCardEntity)?.entry = 3
        if (isFromFeed) {
            cardEntity?.ubcFrom = "live"
            cardEntity?.identifyFrom = 1
        }
        findViewById<LiveCardMasterView>(R.id.live_card_small)?.liveCardEntity = cardEntity as? LiveCardEntity
        // viewPosition comes from the feed model's runtime status and is null when no model is
        // bound.
        FortuneCatUbcUtils.mInstance.ubcFeedList(
            "view",
            cardEntity?.ubcFrom,
            FortuneCatUbcUtils.mInstance.switchContentType(cardEntity),
            getUBCExtStringForLiveMaster(cardEntity, mFeedTemplateImplBase?.feedModel?.runtimeStatus?.viewPosition)
        )

        setOnClickListener(this)
        // The padding is reapplied on each bind: 15dp on each side and 17dp below, framing the
        // shadow background set in init.
        setPadding(15.dp2px(), 0, 15.dp2px(), 17.dp2px())

    }

    override fun setupViews() {
        super.setupViews()

        findViewById<LiveCardMasterView>(R.id.live_card_small)?.onClickCallback = {
            super@LiveItemTemplate.onItemClickCallback()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.template_live_item
    }
}
