/*
 * Declares a RecyclerView adapter for question cards, built from a Context, with a nested holder
 * type.
 */
package com.baidu.searchbox.live.qacard.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class QaCardListAdapter(val context: Context) :
    RecyclerView.Adapter<QaCardListAdapter.QaCardItemHolder>() {

    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: QaCardItemHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QaCardItemHolder {
        TODO("Not yet implemented")
    }

    /**
     * The holder keeps the item view it was created with in view, so binding code can reach it.
     */
    class QaCardItemHolder(val view: View) : RecyclerView.ViewHolder(view) {}
}
