/*
 * Shows a live room's goods as a paged list in a bottom sheet, for either the host or a viewer.
 * onCreate builds the view and fires the first request before super.onCreate, and then sizes and
 * expands the sheet. startRefresh fetches pages using a server cursor held in base, and
 * onReqSuccess either replaces the list or appends to it, depending on isLoadNext. mDataList is
 * the same object the adapter holds, so pinning and unpinning edit it in place and then redraw. A
 * viewer's row tap goes to onClickGoodsItemListener; after login, the button opens order
 * confirmation for a viewer, or pins and unpins the item for the host.
 */
package com.baidu.fortunecat.ui.live.widget.goods


import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.DividerItemDecoration
import com.baidu.fortunecat.baseui.FooterView
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLiveCancelTop
import com.baidu.fortunecat.core.base.reqGoodsLiveCart
import com.baidu.fortunecat.core.base.reqGoodsLiveSetTop
import com.baidu.fortunecat.core.base.reqJumpGoodsDetailInLiveRoom
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.startOrderConfirmActivity
import com.baidu.fortunecat.utils.DataLoader
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.baidu.fortunecat.passport.PassportManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.LazyThreadSafetyMode

/**
 * @description 直播间页面商品列表弹窗
 */

// 弹窗高度占父布局的比例
const val BOTTOM_HEIGHT_RATIO = 0.55


typealias onClickGoodsItem = (GoodsCardEntity?) -> Unit

class LiveRoomGoodsListDialog(context: Context) : BottomSheetDialog(context), DataLoader.DataLoaderListener {

    /**
     * Use this constructor: startRefresh and the pin requests read liveRoomId, which the
     * one-argument constructor leaves uninitialized.
     */
    constructor(context: Context, liveId: String, isHost: Boolean) : this(context) {
        this.isLiveHost = isHost
        this.liveRoomId = liveId
    }

    var onClickGoodsItemListener: onClickGoodsItem? = null
    /**
     * Holds the entity from the last button click. jumpToBuyOrSetTop and setListTop read this
     * field rather than their argument, so it must be set before they run.
     */
    internal var goodsCardEntity: GoodsCardEntity? = null

