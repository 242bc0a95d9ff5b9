/*
 * Feeds search hot words into a banner carousel. onCreateHolder builds each page as a bare
 * TextView with a fixed one-line, ellipsized style, and onBindView writes only the entity's word
 * into it, so holders carry no other state.
 */
package com.baidu.searchbox

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.textColor
import com.youth.banner.adapter.BannerAdapter

class HotWordsAdapter(dataList: MutableList<SearchHotWordEntity>?) :
    BannerAdapter<SearchHotWordEntity, HotWordsAdapter.TextHolder>(dataList) {

    class TextHolder(view: TextView) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): TextHolder {
        val textView = TextView(parent?.context)
        // Fills the whole banner page, so the gravity set below centres the text vertically within
        // it.
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        textView.textColor = getOpaque(0x8E8880)
        textView .setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        return TextHolder(textView)
    }

    override fun onBindView(holder: TextHolder?, data: SearchHotWordEntity?, position: Int, size: Int) {
        // Null data or a null word leaves the text empty, which clears any word a recycled holder
        // was showing.
        val word = data?.word
        holder?.textView?.text = word
    }
}
