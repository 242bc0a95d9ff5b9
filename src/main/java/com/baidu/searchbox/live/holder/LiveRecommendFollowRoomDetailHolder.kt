/*
 * Binds a LiveRecommendFollowRoomInfo to a recycler card that shows an avatar, a name and a view
 * count over a looping Lottie background, and forwards card clicks to the listener given to the
 * factory. The adapter drives it: onDataAttached fills the views, onDataDetached clears the
 * avatar, and window attach and detach start and cancel the animation, so it runs only while the
 * card is on screen.
 */
package com.baidu.searchbox.live.holder

import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveRecommendFollowRoomInfo
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.widget.LiveRecyclerAdapter
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 推荐关注直播间卡片详细视图
 *
 */
open class LiveRecommendFollowRoomDetailHolder(
        parent: ViewGroup,
        private val clickListener: (LiveRecommendFollowRoomInfo) -> Unit
) : LiveRecyclerAdapter.Holder<LiveRecommendFollowRoomInfo>(parent, R.layout.liveshow_recommend_follow_room_detail) {

    companion object {

        /**
         * Every holder this factory creates shares the one click listener passed in here.
         */
        fun factory(clickListener: (LiveRecommendFollowRoomInfo) -> Unit) = object : LiveRecyclerAdapter.HolderFactory<LiveRecommendFollowRoomInfo, LiveRecommendFollowRoomDetailHolder> {

            override fun create(parent: ViewGroup) = LiveRecommendFollowRoomDetailHolder(parent, clickListener)
        }
    }

    private val lottieAvatarBg : LottieAnimationView = findViewById(R.id.liveshow_lottie_avatar_bg)
    private val ivAvatar: SimpleDraweeView = findViewById(R.id.liveshow_iv_avatar)
    private val tvName: TextView = findViewById(R.id.liveshow_tv_name)
    private val tvView: TextView = findViewById(R.id.liveshow_tv_view)

    /**
     * Clicks forward the currently bound item and do nothing while no data is bound. A repeatCount
     * of INFINITE makes Lottie loop forever.
     */
    init {
        itemView.setOnClickListener {
            data?.let(clickListener::invoke)
        }
        lottieAvatarBg.setAnimation("lottie/liveshow_rank_avatar_live_tag_day.json")
        lottieAvatarBg.repeatCount = LottieDrawable.INFINITE
    }

    /**
     * Clearing the URI drops the previous item's avatar, so a reused holder does not show it
     * before new data is bound.
     */
    override fun onDataDetached() {
        ivAvatar.setImageURI(null as String?)
    }

    override fun onWindowAttached() {
        lottieAvatarBg.playAnimation()
    }

    override fun onWindowDetached() {
        lottieAvatarBg.cancelAnimation()
    }

    /**
     * Each view is refreshed only when payload(payload, flag) accepts its flag: 1 for the avatar,
     * 2 for the name and 4 for the view count.
     */
    override fun onDataAttached(position: Int, data: LiveRecommendFollowRoomInfo, payload: Any?) {
        if (payload(payload, 1)) {
            ivAvatar.setImageURI(data.avatar)
        }
        if (payload(payload, 2)) {
            tvName.text = data.name
        }
        if (payload(payload, 4)) {
            // The raw view count goes through NumberUtils.convertNumber before it is inserted into
            // the string resource.
            tvView.text = tvView.context.resources.getString(R.string.liveshow_recommend_more_user_num, NumberUtils.convertNumber((data.view)))
        }
    }
}
