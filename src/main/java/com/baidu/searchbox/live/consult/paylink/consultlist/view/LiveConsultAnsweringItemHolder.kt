/*
 * Binds a consultation row that is still being answered. The constructor looks up the views and
 * styles the tag title view once, and setData fills the name, avatar and title from a
 * LiveConsultListItemInfo. The title is shown with a string-resource tag ahead of the item's title
 * text, and the avatar handling matches the answered row.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.adapter.LiveConsultListAdapter
import com.baidu.searchbox.live.shopping.goods.view.ShoppingTagTextView
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveConsultAnsweringItemHolder(
    val view: View,
    private val mOnItemClickListener: LiveConsultListAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {

    private lateinit var mRoot: View
    private lateinit var mTitle: ShoppingTagTextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserName: TextView

    init {
        initView()
    }


    /**
     * Title styling is set here rather than in setData because it is the same for every item and
     * survives recycling: a line model of 2, size 14, the bold default typeface and 5 dp of extra
     * line spacing.
     */
    private fun initView() {
        mRoot = view.findViewById(R.id.live_consult_list_item_root)
        mTitle = view.findViewById(R.id.live_consult_list_item_title)
        mAvatar = view.findViewById(R.id.live_consult_list_item_avatar)
        mUserName = view.findViewById(R.id.live_consult_list_item_name)
        mTitle.setTagTextViewLineModel(SPAN_MAX_LINE_TEXT)
        mTitle.setTextViewSize(TEXT_SIZE)
        val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mTitle.setTypeface(typeface)
        mTitle.setLineSpacingExtra(LiveUIUtils.dp2px(TITLE_LINE_SPACING_EXTRA).toFloat())
        mAvatar.hierarchy?.roundingParams?.setBorderColor(
            SkinUtils.getColor(
                view.resources,
                R.color.liveshow_host_avatar_border
            )
        )
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.setColorFilter(null)
    }

    /**
     * 设置数据
     */
    fun setData(position: Int, itemInfo: LiveConsultListItemInfo?) {
        // A null item leaves the row showing whatever the previous bind set.
        itemInfo?.let {
            val reviewing = view.resources.getString(
                R.string.liveshow_consultlist_reviewing
            )
            // The tag text is read from resources on each bind, so it follows the current locale;
            // the item's title is passed through as it is, including null.
            mTitle.setTagTextView(reviewing, itemInfo.title)
            if (itemInfo.anonymity == 1) {
                mUserName.text = itemInfo.anonymity_name
                mAvatar.setImageResource(R.drawable.liveshow_anonymity_avatar)
            } else {
                mUserName.text = itemInfo.nickname
                // Resetting the image resource first removes an anonymous placeholder left by an
                // earlier bind, before the portrait URI loads.
                mAvatar.setImageResource(0)
                mAvatar.setImageURI(itemInfo.portrait)
            }
            mRoot.setBackgroundResource(R.drawable.liveshow_consult_list_item_bg)
        }
    }

    companion object {

        const val TEXT_SIZE = 14f
        private const val SPAN_MAX_LINE_TEXT = 2
        private const val TITLE_LINE_SPACING_EXTRA = 5f
    }
}
