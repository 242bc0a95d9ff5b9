/*
 * Shows a full-width bottom sheet of category cards in a two-column grid. A non-empty cateList is
 * shown as given. Otherwise categories for uid are requested once in onCreate, and a successful
 * response replaces the list. A tap passes the item to onTypeSelected, which is left to close the
 * dialog.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqIdentifyCates
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.ui.identify.publish.adapter.FortuneCategoryAdapter
import com.baidu.fortunecat.utils.extensions.dp2px

private const val GRID_SPAN_COUNT = 2
/**
 * Used both as the grid padding and as every item's offset on all four sides. Each gap between
 * neighbouring items is 4+4 = 8dp, matching the 4dp padding plus 4dp offset at the outer edges.
 */
internal val ITEM_MARGIN = dp2px(4)

/**
 * The sheet where the user picks what to have appraised: the given appraiser's categories, or,
 * with none given, the categories of the appraiser uid (or all) from appraisal/catelist, two a row.
 * A tap hands the category to onTypeSelected.
 */
class ChooseFortuneTypeDialog(
    context: Context,
    private val uid: String?,
    private val cateList: List<IdCateEntity>?,
    private val onTypeSelected: (IdCateEntity?) -> Unit
) : Dialog(context) {
    private val dataList = ArrayList<IdCateEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(context)
        list.setPadding(ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN)
        list.layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN)
            }
        })
        val adapter = FortuneCategoryAdapter(dataList) { onTypeSelected(it) }
        list.adapter = adapter
        setContentView(list)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (!cateList.isNullOrEmpty()) {
            dataList.addAll(cateList)
            adapter.notifyDataSetChanged()
        } else {
            // Only a success callback is given, so the grid stays empty until a response arrives.
            FCHttpRequestUtility.reqIdentifyCates(uid, { data, _ ->
                dataList.clear()
                dataList.addAll(data.list)
                adapter.notifyDataSetChanged()
            })
        }
    }
}
