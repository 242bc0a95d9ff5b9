/*
 * Shows search suggestion words in a list, colors every literal occurrence of the current keyword
 * inside each word, and reports clicks through onOnItemClickCallback. setData and clear replace or
 * empty the backing list, and setKeyWord changes the highlighted term. Each of them calls
 * notifyDataSetChanged, so visible rows are bound again through highLight.
 */
package com.baidu.fortunecat.ui.search.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.SearchHotWordEntity

import java.util.regex.Pattern

/**
 * description: 搜索sug适配器
 */
class SearchSugAdapter(
    private var context: Context?,
    private var sugDataList: MutableList<SearchHotWordEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Term highlighted in each row. It stays null until setKeyWord receives a non-empty value, and
     * until then rows show unstyled text.
     */
    private var keyWord: String? = null
    var onOnItemClickCallback: ((String?) -> Unit)? = null


    /**
     * Matches the keyword literally through Pattern.quote and case-sensitively, adding one color
     * span for each occurrence. For "apple pie" with keyword "p", the spans cover [1,2), [2,3) and
     * [6,7). An empty word or keyword returns the text with no spans.
     */
    private fun highLight(str: String?, keyword: String?): SpannableString {
        var str = str
        var keyword = keyword
        var start: Int
        val sp = SpannableString(str)
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword)) {
            //空内容处理
        } else {
            if (str == null) str = ""
            if (keyword == null) keyword = ""
            //正则处理多项匹配
            val p = Pattern.compile(Pattern.quote(keyword))
            val m = p.matcher(str)
            while (m.find()) {
                start = m.start()
                val end = m.end()
                //设置高亮
                sp.setSpan(
                    ForegroundColorSpan(Color.parseColor("#979797")), start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return sp
    }

    fun clear() {
        sugDataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sugDataList.size
    }

    /**
     * The click listener captures this position's entity, so the callback reports the word bound
     * here, which may be null if the entity is missing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchSugViewHolder) {
            /**
             * 设置显示的数据
             */
            val entity = sugDataList.getOrNull(position)
            if (sugDataList.size > 0) {
                //内容
                holder.textView.text = highLight(entity?.word ?: "", keyWord)
            }

            holder.itemView.setOnClickListener {
                onOnItemClickCallback?.invoke(entity?.word)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.search_sug_item_layout, parent, false)
        return SearchSugViewHolder(view)
    }

    /**
     * A null list empties the adapter, the same as clear.
     */
    fun setData(list: List<SearchHotWordEntity>?) {
        sugDataList.clear()
        list?.let {
            sugDataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Null or empty keywords are ignored, so the previous highlight stays in place.
     */
    fun setKeyWord(keyWord: String?) {
        if (!TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord
            notifyDataSetChanged()
        }
    }

    class SearchSugViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.search_sug_text)

    }
}
