/*
 * Shows a vertical shopping panel for playback: a small fold arrow on top and a horizontal list of
 * goods slices below it. Arrow clicks, item clicks and every touch event the panel intercepts are
 * passed to the optional goodsSelectionHandler. Selection is kept in each item's introduceStatus:
 * all items are reset to 0, the item whose own index matches is set to 1, and the list is told to
 * select that item's adapter position. The selection methods read the adapter's dataList, so they
 * only have an effect after bindDataList has supplied data.
 */
package com.baidu.searchbox.live.goods.playback.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.goods.playback.viewholder.LiveGoodsSliceItemHolder
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.view.LiveLinearLayoutWithAnimation
import com.baidu.searchbox.live.view.recycleview.BaseRecyclePageView
import com.baidu.searchbox.live.view.recycleview.adapter.BaseRecyclerAdapter
import com.baidu.searchbox.live.view.recycleview.adapter.BaseViewHolder
import com.baidu.searchbox.live.view.recycleview.adapter.SimpleAdapterHelper
import com.baidu.searchbox.live.view.recycleview.adapter.listener.OnItemClickListener

class LivePlayBackShoppingSectionContainer : LiveLinearLayoutWithAnimation {

    /**
     * Fixed 128dp height that getFinalHeight returns.
     */
    private val mHeight: Int = DeviceUtil.ScreenInfo.dp2px(context, 128f)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        // Inflated without a parent, so the LayoutParams passed to addView below give its size:
        // 60.9dp by 27.8dp with a 12dp left margin.
        val arrowHintLayout = LayoutInflater.from(context).inflate(R.layout.liveshow_playback_entrance_fold_layout, null, false)
        this.addView(arrowHintLayout, LayoutParams(DeviceUtil.ScreenInfo.dp2px(context, 60.9f), DeviceUtil.ScreenInfo.dp2px(context, 27.8f))
                .also { it.leftMargin = DeviceUtil.ScreenInfo.dp2px(context, 12f) })
        arrowHintLayout?.setOnClickListener {
            goodsSelectionHandler?.onHideArrowClick()
        }

        // The lazy list is first created here, as the second child filling the space below an 8dp
        // gap.
        this.addView(shoppingSectionListView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                .also { it.topMargin = DeviceUtil.ScreenInfo.dp2px(context, 8f) })
        shoppingSectionListView.mAdapter?.setOnItemClickListener(object : OnItemClickListener<LiveShoppingItemDate> {
            override fun onItemClick(view: View?, viewHolder: BaseViewHolder<*>?, position: Int) {
                shoppingSectionListView.mAdapter?.getModel(position)?.apply {
                    // The status is read before the handler runs, so the handler gets the value
                    // from before the click even if it changes the item.
                    val mOldStatus = introduceStatus
                    goodsSelectionHandler?.onShoppingItemClick(this, mOldStatus)
                }
            }

            override fun onBtnClick(shoppingModel: LiveShoppingItemDate) {
            }
        })
    }

    /**
     * Horizontal recycler page with one view type: each LiveShoppingItemDate is drawn by
     * LiveGoodsSliceItemHolder.
     */
    class ShoppingSectionListView(context: Context) : BaseRecyclePageView<LiveShoppingItemDate>(context) {
        override fun configRv() {
            defaultHorizontalRvConfig()
        }

        override fun makeNewAdapter(): BaseRecyclerAdapter<LiveShoppingItemDate>? {
            return SimpleAdapterHelper
                    .create(context)
                    .register(
                            LiveShoppingItemDate::class.java,
                            R.layout.liveshow_goods_slice_list_item,
                            LiveGoodsSliceItemHolder::class.java)
                    .apply()
        }

    }


    val shoppingSectionListView: ShoppingSectionListView by lazy { ShoppingSectionListView(context) }

    var goodsSelectionHandler : IGoodsSelectionHandlerProxy? = null

    /**
     * A null index only refreshes the list. Otherwise, post runs the selection later on the UI
     * thread, after this call has set the new data.
     */
    fun bindDataList(mShoppingSection: List<LiveShoppingItemDate>, wantShowIndex: Int?) {
        shoppingSectionListView.setData(mShoppingSection)
        if (wantShowIndex == null) {
            shoppingSectionListView.dataChangeListener.onDataSetChange()
        } else {
            post {
                handleShoppingCardSelected(wantShowIndex)
            }
        }
    }

    override fun getFinalHeight(): Int {
        return mHeight
    }

    /**
     * Clears every item's status and redraws the whole list without scrolling.
     */
    fun handleQACardUnSelected() {
        shoppingSectionListView.mAdapter?.dataList?.forEach {
            it.introduceStatus = 0
        }
        shoppingSectionListView.mAdapter?.notifyDataSetChanged()
    }

    /**
     * Matches on the item's own index field, not its list position. For example, if the items hold
     * indexes 3, 4, 5 and 6 and index is 5, the item at position 2 gets status 1 and the list
     * selects position 2. A null or unmatched index leaves every item at 0.
     */
    fun handleShoppingCardSelected(index: Int?) {
        shoppingSectionListView.mAdapter?.dataList?.forEach {
            it.introduceStatus = 0
        }
        shoppingSectionListView.mAdapter?.dataList?.find { index != null && it.index == index }?.apply {
            introduceStatus = 1
            performCurrentSelected(this.index)
        }
    }

    /**
     * Maps an item index to its adapter position with a linear scan and stops at the first match.
     * If nothing matches, nothing happens.
     */
    private fun performCurrentSelected(index: Int?) {
        if (index == null) {
            return
        }
        shoppingSectionListView?.mAdapter?.apply {
            for (i in 0 until itemCount) {
                getModel(i)?.apply {
                    if (index == this.index) {
                        scrollSelectionPosition(i)
                        return
                    }
                }
            }
        }
    }

    private fun scrollSelectionPosition(selectionId: Int) {
        shoppingSectionListView?.notifySelected(selectionId)
    }

    /**
     * Passes on only the appended range, e.g. positionStart 10 and itemCount 5 for items 10 to 14.
     */
    fun notifyTailInsert(positionStart: Int, itemCount: Int) {
        shoppingSectionListView.dataChangeListener.onTailDataChanged(positionStart, itemCount)
    }

    /**
     * The handler sees the event before any child does, while the choice to intercept is left to
     * the superclass.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        goodsSelectionHandler?.onTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }

    interface IGoodsSelectionHandlerProxy {
        fun onHideArrowClick()
        fun onShoppingItemClick(item: LiveShoppingItemDate, oldIntroStatus: Int)
        fun onTouch(ev: MotionEvent?)
    }
}
