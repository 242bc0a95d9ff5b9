/*
 * Horizontal RecyclerView of anchor avatars that owns an AnchorLiveAdapter and ties its pulse
 * animation to the host's lifecycle: paused on ON_PAUSE and restarted on ON_RESUME. The animation
 * is also started once during construction.
 */
package com.baidu.fortunecat.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px

class AnchorLiveListView : RecyclerView, LifecycleObserver {

    private var mLiveAnchorAdapter: AnchorLiveAdapter? = null

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    constructor(context: Context) : super(context)

    init {

        (context as? FCActivity)?.run {
            this.lifecycle.addObserver(this@AnchorLiveListView)
        }
        initView()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){
        mLiveAnchorAdapter?.cancelHeaderAnim()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        mLiveAnchorAdapter?.startHeaderAnim()
    }

    private fun initView() {
        val parentViewHeight = context.dimen(R.dimen.live_anchor_list_item_height)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parentViewHeight
        )
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setPadding(
            13.dp2px(), 0,
            10.dp2px(),
            3.dp2px()
        )
        // Children and padding are not clipped, so avatars drawn beyond their bounds stay visible
        // in the padding area.
        clipChildren = false
        clipToPadding = false
        mLiveAnchorAdapter = AnchorLiveAdapter(context)
        adapter = mLiveAnchorAdapter
        mLiveAnchorAdapter?.startHeaderAnim()
    }

    fun setData(list: List<UserEntity>?) {
        // A null list is ignored and keeps the current data; an empty list clears the row.
        list ?: return
        mLiveAnchorAdapter?.mUserEntityList = list
        mLiveAnchorAdapter?.notifyDataSetChanged()
    }
}
