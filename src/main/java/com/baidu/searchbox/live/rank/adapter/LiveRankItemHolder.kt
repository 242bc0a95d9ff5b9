/*
 * Fills one ranking row from a LiveRankItemInfo: rank number, a medal behind the avatar for ranks
 * 1 to 3, name, avatar, a formatted score and a live indicator with a Lottie animation. The views
 * are looked up and skinned once at construction. setData runs on every bind of a recycled holder.
 * The Lottie attach listener is kept in the view's tag so that the next bind can remove it before
 * adding a new one. Clicks and binds are reported to the adapter's OnItemClickListener.
 */
package com.baidu.searchbox.live.rank.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.rank.data.LiveRankItemInfo
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A rankType of "1_hour" turns off the medal backgrounds. When mOnItemClickListener is null, both
 * click and bind callbacks are skipped.
 */
class LiveRankItemHolder(val view: View, private val rankType : String,
                                 private val mOnItemClickListener: LiveRankAdapter.OnItemClickListener?) :
        RecyclerView.ViewHolder(view) {

    private lateinit var mRankNumber: TextView
    private lateinit var mAvatarPatent: View
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserName: TextView
    private lateinit var mScore: TextView
    private lateinit var mLiveTag : TextView
    private lateinit var mLottieView : LottieAnimationView

    /**
     * This runs initView before any setData call, so every lateinit field is assigned before it is
     * used.
     */
    init {
        initView()
    }

    private fun initView() {
        mRankNumber = view.findViewById(R.id.live_rank_list_item_number)
        mAvatarPatent = view.findViewById(R.id.live_rank_list_item_avatar_parent)
        mAvatar = view.findViewById(R.id.live_rank_list_item_avatar)
        mLottieView = view.findViewById(R.id.live_rank_list_item_status_tag_lottie)
        mLiveTag = view.findViewById(R.id.live_rank_list_item_living_tag)
        mUserName = view.findViewById(R.id.live_rank_list_item_name)
        mScore = view.findViewById(R.id.live_rank_list_item_score)


        // The border colour is applied only when the avatar hierarchy has rounding params.
        // Otherwise no border is set.
        mAvatar.hierarchy?.roundingParams?.apply { setBorderColor(SkinUtils.getColor(view.resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9)) }
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        // This clears any colour filter left on the avatar drawable after the global filter call.
        mAvatar.drawable?.colorFilter = null

        SkinUtils.setViewTextColor(mRankNumber, R.color.liveshow_alc95)
        SkinUtils.setViewTextColor(view, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(mUserName, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mScore, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mLiveTag, R.color.liveshow_alc85)
        SkinUtils.setBackgroundResource(mLiveTag, R.drawable.liveshow_rank_list_item_living_tag_bg)
    }

    fun setData(position: Int, itemInfo: LiveRankItemInfo?) {
        // A null item returns early, so the row keeps whatever it showed for its previous item.
        itemInfo ?: return
        mRankNumber.text = itemInfo.rank.toString()
        // Ranks outside 1..3, such as 0 or 4, get the normal colour and a transparent avatar
        // background. Ranks 1, 2 and 3 get the top-three colour.
        if (1 > itemInfo.rank || 3 < itemInfo.rank) {
            mRankNumber.setTextColor(SkinUtils.getColor(view.resources, R.color.liveshow_alc95))
            mAvatarPatent.background = ColorDrawable(Color.TRANSPARENT)
        } else {
            mRankNumber.setTextColor(SkinUtils.getColor(view.resources, R.color.liveshow_rank_list_item_top_three))
            // 1小时榜单不需要徽章
            if (rankType != "1_hour") {
                // Only the values 1, 2 and 3 are matched, giving the gold, silver and copper
                // drawables.
                when (itemInfo.rank) {
                    1 -> mAvatarPatent.background = view.resources.getDrawable(R.drawable.liveshow_rank_list_item_gold)
                    2 -> mAvatarPatent.background = view.resources.getDrawable(R.drawable.liveshow_rank_list_item_silver)
                    3 -> mAvatarPatent.background = view.resources.getDrawable(R.drawable.liveshow_rank_list_item_copper)
                }
            }
        }

        mUserName.text = itemInfo.user_name
        mAvatar.setImageURI(itemInfo.portrait)
        if (rankType == "1_hour") {
            // The score string is parsed first. For example, "12345" becomes 12345.0 and is passed
            // to NumberUtils.convertNumber. A non-numeric score yields null, so the score text is
            // empty.
            mScore.text = itemInfo.score.toDoubleOrNull()?.let {
                NumberUtils.convertNumber(it)
            }
        } else {
            mScore.text = itemInfo.score.toDoubleOrNull()?.let {
                NumberUtils.convertNumber(it)
            }
        }
        // The row counts as live only when room_status is 0 and room_id is not "0". A null room_id
        // is not equal to "0", so it still shows as live.
        if (itemInfo.room_status == 0 && !TextUtils.equals("0", itemInfo.room_id)) {
            mLiveTag.visibility = View.VISIBLE
            mLottieView.visibility = View.VISIBLE
            // The tag holds the listener from the previous bind. Removing it stops listeners from
            // piling up on a recycled view. The cast relies on the tag being set only below.
            mLottieView.tag?.apply{
                mLottieView.removeOnAttachStateChangeListener(this as View.OnAttachStateChangeListener)
            }
            val stateListener = object : View.OnAttachStateChangeListener {
                // The animation file is chosen on each attach from the current night mode. If
                // loading or playing fails, only the Lottie view is hidden and the live text tag
                // stays visible.
                override fun onViewAttachedToWindow(v: View) {
                    try {
                        if (LiveSdkRuntime.getLiveContext().isNightMode) {
                            mLottieView.setAnimation("lottie/liveshow_rank_avatar_live_tag_night.json")
                        } else {
                            mLottieView.setAnimation("lottie/liveshow_rank_avatar_live_tag_day.json")
                        }
                        mLottieView.playAnimation()
                    } catch (e : Exception) {
                        mLottieView.visibility = View.GONE
                    }
                }

                override fun onViewDetachedFromWindow(v: View?) {
                }

            }
            // The listener fires on the next attach to a window, not at the moment it is added.
            mLottieView.addOnAttachStateChangeListener(stateListener)
            mLottieView.tag = stateListener
        } else {
            mLottieView.visibility = View.GONE
            mLiveTag.visibility = View.GONE
        }
        // A new click listener is made on each bind so that it captures this bind's itemInfo.
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnItemClickListener?.onClickItem(itemInfo)
            }
        })
        // This reports each non-null item after all of its views have been filled.
        mOnItemClickListener?.onBindItem(itemInfo)
    }
}
