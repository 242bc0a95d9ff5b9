/*
 * Acts as the adapter's IAdapterProxy. Each register call appends an entry, and an entry's index
 * in the list is its view type. getItemViewType picks the first entry whose model class the item
 * is an instance of. createViewHolder inflates that entry's layout and builds its holder class by
 * reflection, through a constructor that takes a View.
 */
package com.baidu.searchbox.live.view.recycleview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Builds a BaseRecyclerAdapter from registrations: each model class with the layout and holder
 * class that show it (the holder is made with its item view).
 */
class SimpleAdapterHelper private constructor(private val context: Context) : IAdapterProxy {

    private class Entry(val model: Class<*>, val layoutId: Int, val holder: Class<out BaseViewHolder<*>>)

    private val entries = mutableListOf<Entry>()

    fun <M> register(model: Class<M>, layoutId: Int, holder: Class<out BaseViewHolder<M>>): SimpleAdapterHelper {
        entries.add(Entry(model, layoutId, holder))
        return this
    }

    fun <T> apply(): BaseRecyclerAdapter<T> = BaseRecyclerAdapter(this)

    override fun getItemViewType(position: Int, model: Any?): Int {
        // The first match wins, so a superclass registered before a subclass also takes the
        // subclass's items.
        val index = entries.indexOfFirst { it.model.isInstance(model) }
        // An unmatched item, null included, falls back to type 0, the first entry. If nothing is
        // registered, createViewHolder then throws at entries[0].
        return if (index >= 0) index else 0
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): IViewHolder<*> {
        val entry = entries[viewType]
        val view = inflater.inflate(entry.layoutId, parent, false)
        // The holder class needs a public constructor taking exactly one View; otherwise
        // getConstructor throws NoSuchMethodException.
        return entry.holder.getConstructor(View::class.java).newInstance(view)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): SimpleAdapterHelper = SimpleAdapterHelper(context)
    }
}
