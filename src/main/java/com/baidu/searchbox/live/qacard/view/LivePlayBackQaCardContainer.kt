/*
 * Builds a foldable strip for playback Q&A cards: a small entrance view sits on top, with a
 * horizontal card list below it. Clicks on the entrance, card clicks, detail-button clicks and
 * intercepted touches are all passed to qaCardsHandler. When a card is clicked, every card's
 * isAsking flag is cleared, the clicked card is flagged, and the list scrolls to it. bindDataList
 * swaps in new data and then, on a later frame, marks the preselected card in the same way.
 */
package com.baidu.searchbox.live.qacard.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.qacard.viewholder.LiveQaCardItemHolder
import com.baidu.searchbox.live.view.LiveLinearLayoutWithAnimation
import com.baidu.searchbox.live.view.recycleview.BaseRecyclePageView
import com.baidu.searchbox.live.view.recycleview.adapter.BaseRecyclerAdapter
import com.baidu.searchbox.live.view.recycleview.adapter.BaseViewHolder
import com.baidu.searchbox.live.view.recycleview.adapter.SimpleAdapterHelper
import com.baidu.searchbox.live.view.recycleview.adapter.listener.OnItemClickListener

class LivePlayBackQaCardContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveLinearLayoutWithAnimation(context, attrs, defStyleAttr) {
    /**
     * Fixed 113dp height returned by getFinalHeight, converted to pixels once at construction.
     */
    private val mHeight = DeviceUtil.ScreenInfo.dp2px(context, 113f)
    /**
     * Lazy, but first touched in init when it is added as a child, so it is built during
     * construction.
     */
    val qaHorListView: QaCardHorizontalView by lazy {
        QaCardHorizontalView(context)
    }
    /**
     * Receiver for all user events; while null, every callback below is dropped because each call
     * uses ?.
     */
    var qaCardsHandler: IQaCardsHandlerProxy? = null

    init {
        orientation = VERTICAL
        // Inflated without a parent so that the explicit 60.9dp by 27.8dp params with a 9dp left
        // margin decide its size.
        val entranceView = LayoutInflater.from(context)
            .inflate(R.layout.liveshow_playback_entrance_fold_layout, null, false)
        val entranceLp = LinearLayout.LayoutParams(
            DeviceUtil.ScreenInfo.dp2px(context, 60.9f),
            DeviceUtil.ScreenInfo.dp2px(context, 27.8f)
        ).apply {
            leftMargin = DeviceUtil.ScreenInfo.dp2px(context, 9f)
        }
        addView(entranceView, entranceLp)
        entranceView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                qaCardsHandler?.onHideArrowClick()
            }
        })

        // The list takes the remaining space, 8dp below the entrance view.
        val noticeRllp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        noticeRllp.topMargin = DeviceUtil.ScreenInfo.dp2px(context, 8f)
        addView(qaHorListView, noticeRllp)
        // Wired to whatever adapter the list view holds now; if mAdapter is still null here, item
        // clicks are never connected.
        qaHorListView.mAdapter?.setOnItemClickListener(object :
            OnItemClickListener<LiveQaCardInfoBean> {
            override fun onItemClick(
                v: View?,
                holder: BaseViewHolder<*>?,
                position: Int
            ) {
                // getModel may return null, and then handelOnItemClick does nothing.
                val bean = qaHorListView.mAdapter?.getModel(position)
                handelOnItemClick(bean, position)
            }

            // The in-item button only asks for details and does not change the selection or
            // scroll.
            override fun onBtnClick(mLiveQaCardInfoBean: LiveQaCardInfoBean) {
                qaCardsHandler?.onGoDetailClick(mLiveQaCardInfoBean)
            }
        })
    }

    /**
     * The handler hears the click first; then the selection flags are reset and the list scrolls.
     * handleQACardSelected also scrolls to the item with a matching id, so a card tapped at
     * position 3 ends up with notifySelected(3) called twice.
     */
    private fun handelOnItemClick(
        qaCardInfoBean: LiveQaCardInfoBean?,
        position: Int
    ) {
        qaCardInfoBean?.let {
            qaCardsHandler?.onQaCardItemClick(
                position,
                qaCardInfoBean
            )
            handleQACardSelected(qaCardInfoBean)
            scrollSelectionPosition(position)
        }
    }

    /**
     * Selection is posted so it runs after the list has taken the new data; with a null
     * qaCardInfoBean the isAsking flags keep the values they arrived with.
     */
    fun bindDataList(
        qaCardList: MutableList<LiveQaCardInfoBean>,
        qaCardInfoBean: LiveQaCardInfoBean?
    ) {
        qaHorListView.setData(qaCardList)
        qaHorListView.dataChangeListener.onDataSetChange()
        this.post {
            qaCardInfoBean?.let(::handleQACardSelected)
        }
    }

    override fun getFinalHeight(): Int {
        return mHeight
    }

    /**
     * Clears isAsking on every item in the adapter, then flags the given bean and scrolls to the
     * list item with the same id. A null bean leaves all items unflagged and no scroll happens.
     */
    fun handleQACardSelected(qaCardInfoBean: LiveQaCardInfoBean?) {
        qaHorListView.mAdapter?.dataList?.map {
            it.isAsking = false
        }
        qaCardInfoBean?.let {
            qaCardInfoBean.isAsking = true
            performCurrentSelected(qaCardInfoBean.id.toString())
        }
    }


    /**
     * Forwards every intercepted event to the handler but keeps the default interception result,
     * so this container never consumes touches by itself.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        qaCardsHandler?.onTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Linear scan that compares ids as strings and stops at the first match; with ids 5, 7, 9 and
     * sectionId "7" it scrolls to index 1, and with no match nothing happens.
     */
    fun performCurrentSelected(sectionId: String?) {
        qaHorListView?.mAdapter?.let {
            val adapter = it
            for (i in 0 until adapter.itemCount) {
                if (TextUtils.equals(
                        (adapter.getModel(i) as LiveQaCardInfoBean).id.toString(),
                        sectionId
                    )
                ) {
                    scrollSelectionPosition(i)
                    return
                }
            }
        }
    }


    /**
     * The value is passed straight to notifySelected as a list position.
     */
    fun scrollSelectionPosition(selectionId: Int) {
        qaHorListView.notifySelected(selectionId)
    }


    /**
     * Callbacks for the host: card click with its position, raw touch events, entrance click, and
     * detail-button click.
     */
    interface IQaCardsHandlerProxy {
        fun onQaCardItemClick(
            position: Int,
            shoppingModel: LiveQaCardInfoBean?
        )

        fun onTouch(event: MotionEvent?)

        fun onHideArrowClick()

        fun onGoDetailClick(shoppingModel: LiveQaCardInfoBean?)
    }

    /**
     * Horizontal list with a single item type, the Q&A card layout bound by LiveQaCardItemHolder.
     */
    class QaCardHorizontalView(context: Context) :
        BaseRecyclePageView<LiveQaCardInfoBean>(context) {


        override fun configRv() {
            defaultHorizontalRvConfig()
        }

        override fun makeNewAdapter(): BaseRecyclerAdapter<LiveQaCardInfoBean>? {
            return SimpleAdapterHelper.create(context)
                .register(
                    LiveQaCardInfoBean::class.java,
                    R.layout.liveshow_qa_card_list_item,
                    LiveQaCardItemHolder::class.java
                )
                .apply()
        }

    }
}
