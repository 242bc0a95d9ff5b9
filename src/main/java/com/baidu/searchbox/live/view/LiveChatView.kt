/*
 * A FrameLayout that stacks a chat RecyclerView with a question TextView on top. It keeps its own
 * copy of the messages beside the adapter, so forceRefresh can rebuild the adapter with the
 * query-ask item appended last. updateListMsgView routes each batch by type to the adapter. For
 * batches other than first and old fetches, it refreshes and scrolls to the bottom only if the
 * list was already there before the batch. registerBottomLayoutListener keeps the last item in
 * view when the list's bottom edge moves, and release removes that listener before releasing the
 * adapter.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.component.LiveChatComponent
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.widget.LiveChatRecyclerView

/**
 * The room's chat: the message list (newest at the bottom, kept in view while the viewer is at the
 * bottom), the question the viewer asked on top, and the search question ("query ask") at the foot.
 */
class LiveChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    itemClickListener: LiveChatListAdapter.LiveChatItemClickListener,
    manager: ComponentArchManager
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * stackFromEnd fills the list from the bottom, so a short list sits at the foot like a chat.
     */
    private val layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
    private val listView = LiveChatRecyclerView(context)
    private val adapter = LiveChatListAdapter(context, itemClickListener, manager)
    private val questionView = TextView(context)
    private val messages = mutableListOf<LiveMessageBean>()
    private var queryAskMsg: LiveMessageBean? = null
    private var castId: Long = 0
    private var switchUserProtect = false

    /**
     * Fires on any layout change of the list, but scrolls only when its bottom edge moved, for
     * example when the list is resized from below.
     */
    private val bottomLayoutListener = OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        if (bottom != oldBottom) scrollToBottom()
    }

    init {
        listView.layoutManager = layoutManager
        listView.adapter = adapter
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        questionView.visibility = View.GONE
        addView(questionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    /**
     * True when the list cannot scroll further down, which includes an empty list and one that
     * fits on screen.
     */
    private fun isAtBottom() = !listView.canScrollVertically(1)

    private fun scrollToBottom() {
        // Guards the empty list, where itemCount - 1 would be -1.
        if (adapter.itemCount > 0) listView.scrollToPosition(adapter.itemCount - 1)
    }

    /** Shows the messages that came in: the first screen, newer, older, pushed or official ones (hasMore: what more the server holds). */
    fun updateListMsgView(updateType: Int, list: List<LiveMessageBean>, hasMore: LiveAction.IMAction.IMHasMore) {
        // Read before the batch is added, because new items would then put the list above the
        // bottom and make this false.
        val stick = isAtBottom()
        when (updateType) {
            LiveChatComponent.TYPE_FETCH_FIRST -> {
                // A first fetch replaces everything and always scrolls to the end. It returns
                // before the refresh and the conditional scroll below.
                messages.clear()
                messages.addAll(list)
                adapter.updateAll(list)
                scrollToBottom()
                return
            }
            LiveChatComponent.TYPE_FETCH_OLD -> {
                // Older messages go in front in the local copy as well, matching the adapter's
                // order. No scroll follows.
                messages.addAll(0, list)
                adapter.addOld(list)
                return
            }
            // Official messages go only to the adapter and are not kept in messages, which
            // forceRefresh rebuilds from.
            LiveChatComponent.TYPE_OFFICIAL -> adapter.addOfficial(list)
            else -> {
                messages.addAll(list)
                adapter.addNew(list)
            }
        }
        refreshAdapter()
        if (stick) scrollToBottom()
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun forceRefresh() {
        // For example, 5 messages and one query-ask item give 6 items, with the query-ask item
        // last.
        adapter.updateAll(messages + listOfNotNull(queryAskMsg))
        scrollToBottom()
    }

    fun refreshListLayout(layoutType: Int) {
        adapter.refreshListLayout(layoutType)
    }

    fun addQueryAskFoot(msg: LiveMessageBean) {
        queryAskMsg = msg
        updateQueryAskFoot()
    }

    /** Puts the query-ask item back at the foot, after the messages that came since. */
    fun updateQueryAskFoot() {
        if (queryAskMsg != null) forceRefresh()
    }

    fun hideQueryAskFoot() {
        if (queryAskMsg != null) {
            // Refreshes only when an item was present, so a second hide does nothing.
            queryAskMsg = null
            forceRefresh()
        }
    }

    /** Shows the viewer's question on top; null hides it. */
    @JvmOverloads
    fun updateQuestionStatus(question: String?, status: Int? = null) {
        // Both null and an empty string hide the view.
        if (question.isNullOrEmpty()) {
            questionView.visibility = View.GONE
        } else {
            questionView.text = question
            questionView.visibility = View.VISIBLE
        }
    }

    fun setSwitchUserProtect(protect: Boolean) {
        switchUserProtect = protect
    }

    fun setCastId(castId: Long) {
        this.castId = castId
    }

    fun registerBottomLayoutListener() {
        listView.addOnLayoutChangeListener(bottomLayoutListener)
    }

    fun removeBottomLayoutListener() {
        listView.removeOnLayoutChangeListener(bottomLayoutListener)
    }

    /** Clears the room's messages (a new room). */
    fun reset() {
        // Clears the local copy, the query-ask item and the question together, so a later
        // forceRefresh cannot bring back the old room's items.
        messages.clear()
        queryAskMsg = null
        questionView.visibility = View.GONE
        adapter.updateAll(emptyList())
    }

    fun release() {
        // The listener is removed first, so a late layout change does not scroll a list whose
        // adapter is released.
        removeBottomLayoutListener()
        adapter.release()
    }
}
