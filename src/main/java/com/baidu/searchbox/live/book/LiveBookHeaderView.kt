/*
 * Builds the header of a book page: a video area with a cover and a play button, plus the anchor's
 * avatar, name, identification and a follow button. The view stays GONE until bindData fills it
 * from a LiveBean. bindData also decides whether a video can play and, if so, creates at most one
 * LiveBookPlayer that plays into the inner container. Player callbacks and the lifecycle methods
 * onPause, onResume and release all drive that same player, while updatePlayerState switches
 * between showing the video container and showing the play button. Clicks go out through
 * OnBookHeaderViewClickListener, and the follow state it reports is whatever setFollow last
 * stored.
 */
package com.baidu.searchbox.live.book

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.utils.ColorParserHelper
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.FollowType
import com.baidu.searchbox.player.callback.IVideoPlayerCallback
import com.facebook.drawee.view.SimpleDraweeView

class LiveBookHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: LinearLayout
    /**
     * Read once when the view is created, and the video height is derived from it, so later
     * changes are not picked up.
     */
    private var screenWidth = LiveUIUtils.getScreenMinLen()
    private lateinit var videoContainerView: RelativeLayout
    private lateinit var videoRealContainerView: FrameLayout
    private lateinit var videoCover: SimpleDraweeView
    private lateinit var playBtn: ImageView
    private lateinit var avatarView: SimpleDraweeView
    private lateinit var authorNameView: TextView
    private lateinit var authorDescView: TextView
    private lateinit var authorFollowBtn: TextView
    private var hasVideo: Boolean = false
    private var followSwitchOpen: Boolean = false
    /**
     * Changed only by setFollow and passed to onFollowClick as it stands. A follow click therefore
     * reports the state from the last setFollow call, not the result of the click itself.
     */
    private var hasFollowed = false
    private var listener: OnBookHeaderViewClickListener? = null

    fun setListener(listener: OnBookHeaderViewClickListener?) {
        this.listener = listener
    }
    /**
     * Null only before the first bind; afterwards it is an empty string when the anchor info or
     * its home page is missing. onAvatarClick receives it unchanged.
     */
    private var homePage: String? = null

    /**
     * Created on the first bind that has a playable video and kept across later binds until
     * release sets it back to null.
     */
    private var player: LiveBookPlayer? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_book_header_layout, this)

        rootView = findViewById(R.id.liveshow_book_head_root)
        videoContainerView = findViewById(R.id.liveshow_book_video_container)
        videoRealContainerView = findViewById(R.id.liveshow_book_video_real_container)
        val layoutParams = videoContainerView.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            // 16:9 video area
            layoutParams.height = (screenWidth * 0.5625f).toInt()
            videoContainerView.layoutParams = layoutParams
        }
        videoCover = findViewById(R.id.liveshow_book_video_cover)
        playBtn = findViewById(R.id.liveshow_book_video_play_btn)
        avatarView = findViewById(R.id.liveshow_book_author_info_avatar)
        avatarView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Rapid repeat taps are dropped, so a burst of taps reaches the listener only
                // once.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return
                }
                listener?.onAvatarClick(homePage)
            }
        })
        authorNameView = findViewById(R.id.liveshow_book_author_info_name)
        authorDescView = findViewById(R.id.liveshow_book_author_info_desc)
        authorFollowBtn = findViewById(R.id.liveshow_book_author_info_follow_btn)
        authorFollowBtn.setBackgroundDrawable(ColorParserHelper.generateDefaultBtnBg(context, 14))
        authorFollowBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Same double-tap guard as the avatar, so a quick second tap cannot send a second
                // follow request.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return
                }
                listener?.onFollowClick(hasFollowed)
            }
        })

        // Hidden until bindData makes it visible, so an unbound header takes no space.
        visibility = View.GONE
    }

    /**
     * Only pause, start, end and resume change the UI here; every other callback is left empty.
     */
    private val mPlayerListener = object : IVideoPlayerCallback {
        override fun onBufferEnd() {
        }

        override fun onSeekEnd() {
        }

        override fun onPrepared() {
        }

        override fun onError(what: Int, extra: Int, url: String?) {
        }

        override fun goBackOrForeground(isBackOrForeground: Boolean) {
        }

        override fun onNetworkSpeedUpdate(speed: Int) {
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }

        override fun onUpdateProgress(play_position: Int, all_time: Int, cur_buffer: Int) {
        }

        override fun onPause() {
            updatePlayerState(false, true)
        }

        override fun onBufferStart() {
        }

        override fun onStart() {
            updatePlayerState(true, true)
        }

        override fun onInfo(what: Int, extra: Int) {
        }

        override fun onEnd(what: Int) {
            // Leaves full screen first so the finished video returns to the inline area, then
            // shows the play button over the cover.
            if (player?.isFullMode() == true) {
                player?.switchToHalf()
            }
            updatePlayerState(false, true)
        }

        override fun onResume() {
            updatePlayerState(true, true)
        }
    }

    /**
     * With show=false, both the video and the play button are hidden, as for a bean without a
     * video. With show=true, play=true shows the video and hides the button, and play=false does
     * the reverse. For example, onPause calls (false, true) and leaves only the button visible.
     */
    private fun updatePlayerState(play: Boolean, show: Boolean) {
        if (show) {
            if (play) {
                videoRealContainerView.visibility = View.VISIBLE
                playBtn.visibility = View.GONE
            } else {
                videoRealContainerView.visibility = View.GONE
                playBtn.visibility = View.VISIBLE
            }
        } else {
            videoRealContainerView.visibility = View.GONE
            playBtn.visibility = View.GONE
        }
    }

    fun bindData(bean: LiveBean) {
        bean.apply {
            // Missing switch info counts as closed, which hides the follow button.
            followSwitchOpen = funcSwitchInfo?.isSwitchOpen("follow") ?: false
            authorFollowBtn.visibility = if (followSwitchOpen) View.VISIBLE else View.GONE
            videoCover.setImageURI(liveRoomDetailInfo?.cover?.cover_100)
            avatarView.setImageURI(anchorUserInfo?.portraitInfo?.image33)
            homePage = anchorUserInfo?.homePage ?: ""
            authorNameView.text = anchorUserInfo?.nickname
            val identification = anchorUserInfo?.identification ?: ""
            // An empty or missing identification hides the description line rather than leaving an
            // empty row.
            if (TextUtils.isEmpty(identification)) {
                authorDescView.visibility = View.GONE
            } else {
                authorDescView.visibility = View.VISIBLE
                authorDescView.text = identification
            }

            // Any status other than 1, including a null relation, is shown as not followed.
            setFollow(if (liveRelationInfo?.followStatus == 1) 1 else 0)

            // The listener is replaced on every bind. It does nothing until a player exists and
            // nothing while the video plays. Otherwise a completed video is restarted with start
            // and a paused one is resumed.
            playBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    player?.let {
                        if (!it.isPlaying()) {
                            if (it.isComplete()) {
                                it.start()
                            } else {
                                it.resume()
                            }
                        }
                    }
                }
            })

            val videoUrl = liveRoomDetailInfo?.subscriptionvideo_url ?: ""
            // hasVideo follows the current bean, so a bind without a video hides the video area.
            hasVideo = !TextUtils.isEmpty(videoUrl) && CyberPlayerManager.isCoreLoaded(1)
            // Takes this branch only when there is a non-empty URL and the player core reports it
            // is loaded.
            if (hasVideo) {
                if (player == null) {
                    player = LiveBookPlayer(context)
                }
                player?.let {
                    // A player that is already playing keeps its current URL and listener. Only an
                    // idle player gets the new URL, is attached to the emptied container and is
                    // started.
                    if (!it.isPlaying()) {
                        // The container is emptied before attaching, so repeated binds do not
                        // stack player views inside it.
                        videoRealContainerView.removeAllViews()
                        it.videoUrl = liveRoomDetailInfo?.subscriptionvideo_url ?: ""
                        val jsonObj = HashMap<Int, String>()
                        jsonObj[107] = liveRoomDetailInfo?.cover?.cover_100 ?: ""
                        it.setPlayerListener(mPlayerListener)
                        it.attachToContainer(videoRealContainerView)
                        it.start()
                    }
                    // Shows the video area both when playback was just started and when it was
                    // already running.
                    updatePlayerState(true, true)
                }
            } else {
                // The player is not released here, so a player from an earlier bind stays alive,
                // hidden.
                updatePlayerState(false, false)
            }

            visibility = View.VISIBLE
        }
    }

    /**
     * Pauses only while playing, so a call with no player or with a stopped video does nothing.
     */
    fun onPause() {
        player?.let {
            if (it.isPlaying()) {
                it.pause()
            }
        }
    }

    /**
     * Follows the same rule as the play button: a completed video restarts, anything else resumes.
     * A playing or missing player is left alone.
     */
    fun onResume() {
        player?.let {
            if (!it.isPlaying()) {
                if (it.isComplete()) {
                    it.start()
                } else {
                    it.resume()
                }
            }
        }
    }

    /**
     * After this, onPause, onResume and play taps do nothing, and the next bind with a video
     * builds a new player.
     */
    fun release() {
        player?.release()
        player = null
    }

    /**
     * A value of 1 marks the anchor as followed and gives the button a stroked background; 0
     * restores the default background. Any other value changes nothing, so hasFollowed keeps its
     * previous value.
     */
    fun setFollow(@FollowType followStatus: Int) {
        when (followStatus) {
            1 -> {
                hasFollowed = true
                authorFollowBtn.setText(com.baidu.searchbox.live.sdk.R.string.liveshow_has_followed)
                authorFollowBtn.setTextColor(context.resources.getColor(R.color.liveshow_lc9))
                authorFollowBtn.setBackgroundDrawable(ColorParserHelper.generateStrokeBtnBg(context, 14, 0.5f, "#FF000000"))
            }
            0 -> {
                hasFollowed = false
                authorFollowBtn.setText(com.baidu.searchbox.live.sdk.R.string.liveshow_follow)
                authorFollowBtn.setTextColor(context.resources.getColor(R.color.liveshow_alc50))
                authorFollowBtn.setBackgroundDrawable(ColorParserHelper.generateDefaultBtnBg(context, 14))
            }
        }
    }

    /**
     * Avatar clicks pass the stored home page, and follow clicks pass the follow state as it was
     * before the click.
     */
    interface OnBookHeaderViewClickListener {
        fun onAvatarClick(homePageScheme: String?)
        fun onFollowClick(hasFollowed: Boolean)
    }

}