    /**
     * Built on first use with no synchronization. It is not cancelable, so it stays up until the
     * pin or unpin request answers.
     */
    private val loadingDialog: AppLoadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        AppLoadingDialog(context).apply {
            setCancelable(false)
            setContent("加载中...")
        }
    }

    /**
     * Paging cursor: each response returns it and the next request sends it back; "" asks for the
     * first page.
     */
    private var base = ""
    /**
     * Copied from each response before onReqSuccess runs; onReqSuccess uses it to allow or stop
     * further paging.
     */
    private var hasMore: Boolean = false
    /**
     * Tells onReqSuccess whether the response is a next page to append or a first page that
     * replaces the list.
     */
    private var isLoadNext: Boolean = false
    private var height: Int = 0
    private var isLiveHost: Boolean = false
    /**
     * Handed to the adapter, which keeps this same list.
     */
    private var mDataList: MutableList<CardEntity> = ArrayList()
    private var liveRoomGoodsListAdapter: LiveRoomGoodsListAdapter? = null
    private var headerView: View? = null
    private var footView: FooterView? = null
    private lateinit var rootView: View
    private var dataLoader: DataLoader? = null
    private lateinit var liveRoomId: String

    private fun initRecyclerview() {
        // The header holds the total-count label that startRefresh updates on every response.
        headerView = View.inflate(context, R.layout.header_view_layout, null)
        footView = FooterView(context)
        liveRoomGoodsListAdapter = LiveRoomGoodsListAdapter(mDataList, isLiveHost)
        liveRoomGoodsListAdapter?.apply {
            headerView?.let { addHeaderView(it) }
            footView?.let {
                it.setFooterCompleteTextEmpty()
                addFooterView(it)
            }
        }
        findViewById<RecyclerView>(R.id.rv_goods_list)?.adapter = liveRoomGoodsListAdapter

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_goods_list)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_goods_list)?.addItemDecoration(
            DividerItemDecoration(context,
                RecyclerView.VERTICAL,
                context.resources.getDrawable(R.drawable.live_room_goods_list_item_decorator))
        )
    }

    private fun initView() {
        // The height is 55% of the screen height, so a 2000 px screen gives 1100 px, set on the
        // root's layout params.
        height = (getScreenHeight() * 0.55).toInt()
        rootView = View.inflate(context, R.layout.live_room_goods_list_layout, null)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        setContentView(rootView)
        initRecyclerview()
        // DataLoader gets the RecyclerView and this dialog as its listener; startLoadNext is its
        // paging callback.
        dataLoader = DataLoader.create(rootView.findViewById(R.id.rv_goods_list), this)

        // Retry goes back to a first-page load, which also resets the cursor.
        findViewById<LoadDataLayout>(R.id.load_data_layout)?.setRetryClickCallback {
            findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(
                LoadDataState.LOADING)
            startRefresh(true)
        }

        findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(LoadDataState.LOADING)
        startRefresh(true)

        liveRoomGoodsListAdapter?.apply {
            // Row taps from the host are ignored; only a viewer can pick an item, and the dialog
            // closes after it does.
            onItemClickListener = {
                if (!isLiveHost) {
                    onClickGoodsItemListener?.invoke(it)
                    dismiss()
                }
            }
        }

        // Stores the entity first so the login callback can use it; if the login fails, nothing
        // happens.
        liveRoomGoodsListAdapter?.onButtonClickListener = {
            goodsCardEntity = it
            if (!PassportManager.isLogin()) {
                PassportManager.login { isSuccess ->
                    if (isSuccess) {
                        jumpToBuyOrSetTop(it)
                    }
                }
            } else {
                jumpToBuyOrSetTop(it)
            }

        }
    }

    /**
     * For a viewer, reports the jump with empty result handlers, opens order confirmation for the
     * SKU and closes; with no SKU nothing happens. For the host, an unpinned item is pinned, and
     * every other case, including a null entity, goes to cancelListTop.
     */
    internal fun jumpToBuyOrSetTop(it: GoodsCardEntity?) {
        if (!isLiveHost) {
            goodsCardEntity?.skuId?.let { skuId ->
                FCHttpRequestUtility.reqJumpGoodsDetailInLiveRoom(liveRoomId, skuId, {
                }, {
                })
                context.startOrderConfirmActivity(skuId)
                dismiss()
            }

        } else if (it != null && it.isTop == false) {
            setListTop(it)
        } else {
            cancelListTop(it)
        }
    }

    private fun setListTop(entity: GoodsCardEntity?) {
        loadingDialog.show()
        // With no SKU, no request is sent.
        entity?.skuId?.let { skuId ->
            FCHttpRequestUtility.reqGoodsLiveSetTop(liveRoomId, skuId, { response ->
                loadingDialog.dismiss()
                val dataSource: MutableList<CardEntity>? =
                    liveRoomGoodsListAdapter?.dataList

                // The order matters: remove the old pinned head, then clear every flag, then
                // insert. For example, pinning B in [A, B, C] gives [B, A, B, C], with the same
                // object at the head and in its own place; pinning C next drops the head B and
                // gives [C, A, B, C].
                removeFromTop(dataSource)
                resetAllTopState(dataSource)

                goodsCardEntity?.isTop = true
                goodsCardEntity?.let { dataSource?.add(0, it) }
                liveRoomGoodsListAdapter?.notifyDataSetChanged()
                // Scrolls so the new pinned head is visible.
                findViewById<RecyclerView>(R.id.rv_goods_list)?.smoothScrollToPosition(0)
                UniversalToast.makeText(context, R.string.set_list_top_success).showToast()
            }, {
                UniversalToast.makeText(context, R.string.set_list_top_fail).showToast()
                loadingDialog.dismiss()
            })
        }
    }

    private fun cancelListTop(entity: GoodsCardEntity?) {
        loadingDialog.show()
        entity?.skuId?.let { skuId ->
            FCHttpRequestUtility.reqGoodsLiveCancelTop(liveRoomId, skuId, { response ->
                loadingDialog.dismiss()
                val dataSource: MutableList<CardEntity>? = liveRoomGoodsListAdapter?.dataList
                // For example, [B, A, B, C] with B pinned becomes [A, B, C], and the loop clears
                // B's flag.
                removeFromTop(dataSource)

                dataSource?.forEach {
                    val card = it as? GoodsCardEntity
                    if (card?.skuId == skuId) {
                        card?.isTop = false
                    }
                }
                liveRoomGoodsListAdapter?.notifyDataSetChanged()
                UniversalToast.makeText(context, R.string.cancel_list_top_success).showToast()
            }, {
                loadingDialog.dismiss()
                UniversalToast.makeText(context, R.string.cancel_list_top_fail).showToast()
            })
        }
    }

    // Drops the pinned entry at the head of the list, if there is one.
    private fun removeFromTop(cardEntity: MutableList<CardEntity>?) {
        val top = cardEntity?.getOrNull(0)
        if (top is GoodsCardEntity && top.isTop) {
            cardEntity?.removeAt(0)
            // The pinned head is the same object as its entry further down, so clearing the flag
            // here also unmarks that entry.
            top.isTop = false
        }
    }

    private fun resetAllTopState(cardEntity: MutableList<CardEntity>?) {
        cardEntity?.forEach {
            (it as? GoodsCardEntity)?.isTop = false
        }
    }

    private fun onReqSuccess(rst: CardListResult.Data) {
        // The loading flag is cleared first so the DataLoader can ask for the next page again.
        dataLoader?.setLoading(false)
        findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(LoadDataState.SUCCESS)
        if (isLoadNext) {
            liveRoomGoodsListAdapter?.addDataToBottom(rst.list)
        } else {
            // Only a first-page result can put the dialog into the empty state; an empty next page
            // leaves the list unchanged.
            if (rst.list.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.rv_goods_list)?.visibility = View.GONE
                findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(LoadDataState.EMPTY)
            } else {
                findViewById<RecyclerView>(R.id.rv_goods_list)?.visibility = View.VISIBLE
                liveRoomGoodsListAdapter?.addDataToTop(rst.list)
            }
        }
        // hasMore here is the value the request callback has just stored.
        dataLoader?.setCanLoadNext(hasMore)
        if (!hasMore) {
            footView?.complete()
        }
    }

    private fun resizeBehavior() {
        val dialogWindow = this.window
        val lp = dialogWindow?.attributes
        if (lp != null) {
            lp.width = getScreenWidth()
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.window?.setGravity(Gravity.BOTTOM)
            this.window?.attributes = lp
            val behavior = behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // measure(0, 0) passes unspecified specs on both axes, so the peek height becomes the
            // root's natural measured height.
            rootView.measure(0, 0)

            behavior.peekHeight = rootView.measuredHeight
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Collapsing or hiding the sheet ends the dialog instead of leaving it partly
                    // shown.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // A drag more than halfway from the collapsed position toward hidden hides the
                    // sheet, and that state then dismisses the dialog.
                    if (slideOffset < -0.5f) {
                        behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initView()
        super.onCreate(savedInstanceState)
        // Runs after initView because it measures rootView, which initView creates.
        resizeBehavior()
        (rootView.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun startLoadNext() {
        // This is set before the busy check, so even a skipped call marks the next response as an
        // append.
        isLoadNext = true
        // Drops the call while a request is running, so a page is not fetched twice.
        if (dataLoader?.isLoading() == true) {
            return
        }
        dataLoader?.setLoading(true)
        footView?.loading()
        startRefresh(false)
    }

    private fun showFail(s: String) {
        // Hides the list and shows the network-failed state; its retry restarts from the first
        // page.
        findViewById<RecyclerView>(R.id.rv_goods_list)?.visibility = View.GONE
        findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(LoadDataState.NETWORK_FAILED)
    }

    private fun startRefresh(isLoadFirst: Boolean) {
        // A first load starts over from the first page; next-page loads keep the cursor.
        if (isLoadFirst) base = ""
        FCHttpRequestUtility.reqGoodsLiveCart(liveRoomId, base,
            callback = {
            base = it.base
            hasMore = it.hasMore
            headerView?.findViewById<TextView>(R.id.all_goods_count)?.text = "全部宝贝 ${it.totalCount}"
            onReqSuccess(it)
        }) {
            showFail(it.errorMsg)
        }

        // A first load marks the loader busy, hides the footer and clears isLoadNext, so
        // onReqSuccess replaces the list instead of appending.
        if (isLoadFirst) {
            dataLoader?.setLoading(true)
            footView?.gone()
            isLoadNext = false
        }
    }
}
