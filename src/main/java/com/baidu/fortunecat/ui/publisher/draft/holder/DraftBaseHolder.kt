/*
 * Base view holder for draft list rows, with factories that build its two row types. bind stores
 * the entity in draftEntity so subclasses and listeners can read it later. Both factories inflate
 * their layout without attaching it to the parent, leaving insertion to RecyclerView.
 */
package com.baidu.fortunecat.ui.publisher.draft.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.db.table.DraftEntity

import kotlin.jvm.JvmStatic

open class DraftBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the entity from the most recent bind, and stays null until the first bind or when null
     * is bound.
     */
    var draftEntity: DraftEntity? = null

    /**
     * Subclasses call this first, so draftEntity is already current when they render.
     */
    open fun bind(entity: DraftEntity?) {
        this.draftEntity = entity
    }

    fun onViewAttached() {

    }

    fun onViewDetached() {

    }

    companion object {

        @JvmStatic
        fun createItemHolder(context: Context?, parent: ViewGroup?): DraftItemHolder {
            val v: View = LayoutInflater.from(context).inflate(R.layout.ugc_draft_item_layout,
                    parent, false)
            return DraftItemHolder(v)
        }

        @JvmStatic
        fun createDescribeHolder(context: Context?, parent: ViewGroup?): DraftDescribeHolder {
            // The layout's root view must be a TextView, otherwise this cast throws
            // ClassCastException.
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.ugc_draft_describe_layout, parent, false) as TextView
            return DraftDescribeHolder(view)
        }
    }


}
