/*
 * Binds one row of a shop ranking list. The constructor looks up every child view once and applies
 * skin colours. setData then fills in the rank, name and category, avatar, score, follow button
 * and live badge from a LiveShopRankItemInfo, and routes clicks to the optional listener. Set
 * isConsultLive before setData, because it is read during binding to pick the score suffix.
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
import com.baidu.searchbox.live.rank.data.LiveShopRankItemInfo
import com.baidu.searchbox.live.rank.shop.view.RankTitleView
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The listener is nullable, and every callback below is skipped when it is null.
 */
class LiveShopRankItemHolder(
    val view: View,
    private val mOnItemClickListener: LiveShopRankAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {

    private lateinit var mRankNumber: TextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mTitleContainer: RankTitleView
    private lateinit var mScore: TextView
    private lateinit var mFollow: TextView
    private lateinit var mAvatarPatent: View
    private lateinit var mLiveTag: TextView
    private lateinit var mLottieView: LottieAnimationView
    /**
     * Read only inside setData, so changing it affects rows bound after the change, not rows
     * already shown.
     */
    var isConsultLive = false

    init {
        // Runs the lookups before any setData call; touching a lateinit field before initView
        // would throw.
        initView()
    }

    private fun initView() {
        // 排名数字
        mRankNumber = view.findViewById(R.id.live_rank_list_item_number)
        // 头像
        mAvatarPatent = view.findViewById(R.id.live_rank_list_item_avatar_parent)
        mAvatar = view.findViewById(R.id.live_rank_list_item_avatar)
        mLottieView = view.findViewById(R.id.live_rank_list_item_status_tag_lottie)
        mLiveTag = view.findViewById(R.id.live_rank_list_item_living_tag)
        // 昵称
        mTitleContainer = view.findViewById(R.id.live_rank_list_item_name_container)
        // 分数
        mScore = view.findViewById(R.id.live_rank_list_item_score)
        // 关注开播提醒相关
        mFollow = view.findViewById(R.id.live_rank_list_item_follow)
        // 夜间模式适配
        mAvatar.hierarchy?.roundingParams?.borderColor =
            SkinUtils.getColor(view.resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9)

        // Passes false to the shared colour-filter helper for the avatar, then drops any filter on
        // its current drawable.
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.colorFilter = null

        SkinUtils.setViewTextColor(mRankNumber, R.color.liveshow_alc95)
        SkinUtils.setViewTextColor(view, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(mScore, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mLiveTag, R.color.liveshow_alc85)
        SkinUtils.setBackgroundResource(mLiveTag, R.drawable.liveshow_rank_list_item_living_tag_bg)
    }

    /**
     * 给ViewHolder设置数据
     *
     * @param position 当前位置
     * @param itemInfo 当前数据
     */
    fun setData(position: Int, itemInfo: LiveShopRankItemInfo?) {
        // A null item returns early and leaves the row showing whatever the previous bind put
        // there.
        if (itemInfo == null) {
            return
        }
        // 排名数字
        mRankNumber.text = itemInfo.rank.toString()

        // 前三名使用单独的颜色
        if(1 > itemInfo.rank || 3 < itemInfo.rank){
            // Ranks outside 1..3, including 0 or negatives, use the normal colour and clear the
            // avatar frame background; for example, rank 4 gets alc95 while rank 2 gets the
            // top-three colour.
            mRankNumber.setTextColor(SkinUtils.getColor(view.resources,R.color.liveshow_alc95))
            mAvatarPatent.background = ColorDrawable(Color.TRANSPARENT)
        }else{
            // Top-three rows do not touch the avatar frame background here.
            mRankNumber.setTextColor(SkinUtils.getColor(view.resources,R.color.liveshow_rank_list_item_top_three))
        }
        // 昵称& 主营类目
        mTitleContainer.setText(itemInfo.user_name, itemInfo.category)
        // 头像
        mAvatar.setImageURI(itemInfo.portrait)
        // 主播分数
        if (isConsultLive) {
            // A score that does not parse as a double, such as an empty string, yields an empty
            // prefix, so only the suffix text shows; "12345" is formatted by
            // NumberUtils.convertNumber and then the suffix is appended.
            mScore.text = "${itemInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) } ?: ""}${
                view.resources.getString(
                    R.string.liveshow_ranklist_item_consult_score
                )
            }"
        } else {
            mScore.text = "${itemInfo.score.toDoubleOrNull()?.let { NumberUtils.convertNumber(it) } ?: ""}${
                view.resources.getString(
                    R.string.liveshow_ranklist_item_score
                )
            }"
        }

        // 关注开播提醒
        if (itemInfo.has_followed == 1) {
            // has_followed equal to 1 shows the followed style; any other value shows the follow
            // style.
            mFollow.text = view.resources.getString(R.string.liveshow_ranklist_item_followed)
            SkinUtils.setViewTextColor(mFollow,R.color.liveshow_alc51)
            SkinUtils.setBackgroundResource(mFollow,R.drawable.liveshow_rank_list_item_followed_bg)
        } else {
            mFollow.text = view.resources.getString(R.string.liveshow_ranklist_item_follow)
            SkinUtils.setViewTextColor(mFollow,R.color.liveshow_alc97)
            SkinUtils.setBackgroundResource(mFollow,R.drawable.liveshow_goods_list_follow_bg)
        }

        // The listener is notified first; then, only when logged in, the button is restyled to the
        // opposite of itemInfo.has_followed as read at click time. When logged out, the button
        // keeps its look.
        mFollow.setOnClickListener {
            mOnItemClickListener?.onClickFollow(itemInfo)
            if (AccountManager.isLogin()) {
                if (itemInfo.has_followed == 0) {
                    mFollow.text = view.resources.getString(R.string.liveshow_ranklist_item_followed)
                    SkinUtils.setViewTextColor(mFollow,R.color.liveshow_alc51)
                    SkinUtils.setBackgroundResource(mFollow,R.drawable.liveshow_rank_list_item_followed_bg)
                } else {
                    mFollow.text = view.resources.getString(R.string.liveshow_ranklist_item_follow)
                    SkinUtils.setViewTextColor(mFollow,R.color.liveshow_alc97)
                    SkinUtils.setBackgroundResource(mFollow,R.drawable.liveshow_goods_list_follow_bg)
                }
            }
        }

        // 是否正在开播，并且有room_id
        if (itemInfo.room_status == 1 && !TextUtils.equals("0", itemInfo.room_id)) {
            // Shown only when room_status is 1 and room_id is not the string "0"; a null room_id
            // also passes this check.
            mLiveTag.visibility = View.VISIBLE
            mLottieView.visibility = View.VISIBLE

            // 移除上次绑定时挂上的监听，避免重复播放
            mLottieView.getTag()?.let {
                // The tag holds the listener attached on the previous bind of this recycled view,
                // so removing it keeps at most one attach listener per view.
                mLottieView.removeOnAttachStateChangeListener(it as View.OnAttachStateChangeListener)
            }
            val listener = object : View.OnAttachStateChangeListener {
                // Fires on each later attach to a window, not at bind time, so the day or night
                // asset is chosen by the mode current at attach.
                override fun onViewAttachedToWindow(v: View) {
                    try {
                        if (LiveSdkRuntime.getLiveContext().isNightMode) {
                            mLottieView.setAnimation("lottie/liveshow_rank_avatar_live_tag_night.json")
                        } else {
                            mLottieView.setAnimation("lottie/liveshow_rank_avatar_live_tag_day.json")
                        }
                        mLottieView.playAnimation()
                    } catch (e: Exception) {
                        // Any failure while loading or playing hides only the animation; the text
                        // tag stays visible.
                        mLottieView.visibility = View.GONE
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            }
            mLottieView.addOnAttachStateChangeListener(listener)
            mLottieView.tag = listener
        } else {
            mLottieView.visibility = View.GONE
            mLiveTag.visibility = View.GONE
        }

        // 添加监听
        view.setOnClickListener {
            // Captures the item bound now, so a recycled row reports its latest data.
            mOnItemClickListener?.onClickItem(itemInfo)
        }

        // Called on every bind after all views are filled, even when the listener ignores clicks.
        mOnItemClickListener?.onBindItem(itemInfo)

    }
}
