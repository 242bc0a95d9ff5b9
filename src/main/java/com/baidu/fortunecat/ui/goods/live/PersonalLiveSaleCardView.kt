/*
 * Reports analytics for the sale variant of the live card in the same way as the list card: "view"
 * when an entity is bound and "clk" on click. Both events go through one helper that reads the
 * currently bound liveCardEntity.
 */
package com.baidu.fortunecat.ui.goods.live

import android.content.Context
import android.util.AttributeSet

import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.templates.getUBCExtStringForLiveMaster
import com.baidu.fortunecat.ui.templates.views.LiveCardSaleView

class PersonalLiveSaleCardView : LiveCardSaleView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs once per instance, whichever constructor is used.
     */
    init {
        setupViews()
    }

    /**
     * Sends the source, content type and an extra string built with the card's index, all read
     * from the bound entity.
     */
    private fun ubcForLiveListCard(type: String) {
        FortuneCatUbcUtils.mInstance.ubcFeedList(
            type,
            liveCardEntity?.ubcFrom, FortuneCatUbcUtils.mInstance.switchContentType(liveCardEntity),
            getUBCExtStringForLiveMaster(liveCardEntity, liveCardEntity?.ubcExtEntity?.index)
        )
    }

    fun setupViews() {
        onClickCallback = { ubcForLiveListCard("clk") }
    }

    fun updateWithLiveCardEntity(liveEntity: LiveCardEntity?) {
        // A null entity leaves the view unchanged and logs nothing.
        liveEntity ?: return

        liveCardEntity = liveEntity

        // Fired on every bind, so a recycled view logs again for each entity it shows.
        ubcForLiveListCard("view")
    }
}
