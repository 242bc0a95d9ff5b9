/*
 * Shows a list of users as rows of one kind. onCreateInnerViewHolder builds an InteractionItemView
 * whose ubcPage is fromPage, and onBindInnerViewHolder gives it the UserEntity at that position.
 * The adapter keeps the list reference it is given, so its count follows that list.
 */
package com.baidu.fortunecat.ui.my.interaction.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.base.BaseFansItemView
import com.baidu.fortunecat.ui.my.interaction.view.InteractionItemView

class InteractionListAdapter(
    private val mDataList: List<UserEntity>,
    private val fromPage: String? = null
) : RecyclerAdapter() {

    inner class InteractionListHolder(itemView: View) : RecyclerViewHolder(itemView)

    override fun getInnerItemCount(): Int {
        return mDataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        // A view that is not an InteractionItemView casts to null, and the null-safe assignment
        // below then leaves it unbound.
        val itemView: BaseFansItemView? = holder.itemView as? InteractionItemView
        // Positions past the end of the list return without binding.
        val userEntity = mDataList.getOrNull(position) ?: return
        itemView?.userEntity = userEntity
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val context = parent.context
        val itemView = InteractionItemView(context)
        itemView.ubcPage = fromPage
        return InteractionListHolder(itemView)
    }

    override fun getInnerViewType(position: Int): Int {
        return 0
    }
}
