/*
 * Keeps a flat list of items, each pairing a registered holder type index with its data, and
 * drives a RecyclerView from that list. Holder classes are registered first. Registration gives
 * each class the next integer, which serves as the view type and as the key into the factory and
 * comparator tables. Direct edits change the list and send the matching notification at once.
 * batch() instead copies the list into a BatchProcessor, whose edits stay private until commit
 * swaps the list in and lets DiffUtil work out the notifications. Binding hands each item's data
 * and payloads to the holder's onDataAttached, and recycling clears the holder's data.
 */
package com.baidu.searchbox.live.widget

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

class LiveRecyclerAdapter : RecyclerView.Adapter<LiveRecyclerAdapter.Holder<*>>() {

    /**
     * Maps each registered holder class to its view-type index. The map's size at registration
     * time becomes the next index, so indices run 0, 1, 2 in registration order with no gaps.
     */
    private val holderTypeMap = hashMapOf<KClass<out Holder<*>>, Int>()

    /**
     * Comparator per view-type index. A null entry makes commit fall back to equals for item
     * identity and to always-equal for contents.
     */
    private val comparators = SparseArray<DataComparator<*>?>()

    /**
     * Factory per view-type index, read by onCreateViewHolder with the type returned from
     * getItemViewType.
     */
    private val factories = SparseArray<HolderFactory<*, *>>()

    /**
     * One row: holderType is an index from holderTypeMap, and data is handed to the holder
     * unchanged at bind time.
     */
    class Item(val holderType: Int, val data: Any?)

    private val items = mutableListOf<Item>()

    fun <TData, THolder : Holder<TData>> registerHolderType(
            type: KClass<THolder>,
            factory: HolderFactory<TData, THolder>,
            comparator: DataComparator<TData>? = null): LiveRecyclerAdapter {

        // A holder type is only registered once
        holderTypeMap[type]?.run {
            return this@LiveRecyclerAdapter
        }
        // With two types already registered the size is 2, so the third class gets index 2, which
        // is also the next free key in both SparseArrays.
        val index = holderTypeMap.size
        comparators.put(index, comparator)
        factories.put(index, factory)
        holderTypeMap[type] = index
        return this
    }

    /**
     * Lambda form: wraps the function in a HolderFactory and registers it with no comparator, so
     * batch diffs for this type compare data with equals.
     */
    fun <TData, THolder : Holder<TData>> registerHolderType(
            type: KClass<THolder>,
            factory: (parent: ViewGroup) -> THolder) =
            registerHolderType<TData, THolder>(type, object : HolderFactory<TData, THolder> {
                override fun create(parent: ViewGroup): THolder = factory.invoke(parent)
            })

    /**
     * Returns null for an unregistered class, and every editing method treats that null as a no-op
     * that still returns the adapter.
     */
    fun <TData, THolder : Holder<TData>> getHolderType(type: KClass<THolder>): Int? {
        holderTypeMap[type]?.also { index ->
            return index
        }
        return null
    }

    /**
     * A null index appends. Otherwise the index must be in 0..size inclusive, and anything else
     * leaves the list unchanged. Example: with 3 items, index 3 inserts at the end and notifies
     * position 3.
     */
    fun <TData, THolder : Holder<TData>> add(
            holder: KClass<THolder>,
            data: TData,
            index: Int? = null): LiveRecyclerAdapter {
        getHolderType(holder)?.also { holderType ->
            if (index == null) {
                val count = items.size
                items.add(Item(holderType, data))
                notifyItemInserted(count)
            } else
                if (index !in 0..items.size) {
                    val message = "add failure: $index out of range 0..${items.size}"
                } else {
                    items.add(index, Item(holderType, data))
                    notifyItemInserted(index)
                }
        }
        return this
    }

    fun <TData, THolder : Holder<TData>> adds(
            holder: KClass<THolder>,
            data: List<TData>,
            index: Int? = null): LiveRecyclerAdapter {
        if (data.isEmpty()) {
            return this
        }

        getHolderType(holder)?.also { holderType ->
            if (index == null) {
                items.addAll(data.map { Item(holderType, it) })
                // The start is computed after addAll: with 5 items and 3 added, size is 8, so the
                // range starts at 8 - 3 = 5.
                notifyItemRangeInserted(items.size - data.size, data.size)
            } else
                if (index !in 0..items.size) {
                    val message = "adds failure: $index out of range 0..${items.size}"
                } else {
                    items.addAll(index, data.map { Item(holderType, it) })
                    notifyItemRangeInserted(index, data.size)
                }
        }
        return this
    }

    /**
     * Wraps the array as a List and delegates to the List overload; an empty array returns the
     * adapter straight away.
     */
    fun <TData, THolder : Holder<TData>> adds(
            holder: KClass<THolder>,
            data: Array<TData>,
            index: Int? = null) = if (data.isNotEmpty()) adds(holder, data.asList(), index) else this

