/*
 * Fills a vertical list with one inflated name/value row per property, and each setProperties call
 * first removes the old rows, so the view only ever shows the latest list.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.GoodsPropertyEntity

/**
 * The goods' properties as name / value rows (view_goods_detail_property_item).
 */
class GoodsDetailPropertySheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setProperties(properties: List<GoodsPropertyEntity>?) {
        // Clearing first keeps repeated calls from stacking rows; a null list leaves the sheet
        // empty.
        removeAllViews()
        properties?.forEach { property ->
            val row = LayoutInflater.from(context).inflate(R.layout.view_goods_detail_property_item, this, false)
            row.findViewById<TextView>(R.id.tv_name)?.text = property.name
            row.findViewById<TextView>(R.id.tv_value)?.text = property.value
            addView(row)
        }
    }
}
