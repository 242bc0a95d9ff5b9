/*
 * Binds a list of user entities to KOLInteractionItemView rows for the recommend-follow dialog.
 * Each bind marks the row as a dialog row, tags it with DIALOG_SOURCE and logs a view event for
 * the card.
 */
package com.baidu.fortunecat.ui.home.kol

import android.view.View
import android.view.ViewGroup

import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity

class KOLRecommendFollowDialogAdapter(val dataList: MutableList<UserEntity>) :
    GenericRecyclerAdapter<UserEntity>(dataList) {


    class ViewHolder(view: View) : RecyclerAdapter.RecyclerViewHolder(view) {

    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        val itemView = holder.itemView as? KOLInteractionItemView
        // A position outside the list returns without binding the row or logging anything.
        val data = mDataList.getOrNull(position) ?: return
        itemView?.run {
            // isDialog is set before mUserEntity so that setData paints a followed button in
            // dialog style. fromSource is read only on click, so setting it last is enough.
            isDialog = true
            mUserEntity = data
            fromSource = DIALOG_SOURCE
        }
        // Logged on every bind, so a card scrolled back into view is logged again.
        FortuneCatUbcUtils.mInstance.kolClickEvent(
            "2610",
            "followdialog",
            "view",
            "reckolcard",
            FortuneCatUbcUtils.mInstance.toKOLInteractionUBCExt(data).toString()
        )
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val itemView = KOLInteractionItemView(parent.context)
        return ViewHolder(itemView)
    }

}

/**
 * KOLInteractionItemView compares fromSource with this value to decide which click and follow
 * events to log.
 */
const val DIALOG_SOURCE = "kol_recommend_dialog"