    /**
     * Replaces the whole Item at index, so the holder type can change too. The payload goes to
     * notifyItemChanged and reaches the payload list in onBindViewHolder.
     */
    fun <TData, THolder : Holder<TData>> change(
            index: Int, holder: KClass<THolder>, data: TData, payload: Any? = null): LiveRecyclerAdapter {
        getHolderType(holder)?.also { holderType ->
            if (index !in items.indices) {
                val message = "change failure: $index out of range ${items.indices}"
            } else {
                items[index] = Item(holderType, data)
                notifyItemChanged(index, payload)
            }
        }
        return this
    }

    /**
     * Both positions must lie within the current indices. removeAt followed by add(to) leaves the
     * item at final position to, which matches notifyItemMoved(from, to). Example: [A,B,C] with
     * move(0,2) becomes [B,C,A].
     */
    fun move(from: Int, to: Int): LiveRecyclerAdapter {
        if (from !in items.indices) {
            val message = "move failure: from $from out of range ${items.indices}"
        } else if (to !in items.indices) {
            val message = "move failure: to $from out of range ${items.indices}"
        } else {
            items.add(to, items.removeAt(from))
            notifyItemMoved(from, to)
        }
        return this
    }

    fun remove(index: Int): LiveRecyclerAdapter {
        if (index !in items.indices) {
            val message = "remove failure: $index out of range ${items.indices}"
        } else {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
        return this
    }

    /**
     * Skips the notification when the list is already empty, so notifyItemRangeRemoved is never
     * sent with a count of 0.
     */
    fun clear(): LiveRecyclerAdapter {
        val count = items.size
        if (count > 0) {
            items.clear()
            notifyItemRangeRemoved(0, count)
        }
        return this
    }

    /**
     * Rebinds every current row with the same payload without changing any data; holders can test
     * the payload with Holder.payload.
     */
    fun refresh(payload: Any? = null): LiveRecyclerAdapter {
        notifyItemRangeChanged(0, items.size, payload)
        return this
    }

    /**
     * Lets wildcard holders and comparators be treated as taking Any?. The per-type pairing fixed
     * at registration is what keeps these types consistent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> cast(value: Any?): T {
        return value as T
    }

    override fun getItemCount() = items.size

    /**
     * The stored index is the view type, so onCreateViewHolder can look up the factory with it
     * directly.
     */
    override fun getItemViewType(position: Int) = items[position].holderType

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): Holder<*> = factories[type].create(parent)

    /**
     * Required override. RecyclerView binds through the payload overload below, so all binding
     * logic lives there.
     */
    override fun onBindViewHolder(holder: Holder<*>, position: Int) {
    }

    /**
     * data is set before onDataAttached, so the holder can read it during the callback. An empty
     * payload list means a full bind with null. Several payloads, which RecyclerView can collect
     * from repeated changes, call onDataAttached once per payload in order.
     */
    override fun onBindViewHolder(holder: Holder<*>, position: Int, payloads: MutableList<Any>) {
        val typedHolder = cast<Holder<Any?>>(holder)
        val item = items[position]
        typedHolder.data = item.data
        when (payloads.size) {
            0 -> {
                typedHolder.onDataAttached(position, item.data, null)
            }
            1 -> {
                typedHolder.onDataAttached(position, item.data, payloads[0])
            }
            else -> {
                payloads.forEach { payload ->
                    typedHolder.onDataAttached(position, item.data, payload)
                }
            }
        }
    }

    /**
     * data is cleared first, so the holder already sees it as null inside onDataDetached.
     */
    override fun onViewRecycled(holder: Holder<*>) {
        holder.data = null
        holder.onDataDetached()
    }

    override fun onViewAttachedToWindow(holder: Holder<*>) {
        holder.onWindowAttached()
    }

    override fun onViewDetachedFromWindow(holder: Holder<*>) {
        holder.onWindowDetached()
    }

    companion object {
        private const val TAG = "RecyclerAdapter"
    }

    /**
     * Used only by BatchProcessor.commit. There DiffUtil calls it with the data of two items that
     * already share a holder type.
     */
    interface DataComparator<TData> {

        fun areItemsTheSame(oldData: TData, newData: TData): Boolean

        fun areContentsTheSame(oldData: TData, newData: TData): Boolean

        fun getChangePayload(oldData: TData, newData: TData): Any?
    }

    interface HolderFactory<TData, THolder : Holder<TData>> {

        fun create(parent: ViewGroup): THolder
    }

    abstract class Holder<TData>(view: View) : RecyclerView.ViewHolder(view) {

        var data: TData? = null

        constructor(parent: ViewGroup, @LayoutRes layout: Int) : this(
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
        )

        fun <V : View> findViewById(@IdRes id: Int): V = itemView.findViewById<V>(id)

        /**
         * True only for a full bind, meaning a null payload, which lets holders tell full rebinds
         * from partial updates.
         */
        open fun payload(payload: Any?) = payload == null

