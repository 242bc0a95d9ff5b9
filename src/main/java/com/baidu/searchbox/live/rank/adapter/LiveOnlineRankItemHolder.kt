/*
 * Binds one row of the online rank list: a rank number, an avatar with a medal background for the
 * top three, a user name that may be masked, and a contribution score. The constructor looks up
 * all child views once and applies skin colors, then setData fills them for each bound item. The
 * protected-name flag is held on the holder and read during setData, so it must be set before
 * binding to take effect. Both clicks and binds are reported to the adapter's listener with the
 * current item.
 */
package com.baidu.searchbox.live.rank.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.rank.data.LiveOnlineRankItemInfo
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * desc: 在线榜 item Holder
 */
class LiveOnlineRankItemHolder(
    val view: View,
    private val mOnItemClickListener: LiveOnlineRankAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {

    /**
     * lateinit because it is assigned in initView, which runs from init before any setData call.
     */
    private lateinit var mRankNumber: TextView
    private var mAvatar: SimpleDraweeView? = null
    private var mLiveTag: TextView? = null
    private var mAvatarPatent: View? = null
    private var mLottieView: LottieAnimationView? = null

    private var mUserName: TextView? = null
    private var mScore: TextView? = null
    private var isUserInfoProtectedEnable = false

    init {
        initView()
    }

    private fun initView() {
        mRankNumber = view.findViewById<TextView>(R.id.live_rank_list_item_number)
        mAvatarPatent = view.findViewById<View>(R.id.live_rank_list_item_avatar_parent)
        mAvatar = view.findViewById<SimpleDraweeView>(R.id.live_rank_list_item_avatar)
        mLottieView =
            view.findViewById<LottieAnimationView>(R.id.live_rank_list_item_status_tag_lottie)
        mLiveTag = view.findViewById<TextView>(R.id.live_rank_list_item_living_tag)
        mUserName = view.findViewById<TextView>(R.id.live_rank_list_item_name)
        mScore = view.findViewById<TextView>(R.id.live_rank_list_item_score)

        // The lottie status view and the living tag start hidden, and setData never makes them
        // visible.
        mLottieView!!.visibility = View.GONE
        mLiveTag!!.visibility = View.GONE

        // The border color is applied only when the avatar already has a hierarchy with rounding
        // params; otherwise its border is left as it was.
        val hierarchy = mAvatar!!.hierarchy
        if (hierarchy != null) {
            val rounding = hierarchy.roundingParams
            if (rounding != null) {
                rounding.setBorderColor(
                    SkinUtils.getColor(
                        view.resources,
                        com.baidu.searchbox.live.sdk.R.color.liveshow_alc9
                    )
                )
            }
        }
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        // Clears any color filter left on the avatar's current drawable after the global filter
        // call.
        mAvatar!!.drawable?.colorFilter = null

        SkinUtils.setViewTextColor(mRankNumber, R.color.liveshow_alc95)
        SkinUtils.setViewTextColor(view, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(mUserName, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mScore, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mLiveTag, R.color.liveshow_alc85)

        SkinUtils.setBackgroundResource(
            mLiveTag,
            R.drawable.liveshow_rank_list_item_living_tag_bg
        )

    }

    fun isUserInfoProtectedEnable(): Boolean {
        return isUserInfoProtectedEnable
    }

    fun setUserInfoProtectedEnable(isUserInfoProtectedEnable: Boolean) {
        this.isUserInfoProtectedEnable = isUserInfoProtectedEnable
    }

    fun setData(position: Int, itemInfo: LiveOnlineRankItemInfo?) {
        if (itemInfo == null) {
            return
        }
        mRankNumber.text = itemInfo.rank.toString()
        // Ranks outside 1..3, including 0 or negative values, get the plain color and a
        // transparent medal background; because each branch sets the background, a recycled holder
        // never keeps a previous row's medal.
        if (1 > itemInfo.rank || 3 < itemInfo.rank) {
            mRankNumber.setTextColor(
                SkinUtils.getColor(
                    view.resources,
                    R.color.liveshow_alc95
                )
            )
            mAvatarPatent!!.background = ColorDrawable(Color.TRANSPARENT)
        } else {
            mRankNumber.setTextColor(
                SkinUtils.getColor(
                    view.resources,
                    R.color.liveshow_rank_list_item_top_three
                )
            )
            // Example: rank 2 gets the top-three text color from above and the silver background
            // here.
            when (itemInfo.rank) {
                1 -> {
                    mAvatarPatent!!.background =
                        view.resources.getDrawable(R.drawable.liveshow_rank_list_item_gold)
                }
                2 -> {
                    mAvatarPatent!!.background =
                        view.resources.getDrawable(R.drawable.liveshow_rank_list_item_silver)
                }
                3 -> {
                    mAvatarPatent!!.background =
                        view.resources.getDrawable(R.drawable.liveshow_rank_list_item_copper)
                }
            }
        }
        // Names are masked only when protection is on and the uid does not belong to the current
        // user.
        mUserName!!.text = if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(itemInfo.uid)) {
            LiveUtils.getProtectedName(itemInfo.name)
        } else {
            itemInfo.name
        }
        mAvatar!!.setImageURI(itemInfo.avatar)
        // A score that parses as a number is formatted by NumberUtils; otherwise the raw text is
        // kept, so "abc" shows as "abc贡献度".
        mScore!!.text = "${itemInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) } ?: itemInfo.score}贡献度"
        // The listener is set again on each bind so that a click reports the item currently bound,
        // not an earlier one.
        view.setOnClickListener {
            mOnItemClickListener?.onClickItem(itemInfo)
        }
        // Called on every bind, so a holder rebound while scrolling reports its item again.
        mOnItemClickListener?.onBindItem(itemInfo)
    }
}
