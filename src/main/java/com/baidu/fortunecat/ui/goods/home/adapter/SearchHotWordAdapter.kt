/*
 * Feeds hot search words into a self-scrolling banner inside the search box, with one single-line
 * text view per word. The banner library calls onCreateHolder to build each view in code, without
 * a layout file, and onBindView to put a word into that view.
 */
package com.baidu.fortunecat.ui.goods.home.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor
import com.youth.banner.adapter.BannerAdapter

/**
 * 搜索框 内部热点词 自动轮播适配器
 */
class SearchHotWordAdapter(datas: MutableList<SearchHotWordEntity>?) : BannerAdapter<SearchHotWordEntity, SearchHotWordAdapter.TextViewHolder>(datas) {

    override fun onBindView(holder: TextViewHolder?, data: SearchHotWordEntity?, position: Int, size: Int) {
        // A null holder is skipped; a null entity or a null word clears the text.
        if (holder == null) return

        holder.textView.text = data?.word
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): TextViewHolder {
        TextView(parent?.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textColor = 0x8E8880.opaque
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            maxLines = 1
            // Long words are cut to one line that ends in an ellipsis, so an item never wraps onto
            // a second line.
            ellipsize = TextUtils.TruncateAt.END
        }.let {
            return TextViewHolder(it)
        }
    }

    class TextViewHolder(var textView: TextView): RecyclerView.ViewHolder(textView)

}