        /**
         * Treats an Int payload as a bit set and returns true when every bit of flag is set, or on
         * a full bind. Example: payload 6 with flag 2 gives 6 and 2 = 2, so true; with flag 1 it
         * gives 0, so false.
         */
        open fun payload(payload: Any?, flag: Int) = payload == null ||
                payload is Int && payload and flag == flag

        open fun onDataAttached(position: Int, data: TData, payload: Any?) = Unit

        open fun onDataDetached() = Unit

        open fun onWindowAttached() = Unit

        open fun onWindowDetached() = Unit
    }

    /**
     * Stages edits on a copy of the adapter's list taken when the batch is created, and sends no
     * notifications until commit. Because commit replaces the adapter's list with this copy,
     * direct adapter edits made in between are lost.
     */
    inner class BatchProcessor {

        private val items = this@LiveRecyclerAdapter.items.toMutableList()

        fun <TData, THolder : Holder<TData>> add(
                holder: KClass<THolder>,
                data: TData,
                index: Int? = null): BatchProcessor {
            getHolderType(holder)?.also { holderType ->
                if (index == null) {
                    items.add(Item(holderType, data))
                } else
                    if (index !in 0..items.size) {
                        val message = "add failure: $index out of range 0..${items.size}"
                    } else {
                        items.add(index, Item(holderType, data))
                    }
            }
            return this
        }

        fun <TData, THolder : Holder<TData>> adds(
                holder: KClass<THolder>,
                data: List<TData>,
                index: Int? = null): BatchProcessor {
            if (data.isEmpty()) {
                return this
            }

            getHolderType(holder)?.also { holderType ->
                if (index == null) {
                    items.addAll(data.map { Item(holderType, it) })
                } else
                    if (index !in 0..items.size) {
                        val message = "adds failure: $index out of range 0..${items.size}"
                    } else {
                        items.addAll(index, data.map { Item(holderType, it) })
                    }
            }
            return this
        }

        fun <TData, THolder : Holder<TData>> adds(
                holder: KClass<THolder>,
                data: Array<TData>,
                index: Int? = null) = if (data.isNotEmpty()) adds(holder, data.asList(), index) else this

        fun move(from: Int, to: Int): BatchProcessor {
            if (from !in items.indices) {
                val message = "move failure: from $from out of range ${items.indices}"
            } else if (to !in items.indices) {
                val message = "move failure: to $from out of range ${items.indices}"
            } else {
                items.add(to, items.removeAt(from))
            }
            return this
        }

        fun remove(index: Int): BatchProcessor {
            if (index !in items.indices) {
                val message = "remove failure: $index out of range ${items.indices}"
            } else {
                items.removeAt(index)
            }
            return this
        }

        /**
         * Unlike the adapter's clear, this sends no notification; commit derives the removals from
         * the diff.
         */
        fun clear(): BatchProcessor {
            items.clear()
            return this
        }

        // Replaces the adapter's items with the batch and dispatches the computed diff
        fun commit(detectMoves: Boolean = false) {
            // Copied before the adapter's list is cleared, because the callback still reads old
            // positions after the swap.
            val oldItems = this@LiveRecyclerAdapter.items.toList()
            val newItems = items
            // The list is replaced before dispatchUpdatesTo, so the adapter's count and items
            // already match the new state when the notifications arrive.
            this@LiveRecyclerAdapter.items.clear()
            this@LiveRecyclerAdapter.items.addAll(newItems)
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldItems.size

                override fun getNewListSize() = newItems.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = newItems[newItemPosition]
                    // Items of different holder types are never the same item. This also means the
                    // comparator calls below only ever get data of the type they were registered
                    // for.
                    if (oldItem.holderType != newItem.holderType) {
                        return false
                    }
                    return cast<DataComparator<Any?>?>(comparators[newItem.holderType])?.areItemsTheSame(oldItem.data, newItem.data)
                            ?: (oldItem.data == newItem.data)
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = newItems[newItemPosition]
                    // Only reached for pairs already judged to be the same item. Without a
                    // comparator the contents count as equal, so such rows get no change
                    // notification.
                    return cast<DataComparator<Any?>?>(comparators[newItem.holderType])?.areContentsTheSame(oldItem.data, newItem.data)
                            ?: true
                }

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = newItems[newItemPosition]
                    // Null without a comparator; the change then binds with a null payload, which
                    // is a full bind.
                    return cast<DataComparator<Any?>?>(comparators[newItem.holderType])?.getChangePayload(oldItem.data, newItem.data)
                }
            }, detectMoves).dispatchUpdatesTo(this@LiveRecyclerAdapter)
        }
    }

    /**
     * Each call takes a new copy of the list. If two batches are created from the same state, the
     * later commit replaces the result of the earlier one.
     */
    fun batch() = BatchProcessor()

}
