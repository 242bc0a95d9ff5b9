/*
 * Base for text-only bottom-bar items: it inflates the text layout into itself, and initViews
 * binds itemText and fills it once from getShowText.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.baidu.searchbox.live.sdk.R

/**
 * Desc:文本类型
 */
abstract class BaseTextBbarItemView(context: Context) : BaseBgBbarItemView(context) {
    private lateinit var itemText: TextView

    override fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_text_item_layout, this, true)
    }

    override fun initViews() {
        itemText = findViewById(R.id.itemText)
        itemText.text = getShowText()
    }

    abstract fun getShowText(): String

    /**
     * Replaces the initial text; calling it before initViews throws, because itemText is lateinit.
     */
    fun setItemText(text: String) {
        itemText.text = text
    }
}
