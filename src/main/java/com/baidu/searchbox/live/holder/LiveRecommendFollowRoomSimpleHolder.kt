/*
 * Binds the same card data as the detail holder, minus the view count: an avatar and a name over a
 * looping Lottie background, with clicks forwarded to the factory's listener. The adapter's data
 * callbacks set or clear the views, and window attach and detach start and cancel the animation.
 */
package com.baidu.searchbox.live.holder

import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveRecommendFollowRoomInfo
import com.baidu.searchbox.live.widget.LiveRecyclerAdapter
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 推荐关注直播间卡片简化视图
 *
 */
class LiveRecommendFollowRoomSimpleHolder(
        parent: ViewGroup,
        private val clickListener: (LiveRecommendFollowRoomInfo) -> Unit
) : LiveRecyclerAdapter.Holder<LiveRecommendFollowRoomInfo>(parent, R.layout.liveshow_recommend_follow_room_simple) {

    companion object {

        /**
         * Every holder made by this factory shares the given click listener.
         */
        fun factory(clickListener: (LiveRecommendFollowRoomInfo) -> Unit) = object : LiveRecyclerAdapter.HolderFactory<LiveRecommendFollowRoomInfo, LiveRecommendFollowRoomSimpleHolder> {

            override fun create(parent: ViewGroup) = LiveRecommendFollowRoomSimpleHolder(parent, clickListener)
        }
    }

    private val lottieAvatarBg : LottieAnimationView = findViewById(R.id.liveshow_lottie_avatar_bg)
    private val ivAvatar: SimpleDraweeView = findViewById(R.id.liveshow_iv_avatar)
    private val tvName: TextView = findViewById(R.id.liveshow_tv_name)

    /**
     * Clicks forward the bound item and do nothing while data is null. A repeatCount of INFINITE
     * makes Lottie loop forever.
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
     * Flag 1 refreshes the avatar and flag 2 refreshes the name, each only when payload(payload,
     * flag) accepts that flag.
     */
    override fun onDataAttached(position: Int, data: LiveRecommendFollowRoomInfo, payload: Any?) {
        if (payload(payload, 1)) {
            ivAvatar.setImageURI(data.avatar)
        }
        if (payload(payload, 2)) {
            tvName.text = data.name
        }
    }
}
