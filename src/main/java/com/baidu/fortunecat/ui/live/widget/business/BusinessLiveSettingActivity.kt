/*
 * Builds the screen where a business live stream is configured before it starts. On creation it
 * clears the shared goods list and loads categories, labels, the label limit and shops from the
 * server. The category comes back from LiveTypeSelectorActivity through onActivityResult, labels
 * come from a dialog, and goods live in the companion list, which can be reordered by drag.
 * Confirm is enabled only when category and label text are both present. It posts the goods in
 * reversed order, then asks LiveCreator to create the room. A LiveCreateSuccessEvent on the main
 * thread closes the screen.
 */
package com.baidu.fortunecat.ui.live.widget.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLivePost
import com.baidu.fortunecat.core.base.reqGoodsLiveSettings
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.home.LiveCreator
import com.baidu.fortunecat.ui.live.LiveCreateSuccessEvent
import com.baidu.fortunecat.ui.live.adapter.BusinessSettingGoodsAdapter
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivityForResult
import kotlinx.android.synthetic.main.activity_business_live_setting.*
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val LIVE_REQUEST_CODE_FOR_CATES = 1096
private const val LONG_PRESS_SCALE_VALUE = 1.1f

class BusinessLiveSettingActivity : FCActivity() {

    companion object {
        /**
         * Shared through the companion, so it outlives any one instance and other screens can
         * change it. onCreate clears it, and onResume rebinds the adapter to pick up changes made
         * while another screen was in front.
         */
        val selectedGoods: MutableList<GoodsCardEntity> = ArrayList()     //选择的商品列表
        /**
         * Reset to null in onCreate and filled by a successful settings request, so the add-goods
         * button does nothing until that request succeeds.
         */
        var shops: List<ShopEntity>? = null
    }

    private var cates: List<GoodsCateEntity>? = null        //商品分类
    private var goodsAdapter: BusinessSettingGoodsAdapter? = null

    internal var labels: List<GoodsLiveLabelEntity>? = null         //经营标签
    internal val selectedLabels = ArrayList<GoodsLiveLabelEntity>()
    internal var labelDialog: BusinessLiveSelectDialog? = null
    internal var selectedCate: GoodsCateEntity? = null
    /**
     * Defaults to 1 until the settings response replaces it; it is passed to the label dialog as
     * its limit.
     */
    internal var maxLabelCount = 1

    //初始化
    private fun request() {
        // The retry callback calls request() again, so a failed load can be repeated without
        // reopening the screen.
        loading_view.setState(LoadDataState.LOADING)
        FCHttpRequestUtility.reqGoodsLiveSettings({
            loading_view.setState(LoadDataState.SUCCESS)
            cates = it.cates
            labels = it.labels
            maxLabelCount = it.maxLabelCount
            shops = it.shops
        }, {
            loading_view.setState(LoadDataState.NETWORK_FAILED)
        })
    }

