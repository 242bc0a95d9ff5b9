/*
 * Binds an answered consultation row in a RecyclerView list. The constructor looks up the row's
 * views once, and setData then fills them from a LiveConsultListItemInfo. The title is drawn with
 * a playback icon laid over a fixed text prefix, and a tap on the row passes the item to the
 * adapter's click listener.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.adapter.LiveConsultListAdapter
import com.baidu.searchbox.live.goods.view.CenterAlignImageSpan
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.FixSpanTextView
import com.facebook.drawee.view.SimpleDraweeView

class LiveConsultAnsweredItemHolder(
    val view: View,
    private val mOnItemClickListener: LiveConsultListAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {

    private lateinit var mRoot: View
    private lateinit var mTitle: FixSpanTextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserName: TextView

    init {
        initView()
    }

    /**
     * Builds the title as BLANK_PLACE followed by content, then covers the first two characters
     * with the icon span and leaves the trailing space as a gap. For content "abc", the span sits
     * on indices 0 and 1 of the prefixed string, and "abc" starts at index 3.
     */
    private fun getSpannaleTitle(content: String): SpannableString {
        val title = "$BLANK_PLACE$content"
        val playbackTag =
            view.resources.getDrawable(R.drawable.liveshow_consult_item_playback_icon)
        // An ImageSpan draws its drawable at the drawable's bounds, so the 42 by 16 dp size is
        // converted to pixels for the screen density here.
        playbackTag.setBounds(
            0,
            0,
            DeviceUtil.ScreenInfo.dp2px(view.context, DEFAULT_WIDTH_TAG.toFloat()),
            DeviceUtil.ScreenInfo.dp2px(view.context, DEFAULT_HEIGHT_TAG.toFloat())
        )

        val centerAlignImageSpan = CenterAlignImageSpan(playbackTag)
        val spannableString = SpannableString(title)
        spannableString.setSpan(centerAlignImageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }

    private fun initView() {
        mRoot = view.findViewById(R.id.live_consult_list_item_root)
        mTitle = view.findViewById(R.id.live_consult_list_item_title)
        mAvatar = view.findViewById(R.id.live_consult_list_item_avatar)
        mUserName = view.findViewById(R.id.live_consult_list_item_name)
        // The border colour applies only when the avatar hierarchy already has rounding params;
        // otherwise the null-checked calls do nothing.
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
        // A null item leaves every view as the previous bind set it.
        itemInfo?.let {
            if (itemInfo.anonymity == 1) {
                mUserName.text = itemInfo.anonymity_name
                mAvatar.setImageResource(R.drawable.liveshow_anonymity_avatar)
            } else {
                mUserName.text = itemInfo.nickname
                // Clearing the resource first drops any anonymous placeholder that a recycled
                // holder still shows, before the portrait URI loads.
                mAvatar.setImageResource(0)
                mAvatar.setImageURI(itemInfo.portrait)
            }
            mRoot.setBackgroundResource(R.drawable.liveshow_consult_list_item_bg)

            //set  title
            mTitle.text = getSpannaleTitle(itemInfo.title ?: "")

            // The listener is replaced on each bind, so a tap always reports the item bound most
            // recently.
            mRoot.setOnClickListener {
                mOnItemClickListener?.onCLickJumpPlayBack(itemInfo)
            }
        }

    }

    companion object {
        const val BLANK_PLACE = "回放 "
        const val DEFAULT_WIDTH_TAG = 42
        const val DEFAULT_HEIGHT_TAG = 16
    }
}
