/*
 * Lays out a horizontal RecyclerView of users fed by FocusLiveListAdapter. The view and the
 * adapter share one ArrayList. updateDataList refills that list in place and then tells the
 * adapter to rebind. An item decoration sets each item's left gap, with a wider gap before the
 * first item.
 */
package com.baidu.fortunecat.ui.goods.focus

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.goods.focus.adapter.FocusLiveListAdapter
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Left gap in dp before the adapter's first item only.
 */
private const val START_MARGIN_DP = 7f
/**
 * Left gap in dp before every later item, which is also the spacing between items.
 */
private const val MIDDLE_MARGIN_DP = 4f

/**
 * The row of followed users on the mall tab (GoodsHeaderView); a tap on one opens the live room.
 */
class FocusLiveListView : FrameLayout {
    /**
     * This instance is handed to the adapter, so it must be changed in place, never reassigned.
     */
    private val dataList = ArrayList<UserEntity>()
    private val adapter = FocusLiveListAdapter(dataList)

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.view_focus_live_list, this, true)
        findViewById<RecyclerView>(R.id.list)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The qualified this is needed because inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@FocusLiveListView.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // A view with no adapter position gets -1 here, so it takes the middle gap.
                    val first = parent.getChildAdapterPosition(view) == 0
                    // Only the left side is set, so items come out as 7dp, item, 4dp, item, and so
                    // on.
                    outRect.left = dp2px(if (first) START_MARGIN_DP else MIDDLE_MARGIN_DP)
                }
            })
        }
    }

    fun updateDataList(list: List<UserEntity>) {
        dataList.clear()
        dataList.addAll(list)
        // A full rebind, because no per-item change information is kept.
        adapter.notifyDataSetChanged()
    }
}
