/*
 * Feeds a banner with shop-live entries, showing each entry's title as one line of text.
 * onCreateHolder builds and styles a full-size TextView in code once per holder, and onBindView
 * only replaces its text, so style changes belong in creation, not binding.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.ShopLiveEntity
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.setTextColor
import com.youth.banner.adapter.BannerAdapter

class GoodsDetailShopLivingAdapter(datas: MutableList<ShopLiveEntity>?) :
    BannerAdapter<ShopLiveEntity, GoodsDetailShopLivingAdapter.TextViewHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): TextViewHolder {
        val textView = TextView(parent?.context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
        textView.setTextColor(getOpaque(0))
        textView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        textView.maxLines = 1
        // Single line with an end ellipsis, so a long title is cut short instead of wrapping.
        textView.ellipsize = TextUtils.TruncateAt.END
        return TextViewHolder(textView)
    }

    class TextViewHolder(var textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onBindView(holder: TextViewHolder?, data: ShopLiveEntity?, position: Int, size: Int) {
        /**
         * A null entity gives a null title, which TextView shows as empty, so a reused holder
         * never keeps an older title.
         */
        val title = data?.title
        holder?.let {
            holder.textView.text = title
        }
    }
}
