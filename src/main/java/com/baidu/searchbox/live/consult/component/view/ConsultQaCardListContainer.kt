/*
 * Shows Q&A cards in a RecyclerView inside a FrameLayout, laid out as a horizontal strip or as a
 * vertical list depending on the isHFull flag. showCardList loads the data and picks the layout
 * manager. Later calls such as insertCardFront, selectCard, updateCardToReplay and
 * removeThemeOrAnswering change mCardList in place and then notify the adapter. The inner adapter
 * reads that same list directly. Card clicks, detail clicks, fold clicks and intercepted touches
 * are passed to the EventListener, which must be set through setEventListener.
 */
package com.baidu.searchbox.live.consult.component.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.utils.DpValue
import com.baidu.searchbox.live.view.recycleview.BaseRecyclePageView

class ConsultQaCardListContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Single backing list read directly by ListAdapter; any change to it must be followed by a
     * notify call, or the adapter binds stale positions.
     */
    private val mCardList = mutableListOf<LiveQaCardInfoBean>()

    private var mRootView: View? = null

    private var mFoldView: View? = null

    private var mRecycleView: RecyclerView? = null

    private var mHorizonBgView: View? = null

    private var mAdapter: ListAdapter? = null

    private var mHorizonLayoutManager: LinearLayoutManager? = null

    private var mVerticalLayoutManager: LinearLayoutManager? = null

    private var mItemDecoration: SpacesItemDecoration? = null

    /**
     * Only read in onCreateViewHolder, so changing it through setReplaying reaches newly created
     * item views only, not ones already built.
     */
    private var isReplaying = false

    private var mEventListener: EventListener? = null
    /**
     * Set by showCardList; when true the list is vertical and selectCardPos does no scrolling.
     */
    private var mIsHFull = false

    init {
        LayoutInflater.from(context).inflate(R.layout.liveshow_consult_qa_card_list_container, this)
        mRootView = findViewById(R.id.liveshow_consult_qa_card_list_root)
        mFoldView = findViewById(R.id.liveshow_consult_qa_card_fold)
        mRecycleView = findViewById(R.id.liveshow_consult_qa_card_list_recycle)

        mAdapter = ListAdapter()
        // Both managers are kept so showCardList can swap orientation without rebuilding them;
        // selectCardPos only ever scrolls the horizontal one.
        mHorizonLayoutManager = LinearLayoutManager(context)
        mHorizonLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        mVerticalLayoutManager = LinearLayoutManager(context)
        mVerticalLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        mRecycleView?.adapter = mAdapter

        mItemDecoration = SpacesItemDecoration()
        mRecycleView?.addItemDecoration(mItemDecoration!!)
        mFoldView?.setOnClickListener (object : OnClickListener{
            override fun onClick(view: View) {
                mEventListener?.onHideArrowClick()
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Requested on every event, including the down event, so ancestors cannot take the gesture
        // away from this list.
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    fun setReplaying(isplaying: Boolean) {
        this.isReplaying = isplaying
    }

    /**
     * Cards not in the list give -1 and are ignored; a match gets status "2", loses isPlaying, and
     * only its row is rebound.
     */
    fun updateCardToReplay(card: LiveQaCardInfoBean) {
        val position = findCardPos(card)
        if (position >= 0 && position < mCardList.size) {
            mCardList[position].status = "2"
            mCardList[position].isPlaying = false
            mAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Clears isPlaying on every card but leaves status untouched, then rebinds the whole list even
     * when it is empty.
     */
    fun updateCardToReplay() {
        if (mCardList.size > 0) {
            mCardList.forEach {
                if (it.isPlaying) {
                    it.isPlaying = false
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Compares askId, not identity, so a different instance with the same askId finds the stored
     * card; returns the first match.
     */
    fun findCardPos(card: LiveQaCardInfoBean): Int {
        if (mCardList.size > 0) {
            mCardList.forEachIndexed { index, liveQaCardInfoBean ->
                if (card.askId == liveQaCardInfoBean.askId) {
                    return index
                }
            }
        }
        return -1
    }

    fun insertCardFront(card: LiveQaCardInfoBean) {
        mCardList.add(0, card)
        mAdapter?.notifyItemInserted(0)
    }

    fun notifyItemChanged(card: LiveQaCardInfoBean?) {
        if (card != null) {
            mAdapter?.notifyItemChanged(findCardPos(card))
        }
    }

    /**
     * Leaves at most the cards whose index equals the found position with isPlaying true; an
     * unknown card clears every flag, and a null card changes nothing. Doesn't notify, so callers
     * must (selectCard does).
     */
    fun changeCardListPlaying(card: LiveQaCardInfoBean?) {
        if (card != null) {
            val playingPos = findCardPos(card)
            for (i in mCardList.indices) {
                mCardList[i].isPlaying = i == playingPos
            }
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<ItemHolder>() {

        override fun getItemCount() = mCardList.size

        /**
         * Replaces the contents without notifying; a null or empty argument leaves the list empty.
         * showCardList notifies right after.
         */
        fun setData(cardList: List<LiveQaCardInfoBean>?) {
            mCardList.clear()
            if (!cardList.isNullOrEmpty()) {
                mCardList.addAll(cardList)
            }
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            (holder.itemView as ConsultQaCardListItemView).update(mCardList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = ConsultQaCardListItemView(context)
            view.setScreenOri(object : ConsultQaCardListItemView.ScreenOri{
                override fun isHFull(): Boolean {
                    return mIsHFull
                }

            })
            view.setReplaying(isReplaying)
            view.setCardItemClickListener(object : ConsultQaCardListItemView.CardItemClickListener {
                override fun onClickItem(card: LiveQaCardInfoBean?) {
                    // Taps on a card with status "1" are dropped entirely: not reported and not
                    // selected. A null card is still reported and then selected, which scrolls to
                    // 0.
                    if (card != null && card.status == "1") {
                        return
                    }
                    mEventListener?.onQaCardItemClick(card)
                    selectCard(card)
                }

                override fun onClickDetail(card: LiveQaCardInfoBean?) {
                    mEventListener?.onGoDetailClick(card)
                }
            })
            return ItemHolder(view)
        }
    }

    /**
     * Flags are updated and rebound before scrolling. In vertical mode no scroll happens. For
     * example, with three cards and the second one tapped, only index 1 gets isPlaying and the
     * strip scrolls to position 1.
     */
    fun selectCard(card: LiveQaCardInfoBean?) {
        changeCardListPlaying(card)
        mAdapter?.notifyDataSetChanged()
        if (mIsHFull) {

        } else {
            if (card == null) {
                selectCardPos(0)
            } else {
                val position = findCardPos(card)
                selectCardPos(position)
            }
        }
    }

    fun selectCardPos(position: Int) {
        if (mIsHFull){
            return
        }
        // Out-of-range positions, such as -1 for an unknown card or 5 in a three-card list, fall
        // back to scrolling to the first card.
        if (position < 0 || position > mCardList.size - 1) {
            val smoothScroller = BaseRecyclePageView.TopSmoothScroller(context)
            smoothScroller.targetPosition = 0
            mHorizonLayoutManager?.startSmoothScroll(smoothScroller)
        } else {
            val smoothScroller = BaseRecyclePageView.TopSmoothScroller(context)
            smoothScroller.targetPosition = position
            mHorizonLayoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * The layout manager is swapped before the data is replaced, and only then is everything
     * rebound.
     */
    fun showCardList(cardList: List<LiveQaCardInfoBean>?, isHFull: Boolean) {
        mIsHFull = isHFull
        if (isHFull){
            mRecycleView?.layoutManager = mVerticalLayoutManager
        }else{
            mRecycleView?.layoutManager = mHorizonLayoutManager
        }
        mAdapter?.setData(cardList)
        mAdapter?.notifyDataSetChanged()
    }


    fun setEventListener(eventListener: EventListener) {
        this.mEventListener = eventListener
    }
    fun setCardBgVisibility(visibility:Int){
        // Any value other than VISIBLE, including GONE, only makes the background transparent; the
        // container itself stays shown.
        if (visibility == View.VISIBLE){
            background = context.resources.getDrawable(R.drawable.liveshow_qa_card_list_h_bg)
        }else{
            background = ColorDrawable(Color.TRANSPARENT)
        }
    }
    fun setFoldViewVisibility(visibility:Int){
        mFoldView?.visibility = visibility
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The listener observes each event that reaches the intercept stage; the result is left to
        // the superclass, so children still receive it.
        mEventListener?.onTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }
    fun removeThemeOrAnswering(){
        // Keeps only cards that are neither theme cards nor status "1". The list is refilled in
        // place because mCardList is the val shared with the adapter.
        val removeList = mCardList.asSequence().filterNot { it.isThemeCard }.filterNot { it.status == "1" }.toMutableList()
        mCardList.clear()
        mCardList.addAll(removeList)
        mAdapter?.notifyDataSetChanged()
    }
    interface EventListener {
        fun onHideArrowClick()
        fun onTouch(ev: MotionEvent?)
        fun onQaCardItemClick(card: LiveQaCardInfoBean?)
        fun onGoDetailClick(card: LiveQaCardInfoBean?)
    }

    class ItemHolder(view: ConsultQaCardListItemView) : RecyclerView.ViewHolder(view)

    /**
     * Adds a 5dp right and top offset to every item, the last one included, in both orientations.
     */
    class SpacesItemDecoration(): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = DpValue.DP_5
            outRect.top = DpValue.DP_5
        }

    }

}
