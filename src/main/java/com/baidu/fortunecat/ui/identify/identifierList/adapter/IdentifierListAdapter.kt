/*
 * Binds IdentifierEntity rows into IdentifierListItemView cells and logs a "view" event each time
 * a cell is attached to the window. Each bind records which entity its holder shows, and the
 * attach callback reads that record, so the event names the row that is actually on screen.
 * ubcFrom chooses between two event source strings and is also handed to every item view for its
 * click event.
 */
package com.baidu.fortunecat.ui.identify.identifierList.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.ui.identify.identifierList.IDENTIFIER_LIST_FROM_LEFT
import com.baidu.fortunecat.ui.identify.identifierList.views.IdentifierListItemView
import com.baidu.fortunecat.ui.live.toLiveUbcString
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView

class IdentifierListAdapter(
    private val dataList: List<IdentifierEntity>,
    private val ubcFrom: String?
) : GenericRecyclerAdapter<IdentifierEntity>(dataList) {

    /**
     * Position of the most recent bind. The attach event reads the entity last bound to its own
     * holder, not the one at this index.
     */
    private var index: Int = 0

    /**
     * Entries are keyed by holder, and a rebind overwrites the entry. A position past the end
     * stores null, so the attach event then logs null ids.
     */
    private val boundEntities = mutableMapOf<RecyclerAdapter.RecyclerViewHolder, IdentifierEntity?>()

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        index = position
        // This is recorded before the early return below, so a holder rebound to a missing
        // position no longer reports its old entity.
        boundEntities[holder] = dataList.getOrNull(position)
        val item = holder.itemView as? IdentifierListItemView
        val entity = dataList.getOrNull(position) ?: return

        item?.setData(entity)
        item?.ubcFrom = ubcFrom
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val item = IdentifierListItemView(parent.context)
        // This matches the fixed 56 dp avatar that the item view uses for rows that are not
        // living.
        item.findViewById<AnchorAvatarView>(R.id.professor_portrait)?.customIconSize = 56
        return Holder(item)
    }

    override fun onViewAttachedToWindow(holder: RecyclerAdapter.RecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        val entity = boundEntities[holder]
        // The source string is the same one the item view sends on click, chosen the same way from
        // ubcFrom.
        FortuneCatUbcUtils.mInstance.ubcEventIdentifierList(
            type = "view",
            source = if (ubcFrom == IDENTIFIER_LIST_FROM_LEFT) "applyappraisal & moreexperts" else "appraisaltab & applyappraisal",
            identifierId = entity?.userID,
            liveType = entity?.liveType?.toLiveUbcString()
        )
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
