/*
 * Binds one waiting-queue entry of a consult list into a RecyclerView row. The constructor runs
 * initView once to cache the child views and colour the avatar border, and the adapter then calls
 * setData for each position. setData switches the row between the current user's own entry and
 * other users' entries, and picks an anonymous or a real name and avatar. It also builds the title
 * with its queue number styled by a badge span, and widens or narrows the title according to
 * review status.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.adapter.LiveConsultListAdapter
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.FixSpanTextView
import com.baidu.searchbox.live.widget.RadiusBackgroundSpan
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A null listener means cancel clicks and show notifications are silently dropped.
 */
class LiveConsultWaitingItemHolder(
    val view: View,
    private val mOnItemClickListener: LiveConsultListAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {

    private lateinit var mRoot: View
    private lateinit var mTitle: FixSpanTextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserName: TextView
    private lateinit var mReviewTip: TextView
    private lateinit var mCancelBtn: TextView

    /**
     * Runs initView before any setData call can reach the lateinit fields.
     */
    init {
        initView()
    }

    /**
     * Prefixes the content with the index and a space, then spans only the index digits: index 12
     * with content "Hi" gives "12 Hi" with the span over positions 0 to 2, so the space and the
     * content stay plain.
     */
    private fun getSpannaleTitle(index: Int, content: String): SpannableString {
        val indexStr = index.toString()
        val contentStr = "$index $content"
        val spannableString = SpannableString(contentStr)

        val span = RadiusBackgroundSpan(
            LiveUIUtils.dp2px(10f),
            LiveUIUtils.getColor(R.color.liveshow_consult_item_wating_icon_txt_color),
            LiveUIUtils.getColor(R.color.liveshow_consult_item_wating_icon_color),
            LiveUIUtils.dp2px(15f),
            LiveUIUtils.dp2px(16f),
            LiveUIUtils.dp2px(7f),
            LiveUIUtils.dp2px(0f),
            Paint.Style.FILL
        )
        span.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the digits out of the
        // badge.
        spannableString.setSpan(span, 0, indexStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun initView() {
        mRoot = view.findViewById(R.id.live_consult_list_item_root)
        mTitle = view.findViewById(R.id.live_consult_list_item_title)
        mAvatar = view.findViewById(R.id.live_consult_list_item_avatar)
        mUserName = view.findViewById(R.id.live_consult_list_item_name)
        mReviewTip = view.findViewById(R.id.live_consult_list_item_review_tip)
        mCancelBtn = view.findViewById(R.id.live_consult_list_item_cancel)
        // Hierarchy and rounding params may be null, and the safe calls then skip the border
        // colour.
        val hierarchy: GenericDraweeHierarchy? = mAvatar.hierarchy
        val roundingParams: RoundingParams? = hierarchy?.roundingParams
        roundingParams?.setBorderColor(SkinUtils.getColor(view.resources, R.color.liveshow_host_avatar_border))
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.colorFilter = null
    }

    /**
     * A null item returns before touching any view, so the recycled row keeps what it showed
     * before.
     */
    fun setData(position: Int, itemInfo: LiveConsultListItemInfo?) {
        if (itemInfo == null) {
            return
        }
        val isSelf: Boolean
        // Counts as self only when user_id is non-empty and equals the logged-in uid. Both
        // branches reset background and cancel visibility because a recycled row may have been the
        // other kind.
        if (!TextUtils.isEmpty(itemInfo.user_id) && itemInfo.user_id == AccountManager.getUid()) {
            isSelf = true
            mRoot.setBackgroundResource(R.drawable.liveshow_consult_list_item_highllight_bg)
            mCancelBtn.visibility = View.VISIBLE
            // The listener captures this bind's itemInfo, and the next bind of this row replaces
            // it.
            mCancelBtn.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    mOnItemClickListener?.onClickCancel(itemInfo)
                }
            })
            // Fires on every bind of the user's own row, so it repeats each time the row is
            // rebound.
            mOnItemClickListener?.onShowCancel(itemInfo)
        } else {
            isSelf = false
            mRoot.setBackgroundResource(R.drawable.liveshow_consult_list_item_bg)
            mCancelBtn.visibility = View.GONE
        }
        // Anonymous entries show anonymity_name and a local placeholder avatar, and never get the
        // self suffix.
        if (itemInfo.anonymity == 1) {
            mUserName.text = itemInfo.anonymity_name
            mAvatar.setImageResource(R.drawable.liveshow_anonymity_avatar)
        } else {
            mUserName.text = if (isSelf) {
                itemInfo.nickname + view.resources.getString(R.string.liveshow_consultlist_self)
            } else {
                itemInfo.nickname
            }
            // Clears any placeholder left by an earlier anonymous bind before loading the portrait
            // URI.
            mAvatar.setImageResource(0)
            mAvatar.setImageURI(itemInfo.portrait)
        }

        // A null title becomes empty, so the row shows only the badge, for example "3 ".
        mTitle.text = getSpannaleTitle(itemInfo.localIndex, itemInfo.title ?: "")

        // Under review, the tip is shown, 38dp is reserved on the right and 3 lines are allowed.
        // Otherwise padding is removed and 2 lines are allowed. Both states are set explicitly
        // because rows are recycled.
        if (itemInfo.check_status == LiveConsultListItemInfo.CHECK_STATUS_REVIEW) {
            mReviewTip.visibility = View.VISIBLE
            mTitle.setPadding(0, 0, LiveUIUtils.dp2px(38f), 0)
            mTitle.maxLines = 3
        } else {
            mReviewTip.visibility = View.GONE
            mTitle.setPadding(0, 0, 0, 0)
            mTitle.maxLines = 2
        }
    }

}