    private fun setupView() {
        title_bar_back?.setOnClickListener { finish() }
        loading_view?.setRetryClickCallback { request() }
        btn_category?.setOnClickListener {
            // Request code 1096 must match the check in onActivityResult, or the chosen category
            // is ignored.
            internalStartActivityForResult(this, LiveTypeSelectorActivity::class.java, 1096,
                arrayOf("cate_list" to cates, PAGE_SOURCE to "liveCategory"))
        }
        btn_label?.setOnClickListener {
            labels?.let {
                // The dialog is built once on the first click and reused. It keeps the labels and
                // maxLabelCount present at that moment.
                if (labelDialog == null) {
                    labelDialog = BusinessLiveSelectDialog(this, it, maxLabelCount) {
                        updateSelectedLabels(it)
                    }
                }
                labelDialog?.show()
            }
        }
        btn_add?.setOnClickListener {
            shops?.let { internalStartActivity(this, BusinessLiveAddGoodsActivity::class.java, arrayOf()) }
        }
        btn_confirm?.setOnClickListener {
            LiveCreator(this, LIVE_TYPE_BUSINESS) { activity, createLiveRoom ->
                //reverse一次，从最后一个商品展示到第一个商品
                val selectedGoods = selectedGoods.asReversed()

                // A null activity becomes an empty string, and a missing category is sent as 0L.
                FCHttpRequestUtility.reqGoodsLivePost(activity
                        ?: "", selectedCate?.cateId
                        ?: 0L, selectedLabels, selectedGoods, {
                    // The room is created with the goods count only after the post succeeds; a
                    // failure shows the server's errorMsg instead.
                    createLiveRoom(BusinessLiveSettingActivity.selectedGoods.size)
                }, {
                    UniversalToast.makeText(this, it.errorMsg).showToast()
                })
            }.prepareLive()
        }

        goodsAdapter = BusinessSettingGoodsAdapter(selectedGoods, {
            UniversalToast.makeText(this@BusinessLiveSettingActivity, getString(R.string.delete_success)).showToast()
        })
        rv_selected_goods?.adapter = goodsAdapter
        rv_selected_goods?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_selected_goods?.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        //拖动排序
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            // Vertical drag is allowed for the linear list, and all four directions for a grid.
            // The swipe flags are 0, so swipe never fires.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags: Int
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
                } else if (layoutManager is LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
                }
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
            }

            // Adapter position p maps to list index size-1-p, so each swap works on mirrored
            // indices. Example with 5 items, dragging from position 0 to 2: swap(4,3), then
            // swap(3,2). The item moves from index 4 to index 2, which is position 2.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val source = viewHolder.adapterPosition
                val target = target.adapterPosition
                if (source < target) {
                    for (i in source until target) {
                        Collections.swap(selectedGoods, selectedGoods.size - 1 - i, selectedGoods.size - 1 - i - 1)
                    }
                } else {
                    // Moving upward, for example from position 2 to 0 with 5 items: swap(2,3),
                    // then swap(3,4). The item ends at index 4, which is position 0.
                    for (i in source downTo target + 1) {
                        Collections.swap(selectedGoods, selectedGoods.size - 1 - i, selectedGoods.size - 1 - i + 1)
                    }
                }
                goodsAdapter?.notifyItemMoved(source, target)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            // viewHolder is null when the drag ends, so scaling only happens on pick-up. clearView
            // restores it.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                viewHolder?.run {
                    itemView.scaleX = 1.1f
                    itemView.scaleY = 1.1f
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Rebinds every row after the drop, so bound positions match the reordered list
                // again.
                goodsAdapter?.notifyDataSetChanged()
                viewHolder.itemView.scaleX = 1f
                viewHolder.itemView.scaleY = 1f
            }
        }).attachToRecyclerView(rv_selected_goods)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1096 && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("click_cate") as? GoodsCateEntity)?.let { setSelectedCate(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_live_setting)
        // Registration must pair with unregister in onDestroy, so that a finished instance
        // receives no more events.
        EventBus.getDefault().register(this)
        shops = null
        // Clears goods left over from an earlier visit, because the list is static.
        selectedGoods.clear()
        // request() runs before setupView wires the views, but its results only arrive later
        // through the callbacks.
        request()
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveCreateEvent(event: LiveCreateSuccessEvent) {
        finish()
    }

    public override fun ubcPageName(): String? {
        return "businesslivesetting"
    }

    /**
     * Stores the category, shows its name, then rechecks the confirm button, which depends on that
     * text.
     */
    private fun setSelectedCate(value: GoodsCateEntity?) {
        selectedCate = value
        tv_category?.text = value?.name
        updateConfirmButtonState()
    }

    override fun isAutoPadding(): Boolean = true

    override fun onResume() {
        super.onResume()
        goodsAdapter?.notifyDataSetChanged()
        updateConfirmButtonState()
    }

    /**
     * Selected goods do not affect the check. With an empty category or label text, the button is
     * disabled and drawn at half opacity.
     */
    private fun updateConfirmButtonState() {
        val enable =
                !tv_category?.text.isNullOrBlank() &&
                        !tv_label?.text.isNullOrBlank()
        btn_confirm?.apply {
            isEnabled = enable
            alpha = if (enable) 1f else 0.5f
        }
    }

    /**
     * Replaces the whole selection with the dialog's set and joins the names with "、". An empty
     * set leaves the label text blank, which disables confirm.
     */
    internal fun updateSelectedLabels(labelSet: Set<GoodsLiveLabelEntity>) {
        selectedLabels.clear()
        selectedLabels.addAll(labelSet)
        tv_label?.text = selectedLabels.joinToString("、", transform = { it.name })
        updateConfirmButtonState()
    }
}
