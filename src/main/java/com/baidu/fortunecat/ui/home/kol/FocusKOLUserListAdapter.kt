/*
 * Binds a list of users to rows, creating a FocusKOLUserPersonCardView for every row and handing
 * each one its user and the shared feedType when it is bound.
 */
package com.baidu.fortunecat.ui.home.kol

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.UserEntity

class FocusKOLUserListAdapter(private val kolUserList: List<UserEntity>, private val feedType: Int) :
    GenericRecyclerAdapter<UserEntity>(kolUserList) {

    /**
     * Adds nothing to the base holder.
     */
    inner class ViewHolder(view: View) : RecyclerAdapter.RecyclerViewHolder(view = view)

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        /**
         * The range includes both ends, so -1 and kolUserList.size pass; getOrNull then yields
         * null for them instead of throwing.
         */
        if (position in -1..kolUserList.size) {
            when (val view = holder.itemView) {
                is FocusKOLUserPersonCardView -> {
                    view.userEntity = kolUserList.getOrNull(position)
                }
            }
            when (val view = holder.itemView) {
                is FocusKOLUserPersonCardView -> {
                    view.feedType = feedType
                }
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = FocusKOLUserPersonCardView(parent.context)
        return ViewHolder(view)
    }
}
