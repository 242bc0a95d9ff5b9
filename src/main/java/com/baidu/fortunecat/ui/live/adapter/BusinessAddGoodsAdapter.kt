/*
 * Binds goods cards into BusinessSettingGoodsItemView rows and keeps a shared stagedGoods list in
 * step with what the user imports or ticks. Each bind derives the row's selectedSort from the
 * entity's place in stagedGoods, so that list decides the ordering. The import button calls
 * reqGoodsLiveImport for the current live room and, on success, stages the entity and posts
 * events. When adapterType is 1, tapping a row toggles a numbered OrderCheckButton whose order
 * number must stay equal to the entity's 1-based index in stagedGoods.
 */
package com.baidu.fortunecat.ui.live.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLiveImport
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.live.GoodsImportedEvent
import com.baidu.fortunecat.ui.live.GoodsItemChangedEvent
import com.baidu.fortunecat.ui.live.widget.business.BusinessSettingGoodsItemView
import com.baidu.fortunecat.ui.live.widget.goods.OrderCheckButton
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.lemon.live.enterLiveId
import org.greenrobot.eventbus.EventBus

/**
 * stagedGoods is the same list instance handed to every item view created below, so changes made
 * here and in the views reach both.
 */
class BusinessAddGoodsAdapter(
    private val dataList: List<CardEntity>,
    private val adapterType: Int,
    val stagedGoods: MutableList<GoodsCardEntity>
) : GenericRecyclerAdapter<CardEntity?>(dataList ) {

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Rows whose data is missing or not a GoodsCardEntity get no binding at all.
        val entity = dataList.getOrNull(position) as? GoodsCardEntity ?: return
        val item = holder.itemView as? BusinessSettingGoodsItemView
        // Rows count down: with 5 items, position 0 shows 5 and position 4 shows 1.
        item?.setSerialIndex( dataList.size - position )
        item?.run{
            val goodsIds = stagedGoods.map { it.skuId }
            // 1-based rank in stagedGoods, or 0 when not staged; staged skus [A, B] give B the
            // value 2.
            val selectedSort = goodsIds.indexOf(entity.skuId).let { if(it >= 0) it + 1 else 0 }
            entity.selectedSort = selectedSort
            goodsEntity = entity
        }
        // On success the entity is staged before GoodsItemChangedEvent is posted, so listeners see
        // the new list; a failure only closes the dialog and shows a toast, leaving stagedGoods
        // unchanged. A null skuId is sent as an empty string.
        item?.tvImport?.setOnClickListener { view ->
            val dialog = AppLoadingDialog(view.context).setTextVisible(false)
            dialog.show()
            FCHttpRequestUtility.reqGoodsLiveImport(
                enterLiveId.toString(), entity.skuId ?: "",
                {
                    stagedGoods.add(entity)
                    EventBus.getDefault().post( GoodsItemChangedEvent() )
                    item.importState = true
                    dialog.dismiss()
                    UniversalToast.makeText(view.context, R.string.import_goods_success).showToast()
                    EventBus.getDefault().post( GoodsImportedEvent() )
                },
                {
                    dialog.dismiss()
                    UniversalToast.makeText(view.context, R.string.import_goods_fail).showToast()
                }
            )
        }
        // Row taps for ordering are wired only when adapterType is 1.
        if (adapterType == 1) {
            item?.setOnClickListener { view ->
                val checkButton: OrderCheckButton? = view.findViewById(R.id.btn_check)
                if (checkButton != null) {
                    val entity = dataList[position] as GoodsCardEntity
                    if (checkButton.isChecked) {
                        val order = checkButton.checkedOrder
                        checkButton.uncheck()
                        if (order != null) {
                            // The checked order doubles as the list index: unchecking order 2 in
                            // [A, B, C] removes B, and the following notifyDataSetChanged rebinds
                            // every row so C's rank drops to 2.
                            stagedGoods.removeAt(order.toInt() - 1)
                        }
                        notifyDataSetChanged()
                    } else {
                        // The next free order is one past the current staged count.
                        val order = stagedGoods.size + 1
                        val onForwardInvalid = checkButton.checkedOrder
                        // If the button already shows that order, the tap is ignored and no event
                        // is posted.
                        if (onForwardInvalid != null && onForwardInvalid == order) {
                            return@setOnClickListener
                        }
                        // Up to 99 goods may be staged; a 100th is refused with a toast and
                        // nothing changes.
                        val oversize = 99
                        if (order > oversize) {
                            UniversalToast.makeText(view.context, view.resources.getString( R.string.goods_oversize, oversize ) ).showToast()
                            return@setOnClickListener
                        } else if (checkButton.check(order)){
                            // Stage only when check accepts the order and the sku is not already
                            // in the list.
                            if (!stagedGoods.map{ goods -> goods.skuId }.contains(entity.skuId ) ) {
                                stagedGoods.add(entity)
                            }
                        }
                    }
                    // Mirror the button's state onto the entity, 0 when unchecked, then notify
                    // listeners.
                    entity.selectedSort = checkButton.checkedOrder ?: 0
                    EventBus.getDefault().post( GoodsItemChangedEvent() )
                }
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = BusinessSettingGoodsItemView(parent.context, adapterType, stagedGoods)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerViewHolder(itemView) {

    }

}
