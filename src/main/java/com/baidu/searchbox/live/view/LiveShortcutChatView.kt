/*
 * Shows a horizontal strip of shortcut chat phrases. Setup inflates the layout, gives the
 * RecyclerView a horizontal LinearLayoutManager, and builds the adapter with a listener that
 * forwards clicks and shows to chatListener. It also adds a fixed left gap between items. setData
 * hands the phrase list straight to the adapter.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.adapter.LiveShortCutChatAdapter
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R

import java.util.ArrayList

class LiveShortcutChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: LiveShortCutChatAdapter
    var chatListener: OnItemClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_shortcut_chat_view, this, true)
        setBackgroundColor(context.resources.getColor(R.color.liveshow_transparent))
        recyclerView = findViewById(R.id.liveshow_shortcut_chat_view)
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        adapter = LiveShortCutChatAdapter(context)
        // The bridge reads chatListener at callback time, so a listener assigned after
        // construction still receives events. Events that arrive while it is null are dropped.
        adapter.itemlistener = object : LiveShortCutChatAdapter.OnItemClickListener {
            override fun onItemClick(text: String, position: Int) {
                chatListener?.onItemClick(text, position)
            }

            override fun onItemShow(text: String, position: Int) {
                chatListener?.onItemShow(text, position)
            }

        }
        recyclerView.adapter = adapter
        // The 6dp gap is converted to pixels once for this context's screen density.
        recyclerView.addItemDecoration(SpacesItemDecoration(DeviceUtil.ScreenInfo.dp2px(context, 6F)))
    }

    /**
     * Only the left edge gets an offset, and every item gets it, so the first item is also inset
     * by space pixels from the start.
     */
    class SpacesItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = space
        }
    }

    /**
     * The list, null included, is passed to the adapter unchanged.
     */
    fun setData(list: ArrayList<String>?) {
        adapter?.setData(list)
    }

    /**
     * Both callbacks carry the phrase text and its adapter position as reported by
     * LiveShortCutChatAdapter.
     */
    interface OnItemClickListener {
        fun onItemClick(text: String, position: Int)

        fun onItemShow(text: String, position: Int)
    }
}
